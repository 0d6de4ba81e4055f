/*
 * Camera control contract: open, close, rotate and switch the camera, and bind its preview to
 * either a SurfaceView or a TextureView.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.view.SurfaceView;
import android.view.TextureView;

/**
 * @description: 会议摄像头
 */
public interface IMeetingCamera {

    void closeCamera();

    void openCamera();

    void setCameraRotation(int rotation);

    void setSurface(SurfaceView surface);

    void setSurfaceTexture(TextureView surfaceTexture);

    void switchCamera();
}
