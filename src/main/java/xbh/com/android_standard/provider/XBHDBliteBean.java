/*
 * Creates and migrates the SQLite database behind the middleware settings provider.
 * SQLiteOpenHelper calls onCreate on a new database, and it calls onUpgrade or onDowngrade when
 * the stored version differs from XBHContentProviderInfo.VERSION; onCreate reuses onUpgrade with
 * old version 0. Every path first loads defaults from system properties, then createTable builds
 * userinfo and writes one default row at _id 1. Migrations that keep data rename the old table
 * with a _temp suffix, create the new one, copy the columns that exist in both, and drop the
 * renamed copy. The oldVersion and newVersion fields carry the versions between these steps.
 */
package xbh.com.android_standard.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import xbh.com.android_standard.utils.SystemPropertiesUtils;

/**
 * Abstract, so a subclass supplies the concrete helper and can override the protected steps, such
 * as getTheVersionTables, to change which tables migrate.
 */
public abstract class XBHDBliteBean extends SQLiteOpenHelper {

    protected String TAG = "XBHDBlite";
    /**
     * These defaults are filled by initDefValue and spliced into the seed row by createTable; they
     * are unset until initDefValue runs.
     */
    private String backlightAuto;
    private boolean sourceAutoSwitch;
    private int defaultBootSource;
    private int bootSourceMode;
    private int defaultTimeFormat;
    public final Context mContext;
    /**
     * importTableData, renameTable and deleteTable read these two fields instead of taking
     * parameters, so each entry point sets them before calling those steps.
     */
    public int newVersion;
    public int oldVersion;


