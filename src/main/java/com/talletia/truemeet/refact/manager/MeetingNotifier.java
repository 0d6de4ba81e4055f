/*
 * Manages the three call dialogs: a spinner while an outgoing call waits, an incoming-call prompt,
 * and a meeting-password input. Each is shown on the activity that AppActivityManager reports as
 * on top, and a looping ring tone plays while either of the first two is up. Button clicks are
 * forwarded to the two listener interfaces given at construction. Each show method first hides its
 * own earlier dialog, so one field holds each kind. Registering for activity lifecycle callbacks
 * lets it dismiss dialogs whose activity is finishing, and the password field's right-drawable
 * click toggles between masked and plain text.
 */
package com.talletia.truemeet.refact.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.ExApplication;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.dialog.CommonTipsDialog;
import com.talletia.truemeet.refact.view.EditTextPassword;

public class MeetingNotifier implements AppActivityManager.OnActivityLifeCallback,  EditTextPassword.DrawableRightListener {
    /**
     * Either listener may be null. Every click handler checks it before calling.
     */
    private IncomingDialogListener mIncomingListener;
    private CallWaitingDialogListener mCallWaitingListener;
    private CommonTipsDialog mIncomingDialog;
    private ProgressDialog mCallWaitingDialog;
    private CustomDialog mInputDialog;
    private EditTextPassword etMeetingPassword;
    private MediaPlayer mMediaPlayer;
    /**
     * True while the password is masked. It is reset to true each time the input dialog is built
     * and flipped by onDrawableRightClick.
     */
    private boolean isHidePassword = true;

    MeetingNotifier(IncomingDialogListener incomingDialogListener, CallWaitingDialogListener callWaitingDialogListener) {
        mIncomingListener = incomingDialogListener;
        mCallWaitingListener = callWaitingDialogListener;
        // Registration makes onActivityPaused run for every activity, which is how dialogs on
        // finishing activities get dismissed.
        AppActivityManager.getInstance().addActivityLifeCallback(this);
    }

