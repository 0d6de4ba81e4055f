/*
 * Runs the exception-log pipeline: startProcess names a zip file and starts compressing the target
 * directory asynchronously, and the ZipUtil and UploadUtil callbacks drive the rest. A successful
 * zip goes straight to upload, either to the FTP server from getFtpInfo or to UploadUtil's log URL
 * when no FTP address is set. One loading dialog from inflateZipDialog is shown when zipping
 * starts and closed when the upload ends or the zip fails. Outcomes are reported through
 * handleProcessResult with one of the RESULT_ codes.
 */
package com.talletia.truemeet.refact.upload;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.app.AppCompatActivity;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.exception.IExceptionHandle;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.util.List;

public abstract class AbstractExceptionLogUploader implements UploadUtil.OnUploadListener, ZipUtil.OnZipListener {
    public static final int RESULT_SUCCESS = 0;  // 上传日志文件成功.
    public static final int RESULT_PROCESS_CANCELED = 1;     // 上传日志提示框, 用户点击取消.
    public static final int RESULT_ZIP_CANCELED = 2;         // 日志压缩取消.
    public static final int RESULT_UPLOAD_CANCELED = 3;      // 上传提示框, 用户点击取消.
    public static final int RESULT_FAILED = 4;               // 处理失败
    /**
     * Suffixes of saved media dumps that deleteOnSavedFile removes after a successful upload.
     */
    private static final String STREAM_FILE = ".stream";
    private static final String H264_FILE = ".h264";
    private static final String YUV_FILE = ".yuv";
    private static final String PCM_FILE = ".pcm";
    private static final String TAG = "AbstractExceptionLogUploader, ";
    protected OnExceptionLogUploadListener mResultListener;
    private AppCompatActivity mActivity;
    /**
     * Set by startProcess and read by the upload, confirm-dialog and delete steps.
     */
    private String mCurrentZipFileName = "";
    private ZipUtil mZipUtil;
    private UploadUtil mUploadUtil;
    /**
     * Shared by the zip and upload phases; created once in the constructor from inflateZipDialog.
     */
    private Dialog mZipUploadLoadingDialog;
    private IDialog mUploadConfirmDialog;
    protected FtpInfo mFtpInfo;

    /**
     * getFtpInfo and inflateZipDialog run here, before the subclass constructor body, so their
     * implementations must not depend on fields the subclass sets in its own constructor.
     */
    public AbstractExceptionLogUploader(AppCompatActivity activity) {
        mActivity = activity;
        mZipUtil = new ZipUtil(TAG, this);
        mUploadUtil = new UploadUtil(TAG, this);
        // Read once; later isFtpEnable, generateZipFileName and upload calls all see this
        // snapshot.
        mFtpInfo = getFtpInfo();
        mZipUploadLoadingDialog = inflateZipDialog(activity);
    }

    private void hideUploadConfirmDialog() {
        if (mUploadConfirmDialog != null) {
            mUploadConfirmDialog.hide();
        }
    }

    /**
     * Replaces any earlier confirm dialog; if the subclass returns no dialog, the upload starts at
     * once without asking.
     */
    private void showUploadConfirmDialog() {
        hideUploadConfirmDialog();
        mUploadConfirmDialog = inflateUploadConfirmDialog(mActivity);
        if (mUploadConfirmDialog == null) {
            startUploadZipFile();
            return;
        }
        mUploadConfirmDialog.setOnCancelListener((dialog) -> {
            hideUploadConfirmDialog();
            // Declining reports RESULT_UPLOAD_CANCELED and then removes the zip that will not be
            // sent.
            handleProcessResult(RESULT_UPLOAD_CANCELED, getString(R.string.cancel_upload));
            deleteZipFile();
        });
        mUploadConfirmDialog.setOnConfirmListener((dialog) -> {
            hideUploadConfirmDialog();
            startUploadZipFile();
        });
        mUploadConfirmDialog.show();
    }

    private void startUploadZipFile() {
        LoggerNative.info(TAG + "startUploadZipFile");
        // Same test as isFtpEnable: a non-null FtpInfo with a non-empty address selects FTP;
        // otherwise the zip goes to the URL from UploadUtil.getUploadLogUrl with 10 * 1000 as the
        // last argument.
        if (mFtpInfo != null && TextUtil.isNotEmpty(mFtpInfo.getAddress())) {
            mUploadUtil.startUploadTask(
                    mFtpInfo,
                    getZipFileDir() + mCurrentZipFileName,
                    mCurrentZipFileName);
        } else {
            mUploadUtil.startUploadTask(
                    getZipFileDir() + mCurrentZipFileName,
                    mCurrentZipFileName,
                    UploadUtil.getUploadLogUrl(),
                    10 * 1000);
        }
    }

