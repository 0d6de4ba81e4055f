/*
 * Builds a styled Android Dialog from a fluent Builder that collects a title, either a message or
 * a custom content view, and up to three buttons. The setters only store values; create inflates
 * custom_dialog_layout, fills the title, shows each button whose label was set and hides the rest,
 * then routes clicks to the stored DialogInterface listeners with the dialog and the matching
 * BUTTON_ constant. The int overloads resolve resource ids through the Builder's Context when they
 * are called, not in create.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.truemeet.app.R;

public class CustomDialog extends Dialog
{
    public CustomDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public CustomDialog(Context context)
    {
        super(context);
    }

    public static class Builder
    {

        private Context mContext;

        /**
         * Each listener may be null; its button still shows if a label was set, but clicking it
         * does nothing.
         */
        private DialogInterface.OnClickListener mNegativeButtonClickListener,mNeutralButtonClickListener,mPositiveButtonClickListener;

        private View mContentView;

        private String title;

        private String message;

        private String positiveButtonStr, negativeButtonStr,neutralButtonStr;

        public Builder(Context context)
        {
            this.mContext = context;

        }

        public CustomDialog create()
        {
            LayoutInflater layoutInfl = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The PopDialog style must be given at construction; it cannot be applied to the
            // dialog afterwards.
            final CustomDialog dialog = new CustomDialog(mContext, R.style.PopDialog);
            final View layout =
                layoutInfl.inflate(R.layout.custom_dialog_layout, null);
            // Clears the window background so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(com.talletia.magicfilter.R.id.title)).setText(title);
            // A null label hides the button with GONE, so it takes no space; an empty string still
            // shows an empty button.
            if (positiveButtonStr != null)
            {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonStr);
                // The button never dismisses the dialog by itself; a listener that should close it
                // must call dismiss on the dialog it receives.
                if (mPositiveButtonClickListener != null)
                {
                    ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                // The dialog is final so the anonymous click handler can capture
                                // it and pass it on.
                                mPositiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                }
            }
            else
            {
                // Calling setPositiveButton again replaces both the label and the listener;
                // passing a null label afterwards hides the button again.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (neutralButtonStr != null)
            {
                ((Button) layout.findViewById(R.id.neutralButton)).setText(neutralButtonStr);
                if (mNeutralButtonClickListener != null)
                {
                    ((Button) layout.findViewById(R.id.neutralButton))
                            .setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    mNeutralButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEUTRAL);
                                }
                            });
                }
            }
            else
            {
                layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
            }
            if (negativeButtonStr != null)
            {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonStr);
                if (mNegativeButtonClickListener != null)
                {
                    ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                mNegativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                }
            }
            else
            {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // A message takes priority: when both a message and mContentView are set, the custom
            // view is never added. With neither set, the layout's own message text and
            // custom_layout children stay as inflated. Before a custom view is added,
            // custom_layout is emptied, so any placeholder children from the XML are dropped.
            if (message != null)
            {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            else if (mContentView != null)
            {
                ((LinearLayout) layout.findViewById(R.id.custom_layout)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.custom_layout)).addView(mContentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Used only when no message is set.
         */
        public Builder setContentView(View v)
        {
            this.mContentView = v;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message)
        {
            // Expects a plain string resource: getText returns a CharSequence, and a styled string
            // is not a String, so this cast would throw ClassCastException. The same holds for the
            // other int overloads.
            this.message = (String) mContext.getText(message);
            return this;
        }

        /**
         * A null text hides the neutral button in create, whatever listener is given.
         */
        public Builder setNeutralButton(
                String text, DialogInterface.OnClickListener listener)
        {
            this.neutralButtonStr = text;
            this.mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(
                int text, DialogInterface.OnClickListener listener)
        {
            this.neutralButtonStr = (String) mContext.getText(text);
            this.mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener)
        {
            this.negativeButtonStr = (String) mContext.getText(text);
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
        {
            this.negativeButtonStr = text;
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener)
        {
            this.positiveButtonStr = (String) mContext.getText(text);
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
        {
            this.positiveButtonStr = text;
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setTitle(int title)
        {
            this.title = (String) mContext.getText(title);
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

    }
}
