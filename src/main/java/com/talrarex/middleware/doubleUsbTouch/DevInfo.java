/*
 * Plain mutable records for a touch device and its bootloader: path, model, IDs, checksums and
 * node, with both node fields starting at -1.
 */
package com.talrarex.middleware.doubleUsbTouch;

public class DevInfo {
    public String m_strDevPath;
    public String m_strModel;
    public int m_nVID = 0;
    public int m_nPID = 0;
    public int m_nPVN = 0;
    public int m_nCheckSum = 0;
    public int m_nMaxPointNum = 0;
    public int m_nSVNSum ;
    public int m_nDeviceNode = -1;

    public static class BootloaderInfo{
        public String m_strBootPath = "";
        public String bootVersion = "";
        public int bootCheckSum = 0;
        public int BootNode = -1;

        /**
         * Package-private, so only this package can construct one.
         */
        BootloaderInfo() {}
    }
}
