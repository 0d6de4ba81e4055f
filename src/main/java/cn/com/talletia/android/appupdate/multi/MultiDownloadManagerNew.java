/*
 * Downloads an APK through MultiDownloadService on a background thread, then verifies it and
 * starts installation. The Builder validates the required inputs and the constructor copies them.
 * startMultiDownload removes any existing APK file and the database record for appDL, then starts
 * MultiDownloadTask. The task stores the service in a shared field and posts each downloaded byte
 * count to a Handler. The Handler turns the count into a percentage, reports it, and at 100 checks
 * the MD5 before installing or reporting a verification failure.
 */
package cn.com.talletia.android.appupdate.multi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.talletia.android.appupdate.service.UpdateFileProvider;
import cn.com.talletia.android.appupdate.util.ApkInstallUtil;
import cn.com.talletia.android.appupdate.util.AppUpdateUtil;
import cn.com.talletia.android.appupdate.util.Logger;
import cn.com.talletia.android.http.multi.MultiDownloadDBHelper;
import cn.com.talletia.android.http.multi.MultiDownloadListener;
import cn.com.talletia.android.http.multi.MultiDownloadService;

import java.io.File;

@SuppressLint("HandlerLeak")
public class MultiDownloadManagerNew {
    public static final String MOA_PK_NAME = "com.talletia.softda";
    private static final String TAG = MultiDownloadManagerNew.class.getSimpleName();
    //handler 返回信息上报下载进度
    private final Handler handler = new MultiDownloadHandler();
    private Context mContext;
    private String appUrl;
    private File appsDir;
    private String appName;
    /**
     * Passed to the service and used as the downPath key when deleting the stored download record.
     */
    private String appDL;
    /**
     * Not checked by the Builder; if null, startMultiDownload throws inside its try and ends with
     * onDownLoadClosed.
     */
    private File apkFile;
    private String apkMD5;
    private String packageName;

    private MultiDownloadCallBackNew mCallBackNew;
    /**
     * Written on the download thread and read by the handler to get fileSize; progress messages
     * are posted only after it is assigned.
     */
    private MultiDownloadService service;

    public MultiDownloadManagerNew(Builder builder) {
        mContext = builder.getContext();
        appUrl = builder.getAppUrl();
        appsDir = builder.getAppsDir();
        appName = builder.getAppName();
        appDL = builder.getAppDL();
        apkFile = builder.getApkFile();
        apkMD5 = builder.getApkMD5();
        mCallBackNew = builder.getCallBackNew();
        packageName=builder.getPackageName();
    }

    /**
     * 删除数据库中该下载地址对应的下载记录
     */
    private void deleteDownloadInfo() {

        Logger.i(TAG, "[deleteDownloadInfo]");

        // A new helper is opened for each call and the database is closed right after the delete.
        MultiDownloadDBHelper downloadDBHelper = new MultiDownloadDBHelper(mContext);

        SQLiteDatabase db = downloadDBHelper.getWritableDatabase();
        // Removes every row whose downPath equals appDL; the value is passed as a bound argument.
        db.execSQL("DELETE FROM fileDownloading WHERE downPath=?", new Object[]{appDL});
        db.close();
    }

    /**
     * Returns "" when getPackageName throws, for example with a null context.
     */
    public static String getPackageName(Context context) {
        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    protected void fileVerifyFail() {
        mCallBackNew.onFileVerify();
    }


    public void installApk(Context context, File file, String packageName) {
        Uri uri = Uri.fromFile(file);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Android 7.0 及以上通过 FileProvider 获取 content:// Uri
            uri = UpdateFileProvider.getUriForFile(context, packageName + ".updateFileProvider", file);
        }

        Logger.i(TAG, "[installApk]: SDK_VERSION = " + android.os.Build.VERSION.SDK_INT + "; uri =" + uri);
        ApkInstallUtil.installApk(context, uri);
    }

    /**
     * These hooks forward to mCallBackNew. onDownLoadClosed and onHttpError are also called from
     * the download side, so callbacks do not all arrive on the handler thread.
     */
    protected void onDownLoadClosed() {
        mCallBackNew.onClose();
    }

    protected void onDownLoadSuccess() {
        mCallBackNew.onSuccessTrans();
    }

    protected void onHttpError() {
        mCallBackNew.onHttpError();
    }

    protected void onProgress(int size) {
        mCallBackNew.onProgress(size);
    }

    /**
     * 开始多线程下载文件
     **/
    public void startMultiDownload() {
        Logger.i(TAG, "[startMultiDownload]");

        try {
            // A failed delete is only not logged; the download still starts.
            if (apkFile.exists()) {
                if (apkFile.delete()) {
                    Logger.d(TAG, "Apk file deleted.");
                }
            }

            deleteDownloadInfo();

            MultiDownloadTask downLoadRunnable = new MultiDownloadTask(appUrl);

            // Service creation and the download run on this thread, so startMultiDownload returns
            // as soon as the thread starts.
            new Thread(downLoadRunnable, "thread_multi_download").start();

            Logger.d(TAG, "Start download...");
        } catch (Exception e) {
            // Failures from the file delete, the database delete or the thread start end here and
            // are reported as onClose.
            Logger.w(TAG, "Start download, but failed./n ", e);
            onDownLoadClosed();
        }
    }

    /**
     * 在线程中下载文件并上报下载进度
     */
    private final class MultiDownloadTask implements Runnable {

