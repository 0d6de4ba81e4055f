package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.util.AttributeSet;

import vertical.pager.widget.BaseVerticalPager;

/**
 * Vertical pager that reports no horizontal scrolling in either direction.
 */
public class MyVerticalViewpager extends BaseVerticalPager {
    public MyVerticalViewpager(Context context) {
        super(context);
    }

    public MyVerticalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
