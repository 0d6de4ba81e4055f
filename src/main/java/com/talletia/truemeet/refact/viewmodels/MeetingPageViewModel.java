/*
 * Acts as the meeting page's ViewModel and turns most IMeetingPage callbacks into ConferenceEvent
 * objects posted to EventBus on the main thread. The svc* methods instead log and call the native
 * conference or media-control agents directly on the caller's thread. It also keeps page state
 * that the UI reads back: the selected page index, a list of names whose video is paused, two
 * pause flags, and the big and small window sources, which start as broadcast and local. Channel
 * allocation and window handling are left to the VideoChannelManager and WindowHandler instances
 * it owns.
 */
package com.talletia.truemeet.refact.viewmodels;


import io.reactivex.android.schedulers.AndroidSchedulers;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeetingPageViewModel extends ViewModel implements IMeetingPage {

    /**
     * The trailing ", " makes each log line read as the class name, then the method name, then the
     * details.
     */
    private static final String TAG = "MeetingPageViewModel, ";
    private int currentPage;
    MutableLiveData<ConferenceEvent<?>> eventMutableLiveData = new MutableLiveData<>();
    /**
     * Duplicates are allowed, and removePauseVideoList removes only the first match, so a name
     * added twice is still listed after one removal.
     */
    private List<String> pauseVideoList = new ArrayList<>();
    private boolean isPauseVideo;
    private boolean isShowPauseVideo;
    /**
     * In the initial layout the small window shows the local source and the big one the broadcast;
     * MeetingScreenSourceInfo.exChanged can swap the two.
     */
    private MeetingScreenSourceInfo smallWindowInfo = new MeetingScreenSourceInfo().setType(VideoSource.TYPE_LOCAL);
    private MeetingScreenSourceInfo bigWindowInfo = new MeetingScreenSourceInfo().setType(VideoSource.TYPE_BROADCAST);
    private VideoChannelManager videoChannelManager = new VideoChannelManager();
    private WindowHandler windowHandler = new WindowHandler();

    /**
     * The event is handed to the main thread and posted to EventBus from the scheduled task, not
     * from the caller.
     */
    private void dispatchEvent(final ConferenceEvent<?> type) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            EventBus.getDefault().post(type);
        });
    }

    private void onCancelStreamTiming(int pageIndex) {

        dispatchEvent(ConferenceEvent.getOnCancelStreamEvent(pageIndex));
    }

    private void onRequestStreamTiming(int pageIndex) {

        dispatchEvent(ConferenceEvent.getOnRequestStreamEvent(pageIndex));
    }

    public void addPauseVideoList(String showingName) {
        pauseVideoList.add(showingName);
    }

    public int getAvailableChannel() {
        return videoChannelManager.getAvaliableChannel();
    }

    public MeetingScreenSourceInfo getBigWindowInfo() {
        return bigWindowInfo;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public MutableLiveData<ConferenceEvent<?>> getEventMutableLiveData() {
        return eventMutableLiveData;
    }

    public List<String> getPauseVideoList() {
        return pauseVideoList;
    }

    public MeetingScreenSourceInfo getSmallWindowInfo() {
        return smallWindowInfo;
    }

    public WindowHandler getWindowHandler() {
        return windowHandler;
    }

    public boolean isPauseVideo() {
        return isPauseVideo;
    }

    public boolean isShowPauseVideo() {
        return isShowPauseVideo;
    }

    @Override
    public void onAudioToVideo() {

        dispatchEvent(ConferenceEvent.getOnAudioToVideoEvent());
    }

    @Override
    public void onCameraEnableChanged(boolean enable) {
        dispatchEvent(ConferenceEvent.getCameraEnableChangeEvent(enable));
    }

    @Override
    public void onConfigurationChanged(int orientation, int rotation) {
        dispatchEvent(ConferenceEvent.getScreenOrientationChangeEvent(new OrientationInfo(orientation, rotation)));
    }

    @Override
    public void onReceivingSecondary(boolean open) {
        dispatchEvent(ConferenceEvent.getOnReceivingSecondaryEvent(open));
    }

    @Override
    public void onRequestBigSubscribe(ConferenceStreamInfo streamInfo) {
        dispatchEvent(ConferenceEvent.getRequestBigSubscribeEvent(streamInfo));
    }

    @Override
    public void onRequestLeaveMeeting() {
        dispatchEvent(ConferenceEvent.getRequestLeaveEvent(true));
    }

    @Override
    public void onSelectedPageChanged(int pageNo) {
        // The page is stored first, then a cancel event and a request event for the same new page
        // are queued on the main thread in that order.
        this.currentPage = pageNo;
        onCancelStreamTiming(currentPage);
        onRequestStreamTiming(currentPage);
    }

    @Override
    public void onSendingSecondary(boolean open) {
    }

    @Override
    public void onSmallWindowVisibilityChanged(boolean visible) {
        dispatchEvent(ConferenceEvent.getConferenceLocalPicEvent(visible));
    }

    @Override
    public void onVideoToAudio() {

        dispatchEvent(ConferenceEvent.getOnVideoToAudioEvent());
    }

    public void recoverChannel(int channel) {
        videoChannelManager.recoverChannel(channel);
    }

    public void removePauseVideoList(String showingName) {
        pauseVideoList.remove(showingName);
    }

    @Override
    public void setCameraSurface(SurfaceView surface) {
        dispatchEvent(ConferenceEvent.getRequestSetSurfaceEvent(surface));
    }

    @Override
    public void setCameraSurfaceTexture(TextureView textureView) {
        dispatchEvent(ConferenceEvent.getRequestSetSurfaceEvent(textureView));
    }

    public void setPauseVideo(boolean pauseVideo) {
        isPauseVideo = pauseVideo;
    }

    public void setShowPauseVideo(boolean showPauseVideo) {
        isShowPauseVideo = showPauseVideo;
    }

    @Override
    public void svcRequestConferenceScreen(boolean isRequestScreen) {
        // Runs on the caller's thread, unlike the event-based callbacks above.
        LoggerNative.info(TAG + "svcRequestConferenceScreen, request = " + isRequestScreen);
        ConferenceAgentNative.svcRequestConferenceScreen(isRequestScreen);
    }

    @Override
    public void svcRequestSecondary(boolean isRequestSecondary) {
        LoggerNative.info(TAG + "svcRequestSecondary, request = " + isRequestSecondary);
        // Both branches pass 1 as the first argument; only the second argument follows the flag, 1
        // when requesting and 0 when not.
        if (isRequestSecondary) {
            MediaControlAgentNative.setVideoChannelDirection(1, 1);
        } else {
            MediaControlAgentNative.setVideoChannelDirection(1, 0);
        }
    }

    @Override
    public void svcRequestSubscribeScreen(List<ConferenceStreamInfo> streamInfoList, int streamCount, boolean isLayoutAutoScreen) {

        // streamInfoList must not be null, because it is iterated for logging before the native
        // call; the entries are joined with no separator.
        StringBuilder streamInfoString = new StringBuilder();
        for (ConferenceStreamInfo confStream : streamInfoList) {
            streamInfoString.append(confStream.toString());
        }
        // isLayoutAutoScreen chooses between "Request " and "Cancel " in the log and is passed
        // unchanged to the native call along with streamCount.
        LoggerNative.info(TAG + "svcRequestSubscribeScreen, "
                + (isLayoutAutoScreen ? "Request " : "Cancel ")
                + "StreamInfoString = " + streamInfoString);

        ConferenceAgentNative.svcRequestSubscribeScreen(streamInfoList, streamCount, isLayoutAutoScreen);
    }

    @Override
    public void svcSubscribeStream(List<ConferenceStreamInfo> streamInfoList, int streamCount) {

        // Each entry is logged on its own line with its addOrDel value; streamCount goes to the
        // native call without being checked against the list size.
        StringBuilder streamInfoString = new StringBuilder();
        for (ConferenceStreamInfo confStream : streamInfoList) {
            streamInfoString.append(confStream.toString());
            streamInfoString.append("(addOrDel = "+confStream.getaddOrDel()+")\n");
        }
        LoggerNative.info(TAG + "svcRequestSubscribeScreen, "
                + "StreamInfoString = \n" + streamInfoString);

        ConferenceAgentNative.svcSubscribeStream(streamInfoList, streamCount);

    }
}
