package com.talrarex.platform.api.middleware_interface;

import java.util.List;

/**
 * 网络设置
 */

public interface EthernetSettingInterface {

    /**
     * WifiManagerInterface declares the same signature. A class implementing both interfaces
     * provides this one method for both.
     */
    void updateNetworkState();

    /** 获取网络连接状态 **/
    boolean getEthernetEnable();
    /**设置网络连接状态*/
    void setEthernetEnable(boolean enable);
    /** 获取当前连接ip着哪个网络 **/
    String getEthernetMode();
    /** 获取mac地址  **/
    String getEthernetMacAddr();
    /** setEthernetStatic配置以太网为静态ip模式   **/
    boolean setEthernetStatic(String ipAddress,String gateway,String routeAddress,String dnsAddress,String dns2Address);
    /** setEthernetDHCP配置以太网为DHCP模式   **/
    boolean setEthernetDHCP();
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
    /**getEthernetInfo如果当前IP为以太网则返回以太网信息，包括ip信息，dns信息，网关等*/
    List<String> getEthernetInfo();

    /** PPPoE 拨号: 用户名和密码 */
    void setDialUp(String username, String password);

    String getDialUpUserName();

    String getDialUpUserPwd();

    /** 网线插入状态: 1 插入, 0 未插入 */
    int getEthernetPlugState();

    // 获取代理地址
    String getProxyURL();
    // 获取代理端口
    String getProxyPort();
    // 是否使用代理
    String getUseProxy();
}
