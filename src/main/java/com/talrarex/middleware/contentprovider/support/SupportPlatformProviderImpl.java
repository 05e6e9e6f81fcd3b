/*
 * Wraps a content provider under one fixed authority so callers can read and write single device
 * settings by name, split across three tables: count_down, others_info_tb and
 * compass_signal_source_tb. Each setter puts one value into ContentValues, keyed by a column name,
 * and passes it to ContentResolver.update on a URI built from the table path plus that same name.
 * The one exception is setCustomSourceNameBySourceID given an unmatched ID, which stores nothing.
 * Every setter then runs the shell command sync through runSystemCmd. Every getter queries the
 * whole table URI, reads the named column from the first row and closes the cursor, throwing a
 * plain Exception when the result has no row. The class keeps no state of its own, so a getter
 * sees whatever the provider stored on the last update.
 */
package com.talrarex.middleware.contentprovider.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;

/**
 * Holds only static members and is used without an instance. Each per-key Uri below ends in the
 * same string that the matching setter uses as its column name, so the key constant and its Uri
 * must stay in step.
 */
public class SupportPlatformProviderImpl {
    /**
     * Authority shared by every URI in the class. All reads and writes go to whichever provider is
     * registered under this name, so changing it redirects every method at once.
     */
    private static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";

    /** 倒计时相关的内容URI */
    private static final String COUNT_DOWN_INFO = "count_down";
    /**
     * Table URI for the countdown values. The getters for the enable flag, event index, event and
     * date all query this one URI and pick their column from the first row. The setters write to
     * the per-key URIs built from it.
     */
    public static final Uri COUNT_DOWN_INFO_URI = Uri.parse("content://" + AUTOHORITY + "/" + COUNT_DOWN_INFO);
    private static final String COUNT_DOWN_ENABLE = "count_down_enable";
    /**
     * Built as the table path plus the key, giving the path count_down/count_down_enable under the
     * authority. The same key string is the column name that setCountDownEnable writes and
     * getCountDownEnable reads.
     */
    public static final Uri COUNT_DOWN_ENABLE_URI = Uri.parse("content://" + AUTOHORITY + "/" + COUNT_DOWN_INFO + "/" + COUNT_DOWN_ENABLE);
    public static final String COUNT_DOWN_EVENT_INDEX = "count_down_event_index";
    public static final Uri COUNT_DOWN_EVENT_INDEX_URI = Uri.parse("content://" + AUTOHORITY + "/" + COUNT_DOWN_INFO + "/" + COUNT_DOWN_EVENT_INDEX);
    private static final String COUNT_DOWN_EVENT = "count_down_event";
    public static final Uri COUNT_DOWN_EVENT_URI = Uri.parse("content://" + AUTOHORITY + "/" + COUNT_DOWN_INFO + "/" + COUNT_DOWN_EVENT);
    private static final String COUNT_DOWN_DATE = "count_down_date";
    public static final Uri COUNT_DOWN_DATE_URI = Uri.parse("content://" + AUTOHORITY + "/" + COUNT_DOWN_INFO + "/" + COUNT_DOWN_DATE);


