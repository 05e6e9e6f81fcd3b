/*
 * Drives the two content providers and the helper classes around them through the ContentResolver.
 * It covers several cases: the userinfo table's column-path update and its rejection on query;
 * helpers of two libraries sharing the userinfo columns; the support tables for display, timers,
 * count-down and source names; and the custom-data table. It also checks two database helpers
 * whose edited rows must survive a version upgrade.
 */
package com.talrarex.middleware.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talrarex.middleware.contentprovider.support.SupportPlatformDbBean;
import com.talrarex.middleware.contentprovider.support.SupportPlatformProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two providers the manifest declares, reached through their authorities as other apps reach them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsProviderQueriesAndUpdatesThroughItsAuthority() {
        Uri userinfo = Uri.parse("content://xbh.platform.middleware.contentprovider.XBHContentProvider/userinfo");
        ContentValues values = new ContentValues();
        values.put("wallpaper_path", "/sdcard/sea.png");
        // An update that names the column as an extra path segment must report exactly one changed
        // row.
        assertEquals(1, app.getContentResolver().update(Uri.withAppendedPath(userinfo, "wallpaper_path"), values, null, null));
        try (Cursor row = app.getContentResolver().query(userinfo, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("/sdcard/sea.png", row.getString(row.getColumnIndex("wallpaper_path")));
            assertEquals(16, row.getInt(row.getColumnIndex("bootsource_index"))); // Android, by default
        }
        // The same column path is accepted for update but not for query, where it throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> app.getContentResolver().query(
                Uri.withAppendedPath(userinfo, "wallpaper_path"), null, null, null, null));
    }

    @Test
    public void userinfoHelpersOfBothLibrariesReadBackWhatTheyWrite() {
        xbh.com.android_standard.provider.XBHContentProviderImpl.setCurSourceToBootSource(app, 14);
        xbh.com.android_standard.provider.XBHContentProviderImpl.setAutoLightEnable(app, false);
        assertEquals(14, xbh.com.android_standard.provider.XBHContentProviderImpl.getCurBootSourceFromContentProvider(app));
        // This helper returns the flag as the string "false", whereas the standard helper read
        // further down returns a boolean.
        assertEquals("false", xbh.com.android_standard.provider.XBHContentProviderImpl.getAutoLightEnableFromContentProvider(app));
        xbh.com.standard.provider.XBHContentProviderImpl.setCurSourceToContentProvider(app, 11);
        xbh.com.standard.provider.XBHContentProviderImpl.setAutoLightEnable(app, true);
        xbh.com.standard.provider.XBHContentProviderImpl.setUsercode(app, "XBH-9");
        // The source written through the standard helper is read back through the android_standard
        // one, so both must address the same column.
        assertEquals(11, xbh.com.android_standard.provider.XBHContentProviderImpl.getCurSourceFromContentProvider(app));
        assertTrue(xbh.com.standard.provider.XBHContentProviderImpl.getAutoLightEnableFromContentProvider(app));
        assertEquals("XBH-9", xbh.com.standard.provider.XBHContentProviderImpl.getUsercodeFromContentProvider(app));
    }

    @Test
    public void supportHelpersReadBackTheOtherTables() throws Exception {
        SupportPlatformProviderImpl.setDisplayMode(app, 2);
        SupportPlatformProviderImpl.setEyeProtectionModeEnable(app, true);
        SupportPlatformProviderImpl.setTimerSwitchMachinesList(app, "08:00-18:00");
        SupportPlatformProviderImpl.setCountDownEnable(app, true);
        SupportPlatformProviderImpl.setCountDownEvent(app, "exam");
        SupportPlatformProviderImpl.setCustomCompassIndexFor5th(app, 13);
        SupportPlatformProviderImpl.setCustomSourceNameBySourceID(app, "Front", 13);
        assertEquals(2, SupportPlatformProviderImpl.getDisplayMode(app));
        assertTrue(SupportPlatformProviderImpl.getEyeProtectionModeEnable(app));
        // Never set here, the eye-writing flag must read false by default.
        assertFalse(SupportPlatformProviderImpl.getEyeWritingEnable(app));
        assertEquals("08:00-18:00", SupportPlatformProviderImpl.getTimerSwitchMachinesList(app));
        assertTrue(SupportPlatformProviderImpl.getCountDownEnable(app));
        assertEquals("exam", SupportPlatformProviderImpl.getCountDownEvent(app));
        assertEquals(13, SupportPlatformProviderImpl.getCustomCompassIndexFor5th(app));
        // the compass's source names are the sources' own custom names
        assertEquals("Front", SupportPlatformProviderImpl.getCustomSourceNameBySourceID(app, 13));
        // The raw query shows that a name set for source 13 is stored in the
        // custom_front_hdmi_name column of sourceCustom_tb.
        try (Cursor names = app.getContentResolver().query(Uri.parse(
                "content://xbh.platform.middleware.contentprovider.XBHContentProvider/sourceCustom_tb"), null, null, null, null)) {
            assertTrue(names.moveToFirst());
            assertEquals("Front", names.getString(names.getColumnIndex("custom_front_hdmi_name")));
        }
    }

    @Test
    public void customDataProviderKeepsSourcesAndSntp() {
        // Current source, boot source and the SNTP switch are kept apart: each setter's value
        // returns unchanged from its own getter.
        XBHContentProviderImpl.setCurrSourceToContentProvider(app, 9);
        XBHContentProviderImpl.setBootSourceToContentProvider(app, 12);
        XBHContentProviderImpl.setSntpServiceOnOffToContentProvider(app, false);
        assertEquals(9, XBHContentProviderImpl.getCurrSourceFromContentProvider(app));
        assertEquals(12, XBHContentProviderImpl.getBootSourceFromContentProvider(app));
        assertFalse(XBHContentProviderImpl.getSntpServiceOnOffFromContentProvider(app));
        ContentValues values = new ContentValues();
        values.put(XBHContentProviderInfo.CURR_SOURCE_INDEX, 10);
        // Built from the provider's own constants, this URI names the current-source column as a
        // path segment, like the userinfo update above, and must change one row.
        assertEquals(1, app.getContentResolver().update(Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/"
                + XBHContentProviderInfo.T_CUSTOM_DATA + "/" + XBHContentProviderInfo.CURR_SOURCE_INDEX), values, null, null));
    }

    @Test
    public void supportDatabaseUpgradeKeepsTheCountDown() {
        // a version 9 database whose count-down event the user has set
        SQLiteDatabase old = new SupportPlatformDbBean(app).getWritableDatabase();
        // The helper has created the tables at its current version; the count-down row is now
        // edited and the stored version set back to 9.
        old.execSQL("UPDATE count_down SET count_down_event = 'exam' WHERE _id = 1");
        old.setVersion(9);
        old.close();
        // Opening again with a stored version of 9 lets SQLiteOpenHelper run its upgrade if the
        // helper's version is higher, and the edited event must come through it.
        try (SQLiteDatabase db = new SupportPlatformDbBean(app).getReadableDatabase();
             Cursor row = db.rawQuery("SELECT count_down_event FROM count_down WHERE _id = 1", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("exam", row.getString(0));
        }
    }

    @Test
    public void standardDatabaseKeepsTheLastSourceThroughAnUpgrade() {
        // The empty braces make an anonymous subclass, so the test can build the helper whether or
        // not its class is abstract; the row is edited and the stored version set back to 5.
        SQLiteDatabase old = new xbh.com.standard.provider.XBHDBliteBean(app) { }.getWritableDatabase();
        old.execSQL("UPDATE userinfo SET last_used_source_Id = 12 WHERE _id = 1");
        old.setVersion(5);
        old.close();
        // Reopening must keep last_used_source_Id at 12 after whatever upgrade the helper runs
        // from version 5.
        try (SQLiteDatabase db = new xbh.com.standard.provider.XBHDBliteBean(app) { }.getReadableDatabase();
             Cursor row = db.rawQuery("SELECT last_used_source_Id FROM userinfo WHERE _id = 1", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(12, row.getInt(0));
        }
    }
}
