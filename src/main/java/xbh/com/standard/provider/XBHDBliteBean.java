/*
 * Keeps a settings table named userinfo in an SQLite database at schema version 6 and carries its
 * values across schema changes. A first open takes the upgrade path from version 0, which only
 * creates the table and its default row. A later upgrade renames every non-system table to a _temp
 * copy, recreates userinfo, copies matching columns back from userinfo_temp and drops every copy.
 * Both version callbacks store the version pair in fields before calling the helpers, because
 * renaming, importing and dropping do nothing while the stored old version is 0.
 */
package xbh.com.standard.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xbh.com.standard.utils.LogUtil;

public abstract class XBHDBliteBean extends SQLiteOpenHelper {

    private String TAG = "SupportDbBean";
    private int oldVersion;
    private int newVersion;

    public XBHDBliteBean(Context context) {
        // Opens middlewaredb at version 6; the framework compares this number with the stored one
        // to pick onCreate, onUpgrade or onDowngrade.
        super(context, "middlewaredb", null, 6);
        LogUtil.d(TAG, "~~~~~~~~MW XBHDBlite");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Old version 0 selects the create-only branch, so a fresh database gets the same table
        // and default row that createTable defines.
        onUpgrade(db, 0, 6);
        LogUtil.d(TAG, "~~~~~~~~MW onCreate");
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        LogUtil.d(TAG, "~~~~~~~~onDowngrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Only a target of 4 or lower rebuilds: every user table is dropped and userinfo is
        // recreated with defaults, so stored settings are lost; for higher targets no table is
        // touched.
        if (newVersion <= 4) {
            String[] oldTable = getOldTable(db);
            deleteTable(db, oldTable);
            createTable(db);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "~~~~~~~~MW XBHDBlite onUpgrade   oldVersion :" + oldVersion + "    newVersion :" + newVersion);

        this.oldVersion = oldVersion;
        this.newVersion = newVersion;

        if (oldVersion == 0) { //0表示首次安装，直接建表
            createTable(db);
        } else {
            // All user tables are listed, not just userinfo, so each is renamed and later dropped;
            // only names returned by getTheVersionTables get their data copied back, and the rest
            // lose their contents.
            String[] oldTable = getOldTable(db);
            //旧表改为临时表，再创建新表
            String[] newTables = renameTable(db, oldTable);
            // Runs after the rename so CREATE TABLE IF NOT EXISTS builds a fresh userinfo; its
            // REPLACE sets row _id 1 to defaults, which the import then overwrites column by
            // column.
            createTable(db);

            //导入数据
            importTableData(db);

            //删除临时表
            deleteTable(db, newTables);
        }

    }

    /**
     * 获取指定版本的数据表
     *
     * @param version 版本号
     * @return 表名
     */
    public String[] getTheVersionTables(int version) {

        // The version argument is not consulted; every version maps to this one-name list.
        String[] tables = new String[]{"userinfo"};

        return tables;
    }

    /**
     * 将不同版本改动的表修改成临时表
     *
     * @param db        数据库
     * @param oldTables 修改前表名
     * @return 修改后表名
     */
    private String[] renameTable(SQLiteDatabase db, String[] oldTables) {
        String[] newTableNames = null;
        // Null input or old version 0 returns null and renames nothing. Otherwise each name gains
        // _temp in order, e.g. userinfo becomes userinfo_temp; no table may already hold that
        // name, or ALTER TABLE throws.
        if (oldTables != null && oldVersion > 0) {
            newTableNames = new String[oldTables.length];
            int newTableNameIndex = 0;
            for (String table : oldTables) {
                LogUtil.i(TAG, "renameTable: >>>>>>>>>table Name:" + table);
                String newTableName = table + "_temp";
                newTableNames[newTableNameIndex] = newTableName;
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + newTableName + ";");
                newTableNameIndex++;
            }
        }
        return newTableNames;
    }

