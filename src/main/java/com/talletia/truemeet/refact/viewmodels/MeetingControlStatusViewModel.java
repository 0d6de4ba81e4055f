/*
 * Holds the meeting control bar's state in one MeetingControlStatus object and publishes it
 * through LiveData for the UI to observe. The constructor seeds camera, mic, screen mode, small
 * picture visibility and conference number from the ConferenceManager singleton and fills the
 * traffic fields with placeholder text. Each setter changes one field and posts the same object
 * again; the camera, mic, screen mode and small picture setters also write the value back to the
 * ConferenceManager status, so it outlives this ViewModel. A separate LiveData carries whether the
 * control widgets are visible.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.bean.MeetingControlStatus;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;

public class MeetingControlStatusViewModel extends ViewModel {

    /** 视频模式 */
    public static final int MODE_VIDEO = 0;
    /** 音频模式 */
    public static final int MODE_AUDIO = 1;

    /**
     * Always carries the same controlStatus instance, so observers get the mutated object, not a
     * copy; several posts made before the main thread runs are delivered once.
     */
    private MutableLiveData<MeetingControlStatus> controlStatusLiveData = new MutableLiveData<>();

    /**
     * Has no value until setControlWidgetVisible posts one.
     */
    private MutableLiveData<Boolean> controlWidgetVisibleLiveData = new MutableLiveData<>();

    /**
     * Public, so fields can be changed directly, but such changes reach observers only with the
     * next post.
     */
    public MeetingControlStatus controlStatus = new MeetingControlStatus();

    public MeetingControlStatusViewModel() {
        controlStatus.cameraEnable = ConferenceManager.getInstance().getConferenceStatus().isCameraEnable();
        controlStatus.conferenceNumber = ConferenceManager.getInstance().getConferenceNumber();
        controlStatus.micEnable = ConferenceManager.getInstance().getConferenceStatus().isMicEnable();
        controlStatus.screenMode = ConferenceManager.getInstance().getConferenceStatus().isScreenMode();
        controlStatus.smallPicVisible = ConferenceManager.getInstance().getConferenceStatus().isSmallPicVisible();
        // Placeholder text shown until real traffic figures are set.
        controlStatus.receiveSpeed = "↓接收:--kbps";
        controlStatus.receiveLost = ",丢包--%";
        controlStatus.sendSpeed = "↑发送:--kbps";
        controlStatus.sendLost = ",丢包--%";
        // Starts in video mode, giving the same visibilities setMediaMode(MODE_VIDEO) would.
        controlStatus.mediaMode = MODE_VIDEO;
        controlStatus.videoModeVisibility = View.VISIBLE;
        controlStatus.audioModeVisibility = View.GONE;
        controlStatus.voiceDrawableId = R.drawable.activity_speaker_image;
        // setValue needs the main thread, so the ViewModel must be built there; the setters below
        // use postValue and can be called from any thread.
        controlStatusLiveData.setValue(controlStatus);
    }

    public String getConferenceNumber() {
        return controlStatus.conferenceNumber;
    }

    public MutableLiveData<MeetingControlStatus> getControlStatusLiveData() {
        return controlStatusLiveData;
    }

    public MutableLiveData<Boolean> getControlWidgetVisibleLiveData() {
        return controlWidgetVisibleLiveData;
    }

    public int getMediaMode() {
        return controlStatus.mediaMode;
    }

    public long getMeetingTime() {
        return controlStatus.meetingTime;
    }

    public String getReceiveLost() {
        return controlStatus.receiveLost;
    }

    public String getReceiveSpeed() {
        return controlStatus.receiveSpeed;
    }

    public String getSendLost() {
        return controlStatus.sendLost;
    }

    public String getSendSpeed() {
        return controlStatus.sendSpeed;
    }

    public boolean isCameraEnable() {
        return controlStatus.cameraEnable;
    }

    public boolean isMicEnable() {
        return controlStatus.micEnable;
    }

    public boolean isReceivingSecondary() {
        return controlStatus.receivingSecondary;
    }

    public boolean isScreenMode() {
        return controlStatus.screenMode;
    }

    public boolean isSendingSecondary() {
        return controlStatus.sendingSecondary;
    }

    public boolean isSmallPicVisible() {
        return controlStatus.smallPicVisible;
    }

    /**
     * The value also goes to the shared conference status, which the next ViewModel's constructor
     * reads.
     */
    public void setCameraEnable(boolean cameraEnable) {
        controlStatus.cameraEnable = cameraEnable;
        ConferenceManager.getInstance().getConferenceStatus().setCameraEnable(cameraEnable);
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setConferenceNumber(String conferenceNumber) {
        controlStatus.conferenceNumber = conferenceNumber;
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setControlWidgetVisible(boolean visible) {
        controlWidgetVisibleLiveData.postValue(visible);
    }

    /**
     * Both visibilities derive from mediaMode: 0 gives video VISIBLE and audio GONE, 1 gives the
     * reverse, and any other value hides both.
     */
    public void setMediaMode(int mediaMode) {
        controlStatus.mediaMode = mediaMode;
        controlStatus.videoModeVisibility = controlStatus.mediaMode == MODE_VIDEO ? View.VISIBLE : View.GONE;
        controlStatus.audioModeVisibility = controlStatus.mediaMode == MODE_AUDIO ? View.VISIBLE : View.GONE;
        controlStatusLiveData.postValue(controlStatus);
    }

    /**
     * Only stores the value and posts nothing, so observers see the new time when another setter
     * next posts.
     */
    public void setMeetingTime(long meetingTime) {
        controlStatus.meetingTime = meetingTime;
    }

    public void setMicEnable(boolean micEnable) {
        controlStatus.micEnable = micEnable;
        ConferenceManager.getInstance().getConferenceStatus().setMicEnable(micEnable);
        controlStatusLiveData.postValue(controlStatus);
    }

    /**
     * @param receiveLost 数据格式必须 ",丢包10%"
     */
    public void setReceiveLost(String receiveLost) {
        controlStatus.receiveLost = receiveLost;
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setReceiveSpeed(String receiveSpeed) {
        controlStatus.receiveSpeed = receiveSpeed;
        controlStatusLiveData.postValue(controlStatus);
    }

    /**
     * Unlike camera and mic, this flag is not written to ConferenceManager, so a new ViewModel
     * starts with its default.
     */
    public void setReceivingSecondary(boolean receivingSecondary) {
        controlStatus.receivingSecondary = receivingSecondary;
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setScreenMode(boolean screenMode) {
        controlStatus.screenMode = screenMode;
        ConferenceManager.getInstance().getConferenceStatus().setScreenMode(screenMode);
        controlStatusLiveData.postValue(controlStatus);
    }

    /**
     * @param sendLost 数据格式必须 ",丢包10%"
     */
    public void setSendLost(String sendLost) {
        controlStatus.sendLost = sendLost;
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setSendSpeed(String sendSpeed) {
        controlStatus.sendSpeed = sendSpeed;
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setSendingSecondary(boolean sendingSecondary) {
        controlStatus.sendingSecondary = sendingSecondary;
        controlStatusLiveData.postValue(controlStatus);
    }

    public void setSmallPicVisible(boolean smallPicVisible) {
        controlStatus.smallPicVisible = smallPicVisible;
        ConferenceManager.getInstance().getConferenceStatus().setSmallPicVisible(smallPicVisible);
        controlStatusLiveData.postValue(controlStatus);
    }

    /**
     * Maps the SDK voice type to a drawable through MeetingAssistUtil and posts it as
     * voiceDrawableId.
     */
    public void setVoiceType(int ucspVoiceType) {
        controlStatus.voiceDrawableId = MeetingAssistUtil.getImageByVoiceType(ucspVoiceType);
        controlStatusLiveData.postValue(controlStatus);
    }
}
