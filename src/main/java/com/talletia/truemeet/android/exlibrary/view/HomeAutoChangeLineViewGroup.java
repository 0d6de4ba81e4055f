/*
 * Arranges children in lines from left to right, sizing each from the screen size rather than the
 * parent's spec. onMeasure divides the screen width, less padding, by rows and the height by
 * lines, and sets its own height to lines times a child height plus spacing. onLayout then places
 * children until one no longer fits, wraps to a new line, and stops after lines lines. A groove
 * height is taken off the height in portrait and off the width in landscape. lineIndex is a
 * counter used only during onLayout.
 */
package com.talletia.truemeet.android.exlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.truemeet.android.exlibrary.R;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.GrooveScreenUtil;

public class HomeAutoChangeLineViewGroup extends ViewGroup {
    /**
     * horizontal spacing
     */
    public int horizontalSpacing;
    /**
     * vertical spacing
     */
    public int verticalSpacing;
    /**
     * number of lines
     */
    public int lines = 0;

    /**
     * number of rows
     */
    public int rows = 4;

    /**
     * Reset to 0 at the end of every onLayout pass.
     */
    private int lineIndex;

    /**
     * Stays 0 when the one-argument constructor is used, as do both spacings.
     */
    private int mGrooveHeight;

    public HomeAutoChangeLineViewGroup(Context context) {
        super(context);
    }

    public HomeAutoChangeLineViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeAutoChangeLineViewGroup);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.HomeAutoChangeLineViewGroup_home_horSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.HomeAutoChangeLineViewGroup_home_verSpacing, 0);
        lines = a.getInteger(R.styleable.HomeAutoChangeLineViewGroup_home_showLines, lines);
        rows = a.getInteger(R.styleable.HomeAutoChangeLineViewGroup_home_showRows, rows);

        mGrooveHeight = GrooveScreenUtil.getGrooveHeight(context);

        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height;
        int length = 0;
        int marginRightOffset = 0;
        int marginLeftOffset = 0;

        length = marginLeftOffset + getPaddingLeft();

        height = getPaddingTop();
        int cCount = getChildCount();
        for (int index = 0; index < cCount; index++) {
            View cView = getChildAt(index);
            int childWidth = cView.getMeasuredWidth();
            int childHeight = cView.getMeasuredHeight();
            // Turn to account for how much width is, and then wrapped
            if (length + childWidth > (width - getPaddingRight() - marginRightOffset)) {
                length = marginLeftOffset + getPaddingLeft();
                height += verticalSpacing + childHeight;
                lineIndex++;
            }
            // Once lineIndex reaches lines, the remaining children are not placed.
            if (lines <= lineIndex) {
                break;
            }
            int cl = length, ct = height, cr = childWidth + length, cb = childHeight + height;
            cView.layout(cl, ct, cr, cb);
            length += childWidth + horizontalSpacing;

            // Height becomes the bottom of the last placed child plus bottom padding;
            // marginLeftOffset is always 0 here.
            getLayoutParams().height = cb + getPaddingBottom() + marginLeftOffset;
        }

        lineIndex = 0;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cCount = getChildCount();
        // Landscape means the screen is wider than it is tall.
        boolean isLand = DeviceUtil.getScreenWidth() > DeviceUtil.getScreenHeight() ? true : false;
        if (lines == 0) {
            // Derived only while lines is 0, so the value stays fixed afterwards: 10 children with
            // rows 4 give (10 + 3) / 4 = 3.
            lines = (cCount + rows - 1) / rows;
        }
        int height = 0;
        for (int index = 0; index < cCount; index++) {
            View cView = getChildAt(index);
            // MATCH_PARENT keeps this full screen-based height.
            int childHeight = DeviceUtil.getScreenHeight() - getPaddingTop() - getPaddingBottom()
                    - (isLand ? 0 : mGrooveHeight);
            LayoutParams cParams = cView.getLayoutParams();

            if (cParams.height == LayoutParams.MATCH_PARENT) {
                // keep the default value
            } else if (cParams.height == LayoutParams.WRAP_CONTENT) {
                childHeight = (childHeight - verticalSpacing) / lines;
            } else {
                childHeight = cParams.height;
            }

            int childWidth = DeviceUtil.getScreenWidth() - getPaddingRight() - getPaddingLeft()
                    - (isLand ? mGrooveHeight : 0);
            if (cParams.width == LayoutParams.MATCH_PARENT) {
                // keep the default value
            } else if (cParams.width == LayoutParams.WRAP_CONTENT) {
                // Example: width 1080, spacing 20, rows 4 gives 1060 / 4 = 265.
                childWidth = (childWidth - horizontalSpacing) / rows;
            } else {
                childWidth = cParams.width;
            }

            // Width is exact, while the height is a ceiling the child may stay under.
            cView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));

            // Only the last child's measured height is kept and used for every line below.
            height = cView.getMeasuredHeight();
        }

        height = getPaddingBottom() + getPaddingTop() + verticalSpacing * (lines - 1) + height * (lines);
        // EXACTLY makes the superclass record this height whatever the parent asked for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
