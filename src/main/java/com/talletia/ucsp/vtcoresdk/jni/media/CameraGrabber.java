/*
 * Captures camera preview frames through the legacy android.hardware.Camera API and hands them,
 * together with a fallback "no camera" image and a separately shared RGB image, to native code
 * through JNI methods. Almost all state is static: the public openCamera stores the requested size
 * and rate, the private openCamera picks a camera index, and setCameraParameters negotiates size,
 * frame rate, format and focus, after which startCamera attaches the preview callback whose
 * VideoPreviewCallback feeds a CameraDataProcessor. Two timers run beside capture: one sends the
 * no-camera image while no camera frames arrive, the other pushes the shared image at a requested
 * rate. The lock objects are created only by the constructor, so shareInstance must run before any
 * static method that synchronizes on them. A frame-rate survey (TestFrameRateSeparately,
 * SortByFrameRate, SearchOptimumSize) measures each supported preview size and ranks sizes by how
 * close their measured rate is to the target.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instance methods (surfaces, tap focus, pinch zoom, shared-image copy, size probing) work on the
 * same static camera state as the static methods, so whichever instance calls them acts on the one
 * shared camera.
 */
public class CameraGrabber {
    /**
     * Receives each preview size whose width does not exceed its height, reported one call per
     * size by findPriviewSize.
     */
    public interface SizefindedListener
    {
        void findSize(int iWidth, int iHeight);
    }
	public static final int CAMERA_FRONT = 1;	//front camera
	/**
	 * These values also serve as the method argument of closeCamera and startCamera: only 0 resets
	 * mIsCameraOpen (and isStarted on close), while callers passing 1, such as changeFBCamera and
	 * the survey, keep those flags across a reopen.
	 */
	public static final int CAMERA_BACK = 0;	//rear camera
	/**
	 * With this value openCamera selects the last front-facing camera it finds, or index 0 when no
	 * camera faces front.
	 */
	public static final int CAMERA_NONE = -1;	//system chooses a camera

	/**
	 * Bounds checked by copyShareImgData; the shared buffer is 3 * 1920 * 1080 = 6,220,800 bytes,
	 * one RGB888 frame at the maximum size.
	 */
	public static final int MAX_IMAGE_WIDTH = 1920;
	public static final int MAX_IMAGE_HEIGHT = 1080;
	/**
	 * Guards inImage, buffer and the no-camera image size so the media timer never reads an image
	 * while a setter is replacing it.
	 */
	private static final Object mNoImgLock = new Object();

	/**
	 * Codes passed to native code as outType; setPreviewFormats returns NV21 (3) when the camera
	 * accepts NV21 and DEFAULT (0) otherwise.
	 */
	private static final int YUV_TYPE_DEFAULT = 0;
	private static final int YUV_TYPE_YV12 = 1;
	private static final int YUV_TYPE_NV12 = 2;
	private static final int YUV_TYPE_NV21 = 3;

	/**
	 * Type code used when the shared image is sent, so that image must be packed as 3 bytes per
	 * pixel.
	 */
	private static final int RGB_TYPE_888 = 4;
	/**
	 * Result of setPreviewFormats, forwarded with every camera frame so native code knows the
	 * pixel layout.
	 */
	private static int mOutputFormat;

	/**
	 * Start as the requested size, then setCameraParameters overwrites them with the size the
	 * camera actually accepted; frames are labelled with these values.
	 */
	private static int mWidth;
	private static int mHeight;
	private static int mFrameRate;
	/**
	 * One NV21 frame at w * h * 3 / 2 bytes, for example 640x480 gives 460,800; it is handed back
	 * to the camera after each frame with addCallbackBuffer.
	 */
	private static byte[] mPreviewBuffer;
	private static final String TAG = "[CameraGrabber]";
	private static Context mContext;

	private static CameraGrabber mInstance;

	private static Timer mMediaTimer;
	private static Timer mSecVideoTimer;

	/**
	 * Stay null until the constructor runs; synchronizing on a null lock throws
	 * NullPointerException.
	 */
	private static Object mLock = null;
	private static Object mSendLock = null;
	private static Object mSendShareImageLock = null;
	/**
	 * Bytes of the no-camera image, read whole from the stream and sent as NV21 by the media
	 * timer.
	 */
	private static byte[] buffer = null;
	/**
	 * Allocated on first copyShareImgData and dropped by cancelSecTimer, so the next copy
	 * allocates it again.
	 */
	private static byte[] sharedImageBuffer = null;
	/**
	 * Stays -1 until the first preview frame; the media timer treats -1 or a gap of 150 ms or more
	 * as "no camera frames".
	 */
	private static long mLastFrameTime = -1;

	private static VideoPreviewCallback mPreviewCallback = null;

	/**
	 * When both are set, startCamera uses the holder and ignores the texture.
	 */
	private static SurfaceHolder mSurfaceHolder = null;
	private static SurfaceTexture mSurfaceTexture = null;
	private static int mCameraCount = 0;
	/**
	 * Becomes true once frames arrive after a start; while true the no-camera image is not sent
	 * and magic-filter frames are forwarded.
	 */
	private static boolean mIsCameraOpen = false;

	/**
	 * Read by the preview callback, startCapture and the surface setters to decide whether preview
	 * is running.
	 */
	private static volatile boolean isStarted = false;

	private static boolean mIsSendSharedImage = false;
	/**
	 * Only toggled by switchLocalCameraOff and read by isLocalCameraOff in this class.
	 */
	private boolean mIsLocalCameraOff = false;

	public static Camera mCamera = null;
	private static Camera.Parameters mCamera_Para = null;
	/**
	 * Index of the camera in use; changeFBCamera adds 1 and openCamera reduces it modulo the
	 * camera count, so with two cameras 1 becomes 2 % 2 = 0.
	 */
	public static int mCameraNumber = CAMERA_NONE;
	/**
	 * Display orientation in degrees, applied when a camera opens and sent with every frame as the
	 * degree argument.
	 */
	public static int mRotation = 0;

	/**
	 * Consumed and closed by getNoCameraByte, so each stream can be read only once.
	 */
	private static InputStream inImage = null;

	private static boolean __defaultOpen = true;
	private static int __sharedImageWidth = 0;
	private static int __sharedImageHeight = 0;
	private static int __NoCameraImgWidth = 0;
	private static int __NoCameraImgHeight = 0;

	private static boolean __gabberIsLandscape = true;
	// when set, startCamera does not install the preview callback
	private static boolean __gabberByMagicCamera = true;

	/**
	 * Receives frames through put; startCamera and startCapture start it, stopCamera and
	 * stopCapture stop it.
	 */
	private static CameraDataProcessor mCameraDataProcessor = new CameraDataProcessor() ;
    /**
     * Filled once, on the first getPreviewSize call, with the sizes of the camera open at that
     * time; AllListAfterSort holds the same entries later reordered by SortByFrameRate, and its
     * indexes line up with the *AfterSort arrays.
     */
    public static List<Size> AllList=new ArrayList<Size>();
    public static List<Size> AllListAfterSort=new ArrayList<Size>();
    private static List<Size>  WideScreenList=new ArrayList<Size>(); //screen宽高比在1.6-1.8之间的
    private static List<Size>  NoWideScreenList=new ArrayList<Size>(); //screen宽高比不在1.6-1.8之间的
    /**
     * Makes the aspect split and the AllList snapshot in getPreviewSize happen only on the first
     * call.
     */
    private static boolean FirstTimeGetPreviewSize=true;
    /**
     * Frame rate requested when the survey reopens the camera at each size under test.
     */
    private static  int GivenFramerate = 15; // 给参考帧率，选择与该帧率最接近的摄像头像素
    private static int StatFrameRate=0;	//每秒统计到的帧率
    private static int CurrentCountTime=0;	//当前连续统计了多少趟帧率
    private static int GivenCountTime=10;	//每次连续统计10趟帧率
    public static int TheTurnTime=0;	//当前正在统计的摄像头是第几趟（共PreviewSizeCount趟）
    private static boolean FirstStatFrame=true; //当前摄像头第一次统计帧率标志
    private static boolean FirstCall=true;		//第一次调用该函数
    /**
     * Set by getPreviewSize and used as the length of every survey array and as the loop bound
     * over AllList and AllListAfterSort.
     */
    public static int PreviewSizeCount = 0;		//可用于拍照的分辨率数目
    private static long LastTime=System.currentTimeMillis(); //统计每秒开始的时间
    /**
     * These eight arrays are allocated on the first TestFrameRateSeparately call and indexed by
     * the position of the size in AllList.
     */
    private static int[] SumFrameRate;	//每种分辨率用于连续统计10趟帧率的数组
    private static int[] AverageFrameRate;	//每种分辨率10趟帧率的平均值的数组
    private static int[] MaxFrameRate;	//每种像素最大帧率值的数组
    private static int[] MinFrameRate;	//每种像素最小帧率值的数组
    private static int[] SumFrameRateAfterSort;	//排序后的数组与上面的对应
    private static int[] AverageFrameRateAfterSort;
    private static int[] MaxFrameRateAfterSort;
    private static int[] MinFrameRateAfterSort;
    /**
     * Makes SortByFrameRate reorder the lists at most once.
     */
    private static boolean  IsHaveBeenSort=false; //控制选优函数是否已经被调用
    /**
     * Cleared when the survey has measured every size.
     */
    public static boolean TestFrameFlag = false;

	/**
	 * Each construction replaces the shared locks and preview callback, which is why shareInstance
	 * builds at most one instance.
	 */
	public CameraGrabber(Context context) {
		mContext = context;
		mLock = new Object();
		mSendLock = new Object();
		mSendShareImageLock = new Object();
		mPreviewCallback = new VideoPreviewCallback();
	}

