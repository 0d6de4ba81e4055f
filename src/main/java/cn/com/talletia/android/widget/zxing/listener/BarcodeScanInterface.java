/*
 * Callbacks a barcode-scan screen supplies: viewfinder view, Handler, camera manager, viewfinder
 * redraw, and delivery of a decoded Result with bitmap and scale factor.
 */
package cn.com.talletia.android.widget.zxing.listener;

import android.graphics.Bitmap;
import android.os.Handler;

import cn.com.talletia.zxing.client.android.camera.CameraManager;
import cn.com.talletia.zxing.client.android.ViewfinderView;

import com.google.zxing.Result;

public interface BarcodeScanInterface {
    ViewfinderView getViewfinderView();

    Handler getHandler();

    CameraManager getCameraManager();

    void drawViewfinder();

    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
