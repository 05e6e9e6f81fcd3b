package xbh.platform.middleware;

interface IUpgradeStatusListener {
    void notifyMessage(int msgId, int code, int status);
}
