/*
 * Contract for detecting an inserted USB drive and for reporting a coarse eMMC size label.
 */
package com.talrarex.platform.api.middleware_interface;

public interface StorageManagerInterface {

    /**
     * 检查U盘usb口是否插入
     */
    boolean hasExtendStorage();

    /**
     * 获取emmc容量
     * @return 分别为：“”(未知)或“8G”“4G”“16”“32”
     */
    String getEmmcSize();

}
