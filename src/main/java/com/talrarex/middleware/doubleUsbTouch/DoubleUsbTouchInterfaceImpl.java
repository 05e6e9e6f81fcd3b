/*
 * Drives a dual-USB touch controller through TouchInterface: setAndroidTouch switches USB1, while
 * setExternalTouch and the source-touch paths switch USB2. Through-zone regions are set and
 * deleted in the controller's 0 to 32767 coordinate space. One lazily created instance runs init
 * at construction. The static isTouchInited flag is set by init and isTouchLibInited and cleared
 * by release, and it gates most calls. updateTouchState decides whether source touch is on from
 * child lock, touch lock, note mode, the current input source and a count of shown views, kept in
 * static fields and system properties. On a KTC kit it also opens or closes the TouchSource.
 */
package com.talrarex.middleware.doubleUsbTouch;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.impl.CusExImpl;
import com.galtalin.touch.TouchSource;
import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.platform.api.middleware_interface.DoubleUsbTouchInterface;

public class DoubleUsbTouchInterfaceImpl implements DoubleUsbTouchInterface {
    private final String TAG = "DUsbTouchInterfaceImpl";
    /**
     * Holds the instance handed out by getDoubleUsbTouchImpl; the public constructor can still
     * make others, and they share every static field below.
     */
    private static DoubleUsbTouchInterfaceImpl mDoubleUsbTouchImpl = null; //单例

    /**
     * Static, so all instances share it; set by init and isTouchLibInited, cleared by release, and
     * checked before most controller calls.
     */
    private static boolean isTouchInited = false;
    private Context mContext = null;

    /**
     * Creates the instance on the first call with that caller's context; later calls return it and
     * ignore their context argument.
     */
    public static DoubleUsbTouchInterfaceImpl getDoubleUsbTouchImpl(Context context) {
        if (mDoubleUsbTouchImpl == null) {
            mDoubleUsbTouchImpl = new DoubleUsbTouchInterfaceImpl(context);
        }
        return mDoubleUsbTouchImpl;
    }

    /**
     * mTouchInterface is a field initializer, which Java runs before this body, so init already
     * sees a non-null interface here.
     */
    public DoubleUsbTouchInterfaceImpl(Context context) {
        mContext = context;
        init();
    }

    /**
     * Returns 0 only when InitSDK succeeds; on a KTC kit where InitSDK fails it still returns -1,
     * yet updateTouchState will work because mTouchSource is set.
     */
    @Override
    public int init() {
        byte[] src01 = "/dev/hidraw-hx0\0".getBytes();

        // The KTC path is used only when the init.svc.touch property equals Ktc_T30. Before
        // TouchSource is constructed, the device node is given to this app's group, which may
        // read and write it beside its owner; other apps may not.
        if (KTC_TOUCH_SVC_NAME.equals(SystemProperties.get("init.svc.touch", "none"))) {
            Log.i(TAG, "init: KTC Touch Kits");
            CusExImpl.getInstance().cus_set_extra_shellexcute("su");
            CusExImpl.getInstance().cus_set_extra_shellexcute("chgrp " + Process.myUid() + " /dev/ktc_touch");
            CusExImpl.getInstance().cus_set_extra_shellexcute("chmod 660 /dev/ktc_touch");
            CusExImpl.getInstance().cus_set_extra_shellexcute("exit");
            // Kept in a static field; a non-null value is what lets updateTouchState run without
            // the SDK and makes sourceTouchOnOff also open or close the KTC touch.
            mTouchSource = new TouchSource();
        }

        if (null != src01) {

            //连接触摸的设备节点操作
            if (null != mTouchInterface) {
                Log.i(TAG, "InitSDK: ~~~~~~~~~~~~");
                isTouchInited = mTouchInterface.InitSDK();
                Log.i(TAG, "init: isTouchInited = " + isTouchInited);
                if (isTouchInited) {
                    // Records success in the sys.touchlib.inited property; no shown path sets it
                    // back to false, release included.
                    SystemProperties.set("sys.touchlib.inited", "true");
                    Log.i(TAG, "init: InitSDK  OK");
                } else {
                    if (null != mTouchSource) {
                        Log.i(TAG, "init: Open KTC SDK OK");
                    } else {
                        Log.e(TAG, "init: InitSDK failed !!!");
                    }
                }
            } else {
                Log.e(TAG, "InitSDK failed!!!!  mTouchDataNode is null");
            }

            // Set whenever this block runs, whatever InitSDK returned; only isTouchInited reflects
            // SDK success.
            mInited = true;
        } else {
            Log.e(TAG, "init failed!!!!  mTouchDataNode is null");
        }

        return isTouchInited ? 0 : -1;
    }

