package com.talletia.truemeet.app.util;

import com.talletia.truemeet.refact.manager.AutoLogUploaderUtil;

import io.reactivex.schedulers.Schedulers;

/**
 * Log upload after a meeting ends.
 */
public class AppLogUtil {

    /**
     * Zips and uploads the SDK logs off the main thread; the upload itself waits for the server.
     */
    public static void autoUploadLog() {
        Schedulers.io().scheduleDirect(() -> new AutoLogUploaderUtil().uploadFiles());
    }
}
