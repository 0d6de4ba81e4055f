/*
 * Pinch-to-zoom and drag for the first child of this layout. dispatchTouchEvent sends touches to a
 * scale detector, and to a scroll detector only while no pinch is in progress. Both paths end in
 * apply, which clamps the translation, writes the scale and translation onto the child with a
 * top-left pivot, and notifies the listener when the scale changed. mScale, mTranslationX and
 * mTranslationY hold the current zoom, so pinches, drags and setScale calls each build on the
 * values left by the previous one.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose first child can be pinched to zoom (1x to 4x) and dragged while zoomed. Touches are
 * only taken for zooming between enable() and disable(); they are still passed on to the child.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper bound used by setScale; the lower bound of 1 is written into setScale itself.
     */
    private static final float MAX_SCALE = 4.0f;

    private boolean mEnable;
    private float mScale = 1.0f;
    /**
     * Child offset in this layout's pixels; apply keeps it between size*(1-scale) and 0, e.g.
     * between -500 and 0 at 2x on a 500-px-wide layout.
     */
    private float mTranslationX;
    private float mTranslationY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnScaleChangedListener mOnScaleChangedListener;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x apply would clamp any offset back to 0, so the drag is left unconsumed.
                if (mScale <= 1.0f) {
                    return false;
                }
                // distanceX is the previous position minus the new one, so subtracting it moves
                // the child with the finger.
                apply(mScale, mTranslationX - distanceX, mTranslationY - distanceY);
                return true;
            }
        });
    }

    public void enable() {
        mEnable = true;
    }

    public void disable() {
        mEnable = false;
    }

    /**
     * Zooms to the given scale around the point (x, y) of this layout; (1, 0, 0) shows the child
     * unzoomed.
     */
    public void setScale(float scale, int x, int y) {
        float target = Math.max(1.0f, Math.min(scale, MAX_SCALE));
        // The ratio keeps the point under (x, y) in place: from scale 1 and offset 0, zooming to 2
        // at x=100 gives offset 100-100*2 = -100, and child point 100 is drawn at 100*2-100 = 100
        // again.
        float ratio = target / mScale;
        apply(target, x - (x - mTranslationX) * ratio, y - (y - mTranslationY) * ratio);
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        mOnScaleChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mEnable || getChildCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        mScaleDetector.onTouchEvent(ev);
        // Keeps a two-finger pinch from also panning the child.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(ev);
        }
        // The child still sees every event, but returning true keeps the rest of the gesture
        // coming here even when the child consumes nothing.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is relative to the previous scale event, so multiplying by mScale
        // accumulates the zoom; the focus is truncated to whole pixels.
        setScale(mScale * detector.getScaleFactor(), (int) detector.getFocusX(), (int) detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on reporting this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * The translation is kept so that the zoomed child always covers this layout.
     */
    private void apply(float scale, float translationX, float translationY) {
        float oldScale = mScale;
        mScale = scale;
        // min(t, 0) stops a gap opening at the left; the max stops one at the right: at scale 2
        // and width 500 the right edge is 1000+t, which stays at or beyond 500 only while t >=
        // -500.
        mTranslationX = Math.max(getWidth() * (1 - scale), Math.min(translationX, 0));
        mTranslationY = Math.max(getHeight() * (1 - scale), Math.min(translationY, 0));
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // A zero pivot makes a child point p appear at p*scale+translation, the mapping that
            // setScale and the clamps rely on.
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(mScale);
            child.setScaleY(mScale);
            child.setTranslationX(mTranslationX);
            child.setTranslationY(mTranslationY);
        }
        // Drags, and zooms clamped to the current scale, do not notify.
        if (oldScale != mScale && mOnScaleChangedListener != null) {
            mOnScaleChangedListener.onZoomScaleChanged(mScale);
        }
    }

    public interface OnScaleChangedListener {
        void onZoomScaleChanged(float scale);
    }
}
