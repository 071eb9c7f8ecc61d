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
 * Singleton with its own helper over the shared database file. The Context is used only when the
 * helper has to be created.
 */
public class RoomDao {
    private String tag = "Acmenet:"+RoomDao.class.getSimpleName();
    private static RoomDao instance = null;
    private HealthDatabaseHelper helper;
    private SQLiteDatabase database;

    private RoomDao()
    {}

    private SQLiteDatabase getDatabase(Context context)
    {
        if( helper == null) {
            helper = new HealthDatabaseHelper(context);
        }
        if( database == null|| ! database.isOpen()){
            database = helper.getReadableDatabase();
        }
        return database;
    }
    public static RoomDao getInstance()
    {
        if( instance == null )
        {
            synchronized (Object.class)
            {
                instance = new RoomDao();
            }
        }
        return instance;
    }

    private RoomRecord cursorToRecord(Cursor cursor)
    {
        if(cursor == null) return null;
        RoomRecord record = new RoomRecord();
        record.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        record.name = cursor.getString(cursor.getColumnIndex("Name"));
        record.last = cursor.getString(cursor.getColumnIndex("Last"));
        record.now = cursor.getString(cursor.getColumnIndex("Now"));

        return record;
    }

    public void closeHelper()
    {
        if( helper != null )
        {
            helper.close();
            helper = null;
        }
    }

    /**
     * Private, so the table is cleared only through insertAll.
     */
    private boolean deleteAll(Context context)
    {
        try{
            if(helper == null )
                helper = new HealthDatabaseHelper(context);

            String sql = "DELETE FROM Room";
            helper.executeSql(sql);

            return true;
        }catch (SQLiteException e){
            AppLog.error(tag, "delete", e);
            closeHelper();
            return false;
        }
    }
    /**
     * Name is not unique, so every call adds a new row.
     */
    public boolean insert(Context context, RoomRecord record)
    {
        try{
            ContentValues values = new ContentValues();
            values.put("Name",record.name);
            values.put("Last", record.last);
            values.put("Now",record.now);

            getDatabase(context).insert("Room", null, values);

            AppLog.info(tag, "insert : "+values.toString());
            return true;
        }catch (SQLiteException e){
            AppLog.error(tag, "insert", e);
            closeHelper();
            return false;
        }
    }

    /**
     * Replaces the whole Room table. Clearing happens first, so a null or empty list still leaves
     * the table empty and returns false. Each insert is a separate statement: if one fails, the
     * rows inserted before it remain, and the result is still true.
     */
    public boolean insertAll(Context context,List<RoomRecord> resultList)
    {
        deleteAll(context);

        if( resultList == null || resultList.size() <= 0 ) return false;

        // 完成刪除後在進行 insert
        for(RoomRecord record : resultList )
        {
            insert(context, record);
        }

        return true;
    }

    /**
     * Runs sql as given. Returns null after dropping the helper if the query throws an
     * SQLiteException. The caller owns the cursor.
     */
    public Cursor rawQueryCursor(Context context,String sql)
    {
        Cursor cur = null;
        try{
            if(helper == null )
            {
                helper = new HealthDatabaseHelper(context);
            }

            cur = helper.querySql(sql);
        }catch (SQLiteException e ){
            AppLog.error(tag, "query", e);
            closeHelper();
        }
        return cur;
    }
    /**
     * Newest first by TimesTamp. Returns null, not an empty list, when the table is empty.
     */
    public List<RoomRecord> queryAll(Context context)
    {
        String sql = "SELECT * FROM Room order by TimesTamp desc";
        Cursor cur = rawQueryCursor(context, sql);
        if (cur == null) return null;
        if (!cur.moveToFirst()) { cur.close(); return null; }
        List<RoomRecord> resultList = new ArrayList<>();
        do{
            resultList.add(cursorToRecord(cur));
        }while (cur.moveToNext());
        cur.close();
        return resultList;
    }


    /**
     * Matches on rowId, so a record not read from the database updates nothing and still returns
     * true.
     */
    public boolean update(Context context, RoomRecord record) {
        try{
            ContentValues values = new ContentValues();
            values.put("Name", record.name);
            values.put("Last", record.last);
            values.put("Now",record.now);

            getDatabase(context).update("Room", values, "_id = ?", new String[]{String.valueOf(record.rowId)});
            AppLog.info(tag, "update : "+values.toString());
            return true;
        }catch (SQLiteException e)
        {
            AppLog.error(tag, "update", e);
            closeHelper();
            return false;
        }
    }
}
