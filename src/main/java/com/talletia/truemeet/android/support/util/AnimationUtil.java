/*
 * Static helpers that build and start property animations on a View: fade, move, rotate and scale.
 * The *Animator factories return unstarted ObjectAnimators for a named View property. The
 * single-property helpers attach optional listeners, set a duration and start at once, while move
 * and scale pair two factory animators and hand them to playTogether. The playTogether and
 * playSequentially overloads wrap animators in an AnimatorSet that imposes one duration, an
 * optional interpolator and a listener. Each starting call must run on a thread with a Looper,
 * normally the UI thread, as ValueAnimator requires.
 */
package com.talletia.truemeet.android.support.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

/**
 * Property animation arrived in API 11, so the annotation tells lint that callers handle older
 * levels.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimationUtil {
    /**
     * Fades from start to end alpha, where 0 is fully transparent and 1 opaque, over duration
     * milliseconds with no listeners.
     */
    public static void alpha(View targetView, float start, float end, long duration) {
        alpha(targetView, start, end, duration, null, null);
    }

    public static void alpha(View targetView, float start, float end, long duration,
            Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        ObjectAnimator alphaAnimator = alphaAnimator(targetView, start, end);
        // Listeners are attached before start() so that the listener also receives
        // onAnimationStart; a null listener is simply not added.
        if (listener != null) {
            alphaAnimator.addListener(listener);
        }
        if (updateListener != null) {
            alphaAnimator.addUpdateListener(updateListener);
        }
        alphaAnimator.setDuration(duration);
        alphaAnimator.start();
    }

    /**
     * ObjectAnimator finds the View setter by name, here setAlpha, so the string must match a
     * float property. The returned animator is not started and keeps the default duration until
     * one is set.
     */
    public static ObjectAnimator alphaAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "alpha", start, end);
    }

    public static void move(View view, float fromX, float toX, float fromY, float toY, long duration) {
        move(view, fromX, toX, fromY, toY, duration, null);
    }

    /**
     * Moves x and y at once with one shared duration; the null interpolator leaves each child's
     * default easing. Example: move(v, 0, 100, 0, 50, 200) slides the view 100 px right and 50 px
     * down together in 200 ms.
     */
    public static void move(View view, float fromX, float toX, float fromY, float toY, long duration,
            Animator.AnimatorListener listener) {
        ObjectAnimator xAnimator = xAnimator(view, fromX, toX);
        ObjectAnimator yAnimator = yAnimator(view, fromY, toY);
        AnimationUtil.playTogether(new ObjectAnimator[] { xAnimator, yAnimator }, duration, null, listener);
    }

    /**
     * Starts from the view's current getX(), so the slide continues from wherever the view sits
     * now.
     */
    public static void moveToX(View targetView, final float end, long duration) {
        moveX(targetView, targetView.getX(), end, duration);
    }

    public static void moveToY(View targetView, float end, long duration) {
        moveY(targetView, targetView.getY(), end, duration);
    }

    /**
     * The x property is the view's left plus translationX, so animating it changes the
     * translation, not the layout position.
     */
    public static void moveX(View targetView, float start, float end, long duration) {
        moveX(targetView, start, end, duration, null, null);
    }

    public static void moveX(View targetView, float start, float end, long duration, Animator.AnimatorListener listener,
            ValueAnimator.AnimatorUpdateListener updateListener) {
        ObjectAnimator xAnimator = xAnimator(targetView, start, end);
        if (listener != null) {
            xAnimator.addListener(listener);
        }
        if (updateListener != null) {
            xAnimator.addUpdateListener(updateListener);
        }
        xAnimator.setDuration(duration);
        xAnimator.start();
    }

    /**
     * Same as moveX on the vertical axis, where y is the view's top plus translationY.
     */
    public static void moveY(View targetView, float start, float end, long duration) {
        moveY(targetView, start, end, duration, null, null);
    }

    public static void moveY(View targetView, float start, float end, long duration, Animator.AnimatorListener listener,
            ValueAnimator.AnimatorUpdateListener updateListener) {
        ObjectAnimator yAnimator = yAnimator(targetView, start, end);
        if (listener != null) {
            yAnimator.addListener(listener);
        }
        if (updateListener != null) {
            yAnimator.addUpdateListener(updateListener);
        }
        yAnimator.setDuration(duration);
        yAnimator.start();
    }

    /**
     * AnimatorSet.setDuration applies to every child, so the sequential total is the count times
     * the duration: three animators at 300 ms run for 900 ms. The listener hears the set's start
     * and end, not each child's.
     */
    public static void playSequentially(ArrayList<Animator> animArray, long duration, TimeInterpolator interpolator,
            Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.playSequentially(animArray);

        if (interpolator != null) {
            animSet.setInterpolator(interpolator);
        }

        if (listener != null) {
            animSet.addListener(listener);
        }

        animSet.start();
    }

    /**
     * Array form of the sequential player; it behaves the same as the list form.
     */
    public static void playSequentially(Animator[] animArray, long duration, TimeInterpolator interpolator,
            Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.playSequentially(animArray);

        if (interpolator != null) {
            animSet.setInterpolator(interpolator);
        }

        if (listener != null) {
            animSet.addListener(listener);
        }

        animSet.start();
    }

    /**
     * Because the children run together and each gets the same duration, the whole set ends after
     * duration milliseconds.
     */
    public static void playTogether(ArrayList<Animator> animArray, long duration, TimeInterpolator interpolator,
            Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.playTogether(animArray);

        if (interpolator != null) {
            animSet.setInterpolator(interpolator);
        }

        if (listener != null) {
            animSet.addListener(listener);
        }

        animSet.start();
    }

    /**
     * Array form used by move and scale; the interpolator, if given, is applied to every child.
     */
    public static void playTogether(Animator[] animArray, long duration, TimeInterpolator interpolator,
            Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.playTogether(animArray);

        if (interpolator != null) {
            animSet.setInterpolator(interpolator);
        }

        if (listener != null) {
            animSet.addListener(listener);
        }

        animSet.start();
    }

    /**
     * Rotation turns the view in its own plane around its pivot, in degrees.
     */
    public static ObjectAnimator rotationAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "rotation", start, end);
    }

    public static void rotationX(View targetView, float start, float end, long duration) {
        rotationX(targetView, start, end, duration, null, null);
    }

    /**
     * Tilts the view around the horizontal axis through its pivot, in degrees; a value of 90 shows
     * the view edge-on.
     */
    public static void rotationX(View targetView, float start, float end, long duration,
            Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        ObjectAnimator rotationXAnimator = rotationXAnimator(targetView, start, end);
        if (listener != null) {
            rotationXAnimator.addListener(listener);
        }
        if (updateListener != null) {
            rotationXAnimator.addUpdateListener(updateListener);
        }
        rotationXAnimator.setDuration(duration);
        rotationXAnimator.start();
    }

    public static ObjectAnimator rotationXAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "rotationX", start, end);
    }

    public static void rotationY(View targetView, float start, float end, long duration) {
        rotationY(targetView, start, end, duration, null, null);
    }

    /**
     * Turns the view around the vertical axis through its pivot, in degrees.
     */
    public static void rotationY(View targetView, float start, float end, long duration,
            Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        ObjectAnimator rotationYAnimator = rotationYAnimator(targetView, start, end);
        if (listener != null) {
            rotationYAnimator.addListener(listener);
        }
        if (updateListener != null) {
            rotationYAnimator.addUpdateListener(updateListener);
        }
        rotationYAnimator.setDuration(duration);
        rotationYAnimator.start();
    }

    public static ObjectAnimator rotationYAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "rotationY", start, end);
    }

    public static void scale(View targetView, float fromX, float toX, float fromY, float toY, long duration) {
        scale(targetView, fromX, toX, fromY, toY, duration, null);
    }

    /**
     * Scales each axis to its own target, with both running in one set; 1 is natural size.
     * Example: scale(v, 1, 2, 1, 0.5f, 150) doubles the width and halves the height over 150 ms.
     */
    public static void scale(View targetView, float fromX, float toX, float fromY, float toY, long duration,
            Animator.AnimatorListener listener) {
        ObjectAnimator scaleXAnimator = scaleXAnimator(targetView, fromX, toX);
        ObjectAnimator scaleYAnimator = scaleYAnimator(targetView, fromY, toY);
        AnimationUtil.playTogether(new ObjectAnimator[] { scaleXAnimator, scaleYAnimator }, duration, null, listener);
    }

    public static void scale(View targetView, float start, float end, long duration) {
        scale(targetView, start, end, duration, null);
    }

    /**
     * Uniform scale: the same start and end go to both axes, so scale(v, 1, 0.5f, 200) shrinks the
     * view to half size about its pivot.
     */
    public static void scale(View targetView, float start, float end, long duration,
            Animator.AnimatorListener listener) {
        ObjectAnimator scaleXAnimator = scaleXAnimator(targetView, start, end);
        ObjectAnimator scaleYAnimator = scaleYAnimator(targetView, start, end);
        AnimationUtil.playTogether(new ObjectAnimator[] { scaleXAnimator, scaleYAnimator }, duration, null, listener);
    }

    public static void scaleX(View targetView, float start, float end, long duration) {
        scaleX(targetView,start,end,duration,null,null);
    }

    /**
     * Horizontal-only scale with optional listeners, started immediately.
     */
    public static void scaleX(View targetView, float start, float end, long duration,
                              Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener){
        ObjectAnimator animator=scaleXAnimator(targetView,start,end);
        if(listener!=null){
            animator.addListener(listener);
        }
        if(updateListener!=null){
            animator.addUpdateListener(updateListener);
        }
        animator.setDuration(duration);
        animator.start();
    }
    /**
     * Scaling is centred on the view's pivot, which defaults to the view's centre.
     */
    public static ObjectAnimator scaleXAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "scaleX", start, end);
    }

    public static void scaleY(View targetView, float start, float end, long duration) {
        scaleY(targetView,start,end,duration,null,null);
    }

    public static void scaleY(View targetView, float start, float end, long duration,
                              Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener){
        ObjectAnimator animator=scaleYAnimator(targetView,start,end);
        if(listener!=null){
            animator.addListener(listener);
        }
        if(updateListener!=null){
            animator.addUpdateListener(updateListener);
        }
        animator.setDuration(duration);
        animator.start();
    }
    public static ObjectAnimator scaleYAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "scaleY", start, end);
    }

    /**
     * Factories for absolute x and y, used by move and by the moveX and moveY helpers.
     */
    public static ObjectAnimator xAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "x", start, end);
    }

    public static ObjectAnimator yAnimator(View targetView, float start, float end) {
        return ObjectAnimator.ofFloat(targetView, "y", start, end);
    }

}
