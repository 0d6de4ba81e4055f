/*
 * Tests whether the default back camera can be opened and configured, then releases it and returns
 * the result.
 */
package com.talletia.truemeet.android.support.util;

import android.hardware.Camera;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class CheckCameraPermissionUtils {

    public static final String TAG = "CheckCameraUtils  ";

    /*
     * 检测Camera是否被其它应用占用
     * 原理：
        调用Camera.open()打开手机默认的后置摄像头，
        通过catch Exception，检测是否authorized，
        当没有权限时返回的也是false，暂时不能解决此问题

     */
    public static boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        // Any exception from opening the camera or reading or writing its parameters counts as
        // unusable. Camera.open() returns null when there is no back camera, and the getParameters
        // call on null then lands in this catch.
        try {
            mCamera = Camera.open(); // 打开后置摄像头

            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            LoggerNative.info(TAG + "Check fail with Exception");
            canUse = false; // 摄像头被占用
        }
        // Releases the camera so other code can open it afterwards.
        if (mCamera != null) {
            mCamera.release();
            LoggerNative.info(TAG + "camera release");

            mCamera = null;
        }
        LoggerNative.info(TAG + "MediaCheck isCameraUseable = " + canUse);
        return canUse;

    }

}
