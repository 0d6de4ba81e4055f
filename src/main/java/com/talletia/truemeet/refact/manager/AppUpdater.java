/*
 * Checks for app updates and registers the device with a TR-069 management server. checkUpdate
 * runs the AppUpdateHandler check and then starts tr069Register, which does its work on RxJava's
 * io scheduler. That background task needs a logged-in user, reads an Update from
 * AppUpdateXmlUtil, and stores the result in two places. It sets the volatile support2MCallRate
 * flag, read through isSupport2MCallRate, and writes the support_password_aes256 config entry.
 * checkICenter separately builds an AppUpdateManager and starts its version check with a handler
 * whose overrides only call super.
 */
package com.talletia.truemeet.refact.manager;


import io.reactivex.schedulers.Schedulers;
import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.appupdate.http.LatestVersionHttpResponse;
import cn.com.talletia.android.appupdate.http.LatestVersionHttpResponseHandler;
import cn.com.talletia.android.appupdate.util.Logger;
import cn.com.talletia.android.common.log.Log;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.update.AppUpdateHandler;
import com.talletia.truemeet.refact.update.AppUpdateXmlUtil;
import com.talletia.truemeet.refact.update.Update;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.TR069InfoUtil;
import com.talletia.ucsp.vtcoresdk.jni.customClass.TR069DeviceInfo;

public class AppUpdater
{
    /**
     * Written on an io thread and read from other threads, hence volatile. It stays false until
     * tr069Register finds an Update, and is reset to false when the user is not logged in or no
     * Update is found.
     */
    private static volatile boolean support2MCallRate = false;

    private static void checkICenter(Activity activity)
    {
        // Each override below only delegates to the library's default behaviour.
        LatestVersionHttpResponseHandler latestVersionHandler = new LatestVersionHttpResponseHandler<LatestVersionHttpResponse>(true)
        {

            @Override
            protected void onCancelNewOptionVersion(LatestVersionHttpResponse response)
            {
                super.onCancelNewOptionVersion(response);
            }

            @Override
            protected void onNotHasNewVersion(LatestVersionHttpResponse response)
            {
                super.onNotHasNewVersion(response);
            }

            @Override
            public void onPopUpErrorDialog(String requestType, String resultCode, String requestHead)
            {
                super.onPopUpErrorDialog(requestType, resultCode, requestHead);
            }
        };

        // Configures the check for HTTPS with the test and eng environments turned off.
        AppUpdateManager updateManager = new AppUpdateManager.Builder()
                .setContext(activity)
                .setAppId("APP_ID_PLACEHOLDER")
                .setHttpsEnv(true)
                .setTestEnv(false)
                .setEngEnv(false)
                .setLogPrinter(new Logger.UpdateLogPrinter()
                {
                    @Override
                    public void d(String tag, String msg)
                    {
                        // All four log levels are treated the same. Each message goes to
                        // LoggerNative.info and to Log.e, so d, i and w output also shows up at
                        // error level.
                        LoggerNative.info(tag + ", " + msg);
                        Log.e(tag, msg);
                    }

                    @Override
                    public void e(String tag, String msg)
                    {
                        LoggerNative.info(tag + ", " + msg);
                        Log.e(tag, msg);
                    }

                    @Override
                    public void i(String tag, String msg)
                    {
                        LoggerNative.info(tag + ", " + msg);
                        Log.e(tag, msg);
                    }

                    @Override
                    public void w(String tag, String msg)
                    {
                        LoggerNative.info(tag + ", " + msg);
                        Log.e(tag, msg);
                    }
                }).build();
        updateManager.checkNewVersion(latestVersionHandler);
    }

    public static void checkUpdate(AppCompatActivity activity)
    {
        // Precondition: the activity must be a MainActivity, or the cast throws ClassCastException
        // before any check runs. It is also the cancel listener.
        MainActivity mainActivity = (MainActivity) activity;
        AppUpdateHandler updateHandler = new AppUpdateHandler(activity);
        updateHandler.setOnCancelUpdateListener(mainActivity);
        updateHandler.checkAppUpdate(false);

        // 获取TR069参数
        AppUpdater.tr069Register();
    }

    public static boolean isSupport2MCallRate()
    {
        // Reflects the last tr069Register run. It reads false until one has completed.
        return support2MCallRate;
    }

    /**
     * TR069 设备注册
     */
    public static void tr069Register()
    {
        // Queued on the io scheduler, so the version check and the native registration never block
        // the calling thread.
        Schedulers.io().scheduleDirect(()->
        {
            if (!UserAccountManager.getInstance().isLogin())
            {
                // Logged-out case: the 2M flag is cleared, and the stored AES256 setting is left
                // unchanged.
                LoggerNative.info("tr069Register, !isLogin()");
                support2MCallRate = false;
                return;// 未登录
            }

            // A null result means no version data. The else branch then clears the flag and stores
            // "0" for AES256.
            Update update = AppUpdateXmlUtil.checkVersion();
            if (update != null)
            {
                support2MCallRate = update.isSupportCallRate2M();
                String emsurl = update.getEmsurl();
                // Registration happens only when an EMS URL is present. The AES256 setting below
                // is stored in either case.
                if (TextUtil.isNotEmpty(emsurl))
                {
                    LoggerNative.info("tr069Register, url = " + update.getEmsurl());
                    // Device details come from TR069InfoUtil, which AppInit.init initialises at
                    // start-up. They are sent with the cleaned account and the EMS URL.
                    TR069DeviceInfo tr069DeviceInfo = TR069InfoUtil.getDeviceInfo();
                    // 向tr069注册设备信息
                    AuthAgentNative.TR069Register(
                            tr069DeviceInfo.getModel(), tr069DeviceInfo.getBrand(),
                            tr069DeviceInfo.getOperatingSystem(), tr069DeviceInfo.getOperatingVersion(),
                            tr069DeviceInfo.getOperators(), tr069DeviceInfo.getAppName(), tr069DeviceInfo.getAppVersion(),
                            tr069DeviceInfo.getIPAddress(), tr069DeviceInfo.getSbcIP(), UserAccountManager.getCleanAccount(), emsurl);
                }
                else
                {
                    LoggerNative.info("tr069Register, !isNotEmpty(update.getEmsurl())");
                }

                // Saved into the XML config so other code can read the server's AES256 password
                // setting later.
                ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("support_password_aes256", update.getSupportPasswordAES256());
                LoggerNative.info("tr069Register, supportPasswordAES256 = " + update.getSupportPasswordAES256());
            }
            else
            {
                LoggerNative.info("tr069Register, update is null");
                support2MCallRate = false;

                ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("support_password_aes256", "0");
            }
        });
    }
}
