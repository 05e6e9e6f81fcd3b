/*
 * Makes a native touch-panel SDK callable from Java. The static block loads the native library
 * when the class is first initialized. Each method then calls into that library to connect or
 * disconnect, read version and device data, switch coordinate sending per USB port, manage
 * non-through regions and send keyboard commands.
 */
package com.talrarex.middleware.doubleUsbTouch;

public class TouchInterface {

    static {
        // Runs once, at class initialization. If the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and none of the native methods below can be used.
        System.loadLibrary("HuaXinSDK-lib");
    }

    public native boolean InitSDK();//初始化sdk 与底层建立连接
    public native boolean DeInitSDK();
    public native int GetMaxPointCount();
    public native int SetNonThroughRegion(int ID, int x1, int y1, int x2, int y2);
    public native int DeleteNonThroughRegion(int ID);
    public native String GetSDKVersion();  //获得应用层软件SDK的版本号
    public native String GetFirmwareVersion();  //获得固件版本。
    public native String GetProductModel(); //返回产品型号
    public native String GetDriverVersion();
    public native int GetDeviceCount(); //获得该产品有几个USB口。
    public native boolean GetUsb1SendCoordEn(); //获取驱动对USB1数据发送使能，TRUE 允许发送数据，FALSE：不允许发送数据
    public native boolean SetUsb1Enable(boolean flag);  //驱动对USB1数据发送使能，true或false
    public native boolean GetUsb2SendCoordEn();
    public native boolean SetUsb2Enable(boolean flag);  //驱动对USB2数据发送使能，true或false
    public native boolean GetSDKInitStatus();   //获取SDK初始化状态，TRUE：已初始化，FALSE：未初始化
    public native String GetFirmwareCheckSum(); //获得固件的校验值(CheckSum)
    public native boolean SendKeyBoardCmd(byte cmdbyte,byte datebyte);


}
