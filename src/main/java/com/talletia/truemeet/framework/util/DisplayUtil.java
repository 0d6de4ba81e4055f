/*
 * Converts dp to pixels using the context's display density.
 */
package com.talletia.truemeet.framework.util;

import android.content.Context;

/**
 * Density conversions.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 3 dp at density 1.5 gives 4.5,
        // hence 5 px.
        return (int) (dipValue * scale + 0.5f);
    }
}
