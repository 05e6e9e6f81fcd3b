/*
 * Builds a UDP receiver that runs on two looper threads: one blocks in the socket's receive loop,
 * the other parses packages and carries close requests. The Builder fills a ConfigParamet, and the
 * constructor makes the socket wrapper and starts both threads. Each thread creates its own
 * handler, and once both handlers exist the open request is posted. Each received package is
 * posted to either the main looper or the parse thread, where ParseInterface.parse runs. close()
 * goes through the parse thread because the receive thread stays busy inside the loop.
 */
package xbh.com.standard.communication.udp.receive;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import xbh.com.standard.communication.parse.DataPackage;
import xbh.com.standard.communication.parse.ParseInterface;

public class UDPReceiveThread implements Runnable {
    private static final String TAG = "UDPReceiveThread";

    private static final String NAME_UDP_THREAD = "UDP-thread";
    private static final String NAME_MSG_THREAD = "MSG-thread";

    private static final int MSG_OPEN_UDP_SOCKET_CODE = 1;
    private static final int MSG_CLOSE_UDP_SOCKET_CODE = 2;
    private static final int MSG_PARSE_UDP_PACKAGEMSG_CODE = 3;

    private static final String MSG_KEY = "msg_key";

    private final ConfigParamet mConfigParamet;
    private final Context mContext;
    private final ParseInterface mParse;

    private Thread udpThread;
    private Thread msgThread;

    /**
     * mThreadHandler belongs to the MSG thread and serves parse and close messages. mUDPHandler
     * belongs to the UDP thread and serves the open message, which then blocks in the receive
     * loop. mMainHandler parses on the main looper when parseInMain is set.
     */
    private MyHandler mThreadHandler;
    private MyHandler mUDPHandler;
    private MyHandler mMainHandler;

    private UDPReceiveSocket udpReceiveSocket;

    private class MyHandler extends Handler {
        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_UDP_SOCKET_CODE:
                    udpReceiveSocket.openSocket();
                    break;
                case MSG_CLOSE_UDP_SOCKET_CODE:
                    udpReceiveSocket.closeSocket();
                    break;
                case MSG_PARSE_UDP_PACKAGEMSG_CODE:
                    // Parse errors are printed and dropped so the handler's looper keeps running.
                    try {
                        DataPackage dataPackage = (DataPackage) msg.getData().getSerializable(MSG_KEY);
                        mParse.parse(dataPackage, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }


    private UDPReceiveThread(ConfigParamet builder) {
        mConfigParamet = builder;
        mContext = builder.context;
        mParse = builder.parseInterface;

        mMainHandler = new MyHandler(Looper.getMainLooper());
        initUDPSocket();
        initThread();
    }

    private void initThread() {
        // Both threads run this object's run(), and their names tell run() which handler to
        // create.
        if (udpThread == null || !udpThread.isAlive()) {
            udpThread = new Thread(this);
            udpThread.setName(NAME_UDP_THREAD);
            udpThread.start();
        }

        if (msgThread == null || !msgThread.isAlive()) {
            msgThread = new Thread(this);
            msgThread.setName(NAME_MSG_THREAD);
            msgThread.start();
        }
    }

    private void initUDPSocket() {
        udpReceiveSocket = new UDPReceiveSocket(mContext, mConfigParamet.port, new UDPReceiveSocket.OnReceiveListener() {
            @Override
            public void onReceive(DataPackage dataPackage) {

                MyHandler nowHandler;
                if (mConfigParamet.parseInMain) {
                    nowHandler = mMainHandler;
                } else {
                    nowHandler = mThreadHandler;
                }

                // Pending parse messages are removed before posting, so when parsing lags only the
                // newest package waits. For example, three datagrams arriving before any parse
                // starts lead to one parse, of the third.
                nowHandler.removeMessages(MSG_PARSE_UDP_PACKAGEMSG_CODE);
                Message message = nowHandler.obtainMessage();
                message.what = MSG_PARSE_UDP_PACKAGEMSG_CODE;
                Bundle bundle = new Bundle();
                bundle.putSerializable(MSG_KEY, dataPackage);
                message.setData(bundle);
                nowHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void run() {
        Looper.prepare();
        String threadname = Thread.currentThread().getName();
        // The socket opens once both handlers exist: open() posts to mUDPHandler, and a datagram
        // received before the MSG thread has mThreadHandler would have no thread to be parsed on.
        synchronized (this) {
            if (NAME_MSG_THREAD.equals(threadname) && mThreadHandler == null) {
                mThreadHandler = new MyHandler(Looper.myLooper());
            }

            if (NAME_UDP_THREAD.equals(threadname) && mUDPHandler == null) {
                mUDPHandler = new MyHandler(Looper.myLooper());
            }

            if (mThreadHandler != null && mUDPHandler != null) {
                // Only the second thread to enter this block sees both handlers set, so run()
                // requests the open once.
                open();
            }
        }

        Looper.loop();
    }


    /**
     * Posts the open request to the UDP thread, replacing a pending one. It does nothing and
     * returns false until that thread has its handler.
     */
    public boolean open() {
        if (mUDPHandler != null) {
            mUDPHandler.removeMessages(MSG_OPEN_UDP_SOCKET_CODE);
            mUDPHandler.sendEmptyMessage(MSG_OPEN_UDP_SOCKET_CODE);
        }
        return mUDPHandler != null;
    }

    /**
     * The request goes to the MSG thread because the UDP thread is blocked in receive and could
     * not handle it. Returns false before the MSG thread has its handler.
     */
    public boolean close() {
        if (mThreadHandler != null) {
            mThreadHandler.removeMessages(MSG_CLOSE_UDP_SOCKET_CODE);
            mThreadHandler.sendEmptyMessage(MSG_CLOSE_UDP_SOCKET_CODE);
        }
        return mThreadHandler != null;
    }

    private static class ConfigParamet {
        int port;
        ParseInterface parseInterface;
        Context context;
        boolean parseInMain;


        /**
         * Port is not checked, so a port that setPort never set stays 0.
         */
        public boolean hasNull() {
            return context == null || parseInterface == null;
        }
    }

    public static class Builder {
        private final ConfigParamet configParamet;

        public Builder(Context context) {
            configParamet = new ConfigParamet();
            configParamet.context = context;
        }


        public Builder setPort(int port) {
            configParamet.port = port;
            return this;
        }


        public Builder setParse(ParseInterface parseInterface) {
            configParamet.parseInterface = parseInterface;
            return this;
        }

        public Builder parseInMain(boolean inMain) {
            configParamet.parseInMain = inMain;
            return this;
        }

        public UDPReceiveThread build() {
            // Returns null instead of throwing when the context or parser is missing.
            return configParamet.hasNull() ? null : new UDPReceiveThread(configParamet);
        }
    }

}