	/**
	 * Parses the comma-separated "preview-frame-rate-values" entry of the cached parameters, so
	 * "15,24,30" gives [15, 24, 30]; missing parameters, a missing key or a non-numeric entry
	 * makes it return null instead of throwing.
	 */
	public static List<Integer> GetSupportedPreviewFrameRates() {
		List<Integer> frameRate = null;
		try {
			frameRate = new ArrayList<Integer>();
			String rates = mCamera_Para.get("preview-frame-rate-values");
			String[] frameRateList = rates.split(",");
			for (String rate : frameRateList) {
				frameRate.add(Integer.parseInt(rate));
			}
		} catch (Exception ex) {
			frameRate = null;
		}
		return frameRate;
	}

	/**
	 * Bounds a value to [min, max]; clamp(1150, -1000, 1000) gives 1000 and clamp(-1200, -1000,
	 * 1000) gives -1000.
	 */
	private int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	/**
	 * Cancelling the timer ends its thread; the shared buffer is dropped only when a timer
	 * existed.
	 */
	public static void cancelSecTimer() {
		LoggerNative.info(TAG +"cancelSecTimer begin");
		if (mSecVideoTimer != null) {
			mSecVideoTimer.cancel();
			mSecVideoTimer = null;
			sharedImageBuffer = null;
		}

		LoggerNative.info(TAG +"cancelSecTimer end");
	}

	/**
	 * Stops the no-camera image timer; startTimer must run again to resume it.
	 */
	public static void cancelTimer() {
		LoggerNative.info(TAG + "，cancelTimer");
		if (mMediaTimer != null) {
			mMediaTimer.cancel();
			mMediaTimer = null;
		}
	}

	/**
	 * 功能:改变前后置摄像头
	 * <P>
	 */
	public static void changeFBCamera() {
		// Method 1 keeps mIsCameraOpen and isStarted, so the switch does not reset capture flags;
		// the +1 is wrapped by the camera count inside openCamera, and the stored mWidth and
		// mHeight are reused for the new camera.
		closeCamera(1);
		if (openCamera(mCameraNumber + 1)) {
			startCamera(1);
		}
		Log.i(TAG, "[changeFBCamera]Change camera success!");
		LoggerNative.info(TAG + "  [changeFBCamera] Change camera success!");
	}

	@SuppressWarnings("deprecation")
	public static void closeCamera(int method) {
		Log.i(TAG, "[closeCamera] begin");
		LoggerNative.info(TAG + "  [closeCamera] begin");
		synchronized (mLock) {
			if (mCamera == null) {
				Log.i(TAG, "[closeCamera]mCamera is null!Maybe camera have been close!");
				LoggerNative.info(TAG + " [closeCamera]mCamera is null!Maybe camera have been close!");
				return;
			}
			mCamera.setPreviewCallback(null);
			mCamera.release();
			// Only CAMERA_BACK (0) clears the flags; any other value closes the device but leaves
			// capture marked as started.
			if(method == CAMERA_BACK) {
				mIsCameraOpen = false;
				isStarted = false;
			}
			mCamera = null;
			Log.i(TAG, "[closeCamera]End!");
			LoggerNative.info(TAG + "  [closeCamera] End");
		}
	}

	/** Determine the space between the first two fingers */
	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Sizes the array from available() and reads it with one read call, then closes the stream in
	 * every case; the result is also stored in the static buffer, and if reading throws, whatever
	 * buffer already held is returned.
	 */
	private static byte[] getNoCameraByte() {
		InputStream in = inImage;
		try {
			if (in != null) {
				Log.i(TAG, "in.available() = " + in.available());
				buffer = new byte[in.available()];
				in.read(buffer);
			} else {
				// A null stream returns null and leaves buffer untouched; the callers then store
				// that null into buffer themselves.
				return null;
			}
		}
		catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (buffer == null)
			Log.i(TAG, "getNoCameraByte == null");
		return buffer;
	}

	/**
	 * Returns null when the camera reports no frame-rate list, and catches anything the lookup
	 * throws.
	 */
	public static List<Integer> getPreviewFrameRate() {
		LoggerNative.info(TAG + "[getPriviewFrameRate] begin!");
		List<Integer> frameRateList = null;
		try {
			frameRateList = GetSupportedPreviewFrameRates();
		} catch (Exception er) {
			StringWriter sw = new StringWriter();
			er.printStackTrace(new PrintWriter(sw));
			LoggerNative.info(TAG + "[getCameraParameter] frameRateList0 error=" + sw.getBuffer().toString());
		}

		if (frameRateList != null) {
			for (Integer frameRate : frameRateList) {
			}
		}
		LoggerNative.info(TAG + "[getPriviewFrameRate] end!");
		return frameRateList;
	}

	/**
	 * Converts the list to an int array for native callers; it needs a non-null list from the
	 * cached parameters.
	 */
	public static int[] getPreviewFrameRateByCplusplus() {
		List<Integer> frameRateList = getPreviewFrameRate();
		int[] frameRates = new int[frameRateList.size()];
		for (int i = 0; i < frameRateList.size(); i++) {
			frameRates[i] = frameRateList.get(i);
		}
		return frameRates;
	}

	/**
	 * Reads the supported sizes from the cached parameters, so setCameraParameters or
	 * findPriviewSize must have fetched them first; on the first call it also splits sizes by
	 * aspect ratio (1280x720 is 1.78 and counts as wide, 640x480 is 1.33 and does not) and
	 * snapshots them into AllList and AllListAfterSort.
	 */
	public static List<Size> getPreviewSize() {
		LoggerNative.info(TAG + " getPreviewSize begin");
		List<Camera.Size> classSizeList = mCamera_Para .getSupportedPreviewSizes();
		int i=0;
		for (Size viewSize : classSizeList) {
			++i;
			if(FirstTimeGetPreviewSize==true)
			{
				if((float)viewSize.width/(float)viewSize.height>=1.6&&(float)viewSize.width/(float)viewSize.height<=1.8)
					WideScreenList.add(viewSize);//宽高比在1.6-1.8之间的
				else
					NoWideScreenList.add(viewSize);//宽高比不在1.6-1.8之间的
			}
		}
		// Caps the count after the first call so survey indexes stay inside AllList; a later
		// camera reporting 12 sizes against a 10-entry AllList gives min(12, 10) = 10.
		PreviewSizeCount = FirstTimeGetPreviewSize ? i : Math.min(i, AllList.size());
		for (Size sizenum : WideScreenList) {
		}
		for (Size sizenum : NoWideScreenList) {
		}

		// The snapshot is taken once, so sizes from cameras opened later never enter AllList.
		if(true == FirstTimeGetPreviewSize)
		{
			for (Size viewSize : classSizeList) {
				AllList.add(viewSize);
				AllListAfterSort.add(viewSize);
			}
			FirstTimeGetPreviewSize = false;
		}

		LoggerNative.info(TAG + " getPreviewSize end");
		return classSizeList;
	}

	public static int getPriviewRotation() {
		return mRotation;
	}

	/**
	 * 获取当前phone所支持的图像格式列表
	 *
	 * @return 图像格式列表
	 */
	public static List<Integer> getSupportedFormats() {
		// Reads from the cached parameters, which setCameraParameters must have loaded.
		List<Integer> val = mCamera_Para.getSupportedPreviewFormats();
		for (Integer obj : val) {
		}
		return val;
	}

	/**
	 * Lets native callers learn the NV21 code (3) without hard-coding it.
	 */
	public static int getYuvTypeNv21() {
		return YUV_TYPE_NV21;
	}

	/**
	 * Moves zoom one step per call within 0..maxZoom: at zoom equal to maxZoom a zoom-in keeps the
	 * value, at 0 a zoom-out keeps 0; the change is applied at once with setParameters.
	 */
	private void handleZoom(boolean zoomIn, Camera camera) {
		Camera.Parameters params = camera.getParameters();
		if (params.isZoomSupported()) {
			int maxZoom = params.getMaxZoom();
			int zoom = params.getZoom();
			if (zoomIn) {
				if (zoom < maxZoom) {
					zoom++;
				}
			} else if (zoom > 0) {
				zoom--;
			}
			params.setZoom(zoom);
			camera.setParameters(params);
		} else {
			Log.i(TAG, "zoom not supported");
		}
	}

	/**
	 * Flips a semi-planar 4:2:0 frame horizontally in place: a full-size Y plane followed by h/2
	 * rows of interleaved chroma pairs, so the array must hold at least w * h * 3 / 2 bytes.
	 */
	private static void mirror(byte[] yuv_temp, int w, int h) {
		int i;
		int a, b;
		byte temp;

		// Mirror Y
		for (i = 0; i < h; i++) {
			a = i * w;
			b = (i + 1) * w - 1;
			while (a < b) {
				temp = yuv_temp[a];
				yuv_temp[a] = yuv_temp[b];
				yuv_temp[b] = temp;
				a++;
				b--;
			}
		}
		// Mirror U and V
		int offset = w * h;
		// Chroma rows are w bytes of pairs; swapping both bytes of each pair keeps the pair order,
		// so for w = 4 the row [U0 V0 U1 V1] becomes [U1 V1 U0 V0] with a = 0 and b = 2.
		for (i = 0; i < h/2; i++) {
			a = i * w;
			b = (i + 1) * w - 2;
			while (a < b) {
				temp = yuv_temp[a + offset];
				yuv_temp[a + offset] = yuv_temp[b + offset];
				yuv_temp[b + offset] = temp;
				temp = yuv_temp[a + 1 + offset];
				yuv_temp[a + 1 + offset] = yuv_temp[b + 1 + offset];
				yuv_temp[b + 1 + offset] = temp;
				a += 2;
				b -= 2;
			}
		}
	}

