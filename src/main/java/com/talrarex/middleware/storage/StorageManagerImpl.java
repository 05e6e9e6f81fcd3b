/*
 * Reports whether extended USB storage is attached, and a coarse eMMC size label, from local
 * system state. hasExtendStorage needs two directory listings to agree: a device node under the
 * USB directory and a mount entry under /mnt. getEmmcSize reads only the customer-model property.
 */
package com.talrarex.middleware.storage;

import android.os.SystemProperties;

import com.talrarex.platform.api.middleware_interface.StorageManagerInterface;

import java.io.File;

public class StorageManagerImpl implements StorageManagerInterface {

    /**
     * Entry names in this directory are scanned for FLAG_STR.
     */
    private static final String PATH = "/dev/usb/";

    private static final String FLAG_STR = "bsg";

    private static final String MNT_PATH = "/mnt";

    private static final String MNT_FLAG_STR = "sd";

    /**
     * 扩展USB是否连接
     */
    public boolean hasExtendStorage() {
        boolean extensionDetected = false;
        boolean hasDevice = false;
        File f = new File(PATH);
        String[] sub_files = f.list();
        File mntFile = new File(MNT_PATH);
        String[] usmMntFiles = mntFile.list();
        if (sub_files != null && sub_files.length > 0) {
            for (String fileName : sub_files) {
                if (fileName != null && fileName.contains(FLAG_STR)) {
                    hasDevice = true;
                    break;
                }
            }
        }
        // The /mnt scan runs only once a device node was found. A node with only "sdcard" mounted,
        // or a null listing from either directory, gives false.
        if (hasDevice && usmMntFiles != null && usmMntFiles.length > 0) {
            for (String fileName : usmMntFiles) {
                if (fileName != null && fileName.contains(MNT_FLAG_STR) && !fileName.equals("sdcard")) {
                    extensionDetected = true;
                    break;
                }
            }
        }
        return extensionDetected;
    }

    /**
     * 获取当前EMMC容量
     */
    public String getEmmcSize(){
        String current_model = SystemProperties.get("ro.product.customer.model", "");
        // The first match wins, so a model containing both "8G" and "16" yields "8G".
        if (current_model.contains("8G")){
            return "8G";
        }else if (current_model.contains("4G")){
            return "4G";
        }else if (current_model.contains("16")){
            return "16";
        }else if (current_model.contains("32")){
            return "32";
        }
        return "";
    }
}
