/*
 * Shows the signed-in user's profile and lets them edit a nickname that is saved when they leave
 * the screen. onCreate builds the rows and shows the account name. If the user is logged in, it
 * fills the profile from the cached user info, or from a network request when none is cached. It
 * then works out the nickname on an IO thread and posts it to the edit box on the main thread. The
 * title back button and the system back key both refuse to leave while the trimmed nickname is
 * empty; otherwise a changed nickname is saved on an IO thread. onDestroy disposes of both
 * background handles.
 */
package com.talletia.truemeet.app.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * 我的信息页面
 */
public class InformationActivity extends BaseUiActivity {
    /**
     * Prefix for the lifecycle lines written to the native logger.
     */
    private String TAG = InformationActivity.class.getSimpleName();

    /**
     * The activity is used both as the Context and as the starter.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, InformationActivity.class));
    }

    private RelativeLayout mTitleLayout;
    private LinearLayout InformationPhoneLayout;
    private LinearLayout InformationEnterpriseLayout;
    private LinearLayout InformationEmailLayout;
    private LinearLayout InformationDepartmentLayout;
    private LinearLayout InformationPositionLayout;
    private LinearLayout InformationChangePwdLayout;
    private TextView mDepartmentTxt;
    private TextView mEnterpriseTxt;
    private TextView mEmailTxt;
    private TextView mPositionTxt;
    private TextView mPhoneTxt;

    private TextView mNickName;
    private TextView mHeadPortraitText;
    private EditText mSetNickNameEdit;
    private TextView mTvFullName;

    /**
     * Fills the head-portrait text view from a name; shared by the cached and network paths.
     */
    private SubStringUtil subStringUtil = new SubStringUtil();
    /**
     * Written on an IO thread by setNickName and read on the main thread, so volatile makes the
     * latest value visible there; it stays null until that lookup finishes.
     */
    private volatile String nickName;//用户当前名称

