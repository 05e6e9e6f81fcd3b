/*
 * Send request addressed by a SocketAddress; it adds an offset and that address to the buffer,
 * length and port inherited from SendDataBean. UDPSendThread builds the packet from the buffer,
 * offset, length and this address, and the port only picks the sending socket.
 */
package xbh.com.standard.communication.udp.send;

import java.net.SocketAddress;

public class SendDataSocketAddressInfo extends SendDataBean {

    private int offset;
    private SocketAddress socketAddress;

    public SendDataSocketAddressInfo() {
    }

    public SendDataSocketAddressInfo(byte[] dataBuf, int offset, int length, int port, SocketAddress socketAddress) {
        this.dataBuf = dataBuf;
        this.offset = offset;
        this.length = length;
        this.port = port;
        this.socketAddress = socketAddress;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public void setSocketAddress(SocketAddress socketAddress) {
        this.socketAddress = socketAddress;
    }

    @Override
    public String toString() {
        // Leaves the buffer contents out of the text.
        return "SendDataSocketAddressInfo{" +
                ", length=" + length +
                ", port=" + port +
                ", offset=" + offset +
                ", socketAddress=" + socketAddress +
                '}';
    }
}
