/*
 * Checks that the SNTP server switched by ISystemAidl answers NTP requests on loopback while it is
 * on and stays silent after it is switched off. The test finds a free UDP port, hands it to the
 * service through persist.sys.sntp.port before binding, then sends a 48-byte client request
 * carrying a known transmit timestamp. The reply must identify a stratum-1 server, echo that
 * timestamp and give a transmit time within two seconds of the local clock.
 */
package xbh.platform.middleware.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.Platforms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import xbh.platform.middleware.IMiddlewareManagerAidl;
import xbh.platform.middleware.ISystemAidl;
import xbh.platform.middleware.MiddleWareService;
import xbh.platform.middleware.MiddleWareServiceTest;

/** The SNTP server that ISystemAidl switches, asked on loopback as a client on the network would. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class SntpServiceTest {
    /**
     * Seconds between the NTP epoch and the Unix epoch, subtracted to turn an NTP timestamp into
     * Unix seconds.
     */
    private static final long NTP_TO_UNIX_SECONDS = 2208988800L;

    /** The server's reply to a version 3 client request, or null when none comes within a second. */
    private static byte[] ask(int port, byte[] transmitted) throws Exception {
        byte[] request = new byte[48];
        // First byte: leap indicator 0, version 3, mode 3 (client).
        request[0] = 0x1B;
        // The caller's eight bytes go into the transmit timestamp field, bytes 40 to 47; the
        // server is expected to echo them as the originate timestamp.
        System.arraycopy(transmitted, 0, request, 40, 8);
        try (DatagramSocket socket = new DatagramSocket()) {
            // One second at most; the timeout is turned into a null reply, which the switched-off
            // check relies on.
            socket.setSoTimeout(1000);
            socket.send(new DatagramPacket(request, 48, InetAddress.getLoopbackAddress(), port));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            return reply.getData();
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    @Test
    public void answersWithThePanelsTimeWhileSwitchedOn() throws Exception {
        Board.reset();
        Platforms.forget();
        int port;
        // Port 0 makes the system pick a free port; the socket is closed right away so the server
        // can bind it.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        // Set before the service is bound, so its SNTP server uses this port.
        SystemProperties.set("persist.sys.sntp.port", String.valueOf(port));
        ISystemAidl system = IMiddlewareManagerAidl.Stub.asInterface(
                MiddleWareServiceTest.bind(MiddleWareService.MANAGER_ACTION)).getSystemAidl();
        byte[] transmitted = {1, 2, 3, 4, 5, 6, 7, 8};

        system.setSntpServerEnable(true);
        try {
            assertTrue(system.getSntpServerEnable());
            ByteBuffer reply = ByteBuffer.wrap(ask(port, transmitted));
            // Leap indicator 0, version 3, mode 4 (server).
            assertEquals(0x1C, reply.get(0));                         // version 3, server
            assertEquals(1, reply.get(1));                            // stratum 1: the panel's own clock
            // Bytes 24 to 31 are the originate timestamp, which must equal the request's transmit
            // timestamp.
            assertArrayEquals(transmitted, Arrays.copyOfRange(reply.array(), 24, 32));
            // Reads the whole-seconds half of the reply's transmit timestamp; current NTP second
            // counts exceed Integer.MAX_VALUE, so the int is masked to unsigned first. For
            // example, 3,900,000,000 minus 2,208,988,800 gives 1,691,011,200 Unix seconds.
            long seconds = (reply.getInt(40) & 0xFFFFFFFFL) - NTP_TO_UNIX_SECONDS;
            // The fraction is dropped, so the value can lag by up to a second plus the exchange
            // time; two seconds covers both.
            assertTrue(Math.abs(seconds * 1000 - System.currentTimeMillis()) < 2000);
        } finally {
            // Switched off in finally, so a failed assertion does not leave the server bound to
            // the port.
            system.setSntpServerEnable(false);
        }
        assertFalse(system.getSntpServerEnable());
        // Once off, no reply comes within the one-second timeout.
        assertNull(ask(port, transmitted));
    }
}
