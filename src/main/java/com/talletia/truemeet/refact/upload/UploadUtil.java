package com.talletia.truemeet.refact.upload;

import a.a.i.a.b.a_2;
import a.a.i.c.b_2;

import c.aa;
import c.ab;
import c.ac;
import c.e;
import c.f;
import c.j;
import c.v;
import c.w;
import c.x;

import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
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

import org.apache.a.a.a.g;

public class UploadUtil {
    public static final int RESULT_UPLOAD_SUCCESS = 0;
    //找不到文件
    public static final int RESULT_FILE_NOT_EXIST = 1;
    //上传失败
    public static final int RESULT_UPLOAD_FAILED = 2;
    //连接超时
    public static final int RESULT_UPLOAD_CONNECTION_EXCEPTION = 3;
    //取消
    public static final int RESULT_UPLOAD_CANCELED = 4;
    public static final String uploadLogUrl = "http://203.0.113.10:8080/ftpserver_vt100/upload";
    private static final String UPLOAD_HTTP_URL = "http://upload-api.example/app-logs/crashLog/uploadCrashLog/";
    private static final String UPLOAD_LOG_SUCCESS_CODE = "0000";
    private b_2 mUploadTask;
    private String TAG ;
    private OnUploadListener uploadListener;
    private FileInputStream mHttpFileInputStream;
    private InputStream mResponseInputStream;
    private FileInputStream mFtpInputStream;

    public UploadUtil(String tag, OnUploadListener l) {
        this.TAG = tag + "--" +  UploadUtil.class.getSimpleName() +", ";
        uploadListener = l;
    }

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

