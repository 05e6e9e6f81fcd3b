/*
 * Implements a single-client TCP server on a configured port, using two looper threads started by
 * its constructor. The input thread blocks accepting the first client before its looper starts,
 * then reads up to 1024 bytes at a time and hands each copied chunk to the listener on the main or
 * output thread. The output thread writes queued payloads, but first accepts a client if none is
 * usable, so a send can block until someone connects. When the peer closes, the read loop drops
 * the client and queues a new accept on the input thread, and closeAll closes both the client and
 * the server sockets.
 */
package xbh.com.standard.communication.tcp.server;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import xbh.com.standard.communication.sockets.SocketsManager;
import xbh.com.standard.communication.tcp.OnReceiveListener;

public class TCPServerThread implements Runnable,TCPServerInterface{
    private static final String TAG = "TCPServerThread";

    private final ConfigParamet mConfigParamet;
    /**
     * Null until the output thread runs, so sends made before then return false and are dropped.
     */
    private MyHandler mSendThreadHandler;
    private MyHandler mReceiveThreadHandler;

    private final Context mContext;

    /**
     * Obtained from SocketsManager for the configured port on each accept attempt.
     */
    private ServerSocket serverSocket;

    /**
     * The single connected client; a new accept replaces it only after closeClient.
     */
    private Socket mClientSocket;
    private InputStream inputStream;
    private OutputStream outputStream;

    private OnReceiveListener mOnReceiveListener;

    /**
     * Set while one thread is blocked in accept, so a second caller returns instead of accepting
     * too.
     */
    private boolean isAccepting = false;

    private static final String NAME_TCP_SERVER_INPUT_THREAD = "TCP-server-input-thread";
    private static final String NAME_TCP_SERVER_OUTPUT_THREAD = "TCP-server-output-thread";

    private TCPServerThread(final ConfigParamet configParamet) {
        mConfigParamet = configParamet;

        this.mContext = configParamet.context;

        this.mOnReceiveListener = configParamet.onReceiveListener;
        this.mReceiveInMain = configParamet.receiveInMain;
        // Main-thread handler that delivers chunks when receiveInMain is set.
        this.mMainHandler = new MyHandler(Looper.getMainLooper());
        initThread();
    }

    private void initThread() {

        Thread inputThread = new Thread(this);
        inputThread.setName(NAME_TCP_SERVER_INPUT_THREAD);
        inputThread.start();

        Thread outputThread = new Thread(this);
        outputThread.setName(NAME_TCP_SERVER_OUTPUT_THREAD);
        outputThread.start();
    }

    private static final int MSG_SEND_TCP_MSG_CODE = 1;
    private static final int MSG_RECEIVE_TCP_MSG_CODE = 2;
    private static final int MSG_RETURN_DATA_TCP_MSG_CODE = 3;
    private static final int MSG_ACCEPT_TCP_MSG_CODE = 4;

    private static final String MSG_KEY = "msg_key";
    private static final String MSG_READ_LENGTH_KEY = "msg_read_length_key";

    private final boolean mReceiveInMain;
    private MyHandler mMainHandler;

    @Override
    public void run() {
        Looper.prepare();

        String name = Thread.currentThread().getName();

        // The output thread publishes its handler under the monitor and wakes the waiting input
        // thread.
        if(NAME_TCP_SERVER_OUTPUT_THREAD.equals(name) && mSendThreadHandler == null){
            synchronized (this) {
                mSendThreadHandler = new MyHandler(Looper.myLooper());
                notifyAll();
            }
        }

        if(NAME_TCP_SERVER_INPUT_THREAD.equals(name) && mReceiveThreadHandler == null){
            mReceiveThreadHandler = new MyHandler(Looper.myLooper());
            awaitSendHandler(); // data read at once goes to the output thread's handler

            // Blocks before Looper.loop, so messages posted to the input thread, including the
            // first read request, run only after a client connects or the accept fails.
            acceptTCPClientSocketConnect();
        }

        Looper.loop();
    }

