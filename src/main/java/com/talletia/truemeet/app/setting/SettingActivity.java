/*
 * Builds the settings screen: rows that open the password, server, meeting, about and feedback
 * screens, a logout entry, and a share panel with WeChat, SMS, link copy and QR code popup
 * options. onCreate reads the "from" extra and registers the WeChat API, then calls initView,
 * initListener and initPopWindow in that order, because initView reads the extra to hide account
 * rows, and the listeners and onClick use the views and popup those steps create. All row and
 * share clicks land in one onClick switch keyed by view id. Logout registers this activity with
 * UserAccountManager; the result callback closes MainActivity and this screen and opens login, and
 * onDestroy unregisters it and clears the NetworkChangeProcess logout flag.
 */
package com.talletia.truemeet.app.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.custom.Share;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.login.LoginActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.NetworkChangeProcess;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseUiActivity implements View.OnClickListener,
        UserAccountManager.OnLogoutResultListener {

    /**
     * Used by onCreate both to create the WeChat API object and to register the app with it.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "SettingActivity ";

    private RelativeLayout mAboutTruemeetLayout;

    private RelativeLayout mMeetingSettingLayout;

    private RelativeLayout mQuickfeedbackLayout;

    private RelativeLayout mShareTruemeetLayout;

    private RelativeLayout mServerSettingLayout;

    private LinearLayout mUrlLayout;

    private LinearLayout mQRCodeLayout;

    /**
     * Set in onCreate from the "from" extra before initView compares it with "LoginActivity" to
     * decide which rows to hide.
     */
    private String mBeforeActivity = "";

    private LinearLayout mCenterAllLayout;
    private RelativeLayout mShareContentLayout;

    private RelativeLayout mResetPasswordLayout;

    private Button mBtnShareUrl, mBtnShareQRCode, mBtnShareCancel, mBtnShareSMS;
    private Button mBtnShareWX;
    private LinearLayout mMailLayout;

    /**
     * The one share target used by the WeChat, clipboard and SMS options.
     */
    private String mShareUrl = "http://share.example/download/vt100_release/download/download.html";
    /**
     * Filled from a string resource at the end of onCreate and placed in front of the URL in the
     * SMS text.
     */
    private String mShareTip = "";
    /**
     * Created in onCreate; sendToWX calls it without a null check, so it must be set before any
     * share tap.
     */
    private IWXAPI mWXApi = null;


    private final Handler mUiHandlerMain = new SettingActivity.MyHandler(this);
    /**
     * Static and holding only a weak reference so that queued messages do not keep a finished
     * activity in memory.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SettingActivity> mActivity;

        public MyHandler(SettingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only this one message code is handled, by showing the copied toast; all other codes
            // are ignored.
            if (msg.what == 13424) {
                ToastUtil.show(R.string.share_copyed);
            }
        }
    };

    /**
     * Appends the current time in milliseconds to the type, for example "text" at 1700 ms gives
     * "text1700"; a null type gives just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Sends the given text to WeChat as a plain text message; a null or empty string sends
     * nothing.
     */
    private void sendToWX(String strUrl) {
        if (null == strUrl || strUrl.length() == 0) {
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = strUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = "Will be ignored";
        msg.description = strUrl;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Targets the chat session scene of the WeChat SDK.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    private View mViewMenu = null;
    private PopupWindow mPopupWindowMenu = null;
    private ImageView mImgQRCode = null;
    private TextView mLoginOutTxt = null;

    /**
     * Builds the QR code popup once; it is shown and closed only from code: by the QR button
     * toggle, the other share buttons, cancel, and onDestroy.
     */
    private void initPopWindow() {
        mViewMenu = getLayoutInflater().inflate(R.layout.layout_share_qr_code, null);

        mPopupWindowMenu = new PopupWindow(mViewMenu, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mPopupWindowMenu.setOutsideTouchable(false);

        // Kept for the popup's image view; nothing in this class sets its picture.
        mImgQRCode = (ImageView) mViewMenu.findViewById(R.id.main_activity_img_code_picture);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleLeftTextView(R.string.setting, null);
    }

    @Override
    protected void initData() {

    }

    /**
     * Must run after initView, since every field it uses is null until initView assigns it; the
     * logout text gets its own listener in initView.
     */
    private void initListener() {
        mResetPasswordLayout.setOnClickListener(this);
        mServerSettingLayout.setOnClickListener(this);
        mMeetingSettingLayout.setOnClickListener(this);
        mAboutTruemeetLayout.setOnClickListener(this);
        mQuickfeedbackLayout.setOnClickListener(this);
        mShareTruemeetLayout.setOnClickListener(this);

        mBtnShareWX.setOnClickListener(this);
        mBtnShareSMS.setOnClickListener(this);
        mBtnShareUrl.setOnClickListener(this);
        mBtnShareQRCode.setOnClickListener(this);
        mBtnShareCancel.setOnClickListener(this);
    }

    private View mTopLine;
    /**
     * Every settings row reuses one item layout, so each row's label and icon are found by the
     * same child ids inside that row.
     */
    private void initView() {

        mResetPasswordLayout = (RelativeLayout) findViewById(R.id.activity_setting_password_setting);
        TextView reset_pwd_text = (TextView) mResetPasswordLayout
                .findViewById(R.id.showing_item_txt);
        reset_pwd_text.setTextSize(16f);
        reset_pwd_text.setText(R.string.password_setting);
        ImageView mReSetPwdImage = (ImageView) mResetPasswordLayout
                .findViewById(R.id.setting_item_img);
        mReSetPwdImage.setImageResource(R.mipmap.common_icon_lock);

        mServerSettingLayout = (RelativeLayout) findViewById(R.id.activity_setting_server_setting);
        TextView server_setting_text = (TextView) mServerSettingLayout
                .findViewById(R.id.showing_item_txt);
        server_setting_text.setTextSize(16f);
        server_setting_text.setText(R.string.server_setting);
        ImageView mServerSettingImage = (ImageView) mServerSettingLayout
                .findViewById(R.id.setting_item_img);
        mServerSettingImage.setImageResource(R.mipmap.activity_setting_service);

        mMeetingSettingLayout = (RelativeLayout) findViewById(R.id.activity_setting_meeting_setting);
        TextView meeting_setting_test = (TextView) mMeetingSettingLayout
                .findViewById(R.id.showing_item_txt);
        meeting_setting_test.setTextSize(16f);
        meeting_setting_test.setText(R.string.meeting_setting);
        ImageView mMeetingSettingImage = (ImageView) mMeetingSettingLayout
                .findViewById(R.id.setting_item_img);
        mMeetingSettingImage.setImageResource(R.mipmap.activity_setting_meeting);


        mShareTruemeetLayout = (RelativeLayout) findViewById(R.id.activity_setting_share);
        TextView share_text = (TextView) mShareTruemeetLayout.findViewById(R.id.showing_item_txt);
        share_text.setTextSize(16f);
        share_text.setText(R.string.share_label);

        ImageView mShareTruemeetImage = (ImageView) mShareTruemeetLayout
                .findViewById(R.id.setting_item_img);
        mShareTruemeetImage.setImageResource(R.mipmap.share_ico_share);

        mAboutTruemeetLayout = (RelativeLayout) findViewById(R.id.activity_setting_about_truemeet);
        TextView about_text = (TextView) mAboutTruemeetLayout.findViewById(R.id.showing_item_txt);
        about_text.setTextSize(16f);
        about_text.setText(R.string.about_truemeet);
        ImageView mAboutTruemeetImage = (ImageView) mAboutTruemeetLayout
                .findViewById(R.id.setting_item_img);
        mAboutTruemeetImage.setImageResource(R.mipmap.activity_setting_about);
        TextView tvNewVersion = (TextView) mAboutTruemeetLayout.findViewById(R.id.tv_new_version);
        // The new-version badge on the about row follows a stored config flag that defaults to
        // false.
        boolean bIsNewVersion = ConfigXmlManager.getInstance(this).getValueByName("is_has_new_version", false);
        if (bIsNewVersion) {
            tvNewVersion.setVisibility(View.VISIBLE);
        } else {
            tvNewVersion.setVisibility(View.GONE);
        }

        mQuickfeedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_quick_feedback);
        TextView quick_feedback_text = (TextView) mQuickfeedbackLayout
                .findViewById(R.id.showing_item_txt);
        quick_feedback_text.setTextSize(16f);
        quick_feedback_text.setText(R.string.quick_feedback);

        ImageView mQuickfeedbackImage = (ImageView) mQuickfeedbackLayout
                .findViewById(R.id.setting_item_img);
        mQuickfeedbackImage.setImageResource(R.mipmap.activity_setting_review);

        TextView mSettingTopLine = (TextView) findViewById(R.id.activity_setting_line);
        TextView mSettingBottomLine = (TextView) findViewById(R.id.activity_setting_line2);


        mLoginOutTxt = (TextView) findViewById(R.id.activity_setting_logout);
        mLoginOutTxt.setTextSize(16f);
        mLoginOutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLogin();
            }
        });

        // Opened from the login screen: the logout text, meeting setting, password rows and top
        // line are hidden, while server, share, about and feedback stay.
        if (mBeforeActivity.equals("LoginActivity")) {
            mLoginOutTxt.setVisibility(View.GONE);
            mMeetingSettingLayout.setVisibility(View.GONE);
            mResetPasswordLayout.setVisibility(View.GONE);
            mSettingTopLine.setVisibility(View.GONE);
        } else {

            // The password row is made visible only when the stored sip_server_type is 1;
            // otherwise it keeps the visibility it has from the layout.
            if (1 == ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0)) {
                mResetPasswordLayout.setVisibility(View.VISIBLE);
            }
            mLoginOutTxt.setVisibility(View.VISIBLE);
            mMeetingSettingLayout.setVisibility(View.VISIBLE);
            mSettingTopLine.setVisibility((View.VISIBLE));
        }

        mTopLine = findViewById(R.id.activity_setting_title_bottom_line);

        mCenterAllLayout = (LinearLayout) findViewById(R.id.activity_setting_center_layout);
        mShareContentLayout = (RelativeLayout) findViewById(R.id.setting_acitivity_layout_share);
        mBtnShareWX = (Button) findViewById(R.id.setting_activity_bty_share_by_wx);
        mBtnShareSMS = (Button) findViewById(R.id.setting_activity_bty_share_by_sms);
        mBtnShareUrl = (Button) findViewById(R.id.setting_activity_bty_share_by_url);
        mBtnShareQRCode = (Button) findViewById(R.id.setting_activity_bty_share_by_qrcode);
        mBtnShareCancel = (Button) findViewById(R.id.share_cancal);
        mMailLayout = (LinearLayout) findViewById(R.id.setting_activity_layout_share_by_mail);
        mQRCodeLayout = (LinearLayout) findViewById(R.id.setting_activity_layout_share_by_qrcode);
        mUrlLayout = (LinearLayout) findViewById(R.id.setting_activity_layout_share_by_url);
        // Link and QR share options are forced visible whatever the layout says.
        mUrlLayout.setVisibility(View.VISIBLE);
        mQRCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes this screen when a conference number is stored or the join screen is set to appear on
     * its own; for example a non-empty conf_number ends the activity on every resume.
     */
    private void processThirdInfo() {
        String strConfNumber = ConfigXmlManager.getInstance(this).getValueByName("conf_number", "");
        boolean isAutoShowJoinConfUi = ConfigXmlManager.getInstance(this).
                getValueByName("auto_show_join_conf_ui", false);

        if (!StringUtil.isEmpty(strConfNumber) || isAutoShowJoinConfUi) {
            finish();
        }


    }

    @Override
    protected void initContentView() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on the clicked view's id; the first five cases open a screen with a slide
        // animation.
        switch (v.getId()) {
            case R.id.activity_setting_password_setting:
                intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                break;
            case R.id.activity_setting_server_setting:
                intent = new Intent(this, ServerSettingActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.activity_setting_meeting_setting:
                intent = new Intent(this, ConferenceSettingActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.activity_setting_about_truemeet:
                intent = new Intent(this, AboutTruemeetActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.activity_setting_quick_feedback:
                intent = new Intent(this, QuickFeedbackActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // Toggles the share panel. Opening it makes the listed rows, this one included,
            // unclickable through setBtnEnabel(false), so the cancel button is what enables them
            // again.
            case R.id.activity_setting_share:

                // Closes the QR popup first so that it does not stay over the panel.
                if (mPopupWindowMenu.isShowing()) {
                    mPopupWindowMenu.dismiss();
                }
                if (mShareContentLayout.getVisibility() == View.VISIBLE) {
                    mShareContentLayout.setVisibility(View.INVISIBLE);
                } else {
                    mShareContentLayout.setVisibility(View.VISIBLE);
                    setBtnEnabel(false);
                }

                break;
            case R.id.setting_activity_bty_share_by_wx:
                if (mPopupWindowMenu.isShowing()) {
                    mPopupWindowMenu.dismiss();
                }
                sendToWX(mShareUrl);
                break;
            case R.id.setting_activity_bty_share_by_url:

                if (mPopupWindowMenu.isShowing()) {
                    mPopupWindowMenu.dismiss();
                }
                // Copies the share URL to the system clipboard and shows the copied toast
                // directly.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mShareUrl);
                ToastUtil.show(R.string.share_copyed);
                break;
            case R.id.setting_activity_bty_share_by_sms:
                if (mPopupWindowMenu.isShowing()) {
                    mPopupWindowMenu.dismiss();
                }

                // The SMS body is the share tip followed at once by the URL.
                String sharUri = mShareTip + mShareUrl;
                Share.sendSMS(this, sharUri);
                break;
            // The QR button toggles the popup, centred on the screen.
            case R.id.setting_activity_bty_share_by_qrcode:
                if (mPopupWindowMenu.isShowing()) {
                    mPopupWindowMenu.dismiss();
                } else {
                    mPopupWindowMenu.showAtLocation(mViewMenu, Gravity.CENTER, 0, 0);
                }

                break;
            // Cancel acts only while the panel is visible: it hides the panel, closes any popup
            // and makes the rows clickable again.
            case R.id.share_cancal:
                if (mShareContentLayout.getVisibility() == View.VISIBLE) {
                    mShareContentLayout.setVisibility(View.INVISIBLE);
                    if (mPopupWindowMenu.isShowing()) {
                        mPopupWindowMenu.dismiss();
                    }
                    setBtnEnabel(true);
                }
                break;
        }
    }

    /**
     * Finishes with the reverse slide animation of the one used to open the sub-screens.
     */
    @Override
    public void onBackPressed() {
        finish();
        SettingActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        Log.d("SettingActivity ", "SettingActivity onCreate");
        LoggerNative.info("SettingActivity  onCreate");

        // Registered before any share tap can happen, since sendToWX uses mWXApi directly.
        mWXApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWXApi.registerApp(APP_ID);

        Intent issuedIntent = getIntent();
        mBeforeActivity = TextUtil.filterNull(issuedIntent.getStringExtra("from"));
        LoggerNative.info("SettingActivity  mBeforeActivity=" + mBeforeActivity);

        initView();
        initListener();
        // The popup must exist before the first click, because the share cases call
        // mPopupWindowMenu.isShowing without a null check.
        initPopWindow();
        mShareTip = getResources().getString(R.string.share_tip);
    }


    @Override
    protected void onDestroy() {
        // Closes a visible popup before the activity is destroyed so its window is not left
        // attached.
        if (mPopupWindowMenu != null && mPopupWindowMenu.isShowing()) {
            mPopupWindowMenu.dismiss();
        }
        super.onDestroy();

        LoggerNative.info("SettingActivity  onDestroy");

        // Undoes both steps of exitLogin: removes the logout listener and clears the
        // logout-from-setting flag.
        UserAccountManager.getInstance().removeLogoutResultListener(this);
        NetworkChangeProcess.getInstance().setLogoutFromSetting(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoggerNative.info("SettingActivity  onResume");
        // Checked on every resume, so the screen can close itself after returning from another
        // screen.
        processThirdInfo();
        LoggerNative.info("SettingActivity  onResume end");
    }

    /**
     * exit login
     */
    private void exitLogin() {

        // The flag and listener are set before logout() so the result callback reaches this
        // activity; the saved password is then cleared.
        NetworkChangeProcess.getInstance().setLogoutFromSetting(true);
        UserAccountManager.getInstance().addLogoutResultListener(this);
        UserAccountManager.getInstance().logout();
        UserAccountManager.getInstance().setPassword("");
    }

    /**
     * The result, error code and message are not read: on any outcome MainActivity is finished,
     * the login screen opens and this screen closes.
     */
    @Override
    public void onLogoutResult(boolean result, int errCode, String errMsg) {

        AppActivityManager.getInstance().finishActivity(MainActivity.class.getName());
        LoginActivity.startActivity(this, false);
        finish();
    }

    /**
     * Sets clickability of the navigation rows and the logout text together; the password row and
     * the share panel buttons are left unchanged.
     */
    public void setBtnEnabel(boolean bEnabel) {
        if (bEnabel) {
            mServerSettingLayout.setClickable(true);
            mMeetingSettingLayout.setClickable(true);
            mAboutTruemeetLayout.setClickable(true);
            mQuickfeedbackLayout.setClickable(true);
            mShareTruemeetLayout.setClickable(true);
            mLoginOutTxt.setClickable(true);
        } else {
            mServerSettingLayout.setClickable(false);
            mMeetingSettingLayout.setClickable(false);
            mAboutTruemeetLayout.setClickable(false);
            mQuickfeedbackLayout.setClickable(false);
            mShareTruemeetLayout.setClickable(false);
            mLoginOutTxt.setClickable(false);
        }
    }

}
