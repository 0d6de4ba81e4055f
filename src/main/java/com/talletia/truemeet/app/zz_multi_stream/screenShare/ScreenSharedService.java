/*
 * Captures the screen as a secondary conference video stream. onStartCommand stops the service
 * unless a conference is running, and otherwise registers it with ConferenceManager.
 * startSecondVideo starts native secondary capture and mirrors the screen through a
 * MediaProjection into a VirtualDisplay backed by an RGBA ImageReader. It then posts mShareTask,
 * which hands startCapture to the io scheduler; each capture converts the latest frame to packed
 * RGB, passes it to CameraGrabber and reposts the task while isSending holds. An orientation
 * listener switches between 720x1280 and 1280x720 readers, and stopSecondVideo ends the loop under
 * startCapture's lock and releases everything.
 */
package com.talletia.truemeet.app.zz_multi_stream.screenShare;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.nio.ByteBuffer;

import io.reactivex.schedulers.Schedulers;

/**
 * 发辅流服务
 */
public class ScreenSharedService extends Service implements AppLifecycleObserver.OnAppLifecycleListener, ISecondaryVideo {
    private static final String TAG = "ScreenSharedService, ";

    /**
     * Set by startSecondVideo; the orientation listener ignores readings until it is true.
     */
    private boolean isStartShare = false;

    private MediaProjection mMediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * buffer and pixels are reused across frames and reallocated only when the sizes change, so
     * the array bitmap2RGB returns is overwritten by the next capture.
     */
    private ByteBuffer buffer;
    private int bufferSize;
    private byte[] pixels;
    private int rgbaSize;

    /**
     * Written on the caller's thread and read on the io thread in startCapture; false ends the
     * repost loop.
     */
    private volatile boolean isSending;

    /**
     * Swapped by orientation changes and read by startCapture on an io thread; it points at one of
     * the two readers below, or is null after release.
     */
    private volatile ImageReader mCurrentImageReader;
    private int mScreenDensity;
    private WindowManager windowManager;
    private OrientationEventListener mListener;
    /**
     * Holds a Configuration value when seeded in initImageReader and ActivityInfo values from the
     * listener afterwards. onOrientationChanged only tests it against
     * Configuration.ORIENTATION_PORTRAIT (1), which equals
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so every other value selects landscape.
     */
    private int mOrientation;
    private ImageReader mPortraitImageReader;
    private ImageReader mLandscapeImageReader;

