/*
 * Lets the user extend the running conference by 15, 30 or 60 through a bottom-anchored dialog.
 * Each choice starts a background task and closes the dialog at once, without waiting for the
 * result. The task reads the current conference from the native agent and asks to prolong it by
 * the chosen value. Failures are reported with a toast posted back to the main thread.
 */
package com.talletia.truemeet.refact.dialog;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;

public class ProlongMeetingDialog extends Dialog {
    public ProlongMeetingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    /**
     * The native calls run on the RxJava io scheduler, off the main thread. Only the toasts are
     * posted back to the Android main thread, because UI work must happen there.
     */
    private void getConfInfo(int _duration) {
        Schedulers.io().scheduleDirect(() -> {
            ConfInfoBase confInfoBase = ConferenceAgentNative.getConfInfo();
            if (null != confInfoBase) {
                // The conference id comes from the info returned just above, so no id is needed
                // from the caller.
                int rc = ConferenceAgentNative.prolongConference(confInfoBase.getConfId(), _duration);
                LoggerNative.info("ProlongMeetingDialog, getConfInfo, prolongConference result = " + rc);

                // A result of 0 means success and is silent. For any other result, a toast is
                // shown only if the local user is chair, and a non-chair fails silently.
                if (0 == rc) {
                    return;
                } else {
                    if (!ConferenceAgentNative.isChair()) {
                        return;
                    }
                    LoggerNative.info("ProlongMeetingDialog, getConfInfo, prolongConference result != 0, Prolong meeting failed");
                    AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(R.string.prolong_meeting_failed));
                }
            } else {
                LoggerNative.info("ProlongMeetingDialog, prolongConference confInfo == null, Prolong meeting failed");
                AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(R.string.prolong_meeting_failed));
            }
        });
    }

    private View initContentView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_prolong_meeting, null);
        TextView tv15Minutes = view.findViewById(R.id.tv15Minutes);
        TextView tv30Minutes = view.findViewById(R.id.tv30Minutes);
        TextView tv60Minutes = view.findViewById(R.id.tv60Minutes);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        // The dialog closes right after the background task is queued, so the result toast may
        // appear after the dialog is gone.
        tv15Minutes.setOnClickListener(v -> {
            getConfInfo(15);
            dismiss();
        });

        tv30Minutes.setOnClickListener(v -> {
            getConfInfo(30);
            dismiss();
        });

        tv60Minutes.setOnClickListener(v -> {
            getConfInfo(60);
            dismiss();
        });

        tvCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(initContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(null);

        // Unlike the end-meeting dialog, this one closes on an outside touch, which simply cancels
        // without extending.
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.style_bottom_dialog);
    }
}
