/*
 * Callback that receives each chunk of bytes read from a TCP connection, together with its length.
 */
package xbh.com.standard.communication.tcp;

public interface OnReceiveListener {

    void onReceive(byte[] mReceiveMsgByte, int length);//接收到数据

}
