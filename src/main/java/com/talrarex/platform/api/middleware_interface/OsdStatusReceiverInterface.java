/*
 * Contract for registering and unregistering the OSD status broadcast receiver as a pair, plus
 * touch-calibration handling that is marked deprecated.
 */
package com.talrarex.platform.api.middleware_interface;

public interface OsdStatusReceiverInterface {


    /**
    * 注册广播
    *
    */
   public  void registerRecvBroadcast();

   /**
    * 注销广播
    *
    */
   public  void unregisterRecvBroadcast();

   /**
    * 处理USB触摸校正事件，由于Android层统一处理，此方法废弃
    * @param calibrationMode true--校正中；false--退出校正状态
    */
   public  void processUsbTouchData(boolean calibrationMode);
}
