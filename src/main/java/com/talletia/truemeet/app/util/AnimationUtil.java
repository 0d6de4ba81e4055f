package com.talletia.truemeet.app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Slide animations for the notice banners at the top of the meeting screens, and drawable tinting.
 */
public class AnimationUtil {

    private static final long DURATION = 500L;

    /**
     * Slides the view in from above its own top edge.
     */
    public static void loadAnimationShow(Context context, View view) {
        slide(view, -1.0f, 0.0f);
    }

    /**
     * Slides the view out upwards; the caller hides it once the animation has run.
     */
    public static void loadAnimationDismiss(Context context, View view) {
        slide(view, 0.0f, -1.0f);
    }

    private static void slide(View view, float fromY, float toY) {
        if (view == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Tints the drawable with the given colours and returns it. It is mutated first, so other users
     * of the same resource keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
