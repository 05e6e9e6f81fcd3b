/*
 * Watches a configured set of packages and restarts them, and launches a second configured set
 * once at startup. The constructor sends a boot broadcast, has UiConfigXmlParse read the config
 * file, copies both name lists into static fields and queues delayed messages on one handler. The
 * handler re-checks the watched list every 5000 ms and restarts the services of any watched
 * package that has no running process; it fires the auto-start launch only once, after 5000 ms.
 * The context and both lists are static, so the static helpers see whatever the latest constructor
 * call stored.
 */
package xbh.platform.middleware.daemonfinger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DaemonService {
    private static Context mContext;
    /**
     * Package names to keep alive. Construction replaces this with a fresh list from
     * UiConfigXmlParse, and isProessRunning reads it on every check.
     */
    private static ArrayList<String> mDeamonApkName = new ArrayList<>();
    private static ArrayList<String> mAutoStartApkName = new ArrayList<>();



    private static final int DAEMON_MSG_TYPE = 0;
    /**
     * Delay in milliseconds between process checks: 5 * 1000 = 5000 ms, so a watched package is
     * restarted at most about 5 s after it stops.
     */
    private static final int DAEMON_MSG_COUNT = 5 * 1000;

    private static final int AUTOSTART_MSG_TYPE = 1;
    /**
     * The auto-start launch waits 5000 ms after construction and is not queued again, so each
     * listed package gets one launch attempt per construction.
     */
    private static final int AUTOSTART_MSG_COUNT = 5 * 1000;

    private boolean isDeamonServiceRunning = false;

    private MyHandler mHandler;

    public DaemonService(Context context) {
        Log.d("DaemonService","onStartCommand~~~~~~~");
        mContext = context;

        // 刚成功开机, 发送boot广播
        mContext.sendBroadcast(new Intent("com.talrarex.android.BOOT_COMPLETED"));

        if (!isDeamonServiceRunning) {
            isDeamonServiceRunning = true;

            // The parse must finish before the two getters run, because they copy whatever the
            // parser's static lists hold. The return value is not checked, so a failed read leaves
            // the parser's lists as they were before.
            UiConfigXmlParse.uiConfigParse(mContext);
            mDeamonApkName = UiConfigXmlParse.getDeamonApkList();
            mAutoStartApkName = UiConfigXmlParse.getAutoStartApkList();

            // The handler is created without an explicit Looper, so it binds to the calling
            // thread's Looper, and this constructor must run on a thread that has one.
            if (mDeamonApkName.size() > 0) {
                mHandler = new MyHandler(this);
                mHandler.sendEmptyMessageDelayed(DAEMON_MSG_TYPE, DAEMON_MSG_COUNT);
                Log.d("mDeamonApkName", "sendEmptyMessageDelayed");
            }
            if (mAutoStartApkName.size() > 0) {
                // Both message types share one handler. When the watch list is empty, the handler
                // is created here instead, so auto-start still works without a watch list.
                if (mHandler == null) {
                    mHandler = new MyHandler(this);
                    mHandler.sendEmptyMessageDelayed(AUTOSTART_MSG_TYPE, AUTOSTART_MSG_COUNT);
                } else {
                    mHandler.sendEmptyMessageDelayed(AUTOSTART_MSG_TYPE, AUTOSTART_MSG_COUNT);
                }
                Log.d("mAutoStartApkName", "sendEmptyMessageDelayed");
            }
        }

    }

    /**
     * Being a static nested class, it holds no implicit reference to DaemonService; message
     * handling uses only the static context and lists.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DaemonService> mWeakReference;

        public MyHandler(DaemonService deamonService) {
            mWeakReference = new WeakReference<DaemonService>(deamonService);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DAEMON_MSG_TYPE:
                    isProessRunning(mContext);
                    // Queuing the message again after each check turns the watch into a loop that
                    // runs every 5000 ms for as long as the handler's thread runs.
                    sendEmptyMessageDelayed(DAEMON_MSG_TYPE, DAEMON_MSG_COUNT);
                    break;
                case AUTOSTART_MSG_TYPE:
                    isAutoStartRunning(mContext);
                    break;
                default:
                    break;
            }
        }
    }

    public static void isProessRunning(Context context) {
        // ActivityManager是一个管理各种服务通用的类
        ArrayList<String> processNameList = new ArrayList<>();
        // Process names come from ActivityManager on API level 20 and below and from
        // ProcessManager on later levels. Either way only the names are kept, for the exact-match
        // contains test below.
        if (Build.VERSION.SDK_INT <= 20) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获取正在运行的进程信息
            List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
            for (int i = 0; i < lists.size(); i++)
                processNameList.add(lists.get(i).processName);
        } else {
            List<ProcessManager.Process> runningProcesses = ProcessManager.getRunningProcesses();
            for (int i = 0; i < runningProcesses.size(); i++)
                processNameList.add(runningProcesses.get(i).name);
        }
        for (int k = 0; k < mDeamonApkName.size(); k++) {
            // A watched name counts as running only if it equals a process name exactly. Names
            // with no branch below are checked, but nothing is started for them.
            if (!processNameList.contains(mDeamonApkName.get(k))) {
                if (mDeamonApkName.get(k).equals("com.lango.flowmenu")) {
                    Log.d("DaemonService", "com.lango.flowmenu  start~~~~~");
                    Intent intent = new Intent("com.lango.flowmenu");
                    // setAction replaces the action passed to the constructor, so the intent
                    // carries the ".Menu" action, and setPackage limits it to that package.
                    intent.setAction("com.lango.flowmenu.Menu");
                    intent.setPackage("com.lango.flowmenu");

                    mContext.startService(intent);
                } else if (mDeamonApkName.get(k).equals("com.talrarex.navisetting")) {
                    Log.d("DaemonService", "com.talrarex.navisetting  start~~~~~");
                    // One intent is reused for two startService calls. Each call sends the action
                    // set just before it, so the package receives two separate start requests.
                    Intent intent = new Intent();

                    //防止辅助功能服务没有开启
                    intent.setAction("android.accessibilityservice.AccessibilityService");
                    intent.setPackage("com.talrarex.navisetting");
                    mContext.startService(intent);

                    //防止通知监听服务没有开启
                    intent.setAction("android.service.notification.NotificationListenerService");
                    intent.setPackage("com.talrarex.navisetting");
                    mContext.startService(intent);
                }
            }
        }
    }

    public static void isAutoStartRunning(Context context) {

        for (int k = 0; k < mAutoStartApkName.size(); k++) {
            startAppForPackageName(context, mAutoStartApkName.get(k));
        }
    }

    /**
     * Returns silently when the package has no launch intent, for example when it is not installed
     * or has no launcher activity. NEW_TASK is required because the context need not be an
     * Activity.
     */
    public static void startAppForPackageName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