    /**
     * After this, every method that checks isTouchInited fails until init or isTouchLibInited sets
     * the flag again; mTouchSource stays as it was.
     */
    @Override
    public void release() {
        //释放动作
        if (null != mTouchInterface) {
            mTouchInterface.DeInitSDK();
        }
        isTouchInited = false;
    }

    @Override
    public boolean isTouchLibInited() {
        // Overwrites the shared flag with the SDK's own status, so a true answer here re-enables
        // the gated methods without calling init.
        isTouchInited = mTouchInterface.GetSDKInitStatus();
        Log.i(TAG, "isTouchLibInited: " + isTouchInited);
        return isTouchInited;
    }

    /**
     * State 0 disables USB2 and any other value enables it; the result is 0 once the call is made,
     * whatever SetUsb2Enable returns, and the lock and view state used by updateTouchState is not
     * consulted.
     */
    @Override
    public synchronized int setExternalTouch(int state) {

        int ret = -1;
        Log.d(TAG, "setExternalTouch: state=" + state);

        if (!isTouchInited) {
            Log.e(TAG, "setExternalTouch: error!!!!!  isTouchInited = " + isTouchInited);
            return ret;
        }

        if (null != mTouchInterface) {
            if (state == 0) { // 0-关闭
                mTouchInterface.SetUsb2Enable(false);
            } else {
                mTouchInterface.SetUsb2Enable(true);
            }
            ret = 0;

        }
        return ret;
    }

    /**
     * Same as setExternalTouch but for USB1; mAndroidTouchState, which getTouchStateByType reports
     * for type 0, is not changed here.
     */
    @Override
    public synchronized int setAndroidTouch(int state) {
        int ret = -1;
        Log.d(TAG, "setAndroidTouch: state = " + state);
        if (!isTouchInited) {
            Log.e(TAG, "setAndroidTouch: error!!!!!  isTouchInited = " + isTouchInited);
            return ret;
        }

        if (null != mTouchInterface) {
            if (state == 0) { // 0-关闭
                mTouchInterface.SetUsb1Enable(false);
            } else {
                mTouchInterface.SetUsb1Enable(true);
            }
            ret = 0;

        }
        return ret;
    }

    /**
     * Takes a rectangle in 3840x2160 screen pixels and sets it as non-through region id in the
     * controller's 0 to 32767 range.
     */
    @Override
    public int AddThroughZoom(int id, int left, int top, int right, int bottom) {
        int ret = -1;
        Log.d(TAG, "AddThroughZoom: id:" + id + "(" + left + "," + top + ")" + "(" + right + "," + bottom + ")");
        // Example: left 1920 becomes (int)(1920 * 32767 / 3840.0) = (int)16383.5 = 16383. Only the
        // lower bounds of left and top and the upper bounds of right and bottom are checked.
        double WidthRatio_USB = 32767 / 3840.0;
        double HeightRatio_USB = 32767 / 2160.0;

        //参数有效性校验
        if (left < 0 || top < 0 || right > 3840 || bottom > 2160 || id < 0) {
            Log.e(TAG, "AddThroughZoom: param is invalid");
            return ret;
        }

        // Parameters are validated before the init check, so an out-of-range call logs the
        // parameter error even when the SDK is down.
        if (!isTouchInited) {
            Log.e(TAG, "AddThroughZoom: isTouchInited = " + isTouchInited);
            return ret;
        }
        //范围转换
        left = (int) (left * WidthRatio_USB);
        top = (int) (top * HeightRatio_USB);
        right = (int) (right * WidthRatio_USB);
        bottom = (int) (bottom * HeightRatio_USB);
        Log.i(TAG, "AddThroughZoom: touch pos: " + "(" + left + "," + top + ")" + " (" + right + "," + bottom + ")");
        if (null != mTouchInterface) {
            // Any result other than -1 comes from SetNonThroughRegion itself.
            ret = mTouchInterface.SetNonThroughRegion(id, left, top, right, bottom);
        }

        return ret;
    }

