/*
 * Computes view positions and rectangles in pixels from View.getX/getY, which include translation,
 * plus the view's width and height. convertRect and getLocation walk up the parent chain adding
 * each ancestor's position until a stop view, giving coordinates in an ancestor's space; getRect
 * and scaleRect use only the view's position in its own parent. A null view yields a zero rect or
 * point.
 */
package com.talletia.truemeet.android.support.util;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ViewUtil {

    /**
     * Returns null above the topmost View, because the root's parent is not a View, which ends the
     * walks below.
     */
    private static View parentView(View v) {
        ViewParent p = v.getParent();
        return p instanceof View ? (View) p : null;
    }
    
    public static Rect convertRect(View view,View dest) {
        Rect ret = new Rect(0, 0, 0, 0);
        if (view != null) {
            float x = view.getX();
            float y = view.getY();
            float w = (float) view.getWidth();
            float h = (float) view.getHeight();
            View parent = parentView(view);
            // Stops at dest's parent without adding its offset, so the rect lands in the same
            // space as dest's own getX/getY; e.g. view at (10,20) inside P at (5,5), where P's
            // parent is dest's parent, gives left 15 and top 25.
            while (parent != null && !dest.getParent().equals(parent)) {
                x += parent.getX();
                y += parent.getY();
                parent = parentView(parent);
                if (parent == null) {
                    break;
                }
            }
            // Floats are summed first and truncated once here, so fractional offsets do not add up
            // rounding loss.
            ret.left = (int) x;
            ret.top = (int) y;
            ret.right = (int) (x + w);
            ret.bottom = (int) (y + h);
        }

        return ret;
    }

    public static Point getCenter(View view) {
        Point pt = new Point(0, 0);
        if (view != null) {
            // The center is in the view's own coordinates, not its parent's; integer division
            // makes width 101 give x 50.
            pt.x = view.getWidth() / 2;
            pt.y = view.getHeight() / 2;
        }
        return pt;
    }
    
    public static Point getLocation(View view,ViewGroup group) {
        Point pt = new Point(0, 0);
        if (view != null) {
            float x = view.getX();
            float y = view.getY();
            View parent = parentView(view);
            // Stops at group itself, so the point is relative to group's content; if group is not
            // an ancestor, offsets are summed up to the root.
            while (parent != null && !group.equals(parent)) {
                x += parent.getX();
                y += parent.getY();
                parent = parentView(parent);
                if (parent == null) {
                    break;
                }
            }
            pt.x = (int) x;
            pt.y = (int) y;
        }
        return pt;
    }

    public static Rect getRect(View view) {
        Rect ret = new Rect(0, 0, 0, 0);
        if (view != null) {
            ret.left = (int) view.getX();
            ret.top = (int) view.getY();
            // right and bottom add the integer size to the truncated position, so width is kept
            // exact.
            ret.right = ret.left + view.getWidth();
            ret.bottom = ret.top + view.getHeight();
        }

        return ret;
    }


    public static Rect scaleRect(View view,float scale) {
        Rect ret = getRect(view);
        // Scaling keeps the top-left corner fixed; e.g. left 10, width 100, scale 0.5 gives right
        // 60.
        ret.right = (int) (ret.left + ret.width() * scale);
        ret.bottom = (int) (ret.top + ret.height() * scale);
        return ret;
    }
    public static Rect scaleRect(View view,float wscale,float hscale) {
        Rect ret = getRect(view);
        // Width and height are scaled by separate factors, both anchored at the top-left corner.
        ret.right = (int) (ret.left + ret.width() * wscale);
        ret.bottom = (int) (ret.top + ret.height() * hscale);
        return ret;
    }
}
