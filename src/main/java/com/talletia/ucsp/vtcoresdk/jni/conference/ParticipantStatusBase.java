/*
 * Holds one conference participant's state as plain mutable fields: the mute, chair and broadcast
 * flags, ID strings, names, and integer codes for status, conference type, stream, rate, media and
 * camera. It extends TerminalInfoBase but declares its own terminalName, terminalNumber and rate
 * fields, and its getters and setters for these override the parent's. So every read and write
 * through this type uses the subclass copies, and the parent's fields stay at null and 0. The
 * class has no logic beyond storing and returning values.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class ParticipantStatusBase extends TerminalInfoBase {
	
	// default values
	private boolean participantIsMute=false;//true:静音，false:非静音
	private boolean participantIsChair=false;//true:主席，false:非主席
	private boolean participantIsBrocast=false;//true:正在使用广播功能，false:未使用广播
	
	/**
	 * Until a setter or the full constructor runs, a no-arg instance reports empty strings and -1
	 * for these fields.
	 */
	private String participantId = "";	//参加者ID;
	private int participantStatus = -1;  //参加者状态	
	private int confType = -1;   //加入会议的类型	
	private int streamType = -1;  //码流类型
	private int rate = -1;	   //速率;
	private String terminalName ="";  	//参加者名称;
	private String terminalNiNanem = ""; //用户呢称
	private String terminalNumber = ""; // 用户号码
	private String terminalEnglishName = ""; //用户英文名
	private int mediaType = -1;  //会议媒体类型 视频or语音
	private int cameraState = -1; //终端摄像头状态 
	/**
	 * These two fields have no initializer, so a no-arg instance reports 0 for audioLostRate and
	 * null for micState, not the -1 and "" used by the fields above.
	 */
	private int audioLostRate;//音频丢包率
	private String micState;//音频队列

	public ParticipantStatusBase() { }
	
	/**
	 * The parameter order is not the field order: mediaType, cameraState and streamtype come
	 * before isBrocast near the end. Positional callers must follow this order. Each argument is
	 * stored as given with no null or range check, and the implicit super() leaves the parent's
	 * fields unset.
	 */
	public ParticipantStatusBase(boolean isMute, String participantId,
					int participantStatus, int rate,
					String terminalName, String terminalEnglishName,
					String terminalNumber,String terminalNiNanem, boolean isChair,int confType,
					 int mediaType,int cameraState,int streamtype,boolean isBrocast,int audioLostRate,String micState) {
		this.participantIsMute = isMute;
		this.participantId = participantId;
		this.participantStatus = participantStatus;
		this.rate = rate;
		this.terminalName = terminalName;
		this.terminalEnglishName = terminalEnglishName;		
		this.terminalNumber = terminalNumber;
		this.terminalNiNanem = terminalNiNanem;
		this.participantIsChair = isChair;
		this.confType = confType;
		this.streamType = streamtype;
		this.participantIsBrocast = isBrocast;
		this.audioLostRate = audioLostRate;
		this.micState = micState;
		this.mediaType = mediaType;
		this.cameraState = cameraState;
		}
	
	public int getAudioLostRate(){
		return audioLostRate;
	}
	
	public int getCameraState(){
		return cameraState;
	}
	
	public int getConfType(){
		return confType;
	}
	
	public int getMediaType(){
		return mediaType;
	}
	
	public String getMicState(){
		return micState;
	}
	
	public String getParticipantId() {
		return participantId;
	}
	
	public boolean getParticipantIsBrocast(){
		return participantIsBrocast;
	}
	
	public boolean getParticipantIsChair(){
		return participantIsChair;
	}
	
	public boolean getParticipantIsMute(){
		return participantIsMute;
	}
	
	public int getParticipantStatus(){
		return participantStatus;
	}
	
	/**
	 * This overrides the parent getter and returns the subclass field, as getTerminalName and
	 * getTerminalNumber below also do.
	 */
	public int getRate() {
		return rate;
	}
	
	public int getStreamType(){
		return streamType;
	}
	
	public String getTerminalEnglishName() {
		return terminalEnglishName;
	}
	public String getTerminalName() {
		return terminalName;
	}
	
	public String getTerminalNiNanem() {
		return terminalNiNanem;
	}
	
	public String getTerminalNumber() {
		return terminalNumber;
	}
	
	public void setAudioLostRate(int audioLostRate) {
		this.audioLostRate = audioLostRate;
	}
	
	public void setCameraState(int cameraState) {
		this.cameraState = cameraState;
	}
	
	public void setConfType(int confType) {
		this.confType = confType;
	}
	
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	
	public void setMicState(String micState) {
		this.micState = micState;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public void setParticipantIsBrocast(boolean participantIsBrocast) {
		this.participantIsBrocast = participantIsBrocast;
	}

	public void setParticipantIsChair(boolean participantIsChair) {
		this.participantIsChair = participantIsChair;
	}

	public void setParticipantIsMute(boolean participantIsMute) {
		this.participantIsMute = participantIsMute;
	}

	public void setParticipantStatus(int participantStatus) {
		this.participantStatus = participantStatus;
	}
	
	public void setRate(int rate) {
		this.rate = rate;
	}
	
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	
	public void setTerminalEnglishName(String terminalEnglishName) {
		// This is the only setter that turns null into "". The other string setters store null as
		// passed.
		this.terminalEnglishName = terminalEnglishName==null? "" : terminalEnglishName;
	}
	 
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName; 
	}

	public void setTerminalNiNanem(String terminalNiNanem) {
		this.terminalNiNanem = terminalNiNanem;
	}
	
	public void setTerminalNumber(String terminalNumber) {
		this.terminalNumber = terminalNumber;
	}
	
	
	
}