    public XBHDBliteBean(Context context) {
        // Version 6 from XBHContentProviderInfo.VERSION decides whether the helper runs onCreate,
        // onUpgrade or onDowngrade when the database is first opened.
        super(context, XBHContentProviderInfo.DBNAME, null, XBHContentProviderInfo.VERSION);
        Log.d(TAG, "~~~~~~~~MW XBHDBlite");
        this.mContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "~~~~~~~~MW onCreate");
        // Old version 0 sends onUpgrade down its create-only branch, and renameTable, deleteTable
        // and importTableData do nothing when oldVersion is 0.
        onUpgrade(db, 0, XBHContentProviderInfo.VERSION);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        Log.d(TAG, "~~~~~~~~onDowngrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Example: going from 7 to 6 keeps data through the rename-and-import path, while a target
        // below 5 falls to the base class, which throws an SQLiteException.
        if (newVersion >= XBHContentProviderInfo.START_VERSION) {
            // Must run before createTable, because the seed row is built from the fields it fills.
            initDefValue();
            String[] oldTables = this.getTheVersionTables(oldVersion);
            String[] renameTable = this.renameTable(db, oldTables);
            createTable(db);
            importTableData(db);
            deleteTable(db, renameTable);
        } else {
            super.onDowngrade(db, oldVersion, newVersion);
        }
    }

    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        Log.d(TAG, "~~~~~~~~MW XBHDBlite onUpgrade   arg1 :" + arg1 + "    arg2 :" + arg2);
        this.oldVersion = arg1;
        this.newVersion = arg2;
        initDefValue();
        // arg1 is 0 only when called from onCreate, so there is no old table to rename or drop.
        if (arg1 == 0) {
            createTable(db);
        } else if (arg1 < XBHContentProviderInfo.START_VERSION) {
            String[] oldTables = this.getTheVersionTables(arg1);
            deleteTable(db, oldTables);
            createTable(db);
        } else {
            // Versions 5 and above, for example 5 to 6, take the data-keeping path.
            // importTableData only updates existing rows, so the seed row from createTable has to
            // exist first, and the copied values then overwrite its defaults.
            String[] oldTables = this.getTheVersionTables(arg1);
            String[] renameTable = this.renameTable(db, oldTables);
            createTable(db);
            importTableData(db);
            deleteTable(db, renameTable);
        }
    }

    //根据版本获取旧的数据库中需要重命名的表格
    protected String[] getTheVersionTables(int oldVersion) {
        // Ignores its argument and returns userinfo for every version, so importTableData gets the
        // same list for old and new and copies that table.
        String[] oldTables = {
                XBHContentProviderInfo.TUSERNAME
        };
        return oldTables;
    }

    protected void initDefValue() {
        backlightAuto = SystemPropertiesUtils.get("ro.backlight.auto", "true");
        // Integer.parseInt throws NumberFormatException if either numeric property holds
        // non-digits, and that exception escapes the open or migration call.
        defaultTimeFormat = Integer.parseInt(SystemPropertiesUtils.get("ro.default.time.format", "24"));
        sourceAutoSwitch = SystemPropertiesUtils.getBoolean("ro.sys.sourceAutoSwitch.def", false);
        defaultBootSource = Integer.parseInt(SystemPropertiesUtils.get("ro.default.boot.source", "16"));
        bootSourceMode = SystemPropertiesUtils.getInt("ro.sys.bootSourceMode.def", 0);
    }

    protected void importTableData(SQLiteDatabase db) {
        String[] oldTables = this.getTheVersionTables(oldVersion);
        String[] newTables = this.getTheVersionTables(newVersion);
        // Skipped for a fresh database (oldVersion 0); only tables listed for both versions are
        // copied.
        if (oldVersion > 0 && oldTables != null && newTables != null) {
            List<String> newTablesList = Arrays.asList(newTables);
            if (newTablesList != null) {
                for (int i = 0; i < oldTables.length; i++) {
                    if (newTablesList.contains(oldTables[i])) {

                        // The old rows come from the renamed _temp table; the new table is queried
                        // only to learn its column names.
                        Cursor cursorTemp = db.rawQuery("SELECT * FROM " + oldTables[i] + "_temp", null);
                        Cursor cursorNew = db.rawQuery("SELECT * FROM " + oldTables[i], null);
                        String[] columnNamesTemp = cursorTemp.getColumnNames();
                        String[] columnNamesNew = cursorNew.getColumnNames();
                        List<String> coluemNameNewList = Arrays.asList(columnNamesNew);
                        Log.i(TAG, "initTableUpdateInfos: ============ Import Table " + oldTables[i] + "_temp begin ==========");

                        try {
                            while (cursorTemp.moveToNext()) {
                                if (coluemNameNewList != null) {
                                    for(String columnName :columnNamesTemp) {
                                        Log.i(TAG, "importTableData: columnName:" + columnName);
                                        // Columns missing from the new schema are skipped, and
                                        // columns new to the schema keep their seeded defaults, so
                                        // last_used_source_Id stays 14 if the old table lacked it.
                                        if (coluemNameNewList.contains(columnName)) {
                                            int columnIndex = cursorTemp.getColumnIndex(columnName);
                                            // Values are read as strings; SQLite converts numeric
                                            // text back to integers in Integer columns by type
                                            // affinity.
                                            String columnVolue = cursorTemp.getString(columnIndex);
                                            ContentValues values = new ContentValues();
                                            values.put(columnName, columnVolue);
                                            // There is no where clause, so every row of the new
                                            // table gets the value; if there are several old rows,
                                            // the last one read wins.
                                            db.update(oldTables[i],values,null,null);
                                            Log.i(TAG, "initTableUpdateInfos: columnIndex:" + columnIndex + " columnVolue:" + columnVolue);
                                        } else {
                                            Log.i(TAG, "importTableData: no contains coluem:" + columnName);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure stops copying for this table only, so the remaining
                            // columns keep their defaults and onUpgrade still drops the _temp
                            // table afterwards.
                            Log.e(TAG, "initTableUpdateInfos: Exception:" + e.getMessage());
                        }
                        cursorTemp.close(); //关闭连接
                        cursorNew.close(); //关闭连接
                        Log.i(TAG, "initTableUpdateInfos: ============ Import Table " + oldTables[i] + "_temp end ==========");
                    }
                }
            }
        }
   }

    protected String[] renameTable(SQLiteDatabase db, String[] oldTables) {
        int i = 0;
        String[] newTable = null;
        // Returns null when oldVersion is 0, which also makes deleteTable skip; otherwise it
        // returns the names in input order with _temp appended.
        if (oldTables != null && oldVersion > 0) {
            newTable = new String[oldTables.length];
            for (String oldTableName : oldTables) {
                Log.i(TAG, "renameTable: >>>>>>>>>table Name:" + oldTableName);
                newTable[i] = oldTableName + "_temp";
                // Fails if a table with the _temp name already exists.
                String sql = "ALTER TABLE " + oldTableName + " RENAME TO " + oldTableName + "_temp;";
                db.execSQL(sql);
                i++;
            }
        }
        return newTable;
    }

    protected void deleteTable(SQLiteDatabase db,String[] oldTables) {
        // Like renameTable, this does nothing when oldVersion is 0 or the list is null.
        if (oldTables != null && oldVersion > 0) {
            for(String oldTable :oldTables) {
                Log.i(TAG, "deleteTable: >>>>>>>>>oldTable Name:" + oldTable);
                String delTable = "DROP TABLE " + oldTable + ";";
                db.execSQL(delTable);
            }
        }
    }


    //创建新的数据库表格
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run when userinfo is already present. The Integer and text
        // column types set the SQLite affinity used when imported strings are stored.
        String sql_create_TB = "CREATE TABLE IF NOT EXISTS " + XBHContentProviderInfo.TUSERNAME
                + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + XBHContentProviderInfo.SOURCE_INDEX + " Integer,"
                + XBHContentProviderInfo.BOOTSOURCE_INDEX + " Integer,"
                + XBHContentProviderInfo.WALLPAPER_INDEX + " Integer,"
                + XBHContentProviderInfo.WALLPAPER_PATH + " text,"
                + XBHContentProviderInfo.AUTO_LIGHT + " text,"
                + XBHContentProviderInfo.LOCK_PASSWD + " text,"
                + XBHContentProviderInfo.USERCODE + " text,"
                + XBHContentProviderInfo.LOCK_PIC_PATH + " text,"
                + XBHContentProviderInfo.NAVI_HIDE_APPS + " text,"
                + XBHContentProviderInfo.HOME_SCREEN_APPS + " text,"
                + XBHContentProviderInfo.HOME_DATE_FORMAT + " Integer,"
                + XBHContentProviderInfo.HOME_TIME_FORMAT + " Integer,"
                + XBHContentProviderInfo.OTA_SERVER_LIST + " text,"
                + XBHContentProviderInfo.OTA_SERVER_GET_MODE + " Integer,"
                + XBHContentProviderInfo.OTA_CUSTOM_SERVER + " text,"
                + XBHContentProviderInfo.LOCK_PASSWD_ENABLE + " text,"
                + XBHContentProviderInfo.AUTO_CHANGE_SOURCE + " text,"
                + XBHContentProviderInfo.BOOT_CHANNEL_MODE + " Integer,"
                + XBHContentProviderInfo.LAST_USED_SOURCE_ID + " Integer"
                +");";
        db.execSQL(sql_create_TB);
        // REPLACE with a fixed _id of 1 keeps a single seeded row, so running createTable again
        // overwrites row 1 with defaults instead of adding a row. Values follow the column list in
        // order, several text columns get a single space, and the property-based defaults are
        // spliced in as text.
        db.execSQL("REPLACE into " + XBHContentProviderInfo.TUSERNAME +
                "(_id," +
                XBHContentProviderInfo.SOURCE_INDEX + "," +
                XBHContentProviderInfo.BOOTSOURCE_INDEX + "," +
                XBHContentProviderInfo.WALLPAPER_INDEX + "," +
                XBHContentProviderInfo.WALLPAPER_PATH + "," +
                XBHContentProviderInfo.AUTO_LIGHT + "," +
                XBHContentProviderInfo.LOCK_PASSWD + "," +
                XBHContentProviderInfo.USERCODE + "," +
                XBHContentProviderInfo.LOCK_PIC_PATH + "," +
                XBHContentProviderInfo.NAVI_HIDE_APPS + "," +
                XBHContentProviderInfo.HOME_SCREEN_APPS + "," +
                XBHContentProviderInfo.HOME_DATE_FORMAT + "," +
                XBHContentProviderInfo.HOME_TIME_FORMAT + "," +
                XBHContentProviderInfo.OTA_SERVER_LIST + "," +
                XBHContentProviderInfo.OTA_SERVER_GET_MODE + "," +
                XBHContentProviderInfo.OTA_CUSTOM_SERVER + "," +
                XBHContentProviderInfo.LOCK_PASSWD_ENABLE + "," +
                XBHContentProviderInfo.AUTO_CHANGE_SOURCE + "," +
                XBHContentProviderInfo.BOOT_CHANNEL_MODE + "," +
                XBHContentProviderInfo.LAST_USED_SOURCE_ID + ")" +
                " values (1,0," + defaultBootSource + ",-1,' '," + "'" + backlightAuto + "'," + "' ',' ',' ',"
                + "'3_4_6_7_8_9_','com.talrarex.whiteboard_com.android.browser_com.ecloud.eshare.server',"
                + "0,'" + defaultTimeFormat + "',"//默认24小时
                + "'http://otaa.ota-server.example/_http://api.ota-server.example/_http://otag.ota-server.example/'," + "'0','http://api.ota-server.example',"
                + "'false'," + "'" + sourceAutoSwitch + "'," + bootSourceMode + ",14)");
    }

}
