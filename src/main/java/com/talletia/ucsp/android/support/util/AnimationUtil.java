package com.talletia.ucsp.android.support.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.view.View;

import java.util.ArrayList;

/**
 * 动画辅助类。
 */
@TargetApi(11)
public class AnimationUtil {

    /**
     * 透明度渐变。
     * 
     * @param view
     * @param from
     *            透明度渐变开始的值，值为从0到1的浮点数。参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setAlpha(float)">这里</a>。
     * @param to
     * @param duration
     */
    public static void alpha(View view, float from, float to, long duration) {
        // Delegates with no listeners; the animation starts immediately on the calling thread.
        alpha(view, from, to, duration, null, null);
    }

    /**
     * 透明度渐变。
     * 
     * @param view
     * @param from
     *            透明度渐变开始的值，值为从0到1的浮点数。参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setAlpha(float)">这里</a>。
     * @param to
     * @param duration
     * @param animatorListener
     * @param animatorUpdateListener
     */
    public static void alpha(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        // The animator runs from "from" to "to" regardless of the view's current alpha. A null
        // listener means none is attached.
        ObjectAnimator alpha = AnimationUtil.alphaAnimator(view, from, to);

        if (animatorListener != null) {
            alpha.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            alpha.addUpdateListener(animatorUpdateListener);
        }

        // Nothing runs before start(), so the order of duration and listeners does not matter.
        // ObjectAnimator must be started on a thread that has a Looper.
        alpha.setDuration(duration);
        alpha.start();
    }

    public static ObjectAnimator alphaAnimator(View view, float from, float to) {
        // The "alpha" property is resolved to View.setAlpha. The animator is returned unstarted
        // and without a duration, so the caller can start it or add it to a set. It always runs
        // from "from" to "to", whatever the view's current alpha is.
        return ObjectAnimator.ofFloat(view, "alpha", new float[] { from, to });
    }

    /**
     * No listener; both axes start together immediately.
     */
    public static void move(View view, float fromX, float toX, float fromY, float toY, long duration) {
        move(view, fromX, toX, fromY, toY, duration, null);
    }

    public static void move(View view, float fromX, float toX, float fromY, float toY, long duration, AnimatorListener animatorListener) {
        ObjectAnimator x = AnimationUtil.xAnimator(view, fromX, toX);
        ObjectAnimator y = AnimationUtil.yAnimator(view, fromY, toY);
        // x and y run in one AnimatorSet, so a listener fires once, after both have finished. The
        // set's duration replaces the duration of each child.
        playTogether(new ObjectAnimator[] { x, y }, duration, null, animatorListener);
    }

    /**
     * 移动到指定X坐标。
     * 
     * @param view
     * @param x
     *            目标值。
     * @param duration
     *            动画持续时间。
     */
    public static void moveToX(View view, float x, long duration) {
        // The start point is the view's current x at call time, including translation, so repeated
        // calls continue from wherever the view is.
        float from = view.getX();
        moveX(view, from, x, duration);
    }

    /**
     * 移动到指定Y坐标。
     * 
     * @param view
     * @param y
     *            目标值。
     * @param duration
     *            动画持续时间。
     */
    public static void moveToY(View view, float y, long duration) {
        float from = view.getY();
        // Same as moveToX but for y; it calls the six-argument overload directly, with no
        // listeners.
        moveY(view, from, y, duration, null, null);
    }

    /**
     * X坐标的动画。
     * 
     * @param view
     * @param from
     * @param to
     * @param duration
     */
    public static void moveX(View view, float from, float to, long duration) {
        // Delegates with no listeners.
        moveX(view, from, to, duration, null, null);
    }

    /**
     * X坐标的动画。
     * 
     * @param view
     * @param from
     * @param to
     * @param duration
     * @param animatorListener
     * @param animatorUpdateListener
     */
    public static void moveX(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        // "x" is left plus translationX, so animating it changes translationX and never the layout
        // position.
        ObjectAnimator x = AnimationUtil.xAnimator(view, from, to);

        if (animatorListener != null) {
            x.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            x.addUpdateListener(animatorUpdateListener);
        }

        x.setDuration(duration);
        x.start();
    }

