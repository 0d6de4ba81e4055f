package com.talletia.truemeet.android.exlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard of an activity.
 */
public class SoftInputHandler {

    private static final long SHOW_DELAY_MILLS = 200;

    private final InputMethodManager mInputMethodManager;

    public SoftInputHandler(Activity activity) {
        mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideSoftInput(View view) {
        if (view != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, then runs the action on the view's thread once the hide is handled.
     */
    public void hideSoftInputPost(View view, Runnable action) {
        hideSoftInput(view);
        if (view != null && action != null) {
            view.post(action);
        }
    }

    public void showSoftInput(View view) {
        if (view != null && mInputMethodManager != null) {
            view.requestFocus();
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the keyboard a moment later, once the edit text is laid out and focusable.
     */
    public void showSoftInputDelay(final EditText editText) {
        if (editText != null) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(editText);
                }
            }, SHOW_DELAY_MILLS);
        }
    }
}
