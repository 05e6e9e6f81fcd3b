/*
 * Adapts the TV chip's source API to the platform's SourceMangerInterface. A single instance,
 * created on the first getSourceManagerImpl call, registers one listener for the chip's event
 * messages. That listener reads each message's parcel and forwards signal, selection, resolution
 * and plug events to the one ISourceListener set through setOnSourceListener. Source ids take
 * three forms: chip ints, EnumPlatformInputSource, and the provider/uiconfig ints. Every public
 * call converts between them through SourceParse. The plug-in handler reads the auto-change flag
 * set by autoChangeInputSource, and the small-window methods share the stored small-window chip
 * id.
 */
package com.talrarex.middleware.inputsource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;

import com.selnelor.android.tv.TvSourceManager;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.listener.ITVListener;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;
import com.talrarex.middleware.PlatformUtil;
import com.talrarex.middleware.contentprovider.support.SupportPlatformProviderImpl;
import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSignalState;
import com.talrarex.platform.api.middleware_interface.ISourceListener;
import com.talrarex.platform.api.middleware_interface.SourceMangerInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xbh.com.android_standard.provider.XBHContentProviderImpl;
import xbh.com.standard.common.LogUtils;

/**
 * Bridges the SelneLor TV API and the platform source interface. Source ids are converted both
 * ways through SourceParse, so the two mapping methods there must stay consistent with each other.
 */
public class SourceManagerImpl implements SourceMangerInterface {
    private static final String TAG = "platform-source";
    /**
     * The only instance. It is created lazily by getSourceManagerImpl and keeps the Context of
     * that first call.
     */
    private static SourceManagerImpl mSourceManagerImpl = null;
    private Context mContext;
    /**
     * Stays null until setOnSourceListener runs. Every dispatch checks it first, so chip events
     * that arrive before a listener is set are dropped.
     */
    private ISourceListener mISourceListener = null;
    private static final int MAIN_WINDOW = 0;
    private static final int SMALL_WINDOW = 1;
    /**
     * Read by the plug-in handler. While true, each newly plugged source (other than chip id 23)
     * is switched to at once.
     */
    private boolean mAutoChangeSource = false;
    /**
     * Chip id for the small window. It starts at 13, which mapPlatform2HippoSourceId returns for
     * any source it has no branch for, SOURCE_ANDROID included. It is overwritten by
     * setSmallWindowSourceInput and reused when the small window is re-enabled.
     */
    private int mSmallWindowSource = 13;
    private static final String INTENT_ATV = "android.intent.hisiaction.HisiATV";
    private static final boolean DEBUG = false;

