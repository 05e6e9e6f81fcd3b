/*
 * Lazily creates one shared instance that owns a single observer on
 * SupportPlatformProviderImpl.OTHERS_INFO_URI. registerOtherContentObserver creates that observer
 * with a main-looper handler and registers a listener that only logs.
 * unRegisterOtherContentObserver unregisters it and clears the field, so a later register starts
 * with a new observer.
 */
package com.talrarex.middleware.contentobservermanager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.middleware.contentprovider.support.SupportPlatformProviderImpl;

import xbh.com.standard.provider.support.SupportContentObserver;
import xbh.com.standard.utils.LogUtil;

public class ContentObserverManager {
    private static final String TAG = "ContentObserverManager";
    private static ContentObserverManager contentObserverManager = null;
    private final Context mContext;
    private final PlatformInterface platformInterface;
    private SupportContentObserver otherContentObserver;

    private ContentObserverManager(Context context, PlatformInterface platformInterface) {
        this.mContext = context;
        this.platformInterface = platformInterface;
    }

    /**
     * Only the first call's context and platform interface are kept; arguments to later calls are
     * ignored. The method is synchronized on the class, and the inner block re-enters that same
     * lock.
     */
    public static synchronized ContentObserverManager getInstance(Context context, PlatformInterface pi) {
        ContentObserverManager instance;
        synchronized (ContentObserverManager.class) {
            if (contentObserverManager == null) {
                contentObserverManager = new ContentObserverManager(context, pi);
            }
            instance = contentObserverManager;
        }
        return instance;
    }

    public void registerOtherContentObserver() {
        this.otherContentObserver = new SupportContentObserver(new Handler(Looper.getMainLooper()), this.mContext);
        this.otherContentObserver.registerContentObserver(SupportPlatformProviderImpl.OTHERS_INFO_URI, true, new SupportContentObserver.OnDatabaseChangeListenner() {
            // Changes are only logged; the provider data is not read.
            public void onChange(Uri uri, boolean selfChange) {
                LogUtil.d("ContentObserverManager", "onChange: ");
            }
        });
    }

    public void unRegisterOtherContentObserver() {
        // The null check lets unregister run before any register, or twice in a row, without
        // error.
        if (this.otherContentObserver != null) {
            this.otherContentObserver.unregisterContentObserver();
            this.otherContentObserver = null;
        }
    }
}