    /** 其他配置相关的内容URI */
    public static final String OTHERS_INFO = "others_info_tb";
    /**
     * Table URI for general settings. Every others_info_tb getter queries this URI rather than its
     * own per-key URI, so a column's value comes from the first row this URI returns.
     */
    public static final Uri OTHERS_INFO_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO);

    public static final String CLEAR_SCREEN_SHOT_INDEX = "clear_screen_shot_index";
    public static final Uri CLEAR_SCREEN_SHOT_INDEX_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + CLEAR_SCREEN_SHOT_INDEX);
    public static final String LAST_TIME_CLEAR_SCREEN_SHOT = "last_time_clear_screen_shot";
    public static final Uri LAST_TIME_CLEAR_SCREEN_SHOT_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + LAST_TIME_CLEAR_SCREEN_SHOT);
    /**
     * The constant's name and its key string differ slightly. The string time_switch_machines_list
     * is what reaches the provider, both as the column name and as the path segment.
     */
    public static final String TIMER_SWITCH_MACHINES_LIST = "time_switch_machines_list";
    public static final Uri TIMER_SWITCH_MACHINES_LIST_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + TIMER_SWITCH_MACHINES_LIST);
    /** 下方为Settings设置项的信息 */
    public static final String BOARDOFF_AUTOMATIC_ENERGY_SAVING = "boardoff_automatic_energy_saving";
    /**
     * The keys from here through DISPLAY_MODE also sit under others_info_tb. Their setters store
     * the on/off flags as the text "true" or "false", the two time values as long and the display
     * mode as int.
     */
    public static final Uri BOARDOFF_AUTOMATIC_ENERGY_SAVING_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + BOARDOFF_AUTOMATIC_ENERGY_SAVING);
    public static final String NO_OPERATION_ENTERS_STANDBY_TIME = "No_operation_enters_standby_time";
    public static final Uri NO_OPERATION_ENTERS_STANDBY_TIME_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + NO_OPERATION_ENTERS_STANDBY_TIME);
    public static final String EYE_PROTECTION_MODE = "eye_protection_mode";
    public static final Uri EYE_PROTECTION_MODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + EYE_PROTECTION_MODE);
    public static final String EYE_WRITING = "eye_writing";
    public static final Uri EYE_WRITING_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + EYE_WRITING);
    public static final String EYE_CONTROL = "eye_control";
    public static final Uri EYE_CONTROL_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + EYE_CONTROL);
    public static final String HOME_WINDOW_DISPLAY = "home_window_display";
    public static final Uri HOME_WINDOW_DISPLAY_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + HOME_WINDOW_DISPLAY);
    public static final String COMPASS_SWITCH = "compass_switch";
    public static final Uri COMPASS_SWITCH_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + COMPASS_SWITCH);
    public static final String BOOT_THE_BUILT_IN_COMPUTER = "boot_the_built_in_computer";
    public static final Uri BOOT_THE_BUILT_IN_COMPUTER_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + BOOT_THE_BUILT_IN_COMPUTER);
    public static final String REMOTE_BOOT = "remote_boot";
    public static final Uri REMOTE_BOOT_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + REMOTE_BOOT);
    public static final String TIMER_SWITCH = "timer_switch";
    public static final Uri TIMER_SWITCH_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + TIMER_SWITCH);
    public static final String DISPLAY_MODE = "display_mode";
    public static final Uri DISPLAY_MODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + DISPLAY_MODE);



    /** Compass源内容URI */
    public static final String COMPASS_SIGNAL_SOURCE_INFO = "compass_signal_source_tb";
    /**
     * Table URI for the compass source settings. The two custom compass indexes and the per-source
     * custom names are all read from its first row.
     */
    public static final Uri COMPASS_SIGNAL_SOURCE_INFO_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO);
    public static final String CUSTOM_COMPASS_INDEX_4TH = "custom_compass_index_4th";
    public static final Uri CUSTOM_COMPASS_INDEX_4TH_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_COMPASS_INDEX_4TH);
    public static final String CUSTOM_COMPASS_INDEX_5TH = "custom_compass_index_5th";
    public static final Uri CUSTOM_COMPASS_INDEX_5TH_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_COMPASS_INDEX_5TH);
    public static final String CUSTOM_BUILT_IN_COMPUTER_NAME = "custom_built_in_computer_name";
    public static final Uri CUSTOM_BUILT_IN_COMPUTER_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_BUILT_IN_COMPUTER_NAME);
    public static final String CUSTOM_BOOTH_NAME = "custom_booth_name";
    public static final Uri CUSTOM_BOOTH_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_BOOTH_NAME);
    public static final String CUSTOM_VGA1_NAME = "custom_vga1_name";
    /**
     * The VGA, HDMI, front HDMI and DP name keys are the columns that the two source-name methods
     * map source IDs onto. They differ only in the final path segment.
     */
    public static final Uri CUSTOM_VGA1_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_VGA1_NAME);
    public static final String CUSTOM_VGA2_NAME = "custom_vga2_name";
    public static final Uri CUSTOM_VGA2_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_VGA2_NAME);
    public static final String CUSTOM_HDMI1_NAME = "custom_hdmi1_name";
    public static final Uri CUSTOM_HDMI1_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_HDMI1_NAME);
    public static final String CUSTOM_HDMI2_NAME = "custom_hdmi2_name";
    public static final Uri CUSTOM_HDMI2_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_HDMI2_NAME);
    public static final String CUSTOM_HDMI3_NAME = "custom_hdmi3_name";
    public static final Uri CUSTOM_HDMI3_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_HDMI3_NAME);
    public static final String CUSTOM_FRONT_HDMI_NAME = "custom_front_hdmi_name";
    public static final Uri CUSTOM_FRONT_HDMI_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_FRONT_HDMI_NAME);
    public static final String CUSTOM_OPS_NAME = "custom_ops_name";
    public static final Uri CUSTOM_OPS_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_OPS_NAME);
    public static final String CUSTOM_DP_NAME = "custom_dp_name";
    public static final Uri CUSTOM_DP_NAME_URI = Uri.parse("content://" + AUTOHORITY + "/" + COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_DP_NAME);

    /**
     * Stores mode as an int in the display_mode column, then flushes with sync. The row count that
     * update returns is not checked, so the caller learns nothing about how many rows changed.
     */
    public static void setDisplayMode(Context context, int mode) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DISPLAY_MODE, mode);
        // Selection and its arguments are null, so the provider's handling of the per-key URI
        // alone decides which row changes.
        contentProvider.update(DISPLAY_MODE_URI, contentValues, null, null);
        // Runs after update so the value just written is flushed to storage. runSystemCmd does not
        // wait for sync to finish, so this method can return before the flush completes.
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static int getDisplayMode(Context context) throws Exception {
        // Reads the display mode from the first row of others_info_tb. A result with no rows makes
        // this throw instead of returning a default.
        ContentResolver contentProvider = context.getContentResolver();
        // Projection, selection and sort order are all null, so every column of the table comes
        // back and only the first row is used.
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        int DisplayMode;

        if (cursor.moveToFirst()) {
            // The column is found by the same key the setter wrote, so renaming the key constant
            // changes both sides together.
            DisplayMode = cursor.getInt(cursor.getColumnIndex(DISPLAY_MODE));
        } else {
            // Closed before throwing so the empty cursor is not left open. On the success path the
            // cursor is closed further down, after the value has been copied out.
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return DisplayMode;
    }

    /**
     * Same write path as setDisplayMode, but the value goes in as a long under
     * boardoff_automatic_energy_saving. Nothing here converts or range-checks the time, so its
     * unit is whatever callers and readers agree on.
     */
    public static void setBoardoffAutoMaticEnergySaving(Context context, long time) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOARDOFF_AUTOMATIC_ENERGY_SAVING, time);
        contentProvider.update(BOARDOFF_AUTOMATIC_ENERGY_SAVING_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static long getBoardoffAutoMaticEnergySaving(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        long boardoffTime;

        if (cursor.moveToFirst()) {
            // Read back with getLong, matching the long that setBoardoffAutoMaticEnergySaving
            // stores.
            boardoffTime = cursor.getLong(cursor.getColumnIndex(BOARDOFF_AUTOMATIC_ENERGY_SAVING));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return boardoffTime;
    }

    /**
     * Stores the standby delay as a long. The key No_operation_enters_standby_time is used as
     * written, capital N included, both as the column name and as the URI path segment.
     */
    public static void setNoOperationEntersStandbyTime(Context context, long time) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NO_OPERATION_ENTERS_STANDBY_TIME, time);
        contentProvider.update(NO_OPERATION_ENTERS_STANDBY_TIME_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static long getNoOperationEntersStandbyTime(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        long noOperationTime;

        if (cursor.moveToFirst()) {
            // Read back with getLong from the first row, so the type matches what the setter
            // wrote.
            noOperationTime = cursor.getLong(cursor.getColumnIndex(NO_OPERATION_ENTERS_STANDBY_TIME));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return noOperationTime;
    }

    /**
     * Flags under others_info_tb are stored as the text "true" or "false", not as 0/1. The
     * matching getters depend on this string encoding.
     */
    public static void setEyeProtectionModeEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // For enable = true the column eye_protection_mode receives "true"; for false it receives
        // "false".
        contentValues.put(EYE_PROTECTION_MODE, enable ? "true" : "false");
        contentProvider.update(EYE_PROTECTION_MODE_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getEyeProtectionModeEnable(Context context) throws Exception {
        // Reads the eye protection flag as text from the first row of others_info_tb.
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(EYE_PROTECTION_MODE));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Only the exact string "true" yields true. A null column, "false", "TRUE" or "1" all
        // yield false, so a missing value reads as off.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Same string encoding as setEyeProtectionModeEnable, written to eye_writing and followed by
     * sync.
     */
    public static void setEyeWritingEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(EYE_WRITING, enable ? "true" : "false");
        contentProvider.update(EYE_WRITING_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getEyeWritingEnable(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(EYE_WRITING));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Returns true only when eye_writing holds exactly "true"; null or any other text gives
        // false.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Writes "true" or "false" to eye_control, then flushes with sync.
     */
    public static void setEyeControlEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(EYE_CONTROL, enable ? "true" : "false");
        contentProvider.update(EYE_CONTROL_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getEyeControlEnable(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(EYE_CONTROL));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Same decoding as the other flag getters: exact "true" gives true, and anything else,
        // null included, gives false.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Writes the home window flag as "true" or "false" under home_window_display.
     */
    public static void setHomeWindowDisplayEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(HOME_WINDOW_DISPLAY, enable ? "true" : "false");
        contentProvider.update(HOME_WINDOW_DISPLAY_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getHomeWindowDisplayEnable(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(HOME_WINDOW_DISPLAY));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // A home_window_display value that was never set comes back null here and therefore reads
        // as false.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Writes the compass switch flag as text under compass_switch in others_info_tb, separate from
     * the compass_signal_source_tb table.
     */
    public static void setCompassSwitchEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMPASS_SWITCH, enable ? "true" : "false");
        contentProvider.update(COMPASS_SWITCH_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getCompassSwitchEnable(Context context) throws Exception {
        // Reads compass_switch from others_info_tb, not from the compass signal source table.
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(COMPASS_SWITCH));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Stores the built-in computer boot flag as "true" or "false" under
     * boot_the_built_in_computer.
     */
    public static void setBootTheBuiltInComputerEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOOT_THE_BUILT_IN_COMPUTER, enable ? "true" : "false");
        contentProvider.update(BOOT_THE_BUILT_IN_COMPUTER_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getBootTheBuiltInComputerEnable(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;
        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(BOOT_THE_BUILT_IN_COMPUTER));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Only the exact text "true" turns the flag on; any other stored value turns it off.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Stores the remote boot flag as "true" or "false" under remote_boot, then flushes with sync.
     */
    public static void setRemoteBootEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(REMOTE_BOOT, enable ? "true" : "false");
        contentProvider.update(REMOTE_BOOT_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getRemoteBootEnable(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(REMOTE_BOOT));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Exact "true" means on; null or anything else means off.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Stores the timer switch flag as text. The list of timer entries is kept separately under
     * time_switch_machines_list.
     */
    public static void setTimerSwitchEnable(Context context, boolean enable) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TIMER_SWITCH, enable ? "true" : "false");
        contentProvider.update(TIMER_SWITCH_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /** 其他配置相关的Provider操作接口 */
    public static boolean getTimerSwitchEnable(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String isOpen;

        if (cursor.moveToFirst()) {
            isOpen = cursor.getString(cursor.getColumnIndex(TIMER_SWITCH));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Exact "true" means on; any other value, null included, means off.
        return null != isOpen && isOpen.equals("true");
    }

    /**
     * Stores the timer list as one opaque string. Nothing here parses or checks its format, so the
     * caller that builds it and the caller that reads it must agree.
     */
    public static void setTimerSwitchMachinesList(Context context, String timer) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TIMER_SWITCH_MACHINES_LIST, timer);
        contentProvider.update(TIMER_SWITCH_MACHINES_LIST_URI, contentValues, null, null);
        runSystemCmd("sync");
    }
    /** 其他配置相关的Provider操作接口 */
    public static String getTimerSwitchMachinesList(Context context) throws Exception {
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
        String timerString;
        if (cursor.moveToFirst()) {
            timerString = cursor.getString(cursor.getColumnIndex(TIMER_SWITCH_MACHINES_LIST));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        // Returned as is, so it can be null when the column holds no value. Unlike the flag
        // getters, there is no conversion to a default.
        return timerString;
    }

    /** 自定义Compass相关的Provider操作接口 */
    public static void setCustomCompassIndexFor4th(Context context, int index) {
        // Writes the int index for the 4th custom compass slot to compass_signal_source_tb under
        // custom_compass_index_4th.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CUSTOM_COMPASS_INDEX_4TH, index);
        contentProvider.update(CUSTOM_COMPASS_INDEX_4TH_URI, contentValues, null, null);
        runSystemCmd("sync");
    }
    /** 自定义Compass相关的Provider操作接口 */
    public static int getCustomCompassIndexFor4th(Context context) throws Exception{
        ContentResolver contentProvider = context.getContentResolver();
        // Queries the compass table, not others_info_tb, and reads custom_compass_index_4th from
        // its first row.
        Cursor cursor = contentProvider.query(COMPASS_SIGNAL_SOURCE_INFO_URI, null, null, null, null);
        int customCompassIndex;

        if (cursor.moveToFirst()) {
            customCompassIndex = cursor.getInt(cursor.getColumnIndex(CUSTOM_COMPASS_INDEX_4TH));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return customCompassIndex;
    }
    /** 自定义Compass相关的Provider操作接口 */
    public static void setCustomCompassIndexFor5th(Context context, int index) {
        // Same as the 4th-slot setter but writes custom_compass_index_5th.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CUSTOM_COMPASS_INDEX_5TH, index);
        contentProvider.update(CUSTOM_COMPASS_INDEX_5TH_URI, contentValues, null, null);
        runSystemCmd("sync");
    }
    /** 自定义Compass相关的Provider操作接口 */
    public static int getCustomCompassIndexFor5th(Context context) throws Exception{
        ContentResolver contentProvider = context.getContentResolver();
        // Reads custom_compass_index_5th with getInt from the compass table's first row. An empty
        // table throws.
        Cursor cursor = contentProvider.query(COMPASS_SIGNAL_SOURCE_INFO_URI, null, null, null, null);
        int customCompassIndex;

        if(cursor.moveToFirst()) {
            customCompassIndex = cursor.getInt(cursor.getColumnIndex(CUSTOM_COMPASS_INDEX_5TH));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return customCompassIndex;
    }


    /**
     * Maps sourceID to one name column and writes name there: 6 to VGA1, 7 to VGA2, 10 to HDMI1,
     * 11 to HDMI2, 12 to HDMI3, 13 to front HDMI and 15 to DP. Any other ID, for example 8 or 14,
     * writes nothing, and sync still runs.
     */
    public static void setCustomSourceNameBySourceID(Context context, String name, int sourceID) {
        ContentResolver contentProvider = context.getContentResolver();
        // One ContentValues object is enough because at most one case runs, and each case puts a
        // single key.
        ContentValues contentValues = new ContentValues();

        switch (sourceID) {
            case 6:
                contentValues.put(CUSTOM_VGA1_NAME, name);
                contentProvider.update(CUSTOM_VGA1_NAME_URI, contentValues, null, null);
                break;
            case 7:
                contentValues.put(CUSTOM_VGA2_NAME, name);
                contentProvider.update(CUSTOM_VGA2_NAME_URI, contentValues, null, null);
                break;
            case 10:
                contentValues.put(CUSTOM_HDMI1_NAME, name);
                contentProvider.update(CUSTOM_HDMI1_NAME_URI, contentValues, null, null);
                break;
            case 11:
                contentValues.put(CUSTOM_HDMI2_NAME, name);
                contentProvider.update(CUSTOM_HDMI2_NAME_URI, contentValues, null, null);
                break;
            case 12:
                contentValues.put(CUSTOM_HDMI3_NAME, name);
                contentProvider.update(CUSTOM_HDMI3_NAME_URI, contentValues, null, null);
                break;
            case 13:
                contentValues.put(CUSTOM_FRONT_HDMI_NAME, name);
                contentProvider.update(CUSTOM_FRONT_HDMI_NAME_URI, contentValues, null, null);
                break;
            case 15:
                contentValues.put(CUSTOM_DP_NAME, name);
                contentProvider.update(CUSTOM_DP_NAME_URI, contentValues, null, null);
                break;
            // Unmatched IDs land here with no update and no exception, so callers get no signal
            // that the name was not stored.
            default:
                break;
        }

        // Placed outside the switch, so sync runs on every call, including calls whose ID wrote
        // nothing.
        runSystemCmd("sync");
    }
    /**
     * Reverse of setCustomSourceNameBySourceID, using the same ID-to-column table. The compass
     * table must have a row even when sourceID matches no case, because the empty check happens
     * before the switch.
     */
    public static String getCustomSourceNameBySourceID(Context context, int sourceID) throws Exception{
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(COMPASS_SIGNAL_SOURCE_INFO_URI, null, null, null, null);
        // Starts as the empty string so that an unmatched sourceID returns "" rather than null. A
        // matched column holding no value can still make getString return null.
        String name = "";

        if (cursor.moveToFirst()) {
            switch (sourceID) {
                case 6:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_VGA1_NAME));
                    break;
                case 7:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_VGA2_NAME));
                    break;
                case 10:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_HDMI1_NAME));
                    break;
                case 11:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_HDMI2_NAME));
                    break;
                case 12:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_HDMI3_NAME));
                    break;
                case 13:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_FRONT_HDMI_NAME));
                    break;
                case 15:
                    name = cursor.getString(cursor.getColumnIndex(CUSTOM_DP_NAME));
                    break;
                // Leaves name as "". For example, sourceID 14 returns "" as long as the compass
                // table has a row.
                default:
                    break;
            }
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return name;
    }

    /** 其他配置相关的Provider操作接口 */
    public static void setLastTimeClearScreenShot(Context context, String time) {
        // Stores the last screenshot-clear time as a string under last_time_clear_screen_shot. Its
        // format is set by the caller and is not checked here.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LAST_TIME_CLEAR_SCREEN_SHOT, time);
        contentProvider.update(LAST_TIME_CLEAR_SCREEN_SHOT_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /**
     * The inner braces only form a nested block and change nothing. The value comes from the first
     * row of others_info_tb and may be null.
     */
    public static String getLastTimeClearScreenShot(Context context) throws Exception {
        {
            ContentResolver contentProvider = context.getContentResolver();
            Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
            String timerString;
            if (cursor.moveToFirst()) {
                timerString = cursor.getString(cursor.getColumnIndex(LAST_TIME_CLEAR_SCREEN_SHOT));
            } else {
                cursor.close();
                throw new Exception("whether the move faild!");
            }
            cursor.close();
            return timerString;
        }
    }

    /** 其他配置相关的Provider操作接口 */
    public static void setClearScreenShotIndex(Context context, int index) {
        // Stores the clear-screenshot index as an int under clear_screen_shot_index, then flushes
        // with sync.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CLEAR_SCREEN_SHOT_INDEX, index);
        contentProvider.update(CLEAR_SCREEN_SHOT_INDEX_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /**
     * Reads clear_screen_shot_index with getInt from the first row of others_info_tb. As in the
     * other getters, an empty result throws rather than returning a default.
     */
    public static int getClearScreenShotIndex(Context context) throws Exception {
        {
            ContentResolver contentProvider = context.getContentResolver();
            Cursor cursor = contentProvider.query(OTHERS_INFO_URI, null, null, null, null);
            int timerString;
            if (cursor.moveToFirst()) {
                timerString = cursor.getInt(cursor.getColumnIndex(CLEAR_SCREEN_SHOT_INDEX));
            } else {
                cursor.close();
                throw new Exception("whether the move faild!");
            }
            cursor.close();
            return timerString;
        }
    }

    /** 其他配置相关的Provider操作接口 */
    public static void setCountDownEnable(Context context, boolean isOpen) {
        // Unlike the others_info_tb flags, the countdown switch is stored as an int: 1 for on, 0
        // for off. The two encodings must not be mixed when adding a flag to either table.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNT_DOWN_ENABLE, isOpen ? 1 : 0); //true:1;
        contentProvider.update(COUNT_DOWN_ENABLE_URI, contentValues, null, null);
        runSystemCmd("sync");
    }

    /**
     * Decodes the int that setCountDownEnable stores. Only 1 gives true, so 0, 2 or -1 all give
     * false.
     */
    public static boolean getCountDownEnable(Context context) throws Exception {
        {
            ContentResolver contentProvider = context.getContentResolver();
            // Queries the count_down table, which also holds the event index, event text and date
            // read by the methods below.
            Cursor cursor = contentProvider.query(COUNT_DOWN_INFO_URI, null, null, null, null);
            int isOpen;
            if (cursor.moveToFirst()) {
                isOpen = cursor.getInt(cursor.getColumnIndex(COUNT_DOWN_ENABLE));
            } else {
                cursor.close();
                throw new Exception("whether the move faild!");
            }
            cursor.close();
            return isOpen == 1;
        }
    }

    /**
     * Stores the selected countdown event index as an int under count_down_event_index. No range
     * check is made.
     */
    public static void setCountDownEventIndex(Context context, int index) {
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNT_DOWN_EVENT_INDEX, index);
        contentProvider.update(COUNT_DOWN_EVENT_INDEX_URI, contentValues, null, null);
        runSystemCmd("sync");
    }
    /** 其他配置相关的Provider操作接口 */
    public static int getCountDownEventIndex(Context context) throws Exception {
        // Reads count_down_event_index with getInt from the first row of the count_down table.
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(COUNT_DOWN_INFO_URI, null, null, null, null);
        int timerIndex;
        if (cursor.moveToFirst()) {
            timerIndex = cursor.getInt(cursor.getColumnIndex(COUNT_DOWN_EVENT_INDEX));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return timerIndex;
    }

    /** 其他配置相关的Provider操作接口 */
    public static void setCountDownEvent(Context context, String event) {
        // Stores the countdown event as free text; nothing here limits or checks its content.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNT_DOWN_EVENT, event);
        contentProvider.update(COUNT_DOWN_EVENT_URI, contentValues, null, null);
        runSystemCmd("sync");
    }
    /** 其他配置相关的Provider操作接口 */
    public static String getCountDownEvent(Context context) throws Exception {
        // Returns the event text unchanged, including null when the column is empty.
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(COUNT_DOWN_INFO_URI, null, null, null, null);
        String countDownString;
        if (cursor.moveToFirst()) {
            countDownString = cursor.getString(cursor.getColumnIndex(COUNT_DOWN_EVENT));
        }else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return countDownString;
    }

    /** 其他配置相关的Provider操作接口 */
    public static void setCountDownDate(Context context, String date) {
        // Stores the countdown date as a string, so the caller picks the format and
        // getCountDownDate hands back the same text.
        ContentResolver contentProvider = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNT_DOWN_DATE, date);
        contentProvider.update(COUNT_DOWN_DATE_URI, contentValues, null, null);
        runSystemCmd("sync");
    }
    /** 其他配置相关的Provider操作接口 */
    public static String getCountDownDate(Context context) throws Exception {
        // Reads count_down_date from the count_down table's first row. An empty table throws.
        ContentResolver contentProvider = context.getContentResolver();
        Cursor cursor = contentProvider.query(COUNT_DOWN_INFO_URI, null, null, null, null);
        String timerString;
        if (cursor.moveToFirst()) {
            timerString = cursor.getString(cursor.getColumnIndex(COUNT_DOWN_DATE));
        } else {
            cursor.close();
            throw new Exception("whether the move faild!");
        }
        cursor.close();
        return timerString;
    }
    /**
     * Starts cmd as a child process and returns without waiting for it to exit, so the command
     * runs in the background and its exit status is never checked. An IOException while starting
     * it is printed and swallowed, so callers cannot tell whether the command ran.
     */
    public static void runSystemCmd(String cmd) {
        try {
            // Runtime.exec(String) splits the string on whitespace and runs it directly, not
            // through a shell. Shell syntax such as pipes or redirection would therefore not be
            // interpreted.
            Process process = Runtime.getRuntime().exec(cmd);
            // Closing the child's stdin, stdout and stderr pipes right away releases the stream
            // handles this process would otherwise hold. Any output the command produces is not
            // read.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
