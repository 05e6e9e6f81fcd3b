/*
 * Keeps one process-wide registry of UDP sockets and TCP listening sockets keyed by port, handing
 * out the cached socket while it is open and binding a new one otherwise. The close methods remove
 * the entry and close the socket, and closeAllSocket runs both close methods over every registered
 * port.
 */
package xbh.com.standard.communication.sockets;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.TreeMap;
import java.util.TreeSet;

public class SocketsManager {

    private static final String TAG = "SocketsManager";

    private static SocketsManager socketsManager;

    private final TreeMap<Integer, DatagramSocket> datagramSocketMap;

    private final TreeMap<Integer, ServerSocket> serverSocketMap;

    private SocketsManager() {
        datagramSocketMap = new TreeMap<>();
        serverSocketMap = new TreeMap<>();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the second
     * check stops two racing callers from each building one.
     */
    public static SocketsManager getSingle() {
        if (socketsManager == null) {
            synchronized (SocketsManager.class) {
                if (socketsManager == null) {
                    socketsManager = new SocketsManager();
                }
            }
        }
        return socketsManager;
    }

    public DatagramSocket getDatagramSocket(int port) throws SocketException {
        if (datagramSocketMap.containsKey(port)) {
            DatagramSocket datagramSocket = datagramSocketMap.get(port);
            // A closed or null entry is removed before rebinding; if the new bind throws, the port
            // is left with no entry.
            if (datagramSocket == null || datagramSocket.isClosed()) {
                datagramSocketMap.remove(port);
            } else {
                return datagramSocket;
            }
        }

        DatagramSocket datagramSocket = new DatagramSocket(port);
        datagramSocketMap.put(port, datagramSocket);
        return datagramSocket;
    }

    public ServerSocket getServerSocket(int port) throws IOException {
        if (serverSocketMap.containsKey(port)) {
            ServerSocket serverSocket = serverSocketMap.get(port);
            // Here a stale entry stays until the put below overwrites it, so if the bind throws
            // the closed socket remains registered.
            if (serverSocket != null && !serverSocket.isClosed()) {
                return serverSocket;
            }
        }

        ServerSocket serverSocket = new ServerSocket(port);
        serverSocketMap.put(port, serverSocket);
        return serverSocket;
    }

    /**
     * Returns false for an unknown port, and true once the entry is removed, even if the socket
     * was already closed.
     */
    public boolean closeDatagramSocket(int port) {
        boolean isSuccess = false;
        if (datagramSocketMap.containsKey(port)) {
            try {
                DatagramSocket datagramSocket = datagramSocketMap.remove(port);
                if (datagramSocket != null && !datagramSocket.isClosed()) {
                    datagramSocket.disconnect();
                    datagramSocket.close();
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean closeServerSocket(int port) {
        boolean isSuccess = false;
        if (serverSocketMap.containsKey(port)) {
            try {
                ServerSocket serverSocket = serverSocketMap.remove(port);
                if (serverSocket != null && !serverSocket.isClosed()) {
                    serverSocket.close();
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean closeAllSocket() {
        boolean isSuccess = true;
        // Keys are copied first because each close removes its entry, and removing while iterating
        // the map's own key set would throw ConcurrentModificationException.
        TreeSet<Integer> datagramSet = new TreeSet<>(datagramSocketMap.keySet());
        for (Integer key : datagramSet) {
            // &= does not short-circuit, so every port is closed even after a failure; with both
            // maps empty the result is true.
            isSuccess &= closeDatagramSocket(key);
        }
        TreeSet<Integer> serverSet = new TreeSet<>(serverSocketMap.keySet());
        for (Integer key : serverSet) {
            isSuccess &= closeServerSocket(key);
        }
        return isSuccess;
    }
}
