/*
 * Computes preview sizes from the screen size and applies a size to a view. The two public size
 * methods read the screen through DeviceUtil and the private getScreenHeight, which adds the
 * status bar height. getCameraSize stretches one screen side to a fixed 720x1280 aspect.
 * getCameraResolutionPower picks a CameraGrabber preview size close to the screen area.
 * setViewSize writes the chosen width and height into a view's layout params.
 */
package com.talletia.truemeet.refact.manager;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.util.List;

/**
 * 根据屏幕尺寸，调整view的尺寸
 *
 */
public class ViewSizeUtil {
    public static final String TAG = "ViewSizeUtil:";
    /**
     * Largest height/width ratio difference for which getCameraSize keeps the screen size
     * unchanged.
     */
    public static final float ERROR_RANGE = 0.01f;

    public static int[] getCameraSize() {
        int[] resolution = {720, 1280};
        LoggerNative.info(TAG + " resolution width=" + resolution[0] + " height=" + resolution[1]);
        int screenWidth = DeviceUtil.getScreenWidth();
        int screenHeight = getScreenHeight();
        LoggerNative.info(TAG + " screen width=" + screenWidth + " height=" + screenHeight);

        // The ratio is 1280/720, about 1.7778. Example: a measured 1080x2340 gives a screen ratio
        // of 2.1667, so the else branch sets width to (int)(2340/1.7778) = 1316, and the result is
        // 1316x2340.
        float surfaceRatio = (float) resolution[1] / resolution[0];
        float screenRatio = (float) screenHeight / screenWidth;
        if (Math.abs(surfaceRatio - screenRatio) > ERROR_RANGE) {
            if (surfaceRatio > screenRatio) {
                screenHeight = (int) (screenWidth * surfaceRatio);
            } else {
                screenWidth = (int) (screenHeight / surfaceRatio);
            }
        }
        return new int[]{screenWidth, screenHeight};
    }

    public static int[] getCameraResolutionPower() {
        int[] resolution = {1080, 1920};
        try {
            int screenWidth = DeviceUtil.getScreenWidth();
            int screenHeight = getScreenHeight();
            int[] outSize = {screenWidth, screenHeight};
            List<Camera.Size> listCameraSize = null;
            listCameraSize = CameraGrabber.getPreviewSize();
            // With no preview sizes to choose from, the screen size itself is returned.
            if (listCameraSize == null || listCameraSize.size() <= 0) {
                return outSize;
            }
            for (Camera.Size size: listCameraSize) {
                if (screenWidth == size.width && screenHeight == size.height) {
                    return outSize;
                }
            }
            // The second pass takes the first listed size whose area is within 10% of the screen
            // area, and returns its height as width. Example: a 1080x2040 screen (2,203,200)
            // against 1920x1080 (2,073,600) gives 1.0625, so the result is 1080x1920.
            float screenArea = screenWidth * screenHeight;
            for (Camera.Size size: listCameraSize) {
                float cameraArea = size.width * size.height;
                if (cameraArea != 0) {
                    double result = screenArea / cameraArea;
                    if (result > 0.9 && result < 1.1) {
                        outSize[0] = size.height;
                        outSize[1] = size.width;
                        return outSize;
                    }
                }
            }

        } catch (Exception e) {
            LoggerNative.error(TAG + " getCameraResolutionPower error=" + e.toString());
        }
        // Reached when no size matched or an exception was logged.
        return resolution;
    }

    private static int getScreenHeight() {
        int screenHeight = DeviceUtil.getScreenHeight();
        int statusBarHeight = DeviceUtil.getStatusBarHeight();
        LoggerNative.info(TAG + " statusBarHeight=" + statusBarHeight);
        // Callers size against the reported height plus the status bar.
        screenHeight = screenHeight + statusBarHeight;
        return screenHeight;
    }

    public static void setViewSize(View targetView, int width, int height) {
        LoggerNative.info(TAG + " setViewSize width=" + width + " height=" + height);
        // The view must already carry layout params, since a null here makes the next line throw.
        ViewGroup.LayoutParams surfaceViewLayoutParams = targetView.getLayoutParams();
        surfaceViewLayoutParams.width = width;
        surfaceViewLayoutParams.height = height;
        targetView.setLayoutParams(surfaceViewLayoutParams);
    }
}
