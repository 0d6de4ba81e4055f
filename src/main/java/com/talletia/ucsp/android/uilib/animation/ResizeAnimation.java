/*
 * Animates a view's layout width and height in a straight line from start to end values, writing
 * the layout params and requesting a layout on every frame.
 */
package com.talletia.ucsp.android.uilib.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation
{
    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final View view;
    private int __distanceWidth;
    private int __distanceHeight;

    public ResizeAnimation(View v, int from, int to, int fromHeight, int toHeight)
    {
        view = v;

        startWidth = from;
        endWidth = to;
        startHeight = fromHeight;
        endHeight = toHeight;
        // Distances are worked out once here, so each frame only scales them.
        __distanceWidth = endWidth - startWidth;

        __distanceHeight = endHeight - startHeight;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Example: width 100 to 200 at interpolated time 0.5 gives 150; the int cast truncates
        // toward zero.
        view.getLayoutParams().height = (int) (startHeight + __distanceHeight * interpolatedTime);
        view.getLayoutParams().width = (int) (startWidth + __distanceWidth * interpolatedTime);
        view.requestLayout();

    }
}
