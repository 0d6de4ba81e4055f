/*
 * Turns SDK events (sending, forwarding, receiving and deleting messages, audio playback,
 * session-list loading, login, link opening and custom UI events) into trace records, each a
 * TraceInfo paired with a BaseInfo subtype. Every event method builds fresh objects and hands them
 * to trace(), which checks them and forwards both to JniNative.jniTrace. Each of those callers
 * catches SdkException and prints it, so a failed trace never reaches the caller. Audio playback
 * pairs a start and an end record through a static map from message id to request id. Session-list
 * timing depends on setStarTimeStamp having set a baseline before the first setEndTime call, which
 * getStartTime blocks on.
 */
package com.talletia.softda.sdk.monitor;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.monitor.bean.AudioMsgInfo;
import com.talletia.softda.sdk.monitor.bean.BaseInfo;
import com.talletia.softda.sdk.monitor.bean.CustomContentInfo;
import com.talletia.softda.sdk.monitor.bean.ImgMsgInfo;
import com.talletia.softda.sdk.monitor.bean.MsgInfo;
import com.talletia.softda.sdk.monitor.bean.OpenLinkInfo;
import com.talletia.softda.sdk.monitor.bean.ReceiveMsgInfo;
import com.talletia.softda.sdk.monitor.bean.ReceiveMsgMonitorParams;
import com.talletia.softda.sdk.monitor.bean.TraceInfo;
import com.talletia.softda.sdk.monitor.bean.TxtMsgInfo;
import com.talletia.softda.sdk.util.Const;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The only state kept across calls is the audio map and the start-time fields; every event method
 * otherwise works on objects it creates itself.
 */
public class MonitorManager {

    private static final String TAG = "MonitorManager";

    public long loadMsgListStartTime;

    /**
     * Maps a message id to the reqId generated by audioPlayStart, so audioPlayEnd can close the
     * same trace. Every read and write is made inside synchronized(audioPlayMap) because
     * SimpleArrayMap does no locking of its own. An entry leaves the map only through
     * audioPlayEnd.
     */
    private static SimpleArrayMap<String, String> audioPlayMap = new SimpleArrayMap<>();
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-constructed object.
     */
    private static volatile MonitorManager instance;

    /**
     * Milliseconds from starTimeStamp to the first setEndTime call; only meaningful once hasData
     * is true.
     */
    private long appStartTime;
    /**
     * Set once, under this object's monitor, by setEndTime; getStartTime waits until it turns
     * true.
     */
    private boolean hasData = false;
    /**
     * Epoch-millisecond baseline from setStarTimeStamp; if it is never set it stays 0, and
     * appStartTime then equals the raw clock value at the first setEndTime.
     */
    private long starTimeStamp;

