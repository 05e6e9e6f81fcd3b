/*
 * Starts a local system upgrade from a package file and reports its steps to one registered
 * listener. localUpgrade checks the file, notifies the start, passes the path to HiSysManager,
 * then broadcasts a MASTER_CLEAR intent. Status arrives only if registerUpgradeListener was called
 * first, and a later registration replaces the earlier one.
 */
package com.talrarex.middleware.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnelor.android.hisysmanager.HiSysManager;
import com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant;
import com.talrarex.platform.api.middleware_interface.IUpgradeStatusListener;
import com.talrarex.platform.api.middleware_interface.SystemUpgradeInterface;

import java.io.File;

public class SystemUpgradeImpl implements SystemUpgradeInterface {
    private static final String TAG = "HisiV600SystemUpgrade";
    public Context mContext;
    private IUpgradeStatusListener mUpgradeListener;

    public SystemUpgradeImpl(Context context) {
        mContext = context;
    }

    /**
     * 本地更新
     */
    public void localUpgrade(String upgradeFilePath) {
        File upgradeFile = new File(upgradeFilePath);
        // A missing file is only logged and reported; no upgrade call and no broadcast follow.
        if (upgradeFile == null || !upgradeFile.exists()) {
            Log.d(TAG, "upgradeFile does not exist");
            notifyUpgradeStatus(Constant.MSG_TYPE_FILE_NOT_FOUND);
            return;
        }
        // The start is reported before the package is handed to HiSysManager.
        notifyUpgradeStatus(Constant.MSG_TYPE_UPGRADE_START);

        HiSysManager mUpdManager = new HiSysManager();

        //设置升级包路径
        mUpdManager.upgrade(upgradeFilePath);

        // The broadcast goes out after upgrade returns and carries the package path under the
        // mount_point extra.
        Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
        intent.putExtra("mount_point", upgradeFilePath);
        mContext.sendBroadcast(intent);
        Log.d(TAG, "start local upgrade");
    }

    /**
     * 注册升级进度
     */
    public void registerUpgradeListener(IUpgradeStatusListener upgradeStatusIf) {
        // Replaces any earlier listener. Passing null silences notifications, because
        // notifyUpgradeStatus skips a null listener.
        mUpgradeListener = upgradeStatusIf;
    }

    /** Tells the registered listener of a step, with the upgrade's message types (tpupgrade Constant). */
    private void notifyUpgradeStatus(int status) {
        if (mUpgradeListener != null) {
            // Both trailing arguments are always 0 here.
            mUpgradeListener.notifyMessage(status, 0, 0);
        }
    }

    /**
     * 升级TP固件
     */
    public void upgradeTouchFw(String usbDev){

    }
}
