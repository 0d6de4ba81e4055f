/*
 * Collects audio, main-video and secondary-video statistics from the native event notifier and
 * republishes them as LiveData for the statistics panel. The constructor registers this object for
 * all three callbacks and onCleared removes it, so the notifier holds it only between construction
 * and clearing. Each callback rewrites one long-lived info object, then schedules setValue on the
 * Android main thread, because LiveData.setValue must be called there. recSecVideo, set by
 * ConferenceInfoFragment, decides whether main-video receive fields are blanked.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ConferenceInfoViewMode extends ViewModel implements EventCenterNotifier.IMainVideoInfoListener,EventCenterNotifier.ISecondVideoInfoListener,EventCenterNotifier.IAudioInfoListener {
    //会议主流状态监听
    private MutableLiveData<ConferenceMainVideoInfo> mConferenceMainVideoInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<ConferenceSecVideoInfo> mConferenceSecVideoInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<ConferenceAudioInfo> mConferenceAudioInfoLiveData = new MutableLiveData<>();

    /**
     * Created once and reused, so every posted value is the same instance with its fields
     * overwritten by the latest callback.
     */
    private ConferenceMainVideoInfo conferenceMainVideoInfo = new ConferenceMainVideoInfo();
    private ConferenceSecVideoInfo conferenceSecVideoInfo = new ConferenceSecVideoInfo();
    private ConferenceAudioInfo conferenceAudioInfo = new ConferenceAudioInfo();
    /**
     * When true, onMainVideoInfo has ConferenceMainVideoInfo reset its receive fields to "--".
     */
    private boolean recSecVideo;

    public ConferenceInfoViewMode(){
        // Registering in the constructor means every instance obtained through ViewModelProviders
        // starts listening at once; onCleared undoes all three registrations.
        EventCenterNotifier.addListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondVideoInfoListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAudioInfoListener.class,this);
        CallAgentNative.reportStatistic(1);
    }


    public MutableLiveData<ConferenceMainVideoInfo> getConferenceMainVideoInfoLiveData() {
        return mConferenceMainVideoInfoLiveData;
    }

    public MutableLiveData<ConferenceAudioInfo> getmConferenceAudioInfoLiveData() {
        return mConferenceAudioInfoLiveData;
    }

    public MutableLiveData<ConferenceSecVideoInfo> getmConferenceSecVideoInfoLiveData() {
        return mConferenceSecVideoInfoLiveData;
    }

    public boolean isRecSecVideo() {
        return recSecVideo;
    }

    @Override
    public void onAudioInfo(int direction, int type, int securityType, int bitRate, String format, String packageSize, int netJitter, int netDelay, int actDelay, int lostPktRate, int clockSlope, int actLostPktRate, int encoderFrameRate, int decoderFrameRate, int frameRateDrop, int bitRateDrop) {
        // Bandwidth is 40 when the compared string equals "SILK" and 64 otherwise; a null
        // packageSize or format throws NullPointerException here.
        int sendBandwidth = packageSize.equals("SILK") ? 40 : 64;
        int recvBandwidth = format.equals("SILK") ? 40 : 64;

        // Each setter skips its update when its sixth argument, the one it treats as network loss
        // rate, is exactly 100, leaving that direction's previous strings in place while the
        // object is still posted below.
        conferenceAudioInfo.setSendInfo(sendBandwidth, bitRate, packageSize, netDelay, lostPktRate, actLostPktRate, decoderFrameRate, bitRateDrop);
        conferenceAudioInfo.setRecvInfo(recvBandwidth, securityType, format, netJitter, actDelay, clockSlope, encoderFrameRate, frameRateDrop);

        // The shared model is mutated in the callback, then handed to the holder through
        // AndroidSchedulers.mainThread().
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // Observers get the same object each time, so they read whatever the fields hold when
            // the main thread runs this, possibly a newer callback's values.
            mConferenceAudioInfoLiveData.setValue(conferenceAudioInfo);
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing all three listeners stops the notifier from calling into a cleared ViewModel
        // and from holding on to this instance.
        EventCenterNotifier.removeListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondVideoInfoListener.class,this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAudioInfoListener.class,this);
    }

    @Override
    public void onMainVideoInfo(int callRate, String recvProtocol, String secvProtocol, int decotwo, int decoThree, int encThree, int calcFpsThree, int bactualFpsThree, int decoFive, int decoSix, int actualFpsFive, String decCodType, String encCodType, int decoNine, int encNine, int dropNine, int afterDropNine, int decFpsTen, int encFpsTen, int decoBitRTen, int encoBitRTen, int dropBpsTen, int afterDropRpsTen) {
        conferenceMainVideoInfo.setSendInfo(callRate,secvProtocol,decoThree,calcFpsThree,decoFive,actualFpsFive,encCodType,encNine,afterDropNine,encFpsTen,encoBitRTen,afterDropRpsTen);
        // recSecVideo is read on the callback thread at this moment, so a change from
        // setRecSecVideo takes effect with the next main-video report.
        conferenceMainVideoInfo.setRecvInfo(recvProtocol,decotwo,bactualFpsThree,decoSix,decCodType,decoNine,dropNine,decFpsTen,decoBitRTen,dropBpsTen, recSecVideo);

        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            mConferenceMainVideoInfoLiveData.setValue(conferenceMainVideoInfo);
        });
    }

    @Override
    public void onSecondVideoInfo(String recvProtocol, String secvProtocol, int decoThree, int encThree, int encNine, int vbActualFps, int decoBitRatePs, int encoBitRatePs, int encFpsTen,int decoFpsTen, String decCodType, String encCodType, int decoNine, int upDateDecNum, int afUpDateDecNum, int decoDecFpsNum, int upDateEncNum, int afUpDateEncNum, int encoEncFpsNum, int decoDecBitRate, int upDateFrameRate,int afUpDateFrameRate) {
        // Send and receive parts of the secondary-video object are rewritten before posting, as on
        // the main-video path.
        conferenceSecVideoInfo.setSendInfo(secvProtocol,encThree,encoBitRatePs,decoFpsTen,encCodType,upDateDecNum,decoDecFpsNum,afUpDateEncNum,decoDecBitRate,afUpDateFrameRate);
        conferenceSecVideoInfo.setRecvInfo(recvProtocol,decoThree,decoBitRatePs,encFpsTen,decCodType,decoNine,afUpDateDecNum,upDateEncNum,encoEncFpsNum,upDateFrameRate);

        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            mConferenceSecVideoInfoLiveData.setValue(conferenceSecVideoInfo);
        });
    }

    /**
     * Called by ConferenceInfoFragment from initData and setReceiveSecondary; values already
     * posted are not changed.
     */
    public void setRecSecVideo(boolean recSecVideo) {
        this.recSecVideo = recSecVideo;
    }
}
