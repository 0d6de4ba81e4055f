/*
 * Empty implementations of all three page-change callbacks, so subclasses override only the ones
 * they need.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import androidx.viewpager.widget.ViewPager;

public class SimpleOnPageChangedListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
