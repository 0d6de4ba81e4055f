/*
 * Uploads one local file to a server and reports start, progress, end and cancel to a listener.
 * There are three routes: FTP via commons-net, a hand-built multipart POST over HttpURLConnection,
 * and an OkHttp multipart POST with extra auth headers. The public starters either run the HTTP
 * upload on the caller's thread or schedule the HTTP or FTP upload on the RxJava io scheduler,
 * keeping a single task in mUploadTask. Listener callbacks are always posted to the Android main
 * thread. Every end notification also closes whichever of the three shared stream fields are open.
 */
package com.talletia.truemeet.refact.upload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.bean.UploadLogResultInfo;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Each instance carries one listener and one scheduled task, so two uploads through the same
 * instance share the stream fields. The synchronized upload methods make a second upload wait for
 * the first.
 */
public class UploadUtil {
    /**
     * Result codes run from 0 to 4. They are passed to OnUploadListener.onUploadEnd and returned
     * by the synchronous HTTP path.
     */
    public static final int RESULT_UPLOAD_SUCCESS = 0;
    //找不到文件
    public static final int RESULT_FILE_NOT_EXIST = 1;
    //上传失败
    public static final int RESULT_UPLOAD_FAILED = 2;
    //连接超时
    public static final int RESULT_UPLOAD_CONNECTION_EXCEPTION = 3;
    //取消
    public static final int RESULT_UPLOAD_CANCELED = 4;
    /**
     * Default address that getUploadLogUrl falls back to when the setting is absent.
     */
    public static final String uploadLogUrl = "http://203.0.113.10:8080/ftpserver_vt100/upload";
    // Setting that points the HTTP log upload elsewhere than uploadLogUrl.
    public static final String KEY_UPLOAD_LOG_URL = "upload_log_url";
    /**
     * Fixed endpoint used only by httpUploadICenter.
     */
    private static final String UPLOAD_HTTP_URL = "http://upload-api.example/app-logs/crashLog/uploadCrashLog/";
    /**
     * The JSON reply's nested code must equal this string for the OkHttp path to report success.
     */
    private static final String UPLOAD_LOG_SUCCESS_CODE = "0000";
    /**
     * Handle of the last task scheduled by startUploadTask. It is disposed before a new one is
     * scheduled and by cancel.
     */
    private Disposable mUploadTask;
    private String TAG ;
    private OnUploadListener uploadListener;
    /**
     * These three stream fields are written by the upload methods and closed both in their finally
     * blocks and by closeStream on every onUploadEnd.
     */
    private FileInputStream mHttpFileInputStream;
    private InputStream mResponseInputStream;
    private FileInputStream mFtpInputStream;

    public UploadUtil(String tag, OnUploadListener listener) {
        // The prefix is the caller's tag, then "--UploadUtil, ", so log lines show which caller
        // started the upload.
        this.TAG = tag + "--" +  UploadUtil.class.getSimpleName() +", ";
        uploadListener = listener;
    }

