/*
 * Places children in a grid of equal cells whose size is set through setCellWidth and
 * setCellHeight, both of which request a new layout. onMeasure limits each child to the cell size,
 * and onLayout centres each child in its cell, filling rows left to right and wrapping when a row
 * holds as many cells as fit the width.
 */
package com.talletia.ucsp.android.support.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FixedGridLayout extends ViewGroup
{

    int __cellWidth;

    int __cellHeight;

    public FixedGridLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        final int cellWidth = __cellWidth;
        final int cellHeight = __cellHeight;

        // Example: width 100 and cell width 30 give 3 columns; a width below one cell gives 0, and
        // then every child starts its own row.
        int columns = (right - left) / cellWidth;

        if (columns < 0)
            columns = 1;

        final int count = getChildCount();

        int x = 0;
        int y = 0;

        int column = 0;

        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Centring: a 20 by 20 child in a 30 by 30 cell sits 5 pixels in from the cell's
            // top-left corner.
            int childLeft = x + (cellWidth - childWidth) / 2;
            int childTop = y + (cellHeight - childHeight) / 2;

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            if (column >= (columns - 1))
            {
                // At the end of the row, reset to 0 and bump the y up
                y += cellHeight;
                column = 0;
                x = 0;
            }
            else
            {
                // Otherwise, go to the next column
                column++;
                x += cellWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int cellWidthSpec =
                MeasureSpec.makeMeasureSpec(__cellWidth, MeasureSpec.AT_MOST);
        final int cellHeightSpec =
                MeasureSpec.makeMeasureSpec(__cellHeight, MeasureSpec.AT_MOST);

        final int count = getChildCount();

        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);
            child.measure(cellWidthSpec, cellHeightSpec);
        }

        int minCount = 3;
        // The wanted size uses max(count, 3) cells both across and down; resolveSize then fits it
        // to the parent's spec.
        int wantColumns = count > minCount ? count : minCount;
        int wantWidth = wantColumns * __cellWidth;
        int wantHeight = wantColumns * __cellHeight;

        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    public void setCellHeight(int height)
    {
        __cellHeight = height;
        requestLayout();
    }

    public void setCellWidth(int width)
    {
        __cellWidth = width;
        requestLayout();
    }

}
