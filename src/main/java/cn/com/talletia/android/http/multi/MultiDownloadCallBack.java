package cn.com.talletia.android.http.multi;

/**
 * Outcome of a MultiDownloadManager download that the caller must handle.
 */
public interface MultiDownloadCallBack {

    /**
     * The download was stopped (paused) without finishing.
     */
    void onHttpError();
}
