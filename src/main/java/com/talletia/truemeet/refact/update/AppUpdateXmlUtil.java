/*
 * Fetches the update description XML over HTTP with OkHttp and turns it into an Update.
 * checkVersion builds the URL from the server info held by the native layer, httpGet performs a
 * blocking GET, and parseUpdate walks the body with a pull parser. The result is null if the
 * request cannot be built, the status is not 200, an IOException occurs, or the XML has no update
 * element.
 */
package com.talletia.truemeet.refact.update;

import android.util.Xml;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检查是否有新的版本
 *
 */
public class AppUpdateXmlUtil {
    private static final String TAG = "ApiClient";

    public static Update checkVersion() {
        // filterNull guards against a null server address. The file name is appended with no
        // separator added.
        String serverUrl = TextUtil.filterNull(ServerInfoNative.getVersionDownloadUrl());

        String url = serverUrl + "VT100A_version.xml";

        return httpGet(url);
    }

    /**
     * Builds a new OkHttpClient per call and runs the request synchronously with execute, so the
     * calling thread blocks until the response or an IOException. If the builder throws, for
     * example on a malformed URL, nothing is fetched and null is returned. try-with-resources
     * closes the response, and only status 200 with a body is parsed.
     */
    public static Update httpGet(String url) {
        Update ret = null;
        OkHttpClient client = null;
        Request request = null;
        try {
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(url)
                    .build();
        } catch (Exception e) {
            // request stays null, nothing is fetched
        }
        if (client != null && request != null) {
            try (Response response = client.newCall(request).execute()) {
                LogMgr.w(TAG, "response.code = " + response.code());
                if (response.code() == 200 && response.body() != null) {
                    ret = parseUpdate(response.body().byteStream());
                }
            } catch (IOException e) {
                LogMgr.w(TAG, "httpGet exception -> " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * 解析升级信息XML
     */
    private static Update parseUpdate(InputStream is) {
        Update update = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        try {
                            if (tagName.equalsIgnoreCase("update")) {
                                update = new Update();
                            } else if (update != null) {
                                if (tagName.equalsIgnoreCase("forcedUpgrade")) {//强制升级标志
                                    update.setForcedUpgrade(Integer.parseInt(parser.nextText()));
                                } else if (tagName.equalsIgnoreCase("version")) {
                                    update.setVersion(Integer.parseInt(parser.nextText()));
                                } else if (tagName.equalsIgnoreCase("versionNumber")) {
                                    update.setVersionNumber(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("applicationName")) {
                                    update.setApplicationName(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("url")) {//下载地址
                                    update.setUrl(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("msg")) {//升级说明中文
                                    update.setMsg(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("msgEn")) {//升级说明英文
                                    update.setMsgEn(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("size")) {//设置APP大小
                                    update.setSize(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("latestVersion")) {
                                    update.setLatestVersion(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("minimumVersion")) {
                                    update.setMinimumVersion(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("support_system")) {
                                    update.setSupport_system(parser.nextText());
                                } else if (tagName.equalsIgnoreCase("emsurl")) {
                                    update.setEmsurl(parser.nextText());
                                    LoggerNative.info("AppUpdateXmlUtil, parseUpdate, emsurl=" + update.getEmsurl());
                                } else if (tagName.equalsIgnoreCase("BFCPTransferMode")) {
                                    update.setBFCPTransferMode(Integer.parseInt(parser.nextText()));
                                } else if (tagName.equalsIgnoreCase("callRate2M")) {
                                    // Only the exact value 1 enables the 2M rate. Any other number
                                    // gives false, and non-numeric text is skipped by the inner
                                    // catch.
                                    update.setSupportCallRate2M(Integer.parseInt(parser.nextText()) == 1 ? true : false);
                                } else if (tagName.equalsIgnoreCase("supportPasswordAES256")) {
                                    String supportPasswordAES256 = parser.nextText();
                                    update.setSupportPasswordAES256(supportPasswordAES256);
                                    LoggerNative.info("AppUpdateXmlUtil, parseUpdate, setSupportPasswordAES256 =" + supportPasswordAES256);
                                }
                            }
                        } catch (Exception e) {
                            LoggerNative.info("AppUpdateXmlUtil, tag -> " + TextUtil.filterNull(tagName) + ", parse exception");
                        }
                        break;
                }
                eventType = parser.next();//进入下一个元素并触发相应事件
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerNative.info("" + e.getMessage());

        } finally {
            // The stream is closed here on every path, including after a parse failure.
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return update;
    }

}
