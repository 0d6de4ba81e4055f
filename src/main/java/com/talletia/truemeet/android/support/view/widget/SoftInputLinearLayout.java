package com.talletia.truemeet.android.support.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A LinearLayout for screens with a soft keyboard. getKeyboardStateObserver watches the layout of
 * an activity's window and reports when the keyboard opens or closes.
 */
public class SoftInputLinearLayout extends LinearLayout {

    public SoftInputLinearLayout(Context context) {
        super(context);
    }

    public SoftInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    /**
     * The keyboard counts as shown while it covers more than a quarter of the window.
     */
    public static class KeyboardStateObserver {

        private final View mContentView;
        private OnKeyboardHideListener mListener;
        private boolean mKeyboardShown;

        private KeyboardStateObserver(Activity activity) {
            mContentView = activity.findViewById(android.R.id.content);
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            });
        }

        public void setKeyboardVisibilityListener(OnKeyboardHideListener listener) {
            mListener = listener;
        }

        private void checkKeyboard() {
            View rootView = mContentView.getRootView();
            int rootHeight = rootView.getHeight();
            if (rootHeight == 0) {
                return;
            }
            Rect rect = new Rect();
            mContentView.getWindowVisibleDisplayFrame(rect);
            boolean shown = rootHeight - rect.bottom > rootHeight / 4;
            if (shown != mKeyboardShown) {
                mKeyboardShown = shown;
                if (mListener != null) {
                    mListener.onKeyboardHide(!shown);
                }
            }
        }
    }

    public interface OnKeyboardHideListener {
        /**
         * @param hide true when the keyboard has closed, false when it has opened
         */
        void onKeyboardHide(boolean hide);
    }
}
