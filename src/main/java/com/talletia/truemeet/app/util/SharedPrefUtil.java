/*
 * Stores and reads int, String and boolean values in one SharedPreferences file named
 * "ucsClientConfig", opened through GlobalVarManager's application context. A lazily created
 * singleton holds that preferences object. Every static getter and setter goes through
 * getInstance, so the first call of any of them opens the file, and the app context must be set
 * before that. Getters return the given default for a missing key. Setters log an error and return
 * on a null key, and otherwise commit with apply.
 */
package com.talletia.truemeet.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.truemeet.app.common.GlobalVarManager;

/**
 * android 基于SharedPreferences 存储的工具类
 */
public class SharedPrefUtil {
    private static final String TAG = "SharedPrefUtil";

    private static final String xmlFileName = "ucsClientConfig";
    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static SharedPrefUtil instance;

    private Context getContext() {
        return GlobalVarManager.getAppContext();
    }

    private SharedPreferences config;

    /**
     * Mode 0 equals Context.MODE_PRIVATE, so the file is private to this app.
     */
    private SharedPrefUtil() {
        //需要确保全局APPContext 已经初始化，在App启动的时候需要最早进行初始化
        config = getContext().getSharedPreferences(xmlFileName, 0);
    }

    private SharedPreferences getConfig() {
        return config;
    }

    private static SharedPrefUtil getInstance() {

        if (null == instance) {
            instance = new SharedPrefUtil();
        }
        return instance;
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example a String stored under a key read here as int.
     */
    public static int getValueByName(String key, int defaultValue) {
        return getInstance().getConfig().getInt(key, defaultValue);
    }


    public static String getValueByName(String key, String defaultValue) {
        return getInstance().getConfig().getString(key, defaultValue);
    }

    public static boolean getValueByName(String key, boolean defaultValue) {
        return getInstance().getConfig().getBoolean(key, defaultValue);
    }


    public static void setValueByName(String key, int value) {
        if (key == null) {
            LogUtil.e(TAG, "SharedPrefUtil setValueByName failed because name is null.");
            return;
        }
        SharedPreferences.Editor editor = getInstance().getConfig().edit();
        editor.putInt(key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getValueByName right after this call already sees the new value.
        editor.apply();
    }

    public static void setValueByName(String key, String value) {
        if (key == null) {
            LogUtil.e(TAG, "SharedPrefUtil setValueByName failed because name is null.");
            return;
        }

        SharedPreferences.Editor editor = getInstance().getConfig().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setValueByName(String key, boolean value) {
        if (key == null) {
            LogUtil.e(TAG, "SharedPrefUtil setValueByName failed because name is null.");
            return;
        }

        SharedPreferences.Editor editor = getInstance().getConfig().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
