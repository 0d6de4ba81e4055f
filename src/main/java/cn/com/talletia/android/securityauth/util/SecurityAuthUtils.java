/*
 * Wraps a context and a shared-preferences helper to support SSO checks. It keeps a 30-second
 * throttle, stored as milliseconds under "ssoCheckSP"/"ssoCurrentTime", and reads login address
 * settings from "ssoAuthLoginAddressSP". It also looks up the app version and deletes local
 * databases or directories through FileStorageManager. Static methods append timestamped lines to
 * a hidden log file in external storage. isSSOExpiring reads the stored time, compares it with
 * now, and writes now back only when more than 30000 ms have passed.
 */
package cn.com.talletia.android.securityauth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * 单点校验逻辑工具类
 */
public class SecurityAuthUtils {
    
    /**
     * TAG
     */
    private static final String TAG = SecurityAuthUtils.class.getSimpleName();
    
    /**
     * 上下文对象
     */
    private Context mContext;
    
    /**
     * 键值对持久化工具类
     */
    private SharedPreferencesUtil sharedUtil;
    
    /**
     * initSharedPreferences assigns the field itself and returns it; the login-setting getters
     * depend on this being set here.
     */
    public SecurityAuthUtils(Context context) {
        this.mContext = context;
        this.sharedUtil = initSharedPreferences();
    }
    
