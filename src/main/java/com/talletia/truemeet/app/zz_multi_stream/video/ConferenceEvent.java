/*
 * Carries one conference UI event as an integer id plus a typed payload, both fixed at
 * construction. The constructor is private, so events are made only through the static factories,
 * each pairing an id constant with the payload type it expects. Receivers read getEventId, branch
 * on it and cast getData to match. Payloads are stored as given, with no copying and no null
 * checks.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.IntDef;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.refact.viewmodels.OrientationInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.LoudestTerminalInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ConferenceEvent<T> {

	@IntDef({EVENT_ORIENTATION_ENABLE,EVENT_ORIENTATION_CHANGED,EVENT_SELECTED_PAGE_CHANGED,EVENT_CONFERENCE_STATUS_CHANGED,EVENT_CONFERENCE_CHAIR_CHANGED
			,EVENT_CONFERENCE_SCREEN_INFO_CHANGED,EVENT_CONFERENCE_MEMBER_REFRESH
			,EVENT_CONFERENCE_TO_AUDIO,EVENT_CONFERENCE_LOUDEST_TERMINAL_CHANGED,EVENT_CONFERENCE_CONTROL_TYPE_CHANGED
			, EVENT_CLOSE_OR_OPEN_LOCAL_PIC,EVENT_SINGLE_TO_MULTI,EVENT_CONFERENCE_LOUDEST_USER_LIST_CHANGE, EVENT_POINT_BOARD_STATUS_CHANGE
			, EVENT_RECEIVE_SECONDARY_STOP, EVENT_SCREEN_ORIENTATION_CHANGED, EVENT_REQUEST_SET_CAMERA_SURFACE, EVENT_CAMERA_ENABLE_CHANGED
			, EVENT_REQUEST_LEAVE_MEETING, EVENT_REQUEST_BIG_SUBSCRIBE, EVENT_ON_CANCEL_STREAM_TIMING, EVENT_ON_REQUEST_STREAM_TIMING
	,EVENT_ON_RECEIVING_SECONDARY, EVENT_ON_AUDIO_TO_VIDEO, EVENT_ON_MEETING_END_REMINDING, EVENT_ON_PROLONG_MEETING})
	@Retention(RetentionPolicy.SOURCE)
	@interface EventId {}

	/**
	 * Receivers tell events apart only by these numbers, so each id must stay distinct.
	 */
	public static final int EVENT_ORIENTATION_ENABLE = 1;
	public static final int EVENT_ORIENTATION_CHANGED = 2;
	public static final int EVENT_SELECTED_PAGE_CHANGED = 3;
	public static final int EVENT_CONFERENCE_STATUS_CHANGED = 4;
	public static final int EVENT_CONFERENCE_CHAIR_CHANGED = 5;
	public static final int EVENT_CONFERENCE_SCREEN_INFO_CHANGED = 6;
	public static final int EVENT_CONFERENCE_MEMBER_REFRESH = 7;
	public static final int EVENT_CONFERENCE_LOUDEST_TERMINAL_CHANGED = 10;
	public static final int EVENT_CONFERENCE_CONTROL_TYPE_CHANGED = 11;
	/**
	 * Shared by getToAudioEvent, with an Integer payload, and getOnVideoToAudioEvent, with Boolean
	 * true, so a receiver must check the payload type before casting.
	 */
	public static final int EVENT_CONFERENCE_TO_AUDIO = 12;
	public static final int EVENT_CONFERENCE_HIDE_WIDGET = 13;

	public static final int  EVENT_CLOSE_OR_OPEN_LOCAL_PIC = 14;
	public static final int EVENT_SINGLE_TO_MULTI = 15;
	public static final int EVENT_NETWORK_CHANGE_RE_JOIN_MEET = 16;//网络切换重新入会
	public static final int EVENT_CONFERENCE_LOUDEST_USER_LIST_CHANGE = 17;//最新说话人列表发送变化
	public static final int EVENT_POINT_BOARD_STATUS_CHANGE = 18;

	public static final int EVENT_RECEIVE_SECONDARY_STOP = 19;
	public static final int EVENT_SCREEN_ORIENTATION_CHANGED = 20;

	/**
	 * Produced by both getRequestSetSurfaceEvent overloads, so the payload is either a SurfaceView
	 * or a TextureView.
	 */
	public static final int EVENT_REQUEST_SET_CAMERA_SURFACE = 21;
	public static final int EVENT_CAMERA_ENABLE_CHANGED = 22;
	public static final int EVENT_REQUEST_LEAVE_MEETING = 23;
	public static final int EVENT_REQUEST_BIG_SUBSCRIBE = 24;

	public static final int EVENT_ON_CANCEL_STREAM_TIMING = 25;
	public static final int EVENT_ON_REQUEST_STREAM_TIMING = 26;
	public static final int EVENT_ON_RECEIVING_SECONDARY = 27;

	public static final int EVENT_ON_AUDIO_TO_VIDEO = 28;

	public static final int EVENT_ON_MEETING_END_REMINDING = 29;
	public static final int EVENT_ON_PROLONG_MEETING = 30;

	/**
	 * Lint restricts it to the listed ids, and being final it never changes after the event is
	 * built.
	 */
	@EventId
	private final int eventId;
	private final T data;
	private ConferenceEvent(@EventId int eventId, T data) {
		this.data = data;
		this.eventId = eventId;
	}

	public static ConferenceEvent<OrientationInfo> getScreenOrientationChangeEvent(OrientationInfo info){
		return new ConferenceEvent<OrientationInfo>(EVENT_SCREEN_ORIENTATION_CHANGED, info);
	}

	public static ConferenceEvent<ScreenGrooveInfo> getConferenceOrientationChangedEvent(ScreenGrooveInfo groove) {
		return new ConferenceEvent<ScreenGrooveInfo>(EVENT_ORIENTATION_CHANGED, groove);
	}

	public static ConferenceEvent<ConferencePageChangeInfo> getConferencePageChangedEvent(ConferencePageChangeInfo patch) {
		return new ConferenceEvent<ConferencePageChangeInfo>(EVENT_SELECTED_PAGE_CHANGED, patch);
	}

	public static ConferenceEvent<ConferenceStatusInfo> getConferenceStatusChangedEvent(ConferenceStatusInfo status) {
		return new ConferenceEvent<ConferenceStatusInfo>(EVENT_CONFERENCE_STATUS_CHANGED, status);
	}

	public static ConferenceEvent<List<ConferenceStreamInfo>> getConferenceScreenChangedEvent(List<ConferenceStreamInfo> streamInfos) {
		return new ConferenceEvent<List<ConferenceStreamInfo>>(EVENT_CONFERENCE_SCREEN_INFO_CHANGED, streamInfos);
	}

	public static ConferenceEvent<ConferenceMemberInfo> getMemberRefreshEvent(ConferenceMemberInfo memberInfo) {
		return new ConferenceEvent<ConferenceMemberInfo>(EVENT_CONFERENCE_MEMBER_REFRESH, memberInfo);
	}

	public static ConferenceEvent<LoudestTerminalInfo> getLoudestTerminalChangedEvent(LoudestTerminalInfo loudestTerminalInfo) {
		return new ConferenceEvent<LoudestTerminalInfo>(EVENT_CONFERENCE_LOUDEST_TERMINAL_CHANGED, loudestTerminalInfo);
	}

	/**
	 * The primitive argument is autoboxed, so getData never returns null for this factory or for
	 * the other factories that take a primitive boolean.
	 */
	public static ConferenceEvent<Boolean> getConferenceControlTypeChangedEvent(boolean controlTypeChanged){
		return new ConferenceEvent<Boolean>(EVENT_CONFERENCE_CONTROL_TYPE_CHANGED, controlTypeChanged);
	}

	/**
	 * The Integer payload is passed through as given and may be null.
	 */
	public static ConferenceEvent<Integer> getToAudioEvent(Integer data){
		return new ConferenceEvent<Integer>(EVENT_CONFERENCE_TO_AUDIO, data);
	}

	/**
	 * The payload is always true, so only the id carries information.
	 */
	public static ConferenceEvent<Boolean> getOnVideoToAudioEvent(){
		return new ConferenceEvent<Boolean>(EVENT_CONFERENCE_TO_AUDIO, true);
	}

	public static ConferenceEvent<Boolean> getOnAudioToVideoEvent(){
		return new ConferenceEvent<Boolean>(EVENT_ON_AUDIO_TO_VIDEO, true);
	}

	public static ConferenceEvent<Integer> getHideWidgetEvent(Integer data) {
		return new ConferenceEvent<Integer>(EVENT_CONFERENCE_HIDE_WIDGET, data);
	}

	/**
	 * Logs each call before building the event; the open flag becomes the payload.
	 */
	public static ConferenceEvent<Boolean> getConferenceLocalPicEvent(boolean open) {
		LogMgr.w("MultipleConfActivity", "getConferenceLocalPicEvent");
		return new ConferenceEvent<Boolean>(EVENT_CLOSE_OR_OPEN_LOCAL_PIC, open);
	}

	public static ConferenceEvent<Boolean> getConferenceSingleToMultiEvent(boolean singleToMulti) {
		return new ConferenceEvent<Boolean>(EVENT_SINGLE_TO_MULTI, singleToMulti);
	}

	public static ConferenceEvent<Boolean> getReJoinMeetingEvent() {
		return new ConferenceEvent<Boolean>(EVENT_NETWORK_CHANGE_RE_JOIN_MEET, true);
	}

	/**
	 * The array is stored by reference, so later changes by the caller are visible to whoever
	 * handles the event.
	 */
	public static ConferenceEvent<int[]> getLoudestUserListChangeEvent(int[] loudestTerminalIndexs) {
		return new ConferenceEvent<int[]>(EVENT_CONFERENCE_LOUDEST_USER_LIST_CHANGE, loudestTerminalIndexs);
	}

	public static ConferenceEvent<Boolean> getPointBoardStatusChange(boolean onOrOff) {
		return new ConferenceEvent<Boolean>(EVENT_POINT_BOARD_STATUS_CHANGE, onOrOff);
	}

	public static ConferenceEvent<Boolean> getReceiveSecondaryStopEvent(boolean stop) {
		return new ConferenceEvent<Boolean>(EVENT_RECEIVE_SECONDARY_STOP, stop);
	}

	/**
	 * Overloads are chosen at compile time by argument type; because both give the same id,
	 * receivers must check the payload class.
	 */
	public static ConferenceEvent<SurfaceView> getRequestSetSurfaceEvent(SurfaceView surfaceView) {
		return new ConferenceEvent<SurfaceView>(EVENT_REQUEST_SET_CAMERA_SURFACE, surfaceView);
	}

	public static ConferenceEvent<TextureView> getRequestSetSurfaceEvent(TextureView textureView) {
		return new ConferenceEvent<TextureView>(EVENT_REQUEST_SET_CAMERA_SURFACE, textureView);
	}

	/**
	 * Takes a boxed Boolean, so unlike the primitive factories its payload may be null.
	 */
	public static ConferenceEvent<Boolean> getCameraEnableChangeEvent(Boolean enable) {
		return new ConferenceEvent<Boolean>(EVENT_CAMERA_ENABLE_CHANGED, enable);
	}

	public static ConferenceEvent<Boolean> getRequestLeaveEvent(boolean needLeave){
		return new ConferenceEvent<>(EVENT_REQUEST_LEAVE_MEETING, needLeave);
	}

	public static ConferenceEvent<ConferenceStreamInfo> getRequestBigSubscribeEvent(ConferenceStreamInfo streamInfo) {
		return new ConferenceEvent<ConferenceStreamInfo>(EVENT_REQUEST_BIG_SUBSCRIBE, streamInfo);
	}

	/**
	 * The stream id is autoboxed to Integer; the request and cancel factories differ only in their
	 * event id.
	 */
	public static ConferenceEvent<Integer> getOnRequestStreamEvent(int streamId) {
		return new ConferenceEvent<>(EVENT_ON_REQUEST_STREAM_TIMING, streamId);
	}

	public static ConferenceEvent<Integer> getOnCancelStreamEvent(int streamId) {
		return new ConferenceEvent<>(EVENT_ON_CANCEL_STREAM_TIMING, streamId);
	}

	public static ConferenceEvent<Boolean> getOnReceivingSecondaryEvent(boolean add) {
		return new ConferenceEvent<>(EVENT_ON_RECEIVING_SECONDARY, add);
	}

	/**
	 * The message string is carried unchanged; the prolong factory below has the same payload
	 * shape.
	 */
	public static ConferenceEvent<String> getOnMeetingEndReminding(String msg) {
		return new ConferenceEvent<>(EVENT_ON_MEETING_END_REMINDING, msg);
	}

	public static ConferenceEvent<String> getOnProlongMeeting(String msg) {
		return new ConferenceEvent<>(EVENT_ON_PROLONG_MEETING, msg);
	}

	/**
	 * The generic type is erased, so code that holds only a ConferenceEvent<?> must cast, relying
	 * on the id–type pairing made by the factories.
	 */
	public T getData() {
		return data;
	}

	public int getEventId() {
		return eventId;
	}
}
