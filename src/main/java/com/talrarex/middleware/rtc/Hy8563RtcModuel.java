/*
 * Wraps the vendor hym8563 RTC calls: writing the clock, reading it into one reused CusRtcTime,
 * and setting the alarm with the enable flag sent as 1 or 0.
 */
package com.talrarex.middleware.rtc;

import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.CusRtcTime;

public class Hy8563RtcModuel {
	private String TAG = "Hy8563RtcModuel";

	/**
	 * Every getHY8563RtcTime call fills and returns this same object, so a previously returned
	 * value changes on the next read.
	 */
	private CusRtcTime mCusRtcTime = new CusRtcTime();

	public Hy8563RtcModuel() {

	}

	/**
	 * 设置RTC模块相关时间
	 */
	public void setHY8563RtcTime(CusRtcTime rtctime) {
		Log.d(TAG, "setHY8563RtcTime~~~~~~~~~~~~~~~~~~~");
		HitvManager.getInstance().getCusEx().cus_set_hym8563_rtc_time(rtctime);
	}

	/**
	 * 获取HY8563的RTC相关时间
	 *
	 * @return HY8563的RTC时间
	 */

	public CusRtcTime getHY8563RtcTime() {
		Log.d(TAG, "getHY8563RtcTime~~~~~~~~~~~~~~~~~~~");
		HitvManager.getInstance().getCusEx().cus_get_hym8563_rtc_time(mCusRtcTime);
		return mCusRtcTime;
	}

	/**
	 * 设置HY8563的RTC闹钟时间
	 */
	public void setHY8563RtcAlarmTime(int hour, int minute, int dayofmonth, int dayofweek, boolean Enable) {
		HitvManager.getInstance().getCusEx().cus_set_hym8563_rtc_alarm_time(hour, minute, dayofmonth, dayofweek,
				Enable ? 1 : 0);
	}
}
