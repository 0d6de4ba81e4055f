/*
 * Shows the conference settings screen. initData loads each switch from ConfigXmlManager,
 * ConferenceManager or the native SDK, and onCheckedChanged writes each toggle back at once, some
 * to stored config, some to ConferenceManager and some straight into native calls. onCreate runs
 * initView, initListener and initData in that order. initView also builds the call-rate spinner,
 * whose entries map by position to mCallRateList. The back key, the title text and the back image
 * all leave through onBackSave, which logs the state and finishes with a slide animation. onResume
 * closes the screen when stored config asks to join a conference.
 */
package com.talletia.truemeet.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.AppUpdater;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

/**
 * @Classname ConferenceSettingActivity
 * @Description 会议设置
 */
public class ConferenceSettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Prefix for this screen's LoggerNative messages; the AINR log line in onCheckedChanged uses
     * its own literal instead.
     */
    private String TAG = "ConfSettingActivity";

    private ScrollView mScrollView;
    private RelativeLayout mTitleLayout, mHardModeLayout;
    private Switch switchSetEnableAINR, conferenceSettingMicFloatingCheckbox;
    private Switch mAudioJoinConfCB = null;          /** 音视频加入会议 */
    private Switch mConfStreamModeCB = null;          /** 单码流、多码流入会 */
    private Switch mMicrophoneMuteCB = null;      /** 进入会议麦克风是否静音 */
    private Switch mCameraOpenCB = null;          /** 进入会议摄像头是否开启**/
    private Switch mAutomaticAnswerCB = null;      /** 自动接听 */
    private Switch mOpenBeautyCB = null;      /** 美颜 */
    private Switch mFECCB = null;              /** FEC */
    private Switch mSrtpEncryptionCB = null;   /**SRTP 媒体加密*/
    private Switch mHardModeCB = null; /**硬编码*/

    private Spinner mCodingSchemeSpinner = null;        /**编码速率对应的Spinner*/
    /**
     * Bit rates offered in the spinner, kept in the same order as its text entries so that a
     * spinner position indexes this list directly. Only initSpinnerData fills it, and it appends,
     * so that method must run once per activity instance.
     */
    private List<Integer> mCallRateList = new ArrayList<Integer>();

    /**
     * Sets every switch from its stored or current value. onCreate calls this after initListener,
     * so any setChecked here that changes a switch's state runs onCheckedChanged. That writes the
     * same value back, including native calls such as setConfigSrtp or setHardCodecStatus.
     */
    private void initData() {
        boolean isAudioConf = ConfigXmlManager.getInstance(this).getValueByName(
                "audio_conf", false);
        ConfigXmlManager.getInstance(this).getValueByName(
                "micro_phone_mute", false);
        boolean isAutoAnswer = ConfigXmlManager.getInstance(this).getValueByName(
                "auto_answer", false);
        // FEC state comes from the native server info rather than ConfigXmlManager, which matches
        // where onCheckedChanged writes it.
        boolean isOpenFec = ServerInfoNative.getFecEnable();
        boolean isOpenBeauty = ConfigXmlManager.getInstance(this).getValueByName(
                "is_open_beauty", false);
        // SRTP defaults to on when no value is stored, unlike the other stored flags read here,
        // which default to off.
        boolean isOpenSrtpEncryption = ConfigXmlManager.getInstance(this).getValueByName(
                "is_srtp_encryption", true);
        boolean isOpenHardMode = ConfigXmlManager.getInstance(this).getValueByName(
                "is_hard_mode", false);
        // The camera switch is read from ConferenceManager, while a toggle stores it under
        // open_camera in ConfigXmlManager.
        mCameraOpenCB.setChecked(ConferenceManager.getInstance().isCameraEnable());
        conferenceSettingMicFloatingCheckbox.setChecked(ConferenceManager.getInstance().isMicFloatingEnable());
        // The AINR switch also defaults to on when open_ainr has never been stored.
        switchSetEnableAINR.setChecked(ConfigXmlManager.getInstance(this).getValueByName("open_ainr", true));

        if(!isAudioConf){
            mAudioJoinConfCB.setChecked(false);
        }else{
            mAudioJoinConfCB.setChecked(true);
        }

        mConfStreamModeCB.setChecked(ConferenceManager.getInstance().isMultipleConfJoinMeeting());
        // Inverted: the switch shows the microphone as on, so it is checked when joining muted is
        // false.
        mMicrophoneMuteCB.setChecked(!ConferenceManager.getInstance().isMuteJoinMeeting());

        if(!isAutoAnswer){
            mAutomaticAnswerCB.setChecked(false);
        }else{
            mAutomaticAnswerCB.setChecked(true);
        }

        if(!isOpenBeauty){
            mOpenBeautyCB.setChecked(false);
        }else{
            mOpenBeautyCB.setChecked(true);
        }
        if(!isOpenFec){
            mFECCB.setChecked(false);
        }else{
            mFECCB.setChecked(true);
        }
        if(!isOpenSrtpEncryption){

            mSrtpEncryptionCB.setChecked(false);

        }else{
            mSrtpEncryptionCB.setChecked(true);
        }

        if(!isOpenHardMode){
            mHardModeCB.setChecked(false);
        }else{
            mHardModeCB.setChecked(true);
        }

    }

    private void initListener() {
        mAudioJoinConfCB.setOnCheckedChangeListener(this);
        mConfStreamModeCB.setOnCheckedChangeListener(this);
        mMicrophoneMuteCB.setOnCheckedChangeListener(this);
        mCameraOpenCB.setOnCheckedChangeListener(this);
        mAutomaticAnswerCB.setOnCheckedChangeListener(this);
        mOpenBeautyCB.setOnCheckedChangeListener(this);
        mFECCB.setOnCheckedChangeListener(this);
        mSrtpEncryptionCB.setOnCheckedChangeListener(this);
        mHardModeCB.setOnCheckedChangeListener(this);
        conferenceSettingMicFloatingCheckbox.setOnCheckedChangeListener(this);
        switchSetEnableAINR.setOnCheckedChangeListener(this);
    }

    /**
     * Fills the coding-scheme spinner from R.array.code_scheme and selects the rate currently set
     * in native media control. The text array and mCallRateList must line up entry for entry. When
     * 2M is not supported, the first entry is dropped from both, so position 0 then maps to 1024
     * instead of 2048.
     */
    private void initSpinnerData(boolean isSupport2MSpeedRate) {
        mCodingSchemeSpinner  = (Spinner)findViewById(R.id.conference_setting_coding_scheme_spinner);
        mCallRateList.add(2048);
        mCallRateList.add(1024);
        mCallRateList.add(768);
        mCallRateList.add(512);
        mCallRateList.add(384);
        mCallRateList.add(256);
        mCallRateList.add(192);
        CharSequence[] spinDataStr = getResources().getTextArray(R.array.code_scheme);
        if (!isSupport2MSpeedRate){
            // Removing index 0 drops 2048, leaving six rates to match the shortened text array
            // built below.
            mCallRateList.remove(0);
            CharSequence[] v = new CharSequence[spinDataStr.length - 1];
            System.arraycopy(spinDataStr, 1, v, 0, v.length);
            spinDataStr = v;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, spinDataStr);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCodingSchemeSpinner.setAdapter(arrayAdapter);
        mCodingSchemeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Pushes the rate at the chosen position to native media control. The position
                // stays within mCallRateList only as long as the two arrays have the same length.
                MediaControlAgentNative.setCallBandWidth(1, mCallRateList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // If the current native bandwidth is not one of the listed rates, indexOf gives -1 and the
        // spinner keeps its default selection.
        int index = mCallRateList.indexOf(MediaControlAgentNative.getCallBandWidth());
        if (index != -1) {
            mCodingSchemeSpinner.setSelection(index);
        }
        LoggerNative.info(TAG + " mCodingSchemeSpinner str = " + mCodingSchemeSpinner.getSelectedItem());

    }

    /**
     * Binds all switches and title controls. This must run before initListener and initData, which
     * use these fields without null checks.
     */
    private void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.activity_conference_setting_title_layout);
        TextView mCenterText = (TextView) mTitleLayout.findViewById(R.id.title_text);
        mCenterText.setText(R.string.meeting_setting);
        // The centered title is hidden, and the back text carries the screen title instead.
        mCenterText.setVisibility(View.GONE);
        TextView mLeftText = (TextView) mTitleLayout.findViewById(R.id.return_text);
        mLeftText.setText(R.string.meeting_setting);
        mAudioJoinConfCB = (Switch) findViewById(R.id.conference_setting_audio_join_checkbox);
        mConfStreamModeCB = (Switch) findViewById(R.id.conference_setting_Single_or_Multiple_Conf_checkbox);
        mMicrophoneMuteCB = (Switch) findViewById(R.id.conference_setting_microphone_mute_join_checkbox);
        mCameraOpenCB = (Switch) findViewById(R.id.conference_setting_camera_join_checkbox);
        mAutomaticAnswerCB = (Switch) findViewById(R.id.conference_setting_auto_answer_checkbox);
        mOpenBeautyCB = (Switch) findViewById(R.id.conference_setting_open_beauty);
        mFECCB = (Switch) findViewById(R.id.conference_setting_activate_fec_checkbox);
        mSrtpEncryptionCB = (Switch) findViewById(R.id.conference_setting_meida_srtp);
        mHardModeCB = (Switch)findViewById(R.id.conference_setting_hard_mode);
        conferenceSettingMicFloatingCheckbox = (Switch)findViewById(R.id.conference_setting_mic_floating_checkbox);
        switchSetEnableAINR = (Switch)findViewById(R.id.switchSetEnableAINR);

        mHardModeLayout = (RelativeLayout)findViewById(R.id.activity_conf_setting_hardmode);
        ViewUtil.goneView(mHardModeLayout);
        // The back text and the back image both leave through onBackSave, the same path as the
        // back key.
        mLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackSave();
            }
        });

        ImageView mImageBack = (ImageView) mTitleLayout.findViewById(R.id.image_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackSave();
            }
        });

        mScrollView = (ScrollView)findViewById(R.id.conference_setting_scrollview);
        mScrollView.smoothScrollTo(0, 0);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        // Whether the 2048 rate is offered depends on AppUpdater.isSupport2MCallRate.
        initSpinnerData(AppUpdater.isSupport2MCallRate());
    }

    /**
     * Logs the switch states, then finishes. overridePendingTransition is called right after
     * finish so that the slide animation applies to this exit.
     */
    private void onBackSave(){
        save2SharePre();
        ConferenceSettingActivity.this.finish();
        ConferenceSettingActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every lookup there uses findViewById on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_setting);
        LoggerNative.info(TAG + " onCreate");
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + " onDestroy");
    }

    /**
     * Finishes the screen if stored config holds a conference number that StringUtil reports as
     * non-empty, or asks to show the join-conference UI. Running from onResume makes the check
     * apply each time the screen returns to the foreground, not only on creation.
     */
    private void processThirdInfo() {
        String confNumber = ConfigXmlManager.getInstance(this).getValueByName(
                "conf_number", "");
        boolean autoShowJoinConfUi = ConfigXmlManager.getInstance(this).getValueByName(
                "auto_show_join_conf_ui", false);
        if (!StringUtil.isEmpty(confNumber) || autoShowJoinConfUi) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        processThirdInfo();
    }

    /**
     * Writes nothing: each toggle was already persisted in onCheckedChanged. It only logs four of
     * the switches and the native SIP-encryption and FEC flags.
     */
    private void save2SharePre(){
        LoggerNative.info("[onBackSave]  -IS_AUDIO_CONF = " + mAudioJoinConfCB.isChecked()
                + "  IS_MICRO_PHONE_MUTE = " + mMicrophoneMuteCB.isChecked()
                + "  IS_AUTO_ANSWER = " + mAutomaticAnswerCB.isChecked()
                + "   IS_FEC_ENABLE = " + mFECCB.isChecked());

        LoggerNative.info("   SipEncryptEnable = " +ServerInfoNative.getSipEncryptEnable()
                + "    FecEnable = " + ServerInfoNative.getFecEnable());
    }

    @Override
    public void onBackPressed() {
        onBackSave();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.conference_setting_audio_join_checkbox:
                if (mAudioJoinConfCB.isChecked()) {
                    ConfigXmlManager.getInstance(this).setValueByName("audio_conf", true);
                } else {
                    ConfigXmlManager.getInstance(this).setValueByName("audio_conf", false);
                }
                break;
            case R.id.conference_setting_Single_or_Multiple_Conf_checkbox:
                ConferenceManager.getInstance().setMultipleConfJoinMeeting(mConfStreamModeCB.isChecked());
                CallAgentNative.enableMultiStream(mConfStreamModeCB.isChecked());
                break;
            case R.id.conference_setting_microphone_mute_join_checkbox:
                // Inverted back: checked means the mic is on, so mute-on-join is stored as the
                // opposite value.
                ConferenceManager.getInstance().setMuteJoinMeeting(!mMicrophoneMuteCB.isChecked());
                break;
            case R.id.conference_setting_mic_floating_checkbox:
                ConferenceManager.getInstance().setMicFloatingEnable(conferenceSettingMicFloatingCheckbox.isChecked());
                break;
            case R.id.conference_setting_camera_join_checkbox:
                ConfigXmlManager.getInstance(this).setValueByName("open_camera", mCameraOpenCB.isChecked());
                break;
            case R.id.conference_setting_auto_answer_checkbox:
                if (mAutomaticAnswerCB.isChecked()) {
                    ConfigXmlManager.getInstance(this).setValueByName("auto_answer", true);

                } else {
                    ConfigXmlManager.getInstance(this).setValueByName("auto_answer", false);
                }
                break;

            case R.id.conference_setting_open_beauty:
                ConfigXmlManager.getInstance(this).setValueByName("is_open_beauty", mOpenBeautyCB.isChecked());
                break;

            case R.id.conference_setting_activate_fec_checkbox:
                if (mFECCB.isChecked()) {
                    ServerInfoNative.setFecEnable(true);
                } else {
                    ServerInfoNative.setFecEnable(false);
                }
                break;

            case R.id.conference_setting_meida_srtp:
                if (mSrtpEncryptionCB.isChecked()) {
                    ConfigXmlManager.getInstance(this).setValueByName("is_srtp_encryption", true);

                    // The native SRTP setting follows the stored flag, so both stay in step after
                    // each toggle.
                    MediaControlAgentNative.setConfigSrtp(true);
                } else {
                    ConfigXmlManager.getInstance(this).setValueByName("is_srtp_encryption", false);

                    MediaControlAgentNative.setConfigSrtp(false);
                }
                break;

            case R.id.conference_setting_hard_mode:
                if (mHardModeCB.isChecked()) {
                    ConfigXmlManager.getInstance(this).setValueByName("is_hard_mode", true);
                    SDKManagerNative.setHardCodecStatus(true);
                } else {
                    ConfigXmlManager.getInstance(this).setValueByName("is_hard_mode", false);
                    SDKManagerNative.setHardCodecStatus(false);
                }
                break;
            case R.id.switchSetEnableAINR:
                    ConfigXmlManager.getInstance(this).setValueByName("open_ainr", switchSetEnableAINR.isChecked());
                    MediaControlAgentNative.setEnableAINR(switchSetEnableAINR.isChecked());
                    LoggerNative.info("ConferenceSettingActivity, onCheckedChanged setEnableAINR = " + switchSetEnableAINR.isChecked());

                break;
                default:
                    break;
        }
    }
}
