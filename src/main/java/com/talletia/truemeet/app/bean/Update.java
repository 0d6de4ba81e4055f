/*
 * Holds version information read from an update XML document and builds it with the static parse
 * method. parse walks the stream with an XmlPullParser, creates an Update when it meets the root
 * tag named by NODE_ROOT, then fills one field for each recognized child tag, matching tag names
 * without regard to case. The setters are plain assignments except setApkName, which replaces an
 * empty name with DEFAULT_APK_NAME. On a parse failure parse returns the object as filled up to
 * that point, or null if the root tag had not yet been reached.
 */
package com.talletia.truemeet.app.bean;

import android.util.Xml;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本更新信息
 */
public class Update {

    /**
     * update.xml 节点定义
     */
    public static final String DEFAULT_APK_NAME = "truemeet.apk";
    public static final String NODE_ROOT = "update";
    public static final String NODE_VERSION = "version";
    public static final String NODE_NAME = "name";
    public static final String NODE_INFO = "msg";
    public static final String NODE_INFOEN = "msgEn";
    public static final String NODE_URL = "url";
    public static final String NODE_APKNAME = "apkname";
    public static final String NODE_LATEST_VERSION = "latestVersion";

    private static final String TAG = "Update";
    //更新包名
    private String apkname;
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateLog;
    private String updateEnLog;
    //最小版本号
    private String latestVersion;


    /**
     * 得到updateLog
     *
     * @return the updateLog
     */
    public String getUpdateLog() {
        return updateLog;
    }

    /**
     * 设置更新日志.
     *
     * @param updateLog the updateLog to set
     */
    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * 得到更新路径
     *
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 设置下载url.
     *
     * @param downloadUrl the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 得到版本序号
     *
     * @return the versionCode
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }


    /**
     * 设置版本号.
     *
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 得到版本名称
     *
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 设置版本名称.
     *
     * @param versionName the versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public String getUpdateEnLog() {
        return updateEnLog;
    }

    public void setUpdateEnLog(String updateEnLog) {
        this.updateEnLog = updateEnLog;
    }

    public String getApkName() {
        return apkname;
    }

    /**
     * When TextUtil.isEmpty reports the name empty, DEFAULT_APK_NAME (truemeet.apk) is stored
     * instead; if the apkname element never appears, parse never calls this setter and apkname
     * stays null.
     */
    public void setApkName(String apkname) {
        this.apkname = apkname;

        if ( TextUtil.isEmpty(this.apkname))
            this.apkname = DEFAULT_APK_NAME;
    }

    @Override
    public String toString() {
        return "Update{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", apkname='" + apkname + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", updateLog='" + updateLog + '\'' +
                ", updateEnLog='" + updateEnLog + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                '}';
    }


    public static Update parse(InputStream is) {
        Update upd = null;
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
            // Events start at START_DOCUMENT; the loop advances with next() at its bottom until
            // END_DOCUMENT.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for non-tag events such as TEXT, but the name is only used
                // in the START_TAG branch.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        // Every root tag starts a fresh Update, so a second update element drops
                        // the values gathered before it.
                        if (nodeName.equalsIgnoreCase(NODE_ROOT)) {
                            upd = new Update();
                        } else if (null != upd) {
                            if (nodeName.equalsIgnoreCase(NODE_VERSION)) {
                                // nextText reads the element's text and leaves the parser on its
                                // END_TAG; Integer.parseInt throws on a non-integer such as 1.2,
                                // which jumps to the catch and leaves every later field unset.
                                upd.setVersionCode(Integer.parseInt(parser.nextText()));
                                LoggerNative.info("[parse] version[" + upd.getVersionCode() + "]");
                            } else if (nodeName.equalsIgnoreCase(NODE_NAME)) {
                                upd.setVersionName(parser.nextText());
                                LoggerNative.info("[parse] name[" + upd.getVersionName() + "]");
                            } else if (nodeName.equalsIgnoreCase(NODE_APKNAME)) {
                                upd.setApkName(parser.nextText());
                                LoggerNative.info("[parse] apkname[" + upd.getApkName() + "]");
                            } else if (nodeName.equalsIgnoreCase(NODE_URL)) {
                                upd.setDownloadUrl(parser.nextText());
                                LoggerNative.info("[parse] url[" + upd.getDownloadUrl() + "]");
                            } else if (nodeName.equalsIgnoreCase(NODE_INFO)) {
                                upd.setUpdateLog(parser.nextText());
                                LoggerNative.info("[parse] info[" + upd.getUpdateLog() + "]");
                            } else if (nodeName.equalsIgnoreCase(NODE_INFOEN)) {
                                upd.setUpdateEnLog(parser.nextText());
                                LoggerNative.info("[parse] eninfo[" + upd.getUpdateEnLog() + "]");
                            } else if (nodeName.equalsIgnoreCase(NODE_LATEST_VERSION)) {
                                upd.setLatestVersion(parser.nextText());
                                LoggerNative.info("[parse] info[" + upd.getLatestVersion() + "]");
                            }
                        }
                    }
                }
                // END_TAG and TEXT events, and tags not matched above, reach this line without any
                // other action and are simply stepped over.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating with an empty string turns a null message into the text null instead
            // of passing null on.
            LoggerNative.info("" + e.getMessage());
        } finally {
            try {
                // The stream is closed on every path, so the caller cannot read from it after
                // parse returns; a failing close is only printed.
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null when no root tag was reached, otherwise a result that may be only partly filled.
        return upd;
    }
}
