/*
 * Groups static helpers used during a meeting. Two of them map an audio output type (speaker,
 * headset, Bluetooth, earpiece) to a toast string and to an icon resource. Another builds a
 * non-cancelable spinner progress dialog, and the last two construct the end-meeting and
 * prolong-meeting dialogs.
 */
package com.talletia.truemeet.refact.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

public class MeetingAssistUtil {

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the caller must dismiss it
     * when the work finishes.
     */
    public static ProgressDialog getProgressDialog(Activity activity, String text) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(text);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Output types with no matching branch keep the id at -1 and return an empty string, so the
     * caller can skip showing a toast.
     */
    public static String getToastMsgByVoiceType(int voiceType) {
        int strId = -1;
        if (voiceType == ClientAudioManager.TYPE_SPEAKER) {
            strId = R.string.speaker_mode;
        } else if (voiceType == ClientAudioManager.TYPE_HEADER) {
            strId = R.string.headset_mode;
        } else if (voiceType == ClientAudioManager.TYPE_BLUETOOTH) {
            strId = R.string.bluetooth_mode;
        } else if (voiceType == ClientAudioManager.TYPE_EARPIECE) {
            strId = R.string.earpiece_mode;
        }

        return strId != -1 ? UCSClientApplication.getContext().getResources().getString(strId) : "";
    }

    /**
     * This returns -1 for an unknown output type rather than a valid drawable id, so the caller
     * must check before using it as a resource.
     */
    public static int getImageByVoiceType(int voiceType) {
        int imgRes = -1;
        if (voiceType == ClientAudioManager.TYPE_SPEAKER) {
            imgRes = R.drawable.activity_speaker_image;
        } else if (voiceType == ClientAudioManager.TYPE_HEADER) {
            imgRes = R.drawable.activity_headset_image;
        } else if (voiceType == ClientAudioManager.TYPE_BLUETOOTH) {
            imgRes = R.drawable.activity_bluetooth_image;
        } else if (voiceType == ClientAudioManager.TYPE_EARPIECE) {
            imgRes = R.drawable.activity_earpiece_image;
        }
        return imgRes;
    }

    /**
     * The last argument becomes the dialog's chair flag, which decides whether it offers ending
     * the meeting for everyone.
     */
    public static EndMeetingDialog getEndMeetingDialog(Activity activity, String conferenceNumber, boolean _isChair) {
        return new EndMeetingDialog(activity, conferenceNumber, _isChair);
    }

    public static ProlongMeetingDialog getProlongMeetingDialog(Activity activity) {
        return new ProlongMeetingDialog(activity);
    }
}
