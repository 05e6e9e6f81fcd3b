/*
 * Maintains an SQLite settings database at schema version 10 with five tables, each seeded with a
 * default row _id 1, some of whose values come from system properties. A first open only creates
 * the tables. An upgrade, or a downgrade to version 5 or above, renames the listed tables that
 * exist to _temp copies, recreates all five with defaults, copies back the values whose types
 * match, and drops the copies. initDefValue must run before createTable, whose seed statement uses
 * its fields, and the version fields must be set first because the rename, import and drop steps
 * do nothing while the old version is 0.
 */
package xbh.com.standard.provider.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xbh.com.standard.utils.LogUtil;
import xbh.com.standard.utils.SystemPropertiesUtil;

public abstract class SupportDbBean extends SQLiteOpenHelper {

    protected String TAG = "XBHDBlite";
    /**
     * The helper steps treat an oldVersion of 0 or below as a fresh install and skip their work.
     */
    public int oldVersion;
    public int newVersion;

    /**
     * Seed values for the userinfo default row, filled by initDefValue and written into
     * createTable's REPLACE statement as SQL literals.
     */
    private boolean sourceAutoSwitch;
    private String customerCode;
    private int defaultTimeFormat;
    private int bootSourceMode;
    private int defaultBootSource;
    private String backlightAuto;
    public final Context mContext;

    public SupportDbBean(Context context) {
        // Opens support_middlewaredb at version 10; the framework runs the chosen create, upgrade
        // or downgrade callback inside a transaction, so an exception escaping it rolls the whole
        // migration back.
        super(context, "support_middlewaredb", null, 10);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, 10);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        // Runs the same steps as the non-zero branch of onUpgrade.
        if (newVersion >= 5) { //降到版本5及以上时保留数据
            initDefValue();
            // 当前版本的表名
            List<String> curVersionTables = getCurVersionTables(newVersion);
            // 数据库中已存在、需要备份的表名
            List<String> needBackupTableList = getTablesForNeedBackup(db, curVersionTables);
            // 重命名后的临时表名
            List<String> newTableList = renameTable(db, needBackupTableList);
            //创建新表
            createTable(db);
            //导入数据
            importTableData(db, needBackupTableList, curVersionTables);
            //删除临时表
            deleteTable(db, newTableList);
        } else {
            // The platform default throws, so opening the database fails for targets below 5.
            super.onDowngrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;

        // Must come before createTable on both branches; without it the seed row would get 0,
        // false and the text null for the property-based columns.
        initDefValue();

        // Version 0 comes from onCreate. In the other branch the order matters: the rename frees
        // each name so createTable builds a fresh table, and the import reads each _temp copy
        // before deleteTable drops it.
        if (oldVersion == 0) { // 0表示首次安装，直接建表
            createTable(db);
        } else {
            // 当前版本的表名
            List<String> curVersionTables = getCurVersionTables(newVersion);
            // 数据库中已存在、需要备份的表名
            List<String> needBackupTableList = getTablesForNeedBackup(db, curVersionTables);
            // 重命名后的临时表名
            List<String> newTableList = renameTable(db, needBackupTableList);
            //创建新表
            createTable(db);
            //导入数据
            importTableData(db, needBackupTableList, curVersionTables);
            //删除临时表
            deleteTable(db, newTableList);
        }
    }

    /**
     * Keeps the listed names that exist in the database, in list order; null input gives null,
     * which makes every later step a no-op. Tables that are in the database but not in the list
     * are never renamed, so they are left as they are.
     */
    private List<String> getTablesForNeedBackup(SQLiteDatabase db, List<String> curVersionTables) {
        if (curVersionTables == null) {
            return null;
        }
        List<String> needBackupTables = new ArrayList<>();
        for (String tableName : curVersionTables) {
            if (tableIsExist(db, tableName)) {
                needBackupTables.add(tableName);
            }
        }
        return needBackupTables;
    }