    private void importTableData(SQLiteDatabase db) {
        //获取现有所有的表
        String[] oldTables = getOldTable(db);

        String[] theVersionTable = getTheVersionTables(newVersion);
        // The table list now holds both userinfo and userinfo_temp; only userinfo is in the
        // version list, so it is paired with userinfo_temp while the _temp names are skipped.
        if (oldVersion > 0 && theVersionTable != null) {
            List<String> list = Arrays.asList(theVersionTable);
            for (int index = 0; index < oldTables.length; index++) {
                if (list.contains(oldTables[index])) {
                    //老表COLUMN ExistNameData
                    Cursor sysTableCursor = db.rawQuery("SELECT * FROM " + oldTables[index] + "_temp", null);
                    //新表COLUMN All Column
                    Cursor updateTableCursor = db.rawQuery("SELECT * FROM " + oldTables[index], null);

                    String[] columnNames = sysTableCursor.getColumnNames();
                    List<String> updateColumnList = Arrays.asList(updateTableCursor.getColumnNames());

                    LogUtil.i(TAG, "initTableUpdateInfos: ============ Import Table " + oldTables[index] + "_temp begin ==========");

                    // Each old row is replayed: every column also in the new schema is written by
                    // an UPDATE with no WHERE clause, which changes every row of the new table, so
                    // with several old rows the last one wins. Values are read as strings; Integer
                    // affinity turns numeric text such as '24' back into 24.
                    try {
                        //遍历老表校验新表中是否含有此列
                        while (sysTableCursor.moveToNext()) {
                            for (String columnName : columnNames) {
                                LogUtil.i(TAG, "importTableData: columnName:" + columnName);
                                if (updateColumnList.contains(columnName)) {
                                    int columnIndex = sysTableCursor.getColumnIndex(columnName);
                                    String columnVolue = sysTableCursor.getString(columnIndex);
                                    ContentValues values = new ContentValues();
                                    values.put(columnName, columnVolue);
                                    db.update(oldTables[index], values, null, null);
                                    LogUtil.i(TAG, "initTableUpdateInfos: columnIndex:" + columnIndex + " columnVolue:" + columnVolue);
                                } else {
                                    LogUtil.i(TAG, "importTableData: no contains coluem:" + columnName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "initTableUpdateInfos: Exception:" + e.getMessage());
                    }

                    sysTableCursor.close();
                    updateTableCursor.close();
                    LogUtil.i(TAG, "initTableUpdateInfos: ============ Import Table " + oldTables[index] + "_temp end ==========");
                }
            }

        }
    }

    /**
     * 获取旧表表名
     *
     * @param db 数据库
     * @return 非系统表的表名
     */
    private String[] getOldTable(SQLiteDatabase db) {
        ArrayList<String> tables = new ArrayList<>();
        // Names come back sorted; sqlite_sequence, created for AUTOINCREMENT tables, and
        // android_metadata are excluded so they are never renamed or dropped.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER by name", null);
        String name;
        while (c.moveToNext()) {
            name = c.getString(0);
            if (!name.equals("sqlite_sequence") && !name.equals("android_metadata")) { //筛选非系统表
                tables.add(name);
                LogUtil.d(TAG, "name = " + name);
            }
        }
        c.close();

        int tableLength = tables.size();
        String[] table = (String[]) tables.toArray(new String[tableLength]);
        return table;
    }

    /**
     * 删除指定表
     *
     * @param db        数据库
     * @param oldTables 要删除的表名
     */
    private void deleteTable(SQLiteDatabase db, String[] oldTables) {
        // DROP TABLE has no IF EXISTS, so each name must exist; renameTable's output satisfies
        // that.
        if (oldTables != null && oldVersion > 0) {

            for (String oldTableName : oldTables) {
                LogUtil.i(TAG, "deleteTable: >>>>>>>>>oldTable Name:" + oldTableName);
                db.execSQL("DROP TABLE " + oldTableName + ";");
            }
        }
    }


    /**
     * Creates userinfo only if absent, then REPLACEs row _id 1; REPLACE deletes and reinserts that
     * row, so each call resets it to defaults and keeps any other rows.
     */
    public void createTable(SQLiteDatabase db) {

        //源和系统部分的字段信息保存
        String createTable = "CREATE TABLE IF NOT EXISTS userinfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "source_index Integer," +
                "bootsource_index Integer," +
                "wallpaper_index Integer," +
                "wallpaper_path text," +
                "auto_light Integer," +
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
                "sntp_server_enable Integer," +
                "lock_passwd_enable text," +
                "auto_chenge_source text," +
                "boot_channel_mode Integer," +
                "last_used_source_Id Integer" +
                ");";
        db.execSQL(createTable);

        // Of the 21 table columns, 18 are listed; auto_chenge_source, boot_channel_mode and
        // last_used_source_Id are left out, and because REPLACE reinserts the whole row they
        // become NULL even if they held values before.
        String updateStr = "REPLACE into userinfo(_id,source_index,bootsource_index,wallpaper_index,wallpaper_path,auto_light," +
                "lock_passwd,user_code,lock_pic_path,navi_hide_apps,home_screen_apps,home_date_format,home_time_format," +
                "ota_server_list,ota_server_get_mode,ota_custom_server,sntp_server_enable,lock_passwd_enable" +
                ") values " +
                "(1,0,0,-1,' ',0," +
                "' ',' ',' ','3_4_6_7_8_9_','com.talrarex.whiteboard_com.android.browser_com.ecloud.eshare.server',0,24," +
                "'http://api.ota-host.example/_http://otag.ota-host.example/','0','http://api.ota-host.example',1,'false'" +
                ")";
        db.execSQL(updateStr);

    }

}
