/*
 * Shows either the account login widget or the tourist join widget, chosen by the isLogin intent
 * extra, in one screen with a title bar and a settings button. initData reads the extras and must
 * run before initTitleView and initContentView, which both depend on mIsLogin. The activity also
 * serves as an ILoginProgress, showing a non-cancelable progress dialog, and passes its
 * destruction on to the hosted widget.
 */
package com.talletia.truemeet.refact.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.setting.ServerSettingActivity;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.TouristJoinWidget;

/**
 * Login activity or initialize activity
 */

public class LoginActivity extends BaseUiActivity implements ILoginProgress {

    /**
     * Both flags default to true when the intent lacks the extra. startActivity sets only
     * autoLogin, so a screen started through it always hosts the login widget.
     */
    private boolean mIsLogin;
    private boolean mAutoLogin;
    private ExLayoutWidget mPageWidget;
    private static final String EXTRA_IS_LOGIN = "isLogin";
    private static final String EXTRA_AUTO_LOGIN = "autoLogin";
    private ProgressDialog mDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Clears any stored user info each time this screen is created.
        UserAccountManager.getInstance().setUserInfo(null);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.mipmap.common_back, view -> finish());
        addTitleRightImageView(R.mipmap.activity_main_setting, view -> goToSetting());
        // The title text follows mIsLogin: login on one side, join meeting on the other.
        TextView titleView = addTitleLeftTextView(mIsLogin ? R.string.activity_login_login_str :
                R.string.activity_initialize_join_meeting_txt, null);
        titleView.setTextColor(Color.WHITE);
    }

    @Override
    protected void initData() {
        mIsLogin = getIntent().getBooleanExtra(EXTRA_IS_LOGIN, true);
        mAutoLogin = getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, true);
    }

    @Override
    protected void initContentView() {
        getExDecorView().setBackgroundResource(R.drawable.bg_main);
        getTitleView().setBackground(null);
        // The widget type depends on mIsLogin, so initData must already have read the extras.
        mPageWidget = mIsLogin ? new LoginWidget(this, this, mAutoLogin) : new TouristJoinWidget(this);
        FrameLayout flPageContent = findViewById(R.id.flPageContent);
        flPageContent.addView(mPageWidget.getContentView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showLoading() {
        // Created once and reused. Showing is skipped while the activity is finishing.
        if (mDialogLoading == null) {
            mDialogLoading = new ProgressDialog(this);
            mDialogLoading.setCanceledOnTouchOutside(false);
            mDialogLoading.setMessage(getString(R.string.logining));
            mDialogLoading.setCancelable(false);
        }
        if (!isFinishing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away. The widget is destroyed after the base
        // onDestroy.
        hideLoading();
        super.onDestroy();
        mPageWidget.onDestroy();
    }

    private void goToSetting() {
        Intent intent;
        // The login screen opens the full settings and tags where it came from; the tourist screen
        // opens server settings only.
        if (mIsLogin) {
            intent = new Intent(this, SettingActivity.class);
            intent.putExtra("from", "LoginActivity");
        } else {
            intent = new Intent(this, ServerSettingActivity.class);
        }
        startActivity(intent);
    }

    /**
     * start login activity
     *
     * @param ctx       activity
     * @param autoLogin if auto login or not
     */
    public static void startActivity(Activity ctx, boolean autoLogin) {
        // Only the autoLogin extra is set, so isLogin takes its default of true.
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra(EXTRA_AUTO_LOGIN, autoLogin);
        ctx.startActivity(intent);
    }
}
