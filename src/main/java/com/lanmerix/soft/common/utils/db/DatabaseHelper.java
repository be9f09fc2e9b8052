/*
 * Opens an SQLite database file through OrmLite and hands out one shared helper per process. On
 * first creation it builds the User table and then the deviceList table through
 * MyDatabaseHelper.initSocketData. On any version change it rebuilds only the User table. The User
 * DAO is cached until close().
 */
package com.lanmerix.soft.common.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TABLE_NAME = "ormlite-test.db";

    private static int version = 1;
    private Dao<User, Integer> userDao;
    private static DatabaseHelper instance;

    /**
     * Held weakly so the helper does not keep the Context alive; get() returns null once the
     * Context has been collected.
     */
    private WeakReference<Context> mContext;

    private DatabaseHelper(Context context) {
        super(context, TABLE_NAME, null, 1);
        mContext = new WeakReference<>(context);
    }

    private DatabaseHelper(Context context, int version) {
        super(context, TABLE_NAME, null, version);
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sdb, ConnectionSource connectionSource) {
        // onCreate runs only when the database file is first created. If createTable throws, the
        // exception is printed and swallowed, so the deviceList step after it is skipped and the
        // prefs flag is not written.
        try {
            /**
             * 这里传入的是Javabean的字节码
             */
            TableUtils.createTable(connectionSource, User.class);
            MyDatabaseHelper.initSocketData(sdb, mContext.get());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Any version change drops the User table, ignoring errors if it is missing, and
            // creates it again. Existing User rows are lost.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.createTable(connectionSource, User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call builds the helper, with that call's context and version. Later calls
     * ignore both arguments. For example, getHelper(ctx, 1) then getHelper(ctx, 2) returns the
     * version-1 helper and triggers no upgrade.
     */
    public static DatabaseHelper getHelper(Context context, int newVersion) {
        synchronized (DatabaseHelper.class) {
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null) {
                        instance = new DatabaseHelper(context, newVersion);
                    }
                }
            }
            return instance;
        }
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        // Fetched once from OrmLite and reused until close() clears it.
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so the next getUserDao call fetches the DAO again instead of reusing one tied to
        // the closed connection.
        userDao = null;
    }

    /**
     * SQLite does not enforce the varchar lengths, so the 64 here only documents the intended
     * column size.
     */
    private void initDb(SQLiteDatabase db){
        String sql1 = "create table deviceList(id integer primary key autoincrement,"
                + "deviceID varchar(64),serviceName varchar(64))";
        String sql2 = "create table subDevice(id integer primary key autoincrement,"
                + "parentID varchar(64),subDeviceID varchar(64),serviceName varchar(64))";
        db.execSQL(sql1);
        db.execSQL(sql2);
    }
}
