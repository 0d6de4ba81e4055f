/*
 * Fetches a version descriptor over HTTP with OkHttp from one of two fixed addresses and turns the
 * body into an Update through Update.parse. The call blocks until the response arrives, so callers
 * must run it off the Android main thread.
 */
package com.talletia.truemeet.framework.net.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.bean.Update;

import java.io.IOException;

public class ApiClient {

    private final static String TAG = "ApiClient";

    //应用最新正式版
    public static String APP_VERSIONCODE_PATH_IN = "http://203.0.113.10/software/VT100/Android/VT100A_version.xml";
    public static String APP_VERSIONCODE_PATH_OUT = "http://updates.example/download/vt100_release/android/VT100A_version.xml";
    public static Update checkInnerVersion() {
        return httpGet(APP_VERSIONCODE_PATH_IN);
    };
    public static Update checkOutterVersion() {
        return httpGet(APP_VERSIONCODE_PATH_OUT);
    };

    /**
     * Returns null unless the status is 200 and a body is present; an IOException from the call is
     * logged and also yields null. The try-with-resources closes the response, so the body must be
     * fully parsed inside the block.
     */
    private static Update httpGet(String url){

        Update update = null;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            LogMgr.w(TAG, "response.code = " + response.code());
            if (response.code() == 200) {
                if ((response != null) && (response.body() != null)) {
                    update = Update.parse(response.body().byteStream());
                }
            }
        } catch (IOException e) {
            LogMgr.w(TAG, "httpGet exception -> " + e.getMessage());
        }

        return update;
    }
}
