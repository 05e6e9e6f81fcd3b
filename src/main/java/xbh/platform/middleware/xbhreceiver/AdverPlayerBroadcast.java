/*
 * Turns broadcast intents into calls on an IMiddleWareBinder: reboot, power off, backlight,
 * setting the clock, screenshots, installing and killing apps, scheduling power-on and switching
 * input source, plus dialogs about touch panel upgrades. onReceive maps each action from Constants
 * to a message code, copies any needed extras into the message's Bundle and sends it to a handler
 * on the main Looper. The handler passes each message to adverPlayerDo, which makes the matching
 * binder call or shows the matching dialog. The two upgrade-related extras are stored in fields
 * before their message is sent, so the later handler step reads them.
 */
package xbh.platform.middleware.xbhreceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import xbh.com.android_standard.utils.TouchPanelConstant;
import xbh.platform.middleware.IMiddleWareBinder;
import xbh.platform.middleware.R;

public class AdverPlayerBroadcast extends BroadcastReceiver {

    private static final String TAG = "AdverPlayerBroadcast";
    private static final String TP_FLAG = "touch";
    /**
     * Binder that carries out every device action. When it is null, adverPlayerDo returns at once,
     * so every message is dropped, the dialog ones included.
     */
    private IMiddleWareBinder imwb;
    private Context mContext;

    public AdverPlayerBroadcast(IMiddleWareBinder imwb, Context context){
        this.imwb = imwb;
        this.mContext = context;
    }

