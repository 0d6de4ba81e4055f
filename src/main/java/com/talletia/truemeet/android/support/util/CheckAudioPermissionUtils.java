/*
 * Holds only a logging tag; it declares no methods.
 */
package com.talletia.truemeet.android.support.util;

public class CheckAudioPermissionUtils {
    public static final String TAG = "CheckMicUtils  ";
}