    /**
     * Returns once the output thread has its handler, to which the read loop hands what it reads.
     */
    private synchronized void awaitSendHandler() {
        while (mSendThreadHandler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One handler class serves all loopers: sends and returned data on the output or main looper,
     * reads and accepts on the input looper.
     */
    private class MyHandler extends Handler {

        private MyHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_TCP_MSG_CODE:
                    // Accepting here blocks the output thread, and with it queued sends and
                    // non-main deliveries, until a client connects. If another thread is already
                    // accepting, this returns at once and the write is skipped.
                    if (!isCurSocketAvailable()) {
                        acceptTCPClientSocketConnect();
                    }
                    Bundle data = msg.getData();
                    if(data == null){
                        return;
                    }

                    byte sendByte[] = data.getByteArray(MSG_KEY);
                    Socket clientSocket = mClientSocket;
                    OutputStream clientOutput = outputStream;
                    if (clientOutput != null && clientSocket != null && !clientSocket.isOutputShutdown()) {
                        if (sendByte != null) {
                            try {
                                clientOutput.write(sendByte, 0, sendByte.length);

                                clientOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case MSG_RECEIVE_TCP_MSG_CODE:
                    // Chunk edges need not match the client's writes; a 3000-byte write might
                    // arrive, for example, as reads of 1024, 1024 and 952 bytes.
                    byte inputByte[] = new byte[1024];
                    int readLength;

                    // While this loop runs, any accept message queued on the input thread waits.
                    while (inputStream != null && mClientSocket != null && !mClientSocket.isClosed() && !mClientSocket.isInputShutdown()) {
                        try {
                            readLength = inputStream.read(inputByte);

                            if (readLength > 0) {
                                if (mOnReceiveListener != null) {

                                    // Without receiveInMain, delivery shares the output thread
                                    // with writes and blocking accepts.
                                    TCPServerThread.MyHandler sendHandler = mReceiveInMain ? mMainHandler: mSendThreadHandler;

                                    Message message = sendHandler.obtainMessage();

                                    message.what = MSG_RETURN_DATA_TCP_MSG_CODE;

                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray(MSG_KEY, Arrays.copyOf(inputByte, readLength));
                                    bundle.putInt(MSG_READ_LENGTH_KEY, readLength);
                                    message.setData(bundle);

                                    // Each chunk is queued in order with its own copy of the data.
                                    sendHandler.sendMessage(message);
                                }
                            } else if (readLength < 0) {
                                // 避免死循环
                                closeClient();
                                // Queues a new accept on this same thread, which runs once the
                                // loop breaks and this message returns.
                                accept();
                                break;
                            }
                        } catch (IOException e) {
                            // A read error drops the client without accepting again; the next send
                            // does that on the output thread.
                            e.printStackTrace();
                            closeClient();
                            break;
                        }

                    }
                    break;
                case MSG_ACCEPT_TCP_MSG_CODE:
                    // Runs on the input thread, where accept() posts this code.
                    acceptTCPClientSocketConnect();
                    break;
                case MSG_RETURN_DATA_TCP_MSG_CODE:
                    // Runs on the main or output thread.
                    if (mOnReceiveListener != null) {
                        Bundle bundle = msg.getData();
                        if(bundle == null){
                            return;
                        }

                        byte[] mReceiveMsgByte = bundle.getByteArray(MSG_KEY);
                        int length = bundle.getInt(MSG_READ_LENGTH_KEY);

                        mOnReceiveListener.onReceive(mReceiveMsgByte, length);
                    }
                    break;

            }

        }
    }

    /**
     * Keeps a live connection unchanged. Otherwise it closes any old client, blocks in accept, and
     * then starts the read loop on the input thread.
     */
    private void acceptTCPClientSocketConnect() {
        if (serverSocket != null && !serverSocket.isClosed() && mClientSocket != null && !mClientSocket.isClosed()) {
            return;
        }

        // Returns without a client when another thread is already in accept.
        if(isAccepting){
            return;
        }

        try {
            closeClient();

            // SocketsManager supplies the server socket for the configured port.
            serverSocket = SocketsManager.getSingle().getServerSocket(mConfigParamet.port);
            if (!serverSocket.isClosed()) {
                isAccepting = true;
                // The flag is cleared in finally, so a failed accept does not block later
                // attempts.
                try {
                    mClientSocket = serverSocket.accept();//阻塞
                } finally {
                    isAccepting = false;
                }

                if (mClientSocket != null) {
                    inputStream = mClientSocket.getInputStream();
                    outputStream = mClientSocket.getOutputStream();

                    if(mReceiveThreadHandler != null){
                        // Removing first keeps at most one read request queued.
                        mReceiveThreadHandler.removeMessages(MSG_RECEIVE_TCP_MSG_CODE);
                        mReceiveThreadHandler.sendEmptyMessage(MSG_RECEIVE_TCP_MSG_CODE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accept() {//多线程，在接收线程里面初始化
        if(mReceiveThreadHandler != null){
            mReceiveThreadHandler.removeMessages(MSG_ACCEPT_TCP_MSG_CODE);
            mReceiveThreadHandler.sendEmptyMessage(MSG_ACCEPT_TCP_MSG_CODE);
        }
    }

    @Override
    public boolean sendTCPMsg(String msg) {
        if (msg != null) {
            return sendTCPMsg(msg.getBytes());
        }
        return false;
    }

    @Override
    public boolean sendTCPMsg(byte[] sendByte) {
        try {
            if (mSendThreadHandler != null) {
                Message message = mSendThreadHandler.obtainMessage();
                message.what = MSG_SEND_TCP_MSG_CODE;

                Bundle bundle = new Bundle();
                bundle.putByteArray(MSG_KEY,sendByte);
                message.setData(bundle);
                mSendThreadHandler.sendMessage(message);

                return isCurSocketAvailable();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isCurSocketAvailable() {
        // Lighter than the client's check: neither connectedness nor shutdown state is tested.
        return inputStream != null && outputStream != null && mClientSocket != null && !mClientSocket.isClosed();
    }

    @Override
    public boolean closeAll() {
        // Closes the client first; the result is false if either close throws.
        boolean closeResult = closeClient();
        if (serverSocket != null) {
            try {
                if (!serverSocket.isClosed()) {
                    serverSocket.close();
                }
            } catch (Exception e) {
                closeResult = false;
                e.printStackTrace();
            }

        }

        return closeResult;
    }

    /**
     * Each shutdown or close is skipped when already done, and a field is nulled only after its
     * own close succeeds.
     */
    private boolean closeClient() {
        boolean result = true;
        if (inputStream != null) {
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            }
        }

        if (mClientSocket != null) {
            try {
                if (!mClientSocket.isClosed() && !mClientSocket.isInputShutdown()) {
                    mClientSocket.shutdownInput();
                }

                if (!mClientSocket.isClosed() && !mClientSocket.isOutputShutdown()) {
                    mClientSocket.shutdownOutput();
                }

                if (!mClientSocket.isClosed()) {
                    mClientSocket.close();
                }

                mClientSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }

        }

        return result;
    }

    private static class ConfigParamet {
        Context context;
        int port;
        OnReceiveListener onReceiveListener;
        boolean receiveInMain;

        /**
         * Only a missing context rejects the build; port stays 0 when never set.
         */
        public boolean hasNull() {
            return context == null;
        }
    }

    public static class Builder {
        private final ConfigParamet configParamet = new ConfigParamet();

        public Builder(Context context) {
            configParamet.context = context;
        }

        public Builder setPort(int port) {
            configParamet.port = port;
            return this;
        }

        public Builder setReceiveInMain(boolean receiveInMain){
            configParamet.receiveInMain = receiveInMain;
            return this;
        }

        public Builder setOnReceiveListener(OnReceiveListener onReceiveListener) {
            configParamet.onReceiveListener = onReceiveListener;
            return this;
        }

        /**
         * Returns null without a context; otherwise the threads start and the input thread begins
         * accepting.
         */
        public TCPServerThread build() {
            return configParamet.hasNull() ? null : new TCPServerThread(configParamet);
        }
    }

}
