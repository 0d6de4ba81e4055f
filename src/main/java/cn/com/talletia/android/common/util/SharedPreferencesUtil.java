/*
 * Keeps one process-wide instance that holds a Context, and each read or write opens the named
 * preferences file in private mode through it. Writes use commit, so they finish synchronously and
 * report success as a boolean.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in SharedPreferences files. Calls without a file name use the common
 * file {@link #DEFAULT_FILE_NAME}.
 */
public class SharedPreferencesUtil {

    public static final String DEFAULT_FILE_NAME = "cn_com_talletia_common_share_file";

    /**
     * Set once by getInstance and never replaced, so the context of the first caller decides the
     * Context used by every later call.
     */
    private static SharedPreferencesUtil instance;

    private final Context context;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            // Preferring the application context keeps this long-lived singleton from holding a
            // shorter-lived context such as an Activity. If getApplicationContext returns null,
            // the given context is kept instead.
            instance = new SharedPreferencesUtil(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private SharedPreferences getSp(String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean addOrModify(String key, String value) {
        return addOrModify(DEFAULT_FILE_NAME, key, value);
    }

    public boolean addOrModify(String fileName, String key, String value) {
        // commit blocks until the value is stored and returns false when the write fails, unlike
        // apply.
        return getSp(fileName).edit().putString(key, value).commit();
    }

    /**
     * World-readable preference files no longer exist (API 24 throws for them): the value is
     * written to the app's own file of that name.
     */
    public boolean addOrModifyAllowOtherAppRead(String fileName, String key, String value) {
        return addOrModify(fileName, key, value);
    }

    public boolean addOrModifyInt(String fileName, String key, int value) {
        return getSp(fileName).edit().putInt(key, value).commit();
    }

    public boolean addOrModifyLong(String fileName, String key, long value) {
        return getSp(fileName).edit().putLong(key, value).commit();
    }

    /**
     * Reads from DEFAULT_FILE_NAME, the same file that addOrModify(key, value) writes, so the
     * two-argument pair round-trips.
     */
    public String getString(String key, String defValue) {
        return getString(DEFAULT_FILE_NAME, key, defValue);
    }

    public String getString(String fileName, String key, String defValue) {
        return getSp(fileName).getString(key, defValue);
    }

    public int getInt(String fileName, String key, int defValue) {
        return getSp(fileName).getInt(key, defValue);
    }

    public long getLong(String fileName, String key, long defValue) {
        return getSp(fileName).getLong(key, defValue);
    }
}