	/**
	 * Flips a planar I420 frame in place: Y plane, then a U plane and a V plane of (w/2) x (h/2)
	 * bytes each, flipped one byte at a time.
	 */
	private static void mirrorI420(byte[] yuv_temp, int w, int h) {
		int i;
		int a, b;
		byte temp;

		// Mirror Y
		for (i = 0; i < h; i++) {
			a = i * w;
			b = (i + 1) * w - 1;
			while (a < b) {
				temp = yuv_temp[a];
				yuv_temp[a] = yuv_temp[b];
				yuv_temp[b] = temp;
				a++;
				b--;
			}
		}

		// Mirror U
		int offset = w * h;
		for (i = 0; i < h/2; i++) {
			// Row i of a chroma plane starts at i * w / 2 inside that plane.
			a = i * w / 2;
			b = (i + 1) * w / 2 - 1;
			while (a < b) {
				temp = yuv_temp[a + offset];
				yuv_temp[a + offset] = yuv_temp[b + offset];
				yuv_temp[b + offset] = temp;
				a++;
				b--;
			}
		}

		// Mirror V
		offset = w * h / 4 * 5;
		for (i = 0; i < h/2; i++) {
			a = i * w / 2;
			b = (i + 1) * w / 2 - 1;
			while (a < b) {
				temp = yuv_temp[a + offset];
				yuv_temp[a + offset] = yuv_temp[b + offset];
				yuv_temp[b + offset] = temp;
				a++;
				b--;
			}
		}
	}

	/**
	 * Same pair-wise flip as mirror, applied to NV21 where each chroma pair is V then U; swapping
	 * whole pairs keeps V before U.
	 */
	private static void mirrorNV21(byte[] yuv_temp, int w, int h) {
		int i;
		int a, b;
		byte temp;

		// Mirror Y
		for (i = 0; i < h; i++) {
			a = i * w;
			b = (i + 1) * w - 1;
			while (a < b) {
				temp = yuv_temp[a];
				yuv_temp[a] = yuv_temp[b];
				yuv_temp[b] = temp;
				a++;
				b--;
			}
		}
		// Mirror U and V
		int offset = w * h;
		for (i = 0; i < h/2; i++) {
			a = i * w;
			b = (i + 1) * w - 2;
			while (a < b) {
				temp = yuv_temp[a + offset];
				yuv_temp[a + offset] = yuv_temp[b + offset];
				yuv_temp[b + offset] = temp;
				temp = yuv_temp[a + 1 + offset];
				yuv_temp[a + 1 + offset] = yuv_temp[b + 1 + offset];
				yuv_temp[b + 1 + offset] = temp;
				a += 2;
				b -= 2;
			}
		}
	}

	/**
	 * Native entry point for camera frames; callers pass one of the YUV type codes as outType and
	 * a rotation in degrees as degree.
	 */
	public static native void onCameraGrabberCapture(byte[] data, int inSize, int outType, int width, int height, int degree);

	/**
	 * Magic-filter frames arrive as a ByteBuffer; sendMagicFilterImage passes its limit as inSize.
	 */
	public static native void onCameraGrabberCaptureMagicFilter(ByteBuffer data, int inSize, int outSize, int width, int height, int degree);

	/**
	 * Receives the no-camera image, sent by sendImage as NV21 with rotation 0.
	 */
	public static native void onCaptureDefaultImage(byte[] data, int inSize, int outType, int width, int height, int degree);

	/**
	 * Receives the shared image, sent as RGB_TYPE_888 with rotation 0.
	 */
	public static native void onCameraGrabberShareImg(byte[] data, int outType, int width, int height, int degree);

