/*
 * Implements a TCP client that connects to a configured address and port and runs on two looper
 * threads started by its constructor. The input thread connects first and then reads up to 1024
 * bytes at a time, passing a copy of each chunk to the listener on either the main thread or the
 * output thread. The output thread writes queued payloads and, when the connection is not usable,
 * closes and reconnects before writing. Callers build an instance through Builder and then call
 * sendTCPMsg and closeClient, while both threads share the socket and stream fields that
 * closeClient nulls.
 */
package xbh.com.standard.communication.tcp.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import xbh.com.standard.communication.tcp.OnReceiveListener;

public class TCPClientThread implements Runnable, TCPClientInterface {
    private static final String TAG = "TCPClientThread";

    /**
     * Settings fixed at build time; the address and port are read again on every reconnect.
     */
    private final ConfigParamet mConfigParamet;
    /**
     * Created on the output thread in run and null until then, so sendTCPMsg returns false and
     * drops the payload if called right after construction.
     */
    private MyHandler mSendThreadHandler;
    /**
     * Created on the input thread; the read loop runs as one message on it, so while it reads,
     * that thread handles nothing else.
     */
    private MyHandler mReceiveThreadHandler;

    /**
     * Volatile because the input and output threads both connect, read, write and close through
     * these fields.
     */
    private volatile Socket socket;
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;

    private OnReceiveListener mOnReceiveListener;

    private static final String NAME_TCP_INPUT_THREAD = "TCP-client-input-thread";
    private static final String NAME_TCP_OUTPUT_THREAD = "TCP-client-output-thread";

    private TCPClientThread(final ConfigParamet configParamet) {
        mConfigParamet = configParamet;
        mOnReceiveListener = configParamet.onReceiveListener;
        mReceiveInMain = configParamet.receiveInMain;
        // Delivers received chunks on the main thread when receiveInMain is set.
        mMainHandler = new MyHandler(Looper.getMainLooper());

        // Starts both threads; the input thread connects only once the output thread's handler
        // exists.
        initThread();
    }

    private static final int MSG_SEND_TCP_MSG_CODE   = 0X0001;
    private static final int MSG_RECEIVE_TCP_MSG_CODE = 0X0002;
    private static final int MSG_RETURN_DATA_TCP_MSG_CODE = 0X0003;

    private static final String MSG_KEY = "msg_key";
    private static final String MSG_READ_LENGTH_KEY = "msg_read_length_key";

    private final boolean mReceiveInMain;
    private MyHandler mMainHandler;

    /**
     * One handler class serves all three loopers, and each message code is posted only to the
     * looper meant to run it.
     */
    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_TCP_MSG_CODE:
                    // Reconnecting here blocks the output thread for the connect; a new connection
                    // also restarts the read loop on the input thread.
                    if (!isCurClientAvailable()) {
                        closeClient();
                        initSocket();
                    }

                    Bundle data = msg.getData();
                    byte sendByte[] =data.getByteArray(MSG_KEY);