    /**
     * Private so that every user goes through getInstance and shares one set of timing fields.
     */
    private MonitorManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two racing threads from each building an instance.
     */
    public static MonitorManager getInstance() {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Closes the playback trace opened by audioPlayStart for this message. Nothing is traced if
     * msgId is empty or no start was recorded for it. Otherwise it sends an end record with step
     * 700, the caller's result code and cleaned-up error text, then drops the mapping.
     */
    public void audioPlayEnd(String msgId, int resultCode, String errorMsg) {
        SdkLog.d(TAG, "audioPlayEnd msgId:" + msgId + " resultCode:" + resultCode);
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        String reqId;
        synchronized (audioPlayMap) {
            reqId = audioPlayMap.get(msgId);
        }
        if (TextUtils.isEmpty(reqId)) {
            SdkLog.d(TAG, "audioPlayEnd reqId is null,so return");
            return;
        }
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_PLAY_AUDIO;
        traceInfo.reqId = reqId;
        // 700 is the step value every end record in this class uses: here, in openLinkMsg when
        // isEnd is true, and in sessionListLoadEnd.
        traceInfo.curStep = 700;
        traceInfo.result = resultCode;
        traceInfo.isEnd = true;//表示跟踪结束
        CustomContentInfo info = new CustomContentInfo();
        // Strips '|' and '=', turns ';' and newlines into commas and removes stack-frame prefixes,
        // so the text cannot break the key=value;key=value layout that audioPlayStart uses.
        // Example: "IOException: x\n    at A.b" becomes "IOException: x,    at A.b", then
        // "IOException: x,A.b", then "error=IOException: x,A.b".
        if (!TextUtils.isEmpty(errorMsg)) {
            errorMsg = errorMsg.replace("|", "")
                    .replace("=", "");

            errorMsg = errorMsg.replace(";", ",")
                    .replace("\n", ",")
                    .replace("    at ", "");

            errorMsg = "error=" + errorMsg;
        } else {
            // Empty error text becomes null rather than a bare "error=", so a successful playback
            // sends no content.
            errorMsg = null;
        }
        info.content = errorMsg;
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        // Removed only after tracing; a second end call for the same message then finds no reqId
        // and returns early.
        synchronized (audioPlayMap) {
            audioPlayMap.remove(msgId);
        }
    }

    /**
     * Opens a playback trace under a new reqId. The reqId is stored against the message id before
     * tracing, so a later audioPlayEnd can reuse it. Content is key=value pairs joined by ';', for
     * example "msgid=m1;chatType=1;chatUri=u;directType=0".
     */
    public void audioPlayStart(String chatType, String chatUri, String latestMsgId, int direction) {
        SdkLog.d(TAG, "audioPlayStart chatUri:" + chatUri + " msgId:" + latestMsgId + " directType:" + direction);
        if (TextUtils.isEmpty(latestMsgId)) {
            return;
        }
        String reqId = StringUtils.getUniqueStrId();
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_PLAY_AUDIO;
        traceInfo.reqId = reqId;
        CustomContentInfo info = new CustomContentInfo();
        // A restart for the same message replaces the stored reqId, so the next audioPlayEnd
        // closes only the latest trace.
        synchronized (audioPlayMap) {
            audioPlayMap.put(latestMsgId, reqId);
        }
        info.content = String.format(Locale.US, "msgid=%1$s;chatType=%2$s;chatUri=%3$s;directType=%4$d", latestMsgId, chatType, chatUri, direction);
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a single end record for a deletion. The SDK message type is converted to the report
     * code used by the send and forward methods.
     */
    public void deleteMsg(String reqId, String chatType, String chatUri, String mode, String chatRoomName, int sdkMsgType, String msgId) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_DEL_MSG;
        traceInfo.reqId = reqId;
        traceInfo.isEnd = true;//表示跟踪结束
        MsgInfo info = new MsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = mode;
        info.msgId = msgId;
        String msgType;
        // Code table: text, broadcast notify and long text give "1", image "2", audio "3",
        // public-account link or push "4", visiting card "5", public-account card "6", combine
        // "7", custom share "8", VoIP "9", and any other value "999". For example,
        // Const.MSG_TYPE_LONG_TEXT is reported as "1".
        switch (sdkMsgType) {
            // A literal 0 is passed through as "0", separate from every named constant.
            case 0:
                msgType = "0";
                break;
            case Const.MSG_TYPE_TXT:
            case Const.MSG_TYPE_BROADCAST_NOTIFY:
            case Const.MSG_TYPE_LONG_TEXT:
                msgType = "1";
                break;
            case Const.MSG_TYPE_IMAGE:
                msgType = "2";
                break;
            case Const.MSG_TYPE_AUDIO:

                msgType = "3";
                break;

            case Const.MSG_TYPE_VISITING_CARD:
                msgType = "5";
                break;
            case Const.MSG_TYPE_PUBACC_VISITING_CARD:
                msgType = "6";
                break;

            case Const.MSG_TYPE_PUBACC_LINK:
            case Const.MSG_TYPE_PUBACC_PUSH:
                msgType = "4";
                break;

            case Const.MSG_TYPE_COMBINE:
                msgType = "7";
                break;

            case Const.MSG_TYPE_VOIP:
                msgType = "9";
                break;

            case Const.MSG_TYPE_CUSTOM_SHARE:
                msgType = "8";
                break;

            default:
                msgType = "999";

        }
        info.msgType = msgType;
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公众号下载统计
     */
    public void downLoadPubAccAttach(String reqId, String msgId, String serviceId, String chatType) {
        // Traces the attachment under the caller's reqId with a ReceiveMsgInfo holding only msgId.
        // The chat fields are set to empty strings, as in receiveMsg and receiveMsgs, rather than
        // left unset.
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_DOWNLOAD_PUBACC_ATTACH;
        traceInfo.reqId = reqId;
        ReceiveMsgInfo receiveInfo = new ReceiveMsgInfo();

        receiveInfo.msgId = msgId;
        receiveInfo.chatRoomName = "";
        receiveInfo.chatUri = "";
        receiveInfo.chatType = "";
        try {
            MonitorManager.getInstance().trace(traceInfo, receiveInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same record as sendAudioMsg, but flagged as a forward and carrying the id of the message
     * being forwarded.
     */
    public void forwardAudioMsg(String reqId, String chatType, String chatUri, String mode, String localPath, String chatRoomName, String curOperateMsgId) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SEND_AUDIO;
        traceInfo.reqId = reqId;
        AudioMsgInfo receiveInfo = new AudioMsgInfo();
        receiveInfo.chatType = chatType;
        receiveInfo.chatUri = chatUri;
        receiveInfo.chatRoomName = chatRoomName;
        receiveInfo.mode = mode;
        receiveInfo.isForward = "1";
        receiveInfo.originalMsgId = curOperateMsgId;
        receiveInfo.msgType = "3";
        long audioSize = 0L;
        // Size stays 0 when the path is empty or the file is missing, so the record always holds a
        // number; otherwise it is the file length in bytes.
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                audioSize = file.length();
            }
        }
        receiveInfo.size = String.valueOf(audioSize);

        try {
            MonitorManager.getInstance().trace(traceInfo, receiveInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded combined message, reported under code "7" to match the deleteMsg table; only the
     * forward variant sets isForward and msgType.
     */
    public void forwardCombineMsg(String reqId, String chatType, String chatUri, String mode, String chatRoomName, String curOperateMsgId) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SEND_COMBINE_MSG;
        traceInfo.reqId = reqId;
        MsgInfo info = new MsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = mode;
        info.isForward = "1";
        info.originalMsgId = curOperateMsgId;
        info.msgType = "7";//合并转发
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same image record as sendImageMsg, plus the forward flag and original message id.
     * origSize and origDM come from thumbnailPath; sendSize and sendDM come from trailPath. If
     * thumbnailPath is empty, none of the four is set; if trailPath is empty, only the send pair
     * is left unset. Example: a 640x480 thumbnail of 52000 bytes gives origSize "52000" and origDM
     * "640*480".
     */
    public void forwardImageMsg(String reqId, String chatType, String chatUri, String mode, String thumbnailPath, String trailPath, String resize, String chatRoomName, String curOperateMsgId) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SEND_IMAGE;
        traceInfo.reqId = reqId;
        ImgMsgInfo info = new ImgMsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = mode;
        info.isForward = "1";
        info.originalMsgId = curOperateMsgId;
        info.msgType = "2";//图片
        info.resize = resize;

        if (!TextUtils.isEmpty(thumbnailPath)) {
            File file = new File(thumbnailPath);

            int thumbnailWidth;
            int thumbnailHeight;
            long thumbnailFileSize;

            thumbnailFileSize = file.length();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads only the image header and fills
            // outWidth and outHeight without allocating pixels. If decoding fails, both are
            // reported as -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnailPath, options);
            thumbnailWidth = options.outWidth;
            thumbnailHeight = options.outHeight;

            info.origSize = String.valueOf(thumbnailFileSize);
            info.origDM = String.format(Locale.US, "%1$d*%2$d", thumbnailWidth, thumbnailHeight);

            if (!TextUtils.isEmpty(trailPath)) {
                // When both paths are the same file, the original values are copied rather than
                // reading the file a second time.
                if (thumbnailPath.equals(trailPath)) {
                    info.sendSize = info.origSize;
                    info.sendDM = info.origDM;
                } else {
                    file = new File(trailPath);

                    int trailWidth;
                    int trailHeight;
                    long trailFileSize;

                    trailFileSize = file.length();
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(trailPath, options);
                    trailWidth = options.outWidth;
                    trailHeight = options.outHeight;

                    info.sendSize = String.valueOf(trailFileSize);
                    info.sendDM = String.format(Locale.US, "%1$d*%2$d", trailWidth, trailHeight);
                }
            }
        }

        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转发链接内容
     */
    public void forwardLinkMsg(String reqId, String chatType, String chatUri, String chatRoomName, int msgType, String curUpdateMsgId) {
        // Chooses both the trace type and the report code from the message type. Unlisted types
        // fall back to the public-account link trace type with code "999". mode is always "0"
        // here, and the record is not an end record.
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.reqId = reqId;
        traceInfo.isEnd = false;
        MsgInfo info = new MsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = "0";
        info.isForward = "1";
        info.originalMsgId = curUpdateMsgId;
        String infoMsgType;
        int traceType;
        // Example: Const.MSG_TYPE_PUBACC_PUSH gives TRACE_TYPE_SEND_PUBACC_LINK and code "4", the
        // same as a public-account link.
        switch (msgType) {
            case Const.MSG_TYPE_VISITING_CARD:
                traceType = Const.TRACE_TYPE_SEND_PERSON_CARD;
                infoMsgType = "5";
                break;
            case Const.MSG_TYPE_PUBACC_VISITING_CARD:
                traceType = Const.TRACE_TYPE_SEND_PUBACC_CARD;
                infoMsgType = "6";
                break;
            case Const.MSG_TYPE_PUBACC_LINK:
            case Const.MSG_TYPE_PUBACC_PUSH:
                traceType = Const.TRACE_TYPE_SEND_PUBACC_LINK;
                infoMsgType = "4";
                break;
            case Const.MSG_TYPE_CUSTOM_SHARE:
                traceType = Const.TRACE_TYPE_SEND_CUSTOM_SHARE;
                infoMsgType = "8";
                break;
            default:
                infoMsgType = "999";//其他
                traceType = Const.TRACE_TYPE_SEND_PUBACC_LINK;
        }
        traceInfo.traceType = traceType;
        info.msgType = infoMsgType;
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendTxtMsg, but with the forward flag and original message id.
     */
    public void forwardTxtMsg(String reqId, String chatType, String chatUri, String mode, String msgContent, String chatRoomName, String curOperateMsgId) {
        TraceInfo traceInfo = new TraceInfo();

        traceInfo.traceType = Const.TRACE_TYPE_SEND_TEXT;
        traceInfo.reqId = reqId;

        TxtMsgInfo receiveInfo = new TxtMsgInfo();
        receiveInfo.chatType = chatType;
        receiveInfo.chatUri = chatUri;
        receiveInfo.chatRoomName = chatRoomName;
        receiveInfo.mode = mode;
        receiveInfo.isForward = "1";
        receiveInfo.originalMsgId = curOperateMsgId;
        receiveInfo.msgType = "1";

        if (TextUtils.isEmpty(msgContent)) {
            receiveInfo.size = "0";
        } else {
            // Size is the byte length in the platform default charset, which is UTF-8 on Android.
            // For example, "hi" plus one CJK character gives 2 + 3 = 5.
            receiveInfo.size = String.valueOf(msgContent.getBytes().length);
        }

        try {
            MonitorManager.getInstance().trace(traceInfo, receiveInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until setEndTime has recorded appStartTime. The loop re-checks hasData after each
     * wake-up, so a spurious wake-up cannot return an unset value. An interrupt is printed and
     * waiting resumes, so interruption does not end the wait.
     */
    public synchronized long getStartTime() {
        while (!this.hasData) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return this.appStartTime;
    }

    /**
     * Login record with the fixed reqId "login", sub-step 0 and an explicit GMT operate time from
     * TimeUtil. It calls trace on this instance directly.
     */
    public void loginTrace(int loginType) {
        SdkLog.i(TAG, "loginTrace loginType[" + loginType + "]");
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_LOGIN_REPORT;
        traceInfo.reqId = "login";
        traceInfo.subStep = 0;
        traceInfo.operateTime = TimeUtil.getGMT0();
        traceInfo.loginType = loginType;
        BaseInfo info = new BaseInfo();

        try {
            trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 超链接消息解析
     */
    public void openLinkMsg(String reqId, OpenLinkInfo info, boolean isEnd, int result) {
        // The caller supplies both the reqId and the OpenLinkInfo and can send several records
        // under one reqId. Only the one marked isEnd gets step 700; others leave curStep as
        // constructed.
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_OPEN_LINK;
        traceInfo.reqId = reqId;
        traceInfo.result = result;
        traceInfo.isEnd = isEnd;
        if (isEnd) {
            traceInfo.curStep = 700;//表示跟踪结束
        }
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the SDK message type to a receive trace type. Types without a case, such as
     * Const.MSG_TYPE_TXT, leave traceType as constructed. The record carries only the message id,
     * with empty chat fields.
     */
    public void receiveMsg(String reqId, String msgId, int msgType) {
        TraceInfo traceInfo = new TraceInfo();
        switch (msgType) {
            case Const.MSG_TYPE_IMAGE:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_IMAGE;
                break;
            case Const.MSG_TYPE_AUDIO:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_AUDIO;
                break;
            case Const.MSG_TYPE_VISITING_CARD:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_PERSON_CARD;
                break;
            case Const.MSG_TYPE_PUBACC_VISITING_CARD:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_PUBACC_CARD;
                break;
            case Const.MSG_TYPE_PUBACC_LINK:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_PUBACC_LINK;
                break;
            case Const.MSG_TYPE_CUSTOM_SHARE:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_CUSTOM_SHARE;
                break;
            case Const.MSG_TYPE_CUSTOM_NOTIFY:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_CUSTOM_NOTIFY;
                break;
            case Const.MSG_TYPE_LONG_TEXT:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_LONG_TEXT;
                break;
            case Const.MSG_TYPE_COMBINE:
                traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_COMBINE_MSG;
                break;
        }

        traceInfo.reqId = reqId;
        ReceiveMsgInfo receiveInfo = new ReceiveMsgInfo();

        receiveInfo.msgId = msgId;
        receiveInfo.chatRoomName = "";
        receiveInfo.chatUri = "";
        receiveInfo.chatType = "";
        try {
            MonitorManager.getInstance().trace(traceInfo, receiveInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same mapping as receiveMsg once per element, sending one trace each. A failed
     * trace for one element is printed and the loop moves on to the next; an empty list sends
     * nothing.
     */
    public void receiveMsgs(ArrayList<ReceiveMsgMonitorParams> rcvInfoList) {
        for (ReceiveMsgMonitorParams param : rcvInfoList) {
            TraceInfo traceInfo = new TraceInfo();
            switch (param.sdkMsgType) {
                case Const.MSG_TYPE_IMAGE:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_IMAGE;
                    break;
                case Const.MSG_TYPE_AUDIO:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_AUDIO;
                    break;
                case Const.MSG_TYPE_VISITING_CARD:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_PERSON_CARD;
                    break;
                case Const.MSG_TYPE_PUBACC_VISITING_CARD:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_PUBACC_CARD;
                    break;
                case Const.MSG_TYPE_PUBACC_LINK:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_PUBACC_LINK;
                    break;
                case Const.MSG_TYPE_CUSTOM_SHARE:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_CUSTOM_SHARE;
                    break;
                case Const.MSG_TYPE_CUSTOM_NOTIFY:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_CUSTOM_NOTIFY;
                    break;
                case Const.MSG_TYPE_LONG_TEXT:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_LONG_TEXT;
                    break;
                case Const.MSG_TYPE_COMBINE:
                    traceInfo.traceType = Const.TRACE_TYPE_RECEIVE_COMBINE_MSG;
                    break;
            }

            traceInfo.reqId = param.reqId;
            ReceiveMsgInfo receiveInfo = new ReceiveMsgInfo();

            receiveInfo.msgId = param.msgId;
            receiveInfo.chatRoomName = "";
            receiveInfo.chatUri = "";
            receiveInfo.chatType = "";
            try {
                MonitorManager.getInstance().trace(traceInfo, receiveInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-forwarded audio send; the size rule is the same as in forwardAudioMsg.
     */
    public void sendAudioMsg(String reqId, String chatType, String chatUri, String mode, String localPath, String chatRoomName) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SEND_AUDIO;
        traceInfo.reqId = reqId;
        AudioMsgInfo receiveInfo = new AudioMsgInfo();
        receiveInfo.chatType = chatType;
        receiveInfo.chatUri = chatUri;
        receiveInfo.chatRoomName = chatRoomName;
        receiveInfo.mode = mode;
        receiveInfo.isForward = "0";
        receiveInfo.msgType = "3";
        long audioSize = 0L;
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                audioSize = file.length();
            }
        }
        receiveInfo.size = String.valueOf(audioSize);

        try {
            MonitorManager.getInstance().trace(traceInfo, receiveInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills only the chat fields and mode; unlike forwardCombineMsg, it sets no message code or
     * forward flag.
     */
    public void sendCombineMsg(String reqId, String chatType, String chatUri, String mode, String chatRoomName) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SEND_COMBINE_MSG;
        traceInfo.reqId = reqId;
        MsgInfo info = new MsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = mode;
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same measuring logic as forwardImageMsg, with isForward "0" and no original message id.
     */
    public void sendImageMsg(String reqId, String chatType, String chatUri, String mode, String thumbnailPath, String trailPath, String resize, String chatRoomName) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SEND_IMAGE;
        traceInfo.reqId = reqId;
        ImgMsgInfo info = new ImgMsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = mode;
        info.isForward = "0";
        info.msgType = "2";//图片
        info.resize = resize;

        if (!TextUtils.isEmpty(thumbnailPath)) {
            File file = new File(thumbnailPath);

            int thumbnailWidth;
            int thumbnailHeight;
            long thumbnailFileSize;

            thumbnailFileSize = file.length();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnailPath, options);
            thumbnailWidth = options.outWidth;
            thumbnailHeight = options.outHeight;

            info.origSize = String.valueOf(thumbnailFileSize);
            info.origDM = String.format(Locale.US, "%1$d*%2$d", thumbnailWidth, thumbnailHeight);

            if (!TextUtils.isEmpty(trailPath)) {
                if (thumbnailPath.equals(trailPath)) {
                    info.sendSize = info.origSize;
                    info.sendDM = info.origDM;
                } else {
                    file = new File(trailPath);

                    int trailWidth;
                    int trailHeight;
                    long trailFileSize;

                    trailFileSize = file.length();
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(trailPath, options);
                    trailWidth = options.outWidth;
                    trailHeight = options.outHeight;

                    info.sendSize = String.valueOf(trailFileSize);
                    info.sendDM = String.format(Locale.US, "%1$d*%2$d", trailWidth, trailHeight);
                }
            }
        }

        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送链接内容
     */
    public void sendLinkMsg(String reqId, String chatType, String chatUri, String chatRoomName, int msgType) {
        // Uses the same type-to-code table and fallback as forwardLinkMsg, but marks the record as
        // not forwarded and sets no original message id.
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.reqId = reqId;
        traceInfo.isEnd = false;
        MsgInfo info = new MsgInfo();

        info.chatType = chatType;
        info.chatUri = chatUri;
        info.chatRoomName = chatRoomName;
        info.mode = "0";
        info.isForward = "0";//不是转发
        String infoMsgType;
        int traceType;
        switch (msgType) {
            case Const.MSG_TYPE_VISITING_CARD:
                traceType = Const.TRACE_TYPE_SEND_PERSON_CARD;
                infoMsgType = "5";
                break;
            case Const.MSG_TYPE_PUBACC_VISITING_CARD:
                traceType = Const.TRACE_TYPE_SEND_PUBACC_CARD;
                infoMsgType = "6";
                break;
            case Const.MSG_TYPE_PUBACC_LINK:
            case Const.MSG_TYPE_PUBACC_PUSH:
                traceType = Const.TRACE_TYPE_SEND_PUBACC_LINK;
                infoMsgType = "4";
                break;
            case Const.MSG_TYPE_CUSTOM_SHARE:
                traceType = Const.TRACE_TYPE_SEND_CUSTOM_SHARE;
                infoMsgType = "8";
                break;
            default:
                infoMsgType = "999";//其他
                traceType = Const.TRACE_TYPE_SEND_PUBACC_LINK;
        }
        traceInfo.traceType = traceType;
        info.msgType = infoMsgType;
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-forwarded text send. An empty or null body gives size "0"; otherwise it is the UTF-8
     * byte count.
     */
    public void sendTxtMsg(String reqId, String chatType, String chatUri, String mode, String msgContent, String chatRoomName) {
        TraceInfo traceInfo = new TraceInfo();

        traceInfo.traceType = Const.TRACE_TYPE_SEND_TEXT;
        traceInfo.reqId = reqId;

        TxtMsgInfo receiveInfo = new TxtMsgInfo();
        receiveInfo.chatType = chatType;
        receiveInfo.chatUri = chatUri;
        receiveInfo.chatRoomName = chatRoomName;
        receiveInfo.mode = mode;
        receiveInfo.isForward = "0";
        receiveInfo.msgType = "1";

        if (TextUtils.isEmpty(msgContent)) {
            receiveInfo.size = "0";
        } else {
            receiveInfo.size = String.valueOf(msgContent.getBytes().length);
        }

        try {
            MonitorManager.getInstance().trace(traceInfo, receiveInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the session-list trace using the reqId returned by sessionListLoadStart. An empty
     * reqId sends nothing. Unlike audioPlayEnd, the content is passed through unchanged.
     */
    public void sessionListLoadEnd(String reqId, int result, String content) {
        SdkLog.d(TAG, "sessionListLoadEnd  reqId = " + reqId + "   content" + content);
        if (TextUtils.isEmpty(reqId)) {
            return;
        }
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SESSION_LIST_LOAD;
        traceInfo.reqId = reqId;
        traceInfo.result = result;
        traceInfo.curStep = 700;
        traceInfo.isEnd = true;
        try {
            CustomContentInfo customInfo = new CustomContentInfo();
            customInfo.content = content;
            MonitorManager.getInstance().trace(traceInfo, customInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the session-list trace and returns its reqId for sessionListLoadEnd. setEndTime runs
     * first, so the following getStartTime on this same thread never blocks.
     */
    public String sessionListLoadStart() {
        String reqId = StringUtils.getUniqueStrId();
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SESSION_LIST_LOAD;
        this.setEndTime();
        long startTime = getStartTime();
        // Subtracts the measured startup duration from the current clock. Example: clock 5000 ms
        // and appStartTime 1200 ms give 3800 ms, which is formatted as the operate time.
        long now = System.currentTimeMillis() - startTime;
        Date nowDate = new Date(now);
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and is not
        // thread-safe; GMT makes the 17-digit output independent of the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        traceInfo.operateTime = sdf.format(nowDate);
        traceInfo.reqId = reqId;
        try {
            CustomContentInfo info = new CustomContentInfo();
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return reqId;

    }

    /**
     * The first call fixes appStartTime as the clock minus starTimeStamp and sets hasData; later
     * calls keep that value. Every call still notifies, waking one thread blocked in getStartTime.
     */
    public synchronized void setEndTime() {
        if (!this.hasData) {
            this.appStartTime = (System.currentTimeMillis() - this.starTimeStamp);
            this.hasData = true;
        }
        notify();
    }

    /**
     * Only affects appStartTime if set before the first setEndTime; after that the recorded
     * duration no longer changes.
     */
    public void setStarTimeStamp(long starTimeStamp) {
        this.starTimeStamp = starTimeStamp;
    }

    /**
     * 信令跟踪接口
     *
     * @param traceInfo
     * @param info 不能为空
     *
     * @throws SdkException
     */
    public void trace(TraceInfo traceInfo, BaseInfo info) throws SdkException {
        // Common sink for every method above; logs both objects before any check.
        SdkLog.i(TAG, "traceInfo[" + traceInfo + "] info[" + info + "]");
        // A null record raises SdkException, which each caller in this class catches and prints.
        if (traceInfo == null) {
            throw new SdkException("traceInfo is null");
        }

        if (info == null) {
            throw new SdkException("info is null");
        }

        // Type 3001 must come with CustomContentInfo or it is rejected. Any other type is logged
        // at error level as unknown but still forwarded below.
        if (traceInfo.traceType == 3001) { // 自定义跟踪
            if (info instanceof CustomContentInfo == false) {
                throw new SdkException("info should be CustomContentInfo");
            }
        } else {
            SdkLog.e(TAG, "notify type unknown");
        }

        // Both objects go to the native layer unchanged; nothing is sent if one of the checks
        // above threw.
        JniNative.jniTrace(traceInfo, info);
    }

    /**
     * 自定义埋点
     *
     * @param content
     */
    public void traceUiCustomContent(int traceType, String content) {
        // One-shot record: a fresh reqId, isEnd true and step 0, sent in a single call instead of
        // a start/end pair. Because info is always CustomContentInfo, trace's 3001 check passes
        // for any traceType.
        CustomContentInfo info = new CustomContentInfo(content);

        TraceInfo traceInfo = new TraceInfo();
        traceInfo.reqId = StringUtils.getUniqueStrId();
        traceInfo.traceType = traceType;
        traceInfo.isEnd = true;
        traceInfo.curStep = 0;
        try {
            MonitorManager.getInstance().trace(traceInfo, info);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
