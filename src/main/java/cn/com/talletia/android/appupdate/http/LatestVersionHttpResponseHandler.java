/*
 * Handles the latest-version response. onSuccessTrans compares the local and remote version codes,
 * saves the report id and version code to SharedPreferences, then either posts the update dialog
 * to the main thread or shows a "no new version" toast. The dialog's update button starts a
 * multi-part download through MultiDownloadManagerNew, and its callbacks update the progress bar
 * and button through the host activity's runOnUiThread. setAppUpdateManager must be called before
 * any response arrives. The progress bar and button fields are bound only when the dialog is
 * shown, so the download methods depend on popUpdateVersionInfoDialog having run first.
 */
package cn.com.talletia.android.appupdate.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.appupdate.multi.MultiDownloadCallBackNew;
import cn.com.talletia.android.appupdate.multi.MultiDownloadManagerNew;
import cn.com.talletia.android.appupdate.util.AppUpdateUtil;
import cn.com.talletia.android.appupdate.util.Logger;
import com.daimajia.numberprogressbar.NumberProgressBar;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.multi.MultiDownloadManager;
import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import java.io.File;

/**
 * 请求最新版本信息的Response的Handler
 */
@SuppressLint("HandlerLeak")
public class LatestVersionHttpResponseHandler<T extends LatestVersionHttpResponse> extends
        BaseAsyncHttpResponseHandler<T> {

    /**
     * 日志标签
     */
    private static final String TAG = LatestVersionHttpResponseHandler.class.getSimpleName();
    /**
     * Supplies the activity, resource lookups, storage directory and local version code. It is
     * null until setAppUpdateManager runs, and almost every method dereferences it.
     */
    protected AppUpdateManager appUpdateManager;
    protected LatestVersionHttpRequest latestVersionHttpRequest;
    /**
     * Kept across responses. A dialog that is showing is dismissed and reused, while a missing or
     * hidden one is replaced by a new one.
     */
    protected CustomDialog updateVersionInfoDialog;
    /**
     * Bound in popUpdateVersionInfoDialog. The click listener treats its visibility as the signal
     * that a download is already running.
     */
    private NumberProgressBar mNumberProgressBar;
    private Button mUpdateBtn;

    public LatestVersionHttpResponseHandler() {
        super();
    }

    public LatestVersionHttpResponseHandler(boolean isShowDialogFlag) {
        super(isShowDialogFlag);
    }

    private void dismissUpdateDialog() {
        Logger.i(TAG, "[dismissUpdateDialog]" + Thread.currentThread().getName());
        // Runs through the activity's UI thread so that download callbacks from worker threads can
        // call it. When it is already on the UI thread the Runnable runs inline.
        appUpdateManager.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mNumberProgressBar.setVisibility(View.GONE);
                updateVersionInfoDialog.dismiss();
            }
        });
    }

    private int getViewLayoutID(String res) {
        return appUpdateManager.getResourceUtil().getLayoutResourceId(res);
    }

    private int getViewResourceID(String res) {
        return appUpdateManager.getResourceUtil().getIDResourceId(res);
    }

    private String getViewStringID(String res) {
        return appUpdateManager.getResourceUtil().getResourceString(res);
    }

    public AppUpdateManager getAppUpdateManager() {
        return appUpdateManager;
    }

    public LatestVersionHttpRequest getLatestVersionHttpRequest() {
        return latestVersionHttpRequest;
    }

    public CustomDialog getUpdateVersionInfoDialog() {
        return updateVersionInfoDialog;
    }

    /**
     * Only a force_upgrade value of exactly 1 counts as mandatory; any other value is optional.
     */
    protected boolean ifMustUpdate(T responseModelVO) {
        return (1 == responseModelVO.getBo().getForce_upgrade());
    }

    /**
     * Uses a strict comparison: local 12 with remote 12 gives false, and local 12 with remote 13
     * gives true.
     */
    protected boolean isHasAppNewVersion(long localVersionCode, long remoteVersionCode) {
        boolean flag = false;
        try {
            Logger.d(TAG, "strLocalVer : " + localVersionCode + " , strRemoteVer : " + remoteVersionCode);
            if (remoteVersionCode > localVersionCode) {
                flag = true;
            }
        } catch (NumberFormatException e) {
            Logger.w(TAG, "check new version NumberFormatException", e);
        } catch (Exception e) {
            Logger.w(TAG, "check new version error", e);
        }
        return flag;
    }

    public void multiDownloadAndInstallApk(final T responseModelVO) {
        // With no network it shows a toast, brings back the update button that the click listener
        // hid, and calls the cancel hook. Nothing is downloaded.
        if (!NetworkUtil.isNetworkAvailable(mContextRef.get())) {
            Toast.makeText(mContextRef.get(), getViewStringID("lib_update_toast_no_network"), Toast.LENGTH_SHORT)
                    .show();
            if (mUpdateBtn != null) {
                mUpdateBtn.setVisibility(View.VISIBLE);
            }
            onCancelNewOptionVersion(responseModelVO);
        } else {
            File appStorage = appUpdateManager.getAppStorage();
            // The file name is package_version.apk. For example, package "com.x" and version "2.0"
            // give "com.x_2.0.apk" in app storage, and appName repeats the same string for the
            // builder.
            File apkFile = new File(appStorage, responseModelVO.getBo().getPackage_name() + "_"
                    + responseModelVO.getBo().getVersion_name() + ".apk");
            String appName = responseModelVO.getBo().getPackage_name() + "_"
                    + responseModelVO.getBo().getVersion_name() + ".apk";
            String appDL = responseModelVO.getBo().getUrl();
            Logger.i(TAG, "【download url】" + appDL);
            // Showing the bar marks a download as running, so the click listener refuses to start
            // a second one.
            mNumberProgressBar.setVisibility(View.VISIBLE);
            MultiDownloadCallBackNew callBackNew = new MultiDownloadCallBackNew() {
                @Override
                public void onClose() {
                    dismissUpdateDialog();
                }

                @Override
                public void onFileVerify() {
                    Logger.i(TAG, "[onFileVerify]" + Thread.currentThread().getName());
                    // On the UI thread this closes the dialog and shows the file-not-available
                    // toast. The nested runOnUiThread in dismissUpdateDialog then runs inline.
                    appUpdateManager.getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            dismissUpdateDialog();
                            Toast.makeText(appUpdateManager.getContext(),
                                    getViewStringID("lib_update_file_not_available"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onHttpError() {
                    Logger.i(TAG, "[onHttpError]" + Thread.currentThread().getName());
                    // Hides the bar and shows the update button again, so the user can retry with
                    // another tap.
                    appUpdateManager.getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            mNumberProgressBar.setVisibility(View.GONE);
                            mUpdateBtn.setVisibility(View.VISIBLE);
                            Toast.makeText(appUpdateManager.getContext(),
                                    getViewStringID("lib_update_toast_no_network"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onParamsError() {
                    appUpdateManager.getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            mNumberProgressBar.setVisibility(View.GONE);
                            mUpdateBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onProgress(final int progress) {
                    Logger.i(TAG, "[onProgress]" + Thread.currentThread().getName());
                    appUpdateManager.getContext().runOnUiThread(new Runnable() {
                        public void run() {
                            // progress is already an int, and setMax(100) makes the bar read it as
                            // a percentage.
                            mNumberProgressBar.setProgress(Math.round(progress));
                            mNumberProgressBar.setMax(100);
                        }
                    });
                }

                @Override
                public void onSuccessTrans() {
                    dismissUpdateDialog();
                    Logger.i(TAG, "Mutil Download onSuccessTrans...");
                    // Reads the report id that onSuccessTrans saved. The "" default means nothing
                    // was saved, and then no download report is sent.
                    String reportId = SharedPreferencesUtil.getInstance(appUpdateManager.getContext())
                            .getString("report_id", "");
                    if (reportId != null && !"".equals(reportId)) {
                        appUpdateManager.reportDownload(appUpdateManager.getContext(), reportId);
                    }
                }
            };
            // The same URL is passed as both the app URL and the download URL. The MD5 and package
            // name come from the response body.
            new MultiDownloadManagerNew.Builder().setContext(mContextRef.get()).setAppUrl(appDL)
                    .setAppsDir(appStorage).setAppName(appName).setAppDL(appDL).setApkFile(apkFile)
                    .setApkMD5(responseModelVO.getBo().getMd5()).setPackageName(responseModelVO.getBo().getPackage_name

                            ()).setCallBackNew(callBackNew).build().startMultiDownload();
        }

    }

    /**
     * An empty hook for subclasses. It is called on a cancel tap and when a download starts
     * without network.
     */
    protected void onCancelNewOptionVersion(T responseModelVO) {
    }

    /**
     * By default it finishes the host activity. Subclasses can override it to react to a mandatory
     * update differently.
     */
    protected void onExistNewMustUpdateVersion(T responseModelVO) {
        appUpdateManager.getContext().finish();
    }

    @Override
    public void onFailureTrans(T responseModelVO) {
        Logger.i(TAG, "Latest Version onFailureTrans...");
        try {
            // Any serialization error is swallowed, so logging cannot interrupt failure handling.
            Logger.i(TAG, "Latest Version ResponseContent = " + JsonUtil.toJson(responseModelVO));
        } catch (Exception e) {
        }
    }

    protected void onHasNewVersion(final T responseModelVO) {
        final boolean isMustUpdate = ifMustUpdate(responseModelVO);
        // Posted to the main looper because the dialog must be built on the UI thread, whatever
        // thread delivered the response.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                popUpdateVersionInfoDialog(responseModelVO, isMustUpdate);
            }
        });
    }

    protected void onNotHasNewVersion(T responseModelVO) {
        Toast.makeText(appUpdateManager.getContext(), getViewStringID("lib_update_no_new_version"), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onPopUpErrorDialog(String title, String strCode, final String strMsg) {
        Logger.i(TAG, "Latest Version onPopUpErrorDialog...");
        super.onPopUpErrorDialog(title, strCode, strMsg);
    }

    @Override
    public void onSuccessTrans(T responseModelVO) {
        super.onSuccessTrans(responseModelVO);
        Logger.i(TAG, "Latest Version onSuccessTrans...");
        try {
            Logger.i(TAG, "Latest Version ResponseContent = " + JsonUtil.toJson(responseModelVO));
        } catch (Exception e) {
        }
        boolean isAccessNextPage = false;
        // A null response leaves isAccessNextPage false, so onNotHasNewVersion receives null.
        if (responseModelVO != null) {
            isAccessNextPage = isHasAppNewVersion(appUpdateManager.getVersionCode(), responseModelVO.getBo()
                    .getVersion_code());
            // report_id and version_code are overwritten on every non-null response, whether or
            // not the version is newer.
            SharedPreferencesUtil.getInstance(appUpdateManager.getContext()).addOrModify("report_id",
                    responseModelVO.getBo().getId());
            SharedPreferencesUtil.getInstance(appUpdateManager.getContext()).addOrModify
                    ("version_code", String.valueOf(responseModelVO.getBo().getVersion_code()));
        }

        if (isAccessNextPage) {
            onHasNewVersion(responseModelVO);
        } else {
            if (responseModelVO != null) {
                // Written only when no newer version exists. For example, local 12 and remote 12
                // save the body id as report_pre_id and then show the toast.
                SharedPreferencesUtil.getInstance(appUpdateManager.getContext()).addOrModify
                        ("report_pre_id",
                                responseModelVO.getBo().getId());
            }
            onNotHasNewVersion(responseModelVO);
        }
    }

    protected void popUpdateVersionInfoDialog(final T responseModelVO, final boolean isMustUpdate) {
        // Clears this static flag, which is shared with MultiDownloadManager, every time the
        // update dialog is prepared.
        MultiDownloadManager.IS_APPCENTER_DOWNLOAD_FLAG = false;
        View content = null;
        // A dialog that is showing is dismissed here and shown again at the end with new content.
        // Otherwise a new dialog is created and its layout inflated.
        if (updateVersionInfoDialog != null && updateVersionInfoDialog.isShowing()) {
            updateVersionInfoDialog.dismiss();
        } else {
            updateVersionInfoDialog = DialogManager.createCustomDialog(appUpdateManager.getContext());
            updateVersionInfoDialog.initContentView(getViewLayoutID("lib_update_app_dialog"));
        }

        content = updateVersionInfoDialog.getContentView();

        TextView version = (TextView) content.findViewById(getViewResourceID("tv_new_version_number_c"));
        version.setText("V" + responseModelVO.getBo().getVersion_name());
        TextView content2 = (TextView) content.findViewById(getViewResourceID("tv_update_msg_c"));
        String language = AppUpdateUtil.readLanguage(content.getContext());
        //判断是否是英文，优先使用英文提示信息
        String summary = responseModelVO.getBo().getSummary();
        if ("en".equals(language)) {
            summary = responseModelVO.getBo().getSummary_en();
        }
        //替换换行符
        if (summary != null) {
            // The regex matches a literal backslash followed by n. For example, the text
            // "Fix\nbugs" received as two escaped characters becomes a real line break.
            summary = summary.replaceAll("\\\\n", "\n");
        }
        content2.setText(summary);

        final UpdateVersionInfoOnClickListener updateVersionInfoOnClickListener =
                new UpdateVersionInfoOnClickListener(responseModelVO);

        // Looked up again on every show, so the fields always point at the current dialog's views
        // that the download callbacks change.
        mNumberProgressBar = (NumberProgressBar) content.findViewById(getViewResourceID("npb"));
        mUpdateBtn = (Button) content.findViewById(getViewResourceID("btn_update_c"));
        mUpdateBtn.setOnClickListener(updateVersionInfoOnClickListener);
        ImageView cancel = (ImageView) content.findViewById(getViewResourceID("btn_cancel_c"));
        cancel.setOnClickListener(updateVersionInfoOnClickListener);
        LinearLayout linearLayout = (LinearLayout) content.findViewById(getViewResourceID("ll_close"));
        // 强制升级时点击外面区域不关闭对话框
        if (1 == responseModelVO.getBo().getForce_upgrade()) {
            updateVersionInfoDialog.setCanceledOnTouchOutside(false);
            if (linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            updateVersionInfoDialog.setCanceledOnTouchOutside(true);
        }
        updateVersionInfoDialog.show();
    }

    public void setAppUpdateManager(AppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    public void setLatestVersionHttpRequest(LatestVersionHttpRequest latestVersionHttpRequest) {
        this.latestVersionHttpRequest = latestVersionHttpRequest;
    }

    public void setUpdateVersionInfoDialog(CustomDialog updateVersionInfoDialog) {
        this.updateVersionInfoDialog = updateVersionInfoDialog;
    }

    /**
     * An inner class, so it reads the handler's progress bar, button and resource lookups
     * directly.
     */
    class UpdateVersionInfoOnClickListener implements View.OnClickListener {
        private T resp;

        public UpdateVersionInfoOnClickListener(T resp) {
            this.resp = resp;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == getViewResourceID("btn_update_c")) {
                // A visible progress bar means a download is already running, so a second tap only
                // shows the downloading toast.
                if (!mNumberProgressBar.isShown()) {
                    mUpdateBtn.setVisibility(View.GONE);
                    multiDownloadAndInstallApk(resp);
                } else {
                    Toast.makeText(appUpdateManager.getContext(),
                            getViewStringID("lib_update_toast_downLoading"), Toast.LENGTH_SHORT).show();
                }
            }
            // A cancel tap closes the dialog and runs the cancel hook. This listener does not stop
            // a download that has already started.
            if (id == getViewResourceID("btn_cancel_c")) {
                dismissUpdateDialog();
                onCancelNewOptionVersion(resp);
            }
        }
    }

}
