/*
 * Extends the SDK's stream info with the display state of one participant: nickname, mic state,
 * mute by the chair, media type, camera state, and a slot index with a changed flag. init fills
 * these from a ParticipantStatusBase. isAvailableVideoType combines media type and camera state.
 * cloneStreamInfo gives a plain base object carrying only user name, video type and order.
 */
package com.talletia.truemeet.refact.fragment.meeting;

import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

public class SubscribeStreamInfo extends ConferenceStreamInfo {
  /**
   * init never sets index and indexChanged; only callers set them, through their setters.
   */
  private int index;
  private boolean indexChanged;
  private String nickName;
  private boolean micEnable;
  private int mediaType;
  private int cameraState;
  private boolean  muteByChair;

  /**
   * Only the three base fields are copied, so the copy loses the nickname, mic, camera, media and
   * index state.
   */
  public ConferenceStreamInfo cloneStreamInfo() {
    ConferenceStreamInfo copy = new ConferenceStreamInfo();
    copy.setUserName(getUserName());
    copy.setVideoType(getVideoType());
    copy.setOrder(getOrder());
    return copy;
  }

  public int getIndex() {
    return index;
  }

  public String getNickName() {
    return nickName;
  }

  /**
   * A null participant leaves every field unchanged, and the mic counts as enabled only when its
   * state string is exactly "on", case included.
   */
  public void init(ParticipantStatusBase participant) {
    if (participant == null) {
      return;
    }
    setUserName(ConferenceBeanUtil.getCallNumber(participant.getTerminalNumber()));
    setNickName(ContactUtil.getDisplayTerminalName(participant));
    setMicEnable(participant.getMicState().equals("on"));
    setMuteByChair(participant.getParticipantIsMute());
    setMediaType(participant.getMediaType());
    setCameraState(participant.getCameraState());
  }

  /**
   * True only when mediaType is 2 and cameraState is 1; either check failing gives false.
   */
  public boolean isAvailableVideoType() {
    if (!isVideoType()) return false;
    if (!isCameraEnable()) return false;
    return true;
  }

  public boolean isCameraEnable() {
    return cameraState == 1;
  }

  public boolean isIndexChanged() {
    return indexChanged;
  }

  public boolean isMicEnable() {
    return micEnable;
  }

  public boolean isMuteByChair() {
    return muteByChair;
  }

  public boolean isVideoType() {
    return mediaType == 2;
  }

  public void setCameraState(int cameraState) {
    this.cameraState = cameraState;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setIndexChanged(boolean indexChanged) {
    this.indexChanged = indexChanged;
  }

  public void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  public void setMicEnable(boolean micEnable) {
    this.micEnable = micEnable;
  }

  public void setMuteByChair(boolean muteByChair) {
    this.muteByChair = muteByChair;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }
}