    /**
     * Y坐标的动画。
     * 
     * @param view
     * @param from
     * @param to
     * @param duration
     */
    public static void moveY(View view, float from, float to, long duration) {
        // Delegates with no listeners.
        moveY(view, from, to, duration, null, null);
    }

    /**
     * Y坐标的动画。
     * 
     * @param view
     * @param from
     * @param to
     * @param duration
     * @param animatorListener
     * @param animatorUpdateListener
     */
    public static void moveY(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        // "y" is top plus translationY; only translationY changes during the animation.
        ObjectAnimator y = AnimationUtil.yAnimator(view, from, to);

        if (animatorListener != null) {
            y.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            y.addUpdateListener(animatorUpdateListener);
        }

        y.setDuration(duration);
        y.start();
    }

    /**
     * 序列播放动画。
     * 
     * @param animators
     * @param duration
     * @param timeInterpolator
     * @param animatorListener
     */
    public static void playSequentially(ArrayList<Animator> animators, long duration, TimeInterpolator timeInterpolator, AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // A set's duration is applied to every child. When played in sequence, the total time is
        // duration times the number of animators; for example, 3 animators at 300 ms take 900 ms.
        animatorSet.setDuration(duration);
        animatorSet.playSequentially(animators);

        if (timeInterpolator != null) {
            // A set's interpolator replaces each child's interpolator. When null, each child keeps
            // its own, which is AccelerateDecelerate by default.
            animatorSet.setInterpolator(timeInterpolator);
        }

        if (animatorListener != null) {
            // The listener is on the set, not on the children, so onAnimationEnd fires once, after
            // the last child ends.
            animatorSet.addListener(animatorListener);
        }

        animatorSet.start();
    }

    /**
     * 序列播放动画。
     * 
     * @param animators
     * @param duration
     * @param timeInterpolator
     * @param animatorListener
     */
    public static void playSequentially(Animator[] animators, long duration, TimeInterpolator timeInterpolator, AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Same as the list overload; the array order is the play order.
        animatorSet.setDuration(duration);
        animatorSet.playSequentially(animators);

        if (timeInterpolator != null) {
            animatorSet.setInterpolator(timeInterpolator);
        }

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.start();
    }

    /**
     * 同时播放动画。
     * 
     * @param animators
     * @param duration
     * @param timeInterpolator
     * @param animatorListener
     */
    public static void playTogether(ArrayList<Animator> animators, long duration, TimeInterpolator timeInterpolator, AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // When played together, the total time equals duration, because every child gets the same
        // duration and they all start at once.
        animatorSet.setDuration(duration);
        animatorSet.playTogether(animators);

        if (timeInterpolator != null) {
            animatorSet.setInterpolator(timeInterpolator);
        }

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.start();
    }

    /**
     * 同时播放动画。
     * 
     * @param animators
     * @param duration
     * @param timeInterpolator
     * @param animatorListener
     */
    public static void playTogether(Animator[] animators, long duration, TimeInterpolator timeInterpolator, AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        // Same as the list overload; the array order does not affect timing.
        animatorSet.playTogether(animators);

        if (timeInterpolator != null) {
            animatorSet.setInterpolator(timeInterpolator);
        }

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.start();
    }

    public static ObjectAnimator rotationAnimator(View view, float from, float to) {
        // Values are in degrees around the pivot, which is the view's center unless the pivot was
        // changed.
        return ObjectAnimator.ofFloat(view, "rotation", new float[] { from, to });
    }

    /**
     * 绕X轴旋转。
     * 
     * @param view
     * @param from
     *            旋转开始的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setRotationX(float)">
     *            这里</a>。
     * @param to
     *            旋转结束的值。有效值为浮点数。
     * @param duration
     *            动画持续时间。
     */
    public static void rotationX(View view, float from, float to, long duration) {
        // Delegates with no listeners.
        rotationX(view, from, to, duration, null, null);
    }

    /**
     * 绕X轴旋转。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            旋转开始的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setRotationX(float)">
     *            这里</a>。
     * @param to
     *            旋转结束的值。有效值为浮点数。
     * @param duration
     *            动画持续时间。
     * @param animatorListener
     *            动画监听器。
     * @param animatorUpdateListener
     *            动画更新监听器。
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setRotationX(float)">
     *      这里</a>
     */
    public static void rotationX(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        // The angle is in degrees; this tilts the view around the horizontal axis through its
        // pivot.
        ObjectAnimator rotationX = rotationXAnimator(view, from, to);

        if (animatorListener != null) {
            rotationX.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            rotationX.addUpdateListener(animatorUpdateListener);
        }

        rotationX.setDuration(duration);
        rotationX.start();
    }

