/*
 * Bridges native conference notifications into ConferenceEvent objects posted on EventBus. The
 * constructor registers this object for six notifier callback types and with the shared
 * MeetingMemberTask, which it then starts. Each callback turns its data into an event and hands it
 * to dispatchEvent. onCleared undoes this: it detaches from the member task, stops it, releases it
 * for the current media type and unregisters all six notifier listeners. The latest
 * loudest-terminal info is also cached for direct reads.
 */
package com.talletia.truemeet.refact.viewmodels;


import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.ViewModel;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.LoudestTerminalInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.VoiceTerminalInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:对{@link EventCenterNotifier}的封装
 */
public class MeetingUcspViewModel extends ViewModel implements MeetingMemberTask.OnMemberListEventListener
        , EventCenterNotifier.ILoudestUserListListener
        , EventCenterNotifier.IQueryChairStatusListener
        , EventCenterNotifier.OnConferenceMessageListener
        , EventCenterNotifier.OnConferenceScreenInfoChangedListener
        , EventCenterNotifier.OnConferenceStatusChangedListener
        , EventCenterNotifier.OnLoudestTerminalChangedListener {
    private static final String TAG = "MeetingUcspViewModel, ";

    /**
     * Holds the last non-null info with a non-null list; it stays null until the first such
     * callback and is kept when later callbacks bring null.
     */
    private LoudestTerminalInfo mLoudestTerminal;

    public MeetingUcspViewModel() {
        EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceStatusChangedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.OnLoudestTerminalChangedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILoudestUserListListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceMessageListener.class, this);
        // Registration comes before start; onCleared removes the listener before stopping and
        // releasing the task.
        MeetingMemberTask.getInstance().addOnMemberListEventListener(this);
        MeetingMemberTask.getInstance().start();
    }

    @Override
    public void onNewMemberListNotify(ConferenceMemberInfo conferenceMemberInfo) {
        // Each member-list update becomes a refresh event carrying the full info.
        dispatchEvent(ConferenceEvent.getMemberRefreshEvent(conferenceMemberInfo));
    }

    /**
     * 会议状态变更
     *
     * @param conferenceStatusInfo：会议状态信息
     */
    @Override
    public void onConferenceStatusChanged(ConferenceStatusInfo conferenceStatusInfo) {
        // Logs "null" for a null status info but still dispatches an event built from it.
        LogMgr.w(TAG, "onConferenceStatusChanged : status = " + (conferenceStatusInfo == null ? "null" : conferenceStatusInfo.getStatus()));
        dispatchEvent(ConferenceEvent.getConferenceStatusChangedEvent(conferenceStatusInfo));
    }

    /**
     * 会议画面信息变更通知
     *
     * @param conferenceStreamInfoList:会议码流信息列表
     */
    @Override
    public void onConferenceScreenInfoChanged(List<ConferenceStreamInfo> conferenceStreamInfoList) {
        dispatchEvent(ConferenceEvent.getConferenceScreenChangedEvent(conferenceStreamInfoList));
    }

    @Override
    public synchronized void onLoudestTerminalChanged(LoudestTerminalInfo loudestTerminalInfo) {
        // A null info or list is ignored entirely: nothing is logged, cached or dispatched.
        if (loudestTerminalInfo != null && loudestTerminalInfo.getInfoList() != null) {
            for (int i = 0; i < loudestTerminalInfo.getInfoList().size(); i++) {
                VoiceTerminalInfo voiceTerminalInfo = loudestTerminalInfo.getInfoList().get(i);
                // Only the entry at index 0 is logged; the loop visits the others without effect.
                if (i == 0) {
                    LogMgr.w(TAG, "onLoudestTerminalChanged : index = " + i + ", name = " + voiceTerminalInfo.getTerminalName() + ",netLostRate = " + voiceTerminalInfo.getNetLostRate() + ",realLostRate = " + voiceTerminalInfo.getRealLostRate());
                }
            }
            mLoudestTerminal = loudestTerminalInfo;
            dispatchEvent(ConferenceEvent.getLoudestTerminalChangedEvent(loudestTerminalInfo));
        }
    }

    @Override
    public void onQueryChairStatus(int isChair) {
    }

    @Override
    public void onConferenceMessage(int messageTag, String message) {
        // Tag 0 maps to the meeting-end reminder; any other tag, including negatives, maps to the
        // prolong event.
        dispatchEvent(messageTag == 0 ? ConferenceEvent.getOnMeetingEndReminding(message) : ConferenceEvent.getOnProlongMeeting(message));
    }

    @Override
    public void onLoudestUserList(int userIndex0, int userIndex1, int userIndex2, int userIndex3) {
        // The four indices are passed in argument order as one array.
        dispatchEvent(ConferenceEvent.getLoudestUserListChangeEvent(new int[]{userIndex0, userIndex1, userIndex2, userIndex3}));
    }

    public void sendReJoinMeetEvent(){
        dispatchEvent(ConferenceEvent.getReJoinMeetingEvent());
    }

    /**
     * Returns the whole cached info object, not a name; it is null until a valid loudest-terminal
     * callback arrives.
     */
    public LoudestTerminalInfo getLoudestTerminalName(){
        return mLoudestTerminal;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        MeetingMemberTask.getInstance().removeOnMemberListEventListener(this);
        MeetingMemberTask.getInstance().stop();
        // The release uses the media type ConferenceManager reports at clear time.
        MeetingMemberTask.getInstance().release(ConferenceManager.getInstance().getMediaType());
        EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.OnLoudestTerminalChangedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceStatusChangedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoudestUserListListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceMessageListener.class, this);
    }

    /**
     * Posts through the main thread, so the notifier callback returns without waiting for EventBus
     * subscribers.
     */
    private void dispatchEvent(ConferenceEvent<?> event) {
        AndroidSchedulers.mainThread().scheduleDirect(()-> EventBus.getDefault().post(event));
    }
}
