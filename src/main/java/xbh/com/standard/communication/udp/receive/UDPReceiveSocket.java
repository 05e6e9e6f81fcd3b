package xbh.com.standard.communication.udp.receive;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import xbh.com.standard.communication.parse.DataPackage;
import xbh.com.standard.communication.sockets.SocketsManager;
import xbh.com.standard.communication.udp.send.SendDataInetAddressInfo;
import xbh.com.standard.communication.udp.send.UDPSendThread;

public class UDPReceiveSocket implements UDPSocketInterface {
	private static final String TAG = "UDPReceiveSocket";

	private static final String CLOSE_KEY = "UDP-CLOSE";
	/**
	 * Must equal the byte length of CLOSE_KEY (9 for UDP-CLOSE), because the loop checks the
	 * received length against it before comparing bytes.
	 */
	private static final int CLOSE_KEY_LENGTH = 9;

	private final Context mContext;
	private final int mPort;
	private OnReceiveListener mOnReceiveListener;

	private DatagramSocket serverSocket;
	private boolean needForceClose = false;
	private boolean whileReceiveing = false;


	protected UDPReceiveSocket(Context c, int port, OnReceiveListener onReceiveListener) {
		mContext = c;
		mPort = port;
		mOnReceiveListener = onReceiveListener;
	}

	@Override
	public void openSocket() {
		// Only a missing or closed socket starts a new loop, so a second call while the loop runs
		// does nothing.
		if (serverSocket == null || serverSocket.isClosed()) {
			try {
                serverSocket = SocketsManager.getSingle().getDatagramSocket(mPort);

                openReceive();
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void closeSocket() {
		// Sends the close key to the local port so the blocking receive loop wakes up and shuts down
		try {
			byte[] data = CLOSE_KEY.getBytes();
			UDPSendThread.getSingle().sendUDPMsg(new SendDataInetAddressInfo(data, 0, data.length, mPort, InetAddress.getByName("127.0.0.1")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    @Override
	public boolean isSocketClose() {
		// True while the receive loop should keep going: a socket is held, it is open, and no
		// close key or error has been seen.
		return serverSocket!=null && !serverSocket.isClosed() && !needForceClose;
	}	
	
	
	private void openReceive(){
        if(whileReceiveing){
            return;
        }

        needForceClose = false;
        // 1 << 10 gives a 1024-byte buffer that is reused for every datagram; receive cuts longer
        // datagrams to this size.
        byte[] buf = new byte[1 << 10];
        DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
		while (isSocketClose()) {
            try {
                // Resetting the data also resets the packet length to the full buffer. Receive
                // shrinks the length to each datagram's size, so without this reset a short
                // datagram would cap every later one.
                datagramPacket.setData(buf);
                whileReceiveing = true;
                serverSocket.receive(datagramPacket);

                InetAddress senderAddress = datagramPacket.getAddress();
                // The loop ends only for a 9-byte datagram from a loopback sender whose bytes read
                // as the key. The same text from another host is passed on as data.
                if(datagramPacket.getLength()==CLOSE_KEY_LENGTH
                        && senderAddress != null
                        && senderAddress.isLoopbackAddress()
                        && CLOSE_KEY.equals(new String(datagramPacket.getData(),0 ,CLOSE_KEY_LENGTH).trim())
                ){
                    needForceClose=true;
                    whileReceiveing = false;
                    serverSocket = null;
                    SocketsManager.getSingle().closeDatagramSocket(mPort);
                    return;
                }

                if(mOnReceiveListener!=null){
				    mOnReceiveListener.onReceive(new DataPackage(
				            datagramPacket.getData(),
                            datagramPacket.getOffset(),
                            datagramPacket.getLength(),
                            datagramPacket.getPort(),
                            datagramPacket.getAddress(),
                            datagramPacket.getSocketAddress()
                    ));
                }
            } catch (SocketException e) {
                // Both error branches drop the socket and release the port, which makes
                // isSocketClose false and ends the loop; openSocket must run again before anything
                // more is received.
                e.printStackTrace();
                needForceClose = true;
                whileReceiveing = false;
                serverSocket = null;
                SocketsManager.getSingle().closeDatagramSocket(mPort);
            } catch (IOException e) {
                e.printStackTrace();
                needForceClose = true;
                whileReceiveing = false;
                serverSocket = null;
                SocketsManager.getSingle().closeDatagramSocket(mPort);
            }
        }
	}

    public interface OnReceiveListener{
        void onReceive(DataPackage dataPackage);
    }
}
