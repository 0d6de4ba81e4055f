package cn.com.talletia.android.widget.zxing.event;

import cn.com.talletia.android.widget.zxing.model.ScanResult;

/**
 * Posted on the event bus when the camera scan has decoded a barcode.
 */
public class CameraScanBarcodeSuccessEvent {

    private final ScanResult scanResult;

    public CameraScanBarcodeSuccessEvent(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }
}
