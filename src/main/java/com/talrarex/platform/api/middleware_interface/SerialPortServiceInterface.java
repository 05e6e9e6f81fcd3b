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
}
