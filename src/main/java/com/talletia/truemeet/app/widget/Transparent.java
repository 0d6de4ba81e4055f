/*
 * Keeps at most one message dialog in the static sDialog. showInfoMessage first dismisses any
 * previous dialog, then builds a titleless dialog and stores it; its window is transparent and
 * undimmed, so only the semi-transparent black text box shows. A touch outside dismisses it, and
 * the dismiss listener then clears sDialog.
 */
package com.talletia.truemeet.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;

/**
 * Short information message shown over the screen on a transparent window. Only one is shown at
 * a time; dismiss() takes it away.
 */
public class Transparent {

    private static Dialog sDialog;

    public static void showInfoMessage(Context context, String message) {
        dismiss();
        TextView textView = new TextView(context);
        int padding = DensityUtil.dip2px(16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0x99000000);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);

        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(textView);
        sDialog.setCanceledOnTouchOutside(true);
        sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check is needed because the old dialog's listener can run after a
                // new dialog has been stored; without it, that late call would clear the new one.
                if (sDialog == d) {
                    sDialog = null;
                }
            }
        });
        Window window = sDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call never dismisses a stale
        // dialog.
        sDialog = null;
    }
}