    /**
     * Handle of the nickname lookup, kept so onDestroy can cancel it.
     */
    private Disposable nickNameDisposable;
    /**
     * Only set when the profile has to be fetched from the network; it stays null when cached info
     * is used.
     */
    private Disposable userInfoDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_information);

        initView();
        // The account line is shown whether or not the user is logged in; only the detailed rows
        // depend on login.
        mNickName.setText(getString(R.string.activity_account) + ": " + UserAccountManager.getCleanAccount());
        if (UserAccountManager.getInstance().isLogin()) {
            initUserInfo();
        }

        setNickName();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView(v -> {
            // Same rule as onBackPressed: an empty or whitespace-only nickname keeps the user on
            // the screen with a toast.
            if (TextUtil.isEmpty(mSetNickNameEdit.getText().toString().trim())) {
                ToastUtil.show(R.string.activity_register_input_nickname);
                return;
            } else {
                onBackSave();
                InformationActivity.this.finish();
            }

        });
        addTitleLeftTextView(R.string.information_title, null);
    }

    @Override
    protected void initContentView() {
        // The full-name view filled by setUserInfo and by the fallback branches of initUserInfo.
        mTvFullName = (TextView) findViewById(R.id.tvFullName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoggerNative.info(TAG + " onResume");
    }

    private void initView() {
        // Each row reuses one item layout: setting_item_txt gets the label, showing_item_txt is
        // made visible for the value, and setting_item_img is set INVISIBLE, so the icon keeps its
        // space but is not drawn.
        InformationPhoneLayout = (LinearLayout) findViewById(R.id.activity_my_information_phone);
        ((TextView) InformationPhoneLayout.findViewById(R.id.setting_item_txt)).setText(R.string.information_phone_number);
        mPhoneTxt = (TextView) InformationPhoneLayout.findViewById(R.id.showing_item_txt);
        mPhoneTxt.setVisibility(View.VISIBLE);
        ((ImageView) InformationPhoneLayout.findViewById(R.id.setting_item_img)).setVisibility(View.INVISIBLE);

        InformationEnterpriseLayout = (LinearLayout) findViewById(R.id.activity_my_information_enterprise);
        ((TextView) InformationEnterpriseLayout.findViewById(R.id.setting_item_txt)).setText(R.string.information_enterprise);
        mEnterpriseTxt = (TextView) InformationEnterpriseLayout.findViewById(R.id.showing_item_txt);
        mEnterpriseTxt.setVisibility(View.VISIBLE);
        ((ImageView) InformationEnterpriseLayout.findViewById(R.id.setting_item_img)).setVisibility(View.INVISIBLE);

        InformationEmailLayout = (LinearLayout) findViewById(R.id.activity_my_information_email);
        ((TextView) InformationEmailLayout.findViewById(R.id.setting_item_txt)).setText(R.string.information_email);
        mEmailTxt = (TextView) InformationEmailLayout.findViewById(R.id.showing_item_txt);
        mEmailTxt.setVisibility(View.VISIBLE);
        ((ImageView) InformationEmailLayout.findViewById(R.id.setting_item_img)).setVisibility(View.INVISIBLE);

        InformationDepartmentLayout = (LinearLayout) findViewById(R.id.activity_my_information_department);
        ((TextView) InformationDepartmentLayout.findViewById(R.id.setting_item_txt)).setText(R.string.information_department);
        mDepartmentTxt = (TextView) InformationDepartmentLayout.findViewById(R.id.showing_item_txt);
        mDepartmentTxt.setVisibility(View.VISIBLE);
        ((ImageView) InformationDepartmentLayout.findViewById(R.id.setting_item_img)).setVisibility(View.INVISIBLE);

        InformationPositionLayout = (LinearLayout) findViewById(R.id.activity_my_information_position);
        ((TextView) InformationPositionLayout.findViewById(R.id.setting_item_txt)).setText(R.string.information_position);
        mPositionTxt = (TextView) InformationPositionLayout.findViewById(R.id.showing_item_txt);
        mPositionTxt.setVisibility(View.VISIBLE);
        ((ImageView) InformationPositionLayout.findViewById(R.id.setting_item_img)).setVisibility(View.INVISIBLE);

        // The change-password row only gets a label; no value view is looked up for it.
        InformationChangePwdLayout = (LinearLayout) findViewById(R.id.activity_my_information_change_password);
        ((TextView) InformationChangePwdLayout.findViewById(R.id.setting_item_txt)).setText(R.string.information_change_password);

        mNickName = (TextView) findViewById(R.id.activity_my_information_nickname);
        mHeadPortraitText = findViewById(R.id.activity_my_information_head_portrait_txt);
        mSetNickNameEdit = findViewById(R.id.activity_my_information_set_nickname);
    }

    @Override
    public void onBackPressed() {
        if (TextUtil.isEmpty(mSetNickNameEdit.getText().toString().trim())) {
            ToastUtil.show(R.string.activity_register_input_nickname);
            return;
        } else {
            onBackSave();
            super.onBackPressed();
        }
    }

    /**
     * The trimmed text is compared with the nickname last loaded; if the lookup has not finished,
     * nickName is null, so any text counts as changed.
     */
    private void onBackSave() {
        //获取保存的名称
        if (!mSetNickNameEdit.getText().toString().trim().equals(nickName)) {
            // Saving happens only for a logged-in user, and off the main thread on the IO
            // scheduler.
            if (UserAccountManager.getInstance().isLogin()) {
                Schedulers.io().scheduleDirect(() -> UserInformation.saveNickName(mSetNickNameEdit.getText().toString().trim()));
            }
        }
        finish();
    }

    @SuppressLint("CheckResult")
    private void setNickName() {
        // Precedence: a stored nickname, then a non-empty full name from the cached user info,
        // then the clean account. For example, with no stored nickname and an empty full name, the
        // account name becomes the nickname.
        nickNameDisposable = Schedulers.io().scheduleDirect(() -> {
            if (UserInformation.isNickNameExist()) {
                nickName = UserInformation.getNickName();
            } else {
                UserInformation userInfo = UserAccountManager.getInstance().getUserInfo();
                if (userInfo != null && TextUtil.isNotEmpty(userInfo.getFullName())) {
                    nickName = userInfo.getFullName();
                } else {
                    nickName = UserAccountManager.getCleanAccount();
                }
            }

            // The result is moved back to the main thread because the EditText may only be touched
            // there.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                mSetNickNameEdit.setText(nickName);
                // Places the cursor after the last character so editing starts at the end.
                mSetNickNameEdit.setSelection(nickName.length());
            });
        });

    }

    private void initUserInfo() {
        UserInformation userInfo = UserAccountManager.getInstance().getUserInfo();

        // A cached profile avoids the request; only when none is cached is the network used.
        if (null != userInfo) { //如果本地存在则直接显示，不存在再去网络请求
            setUserInfo(userInfo);
        } else {
            // Results are observed on the main thread, and bindUntilEvent ends the subscription
            // when the activity reaches DESTROY.
            userInfoDisposable = UserInformation.getUserInfoObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                    .subscribe((NetWorkResponse<UserInformation> response) -> {
                        UserInformation information = response.getIncludeNull();
                        if (information != null) {
                            // A fetched profile is stored in UserAccountManager, so later calls
                            // take the cached branch.
                            UserAccountManager.getInstance().setUserInfo(information);
                            setUserInfo(information);
                        } else {
                            // A response with no body falls back to the clean account for both the
                            // full name and the head-portrait text.
                            mTvFullName.setText(UserAccountManager.getCleanAccount());
                            subStringUtil.setHeadPortraitText(UserAccountManager.getCleanAccount(), false, mHeadPortraitText);
                        }
                    }, e -> {
                        // On a failed request the user sees the same account-name fallback as for
                        // an empty response.
                        e.printStackTrace();
                        mTvFullName.setText(UserAccountManager.getCleanAccount());
                        subStringUtil.setHeadPortraitText(UserAccountManager.getCleanAccount(), false, mHeadPortraitText);
                    });
        }
    }

    private void setUserInfo(UserInformation userInfo) {
        // A null profile leaves every field as it was.
        if (null == userInfo) {
            return;
        }
        mEnterpriseTxt.setText(userInfo.getEnterprise());
        mEmailTxt.setText(userInfo.getEmail());
        mPositionTxt.setText(userInfo.getPosition());
        mDepartmentTxt.setText(userInfo.getDepartment());
        mPhoneTxt.setText(userInfo.getPhoneNumber());

        // An empty full name shows the clean account instead; the head-portrait text below still
        // receives the full name as it is.
        if (TextUtil.isNotEmpty(userInfo.getFullName())) {
            mTvFullName.setText(userInfo.getFullName());
        } else {
            mTvFullName.setText(UserAccountManager.getCleanAccount());
        }
        subStringUtil.setHeadPortraitText(userInfo.getFullName(), false, mHeadPortraitText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + " onDestroy");
        // Each handle is released only when set and not yet disposed; either may be null if its
        // work never started.
        if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
            userInfoDisposable.dispose();
        }

        if (nickNameDisposable != null && !nickNameDisposable.isDisposed()) {
            nickNameDisposable.dispose();
        }
    }
}
