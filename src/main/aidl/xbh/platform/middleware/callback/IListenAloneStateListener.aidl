package xbh.platform.middleware.callback;

interface IListenAloneStateListener {
    void onListenAloneStateChange(boolean state);
}
