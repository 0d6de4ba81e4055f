/*
 * Progress dialog built as a titled AlertDialog from dlg_upload_log_progress, with a 0 to 100 bar
 * and a cancel button that forwards to the base listener.
 */
package com.talletia.truemeet.refact.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.talletia.truemeet.app.R;

public class SimpleZipDialog extends AbstractDialog {
    private ProgressBar mProgressBar;
    private AlertDialog mDialog;


    public SimpleZipDialog(Activity activity, String title) {
        super(activity);
        initDialog(activity, title);
    }

    private void initDialog(Activity activity, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_upload_log_progress, null);
        mProgressBar = view.findViewById(R.id.upload_progress);
        // The range is 0 to 100, so updateProgress expects a percent; ProgressBar clamps values
        // outside it.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        builder.setView(view);
        builder.setTitle(title);
        // Cancel only notifies the listener, if one is set; the AlertDialog closes on its own when
        // a button is tapped.
        builder.setNegativeButton(R.string.update_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel(SimpleZipDialog.this);
                }
            }
        });
        mDialog = builder.create();
        // The back key and outside touches are ignored, so the cancel button is the user's only
        // way out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    @Override
    public void hide() {
        // Guarded by isShowing, so repeated hide or show calls have no extra effect.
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

    @Override
    public void updateProgress(int percent) {
        mProgressBar.setProgress(percent);
    }
}
