package cn.com.talletia.android.widget.zxing.listener;

import cn.com.talletia.android.widget.zxing.model.ScanResult;

/**
 * Receives the result of a barcode scan.
 */
public interface IScanResultHandler {

    void scanResult(ScanResult result);
}
