/*
 * Declares static native entry points for placing, accepting, rejecting and hanging up calls,
 * switching between audio and video, and reporting statistics; no method here has a Java body.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class CallAgentNative {
	public static native void createCall(int callType, String strNumber, String callback);

	public static native void createCallForVisitor(String strNumber, int callType, int forward, String callback, String strHPurpose, String strHGroup, String strHCategory);

	/**
	 * The forward argument is a String here but an int in createCallForVisitor, so values cannot
	 * be passed between the two unchanged.
	 */
	public static native void createCallWithList(int callType, String strFile, String strUuids, String callback, String forward);

	public static native void acceptCall(String strCallId, int callType);

	public static native void rejectCall(String strCallId);

	public static native void hangupCall(String strCallId);

	public static native void enableMultiStream(boolean mediaEnabled);

	public static native void hangupAllCall();

	public static native void video2Audio();

	public static native void convertAudioToVideo();

	public static native void peerToConferenceHangupCall();

	public static native void reportStatistic(int type);

    public static native void secondDialIntNum(int dialMode);
}
