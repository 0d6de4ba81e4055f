package com.talletia.truemeet.app.zz_multi_stream.video;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Camera capture contract. Output goes to either a SurfaceHolder or a SurfaceTexture, and start
 * can be delayed.
 */
public interface ICameraWorker {

    void setSurface(SurfaceHolder surfaceHolder);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceHolder getSurfaceHolder();

    void setCameraRotation(int cameraRotation);

    void start(boolean delay);

    void stop();

    void switchCamera();

    boolean isCameraStarted();
}
