/*
 * Copies time between the system clock and the RTC in either direction, and sets an RTC alarm.
 */
package com.talrarex.platform.api.middleware_interface;

public interface RTCTimerInterface {
    public void setRTCAlamTime(int year, int month, int day, int hour, int minute, int second, boolean isAlam);

    public void setSystemTimeByRtcTime();

    public void setRTCTimeBySystemTime();

    public void initSystemTime();
}
