package com.talrarex.middleware.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnelor.android.hisysmanager.HiSysManager;
import com.talrarex.platform.api.middleware_interface.IUpgradeStatusListener;
import com.talrarex.platform.api.middleware_interface.SystemUpgradeInterface;

import java.io.File;

public class SystemUpgradeImpl implements SystemUpgradeInterface {
    private static final String TAG = "HisiV600SystemUpgrade";
    public Context mContext;

    public SystemUpgradeImpl(Context context) {
        mContext = context;
    }

    /**
     * 本地更新
     */
    public void localUpgrade(String upgradeFilePath) {
        File upgradeFile = new File(upgradeFilePath);
        // A missing file is only logged; no upgrade call and no broadcast follow.
        if (upgradeFile == null || !upgradeFile.exists()) {
            Log.d(TAG, "upgradeFile does not exist");
            return;
        }

        HiSysManager mUpdManager = new HiSysManager();

        //设置升级包路径
        mUpdManager.upgrade(upgradeFilePath);

        Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
        intent.putExtra("mount_point", upgradeFilePath);
        // Sent through the constructor's context, so that context must be non-null.
        mContext.sendBroadcast(intent);
        Log.d(TAG, "start local upgrade");
    }

    /**
     * 注册升级进度
     */
    public void registerUpgradeListener(IUpgradeStatusListener upgradeStatusIf) {

    }

    /**
     * 升级TP固件
     */
    public void upgradeTouchFw(String usbDev){

    }
}
