/*
 * Clears app settings and data. clearPackagePreferredActivities drops a package's default-activity
 * choices and its USB defaults for the current user. clearApplicationUserData only queues the name
 * and posts message 2 to PlatformInterface.handler. clearApplicationUserData_UI takes one queued
 * name and asks ActivityManager to clear it, and ClearUserDataObserver reports the result.
 */
package com.talrarex.middleware.cleardata;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbManager;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;

import java.util.LinkedList;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.ClearPackageDataInterface;

public class ClearAppDataImpl implements ClearPackageDataInterface{

    private Context mContext;
    private ClearUserDataObserver mClearUserDataObserver;
    private String mPackageName;
    /**
     * A FIFO queue of names waiting for clearApplicationUserData_UI, guarded by its own monitor
     * because producers and the consumer can run on different threads.
     */
    private final LinkedList<String> mPendingPackages = new LinkedList<>();

    public ClearAppDataImpl(Context context){
        mContext = context;
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        packageManager.clearPackagePreferredActivities(packageName);

        try{
            IBinder b = ServiceManager.getService(Context.USB_SERVICE);
            IUsbManager mUsbManager = IUsbManager.Stub.asInterface(b);
            // Uses UserHandle.myUserId(), so only the calling user's USB defaults are cleared; a
            // RemoteException is printed and ignored.
            mUsbManager.clearDefaults(packageName, UserHandle.myUserId());
        } catch (RemoteException e){
            e.printStackTrace();
        }

    }

    @Override
    public void clearApplicationUserData(String packageName) {
        // The package name is queued before message 2 is posted, because
        // clearApplicationUserData_UI takes one queued name per message.
        synchronized (mPendingPackages) {
            // Keeps the newest name as the fallback used when the queue is empty.
            mPackageName=packageName;
            mPendingPackages.add(packageName);
        }
        Message msg=Message.obtain();
        msg.what=2;
        PlatformInterface.handler.sendMessage(msg);

    }
    @Override
    public void clearApplicationUserData_UI(){
        if(mClearUserDataObserver == null) {
            // One observer is created lazily and reused for every clear request.
            mClearUserDataObserver = new ClearUserDataObserver(mContext);
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName;
        synchronized (mPendingPackages) {
            // Example: after calls for A and B, three UI runs clear A, then B, then B again from
            // the fallback.
            packageName = mPendingPackages.isEmpty() ? mPackageName : mPendingPackages.poll();
        }
        am.clearApplicationUserData(packageName, mClearUserDataObserver);
    }

}
