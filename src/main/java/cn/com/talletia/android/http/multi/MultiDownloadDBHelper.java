package cn.com.talletia.android.http.multi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the unfinished multi-thread downloads: table fileDownloading holds, per download
 * (downPath) and thread (threadId), the bytes that thread has written (downLength).
 */
public class MultiDownloadDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "multi_download.db";
    private static final int DB_VERSION = 1;

    public MultiDownloadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS fileDownloading (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "downPath VARCHAR(500), threadId INTEGER, downLength INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS fileDownloading");
        onCreate(db);
    }
}
