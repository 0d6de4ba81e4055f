/*
 * Sets up the messaging SDK and signs in to it. initMessageSdk copies the bundled softda.ini into
 * the app's message directory, fills the init and setting parameters, starts SdkManager and then
 * calls MessageCallBack.getInstance(). loginMessage first registers the message server through
 * setApServer and then logs in with the account turned into a SIP URI. logoutMessage only forwards
 * to LoginManager. setApServer also writes to the XML config whether usable server data was found.
 * In each step exceptions are printed and not passed on, so callers get no failure signal.
 */
package com.talletia.truemeet.refact.message;

import android.content.Context;
import android.util.Log;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.InitParam;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.login.bean.SettingInfo;
import com.talletia.softda.sdk.util.SystemUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.FileUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.customClass.MessageServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: MessageInit,短消息初始化.
 */
public class MessageInit {
    private static final String TAG = "MessageInit";

    public static void initMessageSdk(Context context){
        //获取当前时间
        long currentTimeMillis = System.currentTimeMillis();

        // SDK files, work data and logs share this one directory, while the database goes to the
        // app's private files directory.
        String appPath = AppInit.SDCARD_PATH + AppInit.APP_DIR + "message";
        //复制配置文件softda.ini到消息目录
        FileUtil.copyAssetFileToFiles("softda.ini", appPath + "/", "softda.ini");
        Log.i(TAG," log path is " + appPath);
        //初始化参数
        InitParam param = new InitParam();
        param.appFilesPath = appPath;
        param.workPath = appPath;
        param.logPath = appPath;
        param.dbPath = context.getFilesDir().getAbsolutePath();
        param.dbSecretKey = "<DB_SECRET_KEY>";

        SettingInfo settingInfo = new SettingInfo();
        settingInfo.osType = 0;
        settingInfo.terminalType = 0;
        settingInfo.appType = 0;
        settingInfo.versionCode = "V2.8.1.001_2021070202";
        settingInfo.contactSuffix = "corp.example";
        settingInfo.groupSuffix = "gm.corp.example";
        settingInfo.burnLimit = 180;
        settingInfo.supportCapacity = 4;

        try {
            //初始化SDK
            LoggerNative.info(TAG + "  start SdkManager init");
            // Uses the application context from UCSClientApplication. The context argument is used
            // only for the database path.
            SdkManager.getInstance().initSdk( UCSClientApplication.getContext().getApplicationContext(),param, settingInfo);
            LoggerNative.info(TAG + "  end SdkManager init");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // just need to init MessageCallBack
        MessageCallBack.getInstance();
        // Measured in milliseconds, the time covers the file copy, parameter setup, SDK init and
        // the MessageCallBack call.
        long duration = System.currentTimeMillis() - currentTimeMillis;

        LoggerNative.info(TAG + "  end SdkManager init duration = " + duration);
    }

    /**
     * 登录短消息
     *
     * @param context
     * @param account
     * @param password
     */
    public static void loginMessage(Context context,String account, String password) {
        //登录前先缓存APServer信息
        setApServer(context);
        // setApServer has already run and its outcome is not checked here, so login is attempted
        // even when no server entry was registered.
        LoggerNative.info("loginMessage start");
        try {
            // Callers pass only the bare account name, because the sip: prefix and a fixed domain
            // are added here.
            LoginParam param = new LoginParam();
            //设置短消息登录账号
            param.account = "sip:" + account + "@corp.example";

            //获取userPassword
            param.password = password;
            param.mode = 1;
            // Uses the same server ID as the APInfo entry built in setApServer.
            param.serverID = "testServer-202";
            // appVersion carries the device type and OS version joined by a space.
            param.appVersion = SystemUtil.getDeviceType() + " " + SystemUtil.getDeviceOSVersion();
            param.deviceCheckBody = "";

            //登录短消息
            LoginManager.getInstance().login(param);
            LoggerNative.info("loginMessage end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logoutMessage() {
        LoginManager.getInstance().logout();
    }

    /**
     * 设置APServer的相关信息
     *
     * @param context
     */
    private static void setApServer(Context context){
        // Builds one APInfo from the two entries AuthAgentNative reports, the first for SIP and
        // the second for XCAP, and registers it with LoginManager as a one-item list.
        try {
            ArrayList<APInfo> list = new ArrayList<>();
            APInfo info = new APInfo();
            info.serverID = "testServer-202";
            info.nameCn = "testServer-202";
            info.nameEn = "testServer-202";

            //第一个为sip服务器，第二个为xcap服务器
            List<MessageServerInfo> msgInfoList = AuthAgentNative.getMessageServerInfo();
            // A null list, or any count other than two, marks the message server as unavailable in
            // the config and stops before anything is registered.
            if (null != msgInfoList && msgInfoList.size() == 2) {
                MessageServerInfo sipServer = msgInfoList.get(0);
                info.sipDomain = sipServer.getIp();
                info.sipPort = sipServer.getPort();
                LoggerNative.info("def  messageServer sipDomain=" + info.sipDomain + ", sipPort=" + info.sipPort);
            } else {
                ConfigXmlManager.getInstance(context).setValueByName("truemeet_login_message_server", false);
                LoggerNative.error(TAG + "  the MessageServerInfo is wrong !");
                return;
            }

            // The SIP entry is rejected only when both the domain and the port are empty. Example:
            // an empty IP with port 5060 passes, and so does an IP with port 0.
            if (StringUtil.isEmpty(info.sipDomain) && info.sipPort == 0) {
                ConfigXmlManager.getInstance(context).setValueByName("truemeet_login_message_server", false);
                return;
            }

            MessageServerInfo xcap = msgInfoList.get(1);  //获得xcap服务器信息
            info.xcapDomain = xcap.getIp();
            info.xcapPort = xcap.getPort();

            // The XCAP entry uses the same rule: it is rejected only if both its domain and its
            // port are empty.
            if (StringUtil.isEmpty(info.xcapDomain) && info.xcapPort == 0) {
                ConfigXmlManager.getInstance(context).setValueByName("truemeet_login_message_server", false);
                return;
            }
            LoggerNative.info("def  messageServer xcapDomain=" + info.xcapDomain + ", xcapPort=" + info.xcapPort);
            // The config flag is set to true only after both entries pass, just before the server
            // list is handed to LoginManager.
            ConfigXmlManager.getInstance(context).setValueByName("truemeet_login_message_server", true);

            info.checkTime = 30;
            info.isTimeout = false;
            list.add(info);
            LoginManager.getInstance().setAPServer(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