        public MultiDownloadTask(String path) {
        }

        @Override
        public void run() {
            //初始化service
            Logger.w(TAG, "MultiDownloadTask [run]");

            try {
                // If the service cannot be created, only onClose is reported and no progress
                // message is ever posted.
                service = new MultiDownloadService(appUrl, appsDir, appName, appDL, 1, mContext);
            } catch (Exception e) {
                onDownLoadClosed();
                Logger.w(TAG, "MultiDownloadTask [run] onError: ", e);
                return;
            }

            try {
                // Any exception from download is reported as an HTTP error, whatever its cause.
                service.download(new MultiDownloadListener() {

                    @Override
                    public void onDownload(int downloadedSize) {
                        // While the service is paused, each progress callback reports onClose
                        // instead of posting a message.
                        if (true == service.isPause) {
                            Logger.w(TAG, "【onDownload】 service.isPause = " + service.isPause);
                            onDownLoadClosed();
                        } else {
                            Logger.i(TAG, "【onDownload】 ：downloaded_size = " + downloadedSize);

                            Message msg = new Message();
                            msg.what = 1;
                            // The int byte count is stored as a long under "size", the key the
                            // handler reads.
                            msg.getData().putLong("size", downloadedSize);
                            handler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.w(TAG, "service(MultiDownloadService).download onError", e);
                onHttpError();
            }
        }
    }

    private final class MultiDownloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long size = msg.getData().getLong("size");
                    // Float division avoids an integer result of 0; for example, 512000 of 1024000
                    // bytes gives 50. The cast truncates, so 99.9 becomes 99. A fileSize of 0
                    // gives Infinity, which casts to Integer.MAX_VALUE.
                    int range = (int) (((float) size / service.fileSize) * 100);
                    onProgress(range);

                    // 进度达到100时校验安装包MD5，通过后安装
                    if (range == 100) {
                        if (AppUpdateUtil.appIsDownloaded(apkFile, apkMD5)) {

                            // Callers see onClose, then onSuccessTrans, and then the system
                            // installer is launched.
                            onDownLoadClosed();
                            Logger.i(TAG, "Download done. Expected apkMD5:" + apkMD5);

                            onDownLoadSuccess();
                            installApk(mContext, apkFile, packageName);
                        } else {
                            Logger.w(TAG, "Installation package is not available");
                            // A file that fails the check is deleted before onFileVerify is
                            // reported.
                            if (apkFile.exists()) {
                                if (apkFile.delete()) {
                                    Logger.w(TAG, "Apk file delete.");
                                }
                            }
                            fileVerifyFail();
                        }
                    }
                    break;
                // This class only posts what == 1, so other codes are just logged.
                default:
                    Logger.d(TAG, "MultiDownloadHandler unknown msg");
                    break;
            }
        }
    }


    /**
     * Collects the download inputs through chained setters; build() checks them and creates the
     * manager.
     */
    public static class Builder {
        private MultiDownloadCallBackNew mCallBackNew;
        private String mAppUrl;
        private Context mContext;
        private File mAppsDir;
        private String mAppName;
        private String mAppDL;
        private File mApkFile;
        private String mApkMD5;
        private String packageName;

        public MultiDownloadManagerNew build() {
            // Checks run in order: context, URL, then name, MD5 and download path, then the
            // callback. Each failure throws NullPointerException, also for empty strings, because
            // TextUtils.isEmpty treats "" like null. Apps dir, APK file and package name are not
            // checked.
            if (null == getContext()) {
                throw new NullPointerException("MultiDownloadManagerNew context is null ...");
            }

            if (TextUtils.isEmpty(getAppUrl())) {
                throw new NullPointerException("MultiDownloadManagerNew appUrl is null ...");
            }

            if (TextUtils.isEmpty(getAppName())
                    ||TextUtils.isEmpty(getApkMD5()) || TextUtils.isEmpty(getAppDL())) {
                throw new NullPointerException("MultiDownloadManagerNew other params is null ...");
            }

            if (null == getCallBackNew()) {
                throw new NullPointerException("MultiDownloadManagerNew other params is null ...");
            }

            // The constructor copies every value, so later Builder changes do not reach this
            // manager.
            return new MultiDownloadManagerNew(this);
        }

        public File getApkFile() {
            return mApkFile;
        }

        public String getApkMD5() {
            return mApkMD5;
        }

        public String getAppDL() {
            return mAppDL;
        }

        public String getAppName() {
            return mAppName;
        }

        public String getAppUrl() {
            return mAppUrl;
        }

        public File getAppsDir() {
            return mAppsDir;
        }

        public MultiDownloadCallBackNew getCallBackNew() {
            return mCallBackNew;
        }

        public Context getContext() {
            return mContext;
        }

        public String getPackageName() {
            return packageName;
        }

        public Builder setApkFile(File apkFile) {
            mApkFile = apkFile;
            return this;
        }

        public Builder setApkMD5(String apkMD5) {
            mApkMD5 = apkMD5;
            return this;
        }

        public Builder setAppDL(String appDL) {
            mAppDL = appDL;
            return this;
        }

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setAppUrl(String appUrl) {
            mAppUrl = appUrl;
            return this;
        }

        public Builder setAppsDir(File appsDir) {
            mAppsDir = appsDir;
            return this;
        }

        public Builder setCallBackNew(MultiDownloadCallBackNew callBackNew) {
            mCallBackNew = callBackNew;
            return this;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }
}
