/*
 * The service wires the program together in onCreate. It builds the IMiddleWareBinder, registers
 * the receivers that the binder hands back, creates the manager stub and helpers, and registers
 * AdverPlayerBroadcast for a fixed action list. Bind, unbind and start calls are forwarded to
 * mBinder, except binds carrying MANAGER_ACTION, which get the manager stub. onDestroy unregisters
 * AdverPlayerBroadcast and every receiver recorded in mReceivers before letting the binder shut
 * down.
 */
package xbh.platform.middleware;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import xbh.com.standard.receiver.AbsBroadcastReceiver;
import xbh.platform.middleware.broadcast.BroadcastRecv;
import xbh.platform.middleware.daemonfinger.DaemonService;
import xbh.platform.middleware.stub.MiddlewareManagerStub;
import xbh.platform.middleware.xbhreceiver.AdverPlayerBroadcast;
import xbh.platform.middleware.xbhreceiver.Constants;

/**
 * The middleware's service: created when a client binds or the system starts it, it sets the
 * program going. Clients bind with MIDDLEWARE_SERVICE_ACTION for the flat IMiddleWareAidlInterface,
 * or with IMiddlewareManagerAidl's name for the typed binders.
 */
public class MiddleWareService extends Service {
    /**
     * This equals the AIDL interface's fully qualified class name, and onBind compares the bind
     * intent's action against it.
     */
    public static final String MANAGER_ACTION = IMiddlewareManagerAidl.class.getName();

    private IMiddleWareBinder mBinder;
    private MiddlewareManagerStub mManagerStub;
    private AdverPlayerBroadcast mAdverPlayerBroadcast;
    /**
     * Holds the same receiver objects that were registered, so onDestroy can unregister exactly
     * those.
     */
    private final List<AbsBroadcastReceiver> mReceivers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new IMiddleWareBinder(this);
        mBinder.onCreate();
        // Each receiver the binder supplies is registered with this service as its context, then
        // recorded for onDestroy.
        mBinder.registerReceivers(receivers -> {
            for (AbsBroadcastReceiver receiver : receivers) {
                receiver.registerXBHReceiver(this);
                mReceivers.add(receiver);
            }
        });
        mManagerStub = new MiddlewareManagerStub(this);
        new BroadcastRecv(this);
        new DaemonService(this);
        mAdverPlayerBroadcast = new AdverPlayerBroadcast(mBinder, this);
        // The filter comes from adverPlayerFilter. This receiver is the first thing unregistered
        // in onDestroy.
        registerReceiver(mAdverPlayerBroadcast, adverPlayerFilter());
    }

    /** The actions AdverPlayerBroadcast handles. */
    private static IntentFilter adverPlayerFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{
                Constants.ACTION_REBOOT,
                Constants.ACTION_SHUTDOWN,
                Constants.ACTION_GOTOSLEEP,
                Constants.ACTION_EXITSLEEP,
                Constants.ACTION_ROTATION_0,
                Constants.ACTION_ROTATION_90,
                Constants.ACTION_ROTATION_180,
                Constants.ACTION_ROTATION_270,
                Constants.ACTION_RTC_TIME_UPDATE,
                Constants.ACTION_SCREENCAP,
                Constants.ACTION_INSTALLAPP,
                Constants.ACTION_KILLAPP,
                Constants.ACTION_SYSTEM_CLICK,
                Constants.ACTION_SETPOWER_ONOFF,
                Constants.ACTION_SOURCE_TO_HDMI1,
                Constants.ACTION_SOURCE_TO_VGA,
                Constants.ACTION_SOURCE_TO_AV,
                Constants.ACTION_SHOW_TPUPGRADE_DIG,
                Constants.ACTION_HIDE_TPUPGRADE_DIG,
                Constants.ACTION_TPUPGRADE_ERROR}) {
            filter.addAction(action);
        }
        return filter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mBinder.onStartCommand(intent, flags, startId);
        // START_STICKY makes the system recreate the service after it is killed, and it may then
        // call onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any other action, including none (equals on a null action is false), goes to the flat
        // binder.
        if (MANAGER_ACTION.equals(intent.getAction())) {
            return mManagerStub;
        }
        return mBinder.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBinder.onUnbind(intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having run to its end.
        unregisterReceiver(mAdverPlayerBroadcast);
        for (AbsBroadcastReceiver receiver : mReceivers) {
            receiver.unRegisterXBHReceiver(this);
        }
        mBinder.onDestroy();
        super.onDestroy();
    }
}