    /**
     * Like deleteThroughZoom but unsynchronized and with no return value, so the caller cannot
     * learn whether the deletion took.
     */
    @Override
    public void DelThroughZoom(int id) {

        Log.d(TAG, "DelThroughZoom: id=" + id);

        if (!isTouchInited) {
            Log.e(TAG, "DelThroughZoom: error!!! isTouchInited = " + isTouchInited);
            return;
        }
        if (id < 0) {
            Log.e(TAG, "DelThroughZoom: id < 0 !!!!!");
            return;
        }

        if (null != mTouchInterface) {
            mTouchInterface.DeleteNonThroughRegion(id);
        }

    }

    /**
     * Same scaling and checks as AddThroughZoom, but synchronized with the other state-changing
     * calls and logging the SDK result.
     */
    @Override
    public synchronized int setThroughZoom(int id, int left, int top, int right, int bottom) {

        int ret = -1;
        Log.d(TAG, "setThroughZoom: id:" + id + "(" + left + "," + top + ")" + "(" + right + "," + bottom + ")");
        double WidthRatio_USB = 32767 / 3840.0;
        double HeightRatio_USB = 32767 / 2160.0;

        //参数有效性校验
        if (left < 0 || top < 0 || right > 3840 || bottom > 2160 || id < 0) {
            Log.e(TAG, "setThroughZoom: param is invalid");
            return ret;
        }

        if (!isTouchInited) {
            Log.e(TAG, "setThroughZoom: isTouchInited = " + isTouchInited);
            return ret;
        }
        //范围转换
        left = (int) (left * WidthRatio_USB);
        top = (int) (top * HeightRatio_USB);
        right = (int) (right * WidthRatio_USB);
        bottom = (int) (bottom * HeightRatio_USB);
        Log.i(TAG, "setThroughZoom: touch pos: " + "(" + left + "," + top + ")" + " (" + right + "," + bottom + ")");
        if (null != mTouchInterface) {
            ret = mTouchInterface.SetNonThroughRegion(id, left, top, right, bottom);
            Log.i(TAG, "setThroughZoom:  SetNonThroughRegion return: " + ret);
        }
        Log.i(TAG, "setThroughZoom:     id = " + id + " , ret = " + ret);
        return ret;
    }

    /**
     * Checks init before the id, so an uninitialized call with a negative id logs the init error;
     * either failed check returns -1.
     */
    @Override
    public synchronized int deleteThroughZoom(int id) {
        int ret = -1;
        Log.d(TAG, "deleteThroughZoom: id=" + id);

        if (!isTouchInited) {
            Log.e(TAG, "deleteThroughZoom: error!!! isTouchInited = " + isTouchInited);
            return ret;
        }
        if (id < 0) {
            Log.e(TAG, "deleteThroughZoom: id < 0 !!!!!");
            return ret;
        }

        if (null != mTouchInterface) {
            ret = mTouchInterface.DeleteNonThroughRegion(id);
            Log.i(TAG, "deleteThroughZoom:  DeleteNonThroughRegion return: " + ret);
        }
        Log.i(TAG, "deleteThroughZoom:  id = " + id + " , ret = " + ret);
        return ret;
    }

    /**
     * Unlike the region and USB calls, this does not check isTouchInited; it forwards mode and key
     * whenever mTouchInterface exists.
     */
    @Override
    public boolean SendKeyBoardCmd(byte mode, byte key) {
        Log.i(TAG, "SendKeyBoardCmd: Mode " + mode + ", key = " + key);
        boolean bRet = false;

        if (null != mTouchInterface) {
            bRet = mTouchInterface.SendKeyBoardCmd(mode, key);
            Log.i(TAG, "SendKeyBoardCmd:  bRet = " + bRet);
        } else {
            Log.i(TAG, "SendKeyBoardCmd: mTouchInterface is null !!!!!");
        }
        return bRet;
    }

    /**
     * Set only by init on a KTC kit; static, so it outlives instances and release.
     */
    private static TouchSource mTouchSource = null;
    //KTC触摸的SVC服务名称
    private static final String KTC_TOUCH_SVC_NAME = "Ktc_T30";

    //组件当前状态
    private boolean mInited = false;

    //操作接口
    private TouchInterface mTouchInterface = new TouchInterface();

