/*
 * Holds app-wide constants, such as login result codes, directory names and file names, plus
 * mutable static state like call and login flags, an activity list and a lock. It also has
 * stateless helpers for SIP and tel URI strings, reading streams, saving a screenshot, list set
 * operations and ListView sizing. All the static fields are shared across the process and read and
 * written directly; apart from ConfCtrlLock, which callers must take themselves, nothing
 * coordinates access to them. constructSipAccountIfNeed appends DOMAIN, so DOMAIN must be assigned
 * before it is called.
 */
package com.talletia.truemeet.android.support.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SystemUtil{

    public static final int TYPE_IMPUBGROUP = 0;
    public static final int TYPE_IMUSER = 1;
    public static final int TYPE_CHATROOM = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_FILE = 4;

    /**
     * These are distinct codes, not an ordered range: 9 and 11 sit among the lower values, so
     * compare against the constants rather than using numeric ranges.
     */
    public static final int LOGIN_NETWORKERROR 			= 1;
    public static final int LOGIN_ACCOUNTERROR 			= 2;
    public static final int LOGIN_PWDERROR	 			= 3;
    public static final int LOGIN_SERVERERROR 			= 4;
    public static final int ALREADY_LOGOUT				= 9;
    public static final int LOGIN_TIMEOUT				= 5;
    public static final int NET_SWITCH					= 11;

    public static final int LOGIN_CANCEL				= 6;
    public static final int LOGOUT_SUCCESS				= 7;
    public static final int NO_LINK_SINGNAL             = 10;
    public static final int SERVER_LINKLOST				= 8;//!< SDK状态是已注册，服务服务器对链路的探测丢失
    public static final int PIC_HEIGHT = 76;
    public static final int PIC_WIDTH = 76;


    /**
     * Five minutes in milliseconds, 300000.
     */
    public static final long INTERVAL_TIME = 5 * 60 * 1000;

    public static final String UCS_PREF = "ucs_preferences";
    public static final String LogHttpFileName = "HttpLog.txt";
    public static final String LogOcxFileName = "IMSClientLog.txt";
    public static final String LogSipFileName = "SipLog.txt";
    public static final String ACOUNT_HEADER = "sip:";
    public static final String SOFTDA_INI = "softda.ini";
    public static final String SOFTDA_IN_URL = "/imslicense/client/android/common/in/";
    public static final String SOFTDA_OUT_URL = "/imslicense/client/android/common/out/";
    public static final String APP_DIR	="/VT100A/";
    public static final String APP_LOG_DIR	="/VT100A/Log/";
    public static final String PHOTO_DIR="/photo/";
    public static final String CACHE_DIR="/cache/";
    public static final String CHAT_DIR="/chat/";
    public static final String AUDIO_DIR = "/VT100A/sendAudio/";
    public static final String TEMP_DIR = "/VT100A/sendPic/";
    public static final String PORTRAIT_DIR="/image/";
    public static final String LogUpnpFileName = "UpnpLog.txt";
    public static final String LogMsrpFileName = "MsrpLog.txt";
    public static final String ANONYMOUS_DOMAIN = "@anonymous.invalid[Anonymous]";
    public static final String DEFAULT_GROUP_ALL = "Address List";
    public static final String DEFAULT_GROUP_BLACK = "Black List";
    public static final String DEFAULT_GROUP_WHITE = "White List";
    public static final String AUTO_VIDEO_FOMAT = "auto_video_fomat";
    public static final String HD_VIDEO_FOMAT = "hd_video_fomat";
    public static final String SD_VIDEO_FOMAT = "sd_video_fomat";
    public static final String BIND_PHONE_FILE = "bindphone";
    public static final String TXT_SUFFIX	="txt";
    public static final String regEx="[`*~!#$%^&,|\\\\\\\\?<>\\\\{\\\\}\\\\[\\\\]\\\\(\\\\)=;'\\\"/+-]+";
    public static final String LETTER_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    public static int WHAT_FLAG  = 0;
    public static Context cxt;
    public static String DOMAIN = "";
    public static String CONF_DOMAIN = "";
    /**
     * Evaluated once, when the class loads; later changes to storage are not picked up.
     */
    public static String SDCARD_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String RESOURCE_PATH = "";
    public static String CACHE_PATH = "";
    public static String PIC_NAME = "";
    public static String PIC_PATH = "";
    /**
     * 12288 bytes, that is 12 * 1024.
     */
    public static int MAX_PIC_LENGTH = 12288;
    public static String DATE_PATTERN = "";
    public static String DAY_FORMAT;
    public static String MONTH_FORMAT;
    public static String YESTODAY = "";
    public static int callLogType = 0;//0：所有通话记录 1：呼入 2：呼出 3：未接（呼入但未接通）
    public static boolean isIncomingCall = false;
    public static boolean isCalling = false;    //是否通话中
    public static boolean isLogin = false;
    public static boolean isAllowLogoutServer = false;
    public static boolean login_for_netSwitch = false;//网络发生切换，进行重登
    public static boolean isConvence = false;
    public static boolean isUpdateDlgAppeared = false;
    public static boolean isAudio2Videoing = false;
    public static boolean isAudio2VideoTimeout = false;  //音频转视频请求超时
    /**
     * A plain LinkedList; use from more than one thread needs outside synchronization.
     */
    public static LinkedList<Activity> activityList = new LinkedList<Activity>();
    public static long firstCallTimeBase = 0;
    public static long firstPauseTime = 0; //用于登出、退出操作记录第一次按键时间
    public static int conferenceFlag = 1; //用于呼叫中心 0:closeConf  1：openConference
    public static int mSaveStatus = 0;//p2p 高清接收失败原因
    public static boolean IsJumpFlag=false;
    public static boolean IsGetPageInfo=false;
    public static boolean isSupportHD=true;

    /**
     * The lock is reentrant, so one thread may lock it again while holding it; each lock() needs a
     * matching unlock(), usually in a finally.
     */
    public static Lock ConfCtrlLock = new ReentrantLock();

    /**
     * The checks test the original number, not the growing result. Example: "1001" becomes
     * "sip:1001" + DOMAIN, "sip:1001@h" is unchanged, and null returns "" with nothing added.
     */
    public static String constructSipAccountIfNeed(String number) {
        String sipAccount = number;
        if (number == null)
            sipAccount = "";
        if (number != null && -1 == number.indexOf(ACOUNT_HEADER))
            sipAccount = ACOUNT_HEADER + sipAccount;

        if (number != null && -1 == number.indexOf('@')) {
            sipAccount += DOMAIN;
        }
        return sipAccount;
    }

    /**
     * Takes the part after "sip:" up to '@' or "%40", or else to the end. Examples: "sip:1001@h"
     * gives "1001", "1001%40h" gives "1001", and "tel:123" gives "123". The tel branch runs only
     * when "sip:" is absent.
     */
    public static String getUsernameFromUriNumber(String regURI) {
        if (regURI == null){
            return "";
        }
        int accountPos = 0;
        int startPos = regURI.indexOf("sip:");
        if (-1 == startPos) {
            if (regURI.contains("tel:")){
                int telStartPos = regURI.indexOf("tel:") + "tel:".length();
                return regURI.substring(telStartPos, regURI.length());
            }
        }
        else {
            accountPos = startPos + "sip:".length();
        }

        int endPos = regURI.indexOf('@');
        if (-1 == endPos)
            endPos = regURI.indexOf("%40");
        if (-1 == endPos)
            endPos = regURI.length();

        String acount = regURI.substring(accountPos, endPos);
        return acount;
    }

    public static String getDomainFromUriNumber(String regURI) {
        if (regURI == null){
            return "";
        }
        int domainPos = 0;
        int endPos = regURI.indexOf('@');
        if (-1 == endPos)
            endPos = regURI.indexOf("%40");

        domainPos = endPos;
        if (-1 == endPos)
            domainPos = regURI.length();

        return regURI.substring(domainPos, regURI.length());
    }


    public static boolean hasWebViewQuickAction(String url) {
        // url must not be null; the check matches prefixes only, with "tel." accepted as well as
        // "tel:".
        if (url.startsWith("tel:") ||
                url.startsWith("tel.") ||
                url.startsWith("geo:") ||
                url.startsWith("smsto:") ||
                url.startsWith("mailto:") ||
                url.startsWith("file:")) {
            return true;
        }

        return false;
    }

   //获取inputStream中的数据
    public  static byte[] InputStreamToByte(InputStream is) throws IOException {

        // Reads one byte per call until end of stream; the input stream is left open for the
        // caller.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            // All bytes are collected and decoded once with the platform default charset. The
            // stream is left open.
            out.write(b, 0, n);
        }

        return out.toString();
    }

    /**
     * Saves the decor view's drawing cache as a PNG under SDCARD_PATH/VT100A/image/Screen_1.png.
     * The fixed name means each call replaces the previous screenshot.
     */
    public static void GetAndSaveCurrentImage(Activity activity) {
        FileOutputStream fos = null;

        StringBuilder filePath = new StringBuilder();
        filePath.append(SDCARD_PATH);
        filePath.append(APP_DIR);
        // substring(1) drops the leading slash of "/image/", because APP_DIR already ends with
        // one.
        filePath.append(PORTRAIT_DIR.substring(1));
        String filePathStr=filePath.toString();

        // 控制截屏大小
        Display d = activity.getWindowManager().getDefaultDisplay();
        Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        // activity是获取当前顶层的Activity
        View decoreView = activity.getWindow().getDecorView();
        // The drawing cache has to be enabled before getDrawingCache, or it can return null.
        decoreView.setDrawingCacheEnabled(true);
        Bitmap cache = decoreView.getDrawingCache();
        // Works on a copy of the cached bitmap, so recycling it later leaves the view's own cache
        // alone.
        Bitmap temp = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
        try {
            File dirFile = new File(filePathStr);
            String fileName=filePathStr+"Screen_1.png";
            File saveFile = new File(fileName);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }

            if(!saveFile.exists()){
                // Created only if absent; the FileOutputStream below truncates an existing file
                // anyway. If temp is null, the file is left empty and no toast is shown.
                saveFile.createNewFile();
            }

            fos = new FileOutputStream(saveFile);
            if (temp!=null) {
                // PNG is lossless, so Android ignores the quality value 90.
                temp.compress(Bitmap.CompressFormat.PNG, 90, fos);

                String str = activity.getResources().getString(R.string.system_file_save_info);
                // A display path for the toast only; it is not built from SDCARD_PATH.
                String savePath="SDCard"+APP_DIR+"image/";
                ToastUtil.show(String.format(str, savePath));
                if (!(temp.isRecycled())) {
                    temp.recycle();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when compression throws.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("SystemUtil", "copyfile error = " + e.getMessage());
                }
            }
        }
    }


    //删除相同的数据获得差集，保留前面的数据
    public static List<String> differenceSetData(List<String> oldDataList,List<String> newDatalist){

        // Mutates and returns the caller's oldDataList itself, removing every occurrence. Example:
        // [a,b,a,c] minus [a] gives [b,c]. isSuc only reports whether anything changed.
        boolean isSuc = oldDataList.removeAll(newDatalist);
        LoggerNative.info("xyz differenceSetData isSuc = "+isSuc);

        return oldDataList;
    }
    //删除不同的数据，获得交集，保留前面的数据
    public static List<String> intersectionData(List<String> oldDataList,List<String> newDatalist){
        // Mutates oldDataList in place. Example: [a,b,c] kept against [b,d] gives [b].
        boolean isSuc = oldDataList.retainAll(newDatalist);
        LoggerNative.info("xyz intersectionData isSuc = "+isSuc);
        return oldDataList;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the adapter build a fresh view for every item on
            // each call.
            View listItem = listAdapter.getView(i, null, listView);
            if(listItem != null){
                // A measure spec of 0 means UNSPECIFIED with size 0, so each item reports its
                // natural height.
                listItem.measure(0, 0);  // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
            }


        }



        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three items of 100px with a 2px divider give 300 + 2 * 2 = 304. Items that
        // return null add no height but still count toward dividers. getLayoutParams must be
        // non-null here.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static String rebuildJsonString(String jsonString){
            String rebuildJsonString = jsonString;
            // In the replacement, the doubled backslash yields one literal backslash, so a"b
            // becomes a\"b. Backslashes already present are not escaped.
            rebuildJsonString = rebuildJsonString.replaceAll("\"","\\\\\"");
            return rebuildJsonString;
    }

    //获取字符串前缀，如果分隔字符不存在，返回原始字符串
    public static String getPrevSubString(String srcString,String split){
        // Splits at the first occurrence only: "abc@d@e" with "@" gives "abc".
        int index = srcString.indexOf(split);
        String prevString = srcString;
        if(index >= 0){
            prevString = srcString.substring(0, index);
        }

        return prevString;
    }

    public static String getPhoneFromTipString(String tipString) {
        if (tipString == null){
            return "";
        }
        int start = tipString.indexOf(':');

        String result;
        // indexOf returns -1 when there is no ':', so start+1 is 0 and the whole string comes
        // back. "Tel:123" gives "123", but ":123", with the colon at index 0, is returned
        // unchanged.
        if (0 != start){
            result = tipString.substring(start+1, tipString.length());
        }else{
            result = tipString.substring(0, tipString.length());
        }
        return result;
    }

}
