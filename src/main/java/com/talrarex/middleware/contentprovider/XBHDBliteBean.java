/*
 * Creates and migrates the settings database. A new database goes through onUpgrade with old
 * version 0, which only builds the table and seeds row _id 1. A real upgrade renames each user
 * table with a _temp suffix, builds a fresh table, copies the columns both tables share and then
 * drops the _temp tables. The steps must run in that order because importTableData finds the
 * renamed copies by their suffix. oldVersion and newVersion are kept in fields because
 * renameTable, deleteTable and importTableData read them there.
 */
package com.talrarex.middleware.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XBHDBliteBean extends SQLiteOpenHelper {
    private int newVersion;
    private int oldVersion;

    public XBHDBliteBean(Context context) {
        super(context,XBHContentProviderInfo.DBNAME,null, XBHContentProviderInfo.VERSION);
        Log.d("platform-contentprovider","~~~~~~~~MW XBHDBlite");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("platform-contentprovider","~~~~~~~~MW onCreate");
        // Passing version 0 sends onUpgrade down its create-only branch, so fresh installs and
        // upgrades share one path.
        onUpgrade(db,0, XBHContentProviderInfo.VERSION);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        Log.d("platform-contentprovider","~~~~~~~~onDowngrade oldVersion:"+oldVersion+" newVersion:"+newVersion);
        // Downgrading to version 4 or below drops every user table and recreates it with defaults,
        // so stored settings are lost. Downgrades above 4 leave the tables unchanged.
        if(newVersion<=XBHContentProviderInfo.START_VERSION){
            String[] oldTable = getOldTable(db);
            deleteTable(db,oldTable);
            createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("platform-contentprovider","~~~~~~~~MW XBHDBlite onUpgrade   oldVersion :"+oldVersion +"    newVersion :"+newVersion);
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;

        if(oldVersion == 0){
            createTable(db);
        }else{
            //1.get the old table
            String[] oldTable = getOldTable(db);
            //2.rename the oldTable
            oldTable = renameTable(db,oldTable);
            //3.create Table
            createTable(db);
            //4.import data in oldTable to new Table
            importTableData(db);
            //5.delete the oldTalbe
            deleteTable(db,oldTable);

        }
    }

    //Tables belonging to the given schema version
    public String[] getTheVersionTables(int version){
        // The version argument is not read; every version yields the one settings table.
        String[] theVersionTableNames = new String[1];
        theVersionTableNames[0] = XBHContentProviderInfo.T_CUSTOM_DATA;
        return theVersionTableNames;
    }

    //RenameTable
    private String[] renameTable(SQLiteDatabase db,String[] oldTable){
        String[] result = null;
        if(null == oldTable || oldVersion <=0)
            return null;
        result = new String[oldTable.length];
        int index = 0;
        for(String name:oldTable){
            Log.d("platform-contentprovider","renameTable: >>>>>>>>>table Name:"+name);
            // For example, table_custom_data becomes table_custom_data_temp. importTableData
            // rebuilds this name by appending the same suffix.
            String updateName = name+"_temp";
            result[index] = updateName;
            index++;
            db.execSQL("ALTER TABLE "+name+" RENAME TO "+updateName+";");
        }
        return result;
    }

    //import data in oldTable to new Table
    private void importTableData(SQLiteDatabase db){
        //1.get the old table
        String[] oldTable = getOldTable(db);
        //2.get the tables of the new version
        String[] theVersionTables = getTheVersionTables(newVersion);
        if (oldVersion <=0 || theVersionTables == null)
            return;
        List<String> listTheVersionTables = Arrays.asList(theVersionTables);
        // This runs after the rename and create, so oldTable lists both table_custom_data and
        // table_custom_data_temp. Only the name in the version list matches, and its _temp twin is
        // the data source.
        for(int i = 0;i<oldTable.length;i++){
            if(listTheVersionTables.contains(oldTable[i])){
                String sql = "SELECT * FROM "+oldTable[i]+"_temp";
                Cursor tempcursor = db.rawQuery(sql,null);

                String newsql = "SELECT * FROM "+oldTable[i];
                Cursor newcursor = db.rawQuery(newsql,null);

                // Only columns present in both tables are copied. A column dropped from the schema
                // is skipped, and a newly added one keeps its createTable default.
                String[] colues = tempcursor.getColumnNames();
                String[] newtable_colues = newcursor.getColumnNames();
                List<String> listCol = Arrays.asList(newtable_colues);
                int columnIndex = 0;
                String columnVolue = null;
                Log.d("platform-contentprovider","initTableUpdateInfos: ============ Import Table "+oldTable[i]+"_temp begin ==========");
                //update the column volue to new table
                try{
                    while (tempcursor.moveToNext()){
                        for(String columnName:colues){
                            Log.d("platform-contentprovider","importTableData: columnName:"+columnName);
                            if(listCol.contains(columnName)){
                                columnIndex = tempcursor.getColumnIndex(columnName);
                                // Values are read as text, and the column's INTEGER affinity
                                // converts numeric text back to integers on write.
                                columnVolue = tempcursor.getString(columnIndex);
                                ContentValues values = new ContentValues();
                                values.put(columnName,columnVolue);
                                // The null where clause writes every row of the new table, which
                                // holds only row _id 1. If the old table had several rows, the
                                // last row read wins.
                                db.update(oldTable[i],values,null,null);
                                Log.d("platform-contentprovider","initTableUpdateInfos: columnIndex:"+columnIndex+" columnVolue:"+columnVolue);
                            }else{
                                Log.d("platform-contentprovider","importTableData: no contains coluem:"+columnName);
                            }
                        }
                    }
                }catch (Exception e){
                    // A failure stops the copy for this table but not the upgrade. Columns not yet
                    // copied keep their defaults, and the _temp table is still dropped.
                    Log.e("platform-contentprovider","initTableUpdateInfos: Exception:"+e.getMessage());
                }

                tempcursor.close();
                newcursor.close();
                Log.d("platform-contentprovider","initTableUpdateInfos: ============ Import Table "+oldTable[i]+"_temp end ==========");

            }
        }
    }

    //get the old table
    private String[] getOldTable(SQLiteDatabase db){
        Log.d("platform-contentprovider","getOldTable  =====");
        List<String> tables = new ArrayList<String>();
        String sql = "SELECT name FROM sqlite_master WHERE type='table' ORDER by name";
        Cursor cursor = db.rawQuery(sql,null);
        String name;
        while (cursor.moveToNext()){
            name = cursor.getString(0);
            //skip the default table wo don't use in DB
            if(!name.equals("sqlite_sequence") && !name.equals("android_metadata")){
                // sqlite_sequence exists because _id uses AUTOINCREMENT. It and android_metadata
                // are managed by the system, so they must not be renamed or dropped here.
                tables.add(name);
                Log.d("platform-contentprovider","name = "+name);
            }
        }
        cursor.close();
        return (String[]) tables.toArray(new String[tables.size()]);
    }

    //delete table
    private void deleteTable(SQLiteDatabase db,String[] oldTable){
        if(null == oldTable || oldVersion <=0)
            return;
        for(String name:oldTable){
            Log.d("platform-contentprovider","deleteTable: >>>>>>>>>oldTable Name:"+name);
            // DROP TABLE has no IF EXISTS, so each name must still exist; after renameTable these
            // are the _temp names.
            db.execSQL("DROP TABLE "+name+";");
        }
    }

    public void createTable(SQLiteDatabase db){
        Log.d("platform-contentprovider","createTable ===== ");
        // IF NOT EXISTS lets this statement run even if the table is present, though in every
        // caller the table has just been renamed, dropped or never made.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+XBHContentProviderInfo.T_CUSTOM_DATA+"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                XBHContentProviderInfo.CURR_SOURCE_INDEX+" Integer,"+
                XBHContentProviderInfo.BOOT_SOURCE_INDEX+" Integer,"+
                XBHContentProviderInfo.SNTP_SERVICE_ENABLE+" Integer);");
        // REPLACE seeds or resets row _id 1, the only row the provider updates, with source
        // indexes 0 and SNTP flag 1. A fresh install therefore reads true from
        // getSntpServiceOnOffFromContentProvider.
        db.execSQL("REPLACE into "+XBHContentProviderInfo.T_CUSTOM_DATA+
                "("+
                "_id,"+
                XBHContentProviderInfo.CURR_SOURCE_INDEX+","+
                XBHContentProviderInfo.BOOT_SOURCE_INDEX+","+
                XBHContentProviderInfo.SNTP_SERVICE_ENABLE+") "+
                "values (1,0,0,1)");

    }


}
