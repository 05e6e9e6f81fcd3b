package xbh.com.standard.communication.udp.send;

import java.net.InetAddress;

/**
 * Send request addressed by an InetAddress. UDPSendThread sends from the local socket on port to
 * the same port at address.
 */
public class SendDataInetAddressInfo extends SendDataBean {

    private int offset;
    private InetAddress address;

    public SendDataInetAddressInfo(byte[] dataBuf, int offset, int length, int port, InetAddress address) {
        this.dataBuf = dataBuf;
        this.offset = offset;
        this.length = length;
        this.port = port;
        this.address = address;
    }

    public int getOffset() {
        return offset;
    }

    public InetAddress getAddress() {
        return address;
    }
}
