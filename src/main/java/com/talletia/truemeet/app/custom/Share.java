package com.talletia.truemeet.app.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares an invitation text by WeChat, SMS, mail or the clipboard. The static methods need only a
 * context; the instance from getInstance also holds the registered WeChat API.
 */
public class Share {

    private static final String TAG = "Share ";

    private static Share sInstance = null;

    private final Context mContext;
    private final IWXAPI mWXApi;

    private Share(Context context) {
        mContext = context.getApplicationContext();
        mWXApi = WXAPIFactory.createWXAPI(mContext, SettingActivity.APP_ID, true);
        mWXApi.registerApp(SettingActivity.APP_ID);
    }

    public static synchronized Share getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Share(context);
        }
        return sInstance;
    }

    /**
     * Sends the text into a WeChat chat session. A null or empty text sends nothing.
     */
    public void sendToWX(String text) {
        if (null == text || text.length() == 0) {
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = "Will be ignored";
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    public void sendSMS(String content) {
        sendSMS(mContext, content);
    }

    public void sendMail(String content) {
        sendMail(mContext, content);
    }

    public void copy(String content) {
        copy(mContext, content);
    }

    /**
     * Opens the SMS app with the text as the message body.
     */
    public static void sendSMS(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        start(context, intent);
    }

    /**
     * Opens a mail app with the text as the mail body.
     */
    public static void sendMail(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        start(context, intent);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copy(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoggerNative.error(TAG + "no app for " + intent.getData() + ": " + e.getMessage());
        }
    }
}
