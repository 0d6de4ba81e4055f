package com.talletia.truemeet.android.exlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.talletia.truemeet.android.support.util.NotchScreenUtil;

/**
 * Height of the screen groove (notch) of the activity behind a context; 0 without one.
 */
public class GrooveScreenUtil {

    public static int getGrooveHeight(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return NotchScreenUtil.getGrooveHeight((Activity) context);
        }
        return 0;
    }
}
