package com.talrarex.platform.api.middleware_interface;

public interface SerialPortServiceInterface {
    //连接话串口
    boolean InitSerialPortService();

    /**
     * Pairs with InitSerialPortService, and both report their result as a boolean.
     */
    boolean CloseSerialPortService();

    boolean getTouchInfo();

    String getFrontUsb1();

    void sendMessage(int arg1, String arg2);

    String getSideUsb1();

    String getFrontUsb2();

    String getSideUsb2();

    /**获取闲置的时长 */
    int getInactivityTimeout();

    /** 是否接有 OPS */
    boolean getOpsDevice();

    void getOpsDeviceType();

    boolean changeAmSystem(int type);

    void sendCmdToOPS(int cmdType, int cmdId);

    /** 向串口 (2 OPS, 3 MCU) 发送消息; isHexString 时消息为十六进制文本 ("0a 1b") */
    boolean sendSerialMessage(int portId, String msg, boolean isHexString);

    /** 触摸穿透区域: id, 左, 上, 右, 下 (3840x2160 的像素) */
    int setThroughZoom(int id, int left, int top, int right, int bottom);

    int deleteThroughZoom(int id);
}
