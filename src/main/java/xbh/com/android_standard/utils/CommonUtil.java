package xbh.com.android_standard.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonUtil {

    /**
     * Returns the package of the activity in front, or "" when no task is running.
     */
    public static String getTopAppName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}
