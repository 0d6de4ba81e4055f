/*
 * Creates and migrates the app's SQLite file truemeetA.db at schema version 5 through Android's
 * SQLiteOpenHelper. The framework calls onCreate for a new file and onUpgrade when the stored
 * version is lower. Both run their statements inside one transaction, so a failing statement rolls
 * back the whole step. Table names and DDL come from ConstSqlString, and columnList reads table
 * metadata while the upgrade runs.
 */
package com.talletia.truemeet.android.support.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class DataHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade with the old and new values, so each
     * new version needs its own block there.
     */
    private static final int DATABASE_VERSION = 5;

    public static final String DATA_BASE = "truemeetA.db";

    private static final String TAG = "DataHelper";

    private final Context context;

    public DataHelper(Context context) {
        super(context, DATA_BASE, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "start to create ucsclient.db");
        db.beginTransaction();
        try {
            db.execSQL(ConstSqlString.CREATE_RECENT_CONTACTS_TABLE);

            db.execSQL(ConstSqlString.CREATE_COLLECT_CONTACTS_TABLE);

            db.execSQL(ConstSqlString.CREATE_CONF_NICKNAME_TABLE);

            db.execSQL(ConstSqlString.CREATE_CONF_SERVER_LIST_TABLE);


            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "[onUpgrade] oldVersion = " + oldVersion + "   newVersion = " + newVersion);
        db.beginTransaction();
        try {
            // The blocks are cumulative and run in order: an upgrade from 1 to 5 passes through
            // all four, while one from 3 to 5 runs only the last two.
            if (newVersion > 1 && oldVersion == 1) {

                db.execSQL(ConstSqlString.CREATE_COLLECT_CONTACTS_TABLE);
                // Version 1 top_contacts lacked these three columns. Adding them here means the
                // version 5 rebuild copies them as well.
                db.execSQL("ALTER TABLE top_contacts ADD COLUMN uri text default ''");
                db.execSQL("ALTER TABLE top_contacts ADD COLUMN origin text default ''");
                db.execSQL("ALTER TABLE top_contacts ADD COLUMN company text default ''");

            }

            if (newVersion > 2 && oldVersion <= 2) {

                Boolean isExist = tableIsExist(db, ConstSqlString.CREATE_COLLECT_CONTACTS_TABLE);
                LoggerNative.info("DataHelper,check table [CREATE_COLLECT_CONTACTS_TABLE] exist-" + isExist);
                if (!isExist) {
                    // The create statements use IF NOT EXISTS, so running one when its table is
                    // already present leaves that table unchanged.
                    db.execSQL(ConstSqlString.CREATE_COLLECT_CONTACTS_TABLE);
                }

                Boolean isExist1 = tableIsExist(db, ConstSqlString.CREATE_CONF_NICKNAME_TABLE);
                LoggerNative.info("DataHelper,check table [CREATE_CONF_NICKNAME_TABLE] exist-" + isExist1);
                if (!isExist1) {
                    db.execSQL(ConstSqlString.CREATE_CONF_NICKNAME_TABLE);
                }
            }

            if (newVersion > 3 && oldVersion <= 3) {
                Boolean isExist = tableIsExist(db,ConstSqlString.CREATE_CONF_SERVER_LIST_TABLE);
                LoggerNative.info("DataHelper,check table [CREATE_CONF_SERVER_LIST_TABLE] exist-" + isExist);
                if (!isExist) {
                    db.execSQL(ConstSqlString.CREATE_CONF_SERVER_LIST_TABLE);
                }
            }

            if (newVersion > 4 && oldVersion <= 4) {
                // 重建 top_contacts 表并迁移原有数据
                db.execSQL("ALTER TABLE top_contacts RENAME TO tmp_top_contacts");
                db.execSQL(ConstSqlString.CREATE_RECENT_CONTACTS_TABLE);
                String columns = columnList(db, "tmp_top_contacts");
                // Only the columns the old table has are copied, by name, so any column it lacks
                // takes its default in the new table.
                db.execSQL("INSERT INTO top_contacts (" + columns + ") SELECT " + columns + " FROM tmp_top_contacts");
                db.execSQL("DROP TABLE tmp_top_contacts");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private String columnList(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows, but the cursor still carries the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            // Each name is double-quoted so it can be used as an identifier, e.g. columns uri and
            // origin become "uri","origin".
            return "\"" + TextUtils.join("\",\"", cursor.getColumnNames()) + "\"";
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts sqlite_master entries of type table whose name equals the trimmed argument. Returns
     * false for null, on any query exception, or when the count is 0.
     */
    public boolean tableIsExist(final SQLiteDatabase db, String sql) {
        if (null == sql) {
            return false;
        }
        boolean result = false;
        Cursor cursor = null;
        try {
            final String sqlStatement = "select count(*) as c from Sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sqlStatement, new String[]{sql.trim()});
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToNext() && cursor.getInt(0) > 0) {
                result = true;
            }
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
}
