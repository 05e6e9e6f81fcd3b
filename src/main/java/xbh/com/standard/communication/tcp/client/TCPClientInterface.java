/*
 * Abstracts a TCP client: sending a string or bytes, checking whether the connection is usable,
 * and closing it.
 */
package xbh.com.standard.communication.tcp.client;

public interface TCPClientInterface {

    boolean sendTCPMsg(String msg);

    boolean sendTCPMsg(byte msgByte[]);

    boolean isCurClientAvailable();

    boolean closeClient();
}
