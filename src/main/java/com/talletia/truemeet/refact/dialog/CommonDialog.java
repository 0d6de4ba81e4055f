/*
 * Shows a reusable two-button confirmation dialog over an Activity. The first show builds the
 * dialog and binds its views once. Every show then sets the texts, displays the dialog and
 * restarts a 10-second timer that hides it on the main thread. A click on either button cancels
 * that timer, hides the dialog and passes the clicked view to the registered listener.
 */
package com.talletia.truemeet.refact.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;

import java.util.concurrent.TimeUnit;

public class CommonDialog implements View.OnClickListener {
    private Activity mActivity;
    private CustomDialog mDialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;
    private Disposable disposable;
    private OnDialogBtnClickListener listener;

    public CommonDialog(Activity activity) {
        mActivity = activity;
    }

    public void setOnWidgetViewClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    private CustomDialog createDialog() {
        CustomDialog dialog = DialogManager.createCustomDialog(mActivity, R.style.CustomAlertDialogStyle);
        dialog.initContentView(R.layout.dialog_upload_log);
        // The width is based on the shorter screen side so it stays the same in either
        // orientation. For example, 1080×2340 gives 1080, and 3 * 1080 / 4 = 810 px.
        int width = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(3 * width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void initView() {
        // The title id comes from a different library's R class than the other views.
        tvTitle = mDialog.findViewById(com.talletia.magicfilter.R.id.title);
        tvContent = mDialog.findViewById(R.id.tv_tips);
        tvContent.setGravity(Gravity.CENTER);
        tvCancel = mDialog.findViewById(R.id.tv_cancel);
        tvOk = mDialog.findViewById(R.id.tv_ok);
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Cancels any pending auto-hide first, so each call restarts a full 10-second countdown
     * instead of stacking timers.
     */
    private void hideDelayed() {
        dispose();
        disposable = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 10000, TimeUnit.MILLISECONDS);
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show(int titleId, int messageId, int cancelText, int okText) {
        // Built only once; later calls reuse the same dialog and views and only change their
        // texts.
        if (mDialog == null) {
            mDialog = createDialog();
            initView();
            initListener();
        }
        tvTitle.setText(titleId);
        tvContent.setText(messageId);
        tvCancel.setText(cancelText);
        tvOk.setText(okText);
        // show is skipped if the dialog is already visible, but its texts and timer are still
        // refreshed.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        hideDelayed();
    }

    public void show(int messageId, int cancelText, int okText) {
        show(R.string.dialog_tille, messageId, cancelText, okText);
    }

    public void show(int messageId) {
        show(R.string.dialog_tille, messageId, R.string.cancel, R.string.ok);
    }

    @Override
    public void onClick(View v) {
        // Cancels the pending auto-hide first, so it cannot fire later against a dialog that has
        // already closed.
        dispose();
        hide();
        // Both buttons report here, so the listener tells cancel from ok by the view it receives.
        listener.onDialogBtnClick(v);
    }

    public interface OnDialogBtnClickListener {
        void onDialogBtnClick(View view);
    }
}
