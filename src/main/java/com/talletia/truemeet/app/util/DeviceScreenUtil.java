/*
 * Reads screen facts through the application context. Status bar and navigation bar heights come
 * from looking up framework dimension resources, and the display size comes in pixels. Two tests
 * detect a tall screen: one uses the current display metrics, the other the real display size.
 */
package com.talletia.truemeet.app.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.talletia.truemeet.android.support.app.UCSClientApplication;

/**
 * 设备屏幕信息
 */
public class DeviceScreenUtil {

  /**
   * 获得状态栏的高度
   *
   * @return 高度
   */
  public static int getStatusBarHeight() {
    int resourceId = UCSClientApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
    // If the framework has no status_bar_height resource, resourceId is 0 and
    // getDimensionPixelSize throws.
    return UCSClientApplication.getContext().getResources().getDimensionPixelSize(resourceId);
  }

  /**
   * 获取底部导航栏高度
   */
  public static int getNavigationBarHeight() {
    int result = 0;
    int resourceId = 0;
    int rid = UCSClientApplication.getContext().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
    // The height is read only when the framework flag config_showNavigationBar exists and is true;
    // otherwise 0 is returned.
    if (rid != 0 && UCSClientApplication.getContext().getResources().getBoolean(rid)) {
      resourceId = UCSClientApplication.getContext().getResources().getIdentifier("navigation_bar_height",
          "dimen", "android");
      return UCSClientApplication.getContext().getResources().getDimensionPixelSize(resourceId);
    }

    return result;
  }

  /**
   * 获取屏幕高度(px)
   */
  public static int getScreenHeight() {
    return UCSClientApplication.getContext().getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * 获取屏幕宽度(px)
   */
  public static int getScreenWidth() {
    return UCSClientApplication.getContext().getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * @return 判断是否为全面屏
   */
  public static boolean isAllScreen() {
    // A long-to-short side ratio above 1.86 counts as a tall screen. Example: 2340x1080 gives
    // about 2.17 and passes, while 1920x1080 gives about 1.78 and fails.
    return ((double) Math.max(getScreenHeight(), getScreenWidth())) / ((double) Math.min(getScreenHeight(), getScreenWidth())) > 1.86;
  }

  /**
   * @return 判断是否为全面屏，通过手机内置方法
   */
  public static boolean isAllScreenDevice() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        return false;
    }
    WindowManager windowManager = (WindowManager) UCSClientApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null) {
      Display d = windowManager.getDefaultDisplay();
      Point point = new Point();
      // getRealSize includes system decorations, unlike getDisplayMetrics, so this test sees the
      // full panel.
      d.getRealSize(point);
      int width;
      int height;
      // Orientation is normalised so that height is always the longer side.
      if(point.x < point.y){
        width = point.x;
        height = point.y;
      } else {
        width = point.y;
        height = point.x;
      }
      // The threshold of 1.97 is stricter than isAllScreen's 1.86. Example: 2160x1080 gives 2.0
      // and passes, while 1920x1080 fails.
      if (height / (float)width >= 1.97f) {
        return true;
      }
    }
    return false;
  }

}
