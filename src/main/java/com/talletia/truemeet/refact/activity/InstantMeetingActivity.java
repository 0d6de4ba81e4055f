/*
 * Runs the screen where a user sets up an instant meeting: it fills in a subject, takes an
 * optional password, keeps a member list and lets the user set mic, camera and speaker before
 * calling ConferenceManager.createMeeting. Members live in mSubscribeInfo.memberList, which is
 * seeded from the launch intent or from the user's own contact, shown in a bottom popup, edited
 * there or replaced by the result of MainContactsTabFragment, and joined into one address string
 * on submit. The camera preview is held by mMeetingCamera and tracked by the isOpenCameraPreview
 * flag, which the permission callbacks, the app foreground/background callbacks and onDestroy read
 * to decide whether to open or close the camera. Subject lookup and camera opening run on an
 * RxJava io thread and post their view changes back to the main thread. A global layout listener
 * measures the soft keyboard, and a keyboard observer moves the bottom controls and avatar when
 * the keyboard shows or hides.
 */
package com.talletia.truemeet.refact.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.view.widget.SoftInputLinearLayout;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.adapter.InstantMeetingMemberAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.KeyBoardUtil;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.VoiceModeHandler;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.app.zz_multi_stream.video.PreviewCameraWorker;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.app.zz_refactor_sample.OriginSelectedContacts;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.MainContactsTabFragment;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.PermissionUtil;
import com.talletia.truemeet.refact.manager.ViewClickUtil;
import com.talletia.truemeet.refact.selfdefinedview.MyImageTextView;
import com.talletia.truemeet.refact.view.NoScrollView;
import com.talletia.truemeet.refact.view.PreCameraView;
import com.talletia.truemeet.refact.viewmodels.IMeetingCamera;
import com.talletia.truemeet.refact.viewmodels.PreviewCameraImpl;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

