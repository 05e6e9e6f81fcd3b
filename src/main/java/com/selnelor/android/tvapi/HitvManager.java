/*
 * Bridges Java callers to the hitvjni native library. Commands are packed into Parcels and passed
 * through native_invoke, while native events come back through postEventFromNative and are
 * delivered on a Looper thread to listeners registered per event id. One process-wide instance is
 * created lazily by getInstance, and its handler is bound to the first caller's Looper or else the
 * main Looper. Feature objects such as Audio, Picture and CusEx are handed out here but come from
 * their own getInstance methods, not from state held by this class.
 */
package com.selnelor.android.tvapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.selnelor.android.tvapi.impl.AtvChannelImpl;
import com.selnelor.android.tvapi.impl.AudioImpl;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.impl.FactoryImpl;
import com.selnelor.android.tvapi.impl.HdmiCECImpl;
import com.selnelor.android.tvapi.impl.HdmiTxImpl;
import com.selnelor.android.tvapi.impl.PCSettingImpl;
import com.selnelor.android.tvapi.impl.PictureImpl;
import com.selnelor.android.tvapi.impl.SourceManagerImpl;
import com.selnelor.android.tvapi.impl.SystemSettingImpl;
import com.selnelor.android.tvapi.impl.Video3DImpl;
import com.selnelor.android.tvapi.listener.ITVListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HitvManager {
    public static final String TAG = "HiMW@HitvManager";

    private static final native void native_init();
    private final native void native_setup(Object ihitvMgr_this);

    public final native int native_setVideoDisplay(Surface pSurface);
    public final native int native_clearVideoDisplay(Surface pSurface);

    public final native int  native_invoke(Parcel request, Parcel reply);

    /**
     * Maps an event id to its listeners. The key is the listenerSource given at registration and
     * is looked up with msg.what when an event is handled, so both must use the same numbering.
     */
    private SparseArray<List<ITVListener>> mListnerMap;
    /**
     * This is null only when neither the creating thread nor the process has a Looper;
     * postEventFromNative then logs an error and drops every event.
     */
    private EventHandler mEventHandler;
    public long mNativeContext; // accessed by native methods

    /**
     * Lazily created singleton. postEventFromNative reads its handler through this field rather
     * than through the reference passed in from native code.
     */
    private static HitvManager hitvManager;

    static {
        // The library must load before native_init because the native methods are resolved from
        // it. The block runs once, at class initialisation, before any instance exists.
        System.loadLibrary("hitvjni");

        native_init();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Construction binds the
     * event handler to the caller's Looper, so the thread making the first call decides where all
     * native events are dispatched.
     */
    public static synchronized HitvManager getInstance(){
        if(null == hitvManager){
            hitvManager = new HitvManager();
        }
        return hitvManager;
    }

    private HitvManager() {
        Looper looper;
        // Prefers the calling thread's Looper and falls back to the main Looper when the caller
        // has none.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        /* Native setup gets a weak reference to this object. */
        native_setup(new WeakReference<HitvManager>(this));
        mListnerMap = new SparseArray<List<ITVListener>>();
    }

    /**
     * Register a TV event listener for the given event source.
     *
     * @param l
     *            ITVListener
     *
     */
    public void registerListener(int listenerSource, ITVListener l) {
        // The first registration for a source creates its list, and later ones add to it. The same
        // listener may be added twice, in which case it is notified twice per event.
        List<ITVListener> listeners = mListnerMap.get(listenerSource);
        if (null != listeners) {
            listeners.add(l);
        } else {
            listeners = new ArrayList<ITVListener>();
            listeners.add(l);
            // This branch runs only when get found no list for this key, so append adds a new
            // mapping rather than replacing one.
            mListnerMap.append(listenerSource, listeners);
        }
    }

    /**
     * Unregister a TV event listener for the given event source.
     *
     * @param l
     *            ITVListener
     *
     */
    public void unregisterListener(int listenerSource, ITVListener l) {
        // list.remove drops only the first occurrence, so a listener registered twice stays
        // registered once. An emptied list stays in the map, and an unknown source or listener is
        // ignored.
        List<ITVListener> list = mListnerMap.get(listenerSource);
        if (list != null && list.contains(l)) {
            list.remove(l);
        }
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    /**
     * Each feature accessor returns that impl class's own getInstance() result; nothing is cached
     * in this class.
     */
    public Video3D getVideo3D(){
        return Video3DImpl.getInstance();
    }

    public Audio getAudio(){
        return AudioImpl.getInstance();
    }

    public Factory getFactory(){
        return FactoryImpl.getInstance();
    }

    public HdmiCEC getHdmiCEC(){
        return HdmiCECImpl.getInstance();
    }

    public PCSetting getPCSetting(){
        return PCSettingImpl.getInstance();
    }

    public Picture getPicture(){
        return PictureImpl.getInstance();
    }

    public SourceManager getSourceManager(){
        return SourceManagerImpl.getInstance();
    }

    public SystemSetting getSystemSetting(){
        return SystemSettingImpl.getInstance();
    }

    public AtvChannel getAtvChannel(){
        return AtvChannelImpl.getInstance();
    }

    public HdmiTx getHdmiTx(){
        return HdmiTxImpl.getInstance();
    }

    public CusEx getCusEx(){
        return CusExImpl.getInstance();
    }

    /*
     * Called from native code when an event occurs.  This method just uses
     * the EventHandler system to post the event, if possible.
     */
    private static void postEventFromNative(Object hitvmgr_ref,
                                            int what,
                                            int arg1, int arg2, Parcel obj) {
        // The Message carries the native event's what, arg1 and arg2, with the Parcel as obj.
        // handleMessage later uses what as the listener-map key on the handler's thread.
        if(null != hitvManager.mEventHandler){
            Message m = hitvManager.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            hitvManager.mEventHandler.sendMessage(m);
            Log.d(TAG,"postEventFromNative: sendMessage what=" + what);
        }else{
            Log.e(TAG,"postEventFromNative:mEventHandler is null");
        }
    }

    /**
     * Every excuteCommand* helper goes through here, and the Get helpers read their results from
     * reply after this returns.
     */
    public final int invoke(Parcel request, Parcel reply) {
        return native_invoke(request, reply);
    }

    /**
     * Set helpers write commandId first, then each parameter in argument order, and return
     * invoke's own result without reading reply. Both Parcels are recycled before returning, so
     * neither may be kept by the native side or a caller.
     */
    public int excuteCommandSet(int commandId) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;
        request.writeInt(commandId);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    public int excuteCommandSet(int commandId, int parame1) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;
        request.writeInt(commandId);
        request.writeInt(parame1);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    public int excuteCommandSet(int commandId, int parame1, int parame2) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;
        request.writeInt(commandId);
        request.writeInt(parame1);
        request.writeInt(parame2);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    /**
     * In this mixed form the String is written right after commandId and before the two ints, so
     * the write order must match what the native side reads.
     */
    public int excuteCommandSet(int commandId, String parame1, int parame2, int parame3) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;
        request.writeInt(commandId);
        request.writeString(parame1);
        request.writeInt(parame2);
        request.writeInt(parame3);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    public int excuteCommandSet(int commandId, int parame1, int parame2, int parame3) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;
        request.writeInt(commandId);
        request.writeInt(parame1);
        request.writeInt(parame2);
        request.writeInt(parame3);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    public int excuteCommandSetStr(int commandId, String parame1) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;
        request.writeInt(commandId);
        request.writeString(parame1);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    /**
     * Get helpers ignore invoke's return value and take the result as the first int of reply. The
     * read must happen before recycle returns the Parcel to the pool.
     */
    public int excuteCommandGet(int commandId) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        invoke(request, reply);
        int ret = reply.readInt();
        request.recycle();
        reply.recycle();
        return ret;
    }

    public int excuteCommandGet(int commandId, int parame1) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        request.writeInt(parame1);
        invoke(request, reply);
        int ret = reply.readInt();
        request.recycle();
        reply.recycle();
        return ret;
    }

    public int excuteCommandGet(int commandId, int parame1, int parame2) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        request.writeInt(parame1);
        request.writeInt(parame2);
        invoke(request, reply);
        int ret = reply.readInt();
        request.recycle();
        reply.recycle();
        return ret;
    }

    /**
     * Returns an empty string when invoke reports -1. Any other return value, including 0, leads
     * to reading a String from reply.
     */
    public String excuteCommandGetStr(int commandId) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        int ret = invoke(request, reply);
        String str = "";
        if(ret != -1){
            str = reply.readString();
        }
        request.recycle();
        reply.recycle();
        return str;
    }

    public String excuteCommandGetStr(int commandId, String parame1) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        request.writeString(parame1);
        int ret = invoke(request, reply);
        String str = "";
        if(ret != -1){
            str = reply.readString();
        }
        request.recycle();
        reply.recycle();
        return str;
    }

    /**
     * Unlike the two forms above, the status here is the first int in reply rather than invoke's
     * return, and the String follows it. For example, a reply starting with -1 yields "" without
     * reading further.
     */
    public String excuteCommandGetStr(int commandId, int parame1, int parame2) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        request.writeInt(parame1);
        request.writeInt(parame2);
        invoke(request, reply);
        int ret = reply.readInt();
        String str = "";
        if(ret != -1){
            str = reply.readString();
        }
        request.recycle();
        reply.recycle();
        return str;
    }

    /**
     * Returns true only when invoke returns exactly 1, so 0 and -1 both give false. getInstance()
     * here is this same object, since the private constructor is reached only from getInstance.
     */
    public boolean excuteCommandGetScreenShot(int commandId, int parame1, int parame2,
            String parame3, int parame4) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(commandId);
        request.writeInt(parame1);
        request.writeInt(parame2);
        request.writeString(parame3);
        request.writeInt(parame4);
        int ret = getInstance().invoke(request, reply);
        request.recycle();
        reply.recycle();
        return (1 == ret ? true : false);
    }

    /**
     * Runs on the Looper chosen in the constructor, so listener callbacks happen on that thread
     * rather than the native thread that posted the event. The hitvmgr argument is not stored; the
     * map is reached through the enclosing instance.
     */
    private class EventHandler extends Handler {
        public EventHandler(HitvManager hitvmgr, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // An event id with no registered list is dropped without notifying anyone.
            List<ITVListener> listListeners = mListnerMap.get(msg.what);
            if (listListeners != null) {
                // The loop runs over a copy taken before dispatch, so listeners added or removed
                // from inside notifyMessage do not change who receives this event.
                listListeners = new ArrayList<ITVListener>(listListeners);
                for (int i=0; i<listListeners.size(); i++) {
                    // Each listener reads the Parcel from its start, so a second listener of an event
                    // (e.g. SoundImpl and CusExImpl for the volume) reads the same values.
                    if (msg.obj != null) ((Parcel) msg.obj).setDataPosition(0);
                    listListeners.get(i).notifyMessage(msg.what, msg.arg1, msg.arg2, (Parcel)msg.obj);
                }
            }
        }
    }
}