    // ANDROID_NOTE:触摸黑板模式
    private static boolean isAndroidNoteMode = false;
    //viewCount 表示显示的view的数量
    private static int viewCount = 0;
    //Android触摸状态，默认开启
    private static int mAndroidTouchState = 1;
    //PC触摸状态，默认开启
    private static int mSourceTouchState = 1;
    /**
     * Read only by enableSourceTouch, where true blocks enabling source touch.
     */
    private static boolean isPressMovableMenu = false;
    // 防误碰，子模式下禁用源端触摸
    private static boolean mNeedDisablePcTouch = false;
    //默认解锁状态
    private static boolean mIsChildLock = false;
    /**
     * mIsChildLock and this field mirror the persist.product.childLock and sys.product.touchLock
     * properties; they are refreshed at the start of each updateTouchState call and updated when
     * that call changes a lock.
     */
    private static boolean mIsTouchLock = false;
    private static int mTouchState;

    /**
     * Types: 1 switches input source (value 0 to 16), 2 shows or hides a view (0 or 1), 3 leaves
     * or enters ANDROID_NOTE mode (0 or 1), 4 toggles touch lock and 5 toggles child lock,
     * ignoring value. Returns false when a request is rejected and true once it is handled. Paths
     * that do not return early end by recomputing whether source touch should be on.
     */
    @Override
    public synchronized boolean updateTouchState(int type, int value) {
        Log.i(TAG, "updateTouchState: type = " + type + ",value = " + value);
        //触摸模组未初始化
        if (!isTouchInited && null == mTouchSource) {
            Log.e(TAG, "updateTouchState: out, error!!! isTouchInited = " + isTouchInited);
            return false;
        }
        if (type < 1 || type > 5) {
            Log.e(TAG, "updateTouchState: out, type is invalid !!!");
            return false;
        }

        if (type == 1) {
            if (value < 0 || value > 16) {
                Log.e(TAG, "updateTouchState: out, switch source , but value is invalid !!! = " + value);
                return false;
            }
        } else if (type == 2 || type == 3) {
            if (value != 0 && value != 1) {
                Log.e(TAG, "updateTouchState: out, VIEW_SHOW_HIDE or VIEW_PRESS_RELEASE , but value not be 0 or 1");
                return false;
            }
        }

        // The properties, not the static fields, decide the lock state, so a change made to them
        // elsewhere is picked up on the next call.
        boolean isChildLock = SystemProperties.getBoolean("persist.product.childLock", false);
        Log.i(TAG, "updateTouchState: isChildLock = " + isChildLock);
        boolean isTouchLock = SystemProperties.getBoolean("sys.product.touchLock", false);
        Log.i(TAG, "updateTouchState: isTouchLock = " + isTouchLock);
        mIsChildLock = isChildLock;
        mIsTouchLock = isTouchLock;

        // While child locked, only type 5 (leave) and types 2 and 3 get through; leaving does not
        // return, so the code below recomputes source touch with mIsChildLock now false.
        if (isChildLock) {
            if (type == 5) {
                Log.i(TAG, "updateTouchState: exit Child Lock");
                mAndroidTouchState = 1;
                Intent intent = new Intent("com.talrarex.action.CHILD_LOCK_STATE_CHANGE");
                intent.putExtra("state", 0);
                mContext.sendBroadcast(intent);
                SystemProperties.set("persist.product.childLock", "false");
                mIsChildLock = false;
            } else if (type == 2 || type == 3) {
                //继续执行后续步骤
            } else {
                Log.i(TAG, "updateTouchState: out, current is child lock");
                return false;
            }
        } else {
            // Entering child lock turns source touch off, records Android touch as off, broadcasts
            // state 1, persists the lock and returns without the recomputation below.
            if (type == 5) {
                Log.i(TAG, "updateTouchState: enter Child Lock, disbale Android touch and source touch, out");
                mAndroidTouchState = 0;
                sourceTouchOnOff(false);
                Intent intent = new Intent("com.talrarex.action.CHILD_LOCK_STATE_CHANGE");
                intent.putExtra("state", 1);
                mContext.sendBroadcast(intent);
                SystemProperties.set("persist.product.childLock", "true");
                mIsChildLock = true;
                return true;
            } else if (isTouchLock) {
                if (type == 4) {
                    SystemProperties.set("sys.product.touchLock", "false");
                    mAndroidTouchState = 1;
                    Log.i(TAG, "updateTouchState: unlock touch ");
                    mIsTouchLock = false;
                } else if (type == 5) {
                    Log.i(TAG, "updateTouchState: enter Child Lock, disbale Android touch and source touch, out");
                    SystemProperties.set("sys.product.touchLock", "false");
                    Intent intent = new Intent("com.talrarex.action.CHILD_LOCK_STATE_CHANGE");
                    intent.putExtra("state", 1);
                    mContext.sendBroadcast(intent);
                    SystemProperties.set("persist.product.childLock", "true");
                    mIsTouchLock = false;
                    mIsChildLock = true;
                    return true;
                } else if (type == 2 || type == 3) {
                    //当前是触摸锁状态，继续执行后续步骤
                } else {
                    Log.i(TAG, "updateTouchState: out, current is Touch lock");
                    return false;
                }
            } else {
                // With no lock held, type 4 locks, turns source touch off and returns; types 1 to
                // 3 continue.
                if (type == 4) {
                    Log.i(TAG, "updateTouchState: lock Android touch and source touch, out");
                    SystemProperties.set("sys.product.touchLock", "true");
                    mAndroidTouchState = 0;
                    sourceTouchOnOff(false);
                    mIsTouchLock = true;
                    return true;
                }
            }
        }

        //考虑了ANDROID_NOTE模式的配置
        if (type == 3) {
            Log.i(TAG, "updateTouchState: isAndroidNoteMode = " + isAndroidNoteMode);
            // Entering the mode switches source touch off and returns, while leaving falls through
            // so source touch can come back. A repeated value, such as 1 while already in the
            // mode, changes nothing here, and the recompute below keeps source touch off.
            if (isAndroidNoteMode && value == 0) {
                //退出ANDROID_NOTE模式
                isAndroidNoteMode = false;
                SystemProperties.set("sys.product.androidNoteMode", "false");
                Log.i(TAG, "updateTouchState: exit  ANDROID_NOTE");
            } else if (!isAndroidNoteMode && value == 1) {
                isAndroidNoteMode = true;
                SystemProperties.set("sys.product.androidNoteMode", "true");
                Log.i(TAG, "updateTouchState: enter  ANDROID_NOTE, PC touch off, out");
                sourceTouchOnOff(false);
                return true;
            }
        }

        // Source touch can only be wanted while the TV player is shown; otherwise
        // mNeedDisablePcTouch is forced true below.
        boolean isInTvPlayer = SystemProperties.getBoolean("sys.tvplayer.shown", false);
        Log.i(TAG, "updateTouchState: isInTvPlayer = " + isInTvPlayer);
        if (isInTvPlayer) {// 源端判断
            // A type 1 switch to source 0, 2, 3, 8 or 16 turns source touch off and returns at
            // once, so viewCount is neither updated nor consulted; any other source clears the
            // flag and continues.
            if (type == 1) {
                Log.i(TAG, "updateTouchState: SWITCH_SOURCE to " + value);
                // 这些信号源不支持触摸
                if (value == 0 || value == 3 || value == 2 ||
                        value == 8 || value == 16) {
                    mNeedDisablePcTouch = true;
                    Log.i(TAG, "updateTouchState: out, enter no support touch source or return Android, pc touch off");
                    sourceTouchOnOff(false);
                    return true;
                } else {
                    mNeedDisablePcTouch = false;
                }

            } else {
                // Other request types use the source SourceManagerImpl currently reports, tested
                // against the same five ids.
                int curSourceId = SourceManagerImpl.getSourceManagerImpl(mContext).getCurSourceId();
                Log.i(TAG, "updateTouchState: currentSourceId = " + curSourceId);
                if (curSourceId == 0 || curSourceId == 3 || curSourceId == 2 ||
                        curSourceId == 8 || curSourceId == 16) {
                    mNeedDisablePcTouch = true;
                } else {
                    mNeedDisablePcTouch = false;
                }
            }
            Log.i(TAG, "updateTouchState: mNeedDisablePcTouch = " + mNeedDisablePcTouch);
        } else {
            mNeedDisablePcTouch = true;
            Log.i(TAG, "updateTouchState:  mNeedDisablePcTouch = " + mNeedDisablePcTouch);
        }

        Log.i(TAG, "updateTouchState: viewCount = " + viewCount);
        // Each show adds one and each hide subtracts one, so overlapping views keep source touch
        // off until the last one hides.
        if (type == 2) {
            Log.i(TAG, "updateTouchState: VIEW_SHOW_HIDE(" + value + ")");
            if (value == 1) {// 1-为true表示显示view
                viewCount++;
            } else {
                viewCount--;
            }
        }

        // An unmatched hide can push the count negative. Example: count 0, hide gives -1, reset to
        // 0, so a later show brings it to 1 rather than 0.
        if (viewCount < 0) {
            Log.e(TAG, "updateTouchState:  !!!!!!!  viewCount = " + viewCount + ", viewCount ==> " + 0);
            viewCount = 0;
        }
        Log.i(TAG, "updateTouchState: viewCount = " + viewCount);
        if (viewCount == 0) {// 没有View显示才开启PC触摸功能
            Log.i(TAG, "updateTouchState: no view shown, backlight is on ");
            // Source touch goes on only when all four blockers are clear. For example, with no
            // view shown in the TV player on source 5 and no lock or note mode, it turns on.
            if (!mNeedDisablePcTouch && !isAndroidNoteMode && !mIsChildLock && !mIsTouchLock) {
                Log.i(TAG, "updateTouchState: PC touch On");
                sourceTouchOnOff(true);
            } else {
                Log.i(TAG, "updateTouchState: PC touch off,  mNeedDisablePcTouch =" + mNeedDisablePcTouch
                        + ",isAndroidNoteMode = " + isAndroidNoteMode + ", mIsChildLock = " + mIsChildLock + ", mIsTouchLock = " + mIsTouchLock);
                sourceTouchOnOff(false);
            }
        } else {//有View显示则关闭PC触摸功能
            Log.i(TAG, "updateTouchState: viewCount > 0, PC touch Off");
            sourceTouchOnOff(false);
        }
        return true;
    }

