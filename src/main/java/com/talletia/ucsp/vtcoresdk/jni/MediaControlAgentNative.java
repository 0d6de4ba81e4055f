/*
 * Declares static native entry points into the media layer. They cover encoder parameters, audio
 * device connection, microphone and speaker switches, bandwidth limits, capability sets, channel
 * direction, overlays and video refresh requests. No method has a Java body, so each call goes
 * straight to native code. Any call throws UnsatisfiedLinkError if the native library has not been
 * loaded.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.media.AudioCapabilty;

public class MediaControlAgentNative {
    public static native void updateEncodeInfo(final int width, final int height, final int videoFps, final int videoBR, final int appEncodeResolution);

    public static native int applyDBFlowVideo();


    public static native boolean releaseDBFlowVideo();

    public static native void setEnablePCM(boolean enable);

    public static native void bPauseDecode(int channel);

    public static native void setIsTerninalNameOverlay(int access, boolean bIsVideoChannel);

    public static native void connectAudioDevice();

    public static native void disconnectAudioDevice();

    public static native int getCallBandWidth();

    public static native void highDefinitionSwitch(boolean enable);

    public static native void setMicEnabled(boolean microPhoneEnabled);

    public static native void setSpeakerEnabled(boolean speakerEnabled);

    /**
     * Takes two ints, where setMicEnabled and setSpeakerEnabled take booleans.
     */
    public static native void ctrlVoiceStatus(int microPhoneEnabled, int speakerEnabled);

    public static native void setCallBandWidth(int maxUpBandwidth, int maxDownBandwidth);

    public static native void setUiMaxLSR(int UiMaxLSR);

    public static native int getVideoChannelId(int nMediaType);

    public static native void setSupportHD(int level);

    public static native void setConfigSrtp(boolean bEnable);

    public static native void setEnableAINR(boolean bEnable);

    public static native void setOnCallTone(String sound);

    public static native void setCameraCapabilitySet();

    /**
     * Besides the int array of capabilities, this passes the largest resolution and frame rate as
     * separate ints.
     */
    public static native void setVideoCapabilitySet(int[] videoCaps, int maxRes, int maxFps);

    public static native void setAudioCapabilitySet();

    /**
     * Returns an AudioCapabilty object produced by native code for the given media type.
     */
    public static native AudioCapabilty getMediaCaps(int mediaType);
    public static native void setMediaOpenCloseVideoDataSave(int mediaType, boolean back);

    public static native void setVideoChannelDirection(int nMediaType, int nChannelNum);

    public static native void setVoicesymbolInfo(String szFileName, int percent, int bRepeat);

    public static native void setSubTitle(String content,int hasRollingCaption, int rollingBarrage);

    public static native void sendVCURequest();
    public static native void sendVideoVCU(int mediaType);
}
