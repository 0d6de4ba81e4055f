package cn.com.talletia.android.http.okhttp.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the response body to a file, reporting the progress through inProgress.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final int bufferSize;

    /**
     * @param destFileDir  folder of the file (made when missing)
     * @param destFileName name of the file
     * @param bufferSize   size of the read buffer in bytes
     */
    public FileCallBack(String destFileDir, String destFileName, int bufferSize) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        this.bufferSize = bufferSize > 0 ? bufferSize : 8192;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        long total = body.contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        byte[] buffer = new byte[bufferSize];
        long current = 0;
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                current += len;
                inProgress(false, current, total, id);
            }
            fos.flush();
        }
        inProgress(true, current, total, id);
        return file;
    }
}