    private synchronized void ftpUpload(FtpInfo ftpInfo, String fileNamePath, String fileName) {
        onUploadStart();

        try {
            org.apache.a.a.a.b_2 mFtpClient = new org.apache.a.a.a.b_2();
            mFtpClient.a(ftpInfo.getAddress(), Integer.parseInt(ftpInfo.getPort()));
            //登录
            boolean login = mFtpClient.d(ftpInfo.getUserName(), ftpInfo.getPassword());
            int replayCode = mFtpClient.j();
            if (!login || !g.b(replayCode)) {
                onUploadEnd(RESULT_UPLOAD_FAILED);
                LoggerNative.info(TAG + "登陆FTP失败");
            } else {
                LoggerNative.info(TAG + "ftpUpload remotePath=" + ftpInfo.getRemotePath() + "  fileNamePath=" + fileNamePath + "  fileName=" + fileName);
                mFtpClient.k(ftpInfo.getRemotePath());

                mFtpClient.i(ftpInfo.getRemotePath());
                mFtpClient.e(1024);
                mFtpClient.d(2);
                mFtpClient.a("UTF-8");
                mFtpClient.r();
                mFtpInputStream = new FileInputStream(fileNamePath);
                mFtpClient.a(fileName, mFtpInputStream);
                LoggerNative.info(TAG + "上传成功");
                onUploadEnd(RESULT_UPLOAD_SUCCESS);
            }
        } catch (IOException e) {
            onUploadEnd(RESULT_UPLOAD_CONNECTION_EXCEPTION);
            //ftp连接超时
            e.printStackTrace();
        }finally {
            if (mFtpInputStream != null) {
                try {
                    mFtpInputStream.close();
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
        String BOUNDARY = UUID.randomUUID().toString(); //边界标识   随机生成
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "application/octet-stream"; //内容类型
        String TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
        String PARAMS_IMG = "img";

        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"" + PARAMS_IMG + "\"; filename=\"" + userName + "\"" + LINE_END);
        sb.append("Content-Type: " + CONTENT_TYPE + "; charset=" + CHARSET + LINE_END);
        sb.append(LINE_END);
        String data = sb.toString();
        DataOutputStream dos = null;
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
        int result = RESULT_UPLOAD_CONNECTION_EXCEPTION;
        try {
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
            while ((len2 = mHttpFileInputStream.read(bytes)) != -1) {
                dos.write(bytes, 0, len2);
                progressSize += len2;
                final int progressNow = (int) (progressSize * 100 / len);
                onUploadProgress(progressNow);
            }
            dos.write(LINE_END.getBytes());
            byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(endData);
            dos.flush();
            //获取上传后的结果
            if (connection.getResponseCode() == 200) {
                mResponseInputStream = connection.getInputStream();
                StringBuilder sb1 = new StringBuilder();
                int ss;
                while ((ss = mResponseInputStream.read()) != -1) {
                    sb1.append((char) ss);
                }
                LoggerNative.info(TAG + ", httpUpload, uploadFile result= " + sb1);
                if ("0".equals(sb1.toString())) {
                    result = RESULT_UPLOAD_SUCCESS;
                } else {
                    onUploadEnd(RESULT_UPLOAD_FAILED);
                    result = RESULT_UPLOAD_FAILED;
                }
            } else {
                result = RESULT_UPLOAD_FAILED;
            }
        } catch (IOException e) {
            onUploadEnd(RESULT_UPLOAD_CONNECTION_EXCEPTION);
            e.printStackTrace();
            LoggerNative.info(TAG + ", httpUpload, IOException, error = " + e.toString());
        } finally {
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
        }
        onUploadEnd(result);
        return result;
    }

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
            x okHttpClient = new x()
                    .A()
                    .a(TIME_OUT, TimeUnit.MILLISECONDS)
                    .a(new j(32, 5L, TimeUnit.MINUTES))
                    .a();
            String versionName = UCSClientApplication.getApplication().getPackageManager().getPackageInfo(UCSClientApplication.getApplication().getPackageName(), 0).versionName;
            SSOAuthCheckManager authManager = new SSOAuthCheckManager(UCSClientApplication.getApplication(), "YOUR_APP_ID", null, false);
            String xAuthValue = authManager.getToken();

            w requestBody = new w.a_2()
                    .a("clientVersion", versionName)
                    .a("employeeName", UserAccountManager.getInstance().getICenterName())
                    .a("employeeShortId", UserAccountManager.getCleanAccount())
                    .a("loginFrom", "android")
                    .a("multipartFile", file.getName(), ab.create(v.b("text/x-markdown; charset=utf-8"), file))
                    .a();
            aa request = new aa.a_2().a(UPLOAD_HTTP_URL)
                    .b("Content-Type", "application/json;charset=UTF-8")
                    .b("X-Auth-Value", xAuthValue)
                    .b("X-Emp-No", UserAccountManager.getCleanAccount())
                    .b("X-Lang-Id", LanguageUtil.getSystemLanguage())
                    .b("X-Org-Id", "0")
                    .b("X-Origin-ServiceName", "example-service")
                    .b("X-Tenant-Id", "0")
                    .a(requestBody)
                    .b();
            LoggerNative.info(TAG + " Okhttp param:" + versionName + " " + UserAccountManager.getInstance().getICenterName() + " " + UserAccountManager.getCleanAccount() + " " + LanguageUtil.getSystemLanguage());
            onUploadStart();
            e call = okHttpClient.a(request);
            call.a(new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    LoggerNative.info(TAG + " Okhttp onFailure " + e.toString());
                    onUploadEnd(RESULT_UPLOAD_FAILED);
                }

                @Override
                public void onResponse(e call, ac response) throws IOException {
                    String result = response.h().string();
                    LoggerNative.info(TAG + " Okhttp onResponse result=" + result);
                    com.google.a.f gson = new com.google.a.f();
                    UploadLogResultInfo uploadLogResultInfo = gson.a(result, UploadLogResultInfo.class);
                    String code = uploadLogResultInfo != null ? uploadLogResultInfo.getCode().getCode() : null;
                    if (UPLOAD_LOG_SUCCESS_CODE.equals(code)) {
                        onUploadEnd(RESULT_UPLOAD_SUCCESS);
                    } else {
                        onUploadEnd(RESULT_UPLOAD_FAILED);
                    }
                    if (response.h() != null) {
                        response.h().close();
                    }
                }
            });

        } catch (Exception e) {
            LoggerNative.info(TAG + " Okhttp error:" + e);
            onUploadEnd(RESULT_UPLOAD_FAILED);
            return RESULT_UPLOAD_FAILED;
        }
        return RESULT_UPLOAD_SUCCESS;
    }

    private void onUploadStart() {
        a_2.a().a(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadStart();
            }
        });
    }

    private void onUploadEnd(final int result) {
        a_2.a().a(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadEnd(result);
            }
        });
        closeStream();
    }

    private void onUploadProgress(final int pregressNow) {
        a_2.a().a(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadProgress(pregressNow);
            }
        });
    }

    private void onUploadCanceled() {
        a_2.a().a(() -> {
            if (uploadListener != null) {
                uploadListener.onUploadCanceled();
            }
        });
    }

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

    public int startUploadSync(String fileName, String userName, String requestURL, int TIME_OUT) {
        LoggerNative.info(TAG + "startUploadTask, targetFilePath = " + fileName + "\', targetFileName = " + userName + "\', uploadUrl = " + requestURL + "\', timeOut = " + TIME_OUT);
        return httpUpload(fileName, userName, requestURL, TIME_OUT);
    }

    public void startUploadTask(String fileName, String userName, String requestURL, int TIME_OUT) {
        LoggerNative.info(TAG + "startUploadTask, targetFilePath = " + fileName + "\', targetFileName = " + userName + "\', uploadUrl = " + requestURL + "\', timeOut = " + TIME_OUT);
        if (mUploadTask != null && !mUploadTask.b()) {
            mUploadTask.a();
        }
        mUploadTask = a.a.i.h.a_2.b().a(() -> httpUpload(fileName, userName, requestURL, TIME_OUT));
    }

    public void startUploadTask(FtpInfo ftpInfo, String fileNamePath, String fileName) {
        LoggerNative.info(TAG + "startUploadTask, ftpInfo = " + ftpInfo.toString() + "\'localFilePath = " + fileNamePath + "\'localFileName = " + fileName);
        if (mUploadTask != null && !mUploadTask.b()) {
            mUploadTask.a();
        }
        mUploadTask = a.a.i.h.a_2.b().a(() -> ftpUpload(ftpInfo, fileNamePath, fileName));
    }

    public void cancel() {
        if (mUploadTask != null && !mUploadTask.b()) {
            mUploadTask.a();
        }
        onUploadCanceled();
    }

    public interface OnUploadListener {
        void onUploadStart();
        void onUploadProgress(int totalProgress);
        void onUploadEnd(int status);
        void onUploadCanceled();
    }
}
