/*
 * Exercises the package-data clearing interface obtained from Platforms.fresh: removing a
 * package's preferred activities, clearing its user data, and the toast that reports the result.
 * User-data clearing goes through the main looper, so each step idles it before checking what
 * Robolectric's package manager recorded. The observer's callback is invoked directly with each
 * result to check both toasts.
 */
package com.talrarex.middleware.cleardata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talrarex.middleware.Platforms;
import com.talrarex.middleware.R;
import com.talrarex.platform.api.middleware_interface.ClearPackageDataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class ClearAppDataImplTest {
    private static final String PLAYER = "com.example.player";
    private static final String READER = "com.example.reader";

    @Test
    public void clearsPreferredActivitiesAndUserDataWithItsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PlatformInterface's handler runs the UI halves on the main looper
        ClearPackageDataInterface clear = Platforms.fresh(app).getmClearPackageImpl();
        PackageManager pm = app.getPackageManager();
        pm.addPreferredActivity(new IntentFilter(Intent.ACTION_VIEW), IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(PLAYER, PLAYER + ".Main"));
        clear.clearPackagePreferredActivities(PLAYER);
        // Zero preferred activities left for PLAYER shows that the one added above was removed.
        assertEquals(0, pm.getPreferredActivities(new ArrayList<>(), new ArrayList<>(), PLAYER));

        clear.clearApplicationUserData(PLAYER);
        // Without idling, the queued clearing has not yet reached the package manager, so nothing
        // would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PLAYER), ((ShadowApplicationPackageManager) Shadow.extract(pm))
                .getClearedApplicationUserDataPackages());
        // the package manager reports the end of the clearing to the observer it was given
        new ClearUserDataObserver(app).onRemoveCompleted(PLAYER, false);
        // The toast is shown from the main looper too, so the looper must be idled before reading
        // the latest toast: false gives the failure string, true the success string.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.clear_data_fail), ShadowToast.getTextOfLatestToast());
        new ClearUserDataObserver(app).onRemoveCompleted(PLAYER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.clear_data_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoClearsBeforeTheUiRunsClearBothPackages() {
        Application app = RuntimeEnvironment.getApplication();
        ClearPackageDataInterface clear = Platforms.fresh(app).getmClearPackageImpl();
        // Both calls are queued before the looper runs; the expected list in call order shows the
        // second request did not replace the first.
        clear.clearApplicationUserData(PLAYER);
        clear.clearApplicationUserData(READER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PLAYER, READER), ((ShadowApplicationPackageManager) Shadow.extract(app.getPackageManager()))
                .getClearedApplicationUserDataPackages());
    }
}
