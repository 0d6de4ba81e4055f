package com.talletia.truemeet.refact.manager;

import java.io.File;

/**
 * Tells whether the device is rooted, by looking for an su binary in the places root tools put it.
 */
public class IsRootUtil {

    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
            "/system/sd/xbin/", "/system/bin/failsafe/"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
