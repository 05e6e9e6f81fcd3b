/*
 * Singleton that watches app processes through the activity manager and sets the system property
 * persist.ethernet.wifidisguise. It is set to true while one specific package is in the
 * foreground, and to false when that package goes to the background or when init runs. getInstance
 * builds the object once, using double-checked locking on the volatile field. The constructor
 * takes a snapshot of the running processes and registers ProcessObserverImpl. Foreground changes
 * resolve the pid against a fresh process list; process deaths resolve it against the
 * constructor's snapshot.
 */
package com.talrarex.middleware.system;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import com.talrarex.platform.api.middleware_interface.ISystemListener;

import java.util.Iterator;
import java.util.List;

public class MyIProcessObserver {
    private static final String TAG = "platform-system";

    private Context mContext;
    private static volatile MyIProcessObserver instance;
    private ActivityManager manager;
    private PackageManager packageManager;
    /**
     * Raw list of RunningAppProcessInfo. It is filled only in the constructor and read in
     * onProcessDied.
     */
    private List list = null;
    private ISystemListener mISystemListener;

    /**
     * If registration throws RemoteException, the error is logged and the instance still exists,
     * but no callbacks will arrive.
     */
    private MyIProcessObserver(Context context){
        mContext = context;
        manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        list = manager.getRunningAppProcesses();
        packageManager = mContext.getPackageManager();
        IActivityManager am = ActivityManager.getService();
        try {
            am.registerProcessObserver(new ProcessObserverImpl());
        }  catch (RemoteException e){
            Log.d(TAG,"Error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static MyIProcessObserver getInstance(Context context){
        if(instance == null){
            synchronized (MyIProcessObserver.class){
                if(instance == null){
                    instance = new MyIProcessObserver(context);
                }
            }
        }
        return instance;
    }

    /**
     * Binder stub whose callbacks are invoked by the activity manager. Only foreground changes and
     * deaths do any work.
     */
    private class ProcessObserverImpl extends IProcessObserver.Stub{
        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) throws RemoteException {
            Log.d(TAG,">>>>");
            Log.d(TAG,"ActivityManager onForegroundActivitiesChanged");
            Log.d(TAG,"ActivityManager pid:"+ pid+" uid : "+ uid + " foregroundActivities : "+foregroundActivities);
            // Resolves to "" when no installed app owns the pid, so the comparisons below fail and
            // the property is left unchanged.
            String name = getAppName(pid);
            Log.d(TAG, "ActivityManager package name: " + name);
            if(foregroundActivities){
                Log.d(TAG,name+" bring to foreground");
                try {
                    // Compares the process name, so only a process whose name equals that package
                    // name toggles the property. Any exception is caught so it does not leave the
                    // callback.
                    if(name.equals("com.skype.raider")){
                        processVirtualWifi(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                Log.d(TAG,name+" bring to background");
                try {
                    if(name.equals("com.skype.raider")){
                        processVirtualWifi(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // callbacks that SDK 35's IProcessObserver adds; this observer has nothing to do on them
        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
        }

        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName, String processName) {
        }

        @Override
        public void onProcessDied(int pid, int uid) throws RemoteException {
            Log.d(TAG,">>>>");
            Log.d(TAG,"ActivityManager onProcessDied");
            Log.d(TAG,"ActivityManager pid:"+ pid+" uid:"+uid);



            // Processes started after this object was built are absent from the snapshot, so their
            // deaths log an empty name.
            String name = getAppNameFormLastProcessInfo(pid,list);
            Log.d(TAG, "ActivityManager package name: " + name);
            Log.d(TAG,name+" died");
        }
    }

    /**
     * Forces the property to false, clearing a "true" that could persist from an earlier session.
     */
    public void init(){
        Log.d(TAG,"init Process Observer");
        processVirtualWifi(false);
    }

    /**
     * Scans the whole live list without stopping at the first hit, so the last matching entry
     * wins. getApplicationInfo throws NameNotFoundException for non-package names; the catch skips
     * the assignment and processName keeps its previous value.
     */
    private String getAppName(int pID) {
        String processName = "";
        List l = manager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = packageManager;
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // Only processes that resolve to an installed application get a name
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * Same lookup as getAppName, but over a caller-supplied list. A null list yields "" right
     * away.
     */
    private String getAppNameFormLastProcessInfo(int pID,List l) {
        String processName = "";
        if(l == null){
            Log.d(TAG,"Last process info is null");
            return processName;
        }


        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = packageManager;
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }


    /**
     * Writes the string "true" or "false" to a persistent property.
     */
    private void processVirtualWifi(boolean enable){
        if(enable){
            SystemProperties.set("persist.ethernet.wifidisguise","true");
        }else{
            SystemProperties.set("persist.ethernet.wifidisguise","false");
        }

    }

}
