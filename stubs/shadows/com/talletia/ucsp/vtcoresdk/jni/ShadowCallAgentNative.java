// Stands in for the native SDK's calls (the CallAgentNative natives of libVTCoreSDK_JNI): joining
// and leaving the stand-in engine's meetings and calling its people (two-party calls); the statuses
// come back through EventCenterNotifier.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CallAgentNative.class)
public class ShadowCallAgentNative {

    /** Called as (media type 0 audio / 1 video, meeting or person's number, password). */
    @Implementation
    protected static void createCall(int callType, String strNumber, String callback) {
        StandInEngine.join(callType, strNumber, callback, null, true);
    }

    /** Called as (number, protocol, media type, visitor's name, password, members, subject). */
    @Implementation
    protected static void createCallForVisitor(String strNumber, int callType, int forward, String callback,
                                               String strHPurpose, String strHGroup, String strHCategory) {
        StandInEngine.join(forward, strNumber, strHPurpose, callback, true);
    }

    /** Taking the call of a meeting that calls this client joins it (no password asked of the called). */
    @Implementation
    protected static void acceptCall(String strCallId, int callType) {
        StandInEngine.join(callType, strCallId, "", null, false);
    }

    @Implementation
    protected static void rejectCall(String strCallId) {
        LoggerNative.info("StandInEngine, rejectCall: " + strCallId);
    }

    @Implementation
    protected static void hangupCall(String strCallId) {
        StandInEngine.hangup(strCallId);
    }

    @Implementation
    protected static void hangupAllCall() {
        StandInEngine.hangupAll();
    }

    @Implementation
    protected static void peerToConferenceHangupCall() {
        StandInEngine.hangupAll();
    }

    /** Meetings joined afterwards report conference type 1 (multi-stream) while enabled. */
    @Implementation
    protected static void enableMultiStream(boolean mediaEnabled) {
        StandInEngine.setMultiStream(mediaEnabled);
    }

    @Implementation
    protected static void video2Audio() {
        StandInEngine.changeMedia(1);
    }

    @Implementation
    protected static void convertAudioToVideo() {
        StandInEngine.changeMedia(0);
    }

    @Implementation
    protected static void reportStatistic(int type) {
        StandInEngine.reportStatistic(type);
    }
}
