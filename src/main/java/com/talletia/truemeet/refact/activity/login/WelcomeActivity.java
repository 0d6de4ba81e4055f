/*
 * Runs the app's launch screen: it shows the welcome images, then goes through a root warning, the
 * agreement-and-privacy popup and the storage permission request before moving on to the guide,
 * the main screen or the login screen. onCreate picks the first step. A rooted device gets the
 * root dialog first. Next comes the popup, but only on first entry. Then checkPermissions runs,
 * whose success path afterPermissionGranted starts the app, records version info and waits two
 * seconds before goToNext. The three dialog fields are shared by these steps, and mFromSetting
 * links the settings-page detour to onResume so the permission check runs again when the user
 * comes back.
 */
package com.talletia.truemeet.refact.activity.login;


import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.permissions.Permission;
import com.talletia.truemeet.android.exlibrary.permissions.RxPermissions;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.GuidanceActivity;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.setting.AgreementAndPravicyActivity;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.IsRootUtil;
import com.talletia.truemeet.refact.manager.PermissionUtil;
import com.talletia.truemeet.refact.test.JacocoHelper;
import com.talletia.truemeet.refact.view.DisplayUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.UserAgentNative;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseUiActivity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * True when the stored "is_first_use" flag is 1 (or absent); goToNext then sends the user to
     * the guidance screen instead of main or login.
     */
    private boolean isFirstIn;
    /**
     * 是否从系统设置界面返回
     */
    private boolean mFromSetting;
    /**
     * Permission-denied tips dialog built by showDialog; hideDialog and onResume only ever dismiss
     * it, they do not clear the reference.
     */
    private AlertDialog alertDialog;
    /**
     * Declared here but not read or assigned by any method in this class.
     */
    private ICenterLoginProcess mICenterLoginProcess;
    /**
     * True when the stored "is_first_entry" flag is 1 (or absent); it decides whether the
     * agreement popup is shown before the permission check.
     */
    private boolean mIsFirstEntry;
    private ImageView mIvLogo;
    private ImageView mIvBg;
    /**
     * Agreement-and-privacy popup; dismissDialog dismisses it and sets it back to null, so
     * isDialogShowing is false afterwards.
     */
    private CustomDialog mDialog;
    private CustomDialog mRootDialog;
    /**
     * Coverage output directory handed to JacocoHelper.init in onCreate.
     */
    private final String PROJECT_PATH = new File("").getAbsolutePath() + "app/build/outputs/code-coverage/";

    /**
     * 授权权限成功后的操作
     */
    private void afterPermissionGranted() {
        //  app的基本初始化
        AppInit.init(getApplicationContext());
        // Sets the native user agent before navigation, so later native calls carry the app
        // version.
        setVersionInfo();

        // The "is_first_install" flag defaults to true, so this block runs once per install: the
        // flag is stored false and any saved native crash exceptions are cleared.
        if (ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("is_first_install", true)) {
            ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("is_first_install", false);
            MeetingExceptionManager.getInstance().clearException(MeetingExceptionManager.TYPE_NATIVE_CRASH_EXCEPTION);
            LoggerNative.info(TAG + ", deleteDump()");
        }
        //延迟2秒后进行跳转登录/主界面
        mIvLogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToNext();
            }
        }, 2000L);

    }

    @SuppressLint("CheckResult")
    private void checkPermissions() {
        // Closes any earlier permission-denied dialog, so a retry does not stack a second copy.
        hideDialog();
        // Only write-storage access is checked; if it is already granted the request is skipped,
        // even though READ_PHONE_STATE is asked for in the other branch.
        if(!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // requestEach emits one Permission per requested name, but only the
            // WRITE_EXTERNAL_STORAGE result moves the flow on; the other two results are ignored.
            rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                (Permission permission) -> {
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (permission.granted) {
                            afterPermissionGranted();
                        } else {
                            showDialog();
                        }
                    }

                }, (Throwable t) -> {
                    // Error handling
                    ToastUtil.show(R.string.will_close_app);
                    // Finishes the activity two seconds after the toast, so the user can read the
                    // closing message.
                    AndroidSchedulers.mainThread().scheduleDirect(WelcomeActivity.this::finish, 2, TimeUnit.SECONDS);
                });
        } else {
            afterPermissionGranted();
        }
    }


    /**
     * Builds the popup text with both keywords coloured and clickable. The first occurrence of
     * each keyword string marks its span, so both keywords must appear inside the content string.
     */
    private SpannableString decoratePopText() {
        String stringContent = getResources().getString(R.string.agreement_and_pravicy_dialog_content);
        String keywordStart = getResources().getString(R.string.agreement_and_pravicy_dialog_content_key1);
        String keyWordEnd = getResources().getString(R.string.agreement_and_pravicy_dialog_content_key2);
        int indexStart = stringContent.indexOf(keywordStart);
        int indexEnd = stringContent.indexOf(keyWordEnd);
        SpannableString ss = new SpannableString(stringContent);
        // SPAN_EXCLUSIVE_INCLUSIVE lets the colour extend over text inserted right after a
        // keyword, though this string is not edited afterwards.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.conference_info_blue)), indexStart, indexStart + keywordStart.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.conference_info_blue)), indexEnd, indexEnd + keyWordEnd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first keyword opens the agreement page with false; the second keyword below
                // passes true.
                AgreementAndPravicyActivity.startActivity(WelcomeActivity.this, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Leaves the link without the default underline, so only the colour marks it.
                ds.setUnderlineText(false);
            }
        }, indexStart, indexStart + keywordStart.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementAndPravicyActivity.startActivity(WelcomeActivity.this, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexEnd, indexEnd + keyWordEnd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        return ss;
    }

    /**
     * Safe to call when no popup exists; it dismisses and clears mDialog only when it is showing.
     */
    private void dismissDialog() {
        if (isDialogShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

    }

    private void goToGuidanceActivity() {
        Intent intent = new Intent(this, GuidanceActivity.class);
        this.startActivity(intent);
        finish();
    }

    /**
     * 跳转界面：是否第一次打开app和是否是登录状态
     */
    private void goToNext() {
        // First launch takes priority over login state. Every branch finishes this activity, so
        // back navigation does not come back here.
        if (isFirstIn) {// 如果是第一次启动,首先显示引导界面
            goToGuidanceActivity();
        } else {
            // 非第一次启动,已登录则直接跳转首页
            if (UserAccountManager.getInstance().isLogin()) {
                MainActivity.startActivity(this);
                finish();
            } else { // 未登录，进入登录界面
                goToPreLoginActivity();
            }
        }
    }

    private void goToPreLoginActivity() {
        LoginActivity.startActivity(this, true);
        finish();
    }

    private void hideDialog() {
        if(null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

    }

    private boolean isDialogShowing() {
        return null != mDialog && mDialog.isShowing();
    }

    /**
     * 设置版本信息
     */
    private void setVersionInfo() {
        // Fallback used when the package lookup throws; it splits into a single token.
        String version = "unknow";
        try {
            //获取app版本号名称
            version = this.getApplication().getPackageManager().getPackageInfo(this.getApplication()
                .getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user agent keeps only the last space-separated token of the version name. For
        // example, "release 2.1.0" gives ["release","2.1.0"] and the agent
        // "VT100;Android_<model>_<release>;2.1.0".
        String[] versionNumber = version.split(" ");
        String userAgent = "VT100;" + "Android_" + Build.MODEL + "_" + Build.VERSION.RELEASE + ";" + versionNumber[versionNumber.length - 1];

        UserAgentNative.setUserAgent(userAgent);

        String phoneInfo =Build.MODEL + "_Android"+ Build.VERSION.RELEASE;
        LoggerNative.info(TAG+" "+ " phoneInfo="+phoneInfo + "  userAgent="+userAgent + "  versionNumber.lenght="+versionNumber.length);
    }

    /**
     * Package-private rather than private, so it can also be called from outside the class's own
     * flow.
     */
    final void showAgreementAndPrivacyPopup() {
        // Removes any earlier popup before a new one is assigned to mDialog.
        dismissDialog();
        mDialog = DialogManager.createCustomDialog(this, R.style.CustomAlertDialogStyle);
        mDialog.initContentView(R.layout.popup_agreement_and_pravicy);
        TextView tvContent = (TextView) mDialog.findViewById(R.id.tv_content);
        Button btnDisagree = (Button) mDialog.findViewById(R.id.bt_disagree);
        Button btAgree = (Button) mDialog.findViewById(R.id.bt_agree);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // Fixed width of 328 dp, with height following the content.
        layoutParams.width = DisplayUtil.dp2px(this, 328.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(layoutParams);
        btnDisagree.setOnClickListener(v -> {
            dismissDialog();
            // Disagreeing closes the launch screen without storing anything, so the popup comes
            // back on the next launch.
            finish();
        });
        btAgree.setOnClickListener(v -> {

            //显示运行时权限管理dialog
            checkPermissions();
            dismissDialog();
            // Storing 0 clears the first-entry state read in initData, so later launches go
            // straight to checkPermissions.
            ConfigXmlManager.getInstance(this).setValueByName("is_first_entry", 0);

        });
        // LinkMovementMethod is required for the ClickableSpans in decoratePopText to receive
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(decoratePopText());
        // The popup can't be cancelled or dismissed by an outside tap; only the two buttons close
        // it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }

    /**
     * Builds the permission-denied tips dialog. The storage phrase is added only while
     * write-storage is still not granted, so the text is rebuilt each time it is shown.
     */
    private void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_base_tips, null);
        TextView title = (TextView) view.findViewById(com.talletia.magicfilter.R.id.title);
        title.setText(R.string.dialog_tille);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        tvMessage.setText(
            new StringBuilder()
                .append(getResources().getString(R.string.dialog_open_permissions_tip_content1))
                .append(!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? " "+getResources().getString(R.string.dialog_phone_storage_permissions) : "")
                .append(" ")
                .append(getResources().getString(R.string.dialog_open_permissions_tip_content2))
                .toString()
        );
        tvMessage.setGravity(Gravity.LEFT);

        TextView positiveBtn = (TextView) view.findViewById(R.id.positiveButton);
        positiveBtn.setText(R.string.confirm);
        positiveBtn.setVisibility(View.VISIBLE);

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens this app's system details page, where permissions can be granted by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                // Tells onResume to check the permission again when the user comes back from
                // settings.
                mFromSetting = true;
            }
        });

        TextView negativeBtn = (TextView) view.findViewById(R.id.negativeButton);
        negativeBtn.setText(R.string.cancel);
        negativeBtn.setVisibility(View.VISIBLE);

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the launch screen, because the app does not continue without
                // storage access.
                finish();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 描述：弹出root提示框
     */
    private void showRootDialog(Activity activity) {

        // Dismisses a dialog that is still showing before the field is replaced, so the old one is
        // not left on screen.
        if (null != mRootDialog && mRootDialog.isShowing()) {
            mRootDialog.dismiss();
        }

        mRootDialog = DialogManager.createCustomDialog(activity, R.style.CustomAlertDialogStyle);
        mRootDialog.initContentView(R.layout.dialog_upload_log);

        TextView title = (TextView) mRootDialog.findViewById(com.talletia.magicfilter.R.id.title);
        title.setText(R.string.dialog_tille);

        TextView tvTips = (TextView) mRootDialog.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.root_tip_content);

        TextView mBtnCancel = (TextView) mRootDialog.findViewById(R.id.tv_cancel);
        TextView mBtnConfirm = (TextView) mRootDialog.findViewById(R.id.tv_ok);

        mBtnCancel.setText(R.string.cancel_requst);
        mBtnConfirm.setText(R.string.confirm_requst);

        // Width is four fifths of the shorter screen side minus 30 px. For example, on a 1080x1920
        // screen that is 1080*4/5-30 = 834.
        int screenLessSide = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
        if (null != mRootDialog.getWindow()) {
            mRootDialog.getWindow().setLayout(4 * screenLessSide / 5 - 30, WindowManager.LayoutParams.WRAP_CONTENT);//设置对话框的宽度和高度;
        }
        // Confirm continues the same path that onCreate takes for a device that is not rooted:
        // first the popup after a delay if this is the first entry, otherwise the permission
        // check.
        mBtnConfirm.setOnClickListener((v) -> {
            mRootDialog.dismiss();
            if (mIsFirstEntry) {
                mIvLogo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAgreementAndPrivacyPopup();
                    }
                }, 2000L);
            } else {
                checkPermissions();
            }

        });


        // Declining the root warning closes the app after a two-second toast, the same way a
        // permission request error does.
        mBtnCancel.setOnClickListener((v) -> {
            mRootDialog.dismiss();
            ToastUtil.show(R.string.will_close_app);
            AndroidSchedulers.mainThread().scheduleDirect(WelcomeActivity.this::finish, 2, TimeUnit.SECONDS);

        });

        mRootDialog.show();
    }

    /**
     * CLEAR_TASK together with NEW_TASK removes the existing task's activities and restarts the
     * flow at this screen, and overridePendingTransition(0,0) turns off the transition animation.
     */
    public static void startActivityFromCrash(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void initContentView() {

        mIvLogo = (ImageView) findViewById(R.id.welcome_activity_img_logo);
        mIvBg = (ImageView) findViewById(R.id.ivBg);

        // Glide loads both launch images into the views found above, so initContentView must run
        // before the logo view is used for postDelayed.
        Glide.with(this).load(R.mipmap.welcome_image).into(mIvBg);
        Glide.with(this).load(R.mipmap.activity_logo_two).into(mIvLogo);
    }

    @Override
    protected void initData() {
        // 是否首次启动,首次则进入引导界面
        isFirstIn = ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("is_first_use", 1) == 1;
        // 是否首次使用app,未使用则跳出《服务条款和隐私政策》弹窗
        mIsFirstEntry = ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("is_first_entry", 1) == 1;
    }

    @Override
    protected void initTitleView() {

    }

    /**
     * 忽略返回键
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the coverage helper with the directory in PROJECT_PATH before anything else runs.
        JacocoHelper.init(PROJECT_PATH, true);
        // When this screen is not the task root and was started from the launcher icon, the app
        // task already exists. Finishing here brings that task forward instead of starting the
        // launch flow a second time.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                //  意味着从桌面图标点进来
                finish();
                // Returning early skips the layout, the status reset and every dialog.
                return;
            }
        }

        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // 重置异常标志
        AppActivityManager.setNoException(true);
        // Puts the app status back to normal, as the launch sequence is starting over.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);

        // 已root则弹出超级用户操作提示
        if (IsRootUtil.isRooted()) {
            showRootDialog(this);
        } else if (mIsFirstEntry) {
            // The two-second delay lets the welcome images show before the agreement popup covers
            // them.
            mIvLogo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAgreementAndPrivacyPopup();
                }
            }, 2000L);
        } else {
            //显示运行时权限管理dialog
            checkPermissions();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (!UserAccountManager.getInstance().isLogin() && AppActivityManager.getInstance().isActivityExist(MainActivity.class.getName())) {
            // nothing to do
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        /*
         * 仅在从系统设置界面返回时重新检查权限
         */
        if(!mFromSetting){
            return;
        }
        // Cleared first, so an ordinary resume later does not check the permission again.
        mFromSetting = false;

        // A new dialog is shown only if one existed before, and building it again refreshes the
        // permission wording. If access was granted in settings, the launch carries on.
        if(!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (null != alertDialog) {
                hideDialog();
                showDialog();
            }
        } else {
            hideDialog();
            afterPermissionGranted();
        }
    }

}
