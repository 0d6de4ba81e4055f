/*
 * Connects a camera worker to a preview target, either a SurfaceView's holder or a TextureView's
 * SurfaceTexture, and reports the camera's open or closed state to the native conference agent.
 * openCamera and closeCamera start or stop the worker and queue a delayed state report. setSurface
 * and setSurfaceTexture swap the view whose callbacks feed the worker, and those callbacks keep
 * the worker's target current as surfaces are created, become available or are destroyed.
 * mCurrentSurfaceTexture records which texture the worker holds. On ON_DESTROY the camera is
 * closed, both worker targets are cleared and the grabber timer started in the constructor is
 * cancelled.
 */
package com.talletia.truemeet.refact.viewmodels;


import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.truemeet.app.zz_multi_stream.video.ICameraWorker;
import com.talletia.truemeet.app.zz_multi_stream.video.PreviewCameraWorker;
import com.talletia.truemeet.app.zz_multi_stream.video.SimpleSurfaceCallback;
import com.talletia.truemeet.refact.fragment.meeting.SimpleSurfaceTextureListener;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.util.concurrent.TimeUnit;

public class PreviewCameraImpl implements LifecycleObserver, IMeetingCamera {

    private static final String TAG = "PreviewCameraImpl, ";

    private AppCompatActivity mActivity;

    private SurfaceView mCameraSurface;

    private TextureView mCameraSurfaceTexture;
    private SurfaceTexture mCurrentSurfaceTexture;

    private Disposable mReportTask;

    ICameraWorker mCameraWorker;

    /**
     * Starts the CameraGrabber timer, which stays running until onDestroy cancels it.
     */
    public PreviewCameraImpl(AppCompatActivity activity, PreviewCameraWorker cameraWorker) {
        mActivity = activity;
        mCameraWorker = cameraWorker;
        LoggerNative.info(TAG + "CameraGrabber.startTimer");
        CameraGrabber.startTimer();
    }

