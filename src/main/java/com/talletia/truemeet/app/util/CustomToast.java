/*
 * Wraps an Android Toast whose content is the custom_toast layout, with the message placed in its
 * toastView text view. Instances come only from the two makeText factories, and callers may set
 * gravity before calling show.
 */
package com.talletia.truemeet.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.db.AvoidCoverityUtil;
import com.talletia.truemeet.app.R;

/**
 * 自定义toast
 */
public class CustomToast {
  private Toast mToast;

  private CustomToast(Context context, CharSequence text, int duration) {
    View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
    TextView textView = view.findViewById(R.id.toastView);
    // text must be non-null because toString is called on it. The result passes through
    // AvoidCoverityUtil.verifyNonNullString before it is displayed.
    textView.setText(AvoidCoverityUtil.verifyNonNullString(text.toString()));
    mToast = new Toast(context);
    mToast.setDuration(duration);
    mToast.setView(view);
  }

  public void setGravity(int gravity, int xOffset, int yOffset) {
    if (mToast != null) {
      mToast.setGravity(gravity, xOffset, yOffset);
    }
  }

  public void show() {
    if (mToast != null) {
      mToast.show();
    }
  }

  /**
   * Resolves the string resource through the context's resources before building the toast.
   */
  public static CustomToast makeText(Context context, int resId, int duration) {
    return new CustomToast(context, context.getResources().getText(resId), duration);
  }

  public static CustomToast makeText(Context context, CharSequence text, int duration) {
    return new CustomToast(context, text, duration);
  }
}
