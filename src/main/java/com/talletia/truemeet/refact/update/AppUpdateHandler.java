/*
 * Runs the app-update flow for one activity. A version check is posted to the main thread, and
 * AppCheckVersionManager reports back through onCheckEnd, which either records that no update
 * exists or opens the update dialog. The dialog's button starts AppDownloadManager, whose
 * callbacks move the progress bar, restore the button on failure and close the dialog when the
 * download ends. Lifecycle hooks re-check on resume, install a download that finished in the
 * background, and cancel pending work on destroy. The flags mDownloadOver, cancelUpdateByUser and
 * downloadOverInBackground decide whether the dialog may appear again.
 */
package com.talletia.truemeet.refact.update;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.daimajia.numberprogressbar.NumberProgressBar;
import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;

import java.util.concurrent.TimeUnit;

public class AppUpdateHandler  implements LifecycleObserver,
        AppLifecycleObserver.OnAppLifecycleListener,
        AppCheckVersionManager.OnCheckResultListener,
        AppDownloadManager.OnAppDownloadListener {
    private Activity mActivity;
    private boolean mDownloadOver = false;
    private Button mBtnUpdate;
    private NumberProgressBar mNumberProgressBar;
    private AppCheckVersionManager mAppCheckVersionManager;
    private AppDownloadManager mAppDownloadManage;
    private CustomDialog updateVersionInfoDialog = null;
    /**
     * Set when the user closes a non-forced dialog. Together with mDownloadOver it stops
     * non-forced updates from popping up again, and it is reset when a download starts.
     */
    private boolean cancelUpdateByUser;
    /**
     * Set by onInstallInBackground and consumed once by the next onResume that also sees
     * mDownloadOver.
     */
    private boolean downloadOverInBackground = false;
    /**
     * True from checkAppUpdate until onCheckEnd, so onResume does not start a second check while
     * one is pending.
     */
    private boolean isChecking;
    /**
     * Kept from the last checkAppUpdate call because the result arrives later in onCheckEnd, where
     * it decides whether the loading dialog and toasts are used.
     */
    private boolean showNotice;
    private OnCancelUpdateListener mOnCancelUpdateListener;
    /**
     * The last update actually shown in the dialog. It stays null until a dialog has been shown,
     * which keeps onResume from notifying the cancel listener before then.
     */
    private Update mUpdate;
    private ProgressDialog mProDialog;
    private Disposable mCheckDisposable;

    /**
     * Registers with the app-level observer and with the activity lifecycle, so the ON_RESUME and
     * ON_DESTROY methods fire. Both managers get this object as their listener before any check or
     * download can start.
     */
    public AppUpdateHandler(AppCompatActivity activity) {
        this.mActivity = activity;
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        mAppDownloadManage = new AppDownloadManager();
        mAppDownloadManage.setOnAppDownloadListener(this);
        mAppCheckVersionManager = new AppCheckVersionManager();
        mAppCheckVersionManager.setCheckResultListener(this);
        activity.getLifecycle().addObserver(this);
    }

    private void hideLoading() {
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Drops a startCheck that is still waiting out its delay, so it does not run after the
        // activity is gone.
        if (mCheckDisposable != null) {
            mCheckDisposable.dispose();
        }
        mAppCheckVersionManager.cancelCheck();
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        AppLifecycleObserver.getInstance().removeLifecycleListener(mAppDownloadManage);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // Only MainActivity checks on every resume, and silently (showNotice false). The check is
        // skipped while an earlier one has not yet ended.
        if (mActivity instanceof MainActivity && !isChecking) {
            checkAppUpdate(false);
        }
        //如果下载完需要在后台进行安装，当app正好在前台时适时的弹出对话框提醒用户安装
        if (mDownloadOver && downloadOverInBackground && mAppDownloadManage != null) {
            // The flag is cleared before installing so that a later resume does not install again.
            downloadOverInBackground = false;
            mAppDownloadManage.installApk();
        }
        //不是下载完成要在后台安装，也不是强制升级，则通知取消更新
        if (mUpdate != null && !downloadOverInBackground && mUpdate.getForcedUpgrade() != 1) {
            if (mOnCancelUpdateListener != null) {
                mOnCancelUpdateListener.onCancel();
            }
        }
    }


    private void popUpdateVersionInfoDialog(Update update) {
        // After a user cancel or a finished download, a non-forced update returns here without
        // showing a dialog or setting mUpdate. A forced update (value 1) always gets through.
        if (cancelUpdateByUser || mDownloadOver) {
            if (update.getForcedUpgrade() != 1)
                return;
        }
        mUpdate = update;
        // The dialog is built once and reused, but its views are looked up and rebound on every
        // call. onDownloadOver nulls it, so the next popup builds a fresh one.
        if (updateVersionInfoDialog == null) {
            updateVersionInfoDialog = DialogManager.createCustomDialog(mActivity);
            updateVersionInfoDialog.initContentView(R.layout.dialog_app_update);
        }
        View contentView = updateVersionInfoDialog.getContentView();
        TextView mTvNewVersionNumber = contentView.findViewById(R.id.tv_new_version_number_c);
        mTvNewVersionNumber.setText("V" + update.getVersionNumber());
        TextView mTvUpdateMsg = contentView.findViewById(R.id.tv_update_msg_c);
        String msg = update.getMsg();
        // The English message is used only when the system language is exactly "en"; every other
        // language gets msg.
        if ("en".equals(LanguageUtil.getSystemLanguage())) {
            msg = update.getMsgEn();
        }
        mTvUpdateMsg.setText(msg);
        mNumberProgressBar = contentView.findViewById(R.id.npb);
        mBtnUpdate = contentView.findViewById(R.id.btn_update_c);
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With max 100, the values passed to onDownloadProgress are drawn as a percentage,
                // starting from 0 each time the button is pressed.
                mNumberProgressBar.setMax(100);
                mNumberProgressBar.setProgress(0);
                mNumberProgressBar.setVisibility(View.VISIBLE);
                mBtnUpdate.setVisibility(View.GONE);
                mAppDownloadManage.downloadApk(update.getUrl());
                // Clearing both flags lets the dialog appear again for a later check.
                mDownloadOver = false;
                cancelUpdateByUser = false;
            }
        });

        LinearLayout mLlClose = contentView.findViewById(R.id.ll_close);
        ImageView mBtnCancel = contentView.findViewById(R.id.btn_cancel_c);
        // A forced update hides the close area, so the only control offered is the download
        // button.
        if (update.getForcedUpgrade() == 1) {
            mLlClose.setVisibility(View.GONE);
        } else {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intercept flag is set before cancel so the running download stops.
                    // cancelUpdateByUser then keeps non-forced popups away until a download is
                    // started.
                    mAppDownloadManage.setInterceptFlag(true);
                    mAppDownloadManage.cancel();
                    updateVersionInfoDialog.dismiss();
                    if (mOnCancelUpdateListener != null) {
                        mOnCancelUpdateListener.onCancel();
                    }
                    cancelUpdateByUser = true;
                }
            });
        }
        updateVersionInfoDialog.show();
    }


    /**
     * Dismisses any earlier loading dialog first, so only one is on screen. The new one is
     * indeterminate and closes on back press, but not on an outside touch.
     */
    private void showLoading() {
        hideLoading();
        mProDialog = ProgressDialog.show(mActivity,
                null, mActivity.getString(R.string.activity_update_progress_dialog_txt), true, true);
        mProDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * With showNotice true (a user-initiated check), a loading dialog is shown and the start is
     * delayed 1000 ms. With false, the start is still posted to the main thread, but with 0 ms
     * delay. The Disposable is kept so onDestroy can cancel it.
     */
    public void checkAppUpdate(boolean showNotice) {
        this.showNotice = showNotice;
        isChecking = true;
        if (showNotice) {
            showLoading();
        }
        mCheckDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> mAppCheckVersionManager.startCheck(),
                showNotice ? 1000L : 0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onAppBackground() {

    }

    @Override
    public void onAppForeground() {
    }


    /**
     * Clears isChecking and hides the loading dialog before mapping the result. Both failure codes
     * and "no need" store false under "is_has_new_version", while "need" shows the dialog and
     * stores true. Toasts appear only for checks started with showNotice.
     */
    @Override
    public void onCheckEnd(AppCheckUpdateResult result) {
        isChecking = false;
        if (showNotice) {
            hideLoading();
        }
        switch (result.getResultCode()) {
            case AppCheckUpdateResult.RESULT_UPDATE_CHECK_FAILED:
            case AppCheckUpdateResult.RESULT_UPDATE_NETWORK_FAILED:
                if (showNotice) {
                    ToastUtil.show(R.string.update_version_noget);
                }
                ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_has_new_version", false);
                break;
            case AppCheckUpdateResult.RESULT_UPDATE_NO_NEED:
                if (showNotice) {
                    ToastUtil.show(R.string.update_version_newest);
                }
                ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_has_new_version", false);
                break;
            case AppCheckUpdateResult.RESULT_UPDATE_NEED:
                popUpdateVersionInfoDialog(result.getUpdateInfo());
                ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_has_new_version", true);
                break;
        }
    }

    @Override
    public void onCheckStart() {

    }

    /**
     * mDownloadOver is set at once. The dismiss and nulling are posted to the main thread, which
     * touches the dialog there and makes the next popup build a new dialog.
     */
    @Override
    public void onDownloadOver() {
        mDownloadOver = true;
        if (updateVersionInfoDialog != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                updateVersionInfoDialog.dismiss();
                updateVersionInfoDialog = null;
            });
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress is posted to the main thread so the bar is changed there whatever thread
        // reports it.
        AndroidSchedulers.mainThread().scheduleDirect(() -> mNumberProgressBar.setProgress(progress));
    }

    @Override
    public void onError(Exception e) {
        // Restores the download button and hides the bar so the user can retry, then reports the
        // failure in a toast.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                mBtnUpdate.setVisibility(View.VISIBLE);
                mNumberProgressBar.setVisibility(View.GONE);
                Toast.makeText(mActivity, R.string.update_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onInstallInBackground() {
        // Only records the request. The install itself happens in onResume, and only once
        // mDownloadOver is also true.
        downloadOverInBackground = true;
    }

    @Override
    public void onSDCardNotExist() {
        // Same recovery as onError, but with the no-SD-card message.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                mBtnUpdate.setVisibility(View.VISIBLE);
                mNumberProgressBar.setVisibility(View.GONE);
                ToastUtil.show(R.string.update_no_sdcard);
            }
        });
    }

    public void setOnCancelUpdateListener(OnCancelUpdateListener onCancelUpdateListener) {
        this.mOnCancelUpdateListener = onCancelUpdateListener;
    }

    /**
     * Called when the user closes the dialog, and on a resume after a non-forced update has been
     * shown.
     */
    public interface OnCancelUpdateListener {
        void onCancel();
    }

}
