package xbh.com.standard.communication.parse;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Arrays;

/**
 * One received packet with its sender. The bytes are copied, because the receive buffer is reused
 * for the next packet.
 */
public class DataPackage implements Serializable {

    private final byte[] data;
    private final int port;
    private final InetAddress address;
    private final SocketAddress socketAddress;

    public DataPackage(byte[] data, int offset, int length, int port, InetAddress address,
                       SocketAddress socketAddress) {
        this.data = Arrays.copyOfRange(data, offset, offset + length);
        this.port = port;
        this.address = address;
        this.socketAddress = socketAddress;
    }

    public byte[] getData() {
        return data;
    }

    public int getPort() {
        return port;
    }

    public InetAddress getAddress() {
        return address;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }
}
