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

    /** 是否支持第二个热点 (与 Wi-Fi 连接同时工作的热点) */
    boolean isWifi2Support();

    /** 设置并打开第二个热点: 名称, 密码, 加密方式 (WifiConfiguration.KeyMgmt), 信道 */
    boolean enableWifiAp2(String name, String pw, int allowedKeyManagement, int apChannle);

    /** 关闭第二个热点 */
    boolean disableWifiAp2();

    /** 以保存的设置打开第二个热点 */
    boolean openWifiAp2();

    /** 第二个热点的状态 (WifiManager.WIFI_AP_STATE_*) */
    int getWifiAp2State();

    String getWifiAp2SSID();

    String getWifiAp2Password();

    int getWifiAp2AllowedKeyManagement();

    int getWifiAp2apChannle();
}
