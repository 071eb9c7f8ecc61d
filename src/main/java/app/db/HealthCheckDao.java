package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton holding one helper and one cached connection. The Context passed to each
 * method is used only when the helper has to be created.
 */
public class HealthCheckDao {
    private String tag = "Acmenet:" + HealthCheckDao.class.getSimpleName();
    private static HealthCheckDao instance = null;
    private HealthDatabaseHelper helper;
    private SQLiteDatabase database;

    private HealthCheckDao() {
    }

    /**
     * Opens the database lazily. After closeHelper has dropped the helper, the next call builds a
     * new one from the given context.
     */
    private SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            helper = new HealthDatabaseHelper(context);
        }
        if (database == null || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public static HealthCheckDao getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                instance = new HealthCheckDao();
            }
        }
        return instance;
    }

    /**
     * Reads the row at the cursor's current position. CableReboot is stored as 1 or 0, and only 1
     * reads as true. KeyCode and TimesTamp are not read back.
     */
    private HealthCheckRecord cursorToRecord(Cursor cursor) {
        if (cursor == null) return null;
        HealthCheckRecord record = new HealthCheckRecord();
        record.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        record.resultId = cursor.getString(cursor.getColumnIndex("ResultId"));
        record.typeId = cursor.getString(cursor.getColumnIndex("TypeId"));
        record.ssidId = cursor.getString(cursor.getColumnIndex("SsidId"));
        record.ssidName = cursor.getString(cursor.getColumnIndex("SsidName"));
        record.hostId = cursor.getString(cursor.getColumnIndex("HostId"));
        record.hostName = cursor.getString(cursor.getColumnIndex("HostName"));
        record.extraDefaultValue = cursor.getString(cursor.getColumnIndex("ExtraDefaultValue"));
        record.extraCurrentValue = cursor.getString(cursor.getColumnIndex("ExtraCurrentValue"));
        record.detail = cursor.getString(cursor.getColumnIndex("Detail"));
        record.level = cursor.getInt(cursor.getColumnIndex("Level"));
        record.cableReboot = cursor.getInt(cursor.getColumnIndex("CableReboot")) == 1;

        return record;
    }

    private Cursor rawQueryCursor(Context context, String sql) {
        Cursor cur = null;
        try {
            if (helper == null) {
                helper = new HealthDatabaseHelper(context);
            }

            cur = helper.querySql(sql);
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
            closeHelper();
        }
        return cur;
    }

    /**
     * Runs through the helper's own connection instead of getDatabase. Returns false and drops the
     * helper on an SQLite error.
     */
    public boolean deleteAll(Context context) {
        try {
            if (helper == null) {
                helper = new HealthDatabaseHelper(context);
            }
            String sql = "DELETE FROM HealthCheck";
            helper.executeSql(sql);
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
            closeHelper();
            return false;
        }
    }

    public void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Returns true even when no row matched. Returns false only on an SQLiteException.
     */
    public boolean deleteById(Context context, int rowId) {
        try {
            getDatabase(context).delete("HealthCheck", "_id = ?",
                    new String[]{String.valueOf(rowId)});
            AppLog.info(tag, "delete : DELETE FROM HealthCheck WHERE _id = " + rowId);
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
            closeHelper();
            return false;
        }
    }

    /**
     * Binding a null resultId or hostId throws IllegalArgumentException, which is not caught here.
     */
    public boolean deleteByHostAndResult(Context context, String resultId, String hostId) {
        try {
            getDatabase(context).delete("HealthCheck", "ResultId = ? AND HostId = ?",
                    new String[]{resultId,hostId});
            AppLog.info(tag, "deleteByHostAndResult : DELETE FROM HealthCheck WHERE ResultId = " + resultId + " AND HostId = " + hostId);
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
            closeHelper();
            return false;
        }
    }public boolean deleteByResultId(Context context, String resultId) {
        try {
            getDatabase(context).delete("HealthCheck", "ResultId = ?",
                    new String[]{resultId});
            AppLog.info(tag, "deleteByResultId : DELETE FROM HealthCheck WHERE ResultId = " + resultId);
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
            closeHelper();
            return false;
        }
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure instead of throwing, so true only means that no
     * SQLiteException escaped. KeyCode is computed from the record at insert time.
     */
    public boolean insert(Context context, HealthCheckRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put("ResultId", record.resultId);
            values.put("TypeId", record.typeId);
            values.put("SsidId", record.ssidId);
            values.put("SsidName", record.ssidName);
            values.put("HostId", record.hostId);
            values.put("HostName", record.hostName);
            values.put("ExtraDefaultValue", record.extraDefaultValue);
            values.put("ExtraCurrentValue", record.extraCurrentValue);
            values.put("Detail", record.detail);
            values.put("Level", record.level);
            values.put("CableReboot", record.cableReboot ? 1 : 0);
            values.put("KeyCode",record.getKeyCode());

            getDatabase(context).insert("HealthCheck", null, values);

            AppLog.info(tag, "insert : " + values.toString());
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "insert", e);
            closeHelper();
            return false;
        }
    }

    /**
     * The ignore and cable-reboot flags must be read before insertAll, because insertAll empties
     * the table first. Running these steps in the other order would lose every stored flag. A null
     * or empty list returns false and leaves the table as it is. Example: if a stored row has
     * KeyCode 42 and Level 1, a new record whose getKeyCode() is 42 is inserted with level 1.
     */
    public boolean markAndInsertAll(Context context, List<HealthCheckRecord> resultList) {
        if (resultList == null || resultList.size() <= 0) return false;

        // 將 ignore 過的 mark 起來；
        List<HealthCheckRecord> ignoreList = queryByLevel(context,1);


        List<HealthCheckRecord> cableRebootList = queryByCableReboot(context,true);

        if( ignoreList != null)
        {
            // Compares every stored row with every new record, so 10 stored rows and 50 new
            // records mean 500 comparisons. Each comparison calls resolveCode twice.
            for(HealthCheckRecord oldRecord : ignoreList)
                for( HealthCheckRecord newRecord : resultList)
                    if( newRecord.getKeyCode() == oldRecord.getKeyCode() )
                    {
                        AppLog.verbose(tag, "ignore : "+ newRecord.getKeyCode());
                        // Overwrites whatever level the new record already had.
                        newRecord.level = 1;
                    }
        }

        if( cableRebootList != null )
        {
            for (HealthCheckRecord oldRecord : cableRebootList)
                for( HealthCheckRecord newRecord : resultList)
                    if( newRecord.getKeyCode() == oldRecord.getKeyCode() )
                    {
                        AppLog.verbose(tag, "cable reboot : "+ newRecord.getKeyCode());
                        // This only ever sets the flag to true, so a new record that is already
                        // true stays true.
                        newRecord.cableReboot = true;
                    }
        }

        // 完成刪除，和 mapping 後在進行 insert
        return insertAll(context,resultList);
    }

    /**
     * The table is cleared before the list is checked. Failures of single inserts are not
     * reported, and the result is true once the loop finishes.
     */
    private boolean insertAll(Context context, List<HealthCheckRecord> resultList) {
        deleteAll(context);

        if (resultList == null || resultList.size() <= 0) return false;

        // insert all
        for (HealthCheckRecord record : resultList) {
            insert(context, record);
        }

        return true;
    }

    /**
     * Newest first. Returns null, not an empty list, when the table is empty. Rows inserted in the
     * same second have no defined order among themselves.
     */
    public List<HealthCheckRecord> queryAll(Context context) {
        String sql = "SELECT * FROM HealthCheck order by TimesTamp desc";
        Cursor cur = rawQueryCursor(context, sql);
        if (cur == null) return null;
        if (!cur.moveToFirst()) {
            cur.close();
            return null;
        }
        List<HealthCheckRecord> resultList = new ArrayList<>();
        do {
            resultList.add(cursorToRecord(cur));
        } while (cur.moveToNext());
        cur.close();
        return resultList;
    }

    /**
     * Returns null when nothing matches. The flag is bound as the text "1" or "0", and the INTEGER
     * affinity of the column makes SQLite compare it as a number.
     */
    public List<HealthCheckRecord> queryByCableReboot(Context context, boolean cableReboot) {

        Cursor cur = getDatabase(context).rawQuery("SELECT * FROM HealthCheck WHERE CableReboot = ?", new String[]{ String.valueOf(cableReboot?1:0)});
        AppLog.info(tag, "queryByCableReboot : SELECT * FROM HealthCheck WHERE CableReboot = "+cableReboot);
        if( !cur.moveToFirst()) { cur.close(); return null; }

        List<HealthCheckRecord> ignoreList = new ArrayList<>();
        do{
            ignoreList.add(cursorToRecord(cur));
        }while (cur.moveToNext());
        cur.close();
        return ignoreList;
    }

    public List<HealthCheckRecord> queryByHostAndResult(Context context, String resultId, String hosId) {

        Cursor cur = getDatabase(context).rawQuery("SELECT * FROM HealthCheck WHERE ResultId = ? AND HostId = ?",new String[]{ resultId, hosId});
        AppLog.info(tag, "queryByHostAndResult : SELECT * FROM HealthCheck WHERE ResultId = " + resultId +" AND HostId = "+hosId);
        if( !cur.moveToFirst()) { cur.close(); return null; }

        List<HealthCheckRecord> ignoreList = new ArrayList<>();
        do{
            ignoreList.add(cursorToRecord(cur));
        }while (cur.moveToNext());
        cur.close();
        return ignoreList;
    }

    /**
     * Returns only the first matching row. Nothing makes KeyCode unique, so several rows can share
     * it.
     */
    public HealthCheckRecord queryByKeyCode(Context context, int keyCode) {

        Cursor cur = getDatabase(context).rawQuery("SELECT * FROM HealthCheck WHERE KeyCode = ?",new String[]{ String.valueOf(keyCode)});
        AppLog.info(tag, "queryByKeyCode : SELECT * FROM HealthCheck WHERE KeyCode = "+ keyCode);
        if( !cur.moveToFirst()) { cur.close(); return null; }
        HealthCheckRecord record = cursorToRecord(cur);
        cur.close();
        return record;

    }

    public List<HealthCheckRecord> queryByLevel(Context context, int level) {

        Cursor cur = getDatabase(context).rawQuery("SELECT * FROM HealthCheck WHERE Level = ?",new String[]{ String.valueOf(level)});
        AppLog.info(tag, "queryByLevel : SELECT * FROM HealthCheck WHERE Level = "+String.valueOf(level));
        if( !cur.moveToFirst()) { cur.close(); return null; }

        List<HealthCheckRecord> ignoreList = new ArrayList<>();
        do{
            ignoreList.add(cursorToRecord(cur));
        }while (cur.moveToNext());
        cur.close();
        return ignoreList;
    }

    /**
     * Returns the first row with this ResultId, even though several rows can share one. Returns
     * null when there is no match or on an SQLiteException.
     */
    public HealthCheckRecord queryBySingleResultId(Context context, String id) {
        HealthCheckRecord obj = null;
        try {

            Cursor cur = getDatabase(context).rawQuery("SELECT * FROM HealthCheck WHERE ResultId = ?",new String[]{ id});
            AppLog.info(tag, "queryBySingleResultId : SELECT * FROM HealthCheck WHERE ResultId = "+id);

            if (!cur.moveToFirst()) {
                cur.close();
                return null;
            }
            obj = cursorToRecord(cur);
            cur.close();
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
        }
        return obj;
    }

    /**
     * Matches on rowId, so a record never read from the database (rowId -1) updates nothing and
     * still returns true. KeyCode is recomputed from the current fields.
     */
    public boolean update(Context context, HealthCheckRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put("ResultId", record.resultId);
            values.put("TypeId", record.typeId);
            values.put("SsidId", record.ssidId);
            values.put("SsidName", record.ssidName);
            values.put("HostId", record.hostId);
            values.put("HostName", record.hostName);
            values.put("ExtraDefaultValue", record.extraDefaultValue);
            values.put("ExtraCurrentValue", record.extraCurrentValue);
            values.put("Detail", record.detail);
            values.put("Level", record.level);
            values.put("CableReboot", record.cableReboot ? 1 : 0);
            values.put("KeyCode",record.getKeyCode());

            getDatabase(context).update("HealthCheck", values, "_id = ?", new String[]{String.valueOf(record.rowId)});

            AppLog.info(tag, "update : " + values.toString());
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "update", e);
            closeHelper();
            return false;
        }
    }

    public boolean updateCableRebootById(Context context, int rowId, boolean value) {
        try {
            ContentValues values = new ContentValues();
            values.put("CableReboot", value ? 1 : 0);
            getDatabase(context).update("HealthCheck", values, "_id = ?", new String[]{String.valueOf(rowId)});
            AppLog.info(tag, "updateCableRebootById : " + values.toString());
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "update", e);
            closeHelper();
            return false;
        }
    }

    public boolean updateLevelById(Context context, int rowId,int value) {
        try {
            ContentValues values = new ContentValues();
            values.put("Level", value);
            getDatabase(context).update("HealthCheck", values, "_id = ?", new String[]{String.valueOf(rowId)});
            AppLog.info(tag, "updateLevelById : " + values.toString());
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "update", e);
            closeHelper();
            return false;
        }
    }
    /**
     * Changes every row with this KeyCode, not just one.
     */
    public boolean updateLevelByKeyCode(Context context, int keyCode,int value) {
        try {
            ContentValues values = new ContentValues();
            values.put("Level", value);
            getDatabase(context).update("HealthCheck", values, "KeyCode = ?", new String[]{String.valueOf(keyCode)});
            AppLog.info(tag, "updateLevelByKeyCode : " + values.toString());
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "update", e);
            closeHelper();
            return false;
        }
    }

}