    /**
     * One listener object serves every message id passed to registerListener and switches on the
     * id. Each case must read the parcel's ints in exactly the order the chip writes them.
     */
    ITVListener mITVListener = new ITVListener() {
        @Override
        public void notifyMessage(int what, int arg1, int arg2, Parcel p) {
            switch (what) {
                // signal status changed
                case 65538:
                    // The raw int is used directly as an EnumPlatformSignalState ordinal. It is
                    // not passed through the 0..3 switch that getSignalStatus uses, so the value
                    // must lie inside the enum's range.
                    int signalStatus = p.readInt();
                    EnumPlatformSignalState state = EnumPlatformSignalState.values()[signalStatus];
                    if (mISourceListener != null) {
                        LogUtils.d(TAG, "onSourceSignalChanged " + state);
                        mISourceListener.onSourceSignalChanged(3, state);
                    }
                    break;
                // source selection completed
                case 65543:
                    int src_input_type = p.readInt();
                    if (mISourceListener != null) {
                        LogUtils.d(TAG, "onSourceSelectComplete " + src_input_type);
                        mISourceListener.onSourceSelectComplete(2,
                                SourceParse.mapHippo2PlatformSourceId(src_input_type));
                    }
                    break;
                // timing info of the active signal
                case 65541:
                    // Eight ints in fixed order. The two flags count as true for any non-zero
                    // value.
                    int width = p.readInt();
                    int height = p.readInt();
                    int frame = p.readInt();
                    boolean bInterlace = (p.readInt() != 0);
                    int HDMIFmt = p.readInt();
                    int i3dFmt = p.readInt();
                    int iColorSpace = p.readInt();
                    boolean MHL = (p.readInt() != 0);
                    TimingInfo FinfTimingInfo = new TimingInfo();
                    FinfTimingInfo.setiWidth(width);
                    FinfTimingInfo.setiHeight(height);
                    FinfTimingInfo.setiFrame(frame);
                    FinfTimingInfo.setbInterlace(bInterlace);
                    FinfTimingInfo.setiHDMIFmt(HDMIFmt);
                    FinfTimingInfo.setI3dFmt(i3dFmt);
                    FinfTimingInfo.setiColorSpace(iColorSpace);
                    FinfTimingInfo.setbMHL(MHL);
                    // The first timing event after start always reports the resolution, because
                    // there is no earlier timing to compare with.
                    if (mTimingInfo == null) {
                        if (mISourceListener != null) {
                            LogUtils.d(TAG, "first onActiveVideoSignalResolutionChange " + FinfTimingInfo.getiWidth() + ":" + FinfTimingInfo.getiHeight());
                            mISourceListener.onActiveVideoSignalResolutionChange(6, FinfTimingInfo.getiWidth(), FinfTimingInfo.getiHeight());
                        }
                    } else {
                        // Only a width or height change notifies. For example, 1920x1080 at one
                        // frame rate followed by 1920x1080 at another sends nothing, yet the new
                        // timing is still stored below.
                        if ((FinfTimingInfo.getiHeight() != mTimingInfo.getiHeight())
                                || (FinfTimingInfo.getiWidth()!=mTimingInfo.getiWidth())) {
                            if (mISourceListener != null) {
                                LogUtils.d(TAG, "onActiveVideoSignalResolutionChange " + FinfTimingInfo.getiWidth() + ":" + FinfTimingInfo.getiHeight());
                                mISourceListener.onActiveVideoSignalResolutionChange(6, FinfTimingInfo.getiWidth(), FinfTimingInfo.getiHeight());
                            }
                        }
                    }
                    // Always stored, whether or not a notification went out, so the next event
                    // compares against the latest timing.
                    mTimingInfo = FinfTimingInfo;
                    break;
                // source plugged in
                case 262145:
                    // The parcel holds a count followed by that many chip source ids. Each id is
                    // handled on its own, so one message can report several plugs.
                    int count = p.readInt();
                    for (int i = 0; i < count; i++) {
                        int inputType = p.readInt();
                        LogUtils.d(TAG, "handlerPlugIn " + inputType);
                        // Chip id 23 is not mapped. It is reported as SOURCE_ANDROID with two
                        // status codes, and it never triggers an automatic source change.
                        if (inputType != 23) {
                            EnumPlatformInputSource source = SourceParse.mapHippo2PlatformSourceId(inputType);
                            if (mISourceListener != null) {
                                mISourceListener.onSourcePlugStatus(0, source);
                            }
                            if (mAutoChangeSource) {
                                // changeSource takes the raw chip id from the parcel, not a mapped
                                // value.
                                getHitvManager().getCusEx().changeSource(inputType);
                            }
                        } else {
                            if (mISourceListener != null) {
                                mISourceListener.onSourcePlugStatus(4, EnumPlatformInputSource.SOURCE_ANDROID);
                            }
                            if (mISourceListener != null) {
                                mISourceListener.onSourcePlugStatus(8, EnumPlatformInputSource.SOURCE_ANDROID);
                            }
                        }
                    }
                    break;
                // source plugged out
                case 262146:
                    int count2 = p.readInt();
                    for (int i = 0; i < count2; i++) {
                        int inputType = p.readInt();
                        LogUtils.d(TAG, "onSourcePlugOut " + inputType);
                        if (inputType != 23) {
                            EnumPlatformInputSource source = SourceParse.mapHippo2PlatformSourceId(inputType);
                            if (mISourceListener != null) {
                                mISourceListener.onSourcePlugStatus(1, source);
                            }
                        } else {
                            if (mISourceListener != null) {
                                mISourceListener.onSourcePlugStatus(5, EnumPlatformInputSource.SOURCE_ANDROID);
                            }
                            if (mISourceListener != null) {
                                mISourceListener.onSourcePlugStatus(8, EnumPlatformInputSource.SOURCE_ANDROID);
                            }

                            // getCurrentPowerState returns -1 when the reflective call fails. Then
                            // neither state check matches and no state change is sent, but the
                            // speakers are still re-enabled.
                            int powerState = getCurrentPowerState();
                            getHitvManager().getCusEx().enableInternalSpeakers(true);
                            if (powerState == 0
                                    || powerState == 6) {
                                getHitvManager().getCusEx().onStateChange(12, 0);
                            }
                        }
                    }
                    break;
                case 524291:
                    // Turns this chip message into a power key press through PlatformUtil.
                    PlatformUtil.sendKeyEvent(KeyEvent.KEYCODE_POWER);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Static, so it is shared by the class as a whole. It holds the timing of the most recent
     * timing event.
     */
    private static TimingInfo mTimingInfo = null;
    private static Rect mWinRect = null;

    /**
     * Private, so the only way in is getSourceManagerImpl. Registering here means the listener is
     * added once per process.
     */
    private SourceManagerImpl(Context context) {
        mContext = context;
        registerTVListener();
    }

    /**
     * The check and the assignment are not synchronized. The Context passed on later calls is
     * ignored.
     */
    public static SourceManagerImpl getSourceManagerImpl(Context context) {
        if (mSourceManagerImpl == null) {
            mSourceManagerImpl = new SourceManagerImpl(context);
        }
        return mSourceManagerImpl;
    }

    private static HitvManager getHitvManager() {
        return HitvManager.getInstance();
    }

    private static TvSourceManager getTvSourceManager() {
        return TvSourceManager.getInstance();
    }

    private void unregisterTVListener() {
        getHitvManager().unregisterListener(65538, mITVListener);
        getHitvManager().unregisterListener(65543, mITVListener);
        getHitvManager().unregisterListener(65541, mITVListener);
        getHitvManager().unregisterListener(393217, mITVListener);
        getHitvManager().unregisterListener(393218, mITVListener);
        getHitvManager().unregisterListener(262145, mITVListener);
        getHitvManager().unregisterListener(262146, mITVListener);
        getHitvManager().unregisterListener(65545, mITVListener);
        getHitvManager().unregisterListener(524291, mITVListener);
    }

    /**
     * Registers the same listener for nine message ids. The list in unregisterTVListener must name
     * the same ids so the two calls stay symmetric. Ids with no case in notifyMessage fall to the
     * default branch and are ignored.
     */
    private void registerTVListener() {
        getHitvManager().registerListener(65538, mITVListener);
        getHitvManager().registerListener(65543, mITVListener);
        getHitvManager().registerListener(65541, mITVListener);
        getHitvManager().registerListener(393217, mITVListener);
        getHitvManager().registerListener(393218, mITVListener);
        getHitvManager().registerListener(262145, mITVListener);
        getHitvManager().registerListener(262146, mITVListener);
        getHitvManager().registerListener(65545, mITVListener);
        getHitvManager().registerListener(524291, mITVListener);
    }

    private void updateStatus() {
        String kernelEnable = "ro.sys.powerstate.enable";
        try {
            boolean isKernleStandbyEnabled = SystemProperties.getBoolean(kernelEnable, false);
            if (isKernleStandbyEnabled) {
                PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                Class clazz = powerManager.getClass();
                Method methodUpdateStatus = clazz.getMethod("updateStatus", new Class[]{Integer.TYPE});
                methodUpdateStatus.invoke(powerManager, new Object[]{10});
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * PowerManager.getStatus is looked up by reflection. If the lookup or the call fails, -1 is
     * returned.
     */
    private int getCurrentPowerState() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        try {
            Log.d(TAG, "getCurrentPowerState: call powerManager.getStatus()");
            Method methodGetStatus = powerManager.getClass().getMethod("getStatus");
            int powerState = (int) methodGetStatus.invoke(powerManager);
            return powerState;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public EnumPlatformInputSource getCurrSource() {
        int hippoSourceId;
        // Only the main window is queried. Chip ids that the mapper does not list come back as
        // SOURCE_ANDROID.
        hippoSourceId = getTvSourceManager().getCurSourceId(MAIN_WINDOW);
        EnumPlatformInputSource platformSourceID;
        platformSourceID = SourceParse.mapHippo2PlatformSourceId(hippoSourceId);

        LogUtils.d(TAG, "getCurSourceId->hippoSourceId:" + hippoSourceId + "|platformSourceID:" + platformSourceID.toString());

        return platformSourceID;
    }

    /**
     * Static and independent of the instance. For example, chip id 12 maps to SOURCE_OPS and gives
     * true, while chip id 13 maps to SOURCE_ANDROID and gives false.
     */
    public static boolean curIsHDMISource() {
        boolean isHDMISource = false;

        EnumPlatformInputSource platformSourceID = SourceParse.mapHippo2PlatformSourceId(TvSourceManager.getInstance().getCurSourceId(MAIN_WINDOW));
        if (platformSourceID.ordinal() == EnumPlatformInputSource.SOURCE_HDMI1.ordinal()
                || platformSourceID.ordinal() == EnumPlatformInputSource.SOURCE_HDMI2.ordinal()
                || platformSourceID.ordinal() == EnumPlatformInputSource.SOURCE_HDMI3.ordinal()
                || platformSourceID.ordinal() == EnumPlatformInputSource.SOURCE_OPS.ordinal()) {
            isHDMISource = true;
        }

        return isHDMISource;
    }

    @Override
    public EnumPlatformSignalState getSignalStatus() {
        int hippoSignal = getTvSourceManager().getSignalStatus();
        int len = EnumPlatformSignalState.values().length;

        // The range is taken from the enum's length, and the switch then covers only 0 through 3.
        // A value of 4 or more inside the range also falls to the default, SIGSTAT_NOSIGNAL.
        if (hippoSignal < 0 || hippoSignal >= len) {
            return EnumPlatformSignalState.SIGSTAT_NOSIGNAL;
        }
        switch (hippoSignal) {
            case 0:
                return EnumPlatformSignalState.SIGSTAT_SUPPORT;
            case 1:
                return EnumPlatformSignalState.SIGSTAT_NOSIGNAL;
            case 2:
                return EnumPlatformSignalState.SIGSTAT_UNSUPPORT;
            case 3:
                return EnumPlatformSignalState.SIGSTAT_UNSTABLE;
            default:
                return EnumPlatformSignalState.SIGSTAT_NOSIGNAL;
        }
    }

    private boolean doSelectedItemLogic(EnumPlatformInputSource platformSource) {
        boolean ret = false;
        if (platformSource == null) {
            return ret;
        }

        int hippoSourceId = SourceParse.mapPlatform2HippoSourceId(platformSource.ordinal());
        int currentSrcId;
        int destSourceID = hippoSourceId;

        currentSrcId = getTvSourceManager().getCurSourceId(MAIN_WINDOW);

        HitvManager.getInstance().getCusEx().setMcuAction(true);

        Intent tv_intent = new Intent();
        tv_intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        tv_intent.setAction(INTENT_ATV);

        getTvSourceManager().setSourceHolder("HiTvPlayer");
        getTvSourceManager().deselectSource(currentSrcId, true);
        int tmpRet;
        tmpRet = getTvSourceManager().selectSource(hippoSourceId, MAIN_WINDOW);

        // set last selected source as boot source
        getTvSourceManager().setBootSource(hippoSourceId);

        LogUtils.d(TAG, "changeToSource currentSrcId:" + currentSrcId + "|destSourceID:" + destSourceID);

        if (platformSource != EnumPlatformInputSource.SOURCE_ANDROID) {
            mContext.startActivity(tv_intent);
        }

        HitvManager.getInstance().getCusEx().setMcuAction(false);

        ret = (tmpRet != -1);
        return ret;
    }

    @Override
    public boolean changeToSource(EnumPlatformInputSource platformSource) {
        // platformSource must not be null, because its ordinal is read. For example, SOURCE_VGA1
        // goes to chip id 6, and any enum value without a branch, SOURCE_ANDROID included, goes to
        // 13.
        int hippoSourceId = SourceParse.mapPlatform2HippoSourceId(platformSource.ordinal());
        HitvManager.getInstance().getCusEx().changeSource(hippoSourceId);
        // The result of changeSource is not checked, so callers always get true.
        return true;
    }

    /**
     * The power-on source is the provider's userinfo boot source, the one IMiddleWareBinder starts the panel on (ids
     * as SourceParse.mapId2Platform reads them).
     */
    @Override
    public EnumPlatformInputSource getPowerOnSource() {
        // If the provider throws, 0 is mapped instead, which is SOURCE_ATV.
        int bootSourceFormProvider = 0;
        try {
            bootSourceFormProvider = XBHContentProviderImpl.getCurBootSourceFromContentProvider(mContext);
            LogUtils.d(TAG, "getPowerOnChannel : " + bootSourceFormProvider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SourceParse.mapId2Platform(bootSourceFormProvider);
    }

    @Override
    public boolean setPowerOnSource(EnumPlatformInputSource source) {
        LogUtils.d(TAG, "setPowerOnChannel : " + source.toString());
        XBHContentProviderImpl.setCurSourceToBootSource(mContext, SourceParse.mapPlatform2Id(source));
        return true;
    }

    @Override
    public boolean changeSourceAndSetWindow(EnumPlatformInputSource source, int x, int y, int w, int h) {
        RectInfo rectInfo = new RectInfo();
        boolean ret = true;
        // A new random 32-character holder name is set on each call, before the source change.
        TvSourceManager.getInstance().setSourceHolder(getRandomString(32));
        int Source_idx = SourceParse.mapPlatform2HippoSourceId(source.ordinal());
        HitvManager.getInstance().getCusEx().changeSource(Source_idx);

        rectInfo.setX(x);
        rectInfo.setY(y);
        rectInfo.setW(w);
        rectInfo.setH(h);
        // The rectangle is applied to window 0, the same index as MAIN_WINDOW. The coordinates are
        // passed through unchecked.
        HitvManager.getInstance().getSourceManager().setWindowRect(rectInfo, 0);

        return ret;
    }

    @Override
    public void setOnSourceListener(ISourceListener iSourceListener) {
        this.mISourceListener = iSourceListener;
    }

    /**
     * nextInt(62) gives indexes 0 to 61, which matches the 62-character alphabet exactly. A length
     * of 0 returns an empty string.
     */
    public static String getRandomString(int length){
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    @Override
    public boolean getSourcePlugIn(EnumPlatformInputSource source) {
        boolean re = false;
        int hippoSourceId = SourceParse.mapPlatform2HippoSourceId(source.ordinal());
        // The search runs over chip ids, so the platform source is first converted to its chip id.
        // A null list means no source counts as plugged in.
        ArrayList<Integer> souruceList = HitvManager.getInstance().getSourceManager().getAvailSourceList();
        if (souruceList == null) {
            return re;
        }
        for (int i = 0; i < souruceList.size(); i++) {
            // The stored Integer is unboxed, so this compares values, not references.
            if (souruceList.get(i) == hippoSourceId) {
                re = true;
                break;
            }
        }
        return re;
    }

    @Override
    public boolean setUsbOnSource(EnumPlatformInputSource source) {
        int hippoSourceId = SourceParse.mapPlatform2HippoSourceId(source.ordinal());
        // Only chip ids 6, 9, 10, 11 and 12 route USB. For example, SOURCE_HDMI2 maps to 10 and
        // calls cus_set_usb_to_hdmi2, while SOURCE_HDMI3 maps to 11 and calls
        // cus_set_usb_to_front. Any other source does nothing, yet the method still returns true.
        switch (hippoSourceId) {
            case 6:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_vga();
                break;
            case 9:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_hdmi1();
                break;
            case 10:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_hdmi2();
                break;
            case 11:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_front();
                break;
            case 12:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_ops();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setVideoDisplay(Surface surface) {
        HitvManager.getInstance().native_setVideoDisplay(surface);
    }

    @Override
    public void clearVideoDisplay(Surface surface) {
        HitvManager.getInstance().native_clearVideoDisplay(surface);
    }

    @Override
    public int getCurSourceId() {
        // Converts a chip id to the enum and then to the provider int id. For example, chip 9
        // becomes SOURCE_HDMI1 and then that enum's entry in SourceParse's table.
        return SourceParse.mapPlatform2Id(getCurrSource());
    }

    @Override
    public boolean changeToSource(int sourceId) {
        // This overload converts a provider int id to the enum and then, inside changeToSource, to
        // a chip id. An id the table does not hold, such as 999, becomes SOURCE_ANDROID and then
        // chip id 13.
        return changeToSource(SourceParse.mapId2Platform(sourceId));
    }

    @Override
    public ArrayList<Integer> getAllSourceIdList() {
        // uiconfig.xml is parsed again on every call, before the parsed list is read.
        UiConfigXmlParse.uiConfigParse();
        return UiConfigXmlParse.getSourceIdList();
    }

    @Override
    public ArrayList<Integer> getAvailSourceList() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Each chip id goes through the enum to reach its provider id. Every chip id the mapper
        // does not list becomes SOURCE_ANDROID, so the result can hold the Android id more than
        // once.
        for (int hippoSourceId : HitvManager.getInstance().getSourceManager().getAvailSourceList()) {
            ids.add(SourceParse.mapPlatform2Id(SourceParse.mapHippo2PlatformSourceId(hippoSourceId)));
        }
        return ids;
    }

    /**
     * The names of the sources uiconfig.xml shows; a cusname of "null" keeps the source's own name, as a cusid
     * of "null" keeps its id.
     */
    @Override
    public List<String> getSourcesInfoStringList() {
        UiConfigXmlParse.uiConfigParse();
        List<String> names = new ArrayList<>();
        for (SourceBean source : UiConfigXmlParse.getSourceInfoList()) {
            String cusName = source.getCusName();
            // A null cusName falls back to the source's own name, the same as the string "null"
            // does.
            names.add(cusName == null || cusName.equals("null") ? source.getName() : cusName);
        }
        return names;
    }

    /** The sources of the compass's 4th and 5th places, as the provider keeps them. */
    @Override
    public int[] getCustomizeCompassSourceIds() {
        try {
            // The two provider reads run in one try block, so the array always has exactly two
            // entries or none.
            return new int[]{SupportPlatformProviderImpl.getCustomCompassIndexFor4th(mContext),
                    SupportPlatformProviderImpl.getCustomCompassIndexFor5th(mContext)};
        } catch (Exception e) {
            e.printStackTrace();
            // If either read throws, the result is an empty array. getCustomizeCompassSourceNames
            // then returns an empty array as well.
            return new int[0];
        }
    }

    @Override
    public String[] getCustomizeCompassSourceNames() {
        int[] ids = getCustomizeCompassSourceIds();
        String[] names = new String[ids.length];
        // names has the same length as ids. If a lookup throws partway through, the entries from
        // that point on stay null.
        try {
            for (int i = 0; i < ids.length; i++) {
                names[i] = SupportPlatformProviderImpl.getCustomSourceNameBySourceID(mContext, ids[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    @Override
    public Object getAllSources() {
        // Parses uiconfig.xml again before returning the parsed sources.
        UiConfigXmlParse.uiConfigParse();
        return UiConfigXmlParse.getSources();
    }

    @Override
    public void autoChangeInputSource() {
        // Takes effect on the next plug-in message the listener handles. It does not switch to any
        // source that is already plugged in.
        mAutoChangeSource = true;
    }

    @Override
    public void stopAutoChangeInputSource() {
        mAutoChangeSource = false;
    }

    @Override
    public void resetBootPlaySystemProperties() {
        // Both persistent properties are set to the string "false".
        SystemProperties.set("persist.sys.bootAutoPlay", "false");
        SystemProperties.set("persist.sys.bootPlay", "false");
    }

    @Override
    public void setInitSource() {
        // Reads the boot source from the provider and switches to it. If the provider throws,
        // getPowerOnSource maps id 0 instead.
        changeToSource(getPowerOnSource());
    }

    @Override
    public void setSmallWindowSourceInput(int sourceId) {
        // Converts the provider id to the enum and then to a chip id, keeps that chip id for
        // setSmallWindowSourceInputStatus, and selects it on window 1 immediately.
        mSmallWindowSource = SourceParse.mapPlatform2HippoSourceId(SourceParse.mapId2Platform(sourceId).ordinal());
        getTvSourceManager().selectSource(mSmallWindowSource, SMALL_WINDOW);
    }

    @Override
    public void setSmallWindowSourceInputStatus(boolean enabled) {
        if (enabled) {
            getTvSourceManager().selectSource(mSmallWindowSource, SMALL_WINDOW);
        } else {
            // Disabling deselects whatever is currently on the small window, which may not be the
            // stored mSmallWindowSource.
            getTvSourceManager().deselectSource(getTvSourceManager().getCurSourceId(SMALL_WINDOW), true);
        }
    }
}
