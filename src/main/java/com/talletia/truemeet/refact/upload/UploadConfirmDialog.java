/*
 * Two-button confirmation dialog built with the app's CustomDialog builder; the buttons forward to
 * the confirm and cancel listeners set on the base class.
 */
package com.talletia.truemeet.refact.upload;

import android.app.Activity;
import android.app.Dialog;

import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.truemeet.app.R;

public class UploadConfirmDialog extends AbstractDialog {
    private Dialog mDialog;

    public UploadConfirmDialog(Activity activity,
                               String title,
                               String message) {
        super(activity);
        init(activity, title, message);
    }

    private void init(Activity activity, String title, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);

        // Both buttons pass this wrapper, not the platform dialog, to the listener; nothing
        // happens when no listener is set.
        builder.setPositiveButton(R.string.confirm,
                (dialog, which) -> {
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirm(UploadConfirmDialog.this);
                    }
                });

        builder.setNegativeButton(R.string.update_cancle,
                (dialog, which) -> {
                    if (mCancelListener != null) {
                        mCancelListener.onCancel(UploadConfirmDialog.this);
                    }
                });
        mDialog = builder.create();
        // The back key and outside touches do nothing; the uploader's listeners call hide() to
        // close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void hide() {
        // show and hide check isShowing first, so repeated calls do nothing extra.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
