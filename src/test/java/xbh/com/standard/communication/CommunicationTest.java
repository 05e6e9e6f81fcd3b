/*
 * Exercises the TCP server and client threads and the UDP send and receive threads over loopback.
 * Each test opens the port's socket in SocketsManager first, because every component that asks for
 * that port gets the same listening or datagram socket. Listeners push received chunks into
 * blocking queues, which the test polls with timeouts. A holding listener parks a thread
 * mid-delivery so that sends pile up, and the test then checks that all of them leave once the
 * thread is released. Other tests cover the client reconnecting after the peer closes, and the UDP
 * port being freed on close.
 */
package xbh.com.standard.communication;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import xbh.com.standard.Helpers;
import xbh.com.standard.communication.parse.DataPackage;
import xbh.com.standard.communication.sockets.SocketsManager;
import xbh.com.standard.communication.tcp.OnReceiveListener;
import xbh.com.standard.communication.tcp.client.TCPClientThread;
import xbh.com.standard.communication.tcp.server.TCPServerThread;
import xbh.com.standard.communication.udp.receive.UDPReceiveThread;
import xbh.com.standard.communication.udp.send.SendDataInetAddressInfo;
import xbh.com.standard.communication.udp.send.SendDataSocketAddressInfo;
import xbh.com.standard.communication.udp.send.UDPSendThread;

