/*
 * Takes a snapshot of the conference's control mode, lock state and current picture count from the
 * native conference info when it is constructed. After that it only holds the values that the more
 * menu writes back through its setters and never rereads the native side. The two visibility
 * getters are different: they are recomputed on every call from the account's server and the
 * conference media type, so each data-binding refresh picks up their current value.
 */
package com.talletia.truemeet.refact.fragment.control;

import android.view.View;

import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;

/**
 * State shown by the member control's "more" menu: control mode, lock and picture count of the
 * conference. Director mode is offered only in video conferences on servers other than MS90, and
 * the picture-count switch only while in director mode.
 */
public class ControlMoreViewModel {
    public static final int MODE_AUTO_MULTI = 1;
    public static final int MODE_DIRECTOR = 2;
    public static final int MODE_VOICE = 3;

    private int mControlMode;
    private boolean mMeetingLocked;
    private boolean mMultiScreenMode;

    public ControlMoreViewModel() {
        ConfInfoBase confInfo = ConferenceAgentNative.getConfInfo();
        // With no conference info the fields keep their defaults: mode 0, which matches none of
        // the three mode constants, unlocked, and single picture.
        if (confInfo != null) {
            mControlMode = confInfo.getConfControlMode();
            mMeetingLocked = confInfo.getLocked();
            // A current picture count of 2 or more counts as multi-picture; 1 or 0 counts as
            // single.
            mMultiScreenMode = confInfo.getConfCurPicCount() > 1;
        }
    }

    private boolean isDirectorModeSupported() {
        return !UserAccountManager.getInstance().isMs90Server()
                && ConferenceManager.getInstance().getMediaType() != ConferenceManager.MEDIA_TYPE_AUDIO;
    }

    public int getControlMode() {
        return mControlMode;
    }

    public void setControlMode(int controlMode) {
        mControlMode = controlMode;
    }

    public int getDirectorModeVisibility() {
        return isDirectorModeSupported() ? View.VISIBLE : View.GONE;
    }

    public int getSwitchScreenNumVisibility() {
        // Both conditions must hold, so switching to director mode in an audio conference still
        // leaves the picture-count switch hidden.
        return isDirectorModeSupported() && mControlMode == MODE_DIRECTOR ? View.VISIBLE : View.GONE;
    }

    public boolean isMeetingLocked() {
        return mMeetingLocked;
    }

    public void setMeetingLocked(boolean meetingLocked) {
        mMeetingLocked = meetingLocked;
    }

    public boolean isMultiScreenMode() {
        return mMultiScreenMode;
    }

    public void setMultiScreenMode(boolean multiScreenMode) {
        mMultiScreenMode = multiScreenMode;
    }
}
