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
 * Singleton with its own helper over the same database file as the other DAOs. The Context is used
 * only when the helper has to be created.
 */
public class HostDao {
    private String tag = "Acmenet:" + HostDao.class.getSimpleName();
    private static HostDao instance = null;
    private HealthDatabaseHelper helper;
    private SQLiteDatabase database;

    private HostDao() {
    }

    private SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            helper = new HealthDatabaseHelper(context);
        }
        if (database == null || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public static HostDao getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                instance = new HostDao();
            }
        }
        return instance;
    }
    private HostRecord cursorToRecord(Cursor cursor) {
        if (cursor == null) return null;
        HostRecord record = new HostRecord();
        record.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        record.hostId = cursor.getString(cursor.getColumnIndex("Id"));
        record.macAddress = cursor.getString(cursor.getColumnIndex("MacAddress"));
        record.deviceType = cursor.getString(cursor.getColumnIndex("DeviceType"));
        record.manufacturer = cursor.getString(cursor.getColumnIndex("Manufacturer"));
        return record;
    }

    public void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Neither Id nor MacAddress is unique, so inserting a host twice gives two rows, and the
     * lookups then return whichever row comes first.
     */
    public boolean insert(Context context, HostRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put("Id", record.hostId);
            values.put("MacAddress", record.macAddress);
            values.put("DeviceType", record.deviceType);
            values.put("Manufacturer", record.manufacturer);

            getDatabase(context).insert("Host", null, values);

            AppLog.info(tag, "insert : " + values.toString());
            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "insert", e);
            closeHelper();
            return false;
        }
    }
    /**
     * Runs sql as given with no bind arguments. Returns null after dropping the helper if the
     * query throws an SQLiteException. The caller owns the returned cursor.
     */
    public Cursor rawQueryCursor(Context context, String sql) {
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
     * Returns the first matching row. Returns null when nothing matches or on an SQLiteException.
     */
    public HostRecord queryByHostId(Context context, String hosId) {
        HostRecord obj = null;
        try {

            Cursor cur = getDatabase(context).rawQuery("SELECT * FROM Host WHERE Id = ?", new String[]{hosId});
            AppLog.info(tag, "queryByHostId : SELECT * FROM Host WHERE Id = "+hosId);
            if (!cur.moveToFirst()) { cur.close(); return null; }
            obj = cursorToRecord(cur);
            cur.close();
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
        }
        return obj;
    }


    /**
     * Same contract as queryByHostId, matching on MacAddress instead.
     */
    public HostRecord queryByMac(Context context, String mac) {
        HostRecord obj = null;
        try {

            Cursor cur = getDatabase(context).rawQuery("SELECT * FROM Host WHERE MacAddress = ?", new String[]{mac});
            AppLog.info(tag, "queryByMac : SELECT * FROM Host WHERE MacAddress = "+mac);
            if (!cur.moveToFirst()) { cur.close(); return null; }
            obj = cursorToRecord(cur);
            cur.close();
        } catch (SQLiteException e) {
            AppLog.error(tag, "delete", e);
        }
        return obj;
    }

    /**
     * Sorted by Manufacturer, where SQLite puts NULL values first in ascending order. Returns null
     * when the table is empty.
     */
    public List<HostRecord> queryAll(Context context) {
        String sql = "SELECT * FROM Host order by Manufacturer asc";
        Cursor cur = rawQueryCursor(context, sql);
        if (cur == null) return null;
        if (!cur.moveToFirst()) { cur.close(); return null; }
        List<HostRecord> resultList = new ArrayList<>();
        do {
            resultList.add(cursorToRecord(cur));
        } while (cur.moveToNext());
        cur.close();
        return resultList;
    }


    /**
     * Matches on rowId, so rowId -1 updates nothing and still returns true. All four columns are
     * overwritten, including Id.
     */
    public boolean update(Context context, HostRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put("Id", record.hostId);
            values.put("MacAddress", record.macAddress);
            values.put("DeviceType", record.deviceType);
            values.put("Manufacturer", record.manufacturer);

            getDatabase(context).update("Host", values, "_id = ?", new String[]{String.valueOf(record.rowId)});

            AppLog.info(tag, "update : " + values.toString());

            return true;
        } catch (SQLiteException e) {
            AppLog.error(tag, "update", e);
            closeHelper();
            return false;
        }
    }
}
