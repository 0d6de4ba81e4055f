/*
 * Shows the About screen: a title bar that closes the screen, a fixed version label, and rows for
 * version functions, version update and version features, plus agreement and privacy links. Clicks
 * come through the single onClick, which dispatches on view id. An update check either starts
 * AppUpdateHandler, or, when the network is down, sends message 1 to MsgHandler, which dismisses
 * the UpdateManager dialog and re-enables the update row on the main thread. onCreate must call
 * initView before initListener and initObject, because those steps use the views and set mHandler,
 * which later clicks rely on.
 */
package com.talletia.truemeet.app.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.framework.net.http.UpdateManager;
import com.talletia.truemeet.refact.activity.setting.AgreementAndPravicyActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.update.AppUpdateHandler;

import java.lang.ref.WeakReference;

public class AboutTruemeetActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "AboutTruemeetActivity " ;
    private LinearLayout mAboutVersionFunctionLayout;
    private LinearLayout mAboutVersionUpdateLayout;
    private LinearLayout mAboutVersionFeatureLayout;

    /**
     * Holds the features dialog currently shown, so a repeat tap can dismiss it before a new one
     * is built.
     */
    private CustomDialog mfeatureVersionDialog ;

    private RelativeLayout mTitleLayout ;
    private RelativeLayout mDescriptionLayout ;
    private LinearLayout mBottomAllLayout ;

    private ImageView mImgLogo ;
    private ImageView mImgQrCode ;
    private Bitmap mBitmapLogo = null ;

    /**
     * Created in initObject. updateVersion dereferences it, so it must be set before any click is
     * handled.
     */
    private MsgHandler mHandler = null ;

    /**
     * A static nested class holds no hidden reference to the activity. The activity is reached
     * only through the weak reference, so a queued message does not keep a finished screen alive.
     */
    private static class MsgHandler extends Handler {
        /**
         * Static, so this one reference is shared by every MsgHandler, and each constructor call
         * replaces it.
         */
        private static WeakReference<AboutTruemeetActivity> mActivity;

        public MsgHandler(AboutTruemeetActivity activity){
            // The no-argument Handler constructor binds to the calling thread's looper. Built from
            // onCreate, it handles messages on the main thread, where touching views is allowed.
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutTruemeetActivity activity = mActivity.get();
            // The activity may already have been collected when a delayed message arrives. In that
            // case the message is dropped.
            if(null == activity) {
                return;
            }
            switch (msg.what) {
                case CommonConstant.MSG_VERSION_COMP_RESULT:
                    Log.i("SettingActivity", "receive the message of update");
                    int heapSize = msg.arg1;
                    activity.SetUpdateButton(true);
                    break;
                // Sent by updateVersion when there is no network. It closes any update dialog and
                // makes the update row clickable again.
                case 1:
                    UpdateManager.getUpdateManager().dismissDailog();
                    activity.SetUpdateButton(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because initView looks up views in this layout.
        setContentView(R.layout.activity_about_truemeet);
        initView();
        initObject();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initObject() {
        mHandler = new MsgHandler(this);
    }

    private void initListener() {
        mAboutVersionFunctionLayout.setOnClickListener(this);
        mAboutVersionUpdateLayout.setOnClickListener(this);
        mAboutVersionFeatureLayout.setOnClickListener(this);
    }

    private void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.activity_about_truemeet_title_layout);
        // Looked up inside the title layout, not the whole window, so it finds this bar's
        // return_text and back image.
        TextView tvTitle = (TextView) mTitleLayout.findViewById(R.id.return_text);
        tvTitle.setText(R.string.about_truemeet);
        // Both the title text and the back arrow close the screen with the same slide animation
        // that onBackPressed uses.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        ImageView imgBack = (ImageView)mTitleLayout.findViewById(R.id.image_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        TextView tvVersion = (TextView) findViewById(R.id.activity_about_version_txt);
        // The version label is this fixed literal, not a value read from the installed package.
        tvVersion.setText("V2.8.1.001_2021070202");

        mAboutVersionFunctionLayout = (LinearLayout) findViewById(R.id.activity_about_truemeet_version_function);
        // Each of the three rows has a child with the same setting_item_txt id. Searching within
        // each row's layout is what lets each label get its own text.
        TextView tvFunction  = (TextView)mAboutVersionFunctionLayout.findViewById(R.id.setting_item_txt);
        tvFunction.setText(R.string.truemeet_version_function);

        mAboutVersionUpdateLayout = (LinearLayout) findViewById(R.id.activity_about_truemeet_version_update);
        TextView tvUpdate = (TextView) mAboutVersionUpdateLayout.findViewById(R.id.setting_item_txt);
        tvUpdate.setText(R.string.truemeet_version_update);

        mAboutVersionFeatureLayout = (LinearLayout) findViewById(R.id.activity_about_truemeet_version_feature);
        TextView tvFeature = (TextView) mAboutVersionFeatureLayout.findViewById(R.id.setting_item_txt);
        tvFeature.setText(R.string.truemeet_version_feature);

        mDescriptionLayout = (RelativeLayout) findViewById(R.id.activity_about_version_description_layout);
        mBottomAllLayout = (LinearLayout) findViewById(R.id.activity_about_bottom_layout);

        mImgLogo = (ImageView) findViewById(R.id.logo_image);
        mImgQrCode = (ImageView) findViewById(R.id.activity_about_img_qrcode);
        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        TextView tvPravicy = (TextView) findViewById(R.id.tv_pravicy);
        // These links share the activity's onClick. It tells them apart by id and opens the same
        // page with a different flag.
        tvAgreement.setOnClickListener(this);
        tvPravicy.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling a bitmap twice. Nulling the field drops the last
        // reference held here.
        if(mBitmapLogo != null && !mBitmapLogo.isRecycled() ) {
            mBitmapLogo.recycle();
            mBitmapLogo = null ;
        }
        // Only asks the runtime to collect garbage; the collector may ignore the request.
        System.gc();
    }


    @Override
    public void onClick(View v) {
        // Stays false for the agreement link. The privacy case sets it to true before falling into
        // the shared launch call.
        boolean isPrivacy = false;
        switch (v.getId()) {
            case R.id.activity_about_truemeet_version_function:
                // Tapping the functions row does nothing.
                break;
            case R.id.activity_about_truemeet_version_update:
                updateVersion();
                break;
            case R.id.tv_pravicy:
                isPrivacy = true;
                // falls through to open the privacy page
            case R.id.tv_agreement:
                AgreementAndPravicyActivity.startActivity(this,isPrivacy);
                break;
            case R.id.activity_about_truemeet_version_feature:
                // There is no break here, but control falls into default, which only breaks.
                featureVersion();
            default:
                break;
        }
    }

    private void updateVersion() {
        // When the network is down, the check is skipped. Message 1 is sent so that any open
        // update dialog is closed and the row stays enabled.
        if(!NetWorkWatcher.getInstance().networkEnable()) {
            ToastUtil.show(R.string.frag_main_netdisconnect_joinMeeting);
            mHandler.sendEmptyMessage(1);
            return;
        }
        new AppUpdateHandler(this).checkAppUpdate(true);
    }

    private void featureVersion() {
        // Closing a dialog that is still showing keeps two feature dialogs from stacking when the
        // row is tapped again.
        if(mfeatureVersionDialog != null && mfeatureVersionDialog.isShowing()) {
            mfeatureVersionDialog.dismiss();
        }
        // Built on whatever activity AppActivityManager reports as top, not necessarily this one.
        mfeatureVersionDialog = DialogManager.createCustomDialog(AppActivityManager.getInstance().getTopActivity(), R.style.CustomAlertDialogStyle);
        mfeatureVersionDialog.initContentView(R.layout.dialog_version_feature);
        TextView btnOK = (TextView)mfeatureVersionDialog.findViewById(R.id.tv_feature_ok);

        // Uses the shorter screen side so the dialog fits in either orientation. For a 1080×1920
        // screen, 1080 × 4 / 5 = 864 px. Multiplying before dividing keeps the integer result
        // exact here.
        int width = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight() ;
        if(mfeatureVersionDialog.getWindow() != null) {
            mfeatureVersionDialog.getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvDescription = (TextView)mfeatureVersionDialog.findViewById(R.id.tv_feature_version);
        tvDescription.setText(getString(R.string.activity_update_version_feature_truemeet));

        // The lambda reads the field when it is clicked, so it dismisses whichever dialog the
        // field holds at that moment.
        btnOK.setOnClickListener(v -> mfeatureVersionDialog.dismiss());
        mfeatureVersionDialog.show();
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when the value is
     * unboxed.
     */
    public void SetUpdateButton(Boolean enable) {
        mAboutVersionUpdateLayout.setEnabled(enable ? true:false);
    }
}
