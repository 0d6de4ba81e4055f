/*
 * Login form that fills the account and password from UserAccountManager. The constructor
 * registers for login results and, with autoLogin, logs in at once. login checks the account and
 * the network, stores the account and password, shows the loading and starts the login.
 * onLoginResult hides the loading on success or plain failure, or asks the user first when reason
 * 3 comes back. onDestroy unregisters the listener.
 */
package com.talletia.truemeet.refact.activity.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.KeyBoardUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.dialog.CommonTipsDialog;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * Account and password login. The stored account and password fill the form; with autoLogin and
 * both present, the login starts at once. A successful login opens MainActivity and closes the
 * login screen.
 */
public class LoginWidget extends ExLayoutWidget implements View.OnClickListener,
        UserAccountManager.OnLoginResultListener {
    private static final String TAG = "LoginWidget, ";

    // Set in onCreateView, which runs from the super constructor: no initializers here.
    private EditText mEtAccount;
    private EditText mEtPassword;
    /**
     * Shown in login and hidden in every result branch, except reason 3, where the dialog's cancel
     * button hides it.
     */
    private ILoginProgress mLoginProgress;

    public LoginWidget(Activity activity, ILoginProgress loginProgress, boolean autoLogin) {
        super(activity, loginProgress, autoLogin);
        // Registered after super so that onCreateView's fields exist; onDestroy must remove it
        // again.
        UserAccountManager.getInstance().addLoginResultListener(this);
        // Only auto login requires a password; a click logs in with whatever the password field
        // holds, empty included.
        if (autoLogin && TextUtil.isNotEmpty(mEtAccount.getText()) && TextUtil.isNotEmpty(mEtPassword.getText())) {
            login();
        }
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // The first extra argument must be an ILoginProgress or this cast throws
        // ClassCastException.
        mLoginProgress = (ILoginProgress) args[0];
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_login_widget, null);
        mEtAccount = contentView.findViewById(R.id.etAccount);
        mEtPassword = contentView.findViewById(R.id.etPassword);
        mEtAccount.setText(UserAccountManager.getCleanAccount());
        mEtPassword.setText(UserAccountManager.getInstance().getWord());
        contentView.findViewById(R.id.tvLogin).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before login runs.
        KeyBoardUtil.hideKeyboard(getActivity(), v.getWindowToken());
        login();
    }

    private void login() {
        // The account is trimmed; the password at the later step is passed untrimmed.
        String account = mEtAccount.getText().toString().trim();
        if (TextUtil.isEmpty(account)) {
            ToastUtil.show(R.string.user_no_available);
            return;
        }
        // Both checks come before anything is stored, so a rejected attempt leaves the saved
        // account unchanged.
        if (!NetWorkWatcher.getInstance().networkEnable()) {
            ToastUtil.show(R.string.network_error);
            return;
        }
        LoggerNative.info(TAG + "login account = " + account);
        // The account is saved before the login, so it is kept even if the login fails.
        ConfigXmlManager.getInstance(getActivity()).setValueByName("truemeet_acount", account);
        UserAccountManager.getInstance().setPassword(mEtPassword.getText().toString());
        // The loading is shown just before the call so that each result branch can hide it.
        mLoginProgress.showLoading();
        UserAccountManager.getInstance().login();
    }

    @Override
    public void onLoginResult(boolean success, int reason, String failedCause) {
        LoggerNative.info(TAG + "onLoginResult success = " + success + ", reason = " + reason);
        // Results that arrive once the activity is finishing are ignored, including any after a
        // successful login's finish.
        if (getActivity().isFinishing()) {
            return;
        }
        if (success) {
            mLoginProgress.hideLoading();
            MainActivity.startActivity(getActivity());
            // Finishing after the start keeps back navigation from returning to the login screen.
            getActivity().finish();
        } else if (reason == 3) {
            // Logged in elsewhere: going on takes the account over, the loading stays meanwhile.
            CommonTipsDialog dialog = new CommonTipsDialog(getActivity());
            dialog.title(R.string.dialog_tille).message(failedCause)
                    .confirmOne(R.string.confirm, v -> {
                        dialog.dismiss();
                        AuthAgentNative.goOnLogin();
                    })
                    .cancel(R.string.cancel, v -> {
                        dialog.dismiss();
                        mLoginProgress.hideLoading();
                    });
            // Non-cancellable so that one of the two buttons decides, and cancel is where the
            // loading gets hidden.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            mLoginProgress.hideLoading();
            ToastUtil.show(failedCause);
        }
    }

    @Override
    public void onDestroy() {
        // After removal, later login results no longer reach this destroyed widget.
        UserAccountManager.getInstance().removeLoginResultListener(this);
        super.onDestroy();
    }
}