                    // A null payload, or a failed connect that leaves the stream null, is dropped
                    // without notice; write errors are only logged. The stream and socket are held
                    // here: the input thread may close the connection, nulling the fields, while this writes.
                    OutputStream out = outputStream;
                    Socket curSocket = socket;
                    if (out != null && curSocket != null && !curSocket.isOutputShutdown()) {
                        if (sendByte != null) {
                            try {
                                out.write(sendByte, 0, sendByte.length);
                                out.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case MSG_RECEIVE_TCP_MSG_CODE:
                    // Chunk edges need not match the sender's writes; a 2500-byte send may arrive,
                    // for example, as reads of 1024, 1024 and 452 bytes.
                    byte inputByte[] = new byte[1024];
                    int readLength;

                    // A close from the output thread either fails this check or makes the blocked
                    // read throw, and the loop ends in both cases.
                    while (inputStream != null && socket != null && !socket.isClosed() && !socket.isInputShutdown()) {
                        try {
                            readLength = inputStream.read(inputByte);
                            if (readLength > 0) {
                                if (mOnReceiveListener != null) {

                                    // Without receiveInMain the listener runs on the output
                                    // thread, so a blocked reconnect there delays delivery.
                                    MyHandler sendHandler = mReceiveInMain ? mMainHandler: mSendThreadHandler;

                                    Message message = sendHandler.obtainMessage();

                                    message.what = MSG_RETURN_DATA_TCP_MSG_CODE;

                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray(MSG_KEY, Arrays.copyOf(inputByte, readLength));
                                    // The stored length always equals the length of the copied
                                    // array.
                                    bundle.putInt(MSG_READ_LENGTH_KEY, readLength);
                                    message.setData(bundle);

                                    // Each chunk is queued in order with its own copy of the data.
                                    sendHandler.sendMessage(message);

                                }
                            } else if (readLength < 0) {
                                // The peer closed: drop the connection, the next send reconnects.
                                closeClient();
                                break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            closeClient();
                            break;
                        }
                    }

                    break;
                // Runs on the main or output thread, never on the input thread.
                case MSG_RETURN_DATA_TCP_MSG_CODE:
                    if (mOnReceiveListener != null) {
                        Bundle bundle = msg.getData();
                        byte[] mReceiveMsgByte = bundle.getByteArray(MSG_KEY);
                        int length = bundle.getInt(MSG_READ_LENGTH_KEY);

                        mOnReceiveListener.onReceive(mReceiveMsgByte, length);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Both threads share this Runnable, and run tells them apart by the names set here.
     */
    private void initThread() {
        Thread inputThread = new Thread(this);
        inputThread.setName(NAME_TCP_INPUT_THREAD);
        inputThread.start();

        Thread outputThread = new Thread(this);
        outputThread.setName(NAME_TCP_OUTPUT_THREAD);
        outputThread.start();

    }

    /**
     * A connect failure is only logged and leaves the fields null, so isCurClientAvailable stays
     * false. The read request is removed before it is posted, so at most one is pending.
     */
    private void initSocket() {
        try {
            socket = new Socket(mConfigParamet.address, mConfigParamet.port);

            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            if(mReceiveThreadHandler != null){
                mReceiveThreadHandler.removeMessages(MSG_RECEIVE_TCP_MSG_CODE);
                mReceiveThreadHandler.sendEmptyMessage(MSG_RECEIVE_TCP_MSG_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Each of the two threads gets its own looper here.
        Looper.prepare();

        String name = Thread.currentThread().getName();

        if(NAME_TCP_INPUT_THREAD.equals(name) && mReceiveThreadHandler == null){
            mReceiveThreadHandler = new MyHandler(Looper.myLooper());
            awaitSendHandler(); // data read at once goes to the output thread's handler
            closeClient();
            // The read message that initSocket posts waits in this thread's queue until
            // Looper.loop below starts.
            initSocket();
        }

        if(NAME_TCP_OUTPUT_THREAD.equals(name) && mSendThreadHandler == null){
            // Publishing the handler under the monitor pairs with the wait in awaitSendHandler.
            synchronized (this) {
                mSendThreadHandler = new MyHandler(Looper.myLooper());
                notifyAll();
            }
        }

        Looper.loop();
    }

    /**
     * Returns once the output thread has its handler, to which the read loop hands what it reads.
     */
    private synchronized void awaitSendHandler() {
        // The loop guards against spurious wakeups; an interrupt returns early with the handler
        // possibly still null.
        while (mSendThreadHandler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public boolean sendTCPMsg(String msg) {
        if (msg != null) {
            // getBytes encodes with the platform default charset.
            return sendTCPMsg(msg.getBytes());
        }
        return false;
    }

    @Override
    public boolean sendTCPMsg(byte[] sendByte) {//在发送线程里面初始化
        try {
            if (mSendThreadHandler != null) {
                Message message = mSendThreadHandler.obtainMessage();
                message.what = MSG_SEND_TCP_MSG_CODE;

                Bundle bundle = new Bundle();
                bundle.putByteArray(MSG_KEY, sendByte);
                message.setData(bundle);

                mSendThreadHandler.sendMessage(message);
                return isCurClientAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isCurClientAvailable() {
        // Requires both streams and the socket to be present, with the socket connected, open and
        // not shut down in either direction.
        return inputStream != null && outputStream != null && socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    @Override
    public synchronized boolean closeClient() {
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

        if (socket != null) {
            try {
                if (!socket.isClosed()) { // closing a stream closes the socket
                    socket.shutdownInput();
                    socket.shutdownOutput();
                }

                socket.close();

                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * hasNull rejects a missing address or context; port stays 0 when never set.
     */
    private static class ConfigParamet {
        Context context;

        InetAddress address;
        int port;
        OnReceiveListener onReceiveListener;
        boolean receiveInMain;

        public boolean hasNull() {
            return address == null || context == null;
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

        public Builder setInetAddress(InetAddress address) {
            configParamet.address = address;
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
         * Returns null rather than throwing when the address or context is missing; a successful
         * build starts the threads and connects at once.
         */
        public TCPClientThread build() {
            return configParamet.hasNull() ? null : new TCPClientThread(configParamet);
        }
    }
}
