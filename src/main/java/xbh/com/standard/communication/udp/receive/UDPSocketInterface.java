/*
 * Lifecycle contract for the UDP receive socket: open, close, state check.
 */
package xbh.com.standard.communication.udp.receive;

public interface  UDPSocketInterface {
	
	public void openSocket();
	
	public void closeSocket();
	public boolean isSocketClose();

}