    /**
     * 获得SDCard目录
     * 
     * @return
     */
    public static String getSDCardPath() {
        // When storage is not mounted this returns "", so writeFileToDisk builds the path
        // "/.ssoLog.ini" from the filesystem root.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            return Environment.getExternalStorageDirectory().toString();
        }
        return "";
    }
    
    /**
     * 获取旧的时间
     * 
     * @return
     */
    @SuppressLint("UseValueOf")
    private long getSSOOldCurrentTime() {
        // Fetches the preferences instance again before reading.
        this.initSharedPreferences();
        String strSSOOldCurrentTime = this.sharedUtil
            .getString("ssoCheckSP", "ssoCurrentTime", "0");
        // A non-numeric stored value throws NumberFormatException here, which isSSOExpiring
        // catches, so it still returns true.
        Long currentTime = new Long(strSSOOldCurrentTime);
        return currentTime;
    }
    
    /**
     * 打印log到SDCard
     * 
     * @param strMsg log:内容
     */
    public static void printLogToSDCard(String strMsg) {
        
        String strRunTime = DateUtil.formatDate(new Date(),
            "yyyy-MM-dd HH:mm:ss");
        
        // writeFileToDisk adds its own timestamp as well, so each line written through here
        // carries the formatted time twice.
        String strPrintLog = strRunTime + " ============ " + strMsg;
        
        SecurityAuthUtils.writeFileToDisk(strPrintLog);
        
    }
    
    /**
     * 保存当前时间
     * 
     * @param currentTime 当前时间
     */
    private void saveSSOCurrentTime(String currentTime) {
        this.sharedUtil.addOrModify("ssoCheckSP",
            "ssoCurrentTime", currentTime);
    }
    
    /**
     * 设置当前时间
     * 
     * @param currentTime 当前时间
     */
    private void setSSOCurrentTime(String currentTime) {
        // Fetches the preferences instance again before writing, matching the read path.
        this.initSharedPreferences();
        this.saveSSOCurrentTime(currentTime);
    }
    
    /**
     * 写文件
     * 
     * @param strLogMsg 写文件内容
     */
    public static void writeFileToDisk(String strLogMsg) {
        
        String strRunTime = DateUtil.formatDate(new Date(),
            "yyyy-MM-dd HH:mm:ss");
        
        try {
            String filePath = SecurityAuthUtils.getSDCardPath()
                + "/.ssoLog.ini";
            /* 获取SD卡绝对路径 */
            File file = new File(filePath);
            // The file is created only when absent; the writer below opens in append mode, so
            // earlier lines are kept.
            if (!file.exists()) {
                /* 创建文件 */
                file.createNewFile();
                file = new File(filePath);
            }
            FileWriter fileWriter = new FileWriter(file, true);
            // The finally block closes the writer even if the write throws.
            try {
                fileWriter.write(strRunTime
                    + " ============ " + strLogMsg
                    + "\r\n");
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            Log.i("FileStoreManager", "writeFileError...");
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * 删除app中的数据库
     * 
     * @param databaseName 需要删除的数据库名称的一部分,支持模糊删除
     */
    public boolean deleteAppLocalDatabases(String databaseName) {
        // A new manager is built per call, and its boolean result is returned unchanged.
        FileStorageManager manager = new FileStorageManager(this.mContext);
        return manager.deleteAndroidDatabases(databaseName);
    }
    
    /**
     * 删除app中的文件数据目录
     * 
     * @return
     */
    public boolean deleteAppLocalDir(String dirName) {
        FileStorageManager manager = new FileStorageManager(this.mContext);
        return manager.clearLocalDirectoryData(dirName);
    }
    
    /**
     * 获取app的版本名称。对应manifest文件里的android:versionName属性
     * 
     * @return
     */
    public String getAppVersion() {
        // Stays "" when versionName is empty or when the package lookup throws.
        String appVersion = "";
        
        try {
            PackageInfo pinfo = this.mContext.getPackageManager()
                .getPackageInfo(this.mContext.getPackageName(), 0);
            
            if (StringUtil.isNotEmpty(pinfo.versionName)) {
                appVersion = pinfo.versionName;
            }
        } catch (Throwable e) {
            Log.w(TAG, "getAppVersion error", e);
        }
        
        return appVersion;
    }
    
    /**
     * 单点基于IP登录参数：地址
     * 
     * @return
     */
    public String getSSOAuthLoginIp()
    {
        String ip = this.sharedUtil.getString("ssoAuthLoginAddressSP", "ssoAuthLoginIp", "");
        
        return ip;
    }
    
    /**
     * 单点基于IP登录参数：MoaPN
     * 
     * @return
     */
    public String getSSOAuthLoginMoaPN()
    {
        String moaPN = this.sharedUtil.getString("ssoAuthLoginAddressSP", "ssoAuthLoginMoaPN", "");
        
        return moaPN;
    }
    
    /**
     * 单点基于IP登录参数：端口
     * 
     * @return
     */
    public String getSSOAuthLoginPort()
    {
        // The port is returned as a string, with "443" as the default when unset.
        String strPort = this.sharedUtil.getString("ssoAuthLoginAddressSP", "ssoAuthLoginPort", "443");
        
        return strPort;
    }
    
    /**
     * 单点基于IP登录参数：子系统的登录协议是http还是https的标志位
     * 
     * @return
     */
    public boolean getSSOAuthLoginProtocolFlag()
    {
        String flag = this.sharedUtil.getString("ssoAuthLoginAddressSP", "ssoLoginisHttpsProtocol", "true");
        
        // Any stored text other than "true" (case-insensitive) yields false; an unset key yields
        // true.
        return Boolean.parseBoolean(flag);
        
    }
    
    /**
     * 创建SSO登录的 SharedPreferences
     * 
     */
    public SharedPreferencesUtil initSharedPreferences() {
        
        this.sharedUtil = SharedPreferencesUtil
            .getInstance(this.mContext);
        
        return this.sharedUtil;
    }
    
    /**
     * 是否单点过期30秒
     * 
     * @return
     */
    public boolean isSSOExpiring() {
        // Starts at true, so an exception while reading or parsing reports expiring.
        boolean isExpiring = true;
        try {
            long oldTime = this.getSSOOldCurrentTime();
            long currentTime = System.currentTimeMillis();
            long diffMilSecs = currentTime - oldTime;
            Log.i(TAG, "sso diffMilSecs2: " + currentTime);
            Log.i(TAG, "sso diffMilSecs1: " + oldTime);
            Log.i(TAG, "sso diffMilSecs: " + String.valueOf(diffMilSecs));
            
            // With a stored 1000 and now 32001, the difference of 31001 stores 32001 and returns
            // true. A call at 40000 then sees 7999 and returns false without updating, so the
            // window counts from the last true result.
            if (diffMilSecs > 30000L) {
                this.setSSOCurrentTime(String.valueOf(currentTime));
            } else {
                isExpiring = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "parse  Date Exception", e);
        }
        
        return isExpiring;
    }
    
}
