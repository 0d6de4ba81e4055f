/*
 * Extends the compat EditText so that lifting a finger over the right compound drawable calls a
 * listener instead of the normal text handling. Every other touch, and every touch when no
 * listener is set, goes to the usual EditText behaviour.
 */
package com.talletia.truemeet.refact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports taps on its right compound drawable (the show/hide password icon).
 */
public class EditTextPassword extends AppCompatEditText {

    private DrawableRightListener mDrawableRightListener;

    public EditTextPassword(Context context) {
        super(context);
    }

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        mDrawableRightListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release inside the right drawable's area is a click on it; it is consumed there.
        if (event.getAction() == MotionEvent.ACTION_UP && mDrawableRightListener != null) {
            // Index 2 of the compound drawables is the right one, in the order left, top, right,
            // bottom.
            Drawable drawableRight = getCompoundDrawables()[2];
            // The hit area runs from the drawable's width inside the right padding to the view's
            // right edge. For example, with width 400, right padding 20 and a 48 px icon, any x
            // from 332 counts as a tap on the icon.
            if (drawableRight != null
                    && event.getX() >= getWidth() - getPaddingRight() - drawableRight.getBounds().width()) {
                mDrawableRightListener.onDrawableRightClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick();
    }
}