    /**
     * Closes each non-null stream field and only prints close errors. The fields keep their
     * references, so a later close hits an already-closed stream.
     */
    private void closeStream(){
        if(mFtpInputStream != null){
            try {
                mFtpInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(mHttpFileInputStream != null){
            try {
                mHttpFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(mResponseInputStream != null){
            try {
                mResponseInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the io thread from startUploadTask. It connects, logs in, creates and enters the
     * remote directory, and stores the file under fileName. Login failure or a false storeFile
     * reports RESULT_UPLOAD_FAILED, and any IOException reports
     * RESULT_UPLOAD_CONNECTION_EXCEPTION.
     */
    private synchronized void ftpUpload(FtpInfo ftpInfo, String fileNamePath, String fileName) {
        onUploadStart();

        FTPClient mFtpClient = new FTPClient();
        try {
            // The port arrives as a string and is parsed here.
            mFtpClient.connect(ftpInfo.getAddress(), Integer.parseInt(ftpInfo.getPort()));
            //登录
            boolean login = mFtpClient.login(ftpInfo.getUserName(), ftpInfo.getPassword());
            int replyCode = mFtpClient.getReplyCode();
            // Both the login return value and the last reply code must indicate success. A
            // positive login with a non-2xx reply code still counts as a failure.
            if (!login || !FTPReply.isPositiveCompletion(replyCode)) {
                onUploadEnd(RESULT_UPLOAD_FAILED);
                LoggerNative.info(TAG + "登陆FTP失败");
            } else {
                LoggerNative.info(TAG + "ftpUpload remotePath=" + ftpInfo.getRemotePath() + "  fileNamePath=" + fileNamePath + "  fileName=" + fileName);
                // The result is not checked, so a directory that already exists does not stop the
                // upload.
                mFtpClient.makeDirectory(ftpInfo.getRemotePath());

                mFtpClient.changeWorkingDirectory(ftpInfo.getRemotePath());
                mFtpClient.setBufferSize(1024);
                mFtpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                mFtpClient.setControlEncoding("UTF-8");
                // Passive mode makes the client open the data connection, which only affects the
                // transfer started by storeFile.
                mFtpClient.enterLocalPassiveMode();
                // Held in the field so that closeStream, reached through onUploadEnd, can close it
                // as well.
                mFtpInputStream = new FileInputStream(fileNamePath);
                if (mFtpClient.storeFile(fileName, mFtpInputStream)) {
                    LoggerNative.info(TAG + "上传成功");
                    onUploadEnd(RESULT_UPLOAD_SUCCESS);
                } else {
                    onUploadEnd(RESULT_UPLOAD_FAILED);
                }
            }
        } catch (IOException e) {
            onUploadEnd(RESULT_UPLOAD_CONNECTION_EXCEPTION);
            //ftp连接超时
            e.printStackTrace();
        }finally {
            // The stream may already be closed by onUploadEnd, and a second close is tolerated.
            if (mFtpInputStream != null) {
                try {
                    mFtpInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Logout and disconnect are tried separately, so a failed logout still lets the socket
            // be closed.
            if (mFtpClient.isConnected()) {
                try {
                    mFtpClient.logout();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mFtpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取HttpURLConnection
     */
    private HttpURLConnection getUrlConnection(String requestURL, String CHARSET, String TYPE_MULTIPART_FORM_DATA, String BOUNDARY, int TIME_OUT) throws IOException {
        // Builds a POST connection with the same value for read and connect timeout, in
        // milliseconds. The boundary is put into the Content-Type header so the server can split
        // the body this method's caller writes.
        URL uri = new URL(requestURL);
        HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
        urlConnection.setReadTimeout(TIME_OUT);
        urlConnection.setConnectTimeout(TIME_OUT);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Charset", CHARSET);
        urlConnection.setRequestProperty("connection", "keep-alive");
        // For example, "multipart/form-data;boundary=" followed by the random UUID.
        urlConnection.setRequestProperty("Content-Type", TYPE_MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
        return urlConnection;
    }

    /**
     * @param fileName   上传文件路径
     * @param userName   上传文件名
     * @param requestURL 请求路径
     * @return 上传结果码
     */
    private synchronized int httpUpload(String fileName, String userName, String requestURL, int TIME_OUT) {
        // Blocking multipart upload that returns and reports a result code. A null or empty path,
        // a missing file or a zero-length file gives RESULT_FILE_NOT_EXIST before any connection
        // is made.
        if (TextUtil.isEmpty(fileName)) {
            onUploadEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }
        File file = new File(fileName);
        long len = file.length();
        if (!file.exists() || len <= 0) {
            onUploadEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }
        String CHARSET = "utf-8"; //设置编码
        // A fresh UUID per request keeps the boundary from matching bytes inside the file.
        String BOUNDARY = UUID.randomUUID().toString(); //边界标识   随机生成
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "application/octet-stream"; //内容类型
        String TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
        String PARAMS_IMG = "img";

        // Part header: "--<uuid>\r\n", the Content-Disposition line with field "img" and the given
        // userName as filename, the Content-Type line, then an empty line before the file bytes.
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"" + PARAMS_IMG + "\"; filename=\"" + userName + "\"" + LINE_END);
        sb.append("Content-Type: " + CONTENT_TYPE + "; charset=" + CHARSET + LINE_END);
        sb.append(LINE_END);
        String data = sb.toString();
        DataOutputStream dos = null;
        // Start is reported only after the file checks pass, so those early returns report an end
        // without a start.
        onUploadStart();
        HttpURLConnection connection = null;
        try {
            connection = getUrlConnection(requestURL, CHARSET, TYPE_MULTIPART_FORM_DATA, BOUNDARY, TIME_OUT);
            if (null != connection) {
                dos = new DataOutputStream(connection.getOutputStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays at connection exception unless a response is read, so an IOException while writing
        // or reading returns this code.
        int result = RESULT_UPLOAD_CONNECTION_EXCEPTION;
        try {
            // Opening the output stream failed. The listener is told RESULT_UPLOAD_FAILED while
            // the caller receives RESULT_UPLOAD_CONNECTION_EXCEPTION, and the final onUploadEnd
            // below is skipped by this return.
            if (null == dos) {
                onUploadEnd(RESULT_UPLOAD_FAILED);
                LoggerNative.info(TAG + ", httpUpload,  dos is null, UPLOAD FAILED");
                return RESULT_UPLOAD_CONNECTION_EXCEPTION;
            }
            dos.write(data.getBytes());

            mHttpFileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len2;
            long progressSize = 0;
            // Copies the file in 1024-byte chunks and reports a percentage after each chunk.
            while ((len2 = mHttpFileInputStream.read(bytes)) != -1) {
                dos.write(bytes, 0, len2);
                progressSize += len2;
                // The product is computed in long before dividing. For a 2048-byte file, the first
                // chunk gives 1024*100/2048 = 50 and the second gives 100.
                final int progressNow = (int) (progressSize * 100 / len);
                onUploadProgress(progressNow);
            }
            // Closes the part with CRLF, then writes the terminator "--<uuid>--\r\n".
            dos.write(LINE_END.getBytes());
            byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(endData);
            dos.flush();
            //获取上传后的结果
            if (connection.getResponseCode() == 200) {
                // Only an HTTP 200 leads to reading the body. Each byte is appended as one char,
                // so the body is treated as single-byte text.
                mResponseInputStream = connection.getInputStream();
                StringBuilder sb1 = new StringBuilder();
                int ss;
                while ((ss = mResponseInputStream.read()) != -1) {
                    sb1.append((char) ss);
                }
                LoggerNative.info(TAG + ", httpUpload, uploadFile result= " + sb1);
                // Success needs the body to be exactly "0". Any other body, including one with
                // trailing whitespace, counts as a failure.
                if ("0".equals(sb1.toString())) {
                    result = RESULT_UPLOAD_SUCCESS;
                } else {
                    result = RESULT_UPLOAD_FAILED;
                }
            } else {
                result = RESULT_UPLOAD_FAILED;
            }
        } catch (IOException e) {
            // The exception is only logged, and result keeps RESULT_UPLOAD_CONNECTION_EXCEPTION.
            e.printStackTrace();
            LoggerNative.info(TAG + ", httpUpload, IOException, error = " + e.toString());
        } finally {
            // Streams are closed before the connection is disconnected, and each close error is
            // only printed.
            if (mHttpFileInputStream != null) {
                try {
                    mHttpFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (mResponseInputStream != null) {
                try {
                    mResponseInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on the normal path and after a caught IOException, so the listener gets exactly
        // one end for these cases.
        onUploadEnd(result);
        return result;
    }

    /**
     * Posts the file with account and version fields through OkHttp. It applies the same empty and
     * missing file checks as httpUpload.
     */
    private synchronized int httpUploadICenter(String fileName, int TIME_OUT) {
        if (TextUtil.isEmpty(fileName)) {
            onUploadEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }
        File file = new File(fileName);
        long len = file.length();
        if (!file.exists() || len <= 0) {
            onUploadEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }
        try {
            // Only the connect timeout comes from TIME_OUT. A new client and connection pool are
            // built on every call.
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(32, 5L, TimeUnit.MINUTES))
                    .build();
            // Looks up the app's own version name. A lookup failure is caught below as a general
            // Exception.
            String versionName = UCSClientApplication.getApplication().getPackageManager().getPackageInfo(UCSClientApplication.getApplication().getPackageName(), 0).versionName;
            SSOAuthCheckManager authManager = new SSOAuthCheckManager(UCSClientApplication.getApplication(), "YOUR_APP_ID", null, false);
            // The token from the SSO manager is sent as the X-Auth-Value header.
            String xAuthValue = authManager.getToken();

            // Four text fields plus the file part named "multipartFile", which keeps the file's
            // own name.
            RequestBody requestBody = new MultipartBody.Builder()
                    .addFormDataPart("clientVersion", versionName)
                    .addFormDataPart("employeeName", UserAccountManager.getInstance().getICenterName())
                    .addFormDataPart("employeeShortId", UserAccountManager.getCleanAccount())
                    .addFormDataPart("loginFrom", "android")
                    .addFormDataPart("multipartFile", file.getName(), RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file))
                    .build();
            Request request = new Request.Builder().url(UPLOAD_HTTP_URL)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("X-Auth-Value", xAuthValue)
                    .addHeader("X-Emp-No", UserAccountManager.getCleanAccount())
                    .addHeader("X-Lang-Id", LanguageUtil.getSystemLanguage())
                    .addHeader("X-Org-Id", "0")
                    .addHeader("X-Origin-ServiceName", "example-service")
                    .addHeader("X-Tenant-Id", "0")
                    .post(requestBody)
                    .build();
            LoggerNative.info(TAG + " Okhttp param:" + versionName + " " + UserAccountManager.getInstance().getICenterName() + " " + UserAccountManager.getCleanAccount() + " " + LanguageUtil.getSystemLanguage());
            // Start is reported only once the request is fully built, so any exception above
            // reports an end without a start.
            onUploadStart();
            Call call = okHttpClient.newCall(request);
            // The call runs asynchronously, and the outcome reaches the listener from OkHttp's
            // callback thread through onUploadEnd.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LoggerNative.info(TAG + " Okhttp onFailure " + e.toString());
                    onUploadEnd(RESULT_UPLOAD_FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body as a string, which consumes it.
                    String result = response.body().string();
                    LoggerNative.info(TAG + " Okhttp onResponse result=" + result);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    UploadLogResultInfo uploadLogResultInfo = gson.fromJson(result, UploadLogResultInfo.class);
                    // A JSON body that parses to null yields a null code, which falls into the
                    // failure branch.
                    String code = uploadLogResultInfo != null ? uploadLogResultInfo.getCode().getCode() : null;
                    if (UPLOAD_LOG_SUCCESS_CODE.equals(code)) {
                        onUploadEnd(RESULT_UPLOAD_SUCCESS);
                    } else {
                        onUploadEnd(RESULT_UPLOAD_FAILED);
                    }
                    // The body is closed only after the result has been reported.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            });

        } catch (Exception e) {
            LoggerNative.info(TAG + " Okhttp error:" + e);
            onUploadEnd(RESULT_UPLOAD_FAILED);
            return RESULT_UPLOAD_FAILED;
        }
        // Means the request was enqueued, not that the server accepted the file. The real outcome
        // is delivered to the listener.
        return RESULT_UPLOAD_SUCCESS;
    }

    /**
     * Each notifier checks for a null listener inside the posted runnable, so a missing listener
     * is skipped on the main thread.
     */
    private void onUploadStart() {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadStart();
            }
        });
    }

    /**
     * The listener is called later on the main thread, but the streams are closed right away on
     * the calling thread.
     */
    private void onUploadEnd(final int result) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadEnd(result);
            }
        });
        closeStream();
    }

    /**
     * Called once per 1024-byte chunk, so a large file posts many runnables to the main thread.
     */
    private void onUploadProgress(final int progressNow) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadProgress(progressNow);
            }
        });
    }

    /**
     * Only notifies the listener. It does not close streams or change mUploadTask.
     */
    private void onUploadCanceled() {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadCanceled();
            }
        });
    }

    /**
     * The HTTP log upload address: the "upload_log_url" setting, uploadLogUrl when it is not set.
     */
    public static String getUploadLogUrl() {
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName(KEY_UPLOAD_LOG_URL, uploadLogUrl);
    }

    /**
     * RESULT_UPLOAD_CANCELED and RESULT_UPLOAD_SUCCESS also reach the generic upload failure text
     * at the end.
     */
    public String getUploadFailedMsg(int code) {
        if (code == RESULT_FILE_NOT_EXIST) {
            return UCSClientApplication.getContext().getResources().getString(R.string.zip_not_exist);
        } else if (code == RESULT_UPLOAD_FAILED) {
            return UCSClientApplication.getContext().getResources().getString(R.string.upload_zip_fail);
        } else if (code == RESULT_UPLOAD_CONNECTION_EXCEPTION) {
            return UCSClientApplication.getContext().getResources().getString(R.string.upload_zip_fail_connect_timeout);
        }
        return UCSClientApplication.getContext().getResources().getString(R.string.upload_zip_fail);
    }

    /**
     * Runs httpUpload on the caller's thread and blocks until it ends, so it must not be called on
     * the main thread. Listener callbacks are still posted to the main thread.
     */
    public int startUploadSync(String fileName, String userName, String requestURL, int TIME_OUT) {
        LoggerNative.info(TAG + "startUploadTask, targetFilePath = " + fileName + "\', targetFileName = " + userName + "\', uploadUrl = " + requestURL + "\', timeOut = " + TIME_OUT);
        return httpUpload(fileName, userName, requestURL, TIME_OUT);
    }

    public void startUploadTask(String fileName, String userName, String requestURL, int TIME_OUT) {
        LoggerNative.info(TAG + "startUploadTask, targetFilePath = " + fileName + "\', targetFileName = " + userName + "\', uploadUrl = " + requestURL + "\', timeOut = " + TIME_OUT);
        // Disposes the previous task before replacing the handle, so only the newest task is
        // tracked.
        if (mUploadTask != null && !mUploadTask.isDisposed()) {
            mUploadTask.dispose();
        }
        // The returned code is dropped here, and the result reaches callers only through the
        // listener.
        mUploadTask = Schedulers.io().scheduleDirect(() -> httpUpload(fileName, userName, requestURL, TIME_OUT));
    }

    /**
     * FTP counterpart that shares mUploadTask, so starting either kind disposes whichever task was
     * tracked.
     */
    public void startUploadTask(FtpInfo ftpInfo, String fileNamePath, String fileName) {
        LoggerNative.info(TAG + "startUploadTask, ftpInfo = " + ftpInfo.toString() + "\'localFilePath = " + fileNamePath + "\'localFileName = " + fileName);
        if (mUploadTask != null && !mUploadTask.isDisposed()) {
            mUploadTask.dispose();
        }
        // ftpUpload is synchronized on this instance, so it waits if another upload method of this
        // instance is still running.
        mUploadTask = Schedulers.io().scheduleDirect(() -> ftpUpload(ftpInfo, fileNamePath, fileName));
    }

    /**
     * The canceled notification is posted even when no task is pending or running.
     */
    public void cancel() {
        if (mUploadTask != null && !mUploadTask.isDisposed()) {
            mUploadTask.dispose();
        }
        onUploadCanceled();
    }

    /**
     * All four callbacks are invoked on the Android main thread. The status passed to onUploadEnd
     * is one of the RESULT_ constants.
     */
    public interface OnUploadListener {
        void onUploadStart();
        void onUploadProgress(int totalProgress);
        void onUploadEnd(int status);
        void onUploadCanceled();
    }
}
