/*
 * Tracks which on-screen overlay views are showing, from show/hide broadcasts, and tells the touch
 * driver to stop or resume forwarding USB touch data. The constructor creates the receiver and
 * registers it at once. A static flag lets only one receiver be registered across all instances,
 * and a static reference keeps that instance so unregistering reaches its context. Each broadcast
 * updates one view flag, then the current input source and the combined flags decide whether a
 * stop command, a start command or nothing is written to a proc entry.
 */
package com.talrarex.middleware.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.platform.api.middleware_interface.TouchSwitchReceiverInterface;

public class TouchSwitchImpl implements TouchSwitchReceiverInterface {
    private static final String TAG = "OsdStatusReceiverImpl";
    private static final String LOG = "window";
    private Context mContext;
    /**
     * The one receiver object for this instance; registration and unregistration both act on it.
     */
    private OsdStatusRecv mOsdStatusRecv;
    /**
     * Static, so it is shared by every instance: while it is set, a later instance's constructor
     * registers nothing and that instance's flags are never updated by broadcasts.
     */
    private static boolean registerFlag = false;
    /** The instance whose receiver is registered while registerFlag is set. */
    private static TouchSwitchImpl registered;

    /**
     * Set by any matching action inside onReceive and cleared at the end of the same call, so it
     * only gates the stop/start decision for that one broadcast.
     */
    private boolean mCheckTP = false;
    /**
     * Each of these flags holds the last "show" extra received for its action, and they start out
     * false, meaning hidden.
     */
    private boolean isLockViewShow = false;
    private boolean isSourceConnectViewShow = false;
    private boolean isSourceSelectViewShow = false;
    private boolean isOtaViewShow = false;
    private boolean isAnnotationShow = false;
    private boolean isUsbViewShow = false;
    private boolean isLeftNavigationSettingViewShow = false;
    private boolean isRightNavigationSettingViewShow = false;
    private boolean isXbhSystemViewShow = false;
    private boolean isNagationBarViewShow = false;
    private boolean isXbhLauncherViewShow = false;

    /**
     * Registration happens here, so building an instance is enough to start receiving broadcasts
     * without a separate call.
     */
    public TouchSwitchImpl(Context context) {
        mContext = context;
        mOsdStatusRecv = new OsdStatusRecv();
        registerRecvBroadcast();
    }

    @Override
    public void registerRecvBroadcast() {
        if (!registerFlag) {
            registerFlag = true;
            // The static reference is set before registering so unregisterRecvBroadcast can remove
            // this receiver even when it is called on another instance.
            registered = this;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.XBH_LOCK_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_SOURCE_SELECT_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_OTA_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_ANNOTATION_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_USB_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_LEFT_NAVIGATION_SETTING_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_RIGHT_NAVIGATION_SETTING_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_NAVIGATION_BAR_ICON_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_SYSTEM_VIEW_SHOW");
            intentFilter.addAction("android.intent.action.XBH_LAUNCHER_VIEW_SHOW");
            // Registers against this instance's context with the eleven actions above; no
            // permission or handler is given.
            mContext.registerReceiver(mOsdStatusRecv, intentFilter);
        }
    }

    @Override
    public void unregisterRecvBroadcast() {
        if (registerFlag) {
            registerFlag = false;
            // Uses the stored instance's context and receiver rather than this one's, because only
            // that pair was actually registered.
            registered.mContext.unregisterReceiver(registered.mOsdStatusRecv);
        }
        
        // These resets touch only this instance's fields, and they run whether or not anything was
        // unregistered.
        mCheckTP = false;
        isLockViewShow = false;
        isSourceConnectViewShow = false;
        isSourceSelectViewShow = false;
        isOtaViewShow = false;
        isAnnotationShow = false;
        isUsbViewShow = false;
        isLeftNavigationSettingViewShow = false;
        isRightNavigationSettingViewShow = false;
        isXbhSystemViewShow = false;
        isNagationBarViewShow = false;
        isXbhLauncherViewShow = false;
    }

    @Override
    public void processUsbTouchData(boolean isConnect) {
    }

