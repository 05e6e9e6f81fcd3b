package xbh.platform.middleware;

import xbh.platform.middleware.callback.IListenAloneStateListener;

interface ICustomFunctionAidl {
    boolean isListenAloneState();
    void registerListenAloneStateListener(IListenAloneStateListener rl);
    void unRegisterListenAloneStateListener(IListenAloneStateListener rl);
}
