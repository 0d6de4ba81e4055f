/*
 * Shows the general settings screen, with links to the about and quick-feedback screens and
 * switches for camera, mic, mic floating, stream mode, AINR and hard codec. initContentView binds
 * the views and sets each switch from ConferenceManager or ConfigXmlManager. Only after that does
 * it attach this activity as listener, so loading the initial values fires no writes.
 * onCheckedChanged applies each toggle immediately, using the same config keys and
 * ConferenceManager setters as ConferenceSettingActivity. Clicks on the two link rows start their
 * activities with a slide transition.
 */
package com.talletia.truemeet.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;

/**
 * icenter 设置
 */
public class ICenterSettingActivity extends BaseUiActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    private RelativeLayout mAboutTruemeetLayout;
    private RelativeLayout mQuickfeedbackLayout;
    private RelativeLayout svcRelativeLayout;
    private Switch mOpenCameraOrNot;
    private Switch mOpenMicOrNot;

    private Switch mConfStreamModeCB = null; /** 单码流、多码流入会 */
    private Switch switchSetEnableAINR;

    private RelativeLayout mHardModeLayout;
    private Switch mHardModeCB = null; /**硬编码*/
    private Switch mOpenMicFloatingOrNot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icenter_setting);
    }

    /**
     * Uses findViewById throughout, so activity_icenter_setting must already have been inflated by
     * the setContentView call in onCreate.
     */
    @Override
    protected void initContentView() {
        mAboutTruemeetLayout = (RelativeLayout) findViewById(R.id.activity_setting_about_truemeet);
        svcRelativeLayout = (RelativeLayout) findViewById(R.id.svcRelativeLayout);

        // The about row's label comes from the included item layout, so it is looked up inside
        // that row rather than on the whole activity.
        TextView mContentLeftText = (TextView) mAboutTruemeetLayout.findViewById(R.id.showing_item_txt);
        mContentLeftText.setTextSize(16.0f);
        mContentLeftText.setText(R.string.about_truemeet);
        mAboutTruemeetLayout.setOnClickListener(this);

        mQuickfeedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_quick_feedback);
        TextView mQuickFeedbackText = (TextView) mQuickfeedbackLayout.findViewById(R.id.tv_quick_feedback);
        mQuickFeedbackText.setTextSize(16.0f);
        mQuickFeedbackText.setText(R.string.quick_feedback);
        mQuickfeedbackLayout.setOnClickListener(this);


        mOpenCameraOrNot = (Switch)findViewById(R.id.switchOpenCamera);
        mOpenMicOrNot = (Switch)findViewById(R.id.switchOpenMic);

        mConfStreamModeCB = (Switch) findViewById(R.id.conference_setting_Single_or_Multiple_Conf_checkbox_icenter);
        switchSetEnableAINR = (Switch)findViewById(R.id.switchSetEnableAINR);

        mHardModeLayout = (RelativeLayout)findViewById(R.id.activity_conf_setting_hardmode);
        ViewUtil.goneView(mHardModeLayout);

        // The stored hard-mode flag defaults to true here but to false in
        // ConferenceSettingActivity. With no stored value, the two screens therefore show the
        // switch differently.
        mHardModeCB = (Switch)findViewById(R.id.conference_setting_hard_mode);

        mOpenCameraOrNot.setChecked(ConferenceManager.getInstance().isCameraEnable());
        mOpenMicOrNot.setChecked(!ConferenceManager.getInstance().isMuteJoinMeeting());//将静音切换为打开
        mConfStreamModeCB.setChecked(ConferenceManager.getInstance().isMultipleConfJoinMeeting());
        switchSetEnableAINR.setChecked(ConfigXmlManager.getInstance(this).getValueByName("open_ainr", true));
        mHardModeCB.setChecked(ConfigXmlManager.getInstance(this).getValueByName("is_hard_mode", true));//默认打开硬编码开关
        mOpenCameraOrNot.setOnCheckedChangeListener(this);
        mOpenMicOrNot.setOnCheckedChangeListener(this);
        mConfStreamModeCB.setOnCheckedChangeListener(this);
        switchSetEnableAINR.setOnCheckedChangeListener(this);
        mHardModeCB.setOnCheckedChangeListener(this);

        mOpenMicFloatingOrNot = findViewById(R.id.switchOpenMicFloating);
        mOpenMicFloatingOrNot.setChecked(ConferenceManager.getInstance().isMicFloatingEnable());
        mOpenMicFloatingOrNot.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleLeftTextView(R.string.setting, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switchOpenCamera :
                ConfigXmlManager.getInstance(this).setValueByName("open_camera", mOpenCameraOrNot.isChecked());
                break;
            case R.id.switchOpenMic :
                ConferenceManager.getInstance().setMuteJoinMeeting(!mOpenMicOrNot.isChecked());
                break;
            case R.id.switchOpenMicFloating :
                ConferenceManager.getInstance().setMicFloatingEnable(mOpenMicFloatingOrNot.isChecked());
                break;
            case R.id.conference_setting_Single_or_Multiple_Conf_checkbox_icenter:
                ConferenceManager.getInstance().setMultipleConfJoinMeeting(mConfStreamModeCB.isChecked());
                CallAgentNative.enableMultiStream(mConfStreamModeCB.isChecked());
                break;
            case R.id.switchSetEnableAINR:
                ConfigXmlManager.getInstance(this).setValueByName("open_ainr", switchSetEnableAINR.isChecked());
                MediaControlAgentNative.setEnableAINR(switchSetEnableAINR.isChecked());
                LoggerNative.info("ICenterSettingActivity, onCheckedChanged setEnableAINR = " + switchSetEnableAINR.isChecked());
                break;
            case R.id.conference_setting_hard_mode:
                if(mHardModeCB.isChecked()){
                    ConfigXmlManager.getInstance(this).setValueByName("is_hard_mode", true);
                    SDKManagerNative.setHardCodecStatus(true);
                }else{
                    ConfigXmlManager.getInstance(this).setValueByName("is_hard_mode", false);
                    SDKManagerNative.setHardCodecStatus(false);
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.activity_setting_about_truemeet:
                intent = new Intent(this,AboutTruemeetActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.activity_setting_quick_feedback:
                intent = new Intent(this, QuickFeedbackActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }
}
