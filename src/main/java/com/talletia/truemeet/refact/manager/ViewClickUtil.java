/*
 * Tests whether a touch event's raw screen point lies strictly inside a view's on-screen
 * rectangle.
 */
package com.talletia.truemeet.refact.manager;

import android.view.MotionEvent;
import android.view.View;

public class ViewClickUtil {

    /**
     * 坐标是否在指定的View区域内
     */
    public static boolean isClickView(View view, MotionEvent event) {
        int[] location = new int[2];
        // 获取手指相对整个屏幕的坐标位置
        float x = event.getRawX();
        float y = event.getRawY();

        // 获取View的长和高
        int width = view.getWidth();
        int height = view.getHeight();
        // 获取View的位置
        view.getLocationOnScreen(location);

        // Both sides are screen coordinates and the bounds are exclusive. For a view at (100,200)
        // of size 50x40, a hit needs 100<x<150 and 200<y<240.
        return location[0] < x && location[0] + width > x && location[1] < y && location[1] + height > y;
    }

}
