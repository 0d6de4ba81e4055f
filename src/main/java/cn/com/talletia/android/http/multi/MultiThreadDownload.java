package cn.com.talletia.android.http.multi;

import cn.com.talletia.android.http.util.LogTag;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One thread of a MultiDownloadService download: fetches its block of the file (an HTTP range)
 * into the shared file, continuing after the bytes it had already written.
 */
public class MultiThreadDownload implements Runnable {

    private static final String TAG = MultiThreadDownload.class.getSimpleName();

    /** index of this thread, and of its block */
    public final int id;
    /** bytes of the block written so far */
    public volatile int currentDownloadSize;
    /** true once the thread has ended (block done, paused or failed) */
    public volatile boolean finished;

    private final File savedFile;
    private final int block;
    private final String downloadUrl;
    private final MultiDownloadService service;

    /**
     * @param downloadedLength bytes of the block already written by an earlier run, null for none
     */
    public MultiThreadDownload(int id, File savedFile, int block, String downloadUrl, Integer downloadedLength,
            MultiDownloadService service) {
        this.id = id;
        this.savedFile = savedFile;
        this.block = block;
        this.downloadUrl = downloadUrl;
        this.currentDownloadSize = downloadedLength == null ? 0 : downloadedLength;
        this.service = service;
    }

    @Override
    public void run() {
        int start = block * id + currentDownloadSize;
        int end = Math.min(block * (id + 1), service.fileSize) - 1;
        if (start > end) {
            finished = true;
            return;
        }
        HttpURLConnection conn = null;
        try (RandomAccessFile out = new RandomAccessFile(savedFile, "rwd")) {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
                    && (start != 0 || end != service.fileSize - 1)) {
                throw new IOException("unexpected response code " + conn.getResponseCode());
            }
            out.seek(start);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int len;
            while (!service.isPause && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currentDownloadSize += len;
            }
            in.close();
        } catch (Exception e) {
            LogTag.e(TAG, "thread " + id + " download error", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            finished = true;
        }
    }
}
