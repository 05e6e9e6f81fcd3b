/*
 * Abstracts a TCP server: sending, checking the client socket, requesting an accept, and shutting
 * everything down.
 */
package xbh.com.standard.communication.tcp.server;

public interface TCPServerInterface {

    boolean sendTCPMsg(String msg);

    boolean sendTCPMsg(byte msgByte[]);

    boolean isCurSocketAvailable();

    void accept();

    boolean closeAll();

}
