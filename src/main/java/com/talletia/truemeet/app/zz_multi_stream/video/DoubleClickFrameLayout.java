/*
 * Frame layout that turns its touch stream into double-click and scroll callbacks through a
 * GestureDetector. Both touch-down and the end of a gesture are reported to onScrollMotionEvent
 * with zero distances. The detector's scroll distances are forwarded between those two calls.
 * handleTouchEvent controls whether these callbacks fire and whether the view consumes touches.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DoubleClickFrameLayout extends FrameLayout {

    private GestureDetector mGestureDetector;
    private OnDoubleClickListener onDoubleClickListener;

    private boolean handleTouchEvent = true;

    public DoubleClickFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                if (onDoubleClickListener != null && handleTouchEvent) {
                    // Touch-down is passed as a zero-distance scroll with the same event as both
                    // arguments, marking the start of a gesture; the listener's return value is
                    // ignored here.
                    onDoubleClickListener.onScrollMotionEvent(e, e, 0, 0);
                }
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (onDoubleClickListener != null && handleTouchEvent) {
                    // When a listener is active, its return value becomes the detector's result
                    // for the scroll.
                    return onDoubleClickListener.onScrollMotionEvent(e1, e2, distanceX, distanceY);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null && handleTouchEvent) {
                    onDoubleClickListener.onDoubleClick(DoubleClickFrameLayout.this);
                    return true;
                }

                return super.onDoubleTap(e);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.w("DoubleClickFrameLayout", "onTouchEvent");
        mGestureDetector.onTouchEvent(event);
        // Both up and cancel send a zero-distance call carrying the single event, so the listener
        // sees the gesture end even when it was cancelled.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (onDoubleClickListener != null && handleTouchEvent) {
                onDoubleClickListener.onScrollMotionEvent(event, event, 0, 0);
            }
        }
        // Returning false while handling is off means the view does not claim ACTION_DOWN, so
        // Android stops delivering the rest of that gesture to it.
        return handleTouchEvent;
    }

    public void setHandleTouchEvent(boolean handleTouchEvent) {
        this.handleTouchEvent = handleTouchEvent;
    }

    /**
     * 设置 OnDoubleClickListener
     *
     * @param onDoubleClickListener
     */
    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);

        boolean onScrollMotionEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
}
