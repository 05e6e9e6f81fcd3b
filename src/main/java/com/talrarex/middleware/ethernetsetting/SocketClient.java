package com.talrarex.middleware.ethernetsetting;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {

    private static SocketClient mSocketClient;
    private Context mContext;

    private Socket socket = null;
    private BufferedReader bufferedReader = null;
    //用于向服务器发送命令
    private PrintWriter printWriter = null;
    private String content = "";


    /***********
     * 服务器ip地址、端口号
     *************/
    private final static String HOST = "127.0.0.1";
    private final static int PORT = 19716;

    public SocketClient(Context context) {
        this.mContext = context;
    }

    /**
     * The first caller's context is the one kept. Later callers get the same instance whatever
     * context they pass.
     */
    public static SocketClient getInstance(Context context) {
        if (mSocketClient == null) {
            synchronized (SocketClient.class) {
                if (mSocketClient == null) {
                    mSocketClient = new SocketClient(context);
                }
            }
        }
        return mSocketClient;
    }

    public void initSocket(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //连接服务器
                try {
                    // The new socket connects before the old one is closed. So if the connect
                    // throws, the earlier socket and writer stay in place unchanged.
                    Socket newSocket = new Socket(HOST, PORT);
                    closeQuietly(socket);
                    socket = newSocket;
                    //用于向服务器发送命令
                    printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    public void sendMsg(final String msg){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //连接服务器
                Socket socket = null;
                PrintWriter printWriter;
                try {
                    socket = new Socket(HOST, PORT);
                    //用于向服务器发送命令
                    printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the Socket constructor threw, socket is still null here. closeQuietly
                    // skips null, so this call is harmless in that case.
                    closeQuietly(socket);
                    return;
                }
                //判断客户端和服务器是否连接
                if (socket.isConnected()) {
                    if (!socket.isOutputShutdown()) {
                        // 向服务器发送信息
                        printWriter.println(msg);
                        printWriter.flush();
                    }
                }
                // Closing the writer also closes the socket's output stream, which closes the
                // socket. closeQuietly then makes sure the socket is closed.
                printWriter.close();
                closeQuietly(socket);
            }
        }).start();
    }

    /**
     * Closes s unless it is null. An IOException from close is printed rather than thrown, so the
     * calling thread carries on.
     */
    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
