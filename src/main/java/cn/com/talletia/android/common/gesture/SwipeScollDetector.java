/*
 * Treats each scroll callback from the gesture detector as a swipe step. It picks an axis from the
 * latest scroll step, a direction from the total movement since the down event, and calls the
 * matching listener method. Any handled step marks the gesture through the shared hasSwipe flag.
 */
package cn.com.talletia.android.common.gesture;

import android.content.Context;
import android.view.MotionEvent;

import cn.com.talletia.android.common.log.Log;

public class SwipeScollDetector extends BaseSwipeDetector
{
    private static final String TAG = "SwipeScollDetector";
    
    public SwipeScollDetector(Context context, OnSwipeListener listener)
    {
        super(context, listener);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        Log.d(TAG, "onScroll");
        // Raw screen coordinates measured from the first down event (e1) to the current event
        // (e2), so these are totals for the gesture, while distanceX and distanceY cover only the
        // step since the previous scroll callback.
        float difX = e1.getRawX() - e2.getRawX();
        float difY = e1.getRawY() - e2.getRawY();
        boolean ret = false;
        // Ties go to the horizontal branch. Example: distanceX 3 and distanceY 8 choose vertical;
        // a start y of 400 and a current y of 300 give difY 100, which calls onSwipeUp(8, -1.0f).
        if (Math.abs(distanceY) > Math.abs(distanceX)) // Y这个方向的移动更多
        {
            if (difY > 0) // 上滑
            {
                // Scroll callbacks carry no velocity, so a fixed -1.0f is passed in its place.
                ret = listener.onSwipeUp(distanceY, -1.0f);
            }
            else
            // 下滑
            {
                ret = listener.onSwipeDown(distanceY, -1.0f);
            }
        }
        else
        // X方向移动更多
        {
            // A difX of 0, meaning no net horizontal movement, falls to the right-swipe branch.
            if (difX > 0) // 左滑
            {
                ret = listener.onSwipeLeft(distanceX, -1.0f);
            }
            else
            // 右滑
            {
                ret = listener.onSwipeRight(distanceX, -1.0f);
            }
        }
        // OR-assigned so that a later unhandled step cannot clear a swipe already handled in this
        // gesture.
        hasSwipe |= ret;
        return ret;
    }
}