    private class OsdStatusRecv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action blocks below are independent ifs rather than an else-if chain; an intent
            // carries a single action, so at most one of them matches.
            String action = intent.getAction();
            if (action.equals("android.intent.action.XBH_LOCK_VIEW_SHOW")) {
                // A missing "show" extra counts as false, so a broadcast without it marks the view
                // hidden.
                if (intent.getBooleanExtra("show", false)) {
                    isLockViewShow = true;
                } else {
                    isLockViewShow = false;
                }
                Log.d(LOG, "[isLockViewShow]: " + isLockViewShow);
                // Marks that a view's state was reported, so the touch decision below runs for
                // this broadcast.
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isSourceConnectViewShow = true;
                } else {
                    isSourceConnectViewShow = false;
                }
                Log.d(LOG, "[isSourceConnectViewShow]: " + isSourceConnectViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_SOURCE_SELECT_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isSourceSelectViewShow = true;
                } else {
                    isSourceSelectViewShow = false;
                }
                Log.d(LOG, "[isSourceSelectViewShow]: " + isSourceSelectViewShow);
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_OTA_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isOtaViewShow = true;
                } else {
                    isOtaViewShow = false;
                }
                Log.d(LOG, "[isOtaViewShow]: " + isOtaViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_ANNOTATION_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isAnnotationShow = true;
                } else {
                    isAnnotationShow = false;
                }
                Log.d(LOG, "[isAnnotationShow]: " + isAnnotationShow);
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_USB_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isUsbViewShow = true;
                } else {
                    isUsbViewShow = false;
                }
                Log.d(LOG, "[isUsbViewShow]: " + isUsbViewShow);
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_LEFT_NAVIGATION_SETTING_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isLeftNavigationSettingViewShow = true;
                } else {
                    isLeftNavigationSettingViewShow = false;
                }
                Log.d(LOG, "[isLeftNavigationSettingViewShow]: " + isLeftNavigationSettingViewShow);
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_RIGHT_NAVIGATION_SETTING_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isRightNavigationSettingViewShow = true;
                } else {
                    isRightNavigationSettingViewShow = false;
                }
                Log.d(LOG, "[isRightNavigationSettingViewShow]: " + isRightNavigationSettingViewShow);
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_NAVIGATION_BAR_ICON_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isNagationBarViewShow = true;
                } else {
                    isNagationBarViewShow = false;
                }
                Log.d(LOG, "[isNagationBarViewShow]: " + isNagationBarViewShow);
                mCheckTP = true;
            }
            
            if (action.equals("android.intent.action.XBH_SYSTEM_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isXbhSystemViewShow = true;
                } else {
                    isXbhSystemViewShow = false;
                }
                Log.d(LOG, "[isXbhSystemViewShow]: " + isXbhSystemViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_LAUNCHER_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false)) {
                    isXbhLauncherViewShow = true;
                } else {
                    isXbhLauncherViewShow = false;
                }
                Log.d(LOG, "[isXbhLauncherViewShow]: " + isXbhLauncherViewShow);
                mCheckTP = true;
            }
            
            // The source is looked up on every broadcast, after the flags are updated, so the
            // decision always uses the current source.
            int curSourceId = SourceManagerImpl.getSourceManagerImpl(mContext).getCurSourceId();
            // Touch forwarding is never switched on source 16
            if (curSourceId == 16) {
                mCheckTP = false;
            }
            
            // Skipped when no action matched or when the source check above cleared the flag.
            if (mCheckTP) {
                // If any view is showing, USB touch is stopped. Example: the lock view is shown
                // while everything else is hidden, so stop is sent. Later the lock view is hidden:
                // on source 5 start is sent, but on source 2 nothing is sent, so the earlier stop
                // stays in effect.
                if (isLockViewShow || isSourceConnectViewShow || isSourceSelectViewShow || isOtaViewShow || isAnnotationShow
                        || isUsbViewShow
                        || isLeftNavigationSettingViewShow || isRightNavigationSettingViewShow || isXbhSystemViewShow
                        || isNagationBarViewShow || isXbhLauncherViewShow) {
                    setTpStopUsbData();
                } else {
                    // USB touch data is not restarted on these sources
                    switch (curSourceId) {
                        case 0:
                        case 2:
                        case 3:
                        case 8:
                            break;
                        default:
                            setTpStartUsbData();
                            break;
                    }
                }
                // Cleared so the next broadcast has to set it again before any command is sent.
                mCheckTP = false;
            }
            
        }
        
        /**
         * Writes Stop_Usb_Data to the proc entry, then reads the entry back through the same shell
         * call.
         */
        private void setTpStopUsbData() {
            try {
                // The default is "false", so an absent property still lets the command through,
                // while any other value, such as "true", skips both shell calls.
                if ("false".equals(SystemProperties.get("persist.sys.singleUsbTouch", "false"))) {
                    HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Stop_Usb_Data > /proc/zmsg_proc");
                    // Reads the proc entry back right after the write; its output is not used
                    // here.
                    HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc"); 
                    Log.d(LOG, "[window usb off]"); 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Mirrors setTpStopUsbData with Start_Usb_Data, under the same property check and the same
         * exception handling.
         */
        private void setTpStartUsbData() {
            try {
                if ("false".equals(SystemProperties.get("persist.sys.singleUsbTouch", "false"))) {
                    HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Start_Usb_Data > /proc/zmsg_proc");
                    HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc");
                    Log.d(LOG, "[window usb on]"); 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