	/**
	 * Opens a camera and applies the stored size, rate and rotation; returns false when no camera
	 * exists or opening throws, and true otherwise.
	 */
	private static boolean openCamera(int cameraNum) {
		synchronized (mLock) {
			LoggerNative.info(TAG + " [openCamera] begin number =" + cameraNum);
			// Asking again for the camera that is already open only logs and still returns true,
			// leaving the device and its parameters as they were.
			if (null != mCamera && CAMERA_NONE != cameraNum && cameraNum == mCameraNumber) {
				LoggerNative.error(TAG + " [openCamera]mCamera isn't null, mWidth=" + mWidth + " mHeight=" + mHeight);
			}else {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				mCameraCount = Camera.getNumberOfCameras();
				if (mCameraCount > 0) {
					if (CAMERA_NONE == cameraNum) {
						// the last front-facing camera is used
						for (int i = 0; i < mCameraCount; ++i) {
							Camera.getCameraInfo(i, cameraInfo);
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
								cameraNum = i;
							}
						}
						if (CAMERA_NONE == cameraNum) {
							cameraNum = 0;
						}
					}

					// Reduces any index to a valid one; with two cameras a request for 2 opens
					// camera 0.
					mCameraNumber = cameraNum % mCameraCount;
					LoggerNative.info(TAG + " [openCamera] mCameraNumber =" + mCameraNumber);
					try {
						//get camera
						mCamera = Camera.open(mCameraNumber);
						Camera.getCameraInfo(mCameraNumber, cameraInfo);
					}
					catch (Exception ex) {
						LoggerNative.error(TAG + " [openCamera]mCamera is null!mCameraNumber= " + mCameraNumber +
								" " + ex.getMessage());
						mCamera = null;
					}
					if (null == mCamera) {
						LoggerNative.error(TAG + " [openCamera]mCamera is null!mCameraNumber=" + mCameraNumber);
						return false;
					}
				}

				// Reached when the device reports zero cameras.
				if (null == mCamera) {
					LoggerNative.error(TAG + " [openCamera]End! mCamera is null!");
					return false;
				}
				// Orientation is set before the parameters are negotiated; setCameraParameters
				// then replaces mWidth and mHeight with the size the camera accepted.
				mCamera.setDisplayOrientation(mRotation);
				setCameraParameters(mWidth, mHeight);
			}
			LoggerNative.info(TAG + "  [openCamera] end!");
		}
		return true;
	}

	/**
	 * Refuses with false while a camera is held and changes nothing then; otherwise stores the
	 * request and sizes the preview buffer for it, so 1280x720 allocates 1,382,400 bytes.
	 */
	public static boolean openCamera(int iWidth, int iHeight, int iFrameRate) {
		LoggerNative.info("[CameraGrabber]"+"openCamera"+"  iWidth="+iWidth+" iHeight ="+iHeight+"  iFrameRate="+iFrameRate + " mCameraNumber = " + mCameraNumber);
		if (null != mCamera) {
			LoggerNative.error("[CameraGrabber]"+"openCamera null != mCamera  return ");
			return false;
		}
		mWidth = iWidth;
		mHeight = iHeight;
		mFrameRate = iFrameRate;
		mPreviewBuffer = new byte[iWidth * iHeight * 3/2];

		return openCamera(mCameraNumber);
	}

	//本地图片
	private static void sendImage(byte[] src, int imgWidth, int imgHeight) {
		synchronized(mSendLock)
		{
			if(!mIsCameraOpen)
			{
				onCaptureDefaultImage(src, src.length, YUV_TYPE_NV21, imgWidth, imgHeight, 0);
			}
		}
	}

	/**
	 * Path for frames that arrive as ByteBuffers instead of through the preview callback: once
	 * capture is started it marks the camera as open, which also stops the no-camera image, then
	 * forwards the buffer with the current size and rotation.
	 */
	public static  void sendMagicFilterImage(ByteBuffer buffer)
	{
		if(true == isStarted) {
			mIsCameraOpen = true;
		}
		int imgWidth = mWidth;
		int imgHeight = mHeight;
		if(true == mIsCameraOpen) {
			onCameraGrabberCaptureMagicFilter(buffer, buffer.limit(), 0, imgWidth, imgHeight, CameraGrabber.mRotation);
			buffer.hasArray();
			LoggerNative.info(TAG+"sendMagicFilterImage array.length " + "00000000");
		}
		else
			LoggerNative.info(TAG+"sendMagicFilterImage mIsCameraOpen = false");
	}

	/**
	 * Only stages the unlock in the cached parameters; it takes effect when setCameraParameters
	 * applies them.
	 */
	private static void setAutoExposure() {
		LoggerNative.info(TAG +"setAutoExposure() is called");
		if (mCamera_Para.isAutoExposureLockSupported()) {
			mCamera_Para.setAutoExposureLock(false);
		}
	}

	@SuppressWarnings("deprecation")
	private static void setCameraParameters(int iWidth, int iHeight) {
		mWidth = iWidth;
		mHeight = iHeight;
		Log.d(TAG,"setCameraParameters  mWidth="+ mWidth+"  mHeight11="+ mHeight);
		if (null != mCamera) {
			mCamera_Para = mCamera.getParameters();
			Size previewSize = mCamera_Para.getPreviewSize();
			try {
				setAutoExposure();
				LoggerNative.info(TAG + "[setCameraParameters] setAutoExposure end!");
			}catch (Exception er){
				LoggerNative.info(TAG + "[setCameraParameters] setAutoExposure error!");
			}
			Log.i(TAG, "[setCameraParameters] setPriviewSize begin!");
			try{
				setPreviewSize(mWidth, mHeight);
				LoggerNative.info(TAG + "[setCameraParameters] setPriviewSize end!");
			}catch (Exception er){
				LoggerNative.info(TAG + "[setCameraParameters] setPriviewSize error!");
			}
			Log.i(TAG, "[setCameraParameters] setPriviewFrameRate bigin!");
			try{
				setPreviewFrameRate(mFrameRate);
				LoggerNative.info(TAG + "[setCameraParameters] setPriviewFrameRate end!");
			}catch (Exception er){
				LoggerNative.info(TAG + "[setCameraParameters] setPriviewFrameRate error!");
			}
			LoggerNative.info(TAG + "[setCameraParameters] setPriviewFormats bigin!");
			try{
				mOutputFormat = setPreviewFormats();
				LoggerNative.info(TAG + "[setCameraParameters] setPriviewFormats end!");
			}catch (Exception er){
				LoggerNative.info(TAG + "[setCameraParameters] setPriviewFormats error!");
			}
			previewSize = mCamera_Para.getPreviewSize();
			LoggerNative.info(TAG + "[setCameraParameters] setParameters before wxh=" + previewSize.width + "x"
					+ previewSize.height + ",framerate=" + mCamera_Para.getPreviewFrameRate());
			if(mCamera_Para != null){
				// The fallback paths below start from freshly read parameters and do not set this
				// focus mode, so a camera that rejects it still gets size, rate and format.
				mCamera_Para.setFocusMode("continuous-video");
			}
			try{
				mCamera.setParameters(mCamera_Para);
			}catch (Exception er){
				StringWriter sw = new StringWriter();
				er.printStackTrace(new PrintWriter(sw));
				LoggerNative.info(TAG + "[setCameraParameters] setParameters error1=" + sw.getBuffer().toString());
				//check each data
				try {
					// First fallback: fresh parameters, the exact frame rate only when it is
					// listed, no fps range, then size and format.
					mCamera_Para = mCamera.getParameters();
					previewSize = mCamera_Para.getPreviewSize();
					LoggerNative.info(TAG + "[setCameraParameters] setParameters error 1 wxh=" + previewSize.width + "x"
							+ previewSize.height + ",framerate=" + mCamera_Para.getPreviewFrameRate());
					List<Integer> frameRateList;
					frameRateList = GetSupportedPreviewFrameRates();
					if (frameRateList.contains(mFrameRate)){
						Log.i(TAG, "[setCameraParameters]frameRateList contains iFrameRate="+mFrameRate+"!");
						mCamera_Para.setPreviewFrameRate(mFrameRate);
						Log.i(TAG, "[setCameraParameters]mCamera_Para.getPreviewFrameRate() ="+mCamera_Para.getPreviewFrameRate());
						Log.i(TAG, "[setCameraParameters]frameRateList contains iFrameRate="+mFrameRate+"  success !");
					}else{
						LoggerNative.info(TAG + "[setCameraParameters]frameRateList has not matched Rate!");
					}
					setPreviewSize(mWidth, mHeight);
					mOutputFormat = setPreviewFormats();
					mCamera.setParameters(mCamera_Para);
					LoggerNative.info(TAG + "[setCameraParameters] setParameters end 1 end!");
				}catch (Exception ex){
					StringWriter sw1 = new StringWriter();
					ex.printStackTrace(new PrintWriter(sw1));
					LoggerNative.info(TAG + "[setCameraParameters] setParameters error2=" + sw1.getBuffer().toString());
					try {
						// Second fallback: uses the preview size the camera reported at the first
						// fallback instead of the requested one, plus the full frame-rate
						// selection.
						mCamera_Para = mCamera.getParameters();
						setPreviewSize(previewSize.width,previewSize.height);
						setPreviewFrameRate(mFrameRate);
						mOutputFormat = setPreviewFormats();
						mCamera.setParameters(mCamera_Para);
						LoggerNative.info(TAG + "[setCameraParameters] setParameters end 2!");
					}catch (Exception e){
						LoggerNative.info(TAG + "[setCameraParameters] setParameters default error! 3");
						StringWriter sw2 = new StringWriter();
						e.printStackTrace(new PrintWriter(sw2));
						Log.i(TAG, "[setCameraParameters] setParameters error 3=" + sw2.getBuffer().toString());
						// Last resort: keeps the camera's current settings and only reads them
						// back for the log.
						mCamera_Para = mCamera.getParameters();
						previewSize = mCamera_Para.getPreviewSize();
						LoggerNative.info(TAG + "[setCameraParameters] setParameters default wxh=" + previewSize.width + "x"
								+ previewSize.height + ",framerate=" + mCamera_Para.getPreviewFrameRate());
					}
				}
			}

			// Whichever path ran, the stored size becomes the camera's preview size, so a 1000x700
			// request can leave mWidth and mHeight at 1280x720.
			previewSize = mCamera_Para.getPreviewSize();
			mWidth = previewSize.width;
			mHeight = previewSize.height;

			Log.d(TAG,"setCameraParameters 2 mWidth="+ mWidth+"  mHeight11="+ mHeight);
			LoggerNative.info(TAG + "[setCameraParameters] setParameters befor wxh=" + previewSize.width + "x"
					+ previewSize.height + ",framerate=" + mCamera_Para.getPreviewFrameRate());
		}
	}

	public static native void setDecodeRotationMode(int flip);

	/**
	 * Takes effect at the next open, where it is reduced modulo the camera count.
	 */
	public static void setDefaultCameraNumber(int cameraNum) {
		mCameraNumber = cameraNum;
	}

	public static void setDefaultOpen(boolean value) {
		__defaultOpen = value;
		LoggerNative.info(TAG +"setDefaultOpen flag=" + value);
	}

	public static void setGabberByMagicCamera(boolean value) {
		__gabberByMagicCamera = value;
		LoggerNative.info(TAG +"setGabberByMagicCamera flag=" + value);
	}

	public static void setGabberIsLandscap(boolean value) {
		__gabberIsLandscape = value;
		LoggerNative.info(TAG +"setGabberIsProtrait flag=" + value);
	}

	/**
	 * The image keeps the previously set width and height, and the stream is read completely and
	 * closed while mNoImgLock is held.
	 */
	public static void setNoCameraImg(InputStream input) {
		synchronized(mNoImgLock)
		{
			inImage = input;
			buffer = getNoCameraByte();
		}
	}

	/**
	 * Sets the image and its size under one lock so the timer never pairs new bytes with an old
	 * size.
	 */
	public static void setNoCameraImg(InputStream input, int width, int height) {
		synchronized (mNoImgLock) {
			inImage = input;
			__NoCameraImgWidth = width;
			__NoCameraImgHeight = height;
			buffer = getNoCameraByte();
		}
	}

	/**
	 * If the file cannot be opened, the exception is caught and the previous image stays in place.
	 */
	public static void setNoCameraImg(String imageFile) {
		try {
			synchronized (mNoImgLock) {
				inImage = new FileInputStream(imageFile);
				buffer = getNoCameraByte();
			}
		} catch (Exception e) {
			LoggerNative.info(TAG + "setNoCameraImg Exception return");
		}
	}

	/**
	 * Use this when the image bytes are set through a variant that takes no size.
	 */
	public static void setNoCameraImgSize(int width, int height) {
		synchronized (mNoImgLock) {
			__NoCameraImgWidth = width;
			__NoCameraImgHeight = height;
		}
	}

	// selects NV21 when the camera supports it and returns the matching YUV type
	private static int setPreviewFormats() {
		LoggerNative.info(TAG +"setPreviewFormats() is called");
		List<Integer> formatList = getSupportedFormats();
		for (int val : formatList) {
			LoggerNative.info(TAG +"setPreviewFormats() val=" + val);
		}
		if (formatList.contains(ImageFormat.NV21)) {
			LoggerNative.info(TAG +"setPreviewFormats() set ImageFormat.NV21");
			mCamera_Para.setPreviewFormat(ImageFormat.NV21);
			return YUV_TYPE_NV21;
		}
		else {
			LoggerNative.info(TAG +"setPreviewFormats() No set ImageFormat");
			// The camera keeps its default format in this case, and frames are labelled with code
			// 0.
			return YUV_TYPE_DEFAULT;
		}
	}

	/**
	 * Tries fixed rates first, in the order requested, 20, 25 and 30, and returns at the first one
	 * listed without setting an fps range; only when none is listed does it set a range from the
	 * camera's advertised ranges.
	 */
	private static void setPreviewFrameRate(int iFrameRate) {
		mFrameRate = iFrameRate;
		LoggerNative.info(TAG + "[setPriviewFrameRate] begin!");
		List<Integer> frameRateList = null;
		try {
			frameRateList = getPreviewFrameRate();
		} catch (Exception er) {
			StringWriter sw = new StringWriter();
			er.printStackTrace(new PrintWriter(sw));
			LoggerNative.info(TAG + "[setCameraParameters] frameRateList0 error=" + sw.getBuffer().toString());
		}
		int num = 0;
		if (frameRateList != null) {
			try {
				for (Integer frameRate : frameRateList) {
					++num;
				}
				if (frameRateList.contains(iFrameRate)) {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList contains iFrameRate="
							+ iFrameRate + ",then set that");
					mCamera_Para.setPreviewFrameRate(iFrameRate);
					return;
				} else {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList has not matched Rate=" + iFrameRate);
				}
				if (frameRateList.contains(20)) {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList contains iFrameRate 20"
							+ " ,then set that");
					mCamera_Para.setPreviewFrameRate(20);
					return;
				} else {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList has not matched Rate 20");
				}
				if (frameRateList.contains(25)) {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList contains iFrameRate= 25"
							+ ",then set that");
					mCamera_Para.setPreviewFrameRate(25);
					return;
				} else {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList contains iFrameRate 25"
							+ " ,then set that");
				}
				if (frameRateList.contains(30)) {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList contains iFrameRate= 30"
							+ ",then set that");
					mCamera_Para.setPreviewFrameRate(30);
					return;
				} else {
					LoggerNative.info(TAG + "[setPriviewFrameRate]frameRateList contains iFrameRate 30"
							+ " ,then set that");
				}
			} catch (Exception er) {
				LoggerNative.info(TAG + "[setPriviewFrameRate]  frameRateList error" + er.toString() + "!");
			}
		} else {
			LoggerNative.info(TAG + "[setPriviewFrameRate]:frameRateList=null!");
		}

		//设置采集帧率范围
		List<int[]> frameRangeFrameLists = null;
		try {
			frameRangeFrameLists = mCamera_Para.getSupportedPreviewFpsRange();
		}  catch (Exception erd) {
			StringWriter sw = new StringWriter();
			erd.printStackTrace(new PrintWriter(sw));
			LoggerNative.info(TAG + "[setPriviewFrameRate] frameRangeFrameList error ="
					+ sw.getBuffer().toString());
		}

		if (frameRangeFrameLists != null) {
			LoggerNative.info(TAG + "[setPriviewFrameRate] get frameRangeFrameList");
			// Range values are frames per second times 1000; the loop finds the lowest and highest
			// bound over all ranges.
			int minFps = 1000000, maxFps = 0;
			try {
				for (int[] frameRangeFrameList : frameRangeFrameLists) {
					num++;
					for (int frameRangeFrame : frameRangeFrameList) {
						if (frameRangeFrame < minFps) {
							minFps = frameRangeFrame;
						}
						if (frameRangeFrame > maxFps) {
							maxFps = frameRangeFrame;
						}
						LoggerNative.info(TAG + "setPriviewFrameRate num=" + (num) + " Fps:" + frameRangeFrame
								+ " minFps:" + minFps + " maxFps:" + maxFps);
					}
				}
			} catch (Exception erds) {
				LoggerNative.info(TAG +"[setPriviewFrameRate] iframeRangeFrameLists error"
						+ erds.toString() + "!");
			}
			Log.i(TAG, "setPriviewFrameRate total num=" + num);
			// Raises the minimum to 10 fps and caps the maximum at the requested rate; ranges
			// [15000,15000] and [7500,30000] with a request of 24 give setPreviewFpsRange(10000,
			// 24000).
			minFps = minFps < 10000 ? 10000 : minFps;
			maxFps = maxFps < (iFrameRate * 1000) ? maxFps : (iFrameRate * 1000);
			LoggerNative.info(TAG + "setPriviewFrameRate:final Fps:" + " minFps:" + minFps + " maxFps:" + maxFps);
			mCamera_Para.setPreviewFpsRange(minFps, maxFps);
		} else {
			LoggerNative.info(TAG +"setPriviewFrameRate:iframeRangeFrame Lists=null!");
		}
		LoggerNative.info(TAG +"setPriviewFrameRate():frameRangeFrameList  end");
	}

	@SuppressWarnings("deprecation")
	private static void setPreviewSize(int iWidth, int iHeight) {
		mWidth = iWidth;
		mHeight = iHeight;
		Log.d(TAG,"setPreviewSize  mWidth="+ mWidth+"  mHeight11="+ mHeight);
		float proportion = 0;
		List<Size> previewSize = getPreviewSize();
		int preSize;
		preSize = previewSize.size();
		if (null != previewSize) {
			for (int ix = 0; ix < preSize; ix++) {
				Log.i(TAG, "[setPreviewSize]setPreviewSize1 iWidth=" + previewSize.get(ix).width +
						",iheight=" + previewSize.get(ix).height + " found!");
				if (previewSize.get(ix).width == mWidth
						&& previewSize.get(ix).height == mHeight) {
					LoggerNative.info(TAG + "[setPreviewSize]setPreviewSize1 iWidth=" + previewSize.get(ix).width + ",iheight=" + previewSize.get(ix).height + " found!");
					mCamera_Para.setPreviewSize(previewSize.get(ix).width, previewSize.get(ix).height);
					return;
				}
			}

			LoggerNative.info(TAG + "[setPreviewSize]No Matched PreviewSize!");
			// The sort reorders the list returned by getPreviewSize; AllList was copied into its
			// own list before, so it keeps the camera's order.
			Collections.sort(previewSize, new Comparator<Size>(){
				@Override
				public int compare(Size lhs, Size rhs) {
					if (lhs.width < rhs.width) {
						return -1;
					} else if (lhs.width == rhs.width) {
						if (lhs.height < rhs.height) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return 1;
					}

				}

			});

			// The proportion (1.0 means the same shape as the request) is only logged, and the
			// break ends the logging at the first close match without changing the size chosen
			// below.
			for (int iy = 0; iy < previewSize.size(); iy++) {
				if (previewSize.get(iy).width >= iWidth &&
						previewSize.get(iy).height >= iHeight) {
					proportion = ((float)previewSize.get(iy).width * (float)iHeight) / ((float)previewSize.get(iy).height * (float)iWidth);
					LoggerNative.info(TAG + "[setPriviewSize]setPreviewSize2 iWidth=" + previewSize.get(iy).width + ",iHeight=" + previewSize.get(iy).height + ",proportion=" + proportion);
					if (proportion > 0.9 && proportion < 1.1) {
						break;
					}
				}
			}

			for (int iyy = 0; iyy < previewSize.size(); iyy++) {
				if (previewSize.get(iyy).width >= iWidth &&
						previewSize.get(iyy).height >= iHeight) {
					LoggerNative.info(TAG + "[setPriviewSize]setPreviewSize3 iWidth=" + previewSize.get(iyy).width + ",iHeight=" + previewSize.get(iyy).height);
					mCamera_Para.setPreviewSize(previewSize.get(iyy).width, previewSize.get(iyy).height);
					return;
				}
			}
		}
	}

	/**
	 * The rotation is stored even when no camera is open, so the next open applies it; false comes
	 * only from setDisplayOrientation throwing.
	 */
	public static boolean setPriviewRotation(int val) {
		mRotation = val;
		synchronized (mLock) {
			if (null != mCamera) {
				try {
					LoggerNative.info(TAG + "setPriviewRotation is called! mRotation = " + mRotation);
					Log.d(TAG, "setPriviewRotation is called! mRotation = " + mRotation);
					mCamera.setDisplayOrientation(mRotation);
				} catch (Exception ex) {
					 LoggerNative.info(TAG +"setPriviewRotation():error!");
					return false;
				}
			}
		}
		return true;
	}

	public static native void setSupport1080P(boolean value);

	public static native void setSupportFrameRate(int frameRate);

	public static void setTestFrameFlag(boolean flag)
	{
		TestFrameFlag = flag;
	}

	/**
	 * Creates the instance on first use; later calls return it and ignore their context argument.
	 */
	public static CameraGrabber shareInstance(Context context) {
		if (null == mInstance) {
			mInstance = new CameraGrabber(context);
		}
		return mInstance;
	}

	/**
	 * Stops any running preview and marks capture as started; with the magic-camera flag set it
	 * returns with the preview stopped and no callback, otherwise it installs the callback, queues
	 * the preview buffer, attaches the holder or texture and starts preview and the processor.
	 */
	public static void startCamera(int method) {
		synchronized (mLock) {
			LoggerNative.info(TAG + "  [startCamera] begin! __gabberByMagicCamera = " + __gabberByMagicCamera);
			if (null == mCamera) {
				LoggerNative.info(TAG + " startCamera]mCamera is null!");
				return;
			}
			try {
				mCamera.stopPreview();
				// Method 0 clears mIsCameraOpen, so the no-camera image resumes until the next
				// frame sets it again.
				if(method == CAMERA_BACK) {
					mIsCameraOpen = false;
				}
				isStarted = true;
				if (!__gabberByMagicCamera) {
					mCamera.setPreviewCallback(mPreviewCallback);
					if (mPreviewBuffer == null) {
						mPreviewBuffer = new byte[mWidth * mHeight * 3 / 2];
					}
					mCamera.addCallbackBuffer(mPreviewBuffer);

					LoggerNative.info(TAG + ", mSurfaceHolder = " + mSurfaceHolder + ", mSurfaceTexture = " + mSurfaceTexture);
					if (mSurfaceHolder != null) {
						mCamera.setPreviewDisplay(mSurfaceHolder);
					} else if (mSurfaceTexture != null) {
						mCamera.setPreviewTexture(mSurfaceTexture);
					}
					isStarted = true;
					mCamera.startPreview();
					mCameraDataProcessor.start();
				}

			} catch (Exception e) {
				LoggerNative.info(TAG + "  [startCamera] ERROR!" );
				e.printStackTrace();
			}
			LoggerNative.info(TAG + "  [startCamera] End!");
		}
	}

	/**
	 * Does nothing while capture is started; otherwise starts only the frame processor, and its
	 * arguments are used just for the log.
	 */
	public static void startCapture(int position_, int orientation_, int picWidth_, int picHeight_, int fps_) {
		if(true == isStarted)
			return;
		Log.e("CameraGrabber", "startCapture");
		isStarted = true;

		mCameraDataProcessor.start();

		LoggerNative.info(TAG + "postition_=" + position_ + "  orientation_=" + orientation_ + " picWidth_= " +
				picWidth_ + "  picHeight_=" + picHeight_ + "  fps_=" + fps_ + " __defaultOpen = " + __defaultOpen);
	}

	public static void startSecCapture(int fps) {
		startSecTimer(fps);
	}

	// periodically sends the shared image
	public static void startSecTimer(int fps) {
		Log.i(TAG, "startSecTimer");
		LoggerNative.info(TAG +"startSecTimer begin");
		if (mSecVideoTimer != null) {
			mSecVideoTimer.cancel();
		}
		mSecVideoTimer = new Timer(TAG + "-MediaSecTimer");
		// Period in whole milliseconds, so 15 fps gives 66 ms; an fps of 0 throws
		// ArithmeticException here, and above 1000 the period is 0, which Timer.schedule rejects.
		long frameInterval = 1000/fps;
		mSecVideoTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// First run after 500 ms; the flag and buffer are checked before locking, and the
				// lock keeps copyShareImgData from writing while a frame is sent.
				if ((true == mIsSendSharedImage) && (sharedImageBuffer != null)) {
					synchronized (mSendShareImageLock) {
						SendSharedImage(sharedImageBuffer, __sharedImageWidth, __sharedImageHeight);
					}
				}
			}
		}, 500, frameInterval);

		LoggerNative.info(TAG +"startSecTimer end");
	}

	// sends the no-camera image while no camera frames arrive
	public static void startTimer() {
		LoggerNative.info(TAG + "，startTimer");
		if (mMediaTimer != null) {
			mMediaTimer.cancel();
		}
		mMediaTimer = new Timer(TAG + "-MediaTimer");
		// Runs after 1 s and then every 200 ms; with a frame at t = 1000 ms a tick at t = 1100 ms
		// sees a 100 ms gap, below 150, and sends nothing.
		mMediaTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (mNoImgLock) {
					if ( -1L == mLastFrameTime || (System.currentTimeMillis() - mLastFrameTime) >= 150) {
						if (!mIsCameraOpen && buffer != null) {
							sendImage(buffer, __NoCameraImgWidth, __NoCameraImgHeight);
						}
					}
				}
			}
		}, 1000, 200);
	}

	/**
	 * Stops preview but keeps the device held; closeCamera must follow to release it.
	 */
	public static void stopCamera() {
		Log.i(TAG, "[stopCamera] begin  mLock=" + mLock);
		LoggerNative.info(TAG + "  [stopCamera] begin  mLock=" + mLock);
		synchronized(mLock) {
			if (null == mCamera) {
				Log.i(TAG, "[stopCamera]mCamera is null!");
				LoggerNative.info(TAG + "  [stopCamera]mCamera is null!");
				return;
			}
			mCamera.stopPreview();
			mCameraDataProcessor.stop();
			mIsCameraOpen = false;
			isStarted = false;
		}
		Log.i(TAG, "[stopCamera] end");
		LoggerNative.info(TAG + "  [stopCamera] end");
	}

	//close local capture
	public static void stopCapture() {
		// Touches only flags and the processor; the camera and its preview stay as they are.
		Log.e("CameraGrabber", "stopCapture");
		isStarted = false;
		mIsCameraOpen = false;
		mCameraDataProcessor.stop();
	}

	public static void stopSecCapture() {
		// The flag is cleared first so a tick that is already running sends nothing, then the
		// timer is cancelled and the buffer dropped.
		mIsSendSharedImage = false;
		cancelSecTimer();
	}

	/**
	 * Releases the stored holder surface and texture without detaching them from the camera.
	 */
	public void cleanLocalSurfaceHolder() {
		if (null != mSurfaceHolder) {
			mSurfaceHolder.getSurface().release();
			mSurfaceHolder = null;
		}
		if (null != mSurfaceTexture) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		Log.i(TAG, "cleanSurfaceHolder");
		LoggerNative.info(TAG + "cleanSurfaceHolder");
	}

	// copy share img data
	public boolean copyShareImgData(byte[] frameBuffer, int imgWidth, int imgHeight) {
		if (frameBuffer == null) {
			LoggerNative.error("[CameraGrabber] null == frameBuffer  return ");
			return false;
		}
		if (imgWidth <= 0 || imgHeight <= 0) {
			LoggerNative.error("[CameraGrabber] imgWidth <= 0 || imgHeight <= 0  return ");
			return false;
		}
		// portrait images are checked against the rotated limits
		boolean SizeEnable = (imgWidth < imgHeight)
				? (imgWidth <= MAX_IMAGE_HEIGHT && imgHeight <= MAX_IMAGE_WIDTH)
				: (imgWidth <= MAX_IMAGE_WIDTH && imgHeight <= MAX_IMAGE_HEIGHT);
		if (!SizeEnable) {
			LoggerNative.error("[CameraGrabber] imgWidth > MAX_IMAGE_WIDTH || imgHeight > MAX_IMAGE_HEIGHT  return ");
			return false;
		}
		// The buffer is allocated outside the lock; the copy length is frameBuffer.length, not
		// derived from the size, so the array must not exceed 6,220,800 bytes.
		if (sharedImageBuffer == null) {
			sharedImageBuffer = new byte[3 * MAX_IMAGE_HEIGHT * MAX_IMAGE_WIDTH];
		}
		synchronized (mSendShareImageLock) {
			Log.e(TAG, "copyShareImgData, sharedImageBuffer.size = "+sharedImageBuffer.length);
			Log.e(TAG, "copyShareImgData, frameBuffer.size = "+frameBuffer.length);
			System.arraycopy(frameBuffer, 0, sharedImageBuffer, 0, frameBuffer.length);
			__sharedImageWidth = imgWidth;
			__sharedImageHeight = imgHeight;
			// Setting this lets the second timer start sending the copied image at its next tick.
			mIsSendSharedImage = true;
		}
		return true;
	}

	/**
	 * Temporarily opens camera 1, reads its sizes (on first use this also fills AllList), releases
	 * it and reports each size whose width does not exceed its height; returns 1 if any was
	 * reported, else -1, and leaves mCamera null, so it must not run while a capture camera is
	 * open.
	 */
	public int findPriviewSize() {
		int  findsize = -1;
		mCamera = Camera.open(1);
		mCamera_Para = mCamera.getParameters();
		List<Size> listsizes = getPreviewSize();
		mCamera.release();
		mCamera = null;
		for (int ix = 0; ix < listsizes.size(); ix++) {
			if(listsizes.get(ix).width<=listsizes.get(ix).height){
				if (mSizefindedListener != null){
					mSizefindedListener.findSize(listsizes.get(ix).width,listsizes.get(ix).height);
				}
				findsize = 1;
			}
		}
		return findsize;
	}

	/**
	 * Finger spacing from the previous pinch event; zoomCameraFocus compares each move against it.
	 */
	private float oldDist = 1f;
	/**
	 * Builds a focus area and a 1.5 times larger metering area around the tap, cancels any running
	 * autofocus, sets the areas the camera supports with cameraType as the area weight, then runs
	 * autofocus; with no camera it does nothing.
	 */
	public void handleFocusMetering(final MotionEvent event,int rawX,int rawY, final int cameraType) {
		if (mCamera != null) {
			Camera.Parameters params = null;
			Rect focusRect = calculateTapArea(event.getX(),event.getY(), 1f
					, rawX, rawY);
			Rect meteringRect = calculateTapArea(event.getX(), event.getY(), 1.5f
					, rawX, rawY);
			mCamera.cancelAutoFocus();
			params = mCamera.getParameters();
			if (params.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
				focusAreas.add(new Camera.Area(focusRect, cameraType));
				params.setFocusAreas(focusAreas);
			} else {
				Log.i(TAG, "focus areas not supported");
			}
			if (params.getMaxNumMeteringAreas() > 0) {
				List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
				meteringAreas.add(new Camera.Area(meteringRect, cameraType));
				params.setMeteringAreas(meteringAreas);
			} else {
				Log.i(TAG, "metering areas not supported");
			}

			final String currentFocusMode = params.getFocusMode();
			// Macro mode is used for the tap focus when the camera lists it. The previous mode is
			// restored only when focusing succeeds, so on failure the camera stays in macro.
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
			}
			mCamera.setParameters(params);
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						Camera.Parameters params = camera.getParameters();
						params.setFocusMode(currentFocusMode);
						camera.setParameters(params);
					} else
						LoggerNative.info(TAG + " [handleFocusMetering] onAutoFocus fail!!!");
				}
			});
		}
	}

	/**
	 * Maps view coordinates onto the camera's -1000..1000 area grid; with rawX = 1080, a tap at x
	 * = 540 gives centre 0 and a 300-wide area from -150 to 150, while a tap at x = 1080 gives
	 * centre 1000, so right clamps to 1000 and left is 850.
	 */
	private Rect calculateTapArea(float x, float y, float coefficient,int rawX,int rawY) {
		float focusAreaSize = 300;
		int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
		int centerX = (int) (x/rawX * 2000 - 1000);
		int centerY = (int) (y/rawY * 2000 - 1000);
		int left = clamp(centerX - areaSize / 2, -1000, 1000);
		int top = clamp(centerY - areaSize / 2, -1000, 1000);
		int right = clamp(centerX + areaSize / 2, -1000, 1000);
		int bottom = clamp(centerY + areaSize / 2, -1000, 1000);
		RectF rectF = new RectF(left, top, right, bottom);
		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	public boolean isLocalCameraOff() {
		return this.mIsLocalCameraOff;
	}

	/**
	 * Before Android N, a running preview is stopped and its callback detached before the display
	 * changes, then the callback and buffer are reinstalled and preview restarted; from N on the
	 * display is switched directly. A null holder detaches the display and releases the old
	 * surface.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		synchronized (mLock) {
			if (holder != null) {
				mSurfaceHolder = holder;
				if (mCamera != null) {
					try {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isStarted) {
							mCamera.stopPreview();
							mCamera.addCallbackBuffer(null);
							mCamera.setPreviewCallback(null);
						}
						mCamera.setPreviewDisplay(mSurfaceHolder);
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isStarted) {
							mCamera.setPreviewCallback(mPreviewCallback);
							if (mPreviewBuffer == null) {
								mPreviewBuffer = new byte[mWidth * mHeight * 3 / 2];
							}
							mCamera.addCallbackBuffer(mPreviewBuffer);
							mCamera.startPreview();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LoggerNative.info(TAG + "Camera setSurfaceHolder");
			} else {
				if (mCamera != null) {
					try {
						mCamera.setPreviewDisplay(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (mSurfaceHolder != null) {
					mSurfaceHolder.getSurface().release();
					mSurfaceHolder = null;
				}
				LoggerNative.info(TAG + "setSurfaceHolder null");
			}
		}
	}

	/**
	 * Uses the same stop, switch and restart pattern as setSurfaceHolder; the texture is stored
	 * even without a camera so startCamera can use it later, and only IOException is caught.
	 */
	public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
		synchronized (mLock) {
			LoggerNative.info(TAG + ", setSurfaceTexture surfaceTexture = " + surfaceTexture + ", mCamera = " + mCamera);
			if (mCamera != null) {
				try {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isStarted) {
						mCamera.stopPreview();
						mCamera.addCallbackBuffer(null);
						mCamera.setPreviewCallback(null);
					}
					mCamera.setPreviewTexture(surfaceTexture);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isStarted) {
						mCamera.setPreviewCallback(mPreviewCallback);
						if (mPreviewBuffer == null) {
							mPreviewBuffer = new byte[mWidth * mHeight * 3 / 2];
						}
						mCamera.addCallbackBuffer(mPreviewBuffer);
						mCamera.startPreview();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The old texture is released only when a camera is open; without one it is just
				// replaced.
				if (surfaceTexture == null && mSurfaceTexture != null) {
					mSurfaceTexture.release();
				}
			}
			mSurfaceTexture = surfaceTexture;
		}
	}

	public void switchLocalCameraOff() {
		mIsLocalCameraOff = !mIsLocalCameraOff;
	}

	// pinch gesture: zooms in when the fingers move apart, out when they move together
	public boolean zoomCameraFocus(MotionEvent event) {
		LoggerNative.info(TAG + " [zoomCameraFocus] start");
		try {
			// Single-pointer events are ignored and still return true; ACTION_POINTER_DOWN records
			// the starting spacing, and each ACTION_MOVE changes zoom by one step and then stores
			// the new spacing, so zoom follows the number of move events, not the distance moved.
			if (event.getPointerCount() != 1) {
				int action = event.getActionMasked();
				float newDist;
				if (action == MotionEvent.ACTION_MOVE) {
					newDist = getFingerSpacing(event);
					if (newDist > oldDist) {
						handleZoom(true, mCamera);
					} else if (newDist < oldDist) {
						handleZoom(false, mCamera);
					}
				} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
					newDist = getFingerSpacing(event);
				} else {
					return true;
				}
				oldDist = newDist;
			}
			return true;
		} catch (Exception e) {
			LoggerNative.info(TAG + " [zoomCameraFocus] ex = " + e.getMessage());
			// Any exception, for example from a null camera in handleZoom, is logged and reported
			// as false.
			return false;
		}
	}

	/**
	 * For each frame it marks the camera as open once capture has started, which stops the
	 * no-camera image, timestamps the frame for the media timer, hands the data to the processor
	 * with the current camera, format, size and rotation, then returns the preview buffer to the
	 * camera.
	 */
	static class VideoPreviewCallback implements Camera.PreviewCallback {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			int imgWidth = mWidth;
			int imgHeight = mHeight;

			if (isStarted)
				mIsCameraOpen = true;
			mLastFrameTime = System.currentTimeMillis();
			mCameraDataProcessor.put(data, mCameraNumber, mOutputFormat, imgWidth, imgHeight, mRotation);
			camera.addCallbackBuffer(mPreviewBuffer);
		}
	}

	public void setSizefindedListener(SizefindedListener listener) {
		this.mSizefindedListener = listener;
	}
	private SizefindedListener mSizefindedListener = null;

	/**
	 * Checks the flag again so a send that was already queued stops once stopSecCapture clears it.
	 */
	private static void SendSharedImage(byte[] img, int imgWidth, int imgHeight) {
		if (mIsSendSharedImage) {
			onCameraGrabberShareImg(img, RGB_TYPE_888, imgWidth, imgHeight, 0);
		}
	}

	/**
	 * Selection sort over AllListAfterSort and the four *AfterSort arrays, run once and only after
	 * the survey arrays exist; the key is, in order, distance of the average from mFrameRate,
	 * distance of the sum from mFrameRate * 10, distance of the maximum, distance of the minimum,
	 * and then the larger pixel area, so with target 15 an average of 14 ranks before 17.
	 */
	public static void SortByFrameRate()
	{
		if( true == IsHaveBeenSort || null == AverageFrameRateAfterSort)
			return ;
		IsHaveBeenSort = true;
		int minransnum = 0;
		for(int orii = 0;orii < PreviewSizeCount;++orii)
		{
			minransnum = orii;
			for(int chaii = orii + 1;chaii < PreviewSizeCount;++chaii) // 找剩下中最好的
			{
				//先比较帧率均值
				int temp1 = (AverageFrameRateAfterSort[minransnum] - mFrameRate);
				temp1 = Math.abs(temp1);
				int temp2 = (AverageFrameRateAfterSort[chaii] - mFrameRate);
				temp2= Math.abs(temp2);
				if(temp1 > temp2)
				{
					minransnum = chaii; //chaii比minransnum好
				}
				else if(temp1 == temp2)// 帧率均值一样的再判断总帧率
				{
					temp1 = (SumFrameRateAfterSort[minransnum] - mFrameRate * GivenCountTime);
					temp1 = Math.abs(temp1);
					temp2 = (SumFrameRateAfterSort[chaii] - mFrameRate * GivenCountTime);
					temp2 = Math.abs(temp2);
					if(temp1 > temp2)
					{
						minransnum = chaii; //chaii比minransnum好
					}
					else if(temp1 == temp2)	// 总帧率一样的判断最大帧率
					{
						temp1 = (MaxFrameRateAfterSort[minransnum] - mFrameRate);
						temp1 = Math.abs(temp1);
						temp2 = (MaxFrameRateAfterSort[chaii] - mFrameRate);
						temp2 = Math.abs(temp2);
						if(temp1 > temp2)
						{
							minransnum = chaii; //chaii比minransnum好
						}
						else if(temp1 == temp2)  //最大帧率一样的判断最小帧率
						{
							temp1 = (MinFrameRateAfterSort[minransnum] - mFrameRate);
							temp1 = Math.abs(temp1);
							temp2 = (MinFrameRateAfterSort[chaii] - mFrameRate);
							temp2 = Math.abs(temp2);
							if(temp1 > temp2)
							{
								minransnum = chaii; //chaii比minransnum好
							}
							else if(temp1 == temp2) // 最小帧率一样的判断像素大小
							{
								if(AllListAfterSort.get(chaii).width * AllListAfterSort.get(chaii).height >
										AllListAfterSort.get(minransnum).width * AllListAfterSort.get(minransnum).height)
								{
									minransnum = chaii; //chaii比minransnum好
								}
							}
						}
					}
				}
			}
			// All five structures are swapped together so each index still describes one size.
			if(minransnum != orii) // 找到比它好的就交换赋值
			{
				Size temSize = AllListAfterSort.get(orii);
				AllListAfterSort.set(orii , AllListAfterSort.get(minransnum));
				AllListAfterSort.set(minransnum , temSize);
				int tmp1 = AverageFrameRateAfterSort[minransnum];
				AverageFrameRateAfterSort[minransnum] = AverageFrameRateAfterSort[orii];
				AverageFrameRateAfterSort[orii] = tmp1;
				int tmp2 = SumFrameRateAfterSort[minransnum];
				SumFrameRateAfterSort[minransnum] = SumFrameRateAfterSort[orii];
				SumFrameRateAfterSort[orii] = tmp2;
				int tmp3 = MaxFrameRateAfterSort[minransnum];
				MaxFrameRateAfterSort[minransnum] = MaxFrameRateAfterSort[orii];
				MaxFrameRateAfterSort[orii] = tmp3;
				int tmp4 = MinFrameRateAfterSort[minransnum];
				MinFrameRateAfterSort[minransnum] = MinFrameRateAfterSort[orii];
				MinFrameRateAfterSort[orii] = tmp4;
			}
		}
		for (Size sizes : AllListAfterSort) {
		}
	}

	/**
	 * Picks the best index in the unsorted arrays with the same criteria as SortByFrameRate; the
	 * first candidate must have an average closer than mFrameRate itself, so averages [12, 15, 20]
	 * with target 15 give index 1, and when none qualifies index 0 is returned.
	 */
	private static int SelectByFrameRate()
	{
		int chaabs = 0;
		int mminsum=mFrameRate;
		int iplannum=0;
		for(int x=0;x<PreviewSizeCount;++x)
		{
			chaabs=Math.abs(AverageFrameRate[x]-mFrameRate);//判断哪种像素的帧率平均值离Referenceframes最接近
			if(chaabs < mminsum)
			{
				mminsum=chaabs;
				iplannum=x;
			}
			else if(chaabs == mminsum) // 帧率均值一样的再判断总帧率
			{
				// CurrentCountTime equals GivenCountTime (10) when the survey calls this, so the
				// sum is compared with ten target-rate windows.
				int temp1 = (SumFrameRate[x] - mFrameRate * CurrentCountTime);
				temp1 = Math.abs(temp1);
				int temp2 = (SumFrameRate[iplannum] - mFrameRate * CurrentCountTime);
				temp2= Math.abs(temp2);
				if(temp1 < temp2)
				{
					mminsum=chaabs;
					iplannum=x;
				}
				else if(temp1 == temp2) // 总帧率一样的判断最大帧率
				{
					temp1 = (MaxFrameRate[x] - mFrameRate);
					temp1 = Math.abs(temp1);
					temp2 = (MaxFrameRate[iplannum] - mFrameRate);
					temp2= Math.abs(temp2);
					if(temp1 < temp2)
					{
						mminsum=chaabs;
						iplannum=x;
					}
					else if(temp1 == temp2) // 最大帧率一样的判断最小帧率
					{
						temp1 = (MinFrameRate[x] - mFrameRate);
						temp1 = Math.abs(temp1);
						temp2 = (MinFrameRate[iplannum] - mFrameRate);
						temp2= Math.abs(temp2);
						if(temp1 < temp2)
						{
							mminsum=chaabs;
							iplannum=x;
						}
						else if(temp1 == temp2)// 当最小帧率也相等的时候 判断像素大小
						{
							// 如果新找到像素比原像素更大 则更新
							if(AllList.get(x).width * AllList.get(x).height >
									AllList.get(iplannum).width * AllList.get(iplannum).height)
							{
								mminsum=chaabs;
								iplannum=x;
							}
						}
					}
				}
			}
		}
		return  iplannum;
	}

	/**
	 * Picks a size from the frame-rate ranking; it needs an open camera to build the Size and the
	 * survey arrays to rank with, and it sorts once on first use.
	 */
	public static Size SearchOptimumSize(int iWidth, int iHeight) {
		int n2 = 0;
		Size tem = mCamera.new Size(0, 0);
		SortByFrameRate(); //给每种像素按帧率排序
		int iPriSize = iWidth * iHeight;
		int i_tmp = 0, i_i = 0;

		// the last exactly matching size wins
		for (int i = 0; i < PreviewSizeCount; ++i)
		{
			if ((AllListAfterSort.get(i).width == iWidth) && (AllListAfterSort.get(i).height == iHeight))
			{
				i_tmp = i;
				i_i = i_tmp;
			}
		}

		// A match at position 0 also leaves i_tmp at 0, so the second condition tells "match at
		// position 0" apart from "no match".
		if ((0 == i_tmp) && ((AllListAfterSort.get(0).width != iWidth) || (AllListAfterSort.get(0).height != iHeight)))
		{
			// no exact match: first larger size in the whole list
			int k;
			for (k = 0; k < PreviewSizeCount; k++)
			{
				if ((AllListAfterSort.get(k).width * AllListAfterSort.get(k).height) > iPriSize)
				{
					i_i = k;
					break;
				}
			}
			if(k == PreviewSizeCount)	// 如果现在的mFrameRate没有评比的采集帧率尺寸则尝试接近的值
			{
				// Closest-area fallback: only sizes whose area differs from the request by less
				// than the requested area qualify, otherwise index 0; for 640x480 (307,200) a
				// 1280x720 entry (diff 614,400) does not qualify.
				int minum2 = iPriSize;
				i_i = 0;
				for (; n2 < PreviewSizeCount; n2++)
				{
					if (minum2 > Math.abs(AllListAfterSort.get(n2).width * AllListAfterSort.get(n2).height- iPriSize))
					{
						minum2 = Math.abs(AllListAfterSort.get(n2).width * AllListAfterSort.get(n2).height- iPriSize);
						i_i = n2;
					}
				}
			}
		}
		else
		{
			// exact match: first larger size ranked before it
			int k;
			// The result comes from positions before the exact match: the first better-ranked
			// larger size, else the closest area among them, else position 0; so request 640x480
			// with ranking [1280x720, 640x480] returns 1280x720, and a match at position 0 is
			// returned itself.
			for (k = 0; k < i_tmp; k++)
			{
				if ((AllListAfterSort.get(k).width * AllListAfterSort.get(k).height) > iPriSize)
				{
					i_i = k;
					break;
				}
			}
			if(k == i_tmp)	// 如果现在的mFrameRate没有评比的采集帧率尺寸则尝试接近的值
			{
				int minum2 = iPriSize;
				i_i = 0;
				for (; n2 < i_tmp; n2++)
				{
					if (minum2 > Math.abs(AllListAfterSort.get(n2).width * AllListAfterSort.get(n2).height- iPriSize))
					{
						minum2 = Math.abs(AllListAfterSort.get(n2).width * AllListAfterSort.get(n2).height- iPriSize);
						i_i = n2;
					}
				}
			}
		}
		tem.height=AllListAfterSort.get(i_i).height;
		tem.width=AllListAfterSort.get(i_i).width;
		return tem;
	}

	/**
	 * Survey state machine advanced one step per call: the first call allocates the arrays, later
	 * calls count calls into 2-second windows, store each window's rate for the size at
	 * TheTurnTime, and after ten windows move to the next size, restarting the camera at that size
	 * with GivenFramerate.
	 */
	private static void TestFrameRateSeparately()
	{
		if(true == FirstCall)
		{
			FirstCall = false;
			SumFrameRate = new int[PreviewSizeCount];
			AverageFrameRate = new int[PreviewSizeCount];
			MaxFrameRate = new int[PreviewSizeCount];
			MinFrameRate = new int[PreviewSizeCount];

			SumFrameRateAfterSort = new int[PreviewSizeCount];
			AverageFrameRateAfterSort = new int[PreviewSizeCount];
			MaxFrameRateAfterSort = new int[PreviewSizeCount];
			MinFrameRateAfterSort = new int[PreviewSizeCount];

			for( int i=0;i<PreviewSizeCount;i++ )
			{
				SumFrameRate[i]=0; //每种分辨率连续10趟的帧率总和
				AverageFrameRate[i]=0;	//10趟的帧率平均值
				MaxFrameRate[i]=0;		//连续10趟的最大帧率
				// Minimums start at 30 so the first window at or below 30 fps replaces them.
				MinFrameRate[i]=30;		//连续10趟的最小帧率

				SumFrameRateAfterSort[i]=0; //每种分辨率连续10趟的帧率总和
				AverageFrameRateAfterSort[i]=0;	//10趟的帧率平均值
				MaxFrameRateAfterSort[i]=0;		//连续10趟的最大帧率
				MinFrameRateAfterSort[i]=30;		//连续10趟的最小帧率
			}
		}
		else
		{
			++StatFrameRate;	// 帧数 +1
			long NowTime=System.currentTimeMillis();	// 记录下当前时间
			if(true==FirstStatFrame)
			{
				LastTime=NowTime;	//第一次按上次时间找
				FirstStatFrame=false;
			}
			// Calls inside the current 2-second window only count; halving the count below turns
			// it into a per-second rate, so 48 calls over a window give 24.
			if(NowTime-LastTime<2000)
			{
				return;
			}
			StatFrameRate=StatFrameRate/2;
			SumFrameRate[TheTurnTime] += StatFrameRate;
			SumFrameRateAfterSort[TheTurnTime] += StatFrameRate;
			if(MaxFrameRate[TheTurnTime]<StatFrameRate) // 当前帧率大于最大帧率则刷新
			{
				MaxFrameRate[TheTurnTime]=StatFrameRate;
				MaxFrameRateAfterSort[TheTurnTime]=StatFrameRate;
			}
			if(MinFrameRate[TheTurnTime]>StatFrameRate) // 当前帧率小于最小帧率则刷新
			{
				MinFrameRate[TheTurnTime]=StatFrameRate;
				MinFrameRateAfterSort[TheTurnTime]=StatFrameRate;
			}
			CurrentCountTime++;
			// 未达到连续统计次数则继续统计
			if(GivenCountTime!=CurrentCountTime)
			{
				StatFrameRate=0;
				LastTime=NowTime;
				return;
			}
			AverageFrameRate[TheTurnTime] = SumFrameRate[TheTurnTime]/GivenCountTime;	//取升序排序前的平均值
			AverageFrameRateAfterSort[TheTurnTime] = SumFrameRate[TheTurnTime]/GivenCountTime;	//取升序排序前的平均值
			StatFrameRate=0;
			LastTime=NowTime;
			TheTurnTime++;	// 统计的趟数自加 1
			FirstStatFrame=true;
			// Once every size has been measured, counters reset, FirstCall restarts allocation on
			// the next call, and the test flag is cleared.
			if(TheTurnTime==PreviewSizeCount) // 如果全部遍历结束则统计
			{
				SelectByFrameRate(); // 找到帧率最接近的值并返回下标
				TheTurnTime=0;	// 重新开始统计帧率
				FirstCall=true;
				TestFrameFlag = false;
				stopCamera();
				closeCamera(1);
				openCamera(AllList.get(TheTurnTime).width, AllList.get(TheTurnTime).height, GivenFramerate);
				startCamera(1);
			}
			CurrentCountTime=0;
		}
		// Reached after the first call and after every finished window, reopening the camera at
		// the size now under test.
		stopCamera();
		closeCamera(1);
		openCamera(AllList.get(TheTurnTime).width, AllList.get(TheTurnTime).height, GivenFramerate);
		startCamera(1);
	}
}
