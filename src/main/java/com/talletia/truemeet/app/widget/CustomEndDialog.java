/*
 * Builds a bottom-anchored dialog in code: each setter only stores a text id or string and a
 * listener, and create() turns what was stored into a vertical white LinearLayout of rows on a new
 * CustomEndDialog. Rows always appear in the same order: title, message, neutral, negative,
 * positive, then cancel. A row is left out when its text is null or its text id is 0. Button
 * listeners receive the dialog and the DialogInterface button constant. The builder can be reused,
 * since create() makes a new dialog and layout on each call.
 */
package com.talletia.truemeet.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.app.R;

/**
 * Bottom dialog for leaving a meeting: a title, a message, then one row per button that was set
 * (leave = neutral, end = negative, return to live / confirm = positive) and a cancel row. The
 * cancel row and the back key cancel the dialog through the cancel listener.
 */
public class CustomEndDialog extends Dialog {

    /**
     * Every instance uses the AlertDialogStyle theme.
     */
    public CustomEndDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private String mMessage;
        /**
         * Text resource ids; 0, the default, means that row is not added.
         */
        private int mNeutralText, mNegativeText, mPositiveText, mCancelText;
        private DialogInterface.OnClickListener mNeutralListener, mNegativeListener, mPositiveListener;
        private DialogInterface.OnClickListener mCancelClickListener;
        private DialogInterface.OnCancelListener mCancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            mNeutralText = textId;
            mNeutralListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = textId;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = textId;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Shares mCancelText with the other overload, so the last call sets the text. This
         * listener runs whenever the dialog is cancelled, either by the cancel row or by the back
         * key.
         */
        public Builder setCancelButton(int textId, DialogInterface.OnCancelListener listener) {
            mCancelText = textId;
            mCancelListener = listener;
            return this;
        }

        /**
         * A click listener set here takes over the cancel row: the row calls it with
         * BUTTON_NEGATIVE and does not cancel the dialog, so a cancel listener then runs only on
         * back.
         */
        public Builder setCancelButton(int textId, DialogInterface.OnClickListener listener) {
            mCancelText = textId;
            mCancelClickListener = listener;
            return this;
        }

        public CustomEndDialog create() {
            final CustomEndDialog dialog = new CustomEndDialog(mContext);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xffffffff);

            addText(layout, mTitle, 17f);
            addText(layout, mMessage, 14f);
            addButton(dialog, layout, mNeutralText, mNeutralListener, DialogInterface.BUTTON_NEUTRAL);
            addButton(dialog, layout, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, layout, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            if (mCancelText != 0) {
                TextView cancel = addRow(layout, mContext.getString(mCancelText));
                cancel.setOnClickListener(v -> {
                    if (mCancelClickListener != null) {
                        mCancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.cancel();
                    }
                });
            }
            if (mCancelListener != null) {
                dialog.setOnCancelListener(mCancelListener);
            }

            // After the content is set, the window is stretched to full width and pinned to the
            // bottom. Its background is cleared so only the white layout shows.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
                window.setBackgroundDrawable(null);
            }
            // Touching outside does nothing, while the back key still cancels because the dialog
            // stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Null text adds nothing, so an unset title or message leaves no empty space.
         */
        private void addText(LinearLayout layout, String text, float size) {
            if (text == null) {
                return;
            }
            TextView textView = new TextView(mContext);
            textView.setText(text);
            textView.setTextSize(size);
            textView.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dip2px(12f);
            textView.setPadding(padding, padding, padding, padding);
            layout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * A button with a listener leaves closing to that listener. With a null listener the click
         * dismisses the dialog, which does not call the cancel listener.
         */
        private void addButton(final Dialog dialog, LinearLayout layout, int textId,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (textId == 0) {
                return;
            }
            TextView button = addRow(layout, mContext.getString(textId));
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Every clickable row is full width and 48 dp high, with centred 16 sp text. The title and
         * message use addText instead, with 12 dp padding and no fixed height.
         */
        private TextView addRow(LinearLayout layout, String text) {
            TextView row = new TextView(mContext);
            row.setText(text);
            row.setTextSize(16f);
            row.setGravity(Gravity.CENTER);
            row.setClickable(true);
            layout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48f)));
            return row;
        }
    }
}
