/*
 * Adapts the upgrade's UI callbacks, which carry a message type and an integer value, onto the
 * four methods of IFirmwareUpdateListener. onChangeUi switches on the Constant message types.
 * Start forwards the value as the byte total, running forwards it as progress, and finish reports
 * success. File-not-found, TP-not-found and failed all report failure. Boot, reboot and
 * show-version reach no callback. The wrapped listener is fixed in the constructor, and a null
 * listener turns every message into a no-op.
 */
package com.selnelor.android.tvapi.function.tpupgrade.common.listener;

import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_FILE_NOT_FOUND;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_REBOOT;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_SHOW_VERSION;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_TP_NOT_FOUND;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_UPGRADE_BOOT;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_UPGRADE_FAILED;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_UPGRADE_FINISH;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_UPGRADE_RUNNING;
import static com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant.MSG_TYPE_UPGRADE_START;

import android.util.Log;

import com.selnelor.android.tvapi.function.tpupgrade.serialport.UsbTouchPanelUpgrade;

public class IFirmwareConvertListener implements UsbTouchPanelUpgrade.UiUpgradeLinstener {
    private IFirmwareUpdateListener firmwareUpdateListener = null;
    private final static String TAG = "IFirmwareConvert";

    public IFirmwareConvertListener(IFirmwareUpdateListener firmwareUpdateListener) {
        this.firmwareUpdateListener = firmwareUpdateListener;
    }

    @Override
    public void onChangeUi(final int msgType, int value) {
        // The check runs before the switch, so a null listener suppresses the log lines as well as
        // the callbacks.
        if (firmwareUpdateListener == null) {
            return;
        }

        switch (msgType) {
            case MSG_TYPE_FILE_NOT_FOUND:
                Log.d(TAG, "msg: MSG_TYPE_FILE_NOT_FOUND");
                // Each failure passes its own message type number as the error string, so
                // file-not-found yields "0", TP-not-found "7" and a failed upgrade "8".
                firmwareUpdateListener.updateFailed(String.valueOf(msgType));
                break;
            case MSG_TYPE_UPGRADE_BOOT:
                Log.d(TAG, "msg: MSG_TYPE_UPGRADE_BOOT");
                break;
            case MSG_TYPE_UPGRADE_START:
                Log.d(TAG, "msg: MSG_TYPE_UPGRADE_START " + "totalBytesToSend: " + value);
                firmwareUpdateListener.updateStarted(value);
                break;
            case MSG_TYPE_UPGRADE_RUNNING:
                // The debug message is the message type, always "3" here, and the value goes in
                // the byteLeftToSend slot; the callback runs before the log line.
                firmwareUpdateListener.updateProgress(String.valueOf(msgType), value);
                Log.d(TAG, "msg: " +
                        "debugMessage:" + msgType + " " +
                        "byteLeftToSend:" + value);
                break;
            case MSG_TYPE_UPGRADE_FINISH:
                Log.d(TAG, "msg: MSG_TYPE_UPGRADE_FINISH");
                firmwareUpdateListener.updateCompletedSuccessfully();
                break;
            case MSG_TYPE_REBOOT:
                Log.d(TAG, "msg: MSG_TYPE_REBOOT");
                break;
            // Show-version messages are dropped without even a log line.
            case MSG_TYPE_SHOW_VERSION:
                break;
            case MSG_TYPE_TP_NOT_FOUND:
                firmwareUpdateListener.updateFailed(String.valueOf(msgType));
                Log.d(TAG, "msg: MSG_TYPE_TP_NOT_FOUND");
                break;
            case MSG_TYPE_UPGRADE_FAILED:
                Log.d(TAG, "msg: MSG_TYPE_UPGRADE_FAILED");
                firmwareUpdateListener.updateFailed(String.valueOf(msgType));
                break;
            // Unknown types are ignored silently, so a new message type needs its own case here to
            // reach the listener.
            default:
                break;
        }
    }
}
