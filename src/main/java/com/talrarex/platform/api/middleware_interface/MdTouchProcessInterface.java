package com.talrarex.platform.api.middleware_interface;

/**
 * The serial port is chosen at init: type 0 to 3 maps to /dev/ttyS0 to /dev/ttyS3, so type 2 opens
 * /dev/ttyS2. For sendKeyToMCU, types below 100 are numeric QC keys. The cmd bit layout is
 * unsigned, but Java int is signed, so a value with the top bit set arrives negative: 0x80000000
 * is -2147483648. Touch status pairs finger count with direction, for example 330 for two fingers
 * down.
 */
public interface MdTouchProcessInterface {

    /**
     * 初始化MdUsbTouch
     * @param usbDev：usb设备路径
     * @param type：板子上的串口类型，范围从0到3，对应从/dev/ttyS0到/dev/ttyS3
     */
    boolean InitMdUsbTouchProcess(String usbDev, int type);

    /**
     * 获取MCU设备的连接状态
     */
    boolean isMdTouchConnected();

    /**
     * 发送数据给MCU
     * @param msg：要发送的内容
     */
    void sendMsgToMCU(String msg);

    /**
     * 发送按键值给MCU
     * @param type：按键类型 0-99：QC数字key 100以上：QC非数字key
     * @param cmd：key值
     *  * QCkeyCmd 为无符号 int
     *  * struct QcCmdData {
     *  * unsigned int cmdIndex_1 : 3;  // index of CMD1 30
     *  * unsigned int cmdIndex_2 : 3;  // index of CMD1 29
     *  * unsigned int cmdIndex_3 : 3;  // index of CMD1 28
     *  * unsigned int cmdIndex_4 : 3;  // index of CMD1 27
     *  * unsigned int cmdIndex_5 : 3;  // index of CMD1  26
     *  * unsigned int cmdIndex_6 : 3;  // index of CMD1  25
     *  * unsigned int cmdIndex_7 : 3;  // index of CMD1  24
     *  * unsigned int cmdIndex_8 : 3;  // index of CMD1  23
     *  * unsigned int respondType8 : 1; // 1 means respond to mcu with mcu cmd, 0 means respond to pc
     *  * unsigned int cmdIndex_9 : 3; // index of CMD 2  21
     *  * unsigned int cmdIndex_10 : 3; // index of CMD 2  20
     *  * unsigned int cmdIndex_11 : 3; // index of CMD 2 19
     *  * unsigned int cmdIndex_12 : 3; // index of CMD 2 18
     *  * unsigned int cmdIndex_13 : 3; // index of CMD 2 17
     *  * unsigned int cmdIndex_14 : 3; // index of CMD 2 16
     *  * unsigned int isNeedRespond : 1;// 1 means mcu need respond, 0 means mcu not to respond
     *  * unsigned int d2_1 : 2;  //*bit 14,13*
     *  * unsigned int respondType15 : 1; //*bit 12, same as the rule of bit 8 *
     *  * unsigned int cmdIndex_16 : 3; // index of CMD 3  10-8
     *  * unsigned int cmdIndex_17 : 3; // index of CMD 3  7-5
     *  * unsigned int cmdIndex_18 : 3; // index of CMD 3 4-2
     *  * unsigned int cmdIndex_19 : 2; // index of CMD 3 0-1
     *  * } qcData;
     */
    int sendKeyToMCU(int type, int cmd);

    /**
     * 立即获取MCU返回的X坐标
     */
    int getCurrentPointX();

    /**
     * 立即获取MCU返回的y坐标
     */
    int getCurrentPointY();

    /**
     * 立即获取MCU返回的手指状态
     * @return
     * 0--no finger;300--1finger down;301--1finger up;330--2finger down;331--2finger up
     */
    int getTouchStatus();

    /**
     * 给MCU设置触摸屏事件的上下状态，由于Android层统一处理，此方法废弃
     * @param status
     */
    void setTouchStatus(int status);

    /**
     * 设置触摸屏事件的是否校正中状态
     * @param entry:是否进入校正中状态
     */
    void setTouchCalibrationMode(boolean entry);
}
