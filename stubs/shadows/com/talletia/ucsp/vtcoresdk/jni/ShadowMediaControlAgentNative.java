// Stands in for the native SDK's media control (the MediaControlAgentNative natives of
// libVTCoreSDK_JNI): the switches are kept in StandInEngine (the media settings also in the
// app's directory); no media moves.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaControlAgentNative.class)
public class ShadowMediaControlAgentNative {

    /** 0 then onSecondaryVideoApplyResult(id, 0); 1 audio call, 2 already applied, 3 no call. */
    @Implementation
    protected static int applyDBFlowVideo() {
        return StandInEngine.applySecondary();
    }

    @Implementation
    protected static boolean releaseDBFlowVideo() {
        return StandInEngine.releaseSecondary();
    }

    /** Called as (1 = secondary channel, 2 send / 1 receive / 0 stop). */
    @Implementation
    protected static void setVideoChannelDirection(int nMediaType, int nChannelNum) {
        StandInEngine.put("channelDirection." + nMediaType, nChannelNum);
    }

    /** The channel of a media type: main video 0, secondary 1. */
    @Implementation
    protected static int getVideoChannelId(int nMediaType) {
        return nMediaType;
    }

    @Implementation
    protected static void sendVCURequest() {
        StandInEngine.put("vcuRequests", StandInEngine.intSetting("vcuRequests") + 1);
    }

    @Implementation
    protected static void setMicEnabled(boolean microPhoneEnabled) {
        StandInEngine.setMicEnabled(microPhoneEnabled);
    }

    @Implementation
    protected static void setSpeakerEnabled(boolean speakerEnabled) {
        StandInEngine.put("speaker", speakerEnabled);
    }

    /** Called as (1, bandwidth in kbit/s); getCallBandWidth gives the bandwidth back. */
    @Implementation
    protected static void setCallBandWidth(int maxUpBandwidth, int maxDownBandwidth) {
        StandInEngine.keep("callBandWidth", maxDownBandwidth);
    }

    @Implementation
    protected static int getCallBandWidth() {
        return StandInEngine.intSetting("callBandWidth");
    }

    @Implementation
    protected static void highDefinitionSwitch(boolean enable) {
        StandInEngine.keep("highDefinition", enable);
    }

    @Implementation
    protected static void setConfigSrtp(boolean bEnable) {
        StandInEngine.keep("srtp", bEnable);
    }

    @Implementation
    protected static void setEnableAINR(boolean bEnable) {
        StandInEngine.keep("ainr", bEnable);
    }

    @Implementation
    protected static void setEnablePCM(boolean enable) {
        StandInEngine.put("pcmDump", enable);
    }

    @Implementation
    protected static void setMediaOpenCloseVideoDataSave(int mediaType, boolean back) {
        StandInEngine.put("videoDump." + mediaType, back);
    }

    @Implementation
    protected static void setIsTerninalNameOverlay(int access, boolean bIsVideoChannel) {
        StandInEngine.put("nameOverlay." + access, bIsVideoChannel);
    }

    @Implementation
    protected static void setSubTitle(String content, int hasRollingCaption, int rollingBarrage) {
        StandInEngine.put("subTitle", content);
    }

    @Implementation
    protected static void setOnCallTone(String sound) {
        StandInEngine.put("callToneDir", sound);
    }
}
