/*
 * Checks that ContentObserverManager's "other" observer reacts to a home-window-display change and
 * stops reacting once unregistered. A pending main-looper task after the change stands for the
 * observer's onChange. An idle looper after the second change shows nothing was left to call.
 */
package com.talrarex.middleware.contentobservermanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talrarex.middleware.Platforms;
import com.talrarex.middleware.contentprovider.support.SupportPlatformProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class ContentObserverManagerTest {
    @Test
    public void observerIsCalledOnAChangeOfOthersInfo() {
        Application app = RuntimeEnvironment.getApplication();
        ContentObserverManager observers = ContentObserverManager.getInstance(app, Platforms.fresh(app));
        observers.registerOtherContentObserver();
        // Idling first drains anything the registration posted, so the non-idle check below can
        // only come from the change.
        shadowOf(Looper.getMainLooper()).idle();
        SupportPlatformProviderImpl.setHomeWindowDisplayEnable(app, false);
        // the observer runs its onChange on the main looper
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        observers.unRegisterOtherContentObserver();
        // Made after unregistering, this change must leave the looper idle.
        SupportPlatformProviderImpl.setHomeWindowDisplayEnable(app, true);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