    /**
     * Runs on the main thread through the handler. A RemoteException from any binder call
     * propagates to handleMessage, which logs it, so one failed call does not stop later messages.
     */
    private void adverPlayerDo(Message msg) throws RemoteException{
        if(imwb == null){
            return;
        }
        switch (msg.what) {
            case Constants.MSG_CODE_REBOOT:
                imwb.reboot();
                break;
            case Constants.MSG_CODE_SHUTDOWN:
                imwb.powerOff();
                break;
            case Constants.MSG_CODE_GOTOSLEEP:
                // The backlight is switched only when its current state differs, so repeated sleep
                // or wake requests cause at most one change.
                if (imwb.isBacklightEnable()){
                    imwb.enableBacklight(false);
                }
                break;
            case Constants.MSG_CODE_EXITSLEEP:
                if (!imwb.isBacklightEnable()){
                    imwb.enableBacklight(true);
                }
                break;
            case Constants.MSG_CODE_RTC_TIME_UPDATE:

                Bundle b = msg.getData();
                int year = b.getInt("year");
                int month = b.getInt("month");
                int day = b.getInt("day");
                int hour = b.getInt("hour");
                int minute = b.getInt("minute");
                int second = b.getInt("second");

                Calendar c = Calendar.getInstance();
                // Calendar months start at 0 while the sent month starts at 1, so month 3 becomes
                // index 2. Fields not set here, such as milliseconds, keep the value from the
                // current time.
                c.set(year,month - 1,day,hour,minute,second);
                long nowTime = c.getTimeInMillis();

                // The system time is set first, so setRTCTimeBySystemTime, called next, runs with
                // the new time already in place.
                SystemClock.setCurrentTimeMillis(nowTime);
                //保存时间
                imwb.setRTCTimeBySystemTime();
                break;
            case Constants.MSG_CODE_SCREENCAP:
                Log.d(TAG, "adverPlayerDo: "+imwb);
                // The capture goes to the root of external storage under the fixed file name
                // screenshot.png.
                imwb.screenCaptureGlobal_Path(Environment.getExternalStorageDirectory().getAbsolutePath(),"screenshot.png");
                break;
            case Constants.MSG_CODE_INSTALLAPP://安装第三方应用
                Bundle bInstall = msg.getData();
                String apppath = bInstall.getString("apppath");
                imwb.staticInstallApp(apppath);
                break;
            case Constants.MSG_CODE_KILLAPP://结束应用
                Bundle bKill = msg.getData();
                String packagename = bKill.getString("packagename");
                imwb.killRunningApp(packagename);
                break;
            case Constants.MSG_CODE_SETPOWER_ONOFF://开关机时间
                Bundle bSetPwronff = msg.getData();
                int[] timeon = bSetPwronff.getIntArray("timeon");
                // timeon must hold exactly five ints: year, month, day, hour and minute. An array
                // of any other length is ignored.
                if(timeon !=null && timeon.length == 5){

                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dts = null;
                    try {
                        // The fields are joined into text with seconds fixed at 00 and then parsed
                        // back. The default lenient parser accepts single digits, so a minute of 3
                        // reads like 03, and it rolls values over, so month 13 becomes January of
                        // the next year.
                        dts = sdfs.parse(timeon[0]+"-"+timeon[1]+"-"+timeon[2]+" "+timeon[3]+":"+timeon[4]+":00");

                        Log.d(TAG, "SimpleDateFormat: "+timeon[0]+"-"+timeon[1]+"-"+timeon[2]+" "+timeon[3]+":"+timeon[4]+":00");
                        long powerOnMillits = dts.getTime();
                        long currentTimeMillis = System.currentTimeMillis();

                        Log.d(TAG, "===============powerOnMillits: ============="+powerOnMillits);
                        Log.d(TAG, "===============currentTimeMillis: ==============="+currentTimeMillis);
                        Log.d(TAG, "powerOnLater: "+(int)((powerOnMillits - currentTimeMillis)/1000));
                        // Only a future time schedules power-on, and the delay is in whole
                        // seconds; for example, a target 90500 ms ahead gives powerOnLater(90). A
                        // time already passed is ignored.
                        if(powerOnMillits > currentTimeMillis){
                            imwb.powerOnLater((int)((powerOnMillits - currentTimeMillis)/1000));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case Constants.MSG_CODE_SOURCE_TO_HDMI1:
                // The numeric source ids are passed to the binder unchanged.
                imwb.changeToSource(10);
                break;
            case Constants.MSG_CODE_SOURCE_TO_VGA:
                imwb.changeToSource(6);
                break;
            case Constants.MSG_CODE_SOURCE_TO_AV:
                imwb.changeToSource(3);
                break;
            case Constants.MSG_CODE_SHOW_TPUPGRADE_DIG:
                showMsgDialog();
                break;
            case Constants.MSG_CODE_HIDE_TPUPGRADE_DIG:
                showPowerOffMsgDialog();
                break;
            case Constants.MSG_CODE_TPUPGRADE_ERROR:
                showTpUpgradeError();
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main Looper, so every action and dialog runs on the UI thread, whatever thread
     * delivers the broadcast.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(android.os.Message msg) {
            try {
                Log.d(TAG, "handleMessage: "+msg);
                adverPlayerDo(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
    };

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Set by the last error broadcast that carried errorCode and kept between broadcasts, so an
     * error broadcast without the extra logs the previous code.
     */
    private String errorCode = "";
    private int tpUpgradeCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler == null) return;

        String action = intent.getAction();
        Log.d(TAG, "onReceive: "+action);
        // Each known action becomes one message; unknown actions fall to default and do nothing.
        switch (action) {
            case Constants.ACTION_REBOOT:
                handler.sendEmptyMessage(Constants.MSG_CODE_REBOOT);
                break;

            case Constants.ACTION_SHUTDOWN:
                handler.sendEmptyMessage(Constants.MSG_CODE_SHUTDOWN);
                break;

            case Constants.ACTION_GOTOSLEEP:
                handler.sendEmptyMessage(Constants.MSG_CODE_GOTOSLEEP);
                break;

            case Constants.ACTION_EXITSLEEP:
                handler.sendEmptyMessage(Constants.MSG_CODE_EXITSLEEP);
                break;

            case Constants.ACTION_ROTATION_0:
                handler.sendEmptyMessage(Constants.MSG_CODE_ROTATION_0);
                break;

            case Constants.ACTION_ROTATION_90:
                handler.sendEmptyMessage(Constants.MSG_CODE_ROTATION_90);
                break;

            case Constants.ACTION_ROTATION_180:
                handler.sendEmptyMessage(Constants.MSG_CODE_ROTATION_180);
                break;

            case Constants.ACTION_ROTATION_270:
                handler.sendEmptyMessage(Constants.MSG_CODE_ROTATION_270);
                break;

            case Constants.ACTION_RTC_TIME_UPDATE:
                // All six extras must be present or the update is dropped. The defaults given to
                // getIntExtra apply only when an extra exists with a non-int type.
                if(intent.hasExtra("year")&&intent.hasExtra("month")&&intent.hasExtra("day")&&intent.hasExtra("hour")&&intent.hasExtra("minute")&&intent.hasExtra("second")){
                    // obtainMessage takes a Message from the pool that is already targeted at this
                    // handler.
                    Message m = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("year", intent.getIntExtra("year",2017));
                    b.putInt("month", intent.getIntExtra("month", 1));
                    b.putInt("day", intent.getIntExtra("day", 1));
                    b.putInt("hour", intent.getIntExtra("hour", 0));
                    b.putInt("minute", intent.getIntExtra("minute", 0));
                    b.putInt("second", intent.getIntExtra("second", 0));
                    m.setData(b);
                    m.what = Constants.MSG_CODE_RTC_TIME_UPDATE;
                    handler.sendMessage(m);
                }
                break;

            case Constants.ACTION_SCREENCAP:
                handler.sendEmptyMessage(Constants.MSG_CODE_SCREENCAP);
                break;
            case Constants.ACTION_INSTALLAPP://安装第三方应用
                if(intent.hasExtra("apppath")){
                    Message m = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("apppath",intent.getStringExtra("apppath"));
                    m.setData(b);
                    m.what = Constants.MSG_CODE_INSTALLAPP;
                    handler.sendMessage(m);
                }
                break;
            case Constants.ACTION_KILLAPP://结束应用
                if(intent.hasExtra("packagename")){
                    Message m = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("packagename",intent.getStringExtra("packagename"));
                    m.setData(b);
                    m.what = Constants.MSG_CODE_KILLAPP;
                    handler.sendMessage(m);
                }
                break;

            case Constants.ACTION_SYSTEM_CLICK:
                handler.sendEmptyMessage(Constants.MSG_CODE_SYSTEM_CLICK);
                break;

            case Constants.ACTION_SETPOWER_ONOFF://开关机时间
                if(intent.hasExtra("timeon")){
                    Message m = handler.obtainMessage();
                    Bundle b = new Bundle();

                    // The array is logged and placed in the Bundle; its length is checked only
                    // later, in adverPlayerDo.
                    int[] timeons =  intent.getIntArrayExtra("timeon");
                    for(int i = 0;i < timeons.length;i++){
                        Log.d(TAG, "onReceive: "+timeons[i]);
                    }

                    b.putIntArray("timeon", timeons);
                    m.setData(b);
                    m.what = Constants.MSG_CODE_SETPOWER_ONOFF;
                    handler.sendMessage(m);
                }
                break;

            case Constants.ACTION_SOURCE_TO_HDMI1:
                handler.sendEmptyMessage(Constants.MSG_CODE_SOURCE_TO_HDMI1);
                break;

            case Constants.ACTION_SOURCE_TO_VGA:
                handler.sendEmptyMessage(Constants.MSG_CODE_SOURCE_TO_VGA);
                break;

            case Constants.ACTION_SOURCE_TO_AV:
                handler.sendEmptyMessage(Constants.MSG_CODE_SOURCE_TO_AV);
                break;

            case Constants.ACTION_SHOW_TPUPGRADE_DIG:
                // The count is stored only when the extra is present; otherwise the previous value
                // stays.
                if (intent.hasExtra("tpUpgradeCount")) {
                    tpUpgradeCount = intent.getIntExtra("tpUpgradeCount", 0);
                }
                handler.sendEmptyMessage(Constants.MSG_CODE_SHOW_TPUPGRADE_DIG);
                break;

            case Constants.ACTION_HIDE_TPUPGRADE_DIG:
                handler.sendEmptyMessage(Constants.MSG_CODE_HIDE_TPUPGRADE_DIG);
                break;

            case Constants.ACTION_TPUPGRADE_ERROR:
                if (intent.hasExtra("errorCode")) {
                    errorCode = intent.getStringExtra("errorCode");
                }
                // errorCode is assigned before the message is sent, so showTpUpgradeError, which
                // runs later on the main thread, logs this broadcast's code.
                handler.sendEmptyMessage(Constants.MSG_CODE_TPUPGRADE_ERROR);
                break;

            default:
                break;
        }
    }
    /**
     * Any current dialog is dismissed first, so only one upgrade dialog shows at a time. The new
     * dialog cannot be cancelled by the user, and it uses the system alert window type so it can
     * appear from a non-activity context, which requires the system-alert-window permission.
     */
    private void showMsgDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setMessage(R.string.Tp_upgrade);
        dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Replaces the current dialog with a success message and closes it after 2000 ms.
     */
    private void showPowerOffMsgDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setMessage(mContext.getString(R.string.Tp_upgrade_success));
        dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The runnable reads the dialog field when it runs, so it dismisses whichever
                    // dialog is current 2 s later.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Closes any open dialog and logs the stored error code; no new dialog is shown.
     */
    private void showTpUpgradeError(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        Log.d(TP_FLAG, "[ERROR]showTpUpgradeError: "+errorCode);
        // The post-increment logs the count before it grows, so a count of 0 logs 0 and leaves 1
        // in the shared TouchPanelConstant field.
        Log.d(TP_FLAG, "[ERROR]showTpUpgradeError: start to retry, retry count == " + ( TouchPanelConstant.upgradeRetryCount++));
    }
}
