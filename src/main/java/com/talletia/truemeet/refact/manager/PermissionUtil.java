/*
 * Permission helpers. checkPermission tests current grants through ContextCompat.
 * requestPermission asks through RxPermissions and maps the emitted result to the listener,
 * dropping it when the activity is finishing.
 */
package com.talletia.truemeet.refact.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talletia.truemeet.android.exlibrary.permissions.RxPermissions;

public class PermissionUtil {

    public static boolean checkPermission(Context context, String... permissions) {
        // Starts true, so an empty permission list returns true. The &= keeps checking each
        // remaining permission even after one fails.
        boolean checkResult = true;
        for (String permission : permissions) {
            checkResult &= ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
        }
        return checkResult;
    }

    @SuppressLint("CheckResult")
    public static void requestPermission(FragmentActivity activity, OnPermissionRequestResultListener listener, String... permissions) {
        // The subscription is not kept, so the request cannot be cancelled from here. Granted is
        // the single boolean the request emits.
        new RxPermissions(activity).request(permissions)
            .subscribe(
                granted -> {
                    // Once the activity is finishing, neither callback fires, so the listener
                    // hears nothing at all.
                    if (activity.isFinishing()) return;
                    if (granted) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                },

                throwable -> {
                    // Errors take the same finishing check before reaching onException.
                    if (activity.isFinishing()) return;
                    listener.onException(throwable);
                }
            );
    }

    public interface OnPermissionRequestResultListener {
        void onSuccess();

        void onFailed();

        void onException(Throwable throwable);

    }
}