@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final InetAddress loopback = InetAddress.getLoopbackAddress();

    private static OnReceiveListener into(BlockingQueue<String> queue) {
        // Only the first length bytes are decoded, since the buffer may be larger than the chunk
        // it carries.
        return (bytes, length) -> queue.add(new String(bytes, 0, length));
    }

    /** Like into, but a "hold" keeps the receiving thread, the output thread, until release opens. */
    private static OnReceiveListener holdingInto(BlockingQueue<String> queue, CountDownLatch release) {
        return (bytes, length) -> {
            String chunk = new String(bytes, 0, length);
            queue.add(chunk);
            try {
                // Only a chunk that is exactly "hold" blocks. The 10 second cap stops a missed
                // countDown from hanging the test.
                if (chunk.equals("hold")) {
                    release.await(10, SECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread still sees it after the wait is cut
                // short.
                Thread.currentThread().interrupt();
            }
        };
    }

    /** The chunks that arrive until there are length characters or none comes for 3 s. */
    private static String take(BlockingQueue<String> queue, int length) throws InterruptedException {
        StringBuilder got = new StringBuilder();
        // TCP may split or merge writes, so chunks are joined in order. For length 2, "a" then
        // "b", or a single "ab", both give "ab".
        for (String chunk; got.length() < length && (chunk = queue.poll(3, SECONDS)) != null; ) {
            got.append(chunk);
        }
        return got.toString();
    }

    private static String read(Socket socket) throws IOException {
        byte[] buf = new byte[16];
        // A single read of up to 16 bytes, relying on each short test message arriving in one
        // segment.
        return new String(buf, 0, socket.getInputStream().read(buf));
    }

    private static int freeTcpPort() throws IOException {
        // Port 0 asks the system for an unused port. The probe is closed before returning so the
        // code under test can bind that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    private static int freeUdpPort() throws IOException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean udpPortFree(int port) {
        // Binding succeeds only if nothing holds the port, which is how the UDP test confirms the
        // receiver released its socket.
        try (DatagramSocket socket = new DatagramSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void tcpServerAndClientExchangeMessages() throws Exception {
        int port = freeTcpPort();
        // The server takes its listening socket from SocketsManager: opening it first lets the
        // client connect at once.
        SocketsManager.getSingle().getServerSocket(port);
        BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        BlockingQueue<String> atClient = new LinkedBlockingQueue<>();
        TCPServerThread server = new TCPServerThread.Builder(context).setPort(port)
                .setOnReceiveListener(into(atServer)).build();
        TCPClientThread client = new TCPClientThread.Builder(context).setInetAddress(loopback)
                .setPort(port).setOnReceiveListener(into(atClient)).build();
        // The connection must exist before the first send; otherwise sendTCPMsg has nothing to
        // write to.
        Helpers.until(client::isCurClientAvailable);

        // False, and not sent, until the client's output thread is ready.
        Helpers.until(() -> client.sendTCPMsg("hello server"));
        assertEquals("hello server", atServer.poll(10, SECONDS));
        server.sendTCPMsg("hello client");
        assertEquals("hello client", atClient.poll(10, SECONDS));
        assertTrue(server.closeAll());
        assertTrue(client.closeClient());
    }

    @Test
    public void tcpSendsQueuedBackToBackAllGoOut() throws Exception {
        int port = freeTcpPort();
        SocketsManager.getSingle().getServerSocket(port);
        BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        BlockingQueue<String> atClient = new LinkedBlockingQueue<>();
        CountDownLatch serverHeld = new CountDownLatch(1);
        CountDownLatch clientHeld = new CountDownLatch(1);
        TCPServerThread server = new TCPServerThread.Builder(context).setPort(port)
                .setOnReceiveListener(holdingInto(atServer, serverHeld)).build();
        TCPClientThread client = new TCPClientThread.Builder(context).setInetAddress(loopback)
                .setPort(port).setOnReceiveListener(holdingInto(atClient, clientHeld)).build();
        Helpers.until(client::isCurClientAvailable);
        // Both ends must be connected, because the server sends first in this test.
        Helpers.until(server::isCurSocketAvailable);

        // While its listener holds the client's output thread, two sends wait in its queue.
        Helpers.until(() -> server.sendTCPMsg("hold"));
        // From here the client's listener is parked on clientHeld, so the two sends below can only
        // wait in the client's queue.
        assertEquals("hold", atClient.poll(10, SECONDS));
        client.sendTCPMsg("a");
        client.sendTCPMsg("b");
        clientHeld.countDown();
        // Both messages arrive after the release, possibly as one chunk, and take joins them in
        // send order.
        assertEquals("ab", take(atServer, 2));

        // The same for the server's output thread.
        client.sendTCPMsg("hold");
        assertEquals("hold", atServer.poll(10, SECONDS));
        server.sendTCPMsg("c");
        server.sendTCPMsg("d");
        serverHeld.countDown();
        assertEquals("cd", take(atClient, 2));
        assertTrue(server.closeAll());
        assertTrue(client.closeClient());
    }

    @Test
    public void tcpClientDropsClosedConnectionAndReconnectsOnSend() throws Exception {
        // A plain ServerSocket acts as the peer, so the test decides when connections are accepted
        // and closed. The 10 s timeout bounds each accept.
        try (ServerSocket peer = new ServerSocket(0, 5, loopback)) {
            peer.setSoTimeout(10_000);
            BlockingQueue<String> atClient = new LinkedBlockingQueue<>();
            TCPClientThread client = new TCPClientThread.Builder(context).setInetAddress(loopback)
                    .setPort(peer.getLocalPort()).setOnReceiveListener(into(atClient)).build();
            Socket first = peer.accept();
            Helpers.until(client::isCurClientAvailable);
            Helpers.until(() -> client.sendTCPMsg("first"));
            assertEquals("first", read(first));
            // Closing the accepted socket ends the client's input stream, which the client is
            // expected to notice by marking itself unavailable.
            first.close();
            Helpers.until(() -> !client.isCurClientAvailable());

            // No wait here: this send itself is expected to open a new connection, which the
            // second accept picks up.
            client.sendTCPMsg("again");
            try (Socket second = peer.accept()) {
                assertEquals("again", read(second));
                // Data from the new socket must still reach the listener given at build time, so
                // reconnecting keeps the same listener.
                second.getOutputStream().write("welcome".getBytes());
                assertEquals("welcome", atClient.poll(10, SECONDS));
            }
            client.closeClient();
        }
    }

    @Test
    public void udpSendArrivesWholeAtParserUntilClosed() throws Exception {
        int port = freeUdpPort();
        int otherPort = freeUdpPort();
        // Receiver and sender share the socket SocketsManager keeps for port: open it before both.
        SocketsManager.getSingle().getDatagramSocket(port);
        BlockingQueue<DataPackage> parsed = new LinkedBlockingQueue<>();
        BlockingQueue<Boolean> udpFlags = new LinkedBlockingQueue<>();
        UDPReceiveThread receiver = new UDPReceiveThread.Builder(context).setPort(port)
                .setParse((dataPackage, isUdp) -> {
                    udpFlags.add(isUdp);
                    parsed.add(dataPackage);
                }).build();
        UDPSendThread sender = UDPSendThread.getSingle();
        byte[] hello = "<udp hello>".getBytes();

        // Sent from the socket on port to the same port on loopback; only the part given goes out.
        Helpers.until(() -> sender.sendUDPMsg(new SendDataInetAddressInfo(hello, 1, hello.length - 2, port, loopback)));
        DataPackage first = parsed.poll(10, SECONDS);
        assertArrayEquals("udp hello".getBytes(), first.getData());
        assertEquals(port, first.getPort());
        // The parse callback is told, through this flag, that the data came over UDP.
        assertEquals(true, udpFlags.poll());

        byte[] more = "<from another port>".getBytes();
        // This variant names the destination as a socket address and sends from otherPort, so the
        // parsed package reports otherPort as its source.
        sender.sendUDPMsg(new SendDataSocketAddressInfo(more, 1, more.length - 2, otherPort,
                new InetSocketAddress(loopback, port)));
        DataPackage second = parsed.poll(10, SECONDS);
        assertArrayEquals("from another port".getBytes(), second.getData());
        assertEquals(otherPort, second.getPort());

        Helpers.until(receiver::close);
        // A true result from close is not enough; the port must actually be free again before the
        // test checks that nothing more was parsed.
        Helpers.until(() -> udpPortFree(port));
        assertTrue(parsed.isEmpty());
        // The sending socket on otherPort is closed separately, since only the receiver's port was
        // released above.
        SocketsManager.getSingle().closeDatagramSocket(otherPort);
    }
}
