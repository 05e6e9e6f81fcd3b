/*
 * Plain public-field holders for touch-data routing settings. The outer class holds the
 * input-event switch, the postback mode, and each USB port's format and enable flags. The nested
 * constant classes give the int codes named in the field comments. DataTransInfo holds a second
 * set of the same kinds of values under other names.
 */
package com.talrarex.middleware.doubleUsbTouch;

public class TransFormatSet {
    public boolean Driver_InputEvent_En;    //产生输入事件的使能，TRUE:产生，FALSE：不产生
    public int Data_Postback_Mode;        //数据回传模式，0：不回传，1：驱动直接回传，2：上层服务应用程序回传;初始化为：0
    public int USB1_Data_Format;          //发送数据格式，0：不发送，1：鼠标，2：单点触摸，3：多点触摸
    /**
     * Uses the same 0 to 3 codes as USB1_Data_Format, but for the second USB port.
     */
    public int USB2_Data_Format;
    public boolean USB1_Data_En;            //USB1数据发送使能，TRUE允许发送，FALSE不允许发送
    public boolean USB2_Data_En;
    public boolean USB1_TUIO_En;          //USB1 TUIO数据发送使能，TRUE允许发送，FALSE不允许发送
    public boolean USB2_TUIO_En;
    /**
     * 设备触发坐标数据回传模式
     */
    public static class DataPostbackMode {
        public static final int MODE_Not_Postback = 0;
        public static final int MODE_Drv_Postback = 1;
        public static final int MODE_Service_Postback = 2;
    }

    /**
     * 坐标数据上报格式
     */
    public static class DataReportFormat {
        public static final int FM_NotSend = 0;
        public static final int FM_Mouse = 1;
        public static final int FM_SingleTouch = 2;
        public static final int FM_MultiTouch = 3;
    }
    /**
     * Eight fields matching the outer class's settings: boolean enables plus the int postback-mode
     * and format codes. Go by each field's declared type, not its prefix.
     */
    public static class DataTransInfo{
        public boolean m_bCurrInputEn;
        public int m_nCurrPostbackMode;
        public boolean m_nCurrUSB1DataEn;
        public int m_nUSB1DataFM;
        public boolean m_nCurrUSB2DataEn;
        public int m_nUSB2DataFM;
        public boolean m_nCurrUSB1TuioEn;
        public boolean m_nCurrUSB2TuioEn;
    }
}
