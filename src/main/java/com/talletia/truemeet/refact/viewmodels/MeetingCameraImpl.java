/*
 * Binds a camera worker to the activity lifecycle and to one preview target. The constructor
 * registers the lifecycle observer and starts the CameraGrabber timer. ON_DESTROY closes the
 * camera, detaches both surfaces and cancels that timer. The preview is either a SurfaceView,
 * whose holder is given to the worker on the IO scheduler and given again when the surface is
 * created, or a TextureView. For a TextureView the texture is bound when it is available, and a
 * listener tracks its later availability and destruction. Opening and closing also report the
 * camera state to the conference agent after a 100 ms delay.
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
import com.talletia.truemeet.app.zz_multi_stream.video.SimpleSurfaceCallback;
import com.talletia.truemeet.refact.fragment.meeting.SimpleSurfaceTextureListener;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.util.concurrent.TimeUnit;

public class MeetingCameraImpl implements LifecycleObserver, IMeetingCamera {
    private static final String TAG = "MeetingCameraImpl, ";
    ICameraWorker mCameraWorker;
    private AppCompatActivity mActivity;
    private SurfaceView mCameraSurface;
    private TextureView mCameraSurfaceTexture;
    /**
     * The texture last handed to the worker. A destroy callback clears the binding only when it
     * reports this texture, so a stale view being destroyed does not detach the current one.
     */
    private SurfaceTexture mCurrentSurfaceTexture;
    private Disposable mReportTask;
    /**
     * 相机SurfaceTexture监听器
     */
    private SimpleSurfaceTextureListener mCameraSurfaceTextureListener = new SimpleSurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LoggerNative.info(TAG + "onSurfaceTextureAvailable, " + "width = " + width + ", height = " + height);
            super.onSurfaceTextureAvailable(surface, width, height);
            // A texture with zero width or height is not bound.
            if (width > 0 && height > 0) {
                setCameraSurfaceTexture(surface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LoggerNative.info(TAG + "onSurfaceTextureDestroyed");
            if (surface == mCurrentSurfaceTexture) {
                setCameraSurfaceTexture(null);
            }
            return super.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LoggerNative.info(TAG + "onSurfaceTextureSizeChanged, " + "width = " + width + ", height = " + height);
            super.onSurfaceTextureSizeChanged(surface, width, height);
        }
    };
    private SurfaceHolder.Callback normalCallback = new SimpleSurfaceCallback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.surfaceChanged(holder, format, width, height);
            LoggerNative.info(TAG + "surfaceChanged, " + "width = " + width + ", height = " + height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info(TAG + "surfaceCreated");
            super.surfaceCreated(holder);
            // The worker gets the holder on the IO scheduler, off the main thread, once the
            // surface exists.
            Schedulers.io().scheduleDirect(() -> mCameraWorker.setSurface(holder));
        }
    };

    public MeetingCameraImpl(AppCompatActivity activity, ICameraWorker cameraWorker) {
        mActivity = activity;
        mCameraWorker = cameraWorker;
        mActivity.getLifecycle().addObserver(this);
        LoggerNative.info(TAG + "CameraGrabber.startTimer");
        CameraGrabber.startTimer();
    }

    private void reportCameraState(boolean preview) {
        // Only the latest task is kept in mReportTask; the previous one gets dispose() unless its
        // isDisposed() is true, before the 100 ms task replaces it.
        if (mReportTask != null && !mReportTask.isDisposed()) {
            mReportTask.dispose();
        }
        // Because each call cancels the pending report, rapid toggles send only the last state.
        // For example, a close followed 50 ms later by an open reports only true.
        mReportTask = Schedulers.io().scheduleDirect(
                () -> ConferenceAgentNative.NotifyParticipantCameraState(preview), 100L, TimeUnit.MILLISECONDS);
    }

    private void setCameraSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Synchronized so that the recorded texture and the worker's texture are updated together,
        // whether the call comes from a listener callback or from setSurfaceTexture.
        synchronized (this) {
            LoggerNative.info(TAG + "setCameraSurfaceTexture " + "ssurfaceTexture = " + surfaceTexture);
            mCurrentSurfaceTexture = surfaceTexture;
            mCameraWorker.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void closeCamera() {
        LoggerNative.info(TAG + "closeCamera");
        // The report is queued before the worker stops, but it only runs 100 ms later.
        reportCameraState(false);
        mCameraWorker.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        LoggerNative.info(TAG + "onDestroy");
        closeCamera();
        // After the camera closes, both surface kinds are detached, so the worker keeps no preview
        // target.
        mCameraWorker.setSurface(null);
        mCameraWorker.setSurfaceTexture(null);
        CameraGrabber.cancelTimer();
    }

    @Override
    public void openCamera() {
        LoggerNative.info(TAG + "openCamera");
        reportCameraState(true);
        mCameraWorker.start(true);
    }

    @Override
    public void setCameraRotation(int rotation) {
        LoggerNative.info(TAG + "setCameraRotation, " + "rotation = " + rotation);
        mCameraWorker.setCameraRotation(rotation);
    }

    @Override
    public void setSurface(SurfaceView surface) {
        LoggerNative.info(TAG + "setSurface " + "surface = " + surface.hashCode());
        // Setting the same view again does nothing. A new view takes the callback over from the
        // old one. Its holder is sent to the worker straight away on the IO thread, and
        // surfaceCreated sends it again once the surface is ready.
        if (mCameraSurface == surface) {
            return;
        }

        if (mCameraSurface != null) {
            mCameraSurface.getHolder().removeCallback(normalCallback);
        }

        mCameraSurface = surface;
        mCameraSurface.getHolder().addCallback(normalCallback);

        Schedulers.io().scheduleDirect(() -> mCameraWorker.setSurface(mCameraSurface.getHolder()));
    }

    @Override
    public void setSurfaceTexture(TextureView surfaceTexture) {
        LoggerNative.info(TAG + "setSurfaceTexture "
                + "surfaceTexture = " + (surfaceTexture == null ? "null" : surfaceTexture.hashCode()));
        // Rebinding is skipped only when the view is the same one and its texture is available.
        // The same view with an unavailable texture is registered again.
        if (mCameraSurfaceTexture != null
                && mCameraSurfaceTexture.isAvailable()
                && mCameraSurfaceTexture == surfaceTexture) {
            return;
        }

        // The old view's listener is cleared only if it is this class's listener, so other
        // listeners are left in place.
        if (mCameraSurfaceTexture != null &&
                mCameraSurfaceTexture.getSurfaceTextureListener() == mCameraSurfaceTextureListener) {
            mCameraSurfaceTexture.setSurfaceTextureListener(null);
        }

        if (surfaceTexture != null) {
            LoggerNative.info(TAG + "setSurfaceTexture " + "surfaceTexture.isAvailable() = " + surfaceTexture.isAvailable());
            // An unavailable view binds null for now, and the listener binds the texture when
            // onSurfaceTextureAvailable fires with a non-zero size.
            if (surfaceTexture.isAvailable()) {
                setCameraSurfaceTexture(surfaceTexture.getSurfaceTexture());
            } else {
                setCameraSurfaceTexture(null);
            }
            surfaceTexture.setSurfaceTextureListener(mCameraSurfaceTextureListener);
            mCameraSurfaceTexture = surfaceTexture;
        } else {
            // A null view clears both the recorded view and the worker's texture.
            mCameraSurfaceTexture = null;
            setCameraSurfaceTexture(null);
        }

    }

    @Override
    public void switchCamera() {
        LoggerNative.info(TAG + "switchCamera");
        mCameraWorker.switchCamera();
    }
}
