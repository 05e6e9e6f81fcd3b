/*
 * Answers SNTP requests with the panel's clock. startSntpServer stores the enabled state, binds
 * one static UDP socket and starts a thread running serve. stopSntpServer stores the disabled
 * state and closes the socket, which makes the thread's blocked receive throw and its loop end.
 * Both are synchronized on the class to guard sSocket. isSntpServerEnable reports the stored
 * state, not whether a socket is open.
 */
package xbh.platform.middleware.service;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.talrarex.middleware.contentprovider.XBHContentProviderImpl;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import xbh.platform.middleware.stub.MiddlewareManagerStub;

/**
 * SNTP server (RFC 4330) that answers clients on the network with the panel's time, on UDP port 123
 * (persist.sys.sntp.port). Its on/off state is kept in the provider's sntp_service_onoff.
 */
public class SntpService {
    private static final String TAG = "SntpService";
    private static final int NTP_PACKET_SIZE = 48;
    /** Seconds from 1900-01-01, where NTP time starts, to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private static DatagramSocket sSocket;

    public static synchronized void startSntpServer() {
        setStoredState(true);
        // A second start while the server runs only stores the state and keeps the existing socket
        // and thread.
        if (sSocket != null) {
            return;
        }
        try {
            sSocket = new DatagramSocket(SystemProperties.getInt("persist.sys.sntp.port", 123));
        } catch (SocketException e) {
            Log.e(TAG, "startSntpServer: " + e);
            // On a bind failure no thread starts, but the stored state remains enabled.
            return;
        }
        DatagramSocket socket = sSocket;
        // The thread gets its own reference, so setting sSocket to null in stop doesn't affect the
        // loop's isClosed check.
        new Thread(() -> serve(socket), TAG).start();
    }

    public static synchronized void stopSntpServer() {
        setStoredState(false);
        if (sSocket != null) {
            // The close makes receive throw in serve, which logs the error and then leaves its
            // loop because the socket is closed.
            sSocket.close();
            sSocket = null;
        }
    }

    public static boolean isSntpServerEnable() {
        return XBHContentProviderImpl.getSntpServiceOnOffFromContentProvider(context());
    }

    private static void setStoredState(boolean enable) {
        XBHContentProviderImpl.setSntpServiceOnOffToContentProvider(context(), enable);
    }

    private static Context context() {
        return MiddlewareManagerStub.getPlatformInterfaceInstance().mContext;
    }

    private static void serve(DatagramSocket socket) {
        byte[] buffer = new byte[NTP_PACKET_SIZE];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis();
                // A full NTP header is 48 bytes, and the client's transmit time stamp occupies
                // bytes 40 to 47, so shorter requests are dropped.
                if (request.getLength() < NTP_PACKET_SIZE) {
                    continue;
                }
                byte[] reply = new byte[NTP_PACKET_SIZE];
                // LI 0, the client's version, mode 4 (server); stratum 1 on the panel's own clock.
                reply[0] = (byte) ((buffer[0] & 0x38) | 4);
                reply[1] = 1;
                // The poll interval is echoed from the client.
                reply[2] = buffer[2];
                // The precision is -20, meaning 2^-20 seconds, about a microsecond.
                reply[3] = (byte) -20;
                // The reference identifier fills bytes 12 to 15.
                System.arraycopy("LOCL".getBytes(), 0, reply, 12, 4);
                // The reference time stamp, bytes 16 to 23, is set to the receive time.
                writeTimeStamp(reply, 16, received);
                // The originate time stamp is the client's transmit time stamp.
                System.arraycopy(buffer, 40, reply, 24, 8);
                // The receive time stamp goes at 32. The transmit time stamp at 40 is read just
                // before sending, so the client can subtract the server's processing time.
                writeTimeStamp(reply, 32, received);
                writeTimeStamp(reply, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                Log.d(TAG, "serve: " + e);
            }
        }
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long millis) {
        // For example, millis 1500 gives seconds 2208988801 and fraction 500 * 2^32 / 1000 =
        // 2147483648, which is half a second in 32-bit fixed point.
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // The bytes are written big-endian, with i=0 taking the top byte. The byte cast keeps
            // the low 8 bits, so seconds past 2^32 wrap the way NTP eras do.
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
