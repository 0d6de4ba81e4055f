package com.talletia.truemeet.android.exlibrary.utils;

import com.talletia.truemeet.android.exlibrary.ExApplication;

/**
 * Size conversions with the application's display metrics.
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        float scale = ExApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The largest size of the given long-to-short side ratio that fits in width x height, in the
     * same orientation. For example 1080 x 2340 at 16:9 gives 1080 x 1920.
     *
     * @return {width, height}
     */
    public static int[] getScaleSizeByRatio(int width, int height, float ratio) {
        int scaledWidth = width;
        int scaledHeight = height;
        if (width >= height) {
            if (width > height * ratio) {
                scaledWidth = (int) (height * ratio);
            } else {
                scaledHeight = (int) (width / ratio);
            }
        } else {
            if (height > width * ratio) {
                scaledHeight = (int) (width * ratio);
            } else {
                scaledWidth = (int) (height / ratio);
            }
        }
        return new int[]{scaledWidth, scaledHeight};
    }
}
