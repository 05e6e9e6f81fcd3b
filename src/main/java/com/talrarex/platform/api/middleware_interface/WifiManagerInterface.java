package com.talrarex.platform.api.middleware_interface;

public interface WifiManagerInterface {

    /**
     * Besides Wi-Fi, this interface also covers Bluetooth on/off and the Bluetooth MAC address.
     */
    boolean isWifiOpen();

    // 获取mac地址
    String getWifiMacAddr();

    // 是否存在wifi模块
    boolean hasWiFiModule();

    /**
     * Returns a boolean result. setWifiStatic uses the same five-address argument list as
     * EthernetSettingInterface.setEthernetStatic.
     */
    boolean setWifiEnabled(boolean enable);

    boolean startScan();

    boolean connectToSsid(String ssid);

    boolean getSSIDConnect(String ssid);

    // 是否是DHCP 配置
    boolean isDHCP();

    // 获取IP地址
    String getIPAddress();

    // 获取子网掩码
    String getSubnetMask();

    // 获取网关
    String getGateWay();

    // 获取DNS1
    String getDNS1();

    // 获取DNS2
    String getDNS2();

    // 更新网络状态
    void updateNetworkState();

    // 设置wifi静态地址和DNS
    boolean setWifiStatic(String ipAddress, String gateway, String routeAddress, String dnsAddress, String dns2Address);

    // 设置wifi DHCP配置
    boolean setWifiDHCP();

    // 蓝牙是否打开
    boolean isBluetoothEnabled();

    // 设置蓝牙开关
    boolean setBluetoothEnabled(boolean enable);

    /** 返回蓝牙mac地址 */
    String getBluetoothMacAddress();

    /** 获取WIFI信号强度 **/
    int getAntennal1Rssi();
    /** 获取WIFI信号强度 **/
    int getAntennal2Rssi();
}
