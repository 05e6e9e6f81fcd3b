package xbh.platform.middleware.callback;

// Told of the platform's events (MiddlewareManagerStub.callListener): id, value and a text such as "w:h".
interface IMiddlewareListener {
    void onCallback(int id, int value, String data);
}
