/*
 * Detects a tap on the layout from the raw touch stream while still forwarding every event to the
 * children. A press counts as a tap if it moves no further than the touch slop on either axis,
 * gets no second finger and no cancel, and ends in ACTION_UP before the long-press timeout. The
 * fields carry that state between the events of one gesture, and ACTION_DOWN resets them.
 */
package com.talletia.truemeet.android.exlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Reports a tap anywhere on the layout, even one that a child handles: every touch is still
 * dispatched to the children as usual.
 */
public class DispatchClickRelativeLayout extends RelativeLayout {

    private OnTouchClickListener mOnTouchClickListener;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mIsClick;

    public DispatchClickRelativeLayout(Context context) {
        super(context);
    }

    public DispatchClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchClickListener(OnTouchClickListener listener) {
        mOnTouchClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The slop is scaled to the screen density.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mIsClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point on each axis; passing the slop once
                // ends the tap even if the finger comes back.
                if (Math.abs(ev.getX() - mDownX) > touchSlop || Math.abs(ev.getY() - mDownY) > touchSlop) {
                    mIsClick = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mIsClick = false;
                break;
            case MotionEvent.ACTION_UP:
                // If the long-press timeout were 500 ms, an up 300 ms after the down would fire
                // onTouchClick and one at 600 ms would not.
                if (mIsClick && ev.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout()
                        && mOnTouchClickListener != null) {
                    // This runs before the up event reaches the children, so it comes ahead of any
                    // child's click handling.
                    mOnTouchClickListener.onTouchClick();
                }
                mIsClick = false;
                break;
            default:
                break;
        }
        // The super result is returned unchanged, so whether the gesture is consumed is left to
        // RelativeLayout and the children.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchClickListener {
        void onTouchClick();
    }
}