    /**
     * Only paths from IExceptionHandle.getFilePaths with one of the four media suffixes are
     * deleted; other entries stay, and a failed delete is ignored.
     */
    protected void deleteOnSavedFile() {
        List<String> list = IExceptionHandle.getFilePaths();
        if (CollectionUtil.isNotEmpty(list)) {
            for (String filePath : list) {
                if (filePath.endsWith(H264_FILE) || filePath.endsWith(STREAM_FILE)
                        || filePath.endsWith(YUV_FILE) || filePath.endsWith(PCM_FILE)) {
                    File file = new File(filePath);
                    LoggerNative.info(TAG + "deleteOnSavedFile file : " + filePath +
                            ", file.exists() = " + file.exists());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 移除已经生成的压缩包（无论上传成功或者失败，都需要删除该文件）
     */
    protected void deleteZipFile() {
        // Looks in getZipFileDir, so that must name the same directory the zip was written to
        // through getTargetFilePath.
        File file = new File(getZipFileDir() + getCurrentZipFileName());
        LoggerNative.info(TAG + "deleteZipFile(), file.exists() = " + file.exists());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 生成日志压缩包文件名。
     */
    @Size(min = 1)
    protected abstract String generateZipFileName();

    protected AppCompatActivity getActivity() {
        return mActivity;
    }

    protected String getCurrentZipFileName() {
        return mCurrentZipFileName;
    }

    protected abstract FtpInfo getFtpInfo();

    protected String getString(int resId) {
        return mActivity.getResources().getString(resId);
    }

    /**
     * Directory handed to ZipUtil as the source; the zip is written to this path plus the
     * generated name.
     */
    @Size(min = 1)
    protected abstract String getTargetFilePath();

    /**
     * Must end with a separator, because file names are appended to it directly.
     */
    @Size(min = 1)
    protected abstract String getZipFileDir();

    /**
     * 通知处理结果
     */
    protected void handleProcessResult(int result, String msg) {
        // Without a listener the result is dropped.
        if (mResultListener != null) {
            mResultListener.onExceptionLogUploadResult(result, msg);
        }
    }

    /**
     * 生成自定义确认上传日志压缩包对话框
     */
    protected abstract @Nullable
    IDialog inflateUploadConfirmDialog(Activity activity);

    /**
     * 生成自定义上传日志压缩包过程中显示的Loading对话框。
     */
    protected abstract @NonNull
    Dialog inflateUploadLoadingDialog(Activity activity);

    /**
     * 生成自定义日志压缩过程中显示的Loading对话框。
     */
    protected abstract @NonNull
    Dialog inflateZipDialog(Activity activity);

    protected boolean isFtpEnable() {
        return mFtpInfo != null && TextUtil.isNotEmpty(mFtpInfo.getAddress());
    }

    @Override
    public void onUploadCanceled() {

    }

    @Override
    public void onUploadEnd(int result) {
        LoggerNative.info(TAG + "onUploadEnd, uploadResult = " + result);
        // One loading dialog covers both the zip and upload phases. It is closed here, or earlier
        // when zipping fails or is cancelled.
        if (mZipUploadLoadingDialog.isShowing()) {
            mZipUploadLoadingDialog.dismiss();
        }
        // Saved media files are removed only on success, so a failed upload leaves them on disk.
        if (result == UploadUtil.RESULT_UPLOAD_SUCCESS) {
            // 删除已经保存过的日志文件
            deleteOnSavedFile();
            handleProcessResult(RESULT_SUCCESS, getString(R.string.upload_zip_success));
        } else {
            // 上传失败
            handleProcessResult(RESULT_FAILED,
                    mUploadUtil.getUploadFailedMsg(result));
        }

        deleteZipFile();
    }

    @Override
    public void onUploadProgress(int progress) {

    }

    @Override
    public void onUploadStart() {
        LoggerNative.info(TAG + "onUploadStart");
        if (!mZipUploadLoadingDialog.isShowing()) {
            mZipUploadLoadingDialog.show();
        }
    }

    @Override
    public void onZipCanceled() {
        LoggerNative.info(TAG + "onZipCanceled");
        if (mZipUploadLoadingDialog != null) {
            // Only hides the loading dialog, then reports RESULT_ZIP_CANCELED with an empty
            // message.
            mZipUploadLoadingDialog.hide();
        }
        handleProcessResult(RESULT_ZIP_CANCELED, "");
    }

    @Override
    public void onZipEnd(int result) {
        LoggerNative.info(TAG + "onZipEnd, compressResult = " + result);

        // Success chains straight into the upload and keeps the loading dialog up; a failure
        // closes it and reports RESULT_FAILED with ZipUtil's text, without calling deleteZipFile.
        if (result == ZipUtil.RESULT_COMPRESS_SUCCESS) {
            // 压缩完成后开始执行上传操作
            startUploadZipFile();
        } else {
            // 压缩失败.
            if (mZipUploadLoadingDialog.isShowing()) {
                mZipUploadLoadingDialog.dismiss();
            }
            handleProcessResult(RESULT_FAILED,
                    mZipUtil.getZipFailedMsg(result));
        }
    }

    @Override
    public void onZipProgress(int progress) {

    }

    @Override
    public void onZipStart() {
        LoggerNative.info(TAG + "onZipStart");
        if (mZipUploadLoadingDialog != null) {
            mZipUploadLoadingDialog.show();
        }
    }

    public void setUploadResultListener(OnExceptionLogUploadListener resultListener) {
        mResultListener = resultListener;
    }

    /**
     * 由子类调用启动日志压缩&上传任务。
     * 1. 启动日志压缩
     * 2. 压缩完成之后启动上传任务
     */
    protected void startProcess() {
        LoggerNative.info(TAG + "startProcess");
        // The name is generated before zipping and kept for the upload and cleanup steps; calling
        // again before the callbacks arrive replaces it.
        mCurrentZipFileName = generateZipFileName();
        // Source and target share getTargetFilePath, so the archive is created inside the
        // directory being compressed.
        mZipUtil.startZipAsync(getTargetFilePath(), getTargetFilePath() + mCurrentZipFileName);
    }

    public interface OnExceptionLogUploadListener {
        /**
         * 上传日志文件功能处理结果回调
         */
        void onExceptionLogUploadResult(int result, String msg);
    }
}