public class InstantMeetingActivity extends BaseUiActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, VoiceModeHandler.OnVoiceModeHandlerListener,
        AppLifecycleObserver.OnAppLifecycleListener, MainContactsTabFragment.onPageFinishClickListener {
    /**
     * Prefix for every LoggerNative message from this screen; the trailing ", " separates it from
     * the message text.
     */
    private static final String TAG = "InstantMeetingActivity, ";
    /**
     * Holds the member list. The list object is handed to mAdapter.setData and to
     * mOriginContactsModel, and the code changes it in place with add, remove, clear and addAll
     * rather than assigning a new list.
     */
    class SubscribeInfo {
        List<CommonContact> memberList; // 会议成员
    }

    private VoiceModeHandler mVoiceModeHandler;

    private Button mBtSubscribe;

    private Button btnCleanTip;

    private Button btnAddMember;

    private MainContactsTabFragment mContactsFragment;

    private FrameLayout flCleanTipBackground;

    private EditText mEtSubject;

    private PopupWindow popupWindow = null;

    private View mViewMeetingMember;

    private TextView mTvPasswordTitle;

    private TextView tvMeetingMember;

    private TextView tvTitleMeetingMember;

    private EditText mEtPassword;

    /**
     * True while the password is shown as plain text; HideOrShowPassword reads and flips it.
     */
    private boolean mIsShowPassword = false;

    /**
     * Read from the "isCreateMeeting" intent extra; when true, getMemberStringList leaves out the
     * "sip:" prefix on member addresses.
     */
    private boolean isCreateMeeting;

    private TextView mTvTitleSubject;

    private ImageView ivBackView;

    private ImageView ivClean;

    private ImageView ivConfThemeAllDeletes;

    private ImageView ivMeetingMember;

    private ListView lvMeetingMember;

    private TextView tvTitleInstantMeeting;

    private SubscribeMeetingChecker mSubscribeChecker;

    private SubscribeInfo mSubscribeInfo;

    private InstantMeetingMemberAdapter mAdapter;

    private String editRandomPassword = "";

    /**
     * True while the screen is in clean mode, where the form is hidden over the camera preview;
     * cleanOrdisplayScreen flips it on each call.
     */
    private boolean isClickClean = false;

    /**
     * Baseline visible window height, recorded on the first global layout pass and never updated
     * afterwards.
     */
    private int mWindowHeight = 0;

    /**
     * Baseline height minus the current visible height, in pixels. It stays 0 until the visible
     * height first differs from the baseline, and showSoftInputLayout skips its margin change
     * while it is 0.
     */
    private int softKeyboardHeight = 0;

    private View ivSplitLine;

    /**
     * When true and a conference detail was passed, setMeetingSubject uses the detail's subject
     * unchanged.
     */
    private boolean isModifyAppoint;

    private PreCameraView mCameraSurfaceView;

    private TextView tvUserName;

    private ImageView ivAvatar;

    private SubStringUtil subStringUtil = new SubStringUtil();

    private NoScrollView nsvCameraView;

    private ConferenceDetail mExtraConferenceDetail;

    private RelativeLayout rlMeetingMember;

    private RelativeLayout rlPassword;

    private ImageView ivBackground;

    /**
     * True while btnCleanTip is on screen because of a one-time hint; leaving clean mode hides the
     * tip and clears the flag.
     */
    private boolean isShowTip = false;

    private ImageView ivPasswordVisible;

    private View ivPWDSplitLine;

    private IMeetingCamera mMeetingCamera;

    /**
     * Written on the main thread by cameraPreview and clickCameraPreview; onDestroy,
     * onAppForeground and onAppBackground use it to decide whether the camera needs closing or
     * reopening.
     */
    private boolean isOpenCameraPreview = false;

    /**
     * Last value from the keyboard observer, where true means hidden; clickCameraPreview shows the
     * avatar again on camera-off only when this is true.
     */
    private boolean isSoftHide = false;

    /**
     * Activity-scoped ViewModel that is given the current member list at startup and again each
     * time the contacts fragment is opened.
     */
    private OriginSelectedContacts mOriginContactsModel;

    public boolean isOpenCameraPreview() {
        return isOpenCameraPreview;
    }

    public void setOpenCameraPreview(boolean openCameraPreview) {
        isOpenCameraPreview = openCameraPreview;
    }
    @Override
    protected void initContentView() {
        // Feeds softKeyboardHeight. The same listener object is removed in onDestroy, so the field
        // must not be reassigned.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mEtSubject = findViewById(R.id.etMeetingSubject);
        mEtSubject.addTextChangedListener(mTextWatcherTheme);

        mEtPassword = findViewById(R.id.etMeetingPassword);
        mEtPassword.addTextChangedListener(mTextWatcherPWD);

        mBtSubscribe = findViewById(R.id.btSubscribe);

        ivSplitLine = findViewById(R.id.ivSplitLine);

        mTvPasswordTitle = findViewById(R.id.tvPasswordTitle);

        tvMeetingMember = findViewById(R.id.tvMeetingMember);
        // Starts at one member; initPopWindow later overwrites it with the real list size.
        tvMeetingMember.setText(getString(R.string.meeting_member, 1));

        mTvTitleSubject = findViewById(R.id.tvTitleSubject);

        ivBackView = findViewById(R.id.ivBackView);

        ivClean = findViewById(R.id.ivClean);

        ivConfThemeAllDeletes = findViewById(R.id.ivConfThemeAllDeletes);

        ivMeetingMember = findViewById(R.id.ivMeetingMember);

        ivAvatar = findViewById(R.id.ivAvatar);

        tvUserName = findViewById(R.id.username_img_txt);

        ivBackground = findViewById(R.id.ivBackground);

        flCleanTipBackground = findViewById(R.id.flCleanTipBackground);

        ivSplitLine = findViewById(R.id.ivSplitLine);

        tvTitleInstantMeeting = findViewById(R.id.tvTitleInstantMeeting);

        btnCleanTip = findViewById(R.id.btnCleanTip);

        btnAddMember = findViewById(R.id.btnAddMember);

        nsvCameraView = findViewById(R.id.nsv_camera_view);

        rlMeetingMember = findViewById(R.id.rlMeetingMember);

        rlPassword = findViewById(R.id.rlPassword);

        // Created in code and placed inside nsvCameraView. This same instance is passed to
        // mMeetingCamera.setSurfaceTexture wherever the preview is started.
        mCameraSurfaceView = new PreCameraView(this);
        nsvCameraView.addView(mCameraSurfaceView);

        // Builds a full-size host with id flContentContainer on top of getExDecorView(), so
        // replaceFragment(R.id.flContentContainer, ...) shows the contacts picker over the whole
        // screen.
        FrameLayout flContentContainer = new FrameLayout(this);
        flContentContainer.setId(R.id.flContentContainer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        getExDecorView().addView(flContentContainer, params);

        ivMics = findViewById(R.id.ivMics);
        // Picks the mic icon from ConferenceManager's mute-on-join setting: the off icon when
        // joining muted, the on icon otherwise.
        ivMics.setImgResource(ConferenceManager.getInstance().isMuteJoinMeeting()?R.drawable.common_mic_button_off_black:R.drawable.common_mic_button_on_black);
        ivCameras = findViewById(R.id.ivCameras);
        // Picks the camera icon from ConferenceManager's camera-enabled setting.
        ivCameras.setImgResource(ConferenceManager.getInstance().isCameraEnable()?R.drawable.common_vde_button_on_black : R.drawable.common_vde_button_off_black);
        ivSpeakers = findViewById(R.id.ivSpeakers);

        // Copies each toggle's current state into its join flag. isJoinCameraOpen() is what the
        // permission check below and cameraPreview read.
        ivCameras.setJoinCameraOpen(ivCameras.isCameraOpen());
        ivMics.setJoinMute(ivMics.isMute());
        // Pushes the current headset state to ConferenceManager; onDestroy resets it to 0.
        int curHeadStatus = HeadSetDeviceWatcher.getInstance().initVoiceType();
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(curHeadStatus);
        // Fills the subject asynchronously, so mEtSubject may still be empty when this method
        // returns.
        setMeetingSubject();
        ivPasswordVisible = findViewById(R.id.ivPasswordVisible);
        ivPWDSplitLine = findViewById(R.id.ivPWDSplitLine);

        ViewUtil.showView(rlMeetingMember);
        ViewUtil.showView(mTvPasswordTitle);
        ViewUtil.showView(mEtPassword);
        ViewUtil.showView(ivPWDSplitLine);

        mTvPasswordTitle.setText(R.string.meeting_password_icenter);


        // If the camera should be on at join but permission is missing, firstUse starts the
        // permission flow. cameraPreview below still runs, and without permission it hides the
        // preview views.
        if(ivCameras.isJoinCameraOpen()){
            boolean permission = PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA);
            if(!permission) {
                firstUse(getApplicationContext());
            }
        }
        cameraPreview();
        setUserName();

        initListener();
        // "preview_show_tip" is set to 1 once camera permission has been granted through this
        // screen. After that the keyboard opens on the subject field; before it, the keyboard is
        // kept hidden.
        if(ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("preview_show_tip",0) != 0) {
            KeyBoardUtil.showSoftInputFromWindow(this, mEtSubject);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Shows the first-run tip only once. It appears when the camera is on for joining, permission
     * is already held and "preview_show_tip_three" is 0; writing 1 afterwards stops it from
     * showing on later launches. While the tip is up, setViewEnableClick(false) locks the form
     * until btnCleanTip or ivClean re-enables it.
     */
    private void hasPermissionTip() {
        boolean openCamera = ivCameras.isJoinCameraOpen();
        if(openCamera) {
            boolean permission = PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA);
            if (permission) {
                if (ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("preview_show_tip_three", 0) == 0) {
                    isShowTip = true;
                    ViewUtil.setVisible(flCleanTipBackground, true);
                    ViewUtil.setVisible(btnCleanTip, true);
                    setViewEnableClick(false);
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_three", 1);
                }
            }
        }
    }

    /**
     * Locks or unlocks all interactive form controls together. setFocusable(false) on the two edit
     * texts also clears their touch-mode focusability, which the ivClean and btnCleanTip handlers
     * restore.
     */
    public void setViewEnableClick(boolean isEnable){
        ivBackView.setEnabled(isEnable);
        mEtSubject.setFocusable(isEnable);
        mEtSubject.setEnabled(isEnable);
        ivConfThemeAllDeletes.setEnabled(isEnable);
        ivPasswordVisible.setEnabled(isEnable);
        ivMics.setEnabled(isEnable);
        ivCameras.setEnabled(isEnable);
        ivSpeakers.setEnabled(isEnable);
        mBtSubscribe.setEnabled(isEnable);
        flCleanTipBackground.setEnabled(isEnable);
        mEtPassword.setFocusable(isEnable);
        mEtPassword.setEnabled(isEnable);
        ivMeetingMember.setEnabled(isEnable);

    }

    /**
     * Draws the avatar text in tvUserName from the clean account name through SubStringUtil.
     */
    public void setUserName() {
        String account = UserAccountManager.getCleanAccount();
        subStringUtil.setHeadPortraitText(account,false,tvUserName);
    }

    @Override
    protected void initData() {
        // Chooses the starting members: the intent's "commonContacts" list when it is non-empty,
        // otherwise a single contact for the current user whose id is the SIP number derived from
        // the clean account.
        mSubscribeInfo = new  SubscribeInfo();
        mSubscribeInfo.memberList = new ArrayList<>();
        isCreateMeeting = getIntent().getBooleanExtra("isCreateMeeting", false);
        isModifyAppoint = getIntent().getBooleanExtra("isModifyAppoint",false);
        // Null when the screen was started through the overload that sends only isCreateMeeting;
        // the empty check below then takes the self-contact branch.
        ArrayList<CommonContact> arrayList = getIntent().getParcelableArrayListExtra("commonContacts");
        mExtraConferenceDetail = (ConferenceDetail) getIntent().getSerializableExtra("conferenceDetail");
        mOriginContactsModel = ViewModelProviders.of(this).get(OriginSelectedContacts.class);
        if (CollectionUtil.isNotEmpty(arrayList)) {
            mSubscribeInfo.memberList.addAll(arrayList);
        }else {
            CommonContact selfContact = new CommonContact();
            selfContact.contactId = ContactUtil.getSipNumber(UserAccountManager.getCleanAccount());
            selfContact.contactName = UserAccountManager.getInstance().getUserAccount();
            mSubscribeInfo.memberList.add(selfContact);
        }
        // Gives the view model the same list object that the adapter will later use.
        mOriginContactsModel.setOriginSelectedContacts(mSubscribeInfo.memberList);
    }

    @Override
    protected void initTitleView() {

    }

    /**
     * Entry point for the create flow: only isCreateMeeting is sent, so isModifyAppoint is false
     * and the member list falls back to the current user.
     */
    public static void startActivity(Activity activity, boolean isCreateMeeting) {
        Intent intent = new Intent(activity, InstantMeetingActivity.class);
        intent.putExtra("isCreateMeeting", isCreateMeeting);
        activity.startActivity(intent);
    }

    /**
     * Entry point for editing an existing meeting. isCreateMeeting is not sent and so reads as
     * false, which means member addresses get the "sip:" prefix.
     */
    public static void startActivity(Activity activity, boolean isModifyAppoint , ConferenceDetail conferenceDetail, ArrayList<CommonContact> commonContacts) {
        Intent intent = new Intent(activity, InstantMeetingActivity.class);
        intent.putExtra("conferenceDetail", conferenceDetail);
        intent.putParcelableArrayListExtra("commonContacts", commonContacts);
        intent.putExtra("isModifyAppoint",isModifyAppoint);
        activity.startActivity(intent);
    }

    /**
     * Works out the subject in this order: the detail's subject when modifying with a detail;
     * otherwise the nickname, then the full name, then the clean account, with the hint string
     * appended. For example, a user with no nickname and an empty full name gets the clean account
     * followed by the suffix.
     */
    private void setMeetingSubject() {
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // The lookups run on an io thread; only the inner runnable posted to the main
                    // thread touches views.
                    String subject = null;
                    if (isModifyAppoint && mExtraConferenceDetail != null) {
                        subject = mExtraConferenceDetail.getSubject();
                    }else {
                        if (UserInformation.isNickNameExist()) {
                            subject = UserInformation.getNickName();
                        } else {
                            UserInformation userAccount = UserAccountManager.getInstance().getUserInfo();
                            if (userAccount == null || TextUtil.isEmpty(userAccount.getFullName())) {
                                subject = UserAccountManager.getCleanAccount();
                            } else {
                                subject = userAccount.getFullName();
                            }
                        }
                        // The suffix is added only outside the modify branch, so a subject from an
                        // existing meeting is kept exactly as it was.
                        subject = subject + getString(R.string.frag_arrange_conf_subject_hint);
                    }
                    final String finalSubject = subject;
                    // the subject is shown on the main thread
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            mEtSubject.setText(finalSubject);
                            mEtSubject.setSelection(mEtSubject.getText().toString().length());
                            // mSubscribeChecker is created only after the subject text is set, so
                            // it stays null until this posted runnable has run.
                            mSubscribeChecker = new SubscribeMeetingChecker(mEtSubject);
                        }
                    });
                    }
            });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each ACTION_DOWN outside the four bottom controls, the keyboard is hidden when
            // KeyBoardUtil decides the focused view calls for it. The event still goes on to
            // super, so the tapped control still gets it.
            if (needHide(ev)) {
                View v = getCurrentFocus();
                if (KeyBoardUtil.isShouldHideKeyboard(v, ev)) {
                    KeyBoardUtil.hideKeyboard(InstantMeetingActivity.this, v.getWindowToken());
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean needHide(MotionEvent ev) {
       // True only when the touch falls on none of the mic, camera, speaker or subscribe controls.
       return !ViewClickUtil.isClickView(ivMics, ev)
                && !ViewClickUtil.isClickView(ivCameras, ev)
                && !ViewClickUtil.isClickView(ivSpeakers, ev)
                && !ViewClickUtil.isClickView(mBtSubscribe, ev);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an attached contacts picker; only when none is attached does it leave
        // the screen.
        if (mContactsFragment != null && mContactsFragment.isAdded()) {
            removeFragment(mContactsFragment);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void removeFragment(Fragment originFragment) {
        // commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
        // state, at the cost of that change not being in the saved state.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                .remove(originFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(int layout, Fragment targetFragment) {
        // Used to show the contacts picker in flContentContainer, with a slide-in animation that
        // mirrors removeFragment.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                .replace(layout, targetFragment)
                .commitAllowingStateLoss();
    }



    private MyImageTextView ivCameras;

    private MyImageTextView ivMics;

    private MyImageTextView ivSpeakers;

    private void initListener() {
        // Most taps are routed to onClick by view id; the password eye button has its own listener
        // below.
        mBtSubscribe.setOnClickListener(this);
        ivBackView.setOnClickListener(this);
        ivMics.setOnClickListener(this);
        ivCameras.setOnClickListener(this);
        ivSpeakers.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        btnCleanTip.setOnClickListener(this);
        ivConfThemeAllDeletes.setOnClickListener(this);
        ivMeetingMember.setOnClickListener(this);

        ivPasswordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the current flag makes HideOrShowPassword switch to the other mode; the
                // caret is then put back at the end of the text.
                HideOrShowPassword(mIsShowPassword);
                int pos = mEtPassword.getText().toString().length();
                mEtPassword.setSelection(pos);
            }
        });
    }

    private void initPopWindow(){
        // Builds the member popup once, full width and 433 dp tall. It reads mSubscribeInfo, so
        // initData must have run before onCreate calls this.
        mViewMeetingMember = LayoutInflater.from(this).inflate(R.layout.act_instant_meeting_member, null);
        popupWindow = new PopupWindow(mViewMeetingMember,ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(433));
        // The popup's add button opens the contacts picker and closes the popup; onPageFinishClick
        // shows the popup again when the picker finishes.
        mViewMeetingMember.findViewById(R.id.btnAddMember).setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onAddMemberClick();
                popupWindow.dismiss();
            }
        });

        lvMeetingMember = mViewMeetingMember.findViewById(R.id.lv_meeting_member);
        tvTitleMeetingMember = mViewMeetingMember.findViewById(R.id.tv_meeting_member);
        // Both the popup title and the form label are set from the list size here and after every
        // change to the list.
        tvTitleMeetingMember.setText(getString(R.string.instant_meeting_member_title, CollectionUtil.size(mSubscribeInfo.memberList)));
        tvMeetingMember.setText(getString(R.string.meeting_member, CollectionUtil.size(mSubscribeInfo.memberList)));

        mAdapter = new InstantMeetingMemberAdapter(this);
        mAdapter.setData(mSubscribeInfo.memberList);
        // Deleting a member removes it by equals, updates both counters and refreshes the list.
        // Deleting every row takes the count to 0.
        mAdapter.setCallback(new InstantMeetingMemberAdapter.ICallback() {
            @Override
            public void deleteMember(CommonContact contact) {
                if(mSubscribeInfo.memberList.contains(contact)){
                    mSubscribeInfo.memberList.remove(contact);
                    tvTitleMeetingMember.setText(getString(R.string.instant_meeting_member_title,CollectionUtil.size(mSubscribeInfo.memberList)));
                    tvMeetingMember.setText(getString(R.string.meeting_member, CollectionUtil.size(mSubscribeInfo.memberList)));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        lvMeetingMember.setAdapter(mAdapter);
        // Lets the popup receive touches that fall outside its window.
        popupWindow.setOutsideTouchable(true);
    }


    /**
     * The argument is the current state. With false, the text is revealed through
     * HideReturnsTransformationMethod and the visible icon is shown; with true, it is masked
     * again. The new state is then stored, so a call with false leaves mIsShowPassword true.
     */
    public void HideOrShowPassword(boolean isShow) {
        if (!isShow) {
            ivPasswordVisible.setImageResource(R.mipmap.meeting_visible_btn);
            TransformationMethod method = HideReturnsTransformationMethod.getInstance();
            mEtPassword.setTransformationMethod(method);
            isShow = true;
        } else {
            ivPasswordVisible.setImageResource(R.mipmap.meeting_invisible_btn);
            TransformationMethod method = PasswordTransformationMethod.getInstance();
            mEtPassword.setTransformationMethod(method);
            isShow = false;
        }
        mIsShowPassword = isShow;
    }

    private void createMeeting() {

        // The password is sent exactly as typed, without trimming, while the theme below is
        // trimmed.
        String randomPassword = mEtPassword.getText().toString();
        // Uses audio media when ConferenceManager is in audio-only mode and video otherwise.
        int isVideo = ConferenceManager.getInstance().isOnlyAudio() ? ConferenceManager.MEDIA_TYPE_AUDIO : ConferenceManager.MEDIA_TYPE_VIDEO;
        String inviteMembers = getMemberStringList();
        String theme = mEtSubject.getText().toString().trim();
        ConferenceManager.getInstance().createMeeting(isVideo, inviteMembers, randomPassword, theme);
    }

    /**
     * Turns each non-null contact into contactId@domain followed by a comma, with a "sip:" prefix
     * unless isCreateMeeting is true. For example, ids 1001 and 1002 with domain d in the modify
     * flow give "sip:1001@d,sip:1002@d,", trailing comma included; an empty list gives "".
     */
    private String getMemberStringList() {
        StringBuilder memberStringList = new StringBuilder();
        int memberCount = CollectionUtil.size(mSubscribeInfo.memberList);
        for (int index = 0; index < memberCount; index++) {
            CommonContact contact = mSubscribeInfo.memberList.get(index);
            if (contact != null) {
                String number = (isCreateMeeting ? "" : "sip:") + contact.contactId + "@"
                        + ServerInfoNative.getSipServerDomain() + ",";
                memberStringList.append(number);
            }
        }
        LogMgr.w(simpleTag(), "getMemberStringList = " + memberStringList.toString());
        return memberStringList.toString();
    }

    private void showPopWindow(){
        // Does nothing before initPopWindow has run. Otherwise it anchors the popup at the bottom
        // of the decor view and refreshes the adapter so edits to the list appear.
        if(popupWindow != null){
            View rootView = getWindow().getDecorView();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles clean mode. Entering it hides the form, the title and the dark background so only
     * the preview remains, and swaps the clean and back button backgrounds. Leaving it restores
     * all of these.
     */
    public void cleanOrdisplayScreen() {
        if(!isClickClean){
            isClickClean = true;
            ViewUtil.goneView(ivCameras);
            ViewUtil.goneView(ivSpeakers);
            ViewUtil.goneView(ivMics);
            ViewUtil.goneView(mBtSubscribe);
            ViewUtil.goneView(mEtSubject);
            ViewUtil.goneView(mTvTitleSubject);
            ViewUtil.goneView(ivSplitLine);
            ViewUtil.goneView(tvTitleInstantMeeting);
            ViewUtil.goneView(rlMeetingMember);
            ViewUtil.goneView(rlPassword);
            ViewUtil.goneView(ivConfThemeAllDeletes);
            ViewUtil.setVisible(ivBackground,false);
            ivClean.setBackgroundResource(R.drawable.common_btn_clearback);
            ivBackView.setBackgroundResource(R.drawable.clean_back_view);

            // The first time clean mode is entered with the camera on and "preview_show_tip_two"
            // still 0, the exit tip is shown and 1 is stored so it does not appear again.
            if(ivCameras.isJoinCameraOpen()){
                if(ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("preview_show_tip_two",0) == 0) {
                    isShowTip = true;
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_two",1);
                    btnCleanTip.setText(R.string.exit_clean_tip);
                    ViewUtil.setVisible(btnCleanTip, true);
                }
            }
        } else {
            isClickClean = false;
            ViewUtil.showView(mEtSubject);
            ViewUtil.showView(mTvTitleSubject);
            ViewUtil.showView(ivSplitLine);
            ViewUtil.showView(rlMeetingMember);
            ViewUtil.showView(rlPassword);
            ViewUtil.showView(ivConfThemeAllDeletes);
            ViewUtil.showView(tvTitleInstantMeeting);
            ViewUtil.showView(ivCameras);
            ViewUtil.showView(ivSpeakers);
            ViewUtil.showView(ivMics);
            ViewUtil.showView(mBtSubscribe);
            ViewUtil.setVisible(ivBackground,true);
            ivClean.setBackgroundResource(R.mipmap.common_btn_clear);
            ivBackView.setBackgroundResource(R.drawable.back_btn);
            // Hides the tip only if this screen had shown it.
            if(isShowTip){
                isShowTip = false;
                ViewUtil.setVisible(btnCleanTip, false);
            }
        }
    }





    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBackView:
                finish();
                break;
            case R.id.btSubscribe:
                LoggerNative.info(TAG +"btSubscribe clicked");
                // msg holds a toast string id, where 0 means nothing to report. An empty subject
                // is checked before the network, so only one message is shown.
                int msg = 0;
                if (TextUtil.isEmpty(mEtSubject.getText().toString().trim())){
                    msg = R.string.reserve_conf_subject_null;
                } else if (!NetWorkWatcher.getInstance().networkEnable()) {
                    msg = R.string.frag_main_netdisconnect_joinMeeting;
                }else {
                    editRandomPassword = mEtPassword.getText().toString();
                    LoggerNative.info(TAG + "btSubscribe isCreateMeeting = " + isCreateMeeting );
                    // Writes the speaker state and both join flags back to their owners just
                    // before createMeeting reads the current settings.
                    ConferenceManager.getInstance().setCurrentHeadPhoneStatus(ivSpeakers.getSpeakerStatus());
                    ivMics.setJoinMute(ivMics.isJoinMute());
                    ivCameras.setJoinCameraOpen(ivCameras.isJoinCameraOpen());
                    createMeeting();
                }

                if (msg != 0) {
                    ToastUtil.show(msg);
                }

                break;
            case R.id.ivClean:
                // setViewEnableClick(false) removed touch-mode focusability from both fields, so
                // it is restored here before the form is unlocked and clean mode is toggled.
                mEtSubject.setFocusableInTouchMode(true);
                mEtPassword.setFocusableInTouchMode(true);
                setViewEnableClick(true);
                ViewUtil.setVisible(flCleanTipBackground, false);
                cleanOrdisplayScreen();
                break;
            case R.id.btnCleanTip:
                mEtSubject.setFocusableInTouchMode(true);
                mEtPassword.setFocusableInTouchMode(true);
                setViewEnableClick(true);
                // Dismisses the tip and dim background and unlocks the form. The button is
                // restyled and given the exit-tip text for the next time clean mode shows it.
                btnCleanTip.setBackgroundResource(R.drawable.previewback_bg);
                btnCleanTip.setText(R.string.exit_clean_tip);
                ViewUtil.setVisible(btnCleanTip, false);
                ViewUtil.setVisible(flCleanTipBackground,false);
                break;
            case R.id.ivConfThemeAllDeletes:
                mEtSubject.setText("");
                break;
            case R.id.ivMics:
                ivMics.setJoinMute(!ivMics.isJoinMute());
                break;
            case R.id.ivCameras:
                // Flips the join flag first; clickApplyCameraPermission then asks for permission,
                // or opens or closes the preview to match the new flag.
                ivCameras.setJoinCameraOpen(!ivCameras.isJoinCameraOpen());
                clickApplyCameraPermission();
                break;
            case R.id.ivMeetingMember:
                showPopWindow();
                break;
            case R.id.ivSpeakers:
                // The speaker mode change comes back through onVoiceModeChanged, which updates the
                // icon.
                mVoiceModeHandler.handleClick(ivSpeakers);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_instant_meeting);

        // When the keyboard hides, the bottom layout is reset and the avatar with the name is
        // shown, but only when the camera is off (the early return). When it shows, the layout is
        // raised and the avatar is hidden.
        SoftInputLinearLayout.getKeyboardStateObserver(this).setKeyboardVisibilityListener(
                new SoftInputLinearLayout.OnKeyboardHideListener() {
                    @Override
                    public void onKeyboardHide(boolean hide) {
                            isSoftHide = hide;
                        if(hide){
                            hideSoftInputLayout();
                            if(ivCameras.isJoinCameraOpen())
                                return;
                            ViewUtil.setVisible(ivAvatar,true);
                            setUserName();
                            ViewUtil.setVisible(tvUserName,true);
                        }else{
                            showSoftInputLayout();
                            ViewUtil.setVisible(ivAvatar,false);
                            ViewUtil.setVisible(tvUserName,false);
                        }
                    }
                });
        // Reads ivCameras and other views, so they must already be bound by initContentView at
        // this point.
        hasPermissionTip();
        mVoiceModeHandler = new VoiceModeHandler(this, this,false);

        ImmersionBar.with(this).navigationBarAlpha(1.0f).init();

        // Registers for foreground/background callbacks that pause and resume the preview;
        // onDestroy unregisters.
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        initPopWindow();
    }


    /**
     * Resets the subscribe button's bottom margin to 50 pixels by editing its layout params object
     * directly.
     */
    public void hideSoftInputLayout(){
        RelativeLayout.LayoutParams mBtSubscribeParam = (RelativeLayout.LayoutParams)mBtSubscribe.getLayoutParams();
        RelativeLayout.LayoutParams ivCamerasParam = (RelativeLayout.LayoutParams)ivCameras.getLayoutParams();
        ivCameras.setGravity(Gravity.CENTER_HORIZONTAL);
        mBtSubscribeParam.setMargins(0,0,0,50);
        ivCameras.setLayoutParams(ivCamerasParam);
    }

    public void showSoftInputLayout(){
        RelativeLayout.LayoutParams mBtSubscribeParam = (RelativeLayout.LayoutParams)mBtSubscribe.getLayoutParams();
        RelativeLayout.LayoutParams ivCamerasParam = (RelativeLayout.LayoutParams)ivCameras.getLayoutParams();
        ivCameras.setGravity(Gravity.CENTER_HORIZONTAL);
        // Raises the button by the keyboard height plus 50 pixels, for example 850 for an
        // 800-pixel keyboard. While the height is still unknown (0), the margin is left as it was.
        if(softKeyboardHeight != 0)
            mBtSubscribeParam.setMargins(0,0,0,softKeyboardHeight + 50);
        ivCameras.setLayoutParams(ivCamerasParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners that were registered in initContentView and onCreate.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(0);
        if (popupWindow != null){
            popupWindow.dismiss();
        }
        // The camera is closed here only when the preview is open and the join did not succeed;
        // after a successful join it is left as is. The success flag is then cleared for the next
        // use.
        if(isOpenCameraPreview() && !ConferenceManager.getInstance().isJoinMeetingSuccess()){
            mMeetingCamera.closeCamera();
            mMeetingCamera.setSurfaceTexture(null);
        }
        ConferenceManager.getInstance().setJoinMeetingSuccess(false);
    }

    @Override
    public void onVoiceModeChanged(int mode) {
        // Reflects the mode chosen by VoiceModeHandler on the speaker toggle.
        ivSpeakers.setSpeakerStatus(mode);
    }

    @Override
    public void resetModeOnVoiceException(int voiceMode) {
    }
    private void firstUse(Context context){
        // When "is_first_use" is not 1 (its default), the preview is started before permission is
        // requested. applyCameraPermission then either asks for permission or, if it is already
        // held, runs cameraPreview.
        int isFirstUse = ConfigXmlManager.getInstance(context).getValueByName("is_first_use",1);
        if(isFirstUse != 1){
            cameraPreview();
        }
        applyCameraPermission();
    }

    /**
     * Each call replaces mMeetingCamera with a new PreviewCameraImpl. The camera opens on a
     * background thread only when the join-camera flag is on and CAMERA permission is held; the
     * views and the isOpenCameraPreview flag are then set on the main thread. That flag decides
     * what onDestroy and the foreground/background callbacks do.
     */
    private void cameraPreview() {
            mMeetingCamera = new PreviewCameraImpl(this,new PreviewCameraWorker(0));
            // Captured so the posted lambdas can call the preview-flag setter on this activity.
            InstantMeetingActivity activity = this;
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    boolean isOpen = ivCameras.isJoinCameraOpen();
                    if(isOpen && PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)) {
                        mMeetingCamera.openCamera();
                        // Views and the flag are changed only on the main thread, after openCamera
                        // has returned on the io thread.
                        AndroidSchedulers.mainThread().scheduleDirect(()->{
                            LoggerNative.info(TAG + "cameraPreview mCameraSurfaceView = " + mCameraSurfaceView);
                            mMeetingCamera.setSurfaceTexture(mCameraSurfaceView);
                            ViewUtil.setVisible(mCameraSurfaceView,true);
                            ViewUtil.setVisible(ivAvatar,false);
                            ViewUtil.setVisible(tvUserName,false);
                            ViewUtil.setVisible(ivBackground,true);
                            ViewUtil.setVisible(ivClean,true);
                            ViewUtil.setVisible(ivSplitLine,true);
                            activity.setOpenCameraPreview(true);
                        });
                    }else{
                        AndroidSchedulers.mainThread().scheduleDirect(()->{
                            ViewUtil.setVisible(mCameraSurfaceView,false);
                            ViewUtil.setVisible(ivBackground,false);
                            ViewUtil.setVisible(ivClean,false);
                            // The split line is made visible in both branches.
                            ViewUtil.setVisible(ivSplitLine,true);
                            activity.setOpenCameraPreview(false);
                        });
                    }
                }
            });
    }

    /**
     * Runs on the calling thread, which is the main thread from a click or a permission callback,
     * and matches the camera to the join flag. Here the surface is set before openCamera, whereas
     * cameraPreview opens first.
     */
    private void clickCameraPreview(){
        boolean isOpen = ivCameras.isJoinCameraOpen();
        if(isOpen) {
            mMeetingCamera.setSurfaceTexture(mCameraSurfaceView);
            mMeetingCamera.openCamera();
            LoggerNative.info(TAG + "clickCameraPreview mCameraSurfaceView = " + mCameraSurfaceView);
            ViewUtil.setVisible(mCameraSurfaceView,true);
            ViewUtil.setVisible(ivAvatar,false);
            ViewUtil.setVisible(tvUserName,false);
            ViewUtil.setVisible(ivBackground,true);
            ViewUtil.setVisible(ivClean,true);
            setOpenCameraPreview(true);
        }else{
            mMeetingCamera.closeCamera();
            mMeetingCamera.setSurfaceTexture(null);
            ViewUtil.setVisible(mCameraSurfaceView,false);
            // When the camera is turned off, the avatar and name come back only if the keyboard is
            // hidden; otherwise the keyboard observer keeps them hidden.
            if(isSoftHide){
                ViewUtil.setVisible(ivAvatar,true);
                setUserName();
                ViewUtil.setVisible(tvUserName,true);
            }
            ViewUtil.setVisible(ivBackground,false);
            ViewUtil.setVisible(ivClean,false);
            ViewUtil.setVisible(ivSplitLine,true);
            setOpenCameraPreview(false);
        }
    }

    private void clickApplyCameraPermission(){
        // Works on the top activity from AppActivityManager and does nothing if there is none or
        // it is finishing. The cast below requires it to be a FragmentActivity.
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            boolean permission = PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA);
            if(!permission){
                // When permission is missing and the app is in the background, the request is
                // skipped, and the join flag stays as the click left it.
                if (!AppLifecycleObserver.getInstance().isAppForeground()) {
                    LoggerNative.info(TAG + "applyCameraPermission, need to requestPermission but in backGround");
                    return;
                }
                PermissionUtil.requestPermission((FragmentActivity) activity, new PermissionUtil.OnPermissionRequestResultListener() {
                    @Override
                    public void onSuccess() {
                        // On grant, both tip keys are set to 1, so later launches open the
                        // keyboard and skip hasPermissionTip. The flag is forced on, the preview
                        // opens, the tip is shown and the form is locked with the keyboard closed.
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip",1);
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_three",1);
                        if(!ivCameras.isJoinCameraOpen()){
                            ivCameras.setJoinCameraOpen(!ivCameras.isJoinCameraOpen());
                        }
                        clickCameraPreview();
                        LoggerNative.info(TAG + "applyCameraPermission, requestPermission Success");
                        ViewUtil.setVisible(flCleanTipBackground, true);
                        ViewUtil.setVisible(btnCleanTip, true);
                        View v = getCurrentFocus();
                        if (v != null) {
                            KeyBoardUtil.hideKeyboard(InstantMeetingActivity.this, v.getWindowToken());
                        }
                        setViewEnableClick(false);
                    }
                    @Override
                    public void onFailed() {
                        // On denial or error only a toast is shown; the join flag keeps the value
                        // set by the click.
                        ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                        LoggerNative.info(TAG + "clickApplyCameraPermission, requestPermission Failed");
                    }
                    @Override
                    public void onException(Throwable e) {
                        ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                        LoggerNative.info(TAG + "clickApplyCameraPermission, requestPermission Failed");
                    }
                }, Manifest.permission.CAMERA);
            }else{
                clickCameraPreview();
            }
        }
    }

    /**
     * Same flow as clickApplyCameraPermission, except that on grant it does not force the join
     * flag on or close the keyboard. When permission is already held, it uses the asynchronous
     * cameraPreview instead of clickCameraPreview.
     */
    private void applyCameraPermission(){
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            boolean permission = PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA);
            if(!permission){
                if (!AppLifecycleObserver.getInstance().isAppForeground()) {
                    LoggerNative.info(TAG + "applyCameraPermission, need to requestPermission but in backGround");
                    return;
                }
                PermissionUtil.requestPermission((FragmentActivity) activity, new PermissionUtil.OnPermissionRequestResultListener() {
                    @Override
                    public void onSuccess() {
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip",1);
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_three",1);
                        clickCameraPreview();
                        LoggerNative.info(TAG + "applyCameraPermission, requestPermission Success");
                        ViewUtil.setVisible(flCleanTipBackground, true);
                        ViewUtil.setVisible(btnCleanTip, true);
                        setViewEnableClick(false);
                    }
                    @Override
                    public void onFailed() {
                        ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                        LoggerNative.info(TAG + "applyCameraPermission, requestPermission Failed");
                    }
                    @Override
                    public void onException(Throwable e) {
                        ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                        LoggerNative.info(TAG + "applyCameraPermission, requestPermission Failed");
                    }
                }, Manifest.permission.CAMERA);
            }else{
                cameraPreview();
            }
        }
    }


    // tracks the visible window height to work out the soft keyboard height
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            View decView = getWindow().getDecorView();
            decView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();

            // The first pass records the baseline; later passes with a different height store the
            // difference. For example, a baseline of 2000 and a visible height of 1200 give 800.
            // When the height returns to the baseline, the last difference is kept.
            if (mWindowHeight == 0) {
                mWindowHeight = visibleHeight;
            } else {
                if (mWindowHeight != visibleHeight) {
                    int heightDiff = mWindowHeight - visibleHeight;
                    softKeyboardHeight = heightDiff;
                }
            }
        }
    };

    /**
     * Shows the clear-subject button only while the subject is non-empty.
     */
    private TextWatcher mTextWatcherTheme = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String beforeText = s.toString();
            if (TextUtil.isEmpty(beforeText)) {
                ViewUtil.goneView(ivConfThemeAllDeletes);
            } else {
                ViewUtil.showView(ivConfThemeAllDeletes);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shows the password eye button only while the password is non-empty.
     */
    private TextWatcher mTextWatcherPWD = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String beforeText = s.toString();
            if (TextUtil.isEmpty(beforeText)) {

                ViewUtil.goneView(ivPasswordVisible);

            } else {

                ViewUtil.showView(ivPasswordVisible);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onAppForeground() {
        LoggerNative.info(TAG + "CameraPreview isAppForeground");
        // Reopens the camera only if the preview was on when the app went to the background; the
        // surface is set after opening.
        boolean isOpen = isOpenCameraPreview();
        if(isOpen){
            mMeetingCamera.openCamera();
            mMeetingCamera.setSurfaceTexture(mCameraSurfaceView);
        }
    }

    @Override
    public void onAppBackground() {
        LoggerNative.info(TAG + "CameraPreview  isAppBackground");
        // Closing the camera leaves isOpenCameraPreview true, which is what lets onAppForeground
        // reopen it.
        boolean isOpen = isOpenCameraPreview();
        if(isOpen){
            mMeetingCamera.closeCamera();
            mMeetingCamera.setSurfaceTexture(null);
        }else{
            setOpenCameraPreview(false);
        }
    }

    @Override
    public void onPageFinishClick(boolean isConfirm, List<CommonContact> resultContacts) {
        // On confirm with a non-empty result, the members are replaced in place and both counters
        // refreshed. A cancel or empty result keeps the old list. In every case the popup is shown
        // again and the picker removed.
        if(isConfirm && CollectionUtil.isNotEmpty(resultContacts)){
            mSubscribeInfo.memberList.clear();
            mSubscribeInfo.memberList.addAll(resultContacts);
            tvTitleMeetingMember.setText(getString(R.string.instant_meeting_member_title,CollectionUtil.size(mSubscribeInfo.memberList)));
            tvMeetingMember.setText(getString(R.string.meeting_member, CollectionUtil.size(mSubscribeInfo.memberList)));
            mAdapter.notifyDataSetChanged();
        }
        showPopWindow();
        removeFragment(mContactsFragment);
    }

    public void onAddMemberClick() {
        // A new picker is created on each open, and it reports back through onPageFinishClick. The
        // view model gets the current list before the fragment is attached.
        mContactsFragment = MainContactsTabFragment.newInstance(this, true, true);
        mContactsFragment.setOnPageFinishClickListener(this);
        mOriginContactsModel.setOriginSelectedContacts(mSubscribeInfo.memberList);
        replaceFragment(R.id.flContentContainer, mContactsFragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only row 0 acts; it opens the contacts picker the same way onAddMemberClick does.
        if(position == 0) {
                mContactsFragment = MainContactsTabFragment.newInstance(this, true, true);
                mContactsFragment.setOnPageFinishClickListener(this);
                mOriginContactsModel.setOriginSelectedContacts(mSubscribeInfo.memberList);
                replaceFragment(R.id.flContentContainer, mContactsFragment);
            }
    }

}
