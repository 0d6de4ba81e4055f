/*
 * Shows the chair's more menu as a dialog anchored near the top end corner of the window, bound to
 * a ControlMoreViewModel that reads the native conference info when the dialog is created. Each
 * click sends its command to the native conference agent, then shows a toast, then updates the
 * view model. Only the control-mode path rebinds the layout, because the lock and picture
 * checkboxes already show their new state. Leaving the meeting closes this menu before the
 * end-meeting dialog is opened.
 */
package com.talletia.truemeet.refact.fragment.control;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.databinding.ControlMoreView;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;

/**
 * The chair's "more" menu of the member control: conference control mode, lock, single or
 * multi picture, and leaving the meeting.
 */
public class MeetingControlMoreDialog extends Dialog implements CommonClickListener {
    private static final String TAG = "MeetingControlMoreDialog, ";

    private final Activity mActivity;
    private ControlMoreView mBinding;
    private ControlMoreViewModel mViewModel;

    public MeetingControlMoreDialog(Activity activity) {
        super(activity, R.style.video_conf_ctr_dialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ControlMoreViewModel();
        mBinding = ControlMoreView.inflate(getLayoutInflater());
        mBinding.setViewModel(mViewModel);
        mBinding.setClickListener(this);
        mBinding.executePendingBindings();
        // The three mode radio buttons are checked by hand from the mode read at creation, after
        // the binding has been applied.
        checkControlMode();
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // Anchors the menu near the top end corner, 10 dp in from the end edge and 38 dp down,
            // converted to pixels for the window offsets.
            window.setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = DensityUtil.dip2px(10);
            lp.y = DensityUtil.dip2px(38);
            window.setAttributes(lp);
        }
    }

    private void checkControlMode() {
        // Exactly one button is checked when the mode is 1, 2 or 3; any other mode leaves all
        // three unchecked.
        mBinding.rbAutoMultiMode.setChecked(mViewModel.getControlMode() == ControlMoreViewModel.MODE_AUTO_MULTI);
        mBinding.rbDirectorMode.setChecked(mViewModel.getControlMode() == ControlMoreViewModel.MODE_DIRECTOR);
        mBinding.rbVoiceMode.setChecked(mViewModel.getControlMode() == ControlMoreViewModel.MODE_VOICE);
    }

    /**
     * The view model changes right after the native call without waiting for any result. Rebinding
     * then recomputes the picture-count switch visibility, which depends on director mode being
     * selected.
     */
    private void setControlMode(int mode, int toastId) {
        LoggerNative.info(TAG + "SetConfCtrlMode " + mode);
        ConferenceAgentNative.SetConfCtrlMode(mode);
        ToastUtil.show(toastId);
        mViewModel.setControlMode(mode);
        mBinding.setViewModel(mViewModel);
        mBinding.executePendingBindings();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rbVoiceMode) {
            setControlMode(ControlMoreViewModel.MODE_VOICE, R.string.fragment_voice_excitation_mode);
        } else if (id == R.id.rbDirectorMode) {
            setControlMode(ControlMoreViewModel.MODE_DIRECTOR, R.string.fragment_director_mode);
        } else if (id == R.id.rbAutoMultiMode) {
            setControlMode(ControlMoreViewModel.MODE_AUTO_MULTI, R.string.fragment_multi_view);
        } else if (id == R.id.cbLockMeeting) {
            // The checkbox has already toggled when the click arrives, so isChecked is the state
            // just requested.
            boolean lock = ((CompoundButton) v).isChecked();
            LoggerNative.info(TAG + "lockOrUnlockConf lock = " + lock);
            ConferenceAgentNative.lockOrUnlockConf(lock ? "lock" : "unlock");
            ToastUtil.show(lock ? R.string.activity_videocall_locked_tip : R.string.activity_videocall_unlocked_tip);
            // recorded as the more menu of the older screens does: 0 locked, 1 unlocked
            ConferenceManager.getInstance().getConferenceStatus().setIsUnLockConf(lock ? 0 : 1);
            mViewModel.setMeetingLocked(lock);
        } else if (id == R.id.cbSwitch) {
            boolean multi = ((CompoundButton) v).isChecked();
            ConfInfoBase confInfo = ConferenceAgentNative.getConfInfo();
            LoggerNative.info(TAG + "setVideoNum multi = " + multi);
            // Multi asks for the conference's maximum picture count and single asks for 1; without
            // conference info, multi also falls back to 1. For example, a maximum of 4 with the
            // box checked sends setVideoNum(4, 1).
            ConferenceAgentNative.setVideoNum(multi && confInfo != null ? confInfo.getConfMaxPicCount() : 1, 1);
            ToastUtil.show(multi ? R.string.activity_videocall_mult_frame : R.string.activity_videocall_one_frame);
            mViewModel.setMultiScreenMode(multi);
        } else if (id == R.id.tvLeaveMeeting) {
            // This menu is dismissed before the end-meeting dialog is built, which takes the
            // conference number and whether the local user is chair at that moment.
            dismiss();
            MeetingAssistUtil.getEndMeetingDialog(mActivity, ConferenceManager.getInstance().getConferenceNumber(),
                    ConferenceAgentNative.isChair()).show();
        }
    }
}
