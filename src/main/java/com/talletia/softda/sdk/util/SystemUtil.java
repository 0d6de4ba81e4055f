/*
 * Static helpers that read device identity, app version, network state and storage figures from
 * Android system services, and that parse account URIs and format audio lengths. Most methods
 * reach the context through SdkManager.getInstance().getAppContext(), but getIp uses
 * UCSClientApplication.getContext(). On API 23 and above, the telephony readers and getMacAddress
 * check the runtime permission first and fall back to an empty or default value when it is
 * missing. getLocalIp goes through getIpAddressString to getIp, which uses getLocalIpAddress for
 * mobile data or intToIp for Wi-Fi. terminalType is the one value cached between calls.
 */
package com.talletia.softda.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.truemeet.android.support.app.UCSClientApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public class SystemUtil {

    public static final String FRIEND_DETAIL_FILENAME_HEADER = "Roster_";
    /**
     * Searched first by getUsernameFromUriNumber; when found, the user part starts right after it.
     */
    public static final String ACOUNT_HEADER = "sip:"; //帐号头
    /**
     * Checked only when no "sip:" is present; getUsernameFromUriNumber then returns everything
     * after it, domain included.
     */
    public static final String PSTN_HEADER = "tel:"; //PSTN头
    public static final String OFFACC_HEADER = "offAcc:"; //公众号头

    /**
     * Not final, so callers can reassign this suffix at runtime, and the same holds for
     * GROUP_DOMAIN.
     */
    public static String DOMAIN = "@company.example";
    public static String GROUP_DOMAIN = "@gm";
    public static final String ANONYMOUS_DOMAIN = "@anonymous.invalid[Anonymous]";

    private static final String TAG = "SystemUtil";
    /**
     * Filled lazily by getTerminalType; it stays null after a failed package lookup, so the next
     * call tries the lookup again.
     */
    private static String terminalType;
    private static final Pattern IPV4_PATTERN = Pattern.compile(
        "^(" + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}" + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");

    /**
     * AndroidID
     */
    public static String getAndroidId() {
        // getUUID returns this value unchanged.
        return Settings.Secure.getString(SdkManager.getInstance().getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName() {
        // Stays "" when the app's own package lookup throws; otherwise versionName is returned as
        // read.
        String name = "";
        try {
            PackageInfo appPackInfo = SdkManager.getInstance().getAppContext().getPackageManager()
                    .getPackageInfo(SdkManager.getInstance().getAppContext().getPackageName(), 0);
            name = appPackInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取录制的音频文件时间长度
     *
     */
    public static String getAudioDuration(String filePath) {
        SdkLog.d(TAG, "getAudioDuration filePath[" + filePath + "]");
        if (TextUtils.isEmpty(filePath)) {
            // A null or empty path returns zero seconds without creating a player.
            return "0\"";
        }
        // Stays null if opening, setting or preparing the file throws, so callers can receive null
        // instead of a formatted string.
        String strBackTime = null;
        MediaPlayer mPlayer = new MediaPlayer();
        FileInputStream fis = null;
        int duration = 0;

        try {
            fis = new FileInputStream(filePath);
            mPlayer.setDataSource(fis.getFD());
            mPlayer.prepare();
            SdkLog.d(TAG, "getAudioDuration mPlayer.getDuration()[" + mPlayer.getDuration() + "]");

            // getDuration is in milliseconds and the integer division already truncates, e.g.
            // 65400 ms gives 65 s, so floor does not change the value.
            duration = (int) Math.floor(mPlayer.getDuration() / 1000);
            SdkLog.d(TAG, "getAudioDuration duration[" + duration + "]");

            int minute = 0;
            int second = 0;
            minute = duration / 60;
            second = duration % 60;
            // Exactly 60 s is shown as seconds ("60\"") instead of 1'0".
            if (1 == minute && 0 == second) {
                strBackTime = "60\"";
            } else if (minute > 0) {
                // Minutes then seconds, e.g. 125 s gives minute 2 and second 5, so "2'5\"", and 61
                // s gives "1'1\""; for a non-negative duration the seconds check always passes.
                strBackTime = minute + "'";
                if (second >= 0) {
                    strBackTime = strBackTime + second + "\"";
                }
            } else {
                // A clip shorter than one second is shown as 1" rather than 0".
                if (second == 0) {
                    strBackTime = "1\"";
                } else if (second > 0) {
                    strBackTime = second + "\"";
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the catch branches, so each call releases its player
            // and then closes the stream.
            mPlayer.release();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strBackTime;
    }

    /**
     * device_id
     * --
     * 多个卡槽的ID以逗号拼接
     */
    public static String getDeviceId() {
        // Stays null when the permission is missing, when no slot yields an ID accepted by
        // isValidId, or when any exception is caught.
        String newDeviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) SdkManager.getInstance().getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Each slot whose ID passes isValidId gets the "V02_" prefix and is joined
                        // by spliceStr, e.g. two valid slots give "V02_<id0>,V02_<id1>"; invalid
                        // slots are skipped.
                        for (int i = 0; i < telephonyManager.getPhoneCount(); i++) {
                            String id = telephonyManager.getDeviceId(i);
                            SdkLog.i(TAG, "imei [" + i + "] = " + id);
                                if (isValidId(id)) {
                                newDeviceId = spliceStr(newDeviceId, "V02_" + id);
                            }
                        }
                    }
                } else {
                    // Below API 23 only the single default ID is read, so no comma joining takes
                    // place.
                    String id = telephonyManager.getDeviceId();
                    SdkLog.i(TAG, "id = " + id);
                    if (isValidId(id)) {
                        newDeviceId = "V02_" + id;
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.e(TAG, "Method getIMEI() occurred Exception: " + e.getMessage());
            e.printStackTrace();
        }
        SdkLog.i(TAG, "getDeviceId device[" + newDeviceId + "]");
        return newDeviceId;
    }

    /**
     * Androidy终端OS版本
     */
    public static String getDeviceOSVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Android设备型号
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Android IMEI
     */
    public static String getIMEI() {
        TelephonyManager tm =
                (TelephonyManager) SdkManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Without READ_PHONE_STATE imei stays null and the method returns "".
                    imei = tm.getDeviceId();
                }
            } else {
                imei = tm.getDeviceId();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return imei == null ? "" : imei;
    }

    /**
     * Android IMSI
     *
     */
    public static String getIMSI() {
        TelephonyManager tm =
                (TelephonyManager) SdkManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Without READ_PHONE_STATE imsi stays null, and the final line turns that into
                    // "".
                    imsi = tm.getSubscriberId();
                }
            } else {
                imsi = tm.getSubscriberId();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * Mobile data is checked first, so when both networks report connected the address comes from
     * getLocalIpAddress; that path can give null, which getLocalIp maps to "". A disconnected
     * state or a missing Wi-Fi manager or connection info gives "".
     */
    public static String getIp() {
        ConnectivityManager connectivityManager = (ConnectivityManager) UCSClientApplication.getContext()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // If neither network type is present on the device the lookup gives "".
        if (mobNetInfo == null && wifiNetInfo == null) {
            return "";
        }
        if (mobNetInfo != null && mobNetInfo.isConnected()) {

            // 如果是3G或2G网络
            return getLocalIpAddress();
        } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            // 如果是wifi网络
            WifiManager wifiManager = (WifiManager) UCSClientApplication.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return "";
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }
            // WifiInfo gives the address as an int, which intToIp splits into four octets, low
            // byte first.
            return intToIp(wifiInfo.getIpAddress());
        } else {
            return "";
        }
    }

    public static String getIpAddressString() {
        return getIp();
    }

    /**
     * Local IP
     */
    public static String getLocalIp() {
        // Covers the null that getIp can pass through from getLocalIpAddress when no usable
        // address is found.
        String ip = getIpAddressString();
        if (ip == null) {
            ip = "";
        }
        return ip;
    }

    /**
     * Walks interfaces in enumeration order and returns the first non-loopback address that
     * matches IPV4_PATTERN. A null interface list gives "", while finding nothing or a
     * SocketException gives null.
     */
    private static String getLocalIpAddress() {
        try {
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return "";
            }
            for (Iterator<NetworkInterface> networkInterfaceIterator =
                Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); networkInterfaceIterator.hasNext(); ) {
                NetworkInterface networkInterface = networkInterfaceIterator.next();
                for (Iterator<InetAddress> enumIpAddr = Collections.list(networkInterface.getInetAddresses()).iterator();
                     enumIpAddr.hasNext(); ) {
                    InetAddress inetAddress = enumIpAddr.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (isIPv4Address(ipAddress)) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("localip", ex.toString());
        }
        return null;
    }

    /**
     * On API 23+ the MAC is read only when ACCESS_WIFI_STATE is granted; a denied permission or a
     * null MAC gives "".
     */
    public static String getMacAddress() {
        WifiManager wifiManager =
                (WifiManager) SdkManager.getInstance().getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        String macAddress = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress == null ? "" : macAddress;
    }

    /**
     * Returns "unknown" with no manager, no active network or an unavailable one, and "wifi" when
     * the active network is Wi-Fi and connected or connecting. Any other network falls through to
     * the telephony network type.
     */
    public static String getNetworkType() {
        String strNetworkType = "unknown";
        ConnectivityManager connManager =
                (ConnectivityManager) SdkManager.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager == null) {
            return strNetworkType;
        }
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return strNetworkType;
        }
        if (!activeNetworkInfo.isAvailable()) {
            return strNetworkType;
        }
        // Fetched again after the checks above, so the null check below applies to this second
        // read.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            State state = networkInfo.getState();
            if (state != null && (State.CONNECTED == state || State.CONNECTING == state)) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
            }
        }
        TelephonyManager tm =
                (TelephonyManager) SdkManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        // 无权限读取时按GPRS处理
        int networkType = TelephonyManager.NETWORK_TYPE_GPRS;
        // With the permission denied, the GPRS default makes a non-Wi-Fi network report "2G".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                networkType = tm.getNetworkType();
            }
        } else {
            networkType = tm.getNetworkType();
        }

        // e.g. LTE gives "4G" and HSPAP gives "3G"; any type not listed here leaves "unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                strNetworkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                strNetworkType = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                strNetworkType = "2G";
                break;
        }
        return strNetworkType;
    }

    /**
     * Computes free bytes on the external storage directory and on the system root partition as
     * block size times available blocks, then returns the larger one in whole MiB, e.g. 4096-byte
     * blocks × 262144 free blocks is 1 GiB, which gives 1024.
     */
    public static long getSDFreeSize() {
        File sdDir = Environment.getExternalStorageDirectory();//取得SD卡文件路径
        StatFs sf = new StatFs(sdDir.getPath());
        long blockSize = sf.getBlockSizeLong();
        long availCount = sf.getAvailableBlocksLong();
        long size = blockSize * availCount;

        SdkLog.d("SDCard", "[getSDFreeSize] FreeSize=" + size);

        //以下为内置SD卡内存
        File path = Environment.getRootDirectory();
        StatFs sf2 = new StatFs(path.getPath());
        long blockSize2 = sf2.getBlockSizeLong();
        long availCount2 = sf2.getAvailableBlocksLong();
        long size2 = availCount2 * blockSize2;
        SdkLog.d("SDCard", "[getInnerSDFreeSize] FreeSize=" + size2);
        // The integer division drops any partial MiB, so for example 1.9 MiB reports 1.
        return size > size2 ? (size / 1024) / 1024 : (size2 / 1024) / 1024;
    }

    /**
     * SeriaNumber
     */
    public static String getSeriaNumber() {
        return Build.SERIAL;
    }

    public static String getSimSerialNumber() {
        TelephonyManager tm =
                (TelephonyManager) SdkManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simSerialNumber = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    simSerialNumber = tm.getSimSerialNumber();
                }
            } else {
                simSerialNumber = tm.getSimSerialNumber();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return simSerialNumber == null ? "" : simSerialNumber;
    }

    /**
     * Builds "Android@Phone_" plus the decimal versionCode on the first successful call and
     * returns the cached string after that.
     */
    public static String getTerminalType() {
        if (null == terminalType) {
            try {
                PackageInfo info = SdkManager.getInstance().getAppContext().getPackageManager()
                        .getPackageInfo(SdkManager.getInstance().getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                terminalType = "Android@Phone_" + String.valueOf(info.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SdkLog.d(TAG, "terminalType=" + terminalType);
        }
        return terminalType;
    }

    public static String getUUID() {
        String uuid = getAndroidId();
        return uuid;
    }

    /**
     * Strips "sip:" and cuts at the first '@' or, failing that, at the encoded "%40", e.g.
     * "sip:1001@host" gives "1001". Without "sip:", a "tel:" URI returns everything after that
     * prefix, e.g. "tel:123@x" gives "123@x". With neither, start is 0, so "1001%40host" gives
     * "1001". Null gives "".
     */
    public static String getUsernameFromUriNumber(String uriNumber) {
        if (uriNumber == null) {
            return "";
        }
        int start = 0;
        start = uriNumber.indexOf(ACOUNT_HEADER);
        if (start < 0) {
            if (uriNumber.contains(PSTN_HEADER)) {
                //找出tel:开始位置
                start = uriNumber.indexOf(PSTN_HEADER);
                //去除帐号头
                return uriNumber.substring(start + PSTN_HEADER.length(), uriNumber.length());
            } else {
                start = 0;
            }
        } else {
            start += ACOUNT_HEADER.length();
        }

        int end = 0;
        end = uriNumber.indexOf('@');
        if (end < 0) {
            end = uriNumber.indexOf("%40");
        }
        if (end < 0) {
            end = uriNumber.length();
        }

        return uriNumber.substring(start, end);
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode() {
        // Gives "" when the package lookup throws; otherwise the versionCode as decimal text.
        String strVersionCode = "";
        try {
            PackageManager pm = SdkManager.getInstance().getAppContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(SdkManager.getInstance().getAppContext().getPackageName(), 0);
            strVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strVersionCode;
    }

    private static String intToIp(int ipAddr) {
        return (ipAddr & 0xFF) + "." + ((ipAddr >> 8) & 0xFF) + "." + ((ipAddr >> 16) & 0xFF) + "." + (ipAddr >> 24 & 0xFF);
    }

    /**
     * @return
     * -- 是否设置中文
     */
    public static boolean isDefaultLanZh() {
        // getLanguage gives the bare language code, e.g. "zh" for both simplified and traditional
        // Chinese locales, so either of them makes this true.
        String friendlyName = Locale.getDefault().getLanguage();
        if (friendlyName == null) {
            friendlyName = "";
        }
        boolean bRet = friendlyName.toLowerCase().contains("zh");
        SdkLog.i(TAG, "isDefaultLanZh isCn[" + bRet + "]");

        return bRet;
    }

    public static boolean isHuaWeiPhone() {
        // Compares Build.MANUFACTURER in lower case for an exact match, so any spelling case is
        // accepted.
        String mf = Build.MANUFACTURER;
        return "huawei".equals(mf.toLowerCase());
    }

    public static boolean isIPv4Address(final String input) {
        // The matcher throws on a null input instead of returning false.
        return IPV4_PATTERN.matcher(input).matches();
    }

    public static boolean isNetConnected() {
        boolean isNetConnected = false;

        ConnectivityManager manager =
                (ConnectivityManager) SdkManager.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Requires both isConnected and state CONNECTED, so a network that is still connecting
            // counts as not connected.
            isNetConnected = info != null && info.isConnected() && info.getState() == State.CONNECTED ? true : false;
        }

        return isNetConnected;
    }

    /**
     * Logs the active network's flags, then returns isConnected when isHuaWeiPhone holds and
     * isAvailable on other devices, which can be true before a connection is made. No active
     * network gives false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connMgr =
                (ConnectivityManager) SdkManager.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        boolean isAvailable = false;
        boolean isConnected = false;
        boolean isConnectedOrConnecting = false;
        Integer networkType = null;

        if (netInfo != null) {
            isAvailable = netInfo.isAvailable();
            isConnected = netInfo.isConnected();
            networkType = netInfo.getType();
            isConnectedOrConnecting = netInfo.isConnectedOrConnecting();
        }

        SdkLog.d(TAG, "SystemUtil Method isNetworkConnected() result: networkType=" + networkType
                + ", isAvailable=" + isAvailable + ", isConnectedOrConnecting=" + isConnectedOrConnecting + ", isConnected=" + isConnected);

        if (isHuaWeiPhone()) {
            return isConnected;
        }
        return isAvailable;
    }

    public static boolean isNuBiaPhone() {
        String mf = Build.MANUFACTURER;
        return "nubia".equals(mf.toLowerCase());
    }

    private static boolean isValidId(String id) {
        // IDs shorter than 14 characters are rejected, so getDeviceId leaves them out.
        return !StringUtils.isEmpty(id) && id.length() >= 14;
    }

    /**
     * @return
     * -- 判断是否WIFI或以太网网络环境
     */
    public synchronized static boolean isWifiConnected() {
        // Counts Ethernet the same as Wi-Fi; returns true only when the active network is one of
        // the two and connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) SdkManager.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo) {
                int currentNetworkType = networkInfo.getType();
                return (currentNetworkType == ConnectivityManager.TYPE_WIFI || currentNetworkType == ConnectivityManager.TYPE_ETHERNET)
                        && networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Joins with a comma only when both parts are non-empty, e.g. "V02_a" and "V02_b" give
     * "V02_a,V02_b". An empty first part takes the second, and a non-empty first part with an
     * empty second is kept unchanged. Both empty gives "".
     */
    private static String spliceStr(String newDeviceId, String imei) {
        if (!StringUtils.isEmpty(newDeviceId) && !StringUtils.isEmpty(imei)) {
            newDeviceId = newDeviceId + "," + imei;
        } else if (StringUtils.isEmpty(newDeviceId) && !StringUtils.isEmpty(imei)) {
            newDeviceId = imei;
        } else if (!StringUtils.isEmpty(newDeviceId) && StringUtils.isEmpty(imei)) {
            // 保留原有值
        } else {
            newDeviceId = "";
        }
        return newDeviceId;
    }
}
