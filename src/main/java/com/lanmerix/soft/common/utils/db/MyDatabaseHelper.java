/*
 * Wraps the shared DatabaseHelper for two kinds of access: an OrmLite DAO bound to one bean class
 * for insert and query-all, and raw SQLiteDatabase calls on named tables. Each construction
 * fetches the helper with version 1 and opens the writable database. Insert, update, delete and
 * execSQL each take an extra reference on the database before the call and release one after it.
 * The cursor methods return without releasing, so the cursor stays usable.
 */
package com.lanmerix.soft.common.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;

import java.sql.SQLException;
import java.util.List;

public class MyDatabaseHelper<Bean> {

    String logTag = "MyDatabaseHelper";

    DatabaseHelper helper;
    SQLiteDatabase sqliteDatabase;
    /**
     * Points to the most recently built object; every getInstance call builds a new one and
     * overwrites this.
     */
    private static MyDatabaseHelper instance;
    private Dao<Bean, Integer> myDao;

    public MyDatabaseHelper(Context context, Class clazz) {
        helper = DatabaseHelper.getHelper(context, 1);
        sqliteDatabase = helper.getWritableDatabase();
        try {
            // If this fails, myDao stays null; a class with no mapped fields, such as the default
            // ContentValues, has no DAO (OrmLite refuses it with an IllegalArgumentException).
            myDao = getMyDao(clazz);
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认使用ContentValues类型
     * @param context
     */
    public static MyDatabaseHelper getInstance(Context context) {
        instance = new MyDatabaseHelper<ContentValues>(context, ContentValues.class);
        return instance;
    }

    public static MyDatabaseHelper getInstance(Context context, Class clazz) {
        instance = new MyDatabaseHelper(context, clazz);
        return instance;
    }

    public Dao<Bean, Integer> getMyDao(Class clazz) throws SQLException {
        // Once a DAO is cached, later calls return it and ignore clazz.
        if (myDao == null) {
            myDao = helper.getDao(clazz);
        }
        return myDao;
    }

    /**
     * @param context
     * @param bean 被插入的JavaBean
     */
    public int insertBean(Context context, Bean bean) {
        // Returns 0 on success and -1 on failure. Both OrmLite's checked java.sql.SQLException and
        // Android's runtime SQLException are caught.
        try {
            myDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } catch (android.database.SQLException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    public List<Bean> queryBean(Context context) {
        // Stays null if either exception is thrown, so callers get null on failure and a possibly
        // empty list on success. Each row's toString is printed to standard output.
        List<Bean> beanList = null;
        try {
            beanList = myDao.queryForAll();
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                Bean bean = beanList.get(i);
                System.out.println(bean.toString());
            }
        }
        return beanList;
    }

    public void insertValues(String tableName, ContentValues values) {
        // Each write takes a reference on the writable database and releases it again in endClear().
        startInit();
        // SQLiteDatabase.insert returns the new row id, or -1 on error; only the log records it.
        long result = sqliteDatabase.insert(tableName, null, values);
        LogUtil.i(logTag, "insertValues result=" + result);
        endClear();
    }

    public void updateValues(String tableName, ContentValues values,
                             String whereClause, String[] whereArgs) {
        startInit();
        // The affected-row count returned by update is discarded.
        sqliteDatabase.update(tableName, values, whereClause, whereArgs);
        endClear();
    }

    public void deleteValues(String tableName, String whereClause,
                             String[] whereArgs) {
        // Fetched here directly; the extra reference taken here is released in endClear().
        sqliteDatabase = helper.getWritableDatabase();
        sqliteDatabase.acquireReference();
        // A null whereClause deletes every row of the table.
        sqliteDatabase.delete(tableName, whereClause, whereArgs);
        endClear();
    }

    public void execSQL(String sql) {
        startInit();
        sqliteDatabase.execSQL(sql);
        endClear();
    }

    public Cursor getCursor(String tableName, String[] resColumns, String whereClause, String[] whereArgs) {
        // No extra reference is taken here, and the database stays open for the returned cursor.
        // The cursor should be closed when done.
        sqliteDatabase = helper.getWritableDatabase();
        Cursor cursor = sqliteDatabase.query(tableName, resColumns, whereClause, whereArgs,
                null, null, null);
        return cursor;
    }

    public Cursor getCursor(String sql, String[] argus) {
        startInit();
        // No endClear follows, so the database is not released before the cursor is read.
        Cursor cursor = sqliteDatabase.rawQuery(sql, argus);
        return cursor;
    }

    public Cursor getCursor(String sql) {
        startInit();
        // An empty argument array is passed because the SQL is expected to carry no ?
        // placeholders.
        Cursor cursor = sqliteDatabase.rawQuery(sql, new String[] {});
        return cursor;
    }

    private void startInit() {
        sqliteDatabase = helper.getWritableDatabase();
        // Raises the reference count, for example from 1 to 2, so that the close() in endClear
        // drops it back to 1 instead of closing the helper's connection.
        sqliteDatabase.acquireReference();
    }

    private void endClear() {
        // On a SQLiteDatabase, close() releases one reference rather than shutting the database
        // when other references remain.
        sqliteDatabase.close();
    }

    public void initSocketData() {

        // Works on the database opened in the constructor without taking a reference.
        // AUTOINCREMENT ids keep rising across calls, because SQLite does not reuse them after a
        // delete. The three sample rows fill only uuid, userName, password and deviceName.
        sqliteDatabase.execSQL("delete from deviceList");
        ContentValues cv = new ContentValues();
        cv.put("uuid", "测试设备");
        cv.put("userName", "测试账号");
        cv.put("password", "测试密码");
        cv.put("deviceName", "测试备注");
        sqliteDatabase.insert("deviceList", null, cv);
        cv = new ContentValues();
        cv.put("uuid", "测试设备2");
        cv.put("userName", "测试账号2");
        cv.put("password", "测试密码2");
        cv.put("deviceName", "测试备注2");
        sqliteDatabase.insert("deviceList", null, cv);
        cv = new ContentValues();
        cv.put("uuid", "测试设备3");
        cv.put("userName", "测试账号3");
        cv.put("password", "测试密码3");
        cv.put("deviceName", "测试备注3");
        sqliteDatabase.insert("deviceList", null, cv);
        Cursor cursor = sqliteDatabase.rawQuery("select * from deviceList",
                new String[] {});
        // The row count is read and discarded; the cursor is closed right after.
        cursor.getCount();
        cursor.close();
    }

    /**
     * 创建设备列表表并记录已初始化
     * @param db
     * @param context
     */
    public static void initSocketData(SQLiteDatabase db, Context context) {
        String sql3 = "create table deviceList(id integer primary key autoincrement,"
                + "uuid varchar(30),mac_lan varchar(30),deviceName varchar(40),mkey varchar(30),"
                + "seed varchar(30),userName varchar(30),password varchar(30),state varchar(10),"
                + "iconId integer,showIcon integer,https varchar(20),appLang varchar(20))";
        // Runs inside DatabaseHelper.onCreate on the database being created. If deviceList already
        // exists, execSQL throws and the flag below is never written.
        db.execSQL(sql3);
        Prefs.with(context).writeBoolean("param_initDb", true);
    }
}
