/*
 * Drives the shared CameraGrabber for a local preview on camera 1 and turns a display rotation
 * into the preview rotation the camera needs. The constructor computes that rotation and resets
 * the grabber: it cancels the timers, stops and closes the camera and sets the default camera to
 * 1. start opens the camera at 1280x720 and 30 fps, applies the stored rotation and starts
 * capture, either at once or after 500 ms on the main thread. stop cancels a pending delayed start
 * and closes the camera. setCameraRotation works before or after start: the value is stored for
 * start and pushed live only while the camera is started.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.util.concurrent.TimeUnit;

public class PreviewCameraWorker implements ICameraWorker {

    private static final String TAG = "PreviewCameraWorker, ";
    private int mCameraRotation;
    private CameraGrabber mCameraInstance;
    private SurfaceHolder mSurfaceHolder;
    private Disposable mCameraStartTask;
    /**
     * Set only once the start runnable has run, so it stays false during the 500 ms delay.
     */
    private boolean mIsCameraStarted;
    private int additionalRotation;


    public PreviewCameraWorker(final int rotation){
        mCameraRotation = getCameraOri(rotation);

        mCameraInstance = CameraGrabber.shareInstance(UCSClientApplication.getContext().getApplicationContext());
        init();
    }

    private int getCameraOri(int rotation){

        // Uses quarter turns times 90 as a fallback. The switch sets the same degrees for the four
        // Surface rotation constants.
        int parentOrientation = rotation * 90;
        switch (rotation) {
            case Surface.ROTATION_0:
                parentOrientation = 0;
                break;
            case Surface.ROTATION_90:
                parentOrientation = 90;
                break;
            case Surface.ROTATION_180:
                parentOrientation = 180;
                break;
            case Surface.ROTATION_270:
                parentOrientation = 270;
                break;
        }
        // Integer division snaps the extra rotation down to a whole multiple of 90, so 135 adds
        // 90.
        parentOrientation += additionalRotation / 90 * 90;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        try {
            // Reads the facing and sensor mounting angle of camera 1. If this throws, cameraInfo
            // keeps its default field values.
            android.hardware.Camera.getCameraInfo(1, cameraInfo);
        } catch (Exception e) {
            LoggerNative.info("CameraWorker, Camera.getCameraInfo : " + e.getMessage());
        }
        int degrees = 0;
        if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, the sensor and display angles are added and then mirrored. For
            // example, sensor 270 with display 0 gives 270 and then 90, while sensor 270 with
            // display 90 gives 0.
            degrees = (cameraInfo.orientation + parentOrientation) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            // Other cameras subtract the display angle, adding 360 to stay non-negative. For
            // example, sensor 90 with display 270 gives 180.
            degrees = (cameraInfo.orientation - parentOrientation + 360) % 360;
        }

        return degrees;
    }

    private void init(){
        CameraGrabber.cancelTimer();
        CameraGrabber.cancelSecTimer();
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        CameraGrabber.setDefaultCameraNumber(1);
    }

    @Override
    public SurfaceHolder getSurfaceHolder(){
        return mSurfaceHolder;
    }

    @Override
    public boolean isCameraStarted(){
        return mIsCameraStarted;
    }

    @Override
    public void setCameraRotation(int rotation){
        mCameraRotation = getCameraOri(rotation);

        LoggerNative.info(TAG + "setCameraRotation rotation = " + mCameraRotation + ", mIsCameraStarted = " + mIsCameraStarted);
        // When the camera is not started, the value only stays in mCameraRotation, and start
        // applies it later.
        if(mIsCameraStarted){
            CameraGrabber.setPriviewRotation(mCameraRotation);
        }
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void setSurface(SurfaceHolder holder) {

        if(mCameraInstance != null){
            LogMgr.w(TAG, "setSurface holder = " + holder);
            mCameraInstance.setSurfaceHolder(holder);
        }
        // The holder is kept even when there is no grabber instance, so getSurfaceHolder still
        // returns it.
        this.mSurfaceHolder = holder;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {

        if(mCameraInstance != null){
            LogMgr.w(TAG, "setSurfaceTexture surfaceTexture = " + surfaceTexture);
            mCameraInstance.setSurfaceTexture(surfaceTexture);
        }

    }

    @Override
    public void start(boolean isDelay) {

        Runnable startCamera = new Runnable() {
            @Override
            public void run() {
                LoggerNative.info(TAG + "startCamera start, mCameraRotation = " + mCameraRotation);
                CameraGrabber.setGabberByMagicCamera(false);
                CameraGrabber.openCamera(1280, 720, 30);
                if(mCameraRotation != -1) {
                    CameraGrabber.setPriviewRotation(mCameraRotation);
                }
                int cameraId = 1;
                CameraGrabber.startCamera(cameraId);
                CameraGrabber.startTimer();
                LogMgr.w("CameraWorker", "startCamera, rotation = " + mCameraRotation);
                mIsCameraStarted = true;
                LoggerNative.info(TAG + "startCamera end");
            }
        };
        if(isDelay){
            // The Disposable is kept so that stop can cancel a start that has not run yet.
            mCameraStartTask = AndroidSchedulers.mainThread().scheduleDirect(startCamera, 500L, TimeUnit.MILLISECONDS);
        }else{
            startCamera.run();
        }

    }

    @Override
    public void stop() {
        LoggerNative.info(TAG + "stopCamera start");

        // Cancelling first prevents a delayed start from reopening the camera after this stop.
        if(mCameraStartTask != null && !mCameraStartTask.isDisposed()){
            mCameraStartTask.dispose();
        }

        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        mIsCameraStarted = false;
        LoggerNative.info(TAG + "stopCamera end");
    }


}
