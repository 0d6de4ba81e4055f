/*
 * Shows at most one failure dialog at a time for MainActivity. showDialog closes any earlier
 * dialog, then builds a non-cancellable one whose message is the given reason or a default picked
 * by the exception type. The dialog is kept in mDialog so that hideAllDialog can close it.
 * Confirming closes it and, when UserAccountManager reports no login, opens the login screen and
 * finishes the activity.
 */
package com.talletia.truemeet.refact.activity.login;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.dialog.CommonTipsDialog;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * The dialogs MainActivity shows when it is opened for a failure: logout, failed login, failed
 * rejoin or no stream. Confirming checks the login state: without a login the user is taken to
 * the login screen, otherwise the dialog just closes.
 */
public class LoginStatusChecker {
    private static final String TAG = "LoginStatusChecker, ";

    private final MainActivity mActivity;
    /**
     * Only the most recent dialog; null when none is open.
     */
    private CommonTipsDialog mDialog;

    public LoginStatusChecker(MainActivity activity) {
        mActivity = activity;
    }

    public void hideAllDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even if the dialog had already closed, so no stale reference outlives it.
        mDialog = null;
    }

    public void showDialog(@MainActivity.ExceptionType int type, String reason) {
        LoggerNative.info(TAG + "showDialog type = " + type + ", reason = " + reason);
        hideAllDialog();
        // No dialog is built for an activity that is already finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        CommonTipsDialog dialog = new CommonTipsDialog(mActivity);
        dialog.title(R.string.dialog_tille);
        // A null or empty reason falls back to the default for the type.
        if (TextUtil.isNotEmpty(reason)) {
            dialog.message(reason);
        } else {
            dialog.message(getDefaultReason(type));
        }
        dialog.confirmOne(R.string.confirm, v -> {
            hideAllDialog();
            if (!UserAccountManager.getInstance().isLogin()) {
                LoggerNative.info(TAG + "not logged in, go to login");
                LoginActivity.startActivity(mActivity, false);
                mActivity.finish();
            }
        });
        // Without cancel, confirming is the only way out, so the login check always runs.
        dialog.setCancelable(false);
        mDialog = dialog;
        dialog.show();
    }

    private static int getDefaultReason(int type) {
        switch (type) {
            case MainActivity.TYPE_LOGOUT:
                return R.string.logouted_by_server;
            case MainActivity.TYPE_LOGIN_FAILED:
                return R.string.login_failed;
            case MainActivity.TYPE_RE_JOIN_CONFERENCE_FAILED:
                return R.string.re_connect_failed;
            default:
                // Any type not matched above gets this message.
                return R.string.connect_failed_with_server;
        }
    }
}
