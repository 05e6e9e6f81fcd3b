/*
 * Sends datagrams from one process-wide looper thread. getSingle creates the instance, whose
 * constructor starts the thread; run() then creates the handler, and sendUDPMsg posts each
 * SendDataBean to it in a Bundle. The handler picks the packet form by the bean's type and sends
 * it through the socket that SocketsManager returns for the bean's port. Results and errors never
 * reach the caller, which only learns whether the request was queued.
 */
package xbh.com.standard.communication.udp.send;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import xbh.com.standard.communication.sockets.SocketsManager;

public class UDPSendThread implements Runnable {

	private static final String TAG = "UDPSendThread";

	private static final int MSG_SEND_UDP_MSG_CODE = 1;
	private static final String MSG_KEY = "msg_key";

	/**
	 * Volatile so callers on other threads see the handler once the looper thread assigns it.
	 */
	private volatile Handler mThreadHandler;

	private static UDPSendThread sendThread;

	private UDPSendThread() {
		new Thread(this).start();
	}

	public static UDPSendThread getSingle() {
		if (sendThread == null) {
			synchronized (UDPSendThread.class) {
				if (sendThread == null) {
					sendThread = new UDPSendThread();
				}
			}
		}
		return sendThread;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (mThreadHandler == null) {
			mThreadHandler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_SEND_UDP_MSG_CODE) {
						SendDataBean sendDataBean = (SendDataBean) msg.getData().getSerializable(MSG_KEY);
                        // A message without a bean is ignored.
                        if(sendDataBean == null){
                            return;
                        }
						try {
                            // InetAddress form: the destination is the address plus the bean's
                            // port, and that port also picks the sending socket.
                            if(sendDataBean instanceof SendDataInetAddressInfo){
                                int port = ((SendDataInetAddressInfo) sendDataBean).getPort();
                                byte[] buf = sendDataBean.getDataBuf();
                                InetAddress inetAddress = ((SendDataInetAddressInfo) sendDataBean).getAddress();
                                SocketsManager.getSingle().getDatagramSocket(port).send(
                                        new DatagramPacket(buf, ((SendDataInetAddressInfo) sendDataBean).getOffset(),
                                                sendDataBean.length, inetAddress, port)
                                );
                            }else if(sendDataBean instanceof SendDataSocketAddressInfo){
                                int port = ((SendDataSocketAddressInfo) sendDataBean).getPort();
                                byte[] buf = sendDataBean.getDataBuf();
                                SocketAddress socketAddress = ((SendDataSocketAddressInfo) sendDataBean).getSocketAddress();
                                SocketsManager.getSingle().getDatagramSocket(port).send(
                                        new DatagramPacket(buf, ((SendDataSocketAddressInfo) sendDataBean).getOffset(),
                                                sendDataBean.length, socketAddress)
                                );
                            }else {
                                // Fallback for other bean types: the whole buffer goes out with no
                                // destination set on the packet, and the bean's length is not
                                // used.
                                byte[] buf = sendDataBean.getDataBuf();
                                int port = sendDataBean.getPort();
                                DatagramPacket datagram = new DatagramPacket(buf, buf.length);
                                SocketsManager.getSingle().getDatagramSocket(port).send(datagram);
                            }
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e){
							e.printStackTrace();
                        }
					}
				}
			};
		}

		Looper.loop();
	}

	public boolean sendUDPMsg(SendDataBean sendDataBean) {
		// Until the looper thread has made its handler, the request is dropped and false is
		// returned, so a send made right after the first getSingle can be lost.
		if (mThreadHandler != null) {
			Message message = mThreadHandler.obtainMessage();
			message.what = MSG_SEND_UDP_MSG_CODE;
			Bundle bundle = new Bundle();
			bundle.putSerializable(MSG_KEY, sendDataBean);
			message.setData(bundle);

			mThreadHandler.sendMessage(message);
		}

		return mThreadHandler != null;
	}

}
