/*
 * Lets the user set up a conference and either start it now or book it for later, or change a
 * booked one. The screen mode comes from intent extras read in initData. initContentView then
 * shows only the matching rows and seeds the subject and the start time. A tap on the main button
 * checks the subject and the network, then either asks ConferenceManager to create a meeting or
 * builds an OrderConfInfo and sends it through a native agent call. The result code from that call
 * becomes a toast and sets where the screen goes next. Members are kept in one list that is shared
 * by the grid adapter and the OriginSelectedContacts view model, and the contact picker fragment
 * replaces that list's contents in place.
 */
package com.talletia.truemeet.refact.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.view.widget.HourMinSelector;
import com.talletia.truemeet.android.support.view.widget.TimeSelector;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.adapter.SubscribeMemberAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.CalendarUtil;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.KeyBoardUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.truemeet.app.zz_multi_stream.VoiceModeHandler;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.app.zz_refactor_sample.OriginSelectedContacts;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.MainContactsTabFragment;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.selfdefinedview.MyImageTextView;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscribeMeetingActivity extends BaseUiActivity implements View.OnClickListener, AdapterView.OnItemClickListener, VoiceModeHandler.OnVoiceModeHandlerListener, MainContactsTabFragment.onPageFinishClickListener {

    private static final String TAG = "SubscribeMeetingActivity, ";
    /**
     * True when opened to start a meeting now. In that mode the time and duration rows are hidden
     * and the member addresses carry no "sip:" prefix.
     */
    private boolean isCreateMeeting;
    /**
     * True when opened to change a booked conference. Its details then come from
     * mExtraConferenceDetail, and the request goes through the Modify native calls.
     */
    private boolean isModifyAppoint;
    private EditText mEtSubject;
    private TextView mTvStartTime;
    private TextView mTvDuration;
    private EditText mEtPassword;
    private TextView mTvMemberCount;
    private Button mBtSubscribe;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlDuration;
    private RelativeLayout mRlSendMail;
    private RelativeLayout mRlOpenVideo;
    private RelativeLayout mRlMember;
    private RelativeLayout mRlPassword;
    private TextView mTvPasswordTitle;
    private GridView mGridView;
    private MyImageTextView ivMics;
    private MyImageTextView ivCameras;
    private MyImageTextView ivSpeakers;
    private VoiceModeHandler mVoiceModeHandler;
    private MainContactsTabFragment mContactsFragment;
    private ProgressDialog mProgressDialog;
    private ImageView ivPasswordVisible;
    private boolean mIsShowPassword = false;
    private SubscribeInfo mSubscribeInfo;
    private SubscribeMemberAdapter mAdapter;
    private OriginSelectedContacts mOriginContactsModel;
    /**
     * Stays null until the main-thread step in setMeetingSubject runs. Until then subScribeMeeting
     * skips the start-time check.
     */
    private SubscribeMeetingChecker mSubscribeChecker;//检测预订会议的合法性

    /**
     * The booked conference passed in by the modify overload of startActivity. It is null for the
     * other launch paths.
     */
    private ConferenceDetail mExtraConferenceDetail;
    /**
     * The pending booking request. It is disposed in onDestroy so its callbacks cannot run against
     * a finished screen.
     */
    private Disposable mSubscribeDisposable;
    private String subscribeRandomPassword = "";
    private String getRandomPassword = "";
    private String editRandomPassword = "";

    /***
     * 判断是否为6位连续递增或连续递减的数字
     */
    public static boolean isContinue(String str) {
        // Both patterns are identical and only p2 is used. Each lookahead alternative accepts a
        // digit only when the next character is its successor (or its predecessor in the second
        // group). Five such steps followed by one final digit give six digits in steps of one.
        Pattern p = Pattern.compile("(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){5}|" +
                "(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){5})\\d");
        Pattern p2 = Pattern.compile("(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){5}|" +
                "(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){5})\\d");
        Matcher m = p2.matcher(str);
        // matches() requires the whole input to fit. So "123456" and "987654" return true, while
        // "123457" fails at 5(?=6) and "1234567" fails because of its length.
        return m.matches();
    }

    public static boolean isRepeatNumber(String mobiles) {
        // One captured digit followed by five more copies of it, so only a six-digit run of a
        // single digit such as "777777" matches the whole string.
        Pattern p = Pattern.compile("([\\d])\\1{5}");
        // 输入需要校验的字段
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 产生6位不重复的密码
     */
    public String passwordNum() {
        // Each of the six digits is drawn separately and appended as text, so leading zeros
        // survive; for example, 0,4,2,9,1,8 yields "042918".
        SecureRandom random = new SecureRandom();
        String str = "";
        for (int i = 0; i < 6; i++) {
            str += random.nextInt(10);
        }

        boolean continueFlag = isContinue(str);
        boolean mirrorFlag = isRepeatNumber(str);
        //连续数字或重复数字的记录抛弃，重新生成
        if (continueFlag || mirrorFlag) {
            // Rejected draws are retried by recursion until a string is neither a run of steps of
            // one nor six equal digits. Only a small share of the million possible strings is
            // rejected.
            return passwordNum();
        }
        return str;
    }

    public static void startActivity(Activity context, boolean isCreateMeeting) {
        // Launches the screen in create-now or book-later mode. The extra key must match the one
        // read in initData.
        Intent intent = new Intent(context, SubscribeMeetingActivity.class);
        intent.putExtra("isCreateMeeting", isCreateMeeting);
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, boolean isModifyAppoint, ConferenceDetail conferenceDetail, ArrayList<CommonContact> commonContacts) {
        // Launches the screen with an existing conference and its member list. Passing true for
        // isModifyAppoint switches the screen to modify mode.
        Intent intent = new Intent(context, SubscribeMeetingActivity.class);
        intent.putExtra("conferenceDetail", conferenceDetail);
        intent.putParcelableArrayListExtra("commonContacts", commonContacts);
        intent.putExtra("isModifyAppoint", isModifyAppoint);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when KeyBoardUtil decides that the touch
        // fell outside the focused view. The event is still passed to super, so the touched view
        // gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideKeyboard(v, ev)) {
                KeyBoardUtil.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subscribe_meeting);
        // The last argument is passed as false. This activity receives voice-mode changes through
        // the listener methods further down.
        mVoiceModeHandler = new VoiceModeHandler(this, this, false);
    }

    @Override
    protected void initData() {
        // Builds the member list that the adapter and the view model both hold. initContentView
        // reads it, so this must run first.
        mSubscribeInfo = new SubscribeInfo();
        mSubscribeInfo.memberList = new ArrayList<>();

        isCreateMeeting = getIntent().getBooleanExtra("isCreateMeeting", false);
        isModifyAppoint = getIntent().getBooleanExtra("isModifyAppoint", false);
        ArrayList<CommonContact> commonContacts = getIntent().getParcelableArrayListExtra("commonContacts");
        mExtraConferenceDetail = (ConferenceDetail) getIntent().getSerializableExtra("conferenceDetail");
        mOriginContactsModel = ViewModelProviders.of(this).get(OriginSelectedContacts.class);
        // Members passed in by the modify launch are used as they are. Otherwise the list starts
        // with only the signed-in user, built from the SIP number of the clean account and the
        // account name.
        if (CollectionUtil.isNotEmpty(commonContacts)) {
            mSubscribeInfo.memberList.addAll(commonContacts);
        } else {
            // 默认添加自己
            CommonContact commonContact = new CommonContact();
            commonContact.contactId = ContactUtil.getSipNumber(UserAccountManager.getCleanAccount());
            commonContact.contactName = UserAccountManager.getInstance().getUserAccount();
            mSubscribeInfo.memberList.add(commonContact);
        }
        // Hands the same list object to the view model, so the contact picker opens with these
        // members already selected.
        mOriginContactsModel.setOriginSelectedContacts(mSubscribeInfo.memberList);
    }


    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        // The title shows "modify appoint" only in modify mode; the create and booking modes share
        // the other title.
        addTitleMiddleTextView(isModifyAppoint ? R.string.modify_appoint : R.string.activity_conf_order_txt);
        ImageView ivMore = addTitleRightImageView(R.drawable.ic_back_selector, null);
        // Set to INVISIBLE rather than GONE, so the image keeps its space in the title bar while
        // never being shown.
        ivMore.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initContentView() {
        mEtSubject = findViewById(R.id.etMeetingSubject);
        mTvStartTime = findViewById(R.id.tvStartTime);
        mTvDuration = findViewById(R.id.tvDuration);
        mEtPassword = findViewById(R.id.etMeetingPassword);
        mTvMemberCount = findViewById(R.id.tvMemberCount);
        mBtSubscribe = findViewById(R.id.btSubscribe);
        mTvPasswordTitle = findViewById(R.id.tvPasswordTitle);

        mRlStartTime = findViewById(R.id.rlStartTime);
        mRlDuration = findViewById(R.id.rlDuration);
        mRlMember = findViewById(R.id.rlMeetingMember);
        mRlPassword = findViewById(R.id.rlPassword);

        // A full-size container is laid over the decor view. Its id flContentContainer is the
        // target used by replaceFragment when the contact picker opens, so the picker covers the
        // whole screen.
        FrameLayout fl = new FrameLayout(this);
        fl.setId(R.id.flContentContainer);
        getExDecorView().addView(fl, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mGridView = findViewById(R.id.gridView);

        ivMics = findViewById(R.id.ivMics);
        // The mic and camera icons start from the join defaults held by ConferenceManager.
        ivMics.setImgResource(ConferenceManager.getInstance().isMuteJoinMeeting() ? R.drawable.common_mic_button_off_black : R.drawable.common_mic_button_on_black);
        ivCameras = findViewById(R.id.ivCamereas);
        ivCameras.setImgResource((ConferenceManager.getInstance().isCameraEnable() ? R.drawable.common_vde_button_on_black : R.drawable.common_vde_button_off_black));
        ivSpeakers = findViewById(R.id.ivSpeakers);

        ivMics.setOnClickListener(this);
        ivCameras.setOnClickListener(this);
        ivSpeakers.setOnClickListener(this);
        mBtSubscribe.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
        mRlDuration.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);

        // Records the current headset state for this screen. onDestroy resets it to 0.
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(HeadSetDeviceWatcher.getInstance().initVoiceType());

        // Create mode shows device toggles and no time rows. Booking and modify modes do the
        // reverse, and modify mode also relabels the button.
        if (isCreateMeeting) {
            ViewUtil.goneView(mRlStartTime);
            ViewUtil.goneView(mRlDuration);
            mBtSubscribe.setText(R.string.activity_conf_start_txt);
            mBtSubscribe.setNextFocusUpId(R.id.etMeetingSubject);
        } else {
            ViewUtil.goneView(ivMics);
            ViewUtil.goneView(ivCameras);
            ViewUtil.goneView(ivSpeakers);

            if (isModifyAppoint) {
                mBtSubscribe.setText(R.string.modify_appoint);
            }
        }


        mAdapter = new SubscribeMemberAdapter(true);
        mAdapter.setData(mSubscribeInfo.memberList);
        // The count label is filled in before the adapter is attached, using the member list
        // prepared in initData.
        mTvMemberCount.setText(getString(R.string.frag_arrange_conf_people, CollectionUtil.size(mSubscribeInfo.memberList)));
        //异步查询会议主题，文本最后光标放到最后
        setMeetingSubject();
        if (!isCreateMeeting) {
            // Start time and duration are only shown outside create mode, so they are only set up
            // there.
            initTime();
        }
        mGridView.setAdapter(mAdapter);


        //密码显示按钮
        ivPasswordVisible = (ImageView) findViewById(R.id.password_see_btn_icenter);
        ViewUtil.goneView(ivPasswordVisible);
        // The visibility toggle is hidden, and the field starts as whatever the layout defines.
        mTvPasswordTitle.setText(R.string.activity_login_and_moa_meeting_password);

        //修改预订会议
        if (isModifyAppoint) {
            // In modify mode the password field is prefilled with the password that
            // ConferenceManager holds for the edited conference.
            mEtPassword.setText(ConferenceManager.getInstance().getModifyPassword());
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtPassword.getLayoutParams();
        // Removes the right margin that the hidden visibility icon would otherwise need (0 dp
        // gives 0 px).
        layoutParams.rightMargin = DensityUtil.dip2px(0f);

    }

    private void setMeetingSubject() {
        // The subject is worked out on the io scheduler, then a second task posted to the main
        // thread writes it into the view. Views may only be touched there.
        Schedulers.io().scheduleDirect(() -> {
            String meetingSubject = "";
            if (isModifyAppoint && mExtraConferenceDetail != null) {
                // Modify mode reuses the booked conference's subject. Otherwise the subject is a
                // display name followed by the subject-hint string.
                meetingSubject = mExtraConferenceDetail.getSubject();
            } else {
                //优先取用户昵称，其次取用户全称，否则取帐号
                String nickName = UserInformation.isNickNameExist() ? UserInformation.getNickName() :
                        (UserAccountManager.getInstance().getUserInfo() != null &&
                                !TextUtil.isEmpty(UserAccountManager.getInstance().getUserInfo().getFullName()) ?
                                UserAccountManager.getInstance().getUserInfo().getFullName() : UserAccountManager.getCleanAccount());

                meetingSubject = nickName + this.getString(R.string.frag_arrange_conf_subject_hint);

            }
            String finalMeetingSubject = meetingSubject;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                // The cursor is placed after the text and the keyboard is raised. The checker is
                // created only now, once the subject field is filled.
                mEtSubject.setText(finalMeetingSubject);
                mEtSubject.setSelection(mEtSubject.getText().toString().length());
                KeyBoardUtil.showSoftInputFromWindow(SubscribeMeetingActivity.this, mEtSubject);
                mSubscribeChecker = new SubscribeMeetingChecker(mEtSubject);
            });
        });
    }

    private void initTime() {
        String date = "";
        String time = "";
        String day = "";
        boolean processError = false;
        int duration = 0;
        // In modify mode the stored duration and a "yyyy-MM-dd" date are read. The dashes become
        // dots for display, and CalendarUtil.count builds the day label from year, month and day.
        if (isModifyAppoint && mExtraConferenceDetail != null) {
            try {
                duration = Integer.parseInt(mExtraConferenceDetail.getDuration());
                String[] dateSplits = mExtraConferenceDetail.getDate().split("-");
                date = mExtraConferenceDetail.getDate().replace("-", ".");
                time = mExtraConferenceDetail.getStartTimeStr();
                day = CalendarUtil.count(Integer.valueOf(dateSplits[0]), Integer.valueOf(dateSplits[1]), Integer.valueOf(dateSplits[2]));
            } catch (Exception e) {
                processError = true;
                LoggerNative.info(TAG + "initTime Error : " + e.getMessage());
            }
        }

        // Defaults are used for booking mode, for a missing detail or after a parse error.
        if (processError || !isModifyAppoint || mExtraConferenceDetail == null) {
            Calendar calendar = Calendar.getInstance();
            // 以23时开始的时间处理
            if (calendar.get(Calendar.HOUR_OF_DAY) == 23) {
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                date = DateFormatUtil.format(calendar.getTime(), "yyyy.MM.dd");
                // 暂时第二天00:00或者00:05，等时间选择器处理
                if (calendar.get(Calendar.MINUTE) > 55) {
                    time = "00:05";
                } else {
                    time = "00:00";
                }
                calendar.set(Calendar.MINUTE, 0);
                day = getString(R.string.tomorrow);
            } else {
                // Before 23:00 the current date and time are used, labelled as today.
                date = DateFormatUtil.getDateFormat();
                time = DateFormatUtil.getTimeFormat();
                day = getString(R.string.today);
            }
            // The default length is 120 minutes, shown as 2 hours 0 minutes.
            duration = 120;
        }


        mSubscribeInfo.date = date;
        mSubscribeInfo.time = time;
        mTvStartTime.setText(date + " " + day + " " + time);
        mSubscribeInfo.duration = duration;
        // Minutes are split into hours and a remainder; for example, 90 gives 90/60 = 1 hour and
        // 90%60 = 30 minutes.
        mTvDuration.setText(duration / 60 + getString(R.string.reserve_conf_hours) + duration % 60 + getString(R.string.reserve_conf_min));

        LoggerNative.info(TAG + "date = " + mSubscribeInfo.date + ", time = " + mSubscribeInfo.time + ", duration = " + mSubscribeInfo.duration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the request stops its result handler from updating the views or starting
        // navigation after destruction.
        if (mSubscribeDisposable != null && !mSubscribeDisposable.isDisposed()) {
            mSubscribeDisposable.dispose();
        }
        // Dismisses the progress dialog if it is still showing, so its window is not left attached
        // to a destroyed activity.
        hideSubscribingDialog();
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(0);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btSubscribe) {
            LoggerNative.info(TAG + "btSubscribe clicked");
            int msgId;
            // An empty or blank subject and a lost network each end in a toast. Only the valid
            // case returns early and skips the toast.
            if (TextUtil.isEmpty(mEtSubject.getText().toString().trim())) {
                msgId = R.string.reserve_conf_subject_null;
            } else if (NetWorkWatcher.getInstance().networkEnable()){
                // The password is read at the moment of the tap, before either request path runs.
                editRandomPassword = mEtPassword.getText().toString();
                LoggerNative.info(TAG + "btSubscribe isCreateMeeting = " + isCreateMeeting);
                if (isCreateMeeting) {
                    createMeeting();
                } else {
                    subScribeMeeting();
                }
                return;
            } else {
                msgId = R.string.frag_main_netdisconnect_joinMeeting;
            }
            ToastUtil.show(msgId);
        } else if (id == R.id.rlStartTime) {
            // The picker's range runs from the current system time to three months ahead. Its
            // result replaces the stored date and time and the label.
            TimeSelector timeSelector = new TimeSelector(SubscribeMeetingActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time, String date, String timeHour, String day) {
                    mSubscribeInfo.date = date;
                    mSubscribeInfo.time = timeHour;
                    mTvStartTime.setText(date + " " + day + " " + timeHour);
                }
            }, DateFormatUtil.getSystemCompleteTime(), DateFormatUtil.getAfterThreeMonthTime());
            timeSelector.show();
        } else if (id == R.id.rlDuration) {
            HourMinSelector hMSelector = new HourMinSelector(SubscribeMeetingActivity.this, new HourMinSelector.HourMinRerultHandler() {
                @Override
                public void handler(int hour, int min) {
                    String hourS = String.valueOf(hour);
                    String minS = String.valueOf(min);

                    // A choice of 0 hours and 0 minutes opens the long-meeting dialog, but the
                    // duration is still stored as 0 first. Only the dialog's cancel button changes
                    // it back.
                    if (hourS.equals("0") && minS.equals("0")) {
                        showLongOrderDialog();
                    }
                    // For example, 1 hour and 45 minutes is stored as 105 minutes and shown as 1
                    // hour 45 minutes.
                    mSubscribeInfo.duration = hour * 60 + min;
                    mTvDuration.setText(String.valueOf(mSubscribeInfo.duration / 60) + getString(R.string.reserve_conf_hours) + String.valueOf(mSubscribeInfo.duration % 60) + getString(R.string.reserve_conf_min));
                }
            });
            hMSelector.show();
        }
    }

    private void showLongOrderDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_tille));
        builder.setMessage(getString(R.string.activity_longconf_order));
        // Confirm only closes the dialog, which keeps the zero duration chosen above.
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // Cancel restores the 120-minute default, updating both the label and the stored
            // value.
            mTvDuration.setText("2" + getString(R.string.reserve_conf_hours) + "0" + getString(R.string.reserve_conf_min));
            mSubscribeInfo.duration = 120;
            dialog.dismiss();
        });

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's first cell opens the contact picker. The view model is first reset to the
        // current members so the picker shows them as selected.
        if (position == 0) {
            mContactsFragment = MainContactsTabFragment.newInstance(this, true, true);
            mContactsFragment.setOnPageFinishClickListener(this);
            mOriginContactsModel.setOriginSelectedContacts(mSubscribeInfo.memberList);
            replaceFragment(R.id.flContentContainer, mContactsFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open contact picker, and only leaves the screen when no picker is
        // attached.
        if (mContactsFragment != null && mContactsFragment.isAdded()) {
            removeFragment(mContactsFragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onVoiceModeChanged(int voiceMode) {
        // Reflects the voice mode reported by VoiceModeHandler on the speaker icon.
        ivSpeakers.setSpeakerStatus(voiceMode);
    }

    @Override
    public void resetModeOnVoiceException(int voiceMode) {

    }

    @Override
    public void onPageFinishClick(boolean result, List<CommonContact> data) {
        // An empty or cancelled selection leaves the old members in place. A valid one replaces
        // the list's contents in place, so the adapter and the view model keep seeing the same
        // object.
        if (result && CollectionUtil.isNotEmpty(data)) {
            mSubscribeInfo.memberList.clear();
            mSubscribeInfo.memberList.addAll(data);
            mTvMemberCount.setText(getString(R.string.frag_arrange_conf_people, CollectionUtil.size(mSubscribeInfo.memberList)));
            mAdapter.setData(mSubscribeInfo.memberList);
            mAdapter.notifyDataSetChanged();
        }
        // The picker is removed in every case, whether or not its result was accepted.
        removeFragment(mContactsFragment);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the transaction commit even after the activity has saved
        // its state. The cost is that this change may be missing when the activity is restored.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out).remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out).replace(containerId, fragment).commitAllowingStateLoss();
    }

    private void createMeeting() {
        String password = mEtPassword.getText().toString();
        int isHigh;
        if (ConferenceManager.getInstance().isOnlyAudio()) {
            // The media type follows the audio-only setting in ConferenceManager. The trimmed
            // subject and the member string without the "sip:" prefix go with it.
            isHigh = ConferenceManager.MEDIA_TYPE_AUDIO;
        } else {
            isHigh = ConferenceManager.MEDIA_TYPE_VIDEO;
        }

        ConferenceManager.getInstance().createMeeting(isHigh, getMemberStringList(), password, mEtSubject.getText().toString().trim());
    }

    private String getOneAccountMultiScreen(String memberStrList) {
        if (!StringUtil.isEmpty(memberStrList)) {
            // Inserts "truemeeta" just before the '@'; for example, "1001@host" becomes
            // "1001truemeeta@host". Empty input gives "".
            int position = memberStrList.indexOf("@");
            memberStrList = memberStrList.substring(0, position) + "truemeeta" + memberStrList.substring(position);
            return memberStrList;
        } else {
            return "";
        }
    }

    /**
     * 隐藏或者显示密码
     */
    public void HideOrShowPassword(boolean isShowPassword) {
        // The argument is the current state, so false switches to plain text and sets the flag to
        // true, and true switches back to masked text. Each call therefore flips the state.
        if (!isShowPassword) {
            ivPasswordVisible.setImageResource(R.mipmap.common_but_display);
            mIsShowPassword = true;
            HideReturnsTransformationMethod transformationMethod = HideReturnsTransformationMethod.getInstance();
            mEtPassword.setTransformationMethod(transformationMethod);
        } else {
            ivPasswordVisible.setImageResource(R.mipmap.common_but_hide);
            mIsShowPassword = false;
            PasswordTransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();
            mEtPassword.setTransformationMethod(transformationMethod);
        }

    }

    private String getMemberStringList() {
        StringBuilder result = new StringBuilder();
        // Each non-null contact adds "id@domain," with the SIP server domain. In booking mode
        // "sip:" goes in front, so contacts 1001 and 1002 with domain d give
        // "sip:1001@d,sip:1002@d,". An empty list gives "".
        int size = CollectionUtil.size(mSubscribeInfo.memberList);
        for (int i = 0; i < size; i++) {
            CommonContact commonContact = mSubscribeInfo.memberList.get(i);
            if (commonContact != null) {
                result.append(isCreateMeeting ? "" : "sip:").append(commonContact.contactId).append("@").append(ServerInfoNative.getSipServerDomain()).append(",");
            }
        }
        LogMgr.w(simpleTag(), "getMemberStringList = " + result.toString());
        return result.toString();
    }

    /**
     * 密码显示与隐藏请求
     */
    private void initListener() {
        // Each tap passes the current flag so the field flips between masked and plain text.
        ivPasswordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideOrShowPassword(mIsShowPassword);
                /**别忘记每次切换都要把光标定位在最后**/
                int pos = mEtPassword.getText().toString().length();
                mEtPassword.setSelection(pos);
            }
        });

    }


    private void parseSubscribeResult(String subscribeResult) {
        LoggerNative.info("SubscribeMeetingActivity parseSubscribeResult subscribeResult = " + subscribeResult);
        int strId;
        // Each server result code is mapped to its own string resource. Several codes share the
        // call-resource message, and any unlisted code or "" gets the generic failure text.
        switch (subscribeResult) {
            case "200":
                strId = R.string.reserve_conf_success;
                break;
            case "18000528":
                strId = R.string.conf_not_allow_modify;
                break;
            case "10001706":
                strId = R.string.conf_starttime_passed;
                break;
            case "10001707":
                strId = R.string.conf_starttime_short;
                break;
            case "10000004":
                strId = R.string.conf_illegal_paramater;
                break;
            case "18001701":
                strId = R.string.conf_theme_repeat;
                break;
            case "19000501":
            case "19000502":
            case "19000503":
            case "19000504":
            case "19000532":
                strId = R.string.activity_call_resource_less;
                break;
            case "0":
                strId = R.string.modify_appoint_success;
                break;
            default:
                strId = R.string.reserve_conf_fail;
                break;
        }
        ToastUtil.show(strId);

        // Only "0" (the modify success code) returns to MainActivity, and only "200" closes this
        // screen. Every other code leaves the form open so the user can change it and try again.
        switch (subscribeResult) {
            case "0":
                MainActivity.startActivity(this);
                return;
            case "200":
                finish();
                return;
        }
    }

    private void showSubscribingDialog() {
        // The dialog is built once and reused. It cannot be cancelled by back or an outside touch,
        // so it stays up until the request reports a result.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(
                    isModifyAppoint ? getString(R.string.activity_conf_isModifying) : getString(R.string.activity_conf_isOrdering));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    private void hideSubscribingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void subScribeMeeting() {
        LoggerNative.info(TAG + "subScribeMeeting mSubscribeChecker == null is " + (mSubscribeChecker == null));
        // The time check is skipped while the checker is still null. A false result from the check
        // stops the booking.
        if (mSubscribeChecker == null || mSubscribeChecker.checkSubscribeTime(mSubscribeInfo.date, mSubscribeInfo.time)) {
            subscribeRandomPassword = mEtPassword.getText().toString();
            // The member password is also handed to ConferenceManager before the request is built.
            ConferenceManager.getInstance().setSubscribeRandomPW(subscribeRandomPassword);
            LoggerNative.info(TAG + "subScribeMeeting reserveConfInfo");
            OrderConfInfo reserveConfInfo = new OrderConfInfo();
            reserveConfInfo.setServerAddr(ServerInfoNative.getSipServerAddress());
            reserveConfInfo.setConfURI(UserAccountManager.getInstance().getSipAccount());
            reserveConfInfo.setConfSubject(mEtSubject.getText().toString().trim());
            reserveConfInfo.setCallType(mSubscribeInfo.openVideo ? "video" : "audio");
            reserveConfInfo.setConfType(mSubscribeInfo.openVideo ? "video" : "audio");
            // The display date "yyyy.MM.dd" and the "HH:mm" time are joined into "yyyy-MM-dd
            // HH:mm:ss"; for example, "09:30" gets ":00" added.
            reserveConfInfo.setConfStartTime(mSubscribeInfo.date.replace('.', '-') + " " + mSubscribeInfo.time + ":00");
            reserveConfInfo.setConfDuration(String.valueOf(mSubscribeInfo.duration));
            reserveConfInfo.setConfStatus("1");
            reserveConfInfo.setConfMaster(UserAccountManager.getInstance().getSipAccount());
            reserveConfInfo.seReleasemode("0");
            reserveConfInfo.seConfMaxMembersNum("100");
            reserveConfInfo.setUserPhone(UserAccountManager.getCleanAccount());
            reserveConfInfo.setUserUri(UserAccountManager.getInstance().getSipAccount());
            reserveConfInfo.setConfMemberPw(subscribeRandomPassword);
            reserveConfInfo.setConfChairmanPw("");
            reserveConfInfo.setConfVisitorPw("");
            reserveConfInfo.setConfLimitTime("5");
            reserveConfInfo.setOldConfURI("");
            reserveConfInfo.setServerPort(ServerInfoNative.getConfCtrPort());
            reserveConfInfo.setConfVideoNum(9);
            reserveConfInfo.setConfVideoLayout(1);
            reserveConfInfo.setConfID(21);
            // The member string uses the "sip:" form, because this method runs only when
            // isCreateMeeting is false.
            reserveConfInfo.setConfMembers(getMemberStringList());
            // The mail subject is set only when sendMail is true, and it defaults to false.
            if (mSubscribeInfo.sendMail) {
                reserveConfInfo.setMailSubject(mEtSubject.getText().toString().trim());
            }
            mSubscribeDisposable = new NetWorkCall<String>() {
                @Override
                protected String call() {
                    if (isModifyAppoint && mExtraConferenceDetail != null) {
                        // Calls the V2 native functions when the support_password_aes256 config
                        // value is anything but "0" (the default when it is absent). In modify
                        // mode the int result is turned into a string, so success arrives as "0".
                        if ("0".equals(ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("support_password_aes256", "0"))) {
                            LoggerNative.info(TAG + "subScribeMeeting, isModifyAppoint, ModifyConferenceReserved");
                            return String.valueOf(ConferenceAgentNative.ModifyConferenceReserved(String.valueOf(mExtraConferenceDetail.getConfId()), reserveConfInfo));
                        } else {
                            LoggerNative.info(TAG + "subScribeMeeting, isModifyAppoint, ModifyConferenceReservedV2");
                            return String.valueOf(ConferenceAgentNative.ModifyConferenceReservedV2(String.valueOf(mExtraConferenceDetail.getConfId()), reserveConfInfo));
                        }
                    } else {
                        if ("0".equals(ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("support_password_aes256", "0"))) {
                            LoggerNative.info(TAG + "subScribeMeeting, SetOrderConfInfo");
                            return ConferenceAgentNative.SetOrderConfInfo(reserveConfInfo);
                        } else {
                            LoggerNative.info(TAG + "subScribeMeeting, SetOrderConfInfoV2");
                            return ConferenceAgentNative.SetOrderConfInfoV2(reserveConfInfo);
                        }
                    }
                }
            }.start().doOnSubscribe((Disposable disposable) -> {
                showSubscribingDialog();
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((NetWorkResponse<String> responseBody) -> {
                hideSubscribingDialog();
                parseSubscribeResult(TextUtil.filterNull(responseBody.getIncludeNull()));
            }, (Throwable throwable) -> {
                throwable.printStackTrace();
                hideSubscribingDialog();
                // A failed request is treated as an empty code, which shows the generic failure
                // toast and keeps the screen open.
                parseSubscribeResult("");
            });
        }
    }

    /**
     * Holds the form state read by the request builders. openVideo defaults to true, which makes
     * the call and conference type "video". The date is stored with dots and the duration in
     * minutes.
     */
    class SubscribeInfo {
        boolean sendMail = false;
        String date;
        String time;
        int duration;
        boolean openVideo = true;
        List<CommonContact> memberList;
    }
}