    /**
     * 获取指定版本的数据表
     *
     * @param version 版本号
     * @return 表名列表
     */
    protected List<String> getCurVersionTables(int version) {
        List<String> curVersionTables = new ArrayList<String>();
        // Only version 10 has a list; any other version gives an empty list, so nothing is backed
        // up and createTable's REPLACE statements reset each existing row _id 1 to defaults.
        switch (version) {
            case 10:
                curVersionTables.add("userinfo");
                curVersionTables.add("sourceCustom_tb");
                curVersionTables.add("count_down");
                curVersionTables.add("others_info_tb");
                curVersionTables.add("compass_signal_source_tb");
                break;
        }
        return curVersionTables;
    }

    /**
     * The two parseInt calls throw NumberFormatException for a non-numeric property, and the
     * exception escapes onCreate or onUpgrade; an unset ro.default.time.format gives 24.
     */
    protected void initDefValue() {
        backlightAuto = SystemPropertiesUtil.get("ro.backlight.auto", "true");
        defaultTimeFormat = Integer.parseInt(SystemPropertiesUtil.get("ro.default.time.format", "24"));
        sourceAutoSwitch = true;
        defaultBootSource = Integer.parseInt(SystemPropertiesUtil.get("ro.default.boot.source", "16"));
        bootSourceMode = SystemPropertiesUtil.getInt("ro.sys.bootSourceMode.def", 0);
        customerCode = SystemPropertiesUtil.get("ro.product.customer.code", "XBH");
    }

