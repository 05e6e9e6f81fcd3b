/*
 * Tracks which of eight on-screen overlays are showing, using broadcasts that each carry a boolean
 * "show" extra, and switches USB touch data off and on from that state. The constructor registers
 * the inner receiver. A static flag and a static reference allow only one registration across all
 * instances, so a later instance neither registers nor receives updates until the registered one
 * is unregistered and it registers again. Each broadcast updates one overlay flag and marks a
 * recheck. The recheck stops touch data while any overlay is up, or starts it once all are down,
 * depending on the current source id.
 */
package com.talrarex.middleware.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.OsdStatusReceiverInterface;

public class OsdStatusReceiverImpl implements OsdStatusReceiverInterface {

    private Context mContext;
    private OsdStatusRecv mOsdStatusRecv;
    private static final String TAG = "OsdStatusReceiverImpl";
    private static final String LOG = "window";
    /**
     * This flag is static, so every instance shares it. It is set in registerRecvBroadcast and
     * cleared in unregisterRecvBroadcast.
     */
    private static boolean registerFlag = false;
    /** The instance whose receiver is registered while registerFlag is set. */
    private static OsdStatusReceiverImpl registered;
    /**
     * Any recognised action sets this flag during onReceive, and it is cleared once the recheck
     * has run, so the recheck happens once per matching broadcast.
     */
    private boolean mCheckTP = false;
    /**
     * Each of these flags mirrors the last "show" value received for its overlay. All start false
     * and return to false on unregister.
     */
    private boolean isLockViewShow = false;
    private boolean isSourceConnectViewShow = false;
    private boolean isSourceSelectViewShow = false;
    private boolean isOtaViewShow = false;
    private boolean isAnnotationShow = false;
    private boolean isUsbViewShow = false;
    private boolean isLeftNavigationSettingViewShow = false;
    private boolean isRightNavigationSettingViewShow = false;

    public OsdStatusReceiverImpl(Context context) {
        mContext = context;
        mOsdStatusRecv = new OsdStatusRecv();

        // Registering here means a new instance starts listening at once, unless another instance
        // already holds the registration.
        registerRecvBroadcast();
    }

    @Override
    public void registerRecvBroadcast() {
        // The filter is built only when nothing is registered; repeated calls are ignored, so the
        // receiver is never registered twice.
        if(registerFlag == false){
            registerFlag = true;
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
            // The receiver is registered on this instance's context and must be unregistered
            // through that same context, which is why the registered instance is kept.
            mContext.registerReceiver(mOsdStatusRecv, intentFilter);
        }
    }

    @Override
    public void unregisterRecvBroadcast() {
        // The flag keeps unregisterReceiver from being called when nothing is registered, since
        // that call throws; the receiver unregistered is the one registered, whichever instance
        // did it. This instance's view states are reset either way.
        if(registerFlag == true) {
            registerFlag = false;
            registered.mContext.unregisterReceiver(registered.mOsdStatusRecv);
        }
        mCheckTP = false;
        isLockViewShow = false;
        isSourceConnectViewShow = false;
        isSourceSelectViewShow = false;
        isOtaViewShow = false;
        isAnnotationShow = false;
        isUsbViewShow = false;
        isLeftNavigationSettingViewShow = false;
        isRightNavigationSettingViewShow = false;
    }

    @Override
    public void processUsbTouchData(boolean flag) {
    }

    private class OsdStatusRecv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the eight actions tested below, so exactly one block matches
            // each delivered intent.
            String action = intent.getAction();

