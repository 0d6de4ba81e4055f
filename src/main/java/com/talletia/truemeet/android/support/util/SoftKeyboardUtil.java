/*
 * Checks whether the soft keyboard is up and hides it, using the framework's window and
 * input-method services. isSoftShowing compares the decor view height with the bottom of the
 * visible window frame, after taking off the navigation bar height that getSoftButtonsBarHeight
 * works out. The two hideSoftKeyboard methods ask the input method manager to close the keyboard,
 * either for the focused view or for each view in a list.
 */
package com.talletia.truemeet.android.support.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Soft keyboard checks and hiding.
 */
public class SoftKeyboardUtil {

    /**
     * The keyboard is taken as shown when the visible frame ends above the navigation bar.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Worked example: a 2400 px decor whose frame ends at 2274, with a 126 px bar, gives 0 and
        // so reads as not shown. If a keyboard lifts the frame bottom to 1374, the result is 900
        // and reads as shown.
        return screenHeight - rect.bottom - getSoftButtonsBarHeight(activity) != 0;
    }

    /**
     * @return the height of the navigation bar: the real display height less the usable one
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of each of the views.
     */
    public static void hideSoftKeyboard(Context context, List<View> viewList) {
        if (context == null || viewList == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : viewList) {
            if (view != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
