/*
 * A FrameLayout for at most one child that measures itself normally, then computes a 16:9 size
 * from its own measured size and forces it onto the child by rewriting the child's layout params
 * and remeasuring it exactly; its own measured size stays as super set it.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;

public class SingleChildFrameLayout extends FrameLayout
{
    private static final String TAG = "SingleChildFrameLayout";
    
    public SingleChildFrameLayout(Context context)
    {
        super(context);
    }
    
    public SingleChildFrameLayout(Context context,
                                  AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public SingleChildFrameLayout(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Checked on every measure pass, so adding a second child fails at the next layout rather
        // than when it is added.
        if (getChildCount() > 1)
        {
            throw new IllegalStateException("SingleChildFrameLayout should contain only one Child!!");
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        
        // scale to a 16:9 ratio
        int[] scaleSize = DensityUtil.getScaleSizeByRatio(measuredWidth, measuredHeight, 1.7777778F);
        
        int width = scaleSize[0];
        int height = scaleSize[1];
        
        // Null when there are no children, in which case nothing is forced.
        View child = getChildAt(0);
        if (null != child)
        {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The layout params are written back, so on later passes they already match and the
            // child keeps the measurement super gave it from those params.
            if (lp.width != width || lp.height != height)
            {
                int cWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int cHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                lp.width = width;
                lp.height = height;
                child.measure(cWidthSpec, cHeightSpec);
            }
        }
    }
}
