/*
 * Downloads an update APK over HTTP on an RxJava IO thread into a fixed file on external storage,
 * then starts the system installer on the main thread. Progress, completion, errors and missing
 * storage are reported to OnAppDownloadListener. The listener must be set before downloadApk,
 * because the task calls it without a null check. The manager registers with AppLifecycleObserver
 * at construction and tracks foreground state, so an install that would start while the app is in
 * the background is handed to the listener instead.
 */
package com.talletia.truemeet.refact.update;


import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.talletia.truemeet.android.exlibrary.ExApplication;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloadManager implements AppLifecycleObserver.OnAppLifecycleListener {


    private final String TAG = "AppDownloadManager";
    private boolean inBackground;
    String mApkDownloadUrl;
    /**
     * Stays empty until a run finds external storage mounted; the emptiness check in the task
     * relies on this to report onSDCardNotExist.
     */
    String apkFilePath = "";
    String APK_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + CommonConstant.APP_DIR + "ApkPackages" + File.separator;

    OnAppDownloadListener mOnAppDownloadListener;
    private Disposable mDownloadDisposable;
    /**
     * Checked after each buffer write; setting it ends the loop without onDownloadOver or an
     * install, leaving a partial file.
     */
    boolean interceptFlag = false;

    public AppDownloadManager() {
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
    }

    public void cancel() {
        if (mDownloadDisposable != null && !mDownloadDisposable.isDisposed()) {
            mDownloadDisposable.dispose();
        }
    }

    /**
     * Each call schedules a new task and replaces the stored Disposable, so cancel() reaches only
     * the latest one. Every task writes to the same truemeet.apk path.
     */
    public void downloadApk(String apkUrl) {
        mApkDownloadUrl = apkUrl;
        mDownloadDisposable = Schedulers.io().scheduleDirect(mDownloadRunnable);
    }

    /**
     * 下载更新APK的任务
     */
    private Runnable mDownloadRunnable = new Runnable() {

        public void run() {
            LoggerNative.info("AppDownloadManager  ----start download----" + "aplurl: "+ mApkDownloadUrl);
            File file;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = new File(APK_DIR_PATH);
                    Log.i(TAG, "dir:" + file + "file.exists() =" + file.exists() );
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkFilePath = APK_DIR_PATH + "truemeet.apk";

                    LoggerNative.info("AppDownloadManager   apkFileName =" + apkFilePath + "apkurl ="+ mApkDownloadUrl);
                }
                if (apkFilePath == null || "".equals(apkFilePath))
                {
                    mOnAppDownloadListener.onSDCardNotExist();
                    return;
                }
                file = new File(apkFilePath);


                // createNewFile does nothing for an existing file, and FileOutputStream truncates
                // anyway, so any earlier download at this path is overwritten.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (file.isFile()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fos = new FileOutputStream(file);


                URL url = new URL(mApkDownloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length. oneProgressLen is
                // one percent of the length, and progress is reported at most once per read, when
                // the running total passes the next mark. For example, with length 2048 and full
                // 1024-byte reads, the first read reports 50 and the second reports 100.
                int length = conn.getContentLength();
                LoggerNative.info("[mdownApkRunnable] length[" + length + "]");
                is = conn.getInputStream();
                byte[] buf = new byte[1024];
                int totalReadLen = 0;
                double oneProgressLen = length / 100.0;
                int num = 0;

                do {
                    int readLen = is.read(buf);
                    totalReadLen = totalReadLen + readLen;
                    if (totalReadLen > (num * oneProgressLen)) {
                        num++;
                        int showProgress = 0;
                        if (length != 0) {
                            showProgress = (int) (((totalReadLen) / (double) length) * 100);
                        }
                        mOnAppDownloadListener.onDownloadProgress(showProgress);
                    }
                    // A non-positive read marks the end of the stream: onDownloadOver fires on
                    // this IO thread and installApk is posted to the main thread.
                    if (readLen <= 0) {
                        mOnAppDownloadListener.onDownloadOver();
                        // 下载完成后在主线程安装
                        AndroidSchedulers.mainThread().scheduleDirect(AppDownloadManager.this::installApk);
                        break;
                    }
                    fos.write(buf, 0, readLen);
                } while (!interceptFlag);

                fos.close();
                is.close();
            } catch (Exception e) {
                mOnAppDownloadListener.onError(e);
                LoggerNative.info("Download Exception = " + e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 安装pk
     *
     */
    void installApk() {
        // In the background the downloaded file is kept and the listener is told instead;
        // installApk itself does not try again later.
        if (inBackground) {
            mOnAppDownloadListener.onInstallInBackground();
            return;
        }
        LoggerNative.info("----start install-----" + apkFilePath);
        File file = new File(apkFilePath);
        if (!file.exists()) {
            LoggerNative.info("[istallApk] there is no file to intall" + apkFilePath);

            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ExApplication.getContext(), "com.talletia.truemeet.app.provider", file) : Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ExApplication.getContext().startActivity(intent);
    }

    @Override
    public void onAppBackground() {
        inBackground = true;
    }

    @Override
    public void onAppForeground() {
        inBackground = false;
    }

    public void setInterceptFlag(boolean interceptFlag) {
        this.interceptFlag = interceptFlag;
    }

    interface OnAppDownloadListener {
        void onDownloadOver();

        void onDownloadProgress(int progress);

        void onError(Exception e);

        void onSDCardNotExist();

        void onInstallInBackground();

    }

    public void setOnAppDownloadListener(OnAppDownloadListener onAppDownloadListener) {
        mOnAppDownloadListener = onAppDownloadListener;
    }
}
