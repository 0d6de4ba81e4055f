/*
 * Incoming-call dialog assembled by its Builder, which keeps button strings and listeners until
 * create(). create() inflates the layout, fills the title and message, wires three buttons and
 * hides any without text, then sets the cancel listener on the dialog, so cancelling it reports
 * the same way as pressing reject. None of the button clicks dismisses the dialog; the listeners
 * must do so.
 */
package com.talletia.truemeet.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.truemeet.app.R;

/**
 * Incoming-call dialog: title, caller text, video answer (neutral), audio answer (negative) and a
 * reject button that reports through the cancel listener. Uses the layout of the app's
 * CustomDialog, the reject button in its positive slot.
 */
public class ComingCallDialog extends Dialog {

    public ComingCallDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    public static class Builder {

        /**
         * Source of string resources and of the layout inflater.
         */
        private Activity mActivity;

        private String title;

        private String message;

        /**
         * A null string means that button is hidden.
         */
        private String neutralButtonStr, negativeButtonStr, cancelButtonStr;

        private DialogInterface.OnClickListener mNeutralButtonClickListener, mNegativeButtonClickListener;

        /**
         * Serves both the reject button and cancellation of the dialog itself.
         */
        private DialogInterface.OnCancelListener mCancelListener;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setTitle(int title) {
            // Resource strings are resolved as soon as they are set, using the activity.
            this.title = mActivity.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = mActivity.getString(message);
            return this;
        }

        public Builder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
            this.neutralButtonStr = mActivity.getString(text);
            this.mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeButtonStr = mActivity.getString(text);
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setCancelButton(int text, DialogInterface.OnCancelListener listener) {
            this.cancelButtonStr = mActivity.getString(text);
            this.mCancelListener = listener;
            return this;
        }

        public ComingCallDialog create() {
            final ComingCallDialog dialog = new ComingCallDialog(mActivity, R.style.PopDialog);
            // Inflated with no parent, so the layout's root layout params are not applied.
            View layout = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
            ((TextView) layout.findViewById(com.talletia.magicfilter.R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // Each listener field is read at click time, inside the lambda.
            bindButton((Button) layout.findViewById(R.id.neutralButton), neutralButtonStr,
                    v -> mNeutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL));
            bindButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonStr,
                    v -> mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            // Reject calls onCancel directly instead of dialog.cancel(), so the dialog stays on
            // screen unless the listener closes it.
            bindButton((Button) layout.findViewById(R.id.positiveButton), cancelButtonStr,
                    v -> mCancelListener.onCancel(dialog));
            // Covers cancellation by the back key, or by an outside touch if the theme allows it.
            dialog.setOnCancelListener(mCancelListener);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * A button without text is hidden.
         */
        private void bindButton(Button button, String text, View.OnClickListener listener) {
            if (text == null) {
                // GONE removes the button from the layout, so the remaining buttons take its
                // space.
                button.setVisibility(View.GONE);
            } else {
                button.setText(text);
                button.setOnClickListener(listener);
            }
        }
    }
}
