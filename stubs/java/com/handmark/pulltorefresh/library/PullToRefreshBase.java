package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stands in for PullToRefreshBase of the Handmark pull-to-refresh library (a modified copy of it
 * with a static setIsOnline; not served): a vertical layout around a scrolling view. Pulling the
 * view down at its top (or up at its end) past a threshold shows a progress bar and asks the
 * listener to refresh; onRefreshComplete hides it again. While offline a pull refreshes nothing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static boolean sIsOnline = true;

    /** Network state, set by the network watcher: a pull while offline starts no refresh. */
    public static void setIsOnline(boolean isOnline) {
        sIsOnline = isOnline;
    }

    private final T mRefreshableView;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing = false;
    private boolean mBeingDragged = false;
    private boolean mPullFromStart = true;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = newIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooter = newIndicator(context);
        if (!addHeaderToRefreshableView(mHeader)) {
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static ProgressBar newIndicator(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Lets a subclass put the pull-down indicator inside its view (the list view makes it its
     * header row, position 0); returns false to have it placed above the view.
     */
    protected boolean addHeaderToRefreshableView(View header) {
        return false;
    }

    /** True when the view shows its first item at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(View.GONE);
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - mInitialY;
                if (diff > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPullFromStart = true;
                    mBeingDragged = true;
                } else if (diff < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPullFromStart = false;
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return false;
        }
        float diff = event.getY() - mInitialY;
        boolean pastThreshold = mPullFromStart ? diff >= mThreshold : -diff >= mThreshold;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                (mPullFromStart ? mHeader : mFooter).setVisibility(pastThreshold ? View.VISIBLE : View.GONE);
                return true;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                if (pastThreshold && sIsOnline && mOnRefreshListener != null) {
                    mRefreshing = true;
                    if (mPullFromStart) {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
