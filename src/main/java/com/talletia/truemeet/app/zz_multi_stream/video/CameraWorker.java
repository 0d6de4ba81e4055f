/*
 * Drives the native camera grabber for the local video stream, mostly through static CameraGrabber
 * calls. The constructor turns a display orientation (0–3 quarter turns) into a preview rotation,
 * then init resets the grabber and installs a no-camera placeholder image on a background thread.
 * start opens the camera at 1280×720, 30 fps, applies the stored rotation and begins capture,
 * either at once or 500 ms later on the main thread, and stop cancels such a pending start before
 * closing the camera. mIsCameraStarted links these steps: rotation changes and camera switches
 * reach the grabber only while it is true.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CameraWorker implements ICameraWorker {

    private static final String TAG = "CameraWorker, ";
    /**
     * Extra degrees added in getCameraOri after being truncated to a multiple of 90, e.g. 135
     * becomes 90.
     */
    private int additionalRotation;
    private SurfaceHolder mSurfaceHolder;
    private CameraGrabber mCameraInstance;
    /**
     * Set only at the very end of the start task and cleared in stop, so it stays false while a
     * delayed start is still waiting.
     */
    private boolean mIsCameraStarted;
    /**
     * Read by the start task when it runs, so a rotation set before a delayed start still takes
     * effect.
     */
    private int mCameraRotation;
    private Disposable mCameraStartTask;
    private byte[] avatarBytes;

    public CameraWorker(int orientation) {
        this.mCameraRotation = getCameraOri(orientation);
        this.mCameraInstance = CameraGrabber.shareInstance(UCSClientApplication.getContext()
                .getApplicationContext());
        init();
    }

    /**
     * Maps orientation 0–3 to 0/90/180/270 degrees (other values keep orientation×90), adds
     * additionalRotation, and combines that with the front camera's sensor angle. Example:
     * orientation 1 with a front sensor at 270 gives (360 − (90 + 270) % 360) % 360 = 0.
     */
    private int getCameraOri(int orientation) {
        int iDegree = orientation * 90;
        switch (orientation) {
            case 0:
                iDegree = 0;
                break;
            case 1:
                iDegree = 90;
                break;
            case 2:
                iDegree = 180;
                break;
            case 3:
                iDegree = 270;
                break;
            default:
                break;
        }
        additionalRotation = (additionalRotation / 90) * 90;
        iDegree += additionalRotation;
        int tmp_camera_ori = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            // If the query throws, cameraInfo keeps its Java defaults (facing 0, which is
            // CAMERA_FACING_BACK, orientation 0), so the back-camera branch runs and orientation 1
            // yields (0 − 90 + 360) % 360 = 270.
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
        } catch(Exception e) {
            LoggerNative.info(TAG + "Camera.getCameraInfo : " + e.getMessage());
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            tmp_camera_ori = (360 - (iDegree + cameraInfo.orientation) % 360) % 360;
        } else {
            tmp_camera_ori = (cameraInfo.orientation - iDegree + 360) % 360;
        }
        return tmp_camera_ori;
    }

    private byte[] getYUVByBitmap(Bitmap bitmap){
        if(bitmap == null){
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return rgb2YCbCr420(argb, w, h);
    }

    /**
     * 颜色空间转换
     */
    private byte[] rgb2YCbCr420(int[] argb, int w, int h) {
        // Writes the full-resolution Y plane first, then one interleaved U,V pair per 2×2 pixel
        // block after it, U before V.
        int len = w * h;
        //yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。
        byte[] yuv = new byte[len * 3 / 2];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                //屏蔽ARGB的透明度值
                int rgb = argb[i * w + j] & 0x00FFFFFF;
                //像素的颜色顺序为rgb，移位运算。
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                //套用公式
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                //调整
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                //赋值
                yuv[i * w + j] = (byte)y;
                // All four pixels of a 2×2 block write the same chroma slot, so the bottom-right
                // pixel's U and V remain; with w = 4, the pixel at row 1, column 3 writes indexes
                // len + 2 and len + 3.
                yuv[len + (i >> 1) * w + (j & ~1) + 0] = (byte)u;
                yuv[len + +(i >> 1) * w + (j & ~1) + 1] = (byte)v;
            }
        }
        return yuv;
    }

    private void init() {

        LoggerNative.info(TAG + "init start");
        // Runs on an RxJava io thread while holding this object's lock, so it may finish after
        // init returns, and it cannot overlap the same work queued by setCameraRotation.
        Schedulers.io().scheduleDirect(() -> {
            synchronized (this) {
                LoggerNative.info(TAG + "init setNoCameraImg");
                setNoCameraImage(1280, 720);
            }
        });
        CameraGrabber.cancelTimer();
        CameraGrabber.cancelSecTimer();
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        CameraGrabber.setDefaultCameraNumber(1);
        LoggerNative.info(TAG + "init end");
    }

    private void setNoCameraImage(int con_video_width, int con_video_height) {
        CameraGrabber.setNoCameraImg(
                UCSClientApplication.getContext().getResources().openRawResource(
                        con_video_width < con_video_height ?
                                R.raw.default_vertical_camera :
                                R.raw.default_horizontal_camera), con_video_width, con_video_height);
    }

    /**
     * Loads the stored avatar through Glide, circle-cropped to 720×720 with no disk caching, and
     * turns it into the grabber's no-camera frame; the default raw images serve as placeholder and
     * error drawables, landscape when width ≥ height.
     */
    @SuppressLint("ResourceType")
    private void loadAvatar(int con_video_width, int con_video_height){
        Glide.with(UCSClientApplication.getContext())
                .asBitmap()
                .circleCrop()
                .placeholder(con_video_width >= con_video_height ? R.raw.default_horizontal_camera : R.raw.default_vertical_camera)
                .error(con_video_width >= con_video_height ? R.raw.default_horizontal_camera : R.raw.default_vertical_camera)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(AppInit.SDCARD_PATH + AppInit.APP_DIR + "avatar" + File.separator + "avatar.jpg")
                .override(720, 720).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LoggerNative.info(TAG + "loadAvatar onLoadFailed");
                CameraGrabber.setNoCameraImg(
                        UCSClientApplication.getContext().getResources().openRawResource(
                                con_video_width >= con_video_height ?
                                        R.raw.default_horizontal_camera :
                                        R.raw.default_vertical_camera));
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                LoggerNative.info(TAG + "loadAvatar onResourceReady");
                Bitmap bbg = Bitmap.createBitmap(con_video_width, con_video_height, Bitmap.Config.ARGB_8888);
                bbg.eraseColor(Color.parseColor("#333333"));
                Canvas lastCanvas = new Canvas(bbg);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Centres the 720×720 avatar on a dark grey canvas of the video size; at 1280×720
                // that puts it at left 280, top 0.
                int cameraLeft = (con_video_width / 2) - 360;
                int cameraTop = (con_video_height / 2) - 360;
                lastCanvas.drawBitmap(resource, cameraLeft, cameraTop, paint);
                avatarBytes = getYUVByBitmap(bbg);
                CameraGrabber.setNoCameraImg(new ByteArrayInputStream(avatarBytes), con_video_width, con_video_height);
            }
        });
    }

    @Override
    public boolean isCameraStarted() {
        return mIsCameraStarted;
    }

    @Override
    public void setCameraRotation(int orientation) {
        // The new rotation is stored and the placeholder reloaded even while stopped; it reaches
        // the live preview only once capture has started, and otherwise start applies it.
        mCameraRotation = getCameraOri(orientation);
        LoggerNative.info(TAG + "setCameraRotation rotation = " + mCameraRotation + ", mIsCameraStarted = " + mIsCameraStarted);
        Schedulers.io().scheduleDirect(() -> {
            synchronized (this) {
                LoggerNative.info(TAG + "setCameraRotation setNoCameraImage");
                setNoCameraImage(1280, 720);
            }
        });
        if (mIsCameraStarted) {
            CameraGrabber.setPriviewRotation(mCameraRotation);
        }
    }

    @Override
    public void setSurface(SurfaceHolder holder) {
        if (null != mCameraInstance){
            LogMgr.w("CameraWorker", "setSurface holder = " + holder);
            mCameraInstance.setSurfaceHolder(holder);
        }
        mSurfaceHolder = holder;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (null != mCameraInstance){
            LogMgr.w("CameraWorker", "setSurfaceTexture surfaceTexture = " + surfaceTexture);
            mCameraInstance.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public void start(boolean needDelay) {

        Runnable startTask = new Runnable() {
            @Override
            public void run() {

                LoggerNative.info(TAG + "startCamera start, mCameraRotation = " + mCameraRotation);
                CameraGrabber.setGabberByMagicCamera(false);
                CameraGrabber.openCamera(1280, 720, 30);
                if (mCameraRotation != -1) {
                    CameraGrabber.setPriviewRotation(mCameraRotation);
                }
                CameraGrabber.startCamera(1);
                CameraGrabber.startTimer();
                mIsCameraStarted = true;
                LoggerNative.info(TAG + "startCamera end");
            }
        };
        // With needDelay the task runs 500 ms later on the main thread and its Disposable is kept
        // for stop; without it the camera opens synchronously on the caller's thread.
        if (needDelay) {
            mCameraStartTask = AndroidSchedulers.mainThread().scheduleDirect(startTask,
                    500, TimeUnit.MILLISECONDS);
        } else {
            startTask.run();
        }
    }

    @Override
    public void stop() {
        LoggerNative.info(TAG + "stopCamera start");
        // Cancelling first keeps a delayed start that is still waiting from reopening the camera
        // after it is closed here.
        if (mCameraStartTask != null && !mCameraStartTask.isDisposed()) {
            mCameraStartTask.dispose();
        }
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        mIsCameraStarted = false;
        LoggerNative.info(TAG + "stopCamera end");
    }

    @Override
    public void switchCamera() {
        if (mIsCameraStarted) {
            CameraGrabber.changeFBCamera();
        }
    }
}
