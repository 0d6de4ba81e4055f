/*
 * Computes integer Rects and Points from a View's float position, size and parent chain.
 * convertRect and getLocation walk up from the view's parent, adding each ancestor's x and y until
 * they reach a stop view, which expresses the position in that ancestor's coordinates; if the stop
 * view never turns up, they sum up to the root. getRect gives bounds in the parent's coordinates,
 * and both scaleRect overloads start from it. A null view yields an all-zero rect or point.
 */
package com.talletia.ucsp.android.support.util;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * View辅助类。
 */
@TargetApi(11)
public class ViewUtil {

    /**
     * 获得出View在另一个View的顶层View中的位置信息。
     * 
     * @param source
     *            源View。
     * @param target
     *            目标View。
     * @return 源View与目标View的顶层View同一位置的矩形。
     */
    public static Rect convertRect(View source, View target) {
        Rect resultRect = new Rect(0, 0, 0, 0);

        if (source != null) {
            float x = source.getX();
            float y = source.getY();
            float width = source.getWidth();
            float height = source.getHeight();

            // Each ancestor that is not target's parent adds its offset: a source at (10, 20)
            // inside a parent at (100, 50), whose own parent is target's parent, gives a rect at
            // (110, 70) of the source's size.
            View sourceParentView = source.getParent() instanceof View ? (View) source.getParent() : null;

            while (sourceParentView != null) {
                // The loop stops before adding this ancestor's offset, because the running
                // position is already expressed in its coordinates.
                if (target.getParent().equals(sourceParentView)) {
                    break;
                } else {
                    x += sourceParentView.getX();
                    y += sourceParentView.getY();
                    sourceParentView = sourceParentView.getParent() instanceof View ? (View) sourceParentView.getParent() : null;

                    if (sourceParentView == null) {
                        break;
                    }
                }
            }

            // Width and height are added before the casts truncate, so x 10.7 with width 50 gives
            // left 10 and right 60.
            resultRect = new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
        }

        return resultRect;
    }

    /**
     * 获得View的中心点。
     * 
     * @param view
     * @return 中心点的Point对象。
     */
    public static Point getCenter(View view) {
        Point result = new Point(0, 0);

        if (view != null) {
            // The result is relative to the view's own top-left, not to its parent, and integer
            // division makes a width of 101 give 50.
            result.x = view.getWidth() / 2;
            result.y = view.getHeight() / 2;
        }

        return result;
    }

    /**
     * 获得View在顶层View中的位置信息。
     * 
     * @param view
     *            View。
     * @param parentView
     *            顶层View。
     * @return view在顶层View中的位置坐标。
     */
    public static Point getLocation(View view, ViewGroup parentView) {
        Point result = new Point(0, 0);

        if (view != null) {
            float x = view.getX();
            float y = view.getY();

            View tempParentView = view.getParent() instanceof View ? (View) view.getParent() : null;

            while (tempParentView != null) {
                // parentView is compared with equals, so it must not be null, and its own offset
                // is never added.
                if (parentView.equals(tempParentView)) {
                    break;
                } else {
                    x += tempParentView.getX();
                    y += tempParentView.getY();
                    tempParentView = tempParentView.getParent() instanceof View ? (View) tempParentView.getParent() : null;

                    if (tempParentView == null) {
                        break;
                    }
                }
            }

            result.x = (int) x;
            result.y = (int) y;
        }

        return result;
    }

    /**
     * 根据View的位置信息和宽度和高度生成矩形对象。
     * 
     * @param view
     * @return 新的矩形对象。
     */
    public static Rect getRect(View view) {
        Rect resultRect = new Rect(0, 0, 0, 0);

        if (view != null) {
            // getX and getY include any translation, so an animated view reports where it is
            // drawn; the size is added after left and top are truncated.
            resultRect.left = (int) view.getX();
            resultRect.top = (int) view.getY();
            resultRect.right = resultRect.left + view.getWidth();
            resultRect.bottom = resultRect.top + view.getHeight();
        }

        return resultRect;
    }

    /**
     * 等比例放大或者缩小View。
     * 
     * @param view
     * @param scale
     *            缩放比例。
     * @return 新的View边框矩形。
     */
    public static Rect scaleRect(View view, float scale) {
        Rect scaledRect = getRect(view);
        // Left and top stay fixed and only the right and bottom edges move: a rect from 10 to 110
        // scaled by 1.5 gets right 10 + 150 = 160.
        scaledRect.right = (int) (scaledRect.left + scaledRect.width() * scale);
        scaledRect.bottom = (int) (scaledRect.top + scaledRect.height() * scale);
        return scaledRect;
    }

    /**
     * 放大或缩小View。
     * 
     * @param view
     * @param scaleWidth
     *            对宽度的缩放比例。
     * @param scaleHeight
     *            对高度的缩放比例。
     * @return 新的View边框矩形。
     */
    public static Rect scaleRect(View view, float scaleWidth, float scaleHeight) {
        Rect scaledRect = getRect(view);
        // Each axis uses its own factor, with the same top-left anchoring as the single-factor
        // overload.
        scaledRect.right = (int) (scaledRect.left + scaledRect.width() * scaleWidth);
        scaledRect.bottom = (int) (scaledRect.top + scaledRect.height() * scaleHeight);
        return scaledRect;
    }

}
