package cn.com.talletia.android.http.multi;

/**
 * Progress of a multi-thread download (MultiDownloadService.download).
 */
public interface MultiDownloadListener {

    /**
     * @param downloadedSize bytes downloaded so far, all threads together
     */
    void onDownload(int downloadedSize);
}