    /**
     * closeCamera runs first, so the worker is stopped and a closed report is queued before its
     * surface and texture are set to null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        LoggerNative.info(TAG + "onDestroy");
        closeCamera();
        mCameraWorker.setSurface(null);
        mCameraWorker.setSurfaceTexture(null);
        CameraGrabber.cancelTimer();
    }

    /**
     * Because only the latest task survives, quick toggles collapse into one report: openCamera
     * followed by closeCamera 30 ms later disposes the pending true report, and only false reaches
     * the agent at about 130 ms.
     */
    private void reportCameraState(boolean isOpen) {
        // Keeps at most one pending report. An earlier task whose isDisposed() is false gets
        // dispose() before being replaced, and the new one carries a 100 ms delay.
        if (mReportTask != null && !mReportTask.isDisposed()) {
            mReportTask.dispose();
        }
        mReportTask = Schedulers.io().scheduleDirect(() -> ConferenceAgentNative.NotifyParticipantCameraState(isOpen), 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void openCamera() {
        LoggerNative.info(TAG + "openCamera");
        reportCameraState(true);
        mCameraWorker.start(true);
    }

    @Override
    public void closeCamera() {
        LoggerNative.info(TAG + "closeCamera");
        reportCameraState(false);
        mCameraWorker.stop();
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void setCameraRotation(int rotation) {
        LoggerNative.info(TAG + "setCameraRotation, rotation = " + rotation);
        mCameraWorker.setCameraRotation(rotation);
    }

    /**
     * The view must be non-null, because hashCode is called on it in the log line before any
     * check.
     */
    @Override
    public void setSurface(SurfaceView surface) {
        LoggerNative.info(TAG + "setSurface surface = " + surface.hashCode());
        // Registering the same view again would add normalCallback to its holder a second time.
        if (mCameraSurface == surface)
            return;
        // Detaches from the previous view so that its surface events no longer push holders to the
        // worker.
        if (mCameraSurface != null)
            mCameraSurface.getHolder().removeCallback(normalCallback);
        mCameraSurface = surface;
        mCameraSurface.getHolder().addCallback(normalCallback);
        // The worker call runs on an io thread, and mCameraSurface is read when the task runs, so
        // a newer setSurface made before then passes the newer holder.
        Schedulers.io().scheduleDirect(() -> mCameraWorker.setSurface(mCameraSurface.getHolder()));
    }

    @Override
    public void setSurfaceTexture(TextureView surfaceTexture) {
        LoggerNative.info(TAG + "setSurfaceTexture surfaceTexture = " + (surfaceTexture == null ? "null" : surfaceTexture.hashCode()));
        // The early return needs the same view and an available texture; the same view without a
        // texture falls through, so the worker gets null and the listener is attached again.
        if (mCameraSurfaceTexture != null && mCameraSurfaceTexture.isAvailable() && mCameraSurfaceTexture == surfaceTexture)
            return;
        // Clears the listener only when it is this object's, leaving a listener set by other code
        // in place.
        if (mCameraSurfaceTexture != null && mCameraSurfaceTexture.getSurfaceTextureListener() == mCameraSurfaceTextureListener)
            mCameraSurfaceTexture.setSurfaceTextureListener(null);
        if (surfaceTexture != null) {
            LoggerNative.info(TAG + "setSurfaceTexture surfaceTexture.isAvailable() = " + surfaceTexture.isAvailable());
            // With no texture yet, the worker is given null, and onSurfaceTextureAvailable
            // supplies the texture once it exists.
            if (surfaceTexture.isAvailable()) {
                setCameraSurfaceTexture(surfaceTexture.getSurfaceTexture());
            } else {
                setCameraSurfaceTexture(null);
            }
            surfaceTexture.setSurfaceTextureListener(mCameraSurfaceTextureListener);
            mCameraSurfaceTexture = surfaceTexture;
        } else {
            mCameraSurfaceTexture = null;
            setCameraSurfaceTexture(null);
        }
    }

    // 没有SurfaceTexture的回调方法
    private SurfaceHolder.Callback normalCallback = new SimpleSurfaceCallback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info(TAG + "surfaceCreated");
            super.surfaceCreated(holder);
            // Each newly created surface is posted to the worker on an io thread, so a view whose
            // surface is recreated hands over its fresh holder.
            Schedulers.io().scheduleDirect(()->mCameraWorker.setSurface(holder));
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.surfaceChanged(holder, format, width, height);
            LoggerNative.info(TAG + "surfaceChanged, width = " + width + ", height = " + height);
        }

    };

    // 有SurfaceTexture的回调方法
    private SimpleSurfaceTextureListener mCameraSurfaceTextureListener = new SimpleSurfaceTextureListener() {
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LoggerNative.info(TAG + "onSurfaceTextureDestroyed");
            // Only the texture the worker currently holds is cleared; a destroy event for an older
            // texture leaves the current one alone.
            if (surface == mCurrentSurfaceTexture)
                setCameraSurfaceTexture(null);
            // Android's TextureView uses this return value to decide whether it releases the
            // SurfaceTexture itself.
            return super.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LoggerNative.info(TAG + "onSurfaceTextureSizeChanged, width = " + width + ", height = " + height);
            super.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LoggerNative.info(TAG + "onSurfaceTextureAvailable, width = " + width + ", height = " + height);
            super.onSurfaceTextureAvailable(surface, width, height);
            // Zero-sized textures are ignored; for example, 0 x 720 is not passed on, and the
            // worker keeps its previous texture.
            if (width > 0 && height > 0)
            setCameraSurfaceTexture(surface);
        }
    };

    /**
     * Holding the lock on this keeps the stored texture and the worker's texture changing
     * together, since onSurfaceTextureDestroyed compares against mCurrentSurfaceTexture.
     */
    private void setCameraSurfaceTexture(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            LoggerNative.info(TAG + "setCameraSurfaceTexture surfaceTexture = " + surfaceTexture);
            mCurrentSurfaceTexture = surfaceTexture;
            mCameraWorker.setSurfaceTexture(surfaceTexture);
        }
    }
}
