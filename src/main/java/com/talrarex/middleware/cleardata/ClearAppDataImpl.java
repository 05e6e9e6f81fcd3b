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

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.ClearPackageDataInterface;

public class ClearAppDataImpl implements ClearPackageDataInterface{

    private Context mContext;
    private ClearUserDataObserver mClearUserDataObserver;
    private String mPackageName;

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
            mUsbManager.clearDefaults(packageName, UserHandle.myUserId());
        } catch (RemoteException e){
            e.printStackTrace();
        }

    }

    @Override
    public void clearApplicationUserData(String packageName) {
        // The package name is stored before message 2 is posted, because
        // clearApplicationUserData_UI reads it from this field.
        mPackageName=packageName;
        Message msg=Message.obtain();
        msg.what=2;
        PlatformInterface.handler.sendMessage(msg);

    }
    @Override
    public void clearApplicationUserData_UI(){
        // A single observer is created on first use and reused for every clear request.
        if(mClearUserDataObserver == null) {
            mClearUserDataObserver = new ClearUserDataObserver(mContext);
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData(mPackageName, mClearUserDataObserver);
    }

}
