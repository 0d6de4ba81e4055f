/*
 * Static façade over a single DataHelper. init stores the Context and builds the helper, every
 * read or write method then opens the writable database through it, and exit closes the helper and
 * clears it. So init must come first, and again after exit. Table names, clauses and SQL strings
 * pass through AvoidCoverityUtil.avoidSqlInject, which returns them unchanged except that null
 * becomes an empty string. destroy drops every user table and then deletes the database file
 * itself.
 */
package com.talletia.truemeet.android.support.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talletia.truemeet.android.support.util.FileUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;

public class DatabaseService {

    private static final String TAG = "DatabaseService ";

    /**
     * Null until init and again after exit; the methods here dereference it without a check.
     */
    private static DataHelper helper;

    private static Context context;

    /**
     * 删除所有的表及数据库文件
     */
    public static void destroy() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select * from Sqlite_master where type ='table';", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(cursor.getColumnIndex("name"));
                    // android_metadata and sqlite_sequence are bookkeeping tables kept by Android
                    // and SQLite, so they are skipped.
                    if (!tableName.equalsIgnoreCase("android_metadata") && !tableName.equalsIgnoreCase("sqlite_sequence")) {
                        db.execSQL("drop table " + AvoidCoverityUtil.avoidSqlInject(tableName));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "destroy: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The file is removed only after the tables are dropped; FileUtil.deleteFile receives the
        // absolute path of truemeetA.db in the app's database directory.
        FileUtil.deleteFile(context.getDatabasePath(DataHelper.DATA_BASE).getAbsolutePath());
    }

    public static void exit() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static SQLiteDatabase getDb() {
        return helper.getWritableDatabase();
    }

    public static void init(Context context) {
        DatabaseService.context = context;
        helper = new DataHelper(DatabaseService.context);
    }

    public static long insert(String table, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues valuesToInsert;

        if (values != null) {
            // The caller's ContentValues is copied, so later changes to it do not affect this
            // insert; null becomes an empty set.
            valuesToInsert = new ContentValues(values);
        } else {
            valuesToInsert = new ContentValues();
        }

        // SQLiteDatabase.insert reports failure as -1 instead of throwing, and that value is
        // returned as is.
        long rowId = db.insert(AvoidCoverityUtil.avoidSqlInject(table), null, valuesToInsert);
        LoggerNative.info(TAG + " insert(), rowID = " + rowId);
        return rowId;
    }

    public static void insert(String table, List<ContentValues> listValues) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int size = listValues.size();
        // An empty list does nothing. Otherwise all rows are written inside one transaction, which
        // commits once at the end.
        if (size > 0) {
            db.beginTransaction();
            try {
                for (int i = 0; i < size; ++i) {
                    db.insert(AvoidCoverityUtil.avoidSqlInject(table), null, listValues.get(i));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns an open Cursor that the caller must close, or null if anything throws. A null
     * selection or orderBy becomes "", which the query builder treats as no clause. An empty
     * columns or selectionArgs array becomes null, and null columns selects every column.
     */
    public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            table = AvoidCoverityUtil.avoidSqlInject(table);
            columns = AvoidCoverityUtil.avoidSqlInject(columns);
            selection = AvoidCoverityUtil.avoidSqlInject(selection);
            selectionArgs = AvoidCoverityUtil.avoidSqlInject(selectionArgs);
            orderBy = AvoidCoverityUtil.avoidSqlInject(orderBy);
            Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            // getCount makes the query actually run here, so query errors surface inside this try.
            LoggerNative.error(TAG + "query() Cursor.getCount = " + cursor.getCount());
            return cursor;
        } catch (Exception e) {
            LoggerNative.error(TAG + e.getMessage());
            return null;
        }
    }

    public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null whereClause becomes "", so every row of the table is updated; the method returns
        // the number of rows changed.
        int count = db.update(AvoidCoverityUtil.avoidSqlInject(table), values, AvoidCoverityUtil.avoidSqlInject(whereClause), whereArgs);
        LoggerNative.info(TAG + " count = " + count);
        return count;
    }

    /**
     * Runs one delete per value in whereArgs, each binding a single argument, inside one
     * transaction. The return is the count from the last delete only: if value a deletes 2 rows
     * and value b deletes 0, it returns 0. An empty list returns -1 without touching the table.
     */
    public static int delete(String table, String whereClause, List<String> whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int size = whereArgs.size();
        int deleteId = -1;
        if (size > 0) {
            db.beginTransaction();
            try {

                for (int i = 0; i < size; ++i) {
                    deleteId = db.delete(AvoidCoverityUtil.avoidSqlInject(table), AvoidCoverityUtil.avoidSqlInject(whereClause), new String[]{whereArgs.get(i)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        LoggerNative.info(TAG + " deleteId = " + deleteId);
        return deleteId;
    }

    public static int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // whereArgs must not be null, because its length is read before the delete.
        for (int index = 0; index < whereArgs.length; ++index) {
            LoggerNative.info(TAG + "[delete] whereArgs " + index + " = " + whereArgs[index]);
        }

        int count = 0;
        try {
            count = db.delete(AvoidCoverityUtil.avoidSqlInject(table), AvoidCoverityUtil.avoidSqlInject(whereClause), whereArgs);
            LoggerNative.info(TAG + "[delete] count = " + count);
        }catch (Exception e){
            e.printStackTrace();
            LoggerNative.error(TAG+"--删除异常"+e);
        }

        return count;
    }

    public static void delete(String[] sqls) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Statements run one after another with no transaction. If one throws, the ones after it
        // do not run and the earlier ones stay applied.
        for (String sql : sqls) {
            db.execSQL(AvoidCoverityUtil.avoidSqlInject(sql));
        }
    }
}
