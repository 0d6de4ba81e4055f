/*
 * Works out whether the screen has a notch and how tall the top inset should be. hasNotchScreen
 * ORs four vendor checks: a Xiaomi system property read by reflection, a Huawei utility class
 * loaded by reflection, an OPPO feature flag from PackageManager, and a vivo FtFeature query.
 * Reflection failures are caught and read as "no notch" (0 or false), so a missing vendor class
 * does not throw out of these checks. getGrooveHeight does not use the vendor checks at all; it
 * depends only on SDK level, screen size and status bar height.
 */
package com.talletia.truemeet.android.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏工具类
 */
public class NotchScreenUtil {
    /**
     * Bit passed to FtFeature.isFeatureSupport by hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    public static final int VIVO_FILLET = 0x00000008; //是否有圆角

    /**
     * Returns 0 below Android P. Otherwise it takes half the height beyond a 1.77 height-to-width
     * ratio, caps it at 25dp, then raises it to at least the status bar height. Because the floor
     * comes after the cap, the status bar height wins when it exceeds 25dp.
     */
    public static int getGrooveHeight(Activity activity) {
        if (!isAndroidP(activity)) {
            return 0;
        }
        // Example: a 1080x2340 screen gives (2340 - 1911.6) / 2 = 214, which a 3.0 density caps at
        // 75px. A 1080x1920 screen gives 4, and the status bar floor then replaces it.
        int height = (int) ((DeviceUtil.getScreenHeight() - DeviceUtil.getScreenWidth() * 1.77f) / 2f);
        if (height > DensityUtil.dip2px(25)) {
            height = DensityUtil.dip2px(25);
        }
        if (height < ImmersionBar.getStatusBarHeight(activity)) {
            height = ImmersionBar.getStatusBarHeight(activity);
        }
        return height;
    }

    /**
     * 屏幕分辨率适配安卓p版本，也包括刘海屏
     */
    public static boolean isAndroidP(Activity activity) {
        // Only the SDK level decides the result; the activity argument does not affect it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Reads an integer system property by reflection, but only on Xiaomi. Other brands and every
     * reflection failure return 0, so a missing key, a failure and a real 0 all look the same to
     * callers.
     */
    public static int getInt(String key, Activity activity) {
        int ret = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                if (classLoader != null) {
                    Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                    Method method = SystemProperties.getMethod("getInt", String.class, int.class);
                    // getInt is static, so the receiver passed to invoke is ignored; 0 is the
                    // default handed to the property lookup, and the boxed result is unboxed by
                    // the cast.
                    ret = (int) method.invoke(SystemProperties, new String(key), new Integer(0));
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean isZte() {
        // Compared case-insensitively, unlike isXiaomi.
        if ("zte".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive match on the manufacturer string.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 判断小米、华为、OPPO、vivo的刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Short-circuits at the first true check. The Xiaomi term is always false on other brands,
        // because getInt returns 0 there.
        if (getInt("ro.miui.notch", activity) == 1
                || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity)) {
            return true;
        }
        return false;
    }

    /**
     * 查看vivo是否有无刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        // The inner catches log the known reflection failures; the outer Throwable catch also
        // swallows Errors, such as linkage errors, without logging, so the method always returns a
        // boolean.
        try {
            try {
                ClassLoader classLoader = context.getClassLoader();
                // A null class loader skips the query and falls through to false.
                if (classLoader != null) {
                    Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
                    Method method = FtFeature.getMethod("isFeatureSupport", int.class);
                    // The Boolean result is unboxed; a null return would throw inside the try and
                    // end up as false through the Exception branch.
                    return (boolean) method.invoke(FtFeature, VIVO_NOTCH);
                }
            } catch (ClassNotFoundException e) {
                LoggerNative.error("hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LoggerNative.error("hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                LoggerNative.error("hasNotchAtVivo Exception");
            }
            return false;
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static boolean hasNotchAtOPPO(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // No reflection is needed here, only a vendor feature name; context must not be null.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 查看华为是否有无刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        try {
            try {
                ClassLoader classLoader = context.getClassLoader();
                if (classLoader != null) {
                    Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                    // The no-argument static method is invoked with the Class as a receiver, which
                    // is ignored; failures are handled exactly as in hasNotchAtVivo.
                    return (boolean) method.invoke(HwNotchSizeUtil);
                }
            } catch (ClassNotFoundException e) {
                LoggerNative.error("hasNotchAtHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LoggerNative.error("hasNotchAtHuawei NoSuchMethodException");
            } catch (Exception e) {
                LoggerNative.error("hasNotchAtHuawei Exception");
            }
            return false;
        } catch (Throwable throwable) {
        }
        return false;
    }
}
