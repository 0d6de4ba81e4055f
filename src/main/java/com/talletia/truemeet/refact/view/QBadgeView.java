/*
 * Shows a count badge on top of another view without taking part in layout. bindTarget adds the
 * badge to the overlay of the target's parent and sizes it to the target's frame, again on each
 * layout change of the target. The setters store a value and invalidate, and onDraw works out the
 * badge size from the text and places it inside that frame by gravity and offset. bindTarget must
 * come first, since followTarget reads mTarget.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a red number badge over a target view. The badge lives in the overlay of the target's
 * parent and follows the target's bounds, so the layout of the screen is not touched.
 */
public class QBadgeView extends View implements Badge {

    private View mTarget;
    private int mBadgeNumber;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffsetX;
    private float mGravityOffsetY;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space added around the text: the badge is this much taller than the text line and at least
     * twice this much wider than the text.
     */
    private final float mPadding;
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp2px(11));
        mPadding = dp2px(4);
    }

    /**
     * The target must already be in a parent view.
     */
    public Badge bindTarget(View target) {
        mTarget = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        // Keeps the badge over the target when it moves or resizes; the overlay shares the
        // parent's coordinates, so the target's own left, top, right and bottom place it.
        target.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> followTarget());
        followTarget();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mGravityOffsetX = isDpValue ? dp2px(offsetX) : offsetX;
        mGravityOffsetY = isDpValue ? dp2px(offsetY) : offsetY;
        invalidate();
        return this;
    }

    private void followTarget() {
        layout(mTarget.getLeft(), mTarget.getTop(), mTarget.getRight(), mTarget.getBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for zero or negative counts, before a target is bound, or while the
        // target is invisible or gone.
        if (mBadgeNumber <= 0 || mTarget == null || mTarget.getVisibility() != VISIBLE) {
            return;
        }
        String text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent + mPadding;
        float width = Math.max(height, mTextPaint.measureText(text) + 2 * mPadding);

        // START and END are turned into LEFT and RIGHT for the layout direction, so only absolute
        // values reach the switches; any other horizontal value, RIGHT included, falls to the
        // right-edge case, and any other vertical value to the top.
        int gravity = Gravity.getAbsoluteGravity(mBadgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = mGravityOffsetX;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2;
                break;
            default:
                left = getWidth() - width - mGravityOffsetX;
                break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - height - mGravityOffsetY;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2;
                break;
            default:
                top = mGravityOffsetY;
                break;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        // The baseline sits half the sum of ascent and descent below the centre (ascent is
        // negative), which centres the glyphs: ascent -11 and descent 3 put it 4 px below centerY.
        canvas.drawText(text, mBadgeRect.centerX(),
                mBadgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
