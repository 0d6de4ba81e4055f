package me.kaelaela.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stands in for the default page transformer of me.kaelaela:verticalviewpager (not served): it
 * moves each page from its horizontal slot to the same slot stacked vertically.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
