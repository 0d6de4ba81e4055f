package com.talletia.ucsp.vtcoresdk.jni.media;

/**
 * Returned by MediaControlAgentNative.getMediaCaps; the native side builds it.
 */
public class AudioCapabilty {
}
