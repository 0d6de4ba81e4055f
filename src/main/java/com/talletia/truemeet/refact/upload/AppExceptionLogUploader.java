/*
 * Concrete uploader that asks the user before anything runs: showUploadLogDialog either calls
 * startProcess or renames .dmp files and reports a cancel. It supplies the FTP settings, a zip
 * name built from account, time and device, a log directory on external or internal storage, and
 * the loading and confirm dialogs. Every result routed through handleProcessResult first clears
 * the meeting exceptions and shows a one-button notice, and the listener hears the result only
 * after the user taps OK; the cancel path skips the notice.
 */
package com.talletia.truemeet.refact.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.util.FileUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.exception.IExceptionHandle;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppExceptionLogUploader extends AbstractExceptionLogUploader {
    private static final String TAG = "AppExceptionLogUploader, ";
    /**
     * Recreated on each showUploadLogDialog call; the earlier one is dismissed first.
     */
    private CustomDialog mUploadNoticeDialog;
    private CustomDialog mProcessResultDialog;

    public AppExceptionLogUploader(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Reports straight to the listener through the base method, bypassing the notice dialog of the
     * override, and clears meeting exceptions with false unless result is RESULT_SUCCESS.
     */
    private void handleCancelProcessResult(int result, String msg) {
        super.handleProcessResult(result, msg);
        MeetingExceptionManager.getInstance().clearAllException(result == RESULT_SUCCESS);
    }

    /**
     * 结果通知弹框
     */
    private void showResultNotice(final int result, String msg) {
        if (mProcessResultDialog != null) {
            if (mProcessResultDialog.isShowing()) {
                mProcessResultDialog.dismiss();
            }
        }

        mProcessResultDialog = DialogManager.createCustomDialog(getActivity(),
                R.style.CustomAlertDialogStyle);
        mProcessResultDialog.initContentView(R.layout.dialog_share_notice);

        final TextView tvOK = mProcessResultDialog.findViewById(R.id.tv_ok);
        final TextView tvCancel = mProcessResultDialog.findViewById(R.id.tv_cancel);
        final TextView tvTips = mProcessResultDialog.findViewById(R.id.tv_tips);

        // 宽度取屏幕宽高中较小值的4/5（适配小屏手机）
        int screenWidth = (DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ?
                DeviceUtil.getScreenWidth() :
                DeviceUtil.getScreenHeight());
        // Example: a 1080 x 2340 screen gives a shorter side of 1080, so the dialog is 1080 * 4 /
        // 5 = 864 wide in either orientation.
        int dialogWidth = screenWidth * 4 / 5;

        Window window = mProcessResultDialog.getWindow();
        if (window != null) {
            window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        tvTips.setText(msg);
        tvTips.setGravity(Gravity.CENTER);

        tvCancel.setVisibility(View.GONE);
        mProcessResultDialog.findViewById(R.id.v_split_line).setVisibility(View.GONE);

        tvOK.setOnClickListener((v) -> {
            if (mProcessResultDialog != null) {
                mProcessResultDialog.dismiss();
            }
            // super targets the base method, which only notifies the listener; calling the
            // override here would clear exceptions and open this notice again.
            super.handleProcessResult(result, msg);
        });

        mProcessResultDialog.show();
    }

    @Override
    protected String generateZipFileName() {
        String cleanAccount = UserAccountManager.getCleanAccount();
        String appAccount = TextUtil.isNotEmpty(cleanAccount) ? cleanAccount : "TrueMeet";
        String zipName = "";

        // 无ftp配置时的压缩包命名方式为VT100A
        if (!isFtpEnable()) {
            // Shape without FTP:
            // VT100A_Log_<account>_<yyyyMMddHHmmss>_<MODEL>_Android<RELEASE>_<fixed suffix>.zip,
            // with the time in the default time zone; the FTP branch puts the timestamp before the
            // account and has no suffix.
            zipName = "VT100A_Log_" + appAccount + "_" + new SimpleDateFormat(
                    "yyyyMMddHHmmss").format(new Date())
                    + "_" + Build.MODEL + "_Android" + Build.VERSION.RELEASE + "_"
                    + "V2.8.1.001_2021070202" + ".zip";
        } else {
            zipName = "VT100_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_"
                    + appAccount + "_" + Build.MODEL + "_Android"
                    + Build.VERSION.RELEASE + ".zip";
        }
        return zipName;
    }

    @Override
    protected FtpInfo getFtpInfo() {
        // May return null, in which case isFtpEnable is false and the URL upload is used.
        return FtpInfo.getDefaultFtpInfo();
    }

    /**
     * 待压缩日志文件路径
     */
    @Override
    protected String getTargetFilePath() {
        // Same directory as getZipFileDir, so the zip is created and later deleted inside the log
        // folder it compresses.
        return getZipFileDir();
    }

    @Override
    protected String getZipFileDir() {
        // 自定义日志文件存储路径(以Truemeet目录开始)
        String customDirPath = "Truemeet" + File.separator + "logs" + File.separator;
        String zipFileDir = "";
        // 1. SD卡已经挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            zipFileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + customDirPath;
        } else {
            // 2. SD卡未挂载, 内部存储路径
            zipFileDir = getActivity().getFilesDir().getAbsolutePath() + File.separator
                    + customDirPath;
        }
        return zipFileDir;
    }

    @Override
    protected void handleProcessResult(int result, String msg) {
        LoggerNative.info(TAG + "onExceptionLogUploadResult result = " + result + ", msg =" + msg);
        // Exceptions are cleared before the notice, with true only for RESULT_SUCCESS; the
        // listener is notified later from the OK button.
        MeetingExceptionManager.getInstance().clearAllException(result == RESULT_SUCCESS);
        showResultNotice(result, msg);
    }

    @Override
    protected @Nullable
    IDialog inflateUploadConfirmDialog(Activity activity) {
        // Size of the zip as it is on disk now; File.length gives 0 if the file is missing.
        File currentZipFile = new File(getZipFileDir() + getCurrentZipFileName());
        String zipSize = FileUtil.getFileSizeDisplay(currentZipFile.length());
        String message = activity.getApplicationContext().getString(
                R.string.current_zip_size)
                + zipSize + activity.getApplicationContext().getString(R.string.user_confirm_upload);

        return new UploadConfirmDialog(activity,
                activity.getApplicationContext().getString(R.string.upload_log), message);
    }

    @Override
    protected @NonNull
    Dialog inflateUploadLoadingDialog(Activity activity) {
        // Not cancelable by the back key or an outside touch, so it closes only when the uploader
        // dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getApplicationContext().getString(R.string.log_file_uploading));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    protected @NonNull
    Dialog inflateZipDialog(Activity activity) {
        // This is the dialog the base class shows through both zipping and uploading; it has the
        // same settings and message as the upload loading dialog.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getApplicationContext().getString(R.string.log_file_uploading));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * 提示用户发生异常是否允许上传日志压缩文件
     *
     * @param reason 上传日志的原因
     */
    public void showUploadLogDialog(String reason) {
        LoggerNative.info(TAG + "showUploadLogDialog reason = " + reason);
        if (mUploadNoticeDialog != null) {
            if (mUploadNoticeDialog.isShowing()) {
                mUploadNoticeDialog.dismiss();
            }
        }

        mUploadNoticeDialog = DialogManager.createCustomDialog(getActivity(),
                R.style.CustomAlertDialogStyle);
        mUploadNoticeDialog.initContentView(R.layout.dialog_upload_log);

        final TextView tvOK = mUploadNoticeDialog.findViewById(R.id.tv_ok);
        final TextView tvCancel = mUploadNoticeDialog.findViewById(R.id.tv_cancel);
        // 宽度取屏幕宽高中较小值的4/5再加60（适配小屏手机）
        int screenWidth = (DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ?
                DeviceUtil.getScreenWidth() :
                DeviceUtil.getScreenHeight());
        // Four fifths of the shorter screen side plus 60; for 1080 x 2340 that is 864 + 60 = 924.
        int dialogWidth = screenWidth * 4 / 5 + 60;

        if (mUploadNoticeDialog.getWindow() != null) {
            mUploadNoticeDialog.getWindow().setLayout(dialogWidth,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // With a reason, the tips text becomes the reason plus please_upload_log, a newline, then
        // the layout's original tips text; an empty reason leaves the layout text alone.
        if (TextUtil.isNotEmpty(reason)) {
            @SuppressLint("CutPasteId")
            TextView tvTips = mUploadNoticeDialog.findViewById(R.id.tv_tips);

            tvTips.setText(String.format("%s\n%s", reason + getActivity().getString(
                    R.string.please_upload_log),
                    tvTips.getText()));
        }

        // The prompt closes first, then zipping starts; results arrive later through the base
        // callbacks.
        tvOK.setOnClickListener((v) -> {
            // 1. 隐藏确认提示框
            mUploadNoticeDialog.dismiss();
            // 2. 开启压缩等上传的任务
            startProcess();
        });

        tvCancel.setOnClickListener((view) -> {
            // 修改dmp文件后缀
            List<String> list = IExceptionHandle.getFilePaths();
            if (CollectionUtil.isNotEmpty(list)) {
                for (String filePath : list) {
                    if (filePath.endsWith(".dmp")) {
                        // dmp文件重命名为.bak
                        File file = new File(filePath);
                        File dumpFile = new File(file.getAbsolutePath());
                        // The rename runs while the log message is built, so removing this log
                        // call would also drop the rename.
                        LoggerNative.info(
                                "AppExceptionLogUploader, dumpFile : " + filePath + ", renameResult = " + dumpFile.renameTo(new File(
                                        file.getAbsolutePath() + ".bak")));
                    }
                }
            }
            mUploadNoticeDialog.dismiss();
            // Cancel goes through handleCancelProcessResult, so no result notice appears and
            // exceptions are cleared with false.
            handleCancelProcessResult(RESULT_PROCESS_CANCELED, getString(R.string.cancel_upload));
        });

        // Not cancelable, so only OK or cancel closes the prompt.
        mUploadNoticeDialog.setCancelable(false);
        mUploadNoticeDialog.setCanceledOnTouchOutside(false);
        mUploadNoticeDialog.show();
    }

}
