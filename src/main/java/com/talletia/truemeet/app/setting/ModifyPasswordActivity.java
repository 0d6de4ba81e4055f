/*
 * Form for changing the signed-in user's password. EditTextCheckUtil watches the old, new and
 * confirm fields and reports whether all of them hold text, which switches the confirm button's
 * background. On click, checkPassword rejects a mismatched confirmation, a new password equal to
 * the old one, or a weak one. Otherwise, if the network is available, a loading dialog is shown
 * and the native ModifyUserPassword call runs on a new thread after one second. Its integer result
 * is posted to resultHandler on the main thread, which hides the dialog and shows a message; a
 * result of 0 also stores the new password in UserAccountManager.
 */
package com.talletia.truemeet.app.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseUiActivity {
    private LinearLayout mOldPasswordLayout;
    private LinearLayout mNewPasswordLayout;
    private LinearLayout mConfirmLayout;
    private TextView mConfirmButton;

    private SettingEditTextWidget mOldPasswordWidget;
    private SettingEditTextWidget mNewPasswordWidget;
    private SettingEditTextWidget mConfirmWidget;
    private ProgressDialog mDialogLoading;
    /**
     * Owns the text watching over the three password fields.
     */
    private EditTextCheckUtil mEditCheckUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleLeftTextView(R.string.password_setting, null);
    }

    @Override
    protected void initContentView() {
        mConfirmButton = (TextView) findViewById(R.id.setting_confirm_reset_password);
        mOldPasswordLayout = (LinearLayout) findViewById(R.id.activity_modification_password_old_password);
        mNewPasswordLayout = (LinearLayout) findViewById(R.id.activity_modification_password_new_password);
        mConfirmLayout = (LinearLayout) findViewById(R.id.activity_confirm_password_new_password);

        // Each widget wraps one row: its container plus the ids of the edit box and of its delete
        // and show-password buttons.
        mOldPasswordWidget = new SettingEditTextWidget(mOldPasswordLayout, R.id.activity_login_old_password_editText,
                R.id.old_password_del_btn, R.id.old_password_see_btn);
        mNewPasswordWidget = new SettingEditTextWidget(mNewPasswordLayout, R.id.activity_login_new_password_editText,
                R.id.new_password_del_btn, R.id.new_password_see_btn);
        mConfirmWidget = new SettingEditTextWidget(mConfirmLayout, R.id.activity_login_confirm_new_password_editText,
                R.id.confirm_new_password_del_btn, R.id.confirm_new_password_see_btn);
        initListener();
    }

    private void initListener() {
        //设置edittext的文字监听器
        mEditCheckUtil = new EditTextCheckUtil(mConfirmButton);
        // All three fields are registered, so the button is only reported as ready when every
        // field has a value.
        mEditCheckUtil.addAllEditText(mOldPasswordWidget.mEditText, mNewPasswordWidget.mEditText, mConfirmWidget.mEditText);
        mEditCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isAllGotValue) {
                // A true isAllGotValue gives the normal blue background and false the untouch one;
                // EditTextCheckUtil decides which is reported.
                if (isAllGotValue) {
                    mConfirmButton.setBackgroundResource(R.drawable.common_button_blue_normal);
                } else {
                    mConfirmButton.setBackgroundResource(R.drawable.common_button_blue_untouch);
                }
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = UserAccountManager.getInstance().getUserAccount();
                String oldPassword = mOldPasswordWidget.toString();
                String newPassword = mNewPasswordWidget.toString();
                String confirmPassword = mConfirmWidget.toString();

                // Validation stops at the first failed rule, and its toast is the only feedback.
                if (!checkPassword(oldPassword, newPassword, confirmPassword)) {
                    return;
                }

                modifyPassword(userName, oldPassword, newPassword);
            }
        });
    }

    private boolean checkPassword(String oldPassword, String newPassword, String confirmPassword) {
        // Order matters: a mismatch is reported before the same-as-old rule. With old "Abc12345",
        // new "Abc12345" and confirm "Abc12346", the user sees the mismatch toast, not the
        // same-password one.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.show(R.string.activity_reset_password_atypism);
            return false;
        }

        if (oldPassword.equals(newPassword)) {
            ToastUtil.show(R.string.password_can_not_be_same);
            return false;
        } else if (checkSecurity(newPassword)) {
            return true;
        }
        ToastUtil.show(R.string.password_not_strong);
        return false;
    }

    /**
     * 判断新密码是否符合要求
     * 数字，大小写字母组合
     * 8~16位
     */
    private boolean checkSecurity(String password) {
        // matches() tests the whole string. The three lookaheads reject text made only of digits
        // and capitals, only of digits and lowercase, or only of letters, and the class then
        // allows 8 to 16 ASCII letters or digits. "Abcdefg1" passes, while "abcdefg1", "ABCDEFG1"
        // and "Abcdefgh" fail, as does any string with a symbol.
        return password.matches("(?![0-9A-Z]+$)(?![0-9a-z]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");
    }

    private void modifyPassword(String userName, String oldPassword, String newPassword) {
        // Without a network the request is not attempted, and no loading dialog appears.
        if (!NetWorkWatcher.getInstance().networkEnable()) {
            ToastUtil.show(R.string.frag_main_netdisconnect_joinMeeting);
            return;
        }

        showLoading();
        // The native call blocks, so it runs on a fresh thread after a 1000 ms delay; its return
        // code becomes the message's what value.
        Schedulers.newThread().scheduleDirect(() -> {
            int result = AuthAgentNative.ModifyUserPassword(userName, oldPassword, newPassword);
            resultHandler.sendEmptyMessage(result);
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Bound to the main looper, so the dialog and UI work in handleMessage run on the UI thread
     * whatever thread sends the result.
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is hidden for every code, including the ones that show no
            // message.
            hideLoading();
            switch (msg.what) {
                case 0:
                    // The new password is read from the widget again when the result arrives, not
                    // taken from the value that was sent.
                    UserAccountManager.getInstance().setPassword(mNewPasswordWidget.toString());
                    showAlterDialog(getResources().getString(R.string.activity_reset_password_success));
                    break;
                case 18001806:// wrong old password
                    showAlterDialog(getResources().getString(R.string.activity_old_password_error));
                    break;
                case 18001801:// wrong password
                    showAlterDialog(getResources().getString(R.string.passwork_error));
                    break;
                case -1:
                    showAlterDialog(getString(R.string.modify_password_failed));
                    break;
                // Any other code only closes the loading dialog, without a message.
                default:
                    break;
            }
        }
    };

    private void showAlterDialog(String msg) {
        // A result that arrives after the screen is destroyed shows nothing: its window is gone.
        if (isDestroyed()) {
            return;
        }
        ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(ModifyPasswordActivity.this);
        resetPasswordDialog.setMessage(msg);
        // The only button just closes the dialog; the user stays on the form.
        resetPasswordDialog.setYesOnclickListener(new ResetPasswordDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                resetPasswordDialog.dismiss();
            }
        });
        resetPasswordDialog.show();
    }

    public void hideLoading() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    /**
     * One dialog is created and reused; it cannot be cancelled by touch or back, so it stays up
     * until a result reaches resultHandler or the screen is destroyed.
     */
    public void showLoading() {
        if (mDialogLoading == null) {
            mDialogLoading = new ProgressDialog(this);
            mDialogLoading.setCanceledOnTouchOutside(false);
            mDialogLoading.setMessage(getString(R.string.produce_processing));
            mDialogLoading.setCancelable(false);
        }
        mDialogLoading.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing when the screen goes away.
        hideLoading();
    }
}
