package xbh.platform.middleware;

// A timer task handed to ITimeAidl; no member of it is called yet.
interface ITimerTask {
}
