/*
 * Builds HTTP URLs for the SMS code, password change and user registration actions on the license
 * server host, at the fixed port 8080. Each getter asks the native layer for the server address,
 * strips any port, stores the URL in its public static field and returns it, so a changed address
 * takes effect on the next call.
 */
package com.talletia.truemeet.android.support.util;

import android.util.Log;

import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

public class AysncHttpUtil {

    private static final String TAG = "AysncHttpUtil";

    /**
     * These hold the most recently built URL; each getter rewrites only its own field.
     */
    public static String HttpGetCodeUri;
    public static String HttpRetPwdUri;
    public static String HttpApplyUserUri;

    private static String mPort = "8080";
    private static String mLicenceIp ;

    //发送信息HTTP请求url
    public static String getSmsCodeUri() {
        HttpGetCodeUri = "http://" + getRequestIp() + ":" + mPort + "/mc/conf/appmanger_sendUserSms.action?";
        Log.i(TAG, "HttpGetCodeUri =" + HttpGetCodeUri);

        return HttpGetCodeUri;
    }

    public static String getRetPwdUri() {
        HttpRetPwdUri = "http://" + getRequestIp() + ":" + mPort + "/mc/conf/appmanger_modUserPwd.action?";

        return HttpRetPwdUri;
    }

    public static String getApplyUserUri() {
        HttpApplyUserUri = "http://" + getRequestIp() + ":" + mPort + "/mc/conf/appmanger_addUser.action?";
        Log.i(TAG, "HttpApplyUserUri =" + HttpApplyUserUri);

        return HttpApplyUserUri;
    }


    private static String getRequestIp() {
        String mRequestIp = "";

        mLicenceIp = ServerInfoNative.getLicenseServerAddress();
        LoggerNative.info(TAG + "   mLicenceIp =" + mLicenceIp);

        if (!StringUtil.isEmpty(mLicenceIp)) {
            if (mLicenceIp.contains(":")) {
                mRequestIp = (mLicenceIp.substring(0, mLicenceIp.indexOf(":"))).trim();
            } else {
                mRequestIp = mLicenceIp;
            }
        }
        Log.i(TAG, "mRequestIp =" + mRequestIp);
        return mRequestIp;
    }

}
