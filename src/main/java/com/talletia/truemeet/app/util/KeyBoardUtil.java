/*
 * Soft keyboard and clipboard helpers for activities. They read the first clipboard item as text,
 * hide and show the input method, and test whether a touch falls outside an EditText so the
 * keyboard can be dismissed.
 */
package com.talletia.truemeet.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘操作
 */
public class KeyBoardUtil {

  /**
   * Returns an empty string, never null, when there is no clipboard service, no clip, no items, or
   * a first item with no text.
   */
  public static String getClipBoardContent(Context context) {
    ClipboardManager clipboardManager = (ClipboardManager) context
        .getSystemService(Context.CLIPBOARD_SERVICE);
    String copyText = "";
    if (clipboardManager != null) {
      ClipData clipData = clipboardManager.getPrimaryClip();
      if (clipData != null && clipData.getItemCount() > 0) {
        ClipData.Item item = clipData.getItemAt(0);
        if (item != null && item.getText() != null) {

          copyText = item.getText().toString();
        }
      }
    }
    return copyText;
  }

  /**
   * 隐藏键盘
   *
   * @param token view.getWindowToken()
   */
  public static void hideKeyboard(Context context, IBinder token) {

    // A null token, as a view not attached to a window returns, does nothing.
    if (token != null) {
      InputMethodManager inputManager = (InputMethodManager) context
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(token,
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * 点击空白区域自动隐藏软键盘
   */
  public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
    // Returns true only when v is an EditText and the event lies outside its bounds; points on the
    // edges count as outside. The bounds come from getLocationInWindow and are compared with getX
    // and getY, so the event must use window coordinates.
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0];
      int top = l[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      boolean isInEt = event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom;
      if (isInEt) {
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * 主动弹出键盘
   */
  public static void showSoftInputFromWindow(Activity act, EditText edit) {
    edit.setFocusable(true);
    edit.setFocusableInTouchMode(true);
    edit.requestFocus();
    // Focus is requested before SOFT_INPUT_STATE_ALWAYS_VISIBLE is set, so the keyboard opens on
    // this field.
    act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }
}
