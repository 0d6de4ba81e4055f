/*
 * Callbacks through which the renderer reports state values and playback start.
 */
package com.talletia.truemeet.android.uilib.view.yuv;

public interface IYuvFrameRendererListener {
    void onReceiveState(int zoomState);
    void onPlayStart();
}
