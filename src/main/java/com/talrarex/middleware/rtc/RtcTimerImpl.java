/*
 * Keeps the Android system clock and the RTC chip in step through Hy8563RtcModuel, treating RTC
 * fields as UTC with years counted from 1970 and months from 1. Construction runs initSystemTime,
 * which builds the module, copies the RTC time into the system clock and clears the alarm. The
 * other methods use that module, so they depend on the constructor having run.
 */
package com.talrarex.middleware.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.selnelor.android.tvapi.vo.CusRtcTime;
import com.talrarex.platform.api.middleware_interface.RTCTimerInterface;

import java.util.Calendar;
import java.util.TimeZone;

public class RtcTimerImpl implements RTCTimerInterface {
	private String TAG = "RtcTimerImpl";

	private Context mContext;
	private Hy8563RtcModuel mHy8563;

	public RtcTimerImpl(Context context) {

		this.mContext = context;
		initSystemTime();
	}

	@Override
	public void initSystemTime() {
		// Must be created before setSystemTimeByRtcTime, which reads through it.
		mHy8563 = new Hy8563RtcModuel();
		setSystemTimeZone(mContext);
		setSystemTimeByRtcTime();
		// All alarm fields are 0 with enable false, so any earlier alarm is turned off on each
		// construction.
		mHy8563.setHY8563RtcAlarmTime(0, 0, 0, 0, false); /*设置定时开机的值*/
	}

	@Override
	public void setSystemTimeByRtcTime() {

		CusRtcTime ctime = mHy8563.getHY8563RtcTime();
		Calendar cal = Calendar.getInstance();

		// This ID yields GMT, so the RTC fields are read as UTC. For example, RTC month 12 becomes
		// Calendar month index 11, and year N becomes 1970 + N.
		cal.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
		cal.set(1970 + ctime.getRtcYear(),
				ctime.getRtcMonth() - 1,
				ctime.getRtcDate(),
				ctime.getRtcHour(),
				ctime.getRtcMinute(),
				ctime.getRtcSec());

		Log.d(TAG, "setSystemTimeByRtcTime timezone:"+TimeZone.getTimeZone("GMT00:00").getID());
		Log.d(TAG, "setSystemTimeByRtcTime timezone:"+TimeZone.getDefault().getID());

		// These get calls also make the Calendar compute the instant while the zone is still GMT;
		// the switch to the default zone below keeps that instant.
		Log.d(TAG, "setSystemTimeByRtcTime year:" + cal.get(Calendar.YEAR));
		Log.d(TAG, "setSystemTimeByRtcTime month:" + cal.get(Calendar.MONTH));
		Log.d(TAG, "setSystemTimeByRtcTime date:" + cal.get(Calendar.DATE));
		Log.d(TAG, "setSystemTimeByRtcTime hour:" + cal.get(Calendar.HOUR_OF_DAY));
		Log.d(TAG, "setSystemTimeByRtcTime minute:" + cal.get(Calendar.MINUTE));
		Log.d(TAG, "setSystemTimeByRtcTime second:" + cal.get(Calendar.SECOND));
		Log.d(TAG, "setSystemTimeByRtcTime dayofweek:" + cal.get(Calendar.DAY_OF_WEEK));

		cal.setTimeZone(TimeZone.getDefault());
		// Sets the system wall clock to the UTC instant; the zone change only affects how the
		// fields would be shown.
		SystemClock.setCurrentTimeMillis(cal.getTimeInMillis());
	}

	@Override
	public void setRTCTimeBySystemTime() {
		CusRtcTime ctime = new CusRtcTime();
		Calendar cal = Calendar.getInstance();

		cal.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
		// Calendar.getInstance already holds the current time, so only the fields are recomputed
		// in GMT.
		cal.getTimeInMillis();

		Log.d(TAG, "setRTCTimeBySystemTime year:" + cal.get(Calendar.YEAR));
		Log.d(TAG, "setRTCTimeBySystemTime month:" + cal.get(Calendar.MONTH));
		Log.d(TAG, "setRTCTimeBySystemTime date:" + cal.get(Calendar.DATE));
		Log.d(TAG, "setRTCTimeBySystemTime hour:" + cal.get(Calendar.HOUR_OF_DAY));
		Log.d(TAG, "setRTCTimeBySystemTime minute:" + cal.get(Calendar.MINUTE));
		Log.d(TAG, "setRTCTimeBySystemTime second:" + cal.get(Calendar.SECOND));
		Log.d(TAG, "setRTCTimeBySystemTime dayofweek:" + cal.get(Calendar.DAY_OF_WEEK));

		ctime.setRtcYear(cal.get(Calendar.YEAR) - 1970);
		ctime.setRtcMonth(cal.get(Calendar.MONTH) + 1);
		ctime.setRtcDate(cal.get(Calendar.DATE));
		ctime.setRtcHour(cal.get(Calendar.HOUR_OF_DAY));
		ctime.setRtcMinute(cal.get(Calendar.MINUTE));
		ctime.setRtcSec(cal.get(Calendar.SECOND));
		// Calendar counts Sunday as 1, so the RTC week counts Sunday as 0; year and month are
		// converted back the same way as on read.
		ctime.setRtcWeek(cal.get(Calendar.DAY_OF_WEEK) - 1);

		mHy8563.setHY8563RtcTime(ctime);
	}

	@Override
	public void setRTCAlamTime(int alarm, int alarmstatus, int hour, int minture, int date, int week, boolean enable) {
		mHy8563.setHY8563RtcAlarmTime(hour, minture, date, week, enable);
	} 

	public void setSystemTimeZone(Context context) {

	}
}