    /**
     * Any current tone is stopped first so only one player exists. Passing true plays ringin for
     * incoming calls, false plays ringback, and the tone loops until stopRingMediaPlayer.
     */
    public void startRingMediaPlayer(boolean inComing) {
        stopRingMediaPlayer();
        int ringRes = inComing ? R.raw.ringin : R.raw.ringback;
        mMediaPlayer = MediaPlayer.create(ExApplication.getContext(), ringRes);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    public void stopRingMediaPlayer() {
        // The player is stopped, released and cleared only while it is playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Dismisses the dialog and stops the tone. Finally clears the field even if dismiss throws, so
     * isCallWaitingShowing reports false afterwards.
     */
    public void hideCallWaitingDialog() {
        try {
            if (mCallWaitingDialog != null && mCallWaitingDialog.isShowing()) {
                mCallWaitingDialog.dismiss();
            }
            stopRingMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCallWaitingDialog = null;
        }
    }

    /**
     * Same pattern as hideCallWaitingDialog, applied to the incoming-call prompt.
     */
    public void hideIncomingDialog() {
        try {
            if (mIncomingDialog != null && mIncomingDialog.isShowing()) {
                mIncomingDialog.dismiss();
            }
            stopRingMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mIncomingDialog = null;
        }
    }

    public boolean isCallWaitingShowing() {

        return mCallWaitingDialog != null && mCallWaitingDialog.isShowing();
    }

    public boolean isIncomingShowing() {
        return mIncomingDialog != null && mIncomingDialog.isShowing();
    }

    /**
     * Returns false without showing anything when there is no top activity or it is finishing.
     * Otherwise it replaces any earlier waiting dialog, plays ringback and returns true.
     */
    public boolean showCallWaitingDialog() {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        hideCallWaitingDialog();

        mCallWaitingDialog = new ProgressDialog(activity);
        mCallWaitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mCallWaitingDialog.setTitle(activity.getResources().getText(R.string.dialog_point_calling).toString());
        mCallWaitingDialog.setMessage(activity.getResources().getText(R.string.dialog_point_calling_msg).toString());
        mCallWaitingDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mCallWaitingDialog.setIndeterminate(false);
        // Not cancelable, so only the button below closes it, and that path also notifies the
        // listener and stops the tone.
        mCallWaitingDialog.setCancelable(false);
        mCallWaitingDialog.setButton(activity.getResources().getText(R.string.dialog_calling_cancle_msg).toString(),
            (dialog, which) -> {
                if (mCallWaitingListener != null) {
                    mCallWaitingListener.onCancelCallClick();
                }
                hideCallWaitingDialog();
            });
        mCallWaitingDialog.show();

        startRingMediaPlayer(false);

        return true;
    }

    /**
     * Same top-activity check and return value as showCallWaitingDialog. The message shows the
     * number after ConferenceManager.getCleanNumber, while the listeners receive the raw
     * conNumber.
     */
    public boolean showIncomingDialog(String conNumber, boolean isOnlyAudio) {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        hideIncomingDialog();
        mIncomingDialog = new CommonTipsDialog(activity)
                .title(getString(R.string.dialog_coming_call))
                .message(ConferenceManager.getCleanNumber(conNumber)
                        + getString(R.string.coming_call_number))
                .confirmTwo(getString(R.string.dialog_audio_answer), (View v) -> {
                    if (mIncomingListener != null) {
                        mIncomingListener.onAcceptInAudioClick(conNumber);
                    }
                    // Mic and camera status is applied right after the listener accepts, and
                    // before the dialog and tone are torn down.
                    ConferenceManager.setMicCameraStatus();
                    hideIncomingDialog();
                }).cancel(getString(R.string.reject_conf), (View v) -> {
                    if (mIncomingListener != null) {
                        mIncomingListener.onRejectClick(conNumber);
                    }
                    hideIncomingDialog();
                });
        // The video-answer button is added only when not audio-only. Audio answer and reject are
        // always present.
        if (!isOnlyAudio ) {
            mIncomingDialog.confirmOne(getString(R.string.dialog_video_answer), (View v) -> {
                if (mIncomingListener != null) {
                    mIncomingListener.onAcceptInVideoClick(conNumber);
                }
                ConferenceManager.setMicCameraStatus();
                hideIncomingDialog();
            });
        }

        // Not cancelable, so the call must be answered or rejected through a button.
        mIncomingDialog.setCancelable(false);
        mIncomingDialog.show();

        startRingMediaPlayer(true);

        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean showInputPasswordDialog(String conNum) {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        // Any earlier password dialog is dropped first, and the mask state starts over as hidden
        // below.
        hideInputPasswordDialog();
        mInputDialog = DialogManager.createCustomDialog(activity, R.style.PasswordDialogStyle);
        mInputDialog.initContentView(R.layout.view_input_dialog);

        etMeetingPassword = (EditTextPassword) mInputDialog.findViewById(R.id.etMeetingPassword);
        etMeetingPassword.setDrawableRightListener(this);
        etMeetingPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        isHidePassword = true;
        //键盘立即弹出
        final InputMethodManager imm = (InputMethodManager) etMeetingPassword.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the soft keyboard are requested 200 ms later, by which time show() below has
        // already run.
        etMeetingPassword.postDelayed(new Runnable() {
            @Override
            public void run() {
                etMeetingPassword.requestFocus();
                imm.showSoftInput(etMeetingPassword, 0);

            }
        }, 200);

        //弹框最佳大小
        int width = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ?
                DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
        Window window = mInputDialog.getWindow();
        if (window != null) {
            window.setLayout(width * 5 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The dialog is hidden before reading the text; the field reference is kept, so it can
        // still be read. The password is passed on and stored in ConferenceManager only when a
        // waiting listener exists.
        mInputDialog.findViewById(R.id.tv_call).setOnClickListener((View view) -> {
            hideInputPasswordDialog();
            if (mCallWaitingListener != null) {
                mCallWaitingListener.onPasswordInput(conNum, etMeetingPassword.getText().toString());
                ConferenceManager.getInstance().setJoinMeetingErrorPW(etMeetingPassword.getText().toString());
            }
        });
        // Cancel dismisses the dialog without clearing the field and resets the stored join
        // password to an empty string.
        mInputDialog.findViewById(R.id.tv_cancel).setOnClickListener((View view) -> {
            if (mInputDialog != null) {
                mInputDialog.dismiss();
                ConferenceManager.getInstance().setJoinMeetingErrorPW("");
            }
        });

        mInputDialog.show();

        return true;
    }

    /**
     * Same dismiss-then-clear pattern as the other hide methods.
     */
    public void hideInputPasswordDialog() {
        try {
            if (mInputDialog != null && mInputDialog.isShowing()) {
                mInputDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mInputDialog = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * Acts only on finishing activities. A dialog's context may be the activity itself or a
     * ContextWrapper around it, so both are compared before hiding each dialog.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.isFinishing()) {
            if (mIncomingDialog != null && (activity == ((ContextWrapper) mIncomingDialog.getContext()).getBaseContext() || activity == mIncomingDialog.getContext())) {
                hideIncomingDialog();
            }
            if (mCallWaitingDialog != null && (activity == ((ContextWrapper) mCallWaitingDialog.getContext()).getBaseContext() || activity == mCallWaitingDialog.getContext())) {
                hideCallWaitingDialog();
            }
            if (mInputDialog != null && (activity == ((ContextWrapper) mInputDialog.getContext()).getBaseContext() || activity == mInputDialog.getContext())) {
                hideInputPasswordDialog();
            }
        }
    }

    /**
     * If the password is currently shown, it switches to the invisible icon and masked text;
     * otherwise to the visible icon and plain text, with a null transformation. In both cases the
     * cursor is moved to the end of the text before the flag flips.
     */
    @Override
    public void onDrawableRightClick() {
        if (!isHidePassword) {
            etMeetingPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.invisible_button, 0);
            TransformationMethod method = PasswordTransformationMethod.getInstance();
            etMeetingPassword.setTransformationMethod(method);
            etMeetingPassword.setSelection(etMeetingPassword.getText().toString().length());
            etMeetingPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        } else {
            etMeetingPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visible_button, 0);
            TransformationMethod method = HideReturnsTransformationMethod.getInstance();
            etMeetingPassword.setTransformationMethod(method);
            etMeetingPassword.setSelection(etMeetingPassword.getText().toString().length());
            etMeetingPassword.setTransformationMethod(null);
        }
        isHidePassword = !isHidePassword;
    }

    /**
     * Resolves text through the application context, so it works without an activity.
     */
    private String getString(int res) {
        return ExApplication.getContext().getResources().getString(res);
    }

    /**
     * Each callback receives the raw conference number given to showIncomingDialog.
     */
    public interface IncomingDialogListener {
        void onAcceptInAudioClick(String conNumber);

        void onAcceptInVideoClick(String conNumber);

        void onRejectClick(String conNumber);
    }

    /**
     * onCancelCallClick comes from the waiting dialog's button, while onPasswordInput comes from
     * the password dialog's call button.
     */
    public interface CallWaitingDialogListener {
        void onCancelCallClick();

        void onPasswordInput(String conNumber, String password);
    }

}