    /**
     * 导入旧数据库到新数据库
     *
     * @param needBackupTableList 需要备份的表
     * @param curVersionTables    当前版本的表
     */
    protected void importTableData(SQLiteDatabase db, List<String> needBackupTableList, List<String> curVersionTables) {
        // Nothing to import on a fresh install or when either list is null.
        if (oldVersion <= 0 || needBackupTableList == null || curVersionTables == null) {
            return;
        }
        for (String sourceTabel : needBackupTableList) {
            if (!curVersionTables.contains(sourceTabel)) {
                continue;
            }
            //老表COLUMN ExistNameData
            Cursor sysTableCursor = db.rawQuery("SELECT * FROM " + sourceTabel + "_temp", null);
            //新表COLUMN All Column
            Cursor updateTableCursor = db.rawQuery("SELECT * FROM " + sourceTabel, null);

            String[] columnNames = sysTableCursor.getColumnNames();
            List<String> updateColumnList = Arrays.asList(updateTableCursor.getColumnNames());
            try {
                //遍历老表校验新表中是否含有此列
                while (sysTableCursor.moveToNext() && updateTableCursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    for (String columnName : columnNames) {
                        if (updateColumnList.contains(columnName)) {
                            int columnIndex = sysTableCursor.getColumnIndex(columnName);
                            int updateColumnIndex = updateTableCursor.getColumnIndex(columnName);
                            // 两表的类型都要一样
                            int type0 = updateTableCursor.getType(updateColumnIndex);
                            int type1 = sysTableCursor.getType(columnIndex);
                            // getType compares the storage classes of the two current values, not
                            // the declared column types. An old integer 1 facing a seed text
                            // 'true' is skipped and the default stays; two NULLs match and copy a
                            // null.
                            if (type0 == type1) {
                                // Values are carried as strings; the Integer affinity of the
                                // target column stores numeric text such as '24' as an integer.
                                String columnVolue = sysTableCursor.getString(columnIndex);
                                values.put(columnName, columnVolue);
                            }
                        } else {
                            LogUtil.i(TAG, "importTableData: no contains coluem:" + columnName);
                        }
                    }
                    // 更新数据
                    if (values.size() > 0) {
                        // No WHERE clause: the update hits every row of the new table, which here
                        // is just the seed row.
                        db.update(sourceTabel, values, null, null);
                    } else {
                        LogUtil.i(TAG, "initTableUpdateInfos: ContentValues is isEmpty!");
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "initTableUpdateInfos: Exception:" + e.getMessage());
            }

            sysTableCursor.close();
            updateTableCursor.close();
        }

    }

    /**
     * 判断表是否存在
     *
     * @param db        SQLiteDatabase实例
     * @param tableName 要操作的表
     * @return 表存在为true, 不存在为false
     */
    private boolean tableIsExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (db == null || tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {

            // 查询是否存在
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
            // The name is trimmed before matching; any query error is logged and reported as
            // absent.
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception e:"+e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 将不同版本改动的表修改成临时表
     *
     * @param db         数据库
     * @param oldTables  修改前表名
     * @return 修改后表名
     */
    protected List<String> renameTable(SQLiteDatabase db, List<String> oldTables) {
        List<String> newTableNames = null;
        // Returns null on a fresh install or for null input. Otherwise each name gains _temp in
        // order, e.g. count_down becomes count_down_temp; no table may already hold that name, or
        // ALTER TABLE throws and the open rolls back.
        if (oldTables != null && oldVersion > 0) {
            newTableNames = new ArrayList<>(oldTables.size());
            for (String table : oldTables) {
                String newTableName = table + "_temp";
                newTableNames.add(newTableName);
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + newTableName + ";");
            }
        }
        return newTableNames;
    }

    /**
     * 删除指定表
     *
     * @param db 数据库
     * @param oldTableList 要删除的表名
     */
    protected void deleteTable(SQLiteDatabase db, List<String> oldTableList) {
        // DROP TABLE has no IF EXISTS, so each name must exist; the names from renameTable were
        // all just created by the rename.
        if (oldTableList != null && oldVersion > 0) {
            for (String oldTableName : oldTableList) {
                db.execSQL("DROP TABLE " + oldTableName + ";");
            }
        }
    }


    /**
     * Creates each table only if absent, then REPLACEs its row _id 1; REPLACE deletes and
     * reinserts that row, so each call resets it to defaults and keeps any other rows.
     */
    public void createTable(SQLiteDatabase db) {
        //源和系统部分的字段信息保存
        String createTable = "CREATE TABLE IF NOT EXISTS userinfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "source_index Integer," +
                "bootsource_index Integer," +
                "wallpaper_index Integer," +
                "wallpaper_path text," +
                "auto_light text," +
                "lock_passwd text," +
                "user_code text," +
                "lock_pic_path text," +
                "navi_hide_apps text," +
                "home_screen_apps text," +
                "home_date_format Integer," +
                "home_time_format Integer," +
                "ota_server_list text," +
                "ota_server_get_mode Integer," +
                "ota_custom_server text," +
                "lock_passwd_enable text," +
                "auto_chenge_source text," +
                "boot_channel_mode Integer," +
                "last_used_source_Id Integer" +
                ");";
        db.execSQL(createTable);

        // Quoted numbers such as the time format '24' and ota_server_get_mode '0' go into Integer
        // columns, whose affinity stores them as integers; the two booleans become the text true
        // or false.
        String updateStr = "REPLACE into userinfo(_id,source_index,bootsource_index,wallpaper_index,wallpaper_path,auto_light," +
                "lock_passwd,user_code,lock_pic_path,navi_hide_apps,home_screen_apps,home_date_format,home_time_format," +
                "ota_server_list,ota_server_get_mode,ota_custom_server,lock_passwd_enable,auto_chenge_source," +
                "boot_channel_mode,last_used_source_Id" +
                ") values " +
                "(1,0," + defaultBootSource + ",-1,' ','" + backlightAuto + "',' ','" + customerCode + "',' ',"
                + "'3_4_6_7_8_9_','com.talrarex.whiteboard_com.android.browser_com.ecloud.eshare.server',0,'"
                + defaultTimeFormat + "','http://otaa.ota-host.example/" +
                "_http://api.ota-host.example/_http://otag.ota-host.example/','0','http://api.ota-host.example'," +
                "'false','" + sourceAutoSwitch + "'," + bootSourceMode + ",14)";
        db.execSQL(updateStr);

        createTable = "CREATE TABLE IF NOT EXISTS sourceCustom_tb(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "custom_atv_name text," +
                "custom_dvbc_name text," +
                "custom_dtmb_name text," +
                "custom_cvbs1_name text," +
                "custom_cvbs2_name text," +
                "custom_cvbs3_name text," +
                "custom_vga1_name text," +
                "custom_vga2_name text," +
                "custom_ypbpr1_name text," +
                "custom_ypbpr2_name text," +
                "custom_hdmi1_name text," +
                "custom_hdmi2_name text," +
                "custom_hdmi3_name text," +
                "custom_front_hdmi_name text," +
                "custom_ops_name text," +
                "custom_dp_name text," +
                "custom_media_name text," +
                "custom_media2_name text," +
                "custom_scart1_name text," +
                "custom_scart2_name text," +
                "custom_auto_name text," +
                "custom_dvbt_name text," +
                "custom_atsc_name text," +
                "custom_dvbs_name text," +
                "custom_isdbt_name text"
                + ");";
        db.execSQL(createTable);
        // Every name column is seeded with an empty string rather than NULL, so the import
        // replaces a default only with an old value stored as text; an old NULL keeps the empty
        // string.
        db.execSQL("REPLACE into sourceCustom_tb(_id," +
                "custom_atv_name ," +
                "custom_dvbc_name ," +
                "custom_dtmb_name ," +
                "custom_cvbs1_name ," +
                "custom_cvbs2_name ," +
                "custom_cvbs3_name ," +
                "custom_vga1_name ," +
                "custom_vga2_name ," +
                "custom_ypbpr1_name ," +
                "custom_ypbpr2_name ," +
                "custom_hdmi1_name ," +
                "custom_hdmi2_name ," +
                "custom_hdmi3_name ," +
                "custom_front_hdmi_name ," +
                "custom_ops_name ," +
                "custom_dp_name ," +
                "custom_media_name ," +
                "custom_media2_name ," +
                "custom_scart1_name ," +
                "custom_scart2_name ," +
                "custom_auto_name ," +
                "custom_dvbt_name ," +
                "custom_atsc_name ," +
                "custom_dvbs_name ," +
                "custom_isdbt_name" +
                ") values " +
                "(1,'','','','','','','','','','','','','','','','','','','','','','','','','')");

        createTable = "CREATE TABLE IF NOT EXISTS count_down(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "count_down_enable Integer," +
                "count_down_event_index Integer," +
                "count_down_event text," +
                "count_down_date text"
                + ");";
        db.execSQL(createTable);
        db.execSQL("REPLACE into count_down(_id,count_down_enable,count_down_event_index,count_down_event,count_down_date) values (1,0,0,'event','')");

        createTable = "CREATE TABLE IF NOT EXISTS others_info_tb(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "clear_screen_shot_index Integer," +
                "last_time_clear_screen_shot text," +
                "time_switch_machines_list text," +
                "boardoff_automatic_energy_saving Integer," +
                "No_operation_enters_standby_time Integer," +
                "eye_protection_mode text," +
                "eye_writing text," +
                "eye_control text," +
                "home_window_display text," +
                "compass_switch text," +
                "boot_the_built_in_computer text," +
                "remote_boot text," +
                "timer_switch text," +
                "display_mode Integer" //窗口模式
                + ");";
        db.execSQL(createTable);
        db.execSQL("REPLACE into others_info_tb(" +
                "_id," +
                "clear_screen_shot_index," +
                "last_time_clear_screen_shot," +
                "time_switch_machines_list," +
                "boardoff_automatic_energy_saving," +
                "No_operation_enters_standby_time," +
                "eye_protection_mode," +
                "eye_writing," +
                "eye_control," +
                "home_window_display," +
                "compass_switch," +
                "boot_the_built_in_computer," +
                "remote_boot," +
                "timer_switch," +
                "display_mode" +
                ") values (1,1,'','',0,0,'','','','true','true','','','',0)");

        // the compass's 4th and 5th sources (int source ids) and its two named places
        db.execSQL("CREATE TABLE IF NOT EXISTS compass_signal_source_tb(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "custom_compass_index_4th Integer,custom_compass_index_5th Integer,"
                + "custom_built_in_computer_name text,custom_booth_name text);");
        db.execSQL("REPLACE into compass_signal_source_tb(_id,custom_compass_index_4th,custom_compass_index_5th,"
                + "custom_built_in_computer_name,custom_booth_name) values (1,10,11,'','')");
    }
}
