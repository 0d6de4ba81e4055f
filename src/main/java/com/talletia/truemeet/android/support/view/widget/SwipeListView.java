/*
 * Tracks each touch from its down point and decides once per gesture whether it is horizontal or
 * vertical. While it is horizontal, the touched row's own content scrolls instead of the list.
 * onInterceptTouchEvent and onTouchEvent share the down position, the touched row and the
 * direction flags, all of which startTouch resets. mOpenedRow remembers the one row left open, so
 * the next press elsewhere can close it; vertical gestures go to ListView unchanged.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a right-hand view (such as a delete button) of
 * getRightViewWidth() pixels. A row is a horizontal layout: its content at full width, then the
 * right view. Releasing a row past half of the right view's width leaves it open; touching another
 * row closes it.
 */
public class SwipeListView extends ListView {

    private static final int RIGHT_VIEW_WIDTH_DP = 80;

    private final int mRightViewWidth;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mIsHorizontal;
    private boolean mIsVertical;
    private View mTouchedRow;
    private View mOpenedRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 80 dp to pixels, rounded to the nearest: density 1.5 gives 120, and density
        // 2.625 gives 210.
        mRightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @return width in pixels of the view a row shows when slid open
     */
    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalMove(ev)) {
            // Once the move counts as horizontal, the list takes the gesture from the row's
            // children, and later events arrive at onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalMove(ev) && mTouchedRow != null) {
                    // Moving the finger left raises the scroll. With a 160 px right view, a row
                    // opened at 160 and dragged 50 px right goes to 110; the clamp keeps it
                    // between closed and fully open.
                    int scrollX = mDownScrollX + (int) (mDownX - ev.getX());
                    mTouchedRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, scrollX)), 0);
                    // Returning without calling super keeps the list from scrolling or pressing
                    // rows during the slide.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHorizontal && mTouchedRow != null) {
                    // Half the right view's width decides the outcome: with 160 px, a release at
                    // 90 snaps open and one at 70 snaps closed.
                    boolean open = mTouchedRow.getScrollX() > mRightViewWidth / 2;
                    mTouchedRow.scrollTo(open ? mRightViewWidth : 0, 0);
                    mOpenedRow = open ? mTouchedRow : null;
                    mIsHorizontal = false;
                    // A copy turned into ACTION_CANCEL goes to ListView, so it ends its own
                    // gesture state instead of receiving this release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mIsHorizontal = false;
        mIsVertical = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        mTouchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Touching the open row itself keeps it open, and mDownScrollX then starts the drag from
        // its open offset.
        if (mOpenedRow != null && mOpenedRow != mTouchedRow) {
            mOpenedRow.scrollTo(0, 0);
            mOpenedRow = null;
        }
        mDownScrollX = mTouchedRow == null ? 0 : mTouchedRow.getScrollX();
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        if (mIsHorizontal) {
            return true;
        }
        if (mIsVertical) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Direction is fixed at the first move past the touch slop. With a slop of 16, dx 20 and
        // dy 10 is horizontal, dx 10 and dy 20 is vertical, and dx 10 and dy 10 is still
        // undecided.
        if (dx > mTouchSlop && dx > dy) {
            mIsHorizontal = true;
        } else if (dy > mTouchSlop) {
            mIsVertical = true;
        }
        return mIsHorizontal;
    }
}
