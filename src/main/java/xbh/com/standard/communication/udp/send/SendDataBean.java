package xbh.com.standard.communication.udp.send;

import java.io.Serializable;

/**
 * Data to send and the local port whose socket sends it.
 */
public class SendDataBean implements Serializable {

    protected byte[] dataBuf;
    protected int length;
    protected int port;

    public byte[] getDataBuf() {
        return dataBuf;
    }

    public int getPort() {
        return port;
    }
}
