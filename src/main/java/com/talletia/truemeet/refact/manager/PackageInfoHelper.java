/*
 * Lazily created singleton that looks up this app's PackageInfo once, in its constructor, and
 * serves the version name from it.
 */
package com.talletia.truemeet.refact.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class PackageInfoHelper {
    private static final String TAG = "PackageInfoHelper";

    private PackageInfo mPackageInfo;
    private static PackageInfoHelper sInstance;

    /**
     * A NameNotFoundException is logged and leaves mPackageInfo null, so getVersionName returns
     * null for the life of the process.
     */
    private PackageInfoHelper() {
        try {
            mPackageInfo = UCSClientApplication.getApplication()
                .getPackageManager()
                .getPackageInfo(UCSClientApplication.getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LoggerNative.error(TAG + "  NameNotFoundException=" + e.toString());
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized PackageInfoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PackageInfoHelper();
        }
        return sInstance;
    }

    public String getVersionName() {
        if (mPackageInfo == null) {
            return null;
        }
        return mPackageInfo.versionName;
    }

}
