/*
 * Wraps a single private SharedPreferences file behind a singleton with typed get and set calls by
 * key name. The first getInstance call stores the application context and opens the file; later
 * calls ignore their argument. Each setter opens a new editor and commits at once, so the value
 * has been written when the call returns.
 */
package com.talletia.truemeet.android.support.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据配置文件管理器，接口和SharedPreferences相似
 */
public class ConfigXmlManager {
    private static final String xmlFileName = "ucsClientConfig";

    public static final String APP_VERSION = "APP_VERSION";


    private static ConfigXmlManager self = null;
    private static SharedPreferences config;
    private static Context context;
    /**
     * Used only inside one setter call; each setter replaces it with a new editor before use.
     */
    private SharedPreferences.Editor editor = null;
    public static ConfigXmlManager getInstance(Context context) {
        if (self == null) {
            self = new ConfigXmlManager();
            ConfigXmlManager.context = context.getApplicationContext();
            ConfigXmlManager.config = ConfigXmlManager.context.getSharedPreferences(
                    xmlFileName, Context.MODE_PRIVATE);
        }
        return self;
    }

    public int getValueByName(String name, int defaultValue) {
        // If the key holds another type, SharedPreferences throws ClassCastException instead of
        // returning the default; this holds for all three getters.
        return config.getInt(name, defaultValue);
    }

    public String getValueByName(String name, String defaultValue) {
        return config.getString(name, defaultValue);
    }

    public boolean getValueByName(String name, boolean defaultValue) {
        return config.getBoolean(name, defaultValue);
    }

    public void setValueByName(String name, int newValue) {
        editor = config.edit();
        editor.putInt(name, newValue);
        editor.commit();
    }

    public void setValueByName(String name, String newValue) {
        editor = config.edit();
        editor.putString(name, newValue);
        editor.commit();
    }

    public void setValueByName(String name, boolean newValue) {
        editor = config.edit();
        editor.putBoolean(name, newValue);
        editor.commit();
    }
}
