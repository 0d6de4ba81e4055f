package com.talletia.magicfilter.display;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stands in for MagicCameraDisplay of the magicfilter library (an OpenGL renderer that draws the
 * camera preview through a beauty filter into a GLSurfaceView and hands every filtered frame back
 * as YU12). No filter is rendered here: the camera shows its preview directly on the view's
 * surface, and each preview frame is handed back unfiltered, converted from NV21 to YU12 (I420).
 * The filter init callback runs once a camera has been set up.
 */
@SuppressWarnings("deprecation")
public class MagicCameraDisplay {

    private static final String TAG = "MagicCameraDisplay";

    public interface FilterInitCallBack {
        void FilterInit();
    }

    public interface SaveDataCallBack {
        void SavePreviewData(ByteBuffer data);
    }

    private final GLSurfaceView glSurfaceView;
    private FilterInitCallBack filterInitCallBack;
    private SaveDataCallBack saveDataCallBack;
    private Camera camera;
    private int filterType;
    private int orientation;
    private boolean drawing;

    public MagicCameraDisplay(Context context, GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public void setFilterInitCallBack(FilterInitCallBack callBack) {
        this.filterInitCallBack = callBack;
    }

    public void setSaveDataCallBack(SaveDataCallBack callBack) {
        this.saveDataCallBack = callBack;
    }

    /**
     * @param type filter type (not rendered by this stand-in)
     */
    public void setFilter(int type) {
        this.filterType = type;
    }

    /**
     * @param orientation sensor orientation the output is turned to (not applied by this stand-in)
     */
    public void setTextureBuffer(int orientation) {
        this.orientation = orientation;
    }

    public void setUpCamera(Camera camera) {
        setUpCamera(camera, 0, orientation);
    }

    /**
     * Shows the camera's preview on the view and starts handing its frames back.
     */
    public void setUpCamera(Camera camera, int cameraId, int orientation) {
        this.camera = camera;
        this.orientation = orientation;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(glSurfaceView.getHolder());
        } catch (IOException e) {
            Log.w(TAG, "setPreviewDisplay error", e);
        }
        startDrawing();
        camera.startPreview();
        if (filterInitCallBack != null) {
            filterInitCallBack.FilterInit();
        }
    }

    /**
     * Stops handing frames back (before the camera is stopped or closed).
     */
    public void setStopDraw() {
        drawing = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    public void onPause() {
        setStopDraw();
    }

    public void onResume() {
        if (camera != null) {
            startDrawing();
        }
    }

    public void onDestroy() {
        setStopDraw();
        camera = null;
        filterInitCallBack = null;
        saveDataCallBack = null;
    }

    private void startDrawing() {
        drawing = true;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (!drawing || saveDataCallBack == null || data == null) {
                    return;
                }
                Camera.Size size = cam.getParameters().getPreviewSize();
                saveDataCallBack.SavePreviewData(ByteBuffer.wrap(nv21ToYu12(data, size.width, size.height)));
            }
        });
    }

    /**
     * NV21 (Y plane, then V/U interleaved) to YU12 (Y plane, U plane, V plane).
     */
    static byte[] nv21ToYu12(byte[] nv21, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] yu12 = new byte[ySize + 2 * quarter];
        System.arraycopy(nv21, 0, yu12, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            yu12[ySize + quarter + i] = nv21[ySize + 2 * i];
            yu12[ySize + i] = nv21[ySize + 2 * i + 1];
        }
        return yu12;
    }
}