    private Handler mHandler;
    private Runnable mShareTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerNative.info("ScreenSharedService, onCreate");
        Log.d(TAG, "screenSharedService onStart");
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        mListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (false == isStartShare) {
                    return;
                }
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int targetOrientation = convert2Orientation(orientation);
                // A repeated portrait reading is dropped; a repeated landscape reading is not, so
                // it re-runs the resize and setSurface.
                if (targetOrientation == mOrientation) {
                    if (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            || targetOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        return;
                    }
                }
                mOrientation = targetOrientation;
                ScreenSharedService.this.onOrientationChanged();
            }
        };
    }

    /**
     * Buckets sensor degrees with gaps between the ranges: below 20 or above 350 gives portrait,
     * 71-110 reverse landscape, 161-199 reverse portrait and 251-289 landscape, while any other
     * angle, e.g. 45, keeps the current mOrientation.
     */
    private int convert2Orientation(int orientation) {
        int newOrientation = mOrientation;
        if ((orientation >= 0 && orientation < 20) || orientation > 350) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation > 70 && orientation <= 110) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation > 160 && orientation < 200) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (orientation > 250 && orientation < 290) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        // Upside-down is folded into portrait because only a portrait and a landscape reader
        // exist; 180 degrees therefore yields SCREEN_ORIENTATION_PORTRAIT.
        if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        return newOrientation;
    }

    @Override
    public void onAppForeground() {

    }

    @Override
    public void onAppBackground() {

    }

    private void createVirtualEnvironment(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(metric);
        }
        mScreenDensity = metric.densityDpi;
        initImageReader();
    }

    /**
     * Turns the native capture FPS into a frame interval in ms by integer division, e.g. 15 fps
     * gives 66 and 25 fps gives 40; zero or negative FPS falls back to 50.
     */
    private long getSecVideoCaptureDelay() {
        long fps = SDKManagerNative.getSecVideoCaptureFPS();
        if (fps <= 0) {
            return 50;
        } else {
            return (1000 / fps);
        }
    }

    private void initImageReader() {
        // Seeds mOrientation from the current configuration so the first reader matches how the
        // screen is held.
        mOrientation = getResources().getConfiguration().orientation;
        onOrientationChanged();
    }

    /**
     * Each reader is created at most once and kept until releaseImageReaders. The first call
     * creates the mirroring VirtualDisplay on the chosen reader's surface, which needs
     * mMediaProjection already set; later calls resize the display to that reader's size and
     * retarget it to that reader's surface.
     */
    private void onOrientationChanged() {
        int newWidth, newHeight;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (null == mPortraitImageReader) {
                mPortraitImageReader = ImageReader.newInstance(720, 1280, PixelFormat.RGBA_8888, 2);
            }
            mCurrentImageReader = mPortraitImageReader;
            newWidth = 720;
            newHeight = 1280;
        } else {
            if (null == mLandscapeImageReader) {
                mLandscapeImageReader = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2);
            }
            mCurrentImageReader = mLandscapeImageReader;
            newWidth = 1280;
            newHeight = 720;
        }
        if (null == virtualDisplay) {
            virtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                    newWidth, newHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mCurrentImageReader.getSurface(), null, null);
        } else {
            virtualDisplay.resize(mCurrentImageReader.getWidth(), mCurrentImageReader.getHeight(), mScreenDensity);
            virtualDisplay.setSurface(mCurrentImageReader.getSurface());
        }
    }

    /**
     * Runs on an io thread and holds this object's lock, the one stopSecondVideo takes to clear
     * isSending, so a capture in progress finishes before the stop takes effect.
     */
    private synchronized void startCapture() {
        LoggerNative.info("ScreenSharedService, " + " startCapture!!");
        // SystemClock.currentThreadTimeMillis counts only this thread's running time, so time
        // spent blocked is not subtracted from the next delay.
        final long startTime = SystemClock.currentThreadTimeMillis();
        int width = 0;
        int height = 0;
        byte[] result = null;
        try {
            // acquireLatestImage skips older queued frames; null means no new frame, and the loop
            // is rescheduled without sending anything.
            Image image = mCurrentImageReader.acquireLatestImage();
            if (image != null) {
                long currentTime = System.currentTimeMillis();

                width = image.getWidth();
                height = image.getHeight();
                LoggerNative.info("ScreenSharedService, " + " image :" + width + "," + height);

                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows may be longer than the visible width. Example: width 720, pixelStride 4 and
                // rowStride 2944 give a rowPadding of 64 bytes, i.e. 16 extra pixels, so the
                // bitmap is 736 wide and copyPixelsFromBuffer reads each row at the stride.
                int rowPadding = rowStride - pixelStride * width;

                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                result = bitmap2RGB(bitmap, width, height, width + rowPadding / pixelStride);

                long captureTime = System.currentTimeMillis() - currentTime;
                Log.i(TAG, " capture time:" + captureTime);
                image.close();
            }

        } catch (Exception e) {
            LoggerNative.error("ScreenSharedService, " + " startCapture error = " + e.toString());
        }

        if (null != result) {
            try {
                // Odd sizes are rounded down to even, e.g. 721 becomes 720, before the RGB frame
                // goes to CameraGrabber.
                width = (width % 2 == 1) ? width - 1 : width;
                height = (height % 2 == 1) ? height - 1 : height;
                CameraGrabber.shareInstance(getApplicationContext()).copyShareImgData(result, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Waits only for the rest of the interval: a 66 ms delay minus 10 ms of capture
                // posts the next run after 56 ms, and a capture longer than the interval posts it
                // at once. Once sending has stopped, the current reader is closed instead.
                if (isSending) {
                    long cost = SystemClock.currentThreadTimeMillis() - startTime;
                    cost = getSecVideoCaptureDelay() - cost;
                    mHandler.postDelayed(mShareTask, cost < 0 ? 0 : cost);
                } else {
                    if (null != mCurrentImageReader) {
                        mCurrentImageReader.close();
                    }
                }
            }
        } else {
            if (isSending) {
                long cost = SystemClock.currentThreadTimeMillis() - startTime;
                cost = getSecVideoCaptureDelay() - cost;
                mHandler.postDelayed(mShareTask, cost < 0 ? 0 : cost);
            } else {
                if (null != mCurrentImageReader) {
                    mCurrentImageReader.close();
                }
            }
        }
        LoggerNative.info("ScreenSharedService, " + " startCapture end##");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerNative.info("ScreenSharedService, " + "onStartCommand");
        Log.d(TAG, "screenSharedService onStartCommand");
        // Without a running conference the service stops itself; otherwise it registers this
        // instance through setSendVideoImpl.
        if (!ConferenceManager.getInstance().isOnConference()) {
            Log.d(TAG, "screenSharedService onStartCommand");
            stopSelf();
        } else {
            ConferenceManager.getInstance().setSendVideoImpl(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LoggerNative.info("ScreenSharedService, " + "onDestroy");
        Log.d(TAG, "screenSharedService onDestroy");
        ConferenceManager.getInstance().removeSendVideoImpl(this);
        stopSecondVideo();
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        super.onDestroy();
    }

    /**
     * Bitmap-->RGB
     */
    private byte[] bitmap2RGB(Bitmap bitmap, int width, int height, int align) {
        int bytes = bitmap.getByteCount();
        if (null == buffer || bufferSize != bytes) {
            bufferSize = bytes;
            buffer = ByteBuffer.allocate(bufferSize);
        }
        buffer.clear();

        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgba = buffer.array();
        if (null == pixels || rgba.length != rgbaSize) {
            rgbaSize = rgba.length;
            pixels = new byte[(rgbaSize / 4) * 3];
        }
        int rgbIndex = 0, rgbaIndex = 0, i = 0, j = 0;
        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                rgbIndex = i * width + j;
                rgbaIndex = i * align + j;
                pixels[rgbIndex * 3 + 0] = rgba[4 * rgbaIndex + 0];
                pixels[rgbIndex * 3 + 1] = rgba[4 * rgbaIndex + 1];
                pixels[rgbIndex * 3 + 2] = rgba[4 * rgbaIndex + 2];
            }
        }
        return pixels;
    }


    @Override
    public void startSecondVideo(MediaProjection mediaProjection) {
        isStartShare = true;
        startScreenShareTask(mediaProjection);
        mListener.enable();
    }


    @Override
    public boolean stopSecondVideo() {
        LoggerNative.info("ScreenSharedService, " + " stopWirelessSecondVideo begin");

        if (!isSending) {
            return true;
        }
        // isSending is cleared and the callbacks are removed under the capture lock, so no
        // capture posts itself again after this point.
        mListener.disable();
        synchronized (this) {
            isSending = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(mShareTask);
            }
        }
        LoggerNative.info("ScreenSharedService, " + " stopSecCapture begin");
        CameraGrabber.stopSecCapture();
        LoggerNative.info("ScreenSharedService, " + " stopSecCapture end");
        // The projection is stopped, the virtual display released and both readers closed; the
        // fields are nulled so a later start rebuilds them.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        releaseImageReaders();
        LoggerNative.info("ScreenSharedService, " + " stopWirelessSecondVideo end");
        return true;
    }


    /**
     * Synchronized so the readers are not closed while startCapture holds the lock and reads from
     * one of them.
     */
    private synchronized void releaseImageReaders() {
        if (mPortraitImageReader != null) {
            mPortraitImageReader.close();
            mPortraitImageReader = null;
        }
        if (mLandscapeImageReader != null) {
            mLandscapeImageReader.close();
            mLandscapeImageReader = null;
        }
        mCurrentImageReader = null;
    }

    private void startScreenShareTask(MediaProjection mediaProjection) {
        LoggerNative.info("ScreenSharedService, startScreenShareTask");
        // Native secondary capture starts with the same FPS that later sets the frame interval.
        CameraGrabber.startSecCapture(SDKManagerNative.getSecVideoCaptureFPS());
        createVirtualEnvironment(mediaProjection);
        if (mHandler == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            mHandler = new Handler();
        }
        if (mShareTask != null) {
            mHandler.removeCallbacks(mShareTask);
        }
        if (mShareTask == null) {
            // Created once. It runs on mHandler's thread and passes startCapture to the io scheduler.
            mShareTask = new Runnable() {
                @Override
                public void run() {
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            startCapture();
                        }
                    });
                }
            };
        }
        // The first capture runs 50 ms later; isSending is set right after posting and is read
        // when that capture finishes.
        mHandler.postDelayed(mShareTask, 50);
        isSending = true;

    }

}
