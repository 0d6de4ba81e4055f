/*
 * Keeps the latest SVC media statistics from the SDK and exposes them, with formatting helpers, to
 * a statistics view. It registers for statistics callbacks when created and unregisters in
 * onCleared; each callback replaces the stored snapshot and posts it through LiveData. The
 * is...Valid methods walk the snapshot with null checks so the view can decide which rows to show,
 * and the getContent helpers turn raw numbers into display text with a "--" placeholder. Whether
 * secondary video is being received is set from outside and gates the secondary decode and receive
 * rows.
 */
package com.talletia.truemeet.refact.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.conference.SvcStatisticsInfo;

/**
 * 多方：媒体信息
 **/
public class MeetingMediaInfoViewModel extends ViewModel implements EventCenterNotifier.OnSvcStatisticsInfoListener {
    /**
     * Shown for values of zero in getContent and of 65535 in the unit helpers.
     */
    private static final String DEFAULT_CONTENT = "--";
    /**
     * Always carries the current statisticsInfo; it starts with a newly constructed
     * SvcStatisticsInfo so observers have a value before the first callback.
     */
    private MutableLiveData<SvcStatisticsInfo> infoMutableLiveData;
    private SvcStatisticsInfo statisticsInfo;
    /**
     * 是否正在接收辅流
     */
    private boolean isReceivingSecondary;

    /**
     * Registration lasts until onCleared, so each instance stays a listener for its whole life.
     */
    public MeetingMediaInfoViewModel() {
        EventCenterNotifier.addListener(EventCenterNotifier.OnSvcStatisticsInfoListener.class, this);
        infoMutableLiveData = new MutableLiveData<>();
        statisticsInfo = new SvcStatisticsInfo();
        // setValue requires the main thread, so the ViewModel must be created there; callbacks
        // later use postValue.
        infoMutableLiveData.setValue(statisticsInfo);
    }

    public String getContent(int value) {
        return getContent(value, false);
    }

    /**
     * Zero maps to the placeholder unless isFrameFold is true: getContent(0) gives "--",
     * getContent(0, true) gives "0", and getContent(25) gives "25".
     */
    public String getContent(int value, boolean isFrameFold) {
        if (isFrameFold) {
            return String.valueOf(value);
        } else {
            if (value == 0) {
                return getDefaultContent();
            } else {
                return String.valueOf(value);
            }
        }
    }

    /**
     * 65535 is shown as "--"; any other value gets a " ms" suffix, so 40 becomes "40 ms".
     */
    public String getContentWithMs(int value) {
        if (value == 65535) {
            return DEFAULT_CONTENT;
        } else {
            return String.valueOf(value) + " ms";
        }
    }

    /**
     * Same rule as getContentWithMs with a percent sign: 3 becomes "3%", 65535 becomes "--".
     */
    public String getContentWithPercent(int value) {
        if (value == 65535) {
            return DEFAULT_CONTENT;
        } else {
            return String.valueOf(value) + "%";
        }
    }

    public String getDefaultContent() {
        return DEFAULT_CONTENT;
    }

    public MutableLiveData<SvcStatisticsInfo> getInfoMutableLiveData() {
        return infoMutableLiveData;
    }

    /**
     * 1280 and 720 give "1280x720"; zero sizes are not replaced by the placeholder.
     */
    public String getVideoResolution(int width, int height) {
        return String.valueOf(width) + "x" + String.valueOf(height);
    }

    public boolean isAudioReceiveInfoValid() {
        return statisticsInfo != null && statisticsInfo.getAudioInfo() != null && statisticsInfo.getAudioInfo().getReceiveInfo() != null;
    }

    /**
     * Stricter than isAudioReceiveInfoValid: it also needs a positive total lost packet count, so
     * the lost row is hidden when nothing was lost.
     */
    public boolean isAudioReceiveTotalLostPacktInfoValid() {
        return statisticsInfo != null && statisticsInfo.getAudioInfo() != null
                && statisticsInfo.getAudioInfo().getReceiveInfo() != null
                && statisticsInfo.getAudioInfo().getReceiveInfo().getTotalLostPktNum() > 0;
    }

    public boolean isAudioSendInfoValid() {
        return statisticsInfo != null && statisticsInfo.getAudioInfo() != null && statisticsInfo.getAudioInfo().getSendInfo() != null;
    }

    public boolean isAudioSendTotalLostPacktInfoValid() {
        return statisticsInfo != null && statisticsInfo.getAudioInfo() != null
                && statisticsInfo.getAudioInfo().getSendInfo() != null
                && statisticsInfo.getAudioInfo().getSendInfo().getTotalLostPktNum() > 0;
    }

