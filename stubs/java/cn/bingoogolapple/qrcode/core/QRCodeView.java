package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for the QR scanner view of BGA-QRCode (cn.bingoogolapple:bga-qrcode-zxing, not served).
 * There is no camera device here: starting the camera reports the open-camera error to the
 * delegate, and no code is ever recognised.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
    }

    /** Without a preview there is no scan frame to show. */
    public void showScanRect() {
    }

    /** Without frames there is nothing to recognise. */
    public void startSpot() {
    }

    public void stopSpot() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