            if (action.equals("android.intent.action.XBH_LOCK_VIEW_SHOW")) {
                // A missing "show" extra counts as false, which marks the overlay as hidden.
                if (intent.getBooleanExtra("show", false) == true) {
                    isLockViewShow = true;
                } else {
                    isLockViewShow = false;
                }
                Log.d(LOG,"[isLockViewShow]: "+isLockViewShow);
                // Marks that the combined overlay state may have changed and must be acted on
                // below.
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isSourceConnectViewShow = true;
                } else {
                    isSourceConnectViewShow = false;
                }
                Log.d(LOG,"[isSourceConnectViewShow]: "+isSourceConnectViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_SOURCE_SELECT_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isSourceSelectViewShow = true;
                } else {
                    isSourceSelectViewShow = false;
                }
                Log.d(LOG,"[isSourceSelectViewShow]: "+isSourceSelectViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_OTA_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isOtaViewShow = true;
                } else {
                    isOtaViewShow = false;
                }
                Log.d(LOG,"[isOtaViewShow]: "+isOtaViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_ANNOTATION_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isAnnotationShow = true;
                } else {
                    isAnnotationShow = false;
                }
                Log.d(LOG,"[isAnnotationShow]: "+isAnnotationShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_USB_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isUsbViewShow = true;
                } else {
                    isUsbViewShow = false;
                }
                Log.d(LOG,"[isUsbViewShow]: "+isUsbViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_LEFT_NAVIGATION_SETTING_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isLeftNavigationSettingViewShow = true;
                } else {
                    isLeftNavigationSettingViewShow = false;
                }
                Log.d(LOG,"[isLeftNavigationSettingViewShow]: "+isLeftNavigationSettingViewShow);
                mCheckTP = true;
            }

            if (action.equals("android.intent.action.XBH_RIGHT_NAVIGATION_SETTING_VIEW_SHOW")) {
                if (intent.getBooleanExtra("show", false) == true) {
                    isRightNavigationSettingViewShow = true;
                } else {
                    isRightNavigationSettingViewShow = false;
                }
                Log.d(LOG,"[isRightNavigationSettingViewShow]: "+isRightNavigationSettingViewShow);
                mCheckTP = true;
            }

            // Stop USB touch data while any overlay is shown; resume it only when none is shown
            // and the current source is not one of the excluded source ids.
            if (mCheckTP) {
                // Worked case with source id 5: the lock view is shown, so stop is sent. The lock
                // view is then hidden with the rest hidden too, so start is sent. Had the source
                // been 2, nothing would be sent on hide, and touch data would stay stopped.
                if (isLockViewShow || isSourceConnectViewShow || isSourceSelectViewShow || isOtaViewShow || isAnnotationShow || isUsbViewShow ||
                        isLeftNavigationSettingViewShow || isRightNavigationSettingViewShow) {
                    // With source id 16, neither stop nor start is ever sent. Ids 0, 2, 3 and 8
                    // still get stop but never get start.
                    if (HitvManager.getInstance().getSourceManager().getCurSourceId(0) != 16) {
                        setTpStopUsbData();
                    }
                }
                else {
                    if (HitvManager.getInstance().getSourceManager().getCurSourceId(0) != 16) {
                        if (
                                (HitvManager.getInstance().getSourceManager().getCurSourceId(0) != 0) &&
                                        (HitvManager.getInstance().getSourceManager().getCurSourceId(0) != 2) &&
                                        (HitvManager.getInstance().getSourceManager().getCurSourceId(0) != 3) &&
                                        (HitvManager.getInstance().getSourceManager().getCurSourceId(0) != 8)) {
                            setTpStartUsbData();
                        }
                    }
                }
                // Reset so that the next broadcast must set it again before the recheck runs.
                mCheckTP = false;
            }
        }

        private void setTpStopUsbData() {
            try {
                // An unset property reads as "false", so the command is sent unless the property
                // is explicitly set to something else.
                String status = SystemProperties.get("persist.sys.singleUsbTouch","false");
                if("false".equals(status)){
                    // The command is written to /proc/zmsg_proc through the vendor shell call. The
                    // result of the read-back that follows is ignored here.
                    HitvManager.getInstance().getFactory().shellExcute("echo Stop_Usb_Data > /proc/zmsg_proc");
                    HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
                    Log.d(LOG,"[window usb off]");
                }
            }
            catch (Exception e) {
                // Errors are printed and swallowed, so a failed write leaves the overlay flags
                // updated but touch data unchanged.
                e.printStackTrace();
            }
        }

        private void setTpStartUsbData() {
            try {
                String status = SystemProperties.get("persist.sys.singleUsbTouch","false");
                if("false".equals(status)){
                    // Mirrors setTpStopUsbData, with the start command and the same property gate.
                    HitvManager.getInstance().getFactory().shellExcute("echo Start_Usb_Data > /proc/zmsg_proc");
                    HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
                    Log.d(LOG,"[window usb on]");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
