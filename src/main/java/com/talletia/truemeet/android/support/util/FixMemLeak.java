/*
 * Uses reflection to set a field of the InputMethodManager obtained from the given context to
 * null, so that object no longer holds the view it referenced. It returns at once on Android P and
 * later, and it looks the Field up only once, caching it in a static for later calls.
 */
package com.talletia.truemeet.android.support.util;

import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Fix a memory leak of InputMethodManager by clearing the view it keeps a reference to.
 **/
public class FixMemLeak {

    private static boolean hasField = true;
    private static Field field;

    public static void fixLeak(Context context) {
        if (!hasField) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //android P
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] variables = new String[]{
                "mLastSrvView"
        };

        // Any failure to look up or write the field is caught and printed, so it never reaches the
        // caller.
        for (String variable : variables) {
            try {
                if( field == null ){
                    field = imm.getClass().getDeclaredField(variable);
                }

                if ( field == null ){
                    hasField = false;
                }
                if (field != null){
                    field.setAccessible(true);
                    field.set(imm, null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
