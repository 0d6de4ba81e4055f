/*
 * Loads assets/config.properties into a new Properties object on every call. If the asset cannot
 * be opened or read, the error is logged and an empty Properties is returned instead of an
 * exception.
 */
package com.talletia.truemeet.android.support.data.db;

import android.content.Context;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    private static final String TAG = "PropertiesUtil";


    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        try {
            // 获取assets目录下properties文件
            try (InputStream in = context.getAssets().open("config.properties")) {
                properties.load(in);
            }
        }catch (IOException e) {
            Log.e(TAG, "cannot find config.properties !");
            LoggerNative.error(TAG + " cannot find config.properties !");
        }
        return properties;
    }

}
