/*
 * ENOSPC is the POSIX error name for no space left on device.
 */
package xbh.com.standard.constants;

public class IOExceptionConstant {
    public static final String ERROR_NO_SPACE = "ENOSPC";
}
