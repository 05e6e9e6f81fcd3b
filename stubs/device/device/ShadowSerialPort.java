// Stand-in for the device: the native library serial_port_1 of the touch panel upgrade's SerialPort, as a
// Robolectric shadow. It opens the device path as a plain file (a pseudo-terminal can stand in for the UART);
// null when it cannot be opened, as the library answers.
package device;

import com.selnelor.android.tvapi.function.tpupgrade.serialport.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

@Implements(SerialPort.class)
public class ShadowSerialPort {
    private static RandomAccessFile port;

    @Implementation
    protected static FileDescriptor openCmd(String path, int baudrate, int flags) {
        return open(path);
    }

    @Implementation
    protected static FileDescriptor openTp(String path, int baudrate, int flags) {
        return open(path);
    }

    @Implementation
    protected static void close() {
        try {
            if (port != null) {
                port.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        port = null;
    }

    private static FileDescriptor open(String path) {
        if (!new File(path).exists()) {
            return null; // opening a device creates none
        }
        try {
            port = new RandomAccessFile(path, "rw");
            return port.getFD();
        } catch (IOException e) {
            return null;
        }
    }
}
