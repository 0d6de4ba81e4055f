/*
 * Drives the shared CameraGrabber camera for multistream use. It computes a preview rotation from
 * the phone rotation and the front camera's sensor orientation, and supplies a placeholder image
 * for when no camera frames are sent. Construction resets the grabber to camera 1 and schedules
 * the default placeholder on an IO thread. start opens and starts the camera, either at once or
 * 500 ms later on the main thread. stop cancels a pending delayed start before closing the camera.
 * Placeholder updates are serialized by locking on the worker.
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
import android.view.Surface;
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

public class MultistreamCameraWorker implements ICameraWorker{


    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set only at the end of a start run and cleared by stop; rotation updates and camera
     * switching check it.
     */
    private boolean mIsCameraStarted;
    private CameraGrabber mCameraInstance;
    private int mCameraRotation;
    /**
     * Holds the last avatar placeholder converted to YUV, as passed to CameraGrabber.
     */
    private byte[] avatarBytes;
    /**
     * Handle for a delayed start so stop can cancel it before it fires.
     */
    private Disposable mCameraStartTask;
    private static final String TAG = "MultiStreamCameraWorker, ";

    public MultistreamCameraWorker(int phoneRotation) {
        // Rotation is computed before the grabber is fetched, so init and start see it already
        // set.
        mCameraRotation = getCameraOri(phoneRotation);
        mCameraInstance = CameraGrabber.shareInstance(UCSClientApplication.getContext().getApplicationContext());
        init();
    }


    /**
     * Truncated toward zero to a multiple of 90 before being added to the angle; e.g. 100 adds 90.
     */
    private int additionalRotation;
    /**
     * Maps a Surface rotation constant to a camera preview rotation in degrees. Example:
     * ROTATION_90 gives angle 90. If the front camera's sensor orientation is 270, then
     * (270+90)%360 = 0 and the mirror step gives (360-0)%360 = 0. With ROTATION_0 the result is
     * 360-270 = 90.
     */
    private int getCameraOri(int phoneRotation) {
        // A fallback used only when phoneRotation is none of the four Surface constants.
        int angle = phoneRotation * 90;
        switch (phoneRotation){
            case Surface.ROTATION_0:
                angle = 0;
                break;
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
        }
        angle += additionalRotation/90*90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // A failure here is only logged, and info keeps its constructed values, so the branch
        // below then depends on those defaults.
        try {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        }catch (Exception e){
            LoggerNative.info("CameraWorker, Camera.getCameraInfo : " + e.getMessage());
        }
        int orientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (info.orientation + angle) % 360;
            orientation = (360 - orientation) % 360;  // compensate the mirror
        } else {  // back-facing
            // The back-camera formula, with no mirror compensation; e.g. sensor 90 and angle 90
            // give (90-90+360)%360 = 0.
            orientation = (info.orientation - angle + 360) % 360;
        }
        return orientation;
    }

    private byte[] getYUVByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, in row-major order as the converter expects.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return this.rgb2YCbCr420(pixels, width, height);
        }
    }

    private void init() {
        LoggerNative.info(TAG + "init start");

        // Runs off the caller's thread. The lock keeps this and other placeholder updates from
        // overlapping, and 1280x720 selects the horizontal default image.
        Schedulers.io().scheduleDirect(() -> {
            synchronized (MultistreamCameraWorker.this) {
                LoggerNative.info(TAG + "init setNoCameraImg");
                setNoCameraImage(1280, 720);
            }
        });

        // Clears any timers and camera state left in the shared grabber before this worker uses
        // it.
        CameraGrabber.cancelTimer();
        CameraGrabber.cancelSecTimer();
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        CameraGrabber.setDefaultCameraNumber(1);
        LoggerNative.info(TAG + "init end");
    }

    @SuppressLint("ResourceType")
    private void loadAvatar(int width, int height) {

        // Loads the avatar file as a 720x720 circle crop, bypassing the disk cache. Until it
        // loads, and on failure, the orientation-matching raw default image is used.
        Glide.with(UCSClientApplication.getContext())
            .asBitmap()
            .circleCrop()
            .placeholder(width >= height ? R.raw.default_horizontal_camera : R.raw.default_vertical_camera)
            .error(width >= height ? R.raw.default_horizontal_camera : R.raw.default_vertical_camera)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(AppInit.SDCARD_PATH + AppInit.APP_DIR + "avatar" + File.separator + "avatar.jpg")
            .override(720, 720)
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    LoggerNative.info(TAG + "loadAvatar onLoadFailed");
                    // On failure the raw default goes to the grabber without dimensions, unlike
                    // setNoCameraImage.
                    CameraGrabber.setNoCameraImg(
                        UCSClientApplication.getContext().getResources().openRawResource(
                            width >= height ? R.raw.default_horizontal_camera : R.raw.default_vertical_camera));
                }

                @Override
                public void onResourceReady(Bitmap resource,
                                            Transition<? super Bitmap> transition) {
                    LoggerNative.info(TAG + "loadAvatar onResourceReady");
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(android.graphics.Color.parseColor("#333333"));
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // Centers the 720x720 avatar on a dark grey frame; for 1280x720 the offset is
                    // (280, 0).
                    canvas.drawBitmap(resource, width / 2 - 360, height / 2 - 360, paint);
                    avatarBytes = getYUVByBitmap(bitmap);
                    CameraGrabber.setNoCameraImg(new ByteArrayInputStream(avatarBytes), width, height);
                }
            });

    }



    /**
     * Converts ARGB pixels to a YUV 4:2:0 buffer: a full Y plane followed by interleaved U,V
     * pairs. Each 2x2 pixel block shares one pair, and the block's last pixel visited,
     * bottom-right, overwrites the earlier values.
     */
    private byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
        int y, u, v;
        int r, g, b;
        int rgb;
        int index = 0;

        // Size is width*height luma bytes plus half that for chroma; e.g. 4x2 gives 8 + 4 = 12
        // bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        int len = width * height;
        //y
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                //rgb
                rgb = pixels[i * width + j] & 0x00FFFFFF;
                //rgb
                r = (rgb >> 16) & 0xFF;
                g = (rgb >> 8) & 0xFF;
                b = rgb & 0xFF;

                // Fixed-point BT.601-style coefficients; the +128 rounds before the shift by 8.
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // Y is clamped to 16..255 and U and V to 0..255 so each fits in one byte.
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);

                yuv[index++] = (byte) y;
                //yuv420
                int pos = len + (i >> 1) * width + (j & ~1);

                yuv[pos + 0] = (byte) u;
                yuv[pos + 1] = (byte) v;
            }
        }
        return yuv;
    }

    private void setNoCameraImage(int width, int height) {
        // Landscape or square sizes pick the horizontal default image and portrait sizes the
        // vertical one.
        CameraGrabber.setNoCameraImg(
                UCSClientApplication.getContext().getResources().openRawResource(
                        width >= height ? R.raw.default_horizontal_camera : R.raw.default_vertical_camera), width, height);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public boolean isCameraStarted() {
        return mIsCameraStarted;
    }

    @Override
    public void setCameraRotation(int rotation) {
         // The new rotation is computed at once so a later start uses it, even if the camera is
         // not running yet.
         mCameraRotation = getCameraOri(rotation);
        LoggerNative.info( TAG + "setCameraRotation rotation = " + mCameraRotation + ", mIsCameraStarted = " + mIsCameraStarted);
        Schedulers.io().scheduleDirect(() -> {
            synchronized(MultistreamCameraWorker.this) {
                LoggerNative.info(TAG + "setCameraRotation setNoCameraImg rotation = " + mCameraRotation);
                setNoCameraImage(1280, 720);
            }
        });
        // A running camera is rotated immediately; otherwise start applies the stored rotation.
        if (mIsCameraStarted) {
            CameraGrabber.setPriviewRotation(mCameraRotation);
        }
    }

    @Override
    public void setSurface(SurfaceHolder holder) {
        // The holder is stored even when there is no grabber instance, so getSurfaceHolder still
        // returns it.
        if (mCameraInstance != null) {
            LogMgr.w(TAG, "setSurface holder = " + holder);
            mCameraInstance.setSurfaceHolder(holder);
        }
        mSurfaceHolder = holder;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (mCameraInstance != null) {
            LogMgr.w(TAG, "setSurfaceTexture surfaceTexture = " + surfaceTexture);
            mCameraInstance.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void start(boolean delay) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LoggerNative.info( TAG + "startCamera start, mCameraRotation = " + mCameraRotation);
                // Order matters here: the camera is opened at 1280x720, the rotation is applied,
                // and only then are capture and the timer started.
                CameraGrabber.setGabberByMagicCamera(false);
                CameraGrabber.openCamera(1280, 720, 30);
                // Skips applying the rotation when it holds -1.
                if (mCameraRotation != -1) {
                    CameraGrabber.setPriviewRotation(mCameraRotation);
                }
                CameraGrabber.startCamera(1);
                CameraGrabber.startTimer();
                LogMgr.w("CameraWorker", "startCamera, rotation = " + mCameraRotation);
                mIsCameraStarted = true;
                LoggerNative.info( TAG + "startCamera end");
            }
        };
        // A delayed start runs on the main thread after 500 ms; an immediate start runs on the
        // caller's thread.
        if (delay) {
            mCameraStartTask = AndroidSchedulers.mainThread().scheduleDirect(runnable, 500, TimeUnit.MILLISECONDS);
        } else {
            runnable.run();
        }
    }

    @Override
    public void stop() {
        LoggerNative.info( TAG + "stopCamera start");
        // Cancels a delayed start that has not fired yet, so the camera is not reopened after this
        // stop.
        if (mCameraStartTask != null && !mCameraStartTask.isDisposed()) {
            mCameraStartTask.dispose();
        }
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        mIsCameraStarted = false;
        LoggerNative.info( TAG + "stopCamera end");
    }

    @Override
    public void switchCamera() {
        // Ignored until a start has completed, including while a delayed start is still pending.
        if (mIsCameraStarted) {
            CameraGrabber.changeFBCamera();
        }
    }
}