    public static ObjectAnimator rotationXAnimator(View view, float from, float to) {
        // The "rotationX" property maps to View.setRotationX, in degrees.
        return ObjectAnimator.ofFloat(view, "rotationX", new float[] { from, to });
    }

    /**
     * 绕Y轴旋转。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            旋转开始的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setRotationY(float)">
     *            这里</a>。
     * @param to
     *            旋转结束的值。有效值为浮点数。
     * @param duration
     *            动画持续时间。
     */
    public static void rotationY(View view, float from, float to, long duration) {
        // Delegates with no listeners.
        rotationY(view, from, to, duration, null, null);
    }

    /**
     * 绕Y轴旋转。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            旋转开始的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setRotationY(float)">
     *            这里</a>。
     * @param to
     *            旋转结束的值。有效值为浮点数。
     * @param duration
     *            动画持续时间。
     * @param animatorListener
     *            动画监听器。
     * @param animatorUpdateListener
     *            动画更新监听器。
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setRotationY(float)">
     *      这里</a>
     */
    public static void rotationY(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        // The angle is in degrees; this turns the view around the vertical axis through its pivot.
        ObjectAnimator rotationY = rotationYAnimator(view, from, to);

        if (animatorListener != null) {
            rotationY.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            rotationY.addUpdateListener(animatorUpdateListener);
        }

        rotationY.setDuration(duration);
        rotationY.start();
    }

    public static ObjectAnimator rotationYAnimator(View view, float from, float to) {
        // The "rotationY" property maps to View.setRotationY, in degrees.
        return ObjectAnimator.ofFloat(view, "rotationY", new float[] { from, to });
    }

    /**
     * 放大或者缩小。
     * 
     * @param view
     *            需要做动画的View。
     * @param fromX
     *            X轴的缩放开始时的值，参考<a
     *            href
     *            ="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setScaleX(float)">
     *            这里</a>。
     * @param toX
     *            X轴的缩放结束时的值，有效值为浮点数。
     * @param fromY
     *            Y轴的缩放开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setScaleY(float)">
     *            这里</a>。
     * @param toY
     *            Y轴的缩放结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     */
    public static void scale(View view, float fromX, float toX, float fromY, float toY, long duration) {
        // No listener; both axes start together.
        scale(view, fromX, toX, fromY, toY, duration, null);
    }

    /**
     * 放大或者缩小。
     * 
     * @param view
     *            需要做动画的View。
     * @param fromX
     *            X轴的缩放开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view
     *            /View.html#setScaleX(float)">这里</a>
     *            。
     * @param toX
     *            X轴的缩放结束时的值，有效值为浮点数。
     * @param fromY
     *            Y轴的缩放开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view/View.html#setScaleY(float)">
     *            这里</a>。
     * @param toY
     *            Y轴的缩放结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     * @param animatorListener
     *            动画监听器。
     */
    public static void scale(View view, float fromX, float toX, float fromY, float toY, long duration, AnimatorListener animatorListener) {
        ObjectAnimator scaleXAnimator = AnimationUtil.scaleXAnimator(view, fromX, toX);
        ObjectAnimator scaleYAnimator = AnimationUtil.scaleYAnimator(view, fromY, toY);
        // Both axes run in one set with no interpolator override. Scaling is around the pivot,
        // which is the center by default, so layout bounds never change.
        AnimationUtil.playTogether(new ObjectAnimator[] { scaleXAnimator, scaleYAnimator }, duration, null, animatorListener);
    }

    /**
     * 放大或者缩小。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view
     *            /View.html#setScaleX(float)">这里</a>和<a
     *            href= "http://developer.
     *            android.com/intl/zh-cn/reference/android/view/View.html#setScaleY(float)">
     *            这里</a>。
     * @param to
     *            结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     */
    public static void scale(View view, float from, float to, long duration) {
        // Uniform scaling with no listener.
        scale(view, from, to, duration, null);
    }

