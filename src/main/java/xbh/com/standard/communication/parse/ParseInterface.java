package xbh.com.standard.communication.parse;

/**
 * One parser serves both transports, and isUdp tells the implementation which transport the packet
 * came from.
 */
public interface ParseInterface {

    /**
     * 解析通讯数据包的接口，只管解析不管UDP还是TCP
     * @param dataPackage   解析通讯数据包类
     * @param isUdp         是否为UDP通讯包
     */
    void parse(DataPackage dataPackage, boolean isUdp);

}