    /**
     * Decode slots are checked by index: DecodeN is valid when the array has more than N-1 entries
     * and entry N-1 is non-null, so with three decoders Decode1 to Decode3 pass and Decode4 and
     * Decode5 fail.
     */
    public boolean isMainVideoDecode1Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos().length > 0
                && statisticsInfo.getMainVideoInfo().getDecodeInfos()[0] != null;
    }

    public boolean isMainVideoDecode2Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos().length > 1
                && statisticsInfo.getMainVideoInfo().getDecodeInfos()[1] != null;
    }

    public boolean isMainVideoDecode3Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos().length > 2
                && statisticsInfo.getMainVideoInfo().getDecodeInfos()[2] != null;
    }

    public boolean isMainVideoDecode4Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos().length > 3
                && statisticsInfo.getMainVideoInfo().getDecodeInfos()[3] != null;
    }

    public boolean isMainVideoDecode5Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getDecodeInfos().length > 4
                && statisticsInfo.getMainVideoInfo().getDecodeInfos()[4] != null;
    }

    /**
     * Encode slots follow the same index rule, for up to three encoders.
     */
    public boolean isMainVideoEncode1Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getEncodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getEncodeInfos().length > 0
                && statisticsInfo.getMainVideoInfo().getEncodeInfos()[0] != null;
    }

    public boolean isMainVideoEncode2Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getEncodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getEncodeInfos().length > 1
                && statisticsInfo.getMainVideoInfo().getEncodeInfos()[1] != null;
    }

    public boolean isMainVideoEncode3Valid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getEncodeInfos() != null
                && statisticsInfo.getMainVideoInfo().getEncodeInfos().length > 2
                && statisticsInfo.getMainVideoInfo().getEncodeInfos()[2] != null;
    }

    /**
     * A channel rate of zero or less counts as absent, as does a missing receive info.
     */
    public boolean isMainVideoReceiveChannelRateInfoValid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getReceiveInfo() != null
                && statisticsInfo.getMainVideoInfo().getReceiveInfo().getChannelRate() > 0;
    }

    public boolean isMainVideoReceiveInfoValid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getReceiveInfo() != null;
    }

    public boolean isMainVideoReceiveLostInfoValid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getReceiveInfo() != null
                && statisticsInfo.getMainVideoInfo().getReceiveInfo().getTotalLostPktNum() > 0;
    }

    public boolean isMainVideoSendChannelRateInfoValid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getSendInfo() != null
                && statisticsInfo.getMainVideoInfo().getSendInfo().getChannelRate() > 0;
    }

    public boolean isMainVideoSendInfoValid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getSendInfo() != null;
    }

    public boolean isMainVideoSendLostInfoValid() {
        return statisticsInfo != null && statisticsInfo.getMainVideoInfo() != null
                && statisticsInfo.getMainVideoInfo().getSendInfo() != null
                && statisticsInfo.getMainVideoInfo().getSendInfo().getTotalLostPktNum() > 0;
    }

    public boolean isReceivingSecondary() {
        return isReceivingSecondary;
    }

    /**
     * Secondary decode and receive rows also require isReceivingSecondary, so they are hidden
     * while it is false even if the snapshot holds decode data; the send-side checks below do not
     * use the flag.
     */
    public boolean isSecondaryDecodeValid() {
        return statisticsInfo != null && statisticsInfo.getSecondaryVideoInfo() != null
                && statisticsInfo.getSecondaryVideoInfo().getDecodeInfo() != null && isReceivingSecondary;
    }

    public boolean isSecondaryEncodeValid() {
        return statisticsInfo != null && statisticsInfo.getSecondaryVideoInfo() != null
                && statisticsInfo.getSecondaryVideoInfo().getEncodeInfo() != null;
    }

    public boolean isSecondaryReceiveInfoValid() {
        return statisticsInfo != null && statisticsInfo.getSecondaryVideoInfo() != null
                && statisticsInfo.getSecondaryVideoInfo().getReceiveInfo() != null && isReceivingSecondary;
    }

    public boolean isSecondarySendInfoValid() {
        return statisticsInfo != null && statisticsInfo.getSecondaryVideoInfo() != null
                && statisticsInfo.getSecondaryVideoInfo().getSendInfo() != null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After this the SDK no longer calls into the cleared ViewModel.
        EventCenterNotifier.removeListener(EventCenterNotifier.OnSvcStatisticsInfoListener.class, this);
    }

    @Override
    public void onSvcStatisticsInfo(SvcStatisticsInfo svcStatisticsInfo) {
        statisticsInfo = svcStatisticsInfo;
        infoMutableLiveData.postValue(statisticsInfo);
    }

    /**
     * Only stores the flag and posts nothing; the view reflects it with the next statistics
     * callback.
     */
    public void setReceivingSecondary(boolean receivingSecondary) {
        isReceivingSecondary = receivingSecondary;
    }
}
