package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppLog;

/**
 * HealthCheck, Host and Room share this one database file, and each DAO creates its own instance
 * of this helper.
 */
public class HealthDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "acmenet_data.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database;
    private String tag = "Acmenet:" + HealthDatabaseHelper.class.getSimpleName();

    public HealthDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TimesTamp defaults to the insertion time at one-second resolution, and the queryAll
        // methods sort on it. KeyCode is stored so rows can be matched without recomputing it.
        db.execSQL("CREATE TABLE HealthCheck (_id INTEGER PRIMARY KEY,ResultId TEXT, TypeId TEXT, SsidId TEXT, SsidName TEXT, HostId TEXT, HostName TEXT, ExtraDefaultValue TEXT, ExtraCurrentValue TEXT, Detail TEXT, Level INTEGER, CableReboot INTEGER, KeyCode INTEGER, TimesTamp DATETIME DEFAULT CURRENT_TIMESTAMP )");
        db.execSQL("CREATE TABLE Host (_id INTEGER PRIMARY KEY,Id TEXT, MacAddress TEXT, DeviceType TEXT, Manufacturer TEXT, TimesTamp DATETIME DEFAULT CURRENT_TIMESTAMP )");
        db.execSQL("CREATE TABLE Room (_id INTEGER PRIMARY KEY,Name TEXT, Last TEXT, Now TEXT, TimesTamp DATETIME DEFAULT CURRENT_TIMESTAMP )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.info(tag, "oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        if (newVersion <= 1) {
            db.execSQL("CREATE TABLE HealthCheck (_id INTEGER PRIMARY KEY,ResultId TEXT, TypeId TEXT, SsidId TEXT, SsidName TEXT, HostId TEXT, HostName TEXT, ExtraDefaultValue TEXT, ExtraCurrentValue TEXT, Detail TEXT, Level INTEGER, CableReboot INTEGER, KeyCode INTEGER, TimesTamp DATETIME DEFAULT CURRENT_TIMESTAMP )");
            db.execSQL("CREATE TABLE Host (_id INTEGER PRIMARY KEY,Id TEXT, MacAddress TEXT, DeviceType TEXT, Manufacturer TEXT, TimesTamp DATETIME DEFAULT CURRENT_TIMESTAMP )");
            db.execSQL("CREATE TABLE Room (_id INTEGER PRIMARY KEY,Name TEXT, Last TEXT, Now TEXT, TimesTamp DATETIME DEFAULT CURRENT_TIMESTAMP )");
        }
    }

    /**
     * Closes only the connection cached by executeSql and querySql. Each DAO's closeHelper calls
     * this after an SQLite error.
     */
    @Override
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Synchronized so concurrent callers do not race while reopening the cached connection.
     * getReadableDatabase returns a writable database when it can, which DELETE statements need.
     */
    public synchronized void executeSql(String sql) {
        if (database == null || !database.isOpen()) {
            database = getReadableDatabase();
        }
        AppLog.info(tag, "execSQL sql:" + sql);
        database.execSQL(sql);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (database != null) {
            database.close();

        }
    }

    /**
     * The caller owns the returned Cursor and must close it. The sql runs as given with no bind
     * arguments.
     */
    public Cursor querySql(String sql) {
        if (database == null || !database.isOpen()) {
            database = getReadableDatabase();
        }
        AppLog.info(tag, "select sql:" + sql);
        return database.rawQuery(sql, null);
    }
}
