/*
 * Bridges the platform touch-panel interface to a shared TouchProcess instance, which the
 * constructor creates and initialises on a serial port chosen from system properties. Most calls
 * are forwarded to that instance, and many of them only run when persist.sys.MDTouch is "true".
 * updateTouchStatus and updateTouchState decide whether touch is enabled by reading lock, overlay
 * and TV-player properties in a fixed priority order. updateTouchState also keeps static counters
 * and flags, such as the shown-view count and note mode, across calls, and uses them to switch the
 * source-side (PC) touch channel on or off.
 */
package com.talrarex.middleware.touchpanel;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.util.Log;

import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.platform.api.middleware_interface.TouchProcessInterface;

public class TouchProcessImpl implements TouchProcessInterface {
    private final String TAG = TouchProcessImpl.class.getSimpleName();
    private static boolean isPressMovableMenu;
    private Context mContext;
    private String mUartPath;
    final int touchUartBaundRate;
    final int mTouchType;
    /**
     * Static, so every instance shares the TouchProcess created by whichever constructor ran last;
     * the constructor leaves it unset when the touch type is neither 1 nor 2, or is 2 with the
     * TouchLib flag set.
     */
    private static TouchProcess mTpProcess ;
    /**
     * Reads the touch type (default 0), UART path (default /dev/ttyAMA3) and baud rate (default
     * 115200) from persistent properties before deciding whether to open the serial link.
     */
    public TouchProcessImpl(Context Context){
        mContext = Context;
        mTouchType = SystemProperties.getInt("persist.product.touchType", 0);
        mUartPath = SystemProperties.get("persist.product.uartTouchPath","/dev/ttyAMA3");
        touchUartBaundRate = SystemProperties.getInt("persist.touchUart.baudrate", 115200);
        Log.i(TAG,"TouchProcessImpl: touchType = "+ mTouchType);
        Log.i(TAG,"TouchProcessImpl: touchUartBaundRate = "+ touchUartBaundRate);
        // Type 2 initialises only when persist.sys.TouchLib is 0, while type 1 always initialises;
        // for example, type 2 with TouchLib=1 creates nothing.
        if (mTouchType == 2) {
            if (SystemProperties.getInt("persist.sys.TouchLib", 0) == 0) {
                Log.i(TAG,"TouchProcessImpl: init TouchProcess");
                mTpProcess = TouchProcess.getInstance();
                InitTouchProcess(mUartPath, touchUartBaundRate);
            }
        } else if (mTouchType == 1) {
            Log.i(TAG,"TouchProcessImpl: init TouchProcess");
            mTpProcess = TouchProcess.getInstance();
            InitTouchProcess(mUartPath,touchUartBaundRate);
        }
    }

    /**
     * The penetration-region calls are passed straight through, with no MDTouch gate and no null
     * check.
     */
    @Override
    public int addPenetrationRegion() {
        return mTpProcess.addPenetrationRegion();
    }

    @Override
    public void removePenetrationRegion(int dwId) {
        mTpProcess.removePenetrationRegion(dwId);
    }

    @Override
    public int setPenetrationRegion(int dwId, int dwLeft, int dwTop, int dwRight,int dwBottom) {
        return mTpProcess.setPenetrationRegion(dwId, dwLeft,dwTop,dwRight,dwBottom);
    }

    @Override
    public void clearPenetrationRegion(int dwLeft, int dwTop, int dwRight,int dwBottom, int dwKey) {
    }