    /**
     * Type 0 gives the cached Android state and 1 whether USB2 sends coordinates. Types 2 and 3
     * read the touch and child lock properties inverted, so 1 means unlocked. Other types give -1.
     */
    @Override
    public synchronized int getTouchStateByType(int type) {
        if (type < 0 || type > 3) {
            Log.e(TAG, "getTouchStateByType: error!!!  type = " + type + ", it must be 0 ~ 3");
            return -1;
        }
        int ret = -1;
        if (type == 0) {
            ret = mAndroidTouchState;
        } else if (type == 1) {
            ret = mTouchInterface.GetUsb2SendCoordEn() ? 1 : 0;
        } else if (type == 2) {
            ret = SystemProperties.getBoolean("sys.product.touchLock", false) ? 0 : 1;
        } else if (type == 3) {
            ret = SystemProperties.getBoolean("persist.product.childLock", false) ? 0 : 1;
        }

        Log.i(TAG, "getTouchStateByType: type = " + type + ", touch state = " + ret);
        return ret;
    }

    /**
     * Switches USB2 and, on a KTC kit, opens or closes TouchSource and then queries its status;
     * the return value is SetUsb2Enable's alone.
     */
    private boolean sourceTouchOnOff(boolean isOn) {
        boolean ret = false;
        if (null != mTouchInterface) {
            ret = mTouchInterface.SetUsb2Enable(isOn);
            Log.i(TAG, "sourceTouchOnOff: SetUsb2Enable , return: " + ret);
            if (null != mTouchSource) {
                if (isOn) {
                    mTouchSource.openTouch();
                    mTouchSource.getstatus();
                } else {
                    mTouchSource.closeTouch();
                    mTouchSource.getstatus();
                }
            }
        }
        Log.i(TAG, "sourceTouchOnOff: isOn = " + isOn + ", ret = " + ret);
        return ret;
    }

    /**
     * USB1 counterpart of sourceTouchOnOff, with no KTC step.
     */
    private boolean androidTouchOnOff(boolean isOn) {
        boolean ret = false;
        if (null != mTouchInterface) {
            ret = mTouchInterface.SetUsb1Enable(isOn);
            Log.i(TAG, "androidTouchOnOff: SetUsb1Enable return: " + ret);
        }
        Log.i(TAG, "androidTouchOnOff: isOn = " + isOn + ",ret = " + ret);
        return ret;
    }

    /**
     * Enabling is refused, returning false, while the movable-menu flag, child lock, touch lock or
     * note mode is set; disabling is always forwarded.
     */
    private boolean enableSourceTouch(boolean isOn) {
        if (isOn) {
            if (!isPressMovableMenu && !mIsChildLock && !mIsTouchLock && !isAndroidNoteMode) {
                return mTouchInterface.SetUsb2Enable(true);
            } else {
                Log.e(TAG, "setTouchStateOfSource: can't enable touch of source now!!!");
            }
        } else {
            return mTouchInterface.SetUsb2Enable(false);
        }
        return false;
    }

}
