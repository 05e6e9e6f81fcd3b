// Stand-in for the TV chip SDK (absent here): a time of the board's RTC (GMT; year counted from 1970, month from
// 1, week from Sunday = 0).
package com.selnelor.android.tvapi.vo;

public class CusRtcTime {
    private int year, month, date, week, hour, minute, sec;

    public int getRtcYear() {
        return year;
    }

    public void setRtcYear(int value) {
        year = value;
    }

    public int getRtcMonth() {
        return month;
    }

    public void setRtcMonth(int value) {
        month = value;
    }

    public int getRtcDate() {
        return date;
    }

    public void setRtcDate(int value) {
        date = value;
    }

    public int getRtcWeek() {
        return week;
    }

    public void setRtcWeek(int value) {
        week = value;
    }

    public int getRtcHour() {
        return hour;
    }

    public void setRtcHour(int value) {
        hour = value;
    }

    public int getRtcMinute() {
        return minute;
    }

    public void setRtcMinute(int value) {
        minute = value;
    }

    public int getRtcSec() {
        return sec;
    }

    public void setRtcSec(int value) {
        sec = value;
    }
}