    /**
     * Each MDTouch-gated setter does nothing at all when persist.sys.MDTouch is anything other
     * than the exact string "true".
     */
    @Override
    public void setTouchCalibrationMode(boolean MCU_flag) {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            mTpProcess.setTouchCalibrationMode(MCU_flag);
        }
    }

    @Override
    public void setTouchStatus(int command) {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            mTpProcess.setTouchStatus(command);
        }
    }

    @Override
    public void setPanelSize(int value) {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            mTpProcess.setPanelSize(value);
        }
    }

    /**
     * With the gate off this reports 0, so updateTouchStatus treats the status as neither 1 nor 4
     * and carries on past its early return.
     */
    @Override
    public int getTouchStatus() {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            return mTpProcess.getTouchStatus();
        }
        return 0;
    }

    /**
     * -1 is the sentinel for "gate off" here and in getCurrentPointY, so callers cannot confuse it
     * with a real coordinate of 0.
     */
    @Override
    public int getCurrentPointX() {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            return mTpProcess.getCurrentPointX();
        }
        return -1;
    }

    @Override
    public int getCurrentPointY() {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            return mTpProcess.getCurrentPointY();
        }
        return -1;
    }

    /**
     * The native call reports an int, and only the value 1 counts as connected; any other value,
     * or the gate being off, yields false.
     */
    @Override
    public boolean isMdTouchConnected() {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            if (mTpProcess.isMdTouchConnected() == 1) {
                Log.i(TAG, "isMdTouchConnected: true");
                return true;
            } else {
                Log.i(TAG, "isMdTouchConnected: false");
                return false;
            }
        }
        return false;
    }

    @Override
    public void sendMsgToMCU(String strMsg) {

    }

    /**
     * Returns -1 without contacting the MCU when the MDTouch gate is off; otherwise it returns the
     * native result.
     */
    @Override
    public int sendKeyToMCU(int key, int type) {
        if (SystemProperties.get("persist.sys.MDTouch","false").equals("true")) {
            Log.i(TAG, "sendKeyToMCU: keyCode="+key+",keyStatus="+type);
            return mTpProcess.sendKeyToMCU(key, type);
        }
        return -1;
    }

    /**
     * The string is parsed as hex pairs first, so "0A 1B" is sent as the two bytes 0x0A and 0x1B.
     */
    @Override
    public int sendMessageByUsb(String str, boolean isFactoryFile) {
        Log.i(TAG, "sendMessageByUsb: "+ str);
        byte[] writeMessage = hexStringToBytes(str);
        return mTpProcess.sendMessageByUsb(writeMessage);
    }
    /**
     * Chooses status 0 or 2 and applies it through the gated setTouchStatus, checking the rules in
     * priority order: child lock, current status 1 or 4, backlight, circular-menu movement,
     * TV-player sub-touch value, and finally the overlay flags.
     */
    @Override
    public void updateTouchStatus( ) {
        if (SystemProperties.getBoolean("persist.product.childLock",false)) {
            Log.i(TAG,"updateTouchStatus: childLock is open not update touch status");
            return;
        }
        // Status 1 or 4 is left untouched, so this method never overrides those two states.
        int touchState = getTouchStatus();
        if (touchState == 1 || touchState == 4) {
            Log.i(TAG,"updateTouchStatus: is childLock or disTouch status not update touch status");
            return;
        } else {
            // Backlight defaults to enabled when the property is absent; when it is disabled the
            // final else branch forces status 2.
            if (SystemProperties.getBoolean("sys.backlight.enable", true)) {
                boolean isBigCircularMenuMove = SystemProperties.getBoolean("sys.bigcircularmenu.move", false);
                boolean isSmallCircularMenuMove = SystemProperties.getBoolean("sys.smallcircularmenu.move", false);
                //移动悬浮球,禁用触摸
                if (isBigCircularMenuMove || isSmallCircularMenuMove) {
                    // Every write is preceded by a read, so the status is only sent when it would
                    // actually change.
                    if (getTouchStatus() != 2) {
                        setTouchStatus(2);
                    }
                    return;
                }
                //TvPlayer处于小声源状态时
                boolean isTvPlayerShown = SystemProperties.getBoolean("sys.tvplayer.show",false);
                int bigCircularMenuTvTouchValue = SystemProperties.getInt("sys.bigcirclemenu.sub.tvtouch",0);
                // A non-zero sub-touch value takes precedence over all the overlay checks below;
                // for example, a value of 3 matches no case, so the method returns with the status
                // unchanged.
                if (isTvPlayerShown && bigCircularMenuTvTouchValue != 0 ) {
                    Log.i(TAG,"updateTouchStatus: bigCirclemenuTvTouch:"+bigCircularMenuTvTouchValue+" setTouchStatus:"+0);
                    int touchState1 = getTouchStatus();
                    switch (bigCircularMenuTvTouchValue) {
                        case 1: {
                            if (touchState1 != 2) {
                                setTouchStatus(2);
                            }
                        }
                        break;
                        case 2: {
                            if (touchState1 != 0) {
                                setTouchStatus(0);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                    return;
                }
                boolean isScreenshotShown = SystemProperties.getBoolean("sys.screenshot.show", false);
                boolean isNavbarShown = SystemProperties.getBoolean("sys.navbar.show",false);
                boolean isCalculatorShown = SystemProperties.getBoolean("sys.calculator.show",false);
                boolean isCalendarShown = SystemProperties.getBoolean("sys.calendar.show",false);
                boolean isTimerShown = SystemProperties.getBoolean("sys.timer.show",false);
                boolean istvplayerAndburnShown = SystemProperties.getBoolean("sys.spotlight.show",false);
                boolean shutDownTipDialog = SystemProperties.getBoolean("sys.shutdowntip.show", false);
                boolean isOtaUpdateDialog = SystemProperties.getBoolean("sys.otaui.push.show", false); /*ota推送的Dialog*/
                boolean isOtaDownloadDialog = SystemProperties.getBoolean("sys.otaui.download.show",false); /*ota下载过程的Dialog*/
                boolean isTvPlayerExitDialog = SystemProperties.getBoolean("sys.tvplayerExitDialog.show",false);
                boolean mToolBoxShown = SystemProperties.getBoolean("sys.toolbox.show",false);
                boolean mVolumeDialogShown = SystemProperties.getBoolean("sys.volumeDialog.show",false);
                boolean mToolBarShown = SystemProperties.getBoolean("sys.toolbar.move", false);
                boolean isNeedDisbaleExternalTouch = SystemProperties.getBoolean("sys.needDisable.ExternalTouch", false);
                // Status 0 is chosen only when the TV player is shown, external touch is not
                // flagged for disabling, and none of the thirteen overlay or dialog flags is set;
                // any single flag, such as an open volume dialog, selects 2.
                if(!isNeedDisbaleExternalTouch && isTvPlayerShown && !isScreenshotShown && !isNavbarShown && !isCalculatorShown
                        && !isCalendarShown && !isTimerShown && !istvplayerAndburnShown && !shutDownTipDialog && !isOtaUpdateDialog
                        && !isOtaDownloadDialog && !isTvPlayerExitDialog && !mToolBoxShown && !mVolumeDialogShown && !mToolBarShown){
                    Log.i(TAG,"updateTouchStatus: setTouchStatus:"+0);
                    if (getTouchStatus() != 0) {
                        setTouchStatus(0);
                    }
                } else {
                    Log.i(TAG,"updateTouchStatus: setTouchStatus:"+2);
                    if (getTouchStatus() != 2) {
                        setTouchStatus(2);
                    }
                }
            } else {
                // With the backlight off, touch is forced to status 2 whatever the overlays show.
                if(getTouchStatus() != 2 ){
                    setTouchStatus(2);
                }
            }
        }
    }
    /**
     * updateTouchState reloads both flags from properties on every call, then may flip them when
     * it changes a lock within that same call.
     */
    private boolean mIsChildLock ;
    private boolean mIsTouchLock ;
    private static boolean isAndroidNoteMode;
    /**
     * Starts at 1 and is set to 0 when a child lock or touch lock is entered;
     * getTouchStateByType(0) reports it as is.
     */
    private static int mAndroidTouchState = 1 ;
    private static int mSourceTouchState = 1;
    /**
     * updateTouchState recomputes this on every call: true outside the TV player, or inside it
     * when the source id is 0, 2, 3, 8 or 16.
     */
    private static boolean mNeedDisablePcTouch;
    /**
     * Net number of views shown, raised by type 2 with value 1 and lowered by type 2 with value 0;
     * it is clamped back to 0 if a hide arrives without a matching show.
     */
    private static  int viewCount = 0;
    private static int mTouchState= 0;

    /**
     * Forwards the path and baud rate to TouchProcess.InitProcess and returns false.
     */
    @Override
    public boolean InitTouchProcess(String s, int TouchUartBaudrate) {
        Log.i(TAG, "InitTouchProcess: ");
        mTpProcess.InitProcess(s, TouchUartBaudrate);
        return false;
    }

    /**
     * dwLeft is used as the region id and the other four arguments as two corner points, which are
     * scaled before being passed to setOsdRegion.
     */
    @Override
    public synchronized int  setThroughZoom(int dwLeft, int dwTop, int dwRight, int dwBottom, int dwKey){
        Log.d(TAG, "setThroughZoom: id:"+dwLeft+"("+dwTop+","+dwRight+")("+dwBottom+","+dwKey+")");
        int ret = -1 ;
        // Rejects negative dwLeft, dwTop or dwRight, dwBottom above 3840, and dwKey above 2160;
        // negative dwBottom and dwKey are not rejected.
        if( (dwTop < 0) || (dwRight < 0) || (dwBottom>3840) || (dwKey > 2160) || (dwLeft < 0)){
            Log.e(TAG, "setThroughZoom: param is invalid");
            return ret;
        }
        // X values are scaled by about 8.533 and Y values by about 15.170, then truncated; for
        // example, dwTop=100 gives x1=853 and dwRight=50 gives y1=758.
        int x1 = (int)(dwTop * 8.533072916666667);
        int y1 = (int)(dwRight * 15.169907407407408);
        int x2 = (int)(dwBottom * 8.533072916666667);
        int y2 = (int)(dwKey * 15.169907407407408);
        Log.i(TAG, "setThroughZoom: touch pos: ("+x1+","+y1+") ("+x2+","+y2+")" );
        if (mTpProcess != null) {
            ret = mTpProcess.setOsdRegion(dwLeft, x1, y1, x2, y2);
        } else {
            Log.e(TAG, "setThroughZoom: mTpProcess is null !!!!" );
        }
        Log.i(TAG, "setThroughZoom:     id = "+dwLeft+" , ret = " + ret);
        return ret;
    }

    /**
     * Accepts ids 0 to 9 only, and returns -1 when the id is out of range or no TouchProcess
     * exists.
     */
    @Override
    public synchronized int  deleteThroughZoom(int id){
        Log.d(TAG, "deleteThroughZoom: id="+id);
        int ret = -1;
        if (id < 0 || id > 9) {
            Log.e(TAG, "deleteThroughZoom: error!!!  id should be 0~9 ");
            return ret;
        }
        if (id >= 0 && id <= 9) {
            if(mTpProcess != null) {
                ret = mTpProcess.removeOsdRegion(id);
                Log.i(TAG, "deleteThroughZoom:  removeOsdRegion return: "+ret);
            }
        }
        Log.i(TAG, "deleteThroughZoom:  id = "+ id +" , ret = " + ret);
        return ret;
    }
    /**
     * Type 1 switches the source, 2 shows or hides a view, 3 enters or leaves note mode, 4 toggles
     * touch lock and 5 toggles child lock. After the lock handling, it recomputes whether PC touch
     * is needed and sets the source touch channel.
     */
    @Override
    public synchronized boolean updateTouchState(int type, int value){
        Log.i(TAG, "updateTouchState: type = "+ type +",value = "+value);
        // Type 1 needs a value from 0 to 16, and types 2 and 3 need a value of 0 or 1; values for
        // types 4 and 5 are not checked.
        if (type < 1 || type > 5) {
            Log.e(TAG, "updateTouchState: out, type is invalid !!!" );
            return false;
        }
        if (type == 1 ) {
            if (value < 0 || value > 16){
                Log.e(TAG, "updateTouchState: out, switch source , but value is invalid !!! = " + value );
                return false;
            }
        } else if(type == 2||type == 3 ) {
            if(value != 0 && value != 1 ) {
                Log.e(TAG, "updateTouchState: out, VIEW_SHOW_HIDE or VIEW_PRESS_RELEASE , but value not be 0 or 1" );
                return false;
            }

        }
        boolean isChildLockOpened = SystemProperties.getBoolean("persist.product.childLock", false); //获取是否开启儿童锁
        Log.i(TAG, "updateTouchState: isChildLock = "+ isChildLockOpened);
        boolean isTouchLockOpened = SystemProperties.getBoolean("sys.product.touchLock", false); //获取是否锁定触摸
        Log.i(TAG, "updateTouchState: isTouchLock = "+ isTouchLockOpened);
        mIsChildLock = isChildLockOpened;
        mIsTouchLock = isTouchLockOpened;
        // While child lock is on, only type 5 (which exits the lock and then falls through) and
        // types 2 and 3 continue; every other type returns false.
        if (isChildLockOpened) {
           if (type == 5) {
               Log.i(TAG, "updateTouchState: exit Child Lock");
               mAndroidTouchState = 1;
               Intent intent = new Intent("com.talrarex.action.CHILD_LOCK_STATE_CHANGE");
               intent.putExtra("state", 0);
               mContext.sendBroadcast(intent);
               SystemProperties.set("persist.product.childLock","false");
               mIsChildLock= false;
           }else if (type == 2 || type == 3) {
               //to do nothing
           } else {
               Log.i(TAG, "updateTouchState: out, current is child lock");
               return false;
           }
        } else {
            // Entering child lock turns source touch off, broadcasts state 1, persists the lock
            // and returns at once, skipping the view and TV-player logic below.
            if (type == 5) {
                Log.i(TAG, "updateTouchState: enter Child Lock, disbale Android touch and source touch, out");
                mAndroidTouchState = 0;
                sourceTouchOnOff(false);
                Intent intent = new Intent("com.talrarex.action.CHILD_LOCK_STATE_CHANGE");
                intent.putExtra("state", 1);
                mContext.sendBroadcast(intent);
                SystemProperties.set("persist.product.childLock","true");
                mIsChildLock= true;
                return true;
            }
            // Under touch lock, type 4 unlocks and falls through, type 5 swaps the touch lock for
            // a child lock and returns, and types other than 2 and 3 are refused.
            if (isTouchLockOpened) {
                if (type == 4) {
                    // do unlock touch
                    SystemProperties.set("sys.product.touchLock","false");
                    mAndroidTouchState = 1;
                    Log.i(TAG, "updateTouchState: unlock touch ");
                    mIsTouchLock = false;
                } else if (type == 5) {
                    Log.i(TAG, "updateTouchState: enter Child Lock, disbale Android touch and source touch, out");
                    SystemProperties.set("sys.product.touchLock","false");
                    Intent intent = new Intent("com.talrarex.action.CHILD_LOCK_STATE_CHANGE");
                    intent.putExtra("state", 1);
                    mContext.sendBroadcast(intent);
                    SystemProperties.set("persist.product.childLock","true");
                    mIsTouchLock = false;mIsChildLock= true;

                    return  true;
                } else if (type != 2 && type != 3) {
                    Log.i(TAG, "updateTouchState: out, current is Touch lock");
                    return false;
                }

            } else {
                // With no lock active, type 4 locks touch and turns the source channel off before
                // returning.
                if (type == 4) { //锁定触摸
                    Log.i(TAG, "updateTouchState: lock Android touch and source touch, out");
                    SystemProperties.set("sys.product.touchLock","true");
                    mAndroidTouchState = 0;
                    sourceTouchOnOff(false);
                    mIsTouchLock = true;
                    return  true;
                }
            }

        }
        // Only a real transition counts: entering note mode returns immediately with PC touch off,
        // while leaving it falls through so PC touch can be re-enabled below.
        if (type == 3) {
            Log.i(TAG, "updateTouchState: isAndroidNoteMode = "+isAndroidNoteMode);
            if(isAndroidNoteMode && value == 0){
                isAndroidNoteMode =false;
                SystemProperties.set("sys.product.androidNoteMode","false");
                Log.i(TAG, "updateTouchState: exit  ANDROID_NOTE");
            } else if(!isAndroidNoteMode && value == 1) {
                //退出透传
                isAndroidNoteMode =true;
                SystemProperties.set("sys.product.androidNoteMode","true");
                Log.i(TAG, "updateTouchState: enter  ANDROID_NOTE, PC touch off, out");
                sourceTouchOnOff(false);
                return  true;
            }
        }

        // This reads sys.tvplayer.shown, a different key from the sys.tvplayer.show that
        // updateTouchStatus reads.
        boolean isInTvPlayer = SystemProperties.getBoolean("sys.tvplayer.shown", false); //获取是否进入小声源
        Log.i(TAG, "updateTouchState: isInTvPlayer = "+ isInTvPlayer);
        if (isInTvPlayer) {
            if (type == 1) {
                Log.i(TAG, "updateTouchState: SWITCH_SOURCE to " + value);
                // Switching to source 0, 2, 3, 8 or 16 turns PC touch off and returns; for
                // example, value 5 clears the disable flag and carries on.
                if(value == 0 || value == 3 || value == 2 || value == 8 || value == 16){
                    mNeedDisablePcTouch = true;
                    Log.i(TAG,"updateTouchState: out, enter no support touch source or return Android, pc touch off");

                    sourceTouchOnOff(false);
                    return  true;
                } else {
                    mNeedDisablePcTouch = false;
                }
            } else {
                // For every type other than 1, the source id currently reported by
                // SourceManagerImpl decides the flag, using the same set 0, 2, 3, 8, 16.
                int currentSourceId = SourceManagerImpl.getSourceManagerImpl(mContext).getCurSourceId();
                Log.i(TAG, "updateTouchState: currentSourceId = " + currentSourceId);
                if(currentSourceId == 0 || currentSourceId == 3 || currentSourceId == 2 || currentSourceId == 8 || currentSourceId == 16){
                    mNeedDisablePcTouch = true;
                } else{
                    mNeedDisablePcTouch = false;
                }
            }
            Log.i(TAG, "updateTouchState: mNeedDisablePcTouch = " + mNeedDisablePcTouch);
        } else {
            mNeedDisablePcTouch = true;
            Log.i(TAG, "updateTouchState:  mNeedDisablePcTouch = " + mNeedDisablePcTouch);
        }
        Log.i(TAG, "updateTouchState: viewCount = " + viewCount);
        // For example, two shows followed by three hides would leave -1, which the check below
        // resets to 0.
        if (type == 2) {
            Log.i(TAG, "updateTouchState: VIEW_SHOW_HIDE("+value+")");
            if (value == 1){
                viewCount ++;
            } else {
                viewCount --;
            }
        }
        if (viewCount < 0) {
            Log.e(TAG, "updateTouchState:  !!!!!!!  viewCount = " + viewCount+ ", viewCount ==> 0");
            viewCount = 0;
        }
        Log.i(TAG, "updateTouchState: viewCount = "+viewCount);
        // PC touch is turned on only when no view is shown and the disable flag, note mode, child
        // lock and touch lock are all false; otherwise it is turned off.
        if(viewCount == 0){ //没有控件在显示, 背光开
            Log.i(TAG, "updateTouchState: no view shown, backlight is on ");

            if (mNeedDisablePcTouch == false && isAndroidNoteMode == false && mIsChildLock == false && mIsTouchLock == false) {
                Log.i(TAG, "updateTouchState: PC touch On");
                sourceTouchOnOff(true); //打开PC侧触摸
            } else {
                Log.i(TAG, "updateTouchState: PC touch off,  mNeedDisablePcTouch =" + mNeedDisablePcTouch + ",isAndroidNoteMode = "+isAndroidNoteMode +", mIsChildLock = " +mIsChildLock + ", mIsTouchLock = " + mIsTouchLock);
                sourceTouchOnOff(false); //关闭PC侧触摸
            }
        } else {
            Log.i(TAG, "updateTouchState: viewCount > 0, PC touch Off");
            sourceTouchOnOff(false);
        }
        return  true;
    }

    //获取触摸状态, 0=android侧触摸 1=pc侧触摸 2=触摸锁 3=儿童锁
    @Override
    public synchronized int getTouchStateByType(int type){
        // Types outside 0 to 3 return -1 before the switch is reached.
        int result = -1;
        if (type < 0 || type > 3) {
            Log.e(TAG, "getTouchStateByType: error!!!  type = "+type+", it must be 0 ~ 3");
            return -1;
        }
        switch (type) {
            case 0: {
                result = mAndroidTouchState;
            }
            break;
            case 1: {
                // The MCU state of channel 1 is mapped so that 0 or 3 gives 1, and 1 or 2 gives 4;
                // any other value, or a missing TouchProcess, leaves -1.
                int MCUTouchState = mTpProcess != null ? mTpProcess.getTouchState(1) : -1;
                if (MCUTouchState == 0 || MCUTouchState == 3){
                    result = 1;
                } else if(MCUTouchState == 1 || MCUTouchState == 2 ){
                    result = 4;
                }
            }
            break;
            case 2 : {
                   result = SystemProperties.getBoolean("sys.product.touchLock",false)? 0 : 1; //根据sys.product.touchLock 获取是否锁定触摸 1: 状态未锁定 0:状态为已锁定
            }
            break;
            // Uses the same inverted encoding as type 2: 0 when child lock is on and 1 when it is
            // off.
            case 3 : {
                result = SystemProperties.getBoolean("persist.product.childLock",false)? 0 : 1;
            }
        }
        Log.i(TAG, "getTouchStateByType: type = " + type + ", touch state = "+result);
        return result;
    }

    /**
     * Writes channel 1, the same channel that getTouchStateByType(1) reads, with 1 for on and 0
     * for off; it returns false only when no TouchProcess exists.
     */
    private boolean sourceTouchOnOff(boolean onOff){
        Log.i(TAG, "sourceTouchOnOff: isOn = "+onOff);
        if (mTpProcess != null) {
            if (onOff) {
                Log.i(TAG, "sourceTouchOnOff:  enable PC touch ");
                mTpProcess.setTouchState(1, 1);
            } else {
                Log.i(TAG, "sourceTouchOnOff:  disable PC touch ");
                mTpProcess.setTouchState(1, 0);
            }
            return true;
        } else {
            Log.i(TAG, "sourceTouchOnOff: mTpProcess is null !!!!" );
            return false;
        }
    }

    private boolean androidTouchOnOff(boolean onOff){
        Log.i(TAG, "androidTouchOnOff: isOn = "+onOff);
        if (mTpProcess != null) {
            if (onOff){
                Log.i(TAG, "androidTouchOnOff:  enable  touch ");
                mTpProcess.setTouchState(0,1);
            }else{
                Log.i(TAG, "androidTouchOnOff:  disable  touch ");
                mTpProcess.setTouchState(0,0);
            }
            return true;
        }else {
            Log.e(TAG, "androidTouchOnOff: mTpProcess is null!!!!" );
            return false;
        }
    }
    private boolean enableSourceTouch(boolean enable) {
        if (enable) {
            if (isPressMovableMenu ==  true || mIsChildLock == true || mIsTouchLock ==true || isAndroidNoteMode == true) {
                Log.e(TAG, "setTouchStateOfSource: can't enable touch of source now!!!");
                return false;
            } else {
                mTpProcess.setTouchStatus(0);
            }
        } else {
            mTpProcess.setTouchStatus(1);

        }
        return true;

    }
    /**
     * Returns the position of c in the uppercase digit string, so 'A' gives 10 and 'F' gives 15.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
    /**
     * A null or empty input returns null; otherwise each pair of characters becomes one byte.
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Spaces are removed and letters are uppercased before pairing, so "1a 2f" is read as
        // "1A2F".
        hexString = hexString.replace(" ", "");
        hexString = hexString.toUpperCase();
        // The length is halved with integer division, so for odd input such as "ABC" the trailing
        // digit is not read.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character gives the high nibble; for example, '1' and 'A' give (1 << 4) |
            // 10 = 0x1A.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }
}
