/*
 * A VerticalViewPager that reports no horizontal scrolling.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.util.AttributeSet;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class MyVerticalViewpager extends VerticalViewPager {
    public MyVerticalViewpager(Context context) {
        super(context);
    }

    public MyVerticalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answers false for every direction, whatever the page content.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
