/*
 * Mutable holder, with public fields and no logic, for in-meeting control state: traffic figures,
 * meeting time, mic, camera and secondary-stream flags, visibilities, a drawable id and a media
 * mode. Only conferenceNumber has an explicit default; the other fields take Java's null, 0 or
 * false.
 */
package com.talletia.truemeet.refact.bean;

public class MeetingControlStatus {
    public String conferenceNumber = "";
    public String sendSpeed;
    public String sendLost;
    public String receiveSpeed;
    public String receiveLost;
    public long meetingTime;
    public boolean micEnable;
    public boolean cameraEnable;
    public boolean sendingSecondary;
    public boolean receivingSecondary;
    public boolean screenMode;
    public boolean smallPicVisible;
    public int videoModeVisibility;
    public int audioModeVisibility;
    public int voiceDrawableId;
    public int mediaMode;
}