    /**
     * 放大或者缩小。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view
     *            /View.html#setScaleX(float)">这里</a>和<a
     *            href= "http://developer.
     *            android.com/intl/zh-cn/reference/android/view/View.html#setScaleY(float)">
     *            这里</a>。
     * @param to
     *            结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     * @param animatorListener
     *            动画监听器。
     */
    public static void scale(View view, float from, float to, long duration, AnimatorListener animatorListener) {
        ObjectAnimator scaleXAnimator = AnimationUtil.scaleXAnimator(view, from, to);
        ObjectAnimator scaleYAnimator = AnimationUtil.scaleYAnimator(view, from, to);
        // The same from/to pair is used for both axes; for example, scale(view, 1f, 2f, 200)
        // doubles width and height together over 200 ms.
        AnimationUtil.playTogether(new ObjectAnimator[] { scaleXAnimator, scaleYAnimator }, duration, null, animatorListener);
    }

    /**
     * 放大或者缩小X方向。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view
     *            /View.html#setScaleX(float)">这里</a>
     *            。
     * @param to
     *            结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     */
    public static void scaleX(View view, float from, float to, long duration) {
        // Delegates with no listeners.
        scaleX(view, from, to, duration, null, null);
    }

    /**
     * 放大或者缩小X方向。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            开始时的值，参考<a
     *            href="http://developer.android.com/intl/zh-cn/reference/android/view
     *            /View.html#setScaleX(float)">这里</a>
     *            。
     * @param to
     *            结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     * @param animatorListener
     *            动画监听器。
     * @param animatorUpdateListener
     *            动画更新监听器。
     */
    public static void scaleX(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        ObjectAnimator scaleX = scaleXAnimator(view, from, to);

        if (animatorListener != null) {
            scaleX.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            scaleX.addUpdateListener(animatorUpdateListener);
        }

        scaleX.setDuration(duration);
        scaleX.start();
    }

    public static ObjectAnimator scaleXAnimator(View view, float from, float to) {
        // The "scaleX" property maps to View.setScaleX; 1 is the unscaled size.
        return ObjectAnimator.ofFloat(view, "scaleX", new float[] { from, to });
    }

    /**
     * 放大或者缩小Y方向。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            开始时的值，参考<a href
     *            ="http://developer.android.com/intl/zh-cn/
     *            reference/android/view/View.html#setScaleY(float)">这里</a>。
     * @param to
     *            结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     */
    public static void scaleY(View view, float from, float to, long duration) {
        // Delegates with no listeners.
        scaleY(view, from, to, duration, null, null);
    }

    /**
     * 放大或者缩小Y方向。
     * 
     * @param view
     *            需要做动画的View。
     * @param from
     *            开始时的值，参考<a href
     *            ="http://developer.android.com/intl/zh-cn/
     *            reference/android/view/View.html#setScaleY(float)">这里</a>。
     * @param to
     *            结束时的值，有效值为浮点数。
     * @param duration
     *            动画持续时间。
     * @param animatorListener
     *            动画监听器。
     * @param animatorUpdateListener
     *            动画更新监听器。
     */
    public static void scaleY(View view, float from, float to, long duration, AnimatorListener animatorListener, AnimatorUpdateListener animatorUpdateListener) {
        ObjectAnimator scaleY = AnimationUtil.scaleYAnimator(view, from, to);

        if (animatorListener != null) {
            scaleY.addListener(animatorListener);
        }

        if (animatorUpdateListener != null) {
            scaleY.addUpdateListener(animatorUpdateListener);
        }

        scaleY.setDuration(duration);
        scaleY.start();
    }

    public static ObjectAnimator scaleYAnimator(View view, float from, float to) {
        // The "scaleY" property maps to View.setScaleY; 1 is the unscaled size.
        return ObjectAnimator.ofFloat(view, "scaleY", new float[] { from, to });
    }

    public static ObjectAnimator xAnimator(View view, float from, float to) {
        // "x" maps to View.setX, which stores x minus left as translationX.
        return ObjectAnimator.ofFloat(view, "x", new float[] { from, to });
    }

    public static ObjectAnimator yAnimator(View view, float from, float to) {
        // "y" maps to View.setY, which stores y minus top as translationY.
        return ObjectAnimator.ofFloat(view, "y", new float[] { from, to });
    }
}
