/*
 * Lets the user either start a conference immediately or book one for a later start time, with a
 * subject, password, media type, duration and a participant grid. onCreate reads the mode and edit
 * data from the intent, builds the views and listeners, and seeds any edited members into the
 * shared DataCenterManager selected and selecting lists. Each onResume runs initData, which looks
 * up the user's own directory entry on a thread pool and then, on the main thread, fills the
 * default subject and rebuilds the grid from those shared lists. The action button either calls
 * MainService.multConf at once or runs reserveConf on a worker thread, which hands the booking to
 * ConferenceAgentNative. Pickers, background work and the result code all reach the screen through
 * MyHandler messages, and onDestroy empties the shared selection lists.
 */
package com.talletia.truemeet.app.conf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.support.view.widget.HourMinSelector;
import com.talletia.truemeet.android.support.view.widget.InputMethodRelativeLayout;
import com.talletia.truemeet.android.support.view.widget.TimeSelector;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.adapter.ReverseConfAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.main.frag.ContactsFragmentTab;
import com.talletia.truemeet.app.scancode.ScanCodeActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

/**
 * 预约会议
 */
public class OrderConfActivity extends BaseActivity implements View.OnTouchListener,
        InputMethodRelativeLayout.IKeyBoardStateListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "OrderConfActivity";
    private InputMethodRelativeLayout mAllLayout;
    private RelativeLayout mTitleLayout;

    private TextView mTxtTitle;
    private RelativeLayout mMemberTitleLayout = null;
    private EditText mEditSubject = null;
    private CustomDialog mCancelDialog = null;

    private RelativeLayout mConfSubjectLayout;
    private RelativeLayout mConfPwLayout;
    private RelativeLayout mOpenVideoLayout;

    private RelativeLayout mOrderBtnLayout;
    private RelativeLayout mSetStartLayout;
    private RelativeLayout mDurationLayout;
    private RelativeLayout mGridviewLayout;
    private TextView mTvStartTime = null;
    private TextView mTvStartDate = null;
    private TextView mTvStartDayofWeek = null;
    private TextView mTvDuration = null;
    private TextView mTvDurationHours = null;
    private TextView mTvDurationHoursTips = null;
    private EditText mEditConfPwd = null;
    private Switch mCheckOpenVideo = null;
    /**
     * Participants shown in the grid; the adapter is given this same list instance, so
     * refleshListView changes it in place and then notifies the adapter. getCallMembers reads it
     * to build the invite string.
     */
    private List<CommonContact> mCheckedList = null;
    /**
     * Scratch list that refleshListView uses to copy the shared selection into mCheckedList; it is
     * cleared again in the same call, so it is empty between calls.
     */
    private List<CommonContact> mDataList = null;
    private TextView mCheckNumTxt = null;
    private int mCheckedNum;
    private ReverseConfAdapter mAdapter = null;
    private GridView mContainerGridview = null;
    private Button mStartBtn = null;
    private ImageView mImgBack;
    /**
     * Display name of the current user, resolved once by initData's lookup and left unchanged on
     * later resumes. It is prefixed to the default subject, becomes the name of the self entry,
     * and is one of the two values getCallMembers treats as "myself".
     */
    private String mMyNum = null;
    /**
     * Subject stored in config under "arrange_conf_suject"; when it is non-empty, initData puts it
     * in the subject field in place of mDefaultSubject.
     */
    private String mSubject = "";
    /**
     * Either the user's name followed by the subject hint resource, or the edited subject;
     * initData chooses between them.
     */
    private String mDefaultSubject = "";
    public String mStartDate;
    public String mStartTime;
    public String mStartDateTime;
    public String mConfDuration;
    public String mConfPwd;
    public String mOrderResult;
    /**
     * Either "video" or "audio", driven by the video switch. reserveConf sends the same value as
     * both the call type and the conference type.
     */
    private String mConfType = "video";
    // 默认讨论组形式为会议
    private boolean mIsOrderConf = true;
    /**
     * Taken from the "isNowMode" extra. When true, initView hides the start-time, duration and
     * video rows, and the action button starts a call rather than booking one.
     */
    private boolean mIsNowConfMode = false;
    /**
     * Taken from the "isEdit" extra; when true, assemblingMem preloads the members passed in
     * "confMember".
     */
    private boolean mIsEdit = false;// 编辑预约会议
    private String mConfSubject = "";
    // 对话框
    private ProgressDialog dialog;
    /**
     * Created for each start-time click, and shown by show(View).
     */
    private TimeSelector mTimeSelector;
    /**
     * Written by the TimeSelector callback and read when MyHandler handles
     * MESSAGE_STARTTIME_UPDATE.
     */
    private String mSelectDate, mSelectTime, mSelectDayofWeek;
    private HourMinSelector mHourMinSelector;
    private String mSelectHour, mSelectMin;
    private String nCurrentDateTime;
    /**
     * Total minutes from the duration picker, computed as hour * 60 + min. For example, 1 h 30 min
     * gives 90, which MyHandler splits back into 90 / 60 = 1 and 90 % 60 = 30 for the two duration
     * text views.
     */
    private int mSelectDuration;
    /**
     * Message codes handled by MyHandler; each picker, background step and the adapter reaches the
     * UI by sending one of them.
     */
    private static final int MESSAGE_FINISH_ACTIVITY = 1703;
    private static final int MESSAGE_STARTTIME_UPDATE = 1702;
    private static final int MESSAGE_DURATION_UPDATE = 1704;
    private static final int MESSAGE_LIST_REFLASH = 1705;
    private static final int CLOSE_UI = 1708;
    private static final int MESSAGE_FINISH_ORDER = 1709;
    /**
     * Negative "what" value that makes MyHandler show the special-character toast.
     */
    private static final int SPECIAL_CHAR = -1;
    /**
     * Static handle on the live screen, set in onCreate and set back to null in onDestroy.
     */
    public static OrderConfActivity mInstance = null;
    /**
     * SIP number of the current user, derived in initData. It is the contact id of the self entry
     * added by refleshListView and is skipped by getCallMembers.
     */
    private String contractId;
    /**
     * Values passed in when an existing booking is edited; mStrEditMember is a comma-separated
     * list of member ids.
     */
    private String mStrEditSubject, mStrEditPwd, mStrEditMember;

    private static final int COMING_CALL_TIMER = 1707;
    private static final int COMING_CALL = 1706;

    /**
     * Divider lines that initView hides or shows together with their rows.
     */
    private View mViewStartConf, mViewDurationConf, mViewOpenVideo;

    /**
     * Input filter that weights each character in the CJK range as two units and every other
     * character as one, and rejects the whole insertion when the old text plus the new text would
     * exceed MAX_EN units. With MAX_EN 10, a field holding "ab中" (3 + 1 = 4 units) accepts "文字" (2
     * + 2 = 4, total 8). It rejects "文字文d" (4 + 3 = 7, total 11).
     */
    private class NameLengthFilter implements InputFilter {
        int MAX_EN;
        String regEx = "[\\u4e00-\\u9fa5]";

        public NameLengthFilter(int maxLength) {
            super();
            this.MAX_EN = maxLength;
        }

        /**
         * The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one per
         * matched character. The result is the number of characters in the range.
         */
        private int getChineseCount(String str) {
            int count = 0;
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            while (m.find()) {
                for (int i = 0; i <= m.groupCount(); i++) {
                    count = count + 1;
                }
            }
            return count;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The weighted length is the raw length plus the CJK count, so each CJK character
            // counts twice; the existing text and the incoming text are both weighted this way.
            int sourceCount = getChineseCount(source.toString());
            int destCount = getChineseCount(dest.toString());
            int lenCH = dest.toString().length() + destCount;
            lenCH = lenCH + (source.toString().length() + sourceCount);
            if (lenCH > MAX_EN) {
                // An empty result discards the entire insertion rather than trimming it to fit.
                return "";
            }
            return source;
        }
    }

    private void initObject() {
        // Builds the contact picker fragment with checkboxes enabled. It must exist before the
        // member-title click (replaceFragment) and before onBackPressed, which both use it.
        mContactsFrg = ContactsFragmentTab.newInstance(this, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("mIsShowCheckbox", true);
        mContactsFrg.setArguments(bundle);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // mConfSubjectTxt at the end of this method is looked up by the same id, so both fields
        // point at one EditText.
        mEditSubject = (EditText) findViewById(R.id.frag_arrange_conf_subject_content);
        mTitleLayout = (RelativeLayout) findViewById(R.id.frag_arrange_conf_title_layout);
        mTxtTitle = (TextView) findViewById(R.id.frag_arrange_conf_title);
        // 横线
        mViewStartConf = findViewById(R.id.frag_arrange_conf_line2);
        mViewDurationConf = findViewById(R.id.acitivity_meeting_property_duration_line);
        mViewOpenVideo = findViewById(R.id.acitivity_meeting_property_openvideo_line);

        //组件
        mConfSubjectLayout = (RelativeLayout) findViewById(R.id.frag_arrange_conf_subject_layout);
        mConfPwLayout = (RelativeLayout) findViewById(R.id.acitivity_meeting_property_password_layout);
        mOpenVideoLayout = (RelativeLayout) findViewById(R.id.acitivity_meeting_property_openvideo_layout);
        mGridviewLayout = (RelativeLayout) findViewById(R.id.frag_arrange_gridview_layout);
        mOrderBtnLayout = (RelativeLayout) findViewById(R.id.activity_conf_order_layout_btn_layout);
        mSetStartLayout = (RelativeLayout) findViewById(R.id.acitivity_meeting_property_starttime_layout);
        mDurationLayout = (RelativeLayout) findViewById(R.id.acitivity_meeting_property_duration_layout);
        mMemberTitleLayout = (RelativeLayout) findViewById(R.id.frag_arrange_conf_member_title_layout);
        mImgBack = (ImageView) findViewById(R.id.activity_order_conf_arrow);

        mEditConfPwd = (EditText) findViewById(R.id.acitivity_meeting_property_password);
        mCheckOpenVideo = (Switch) findViewById(R.id.acitivity_meeting_property_openvideo_checkbox);
        mCheckNumTxt = (TextView) findViewById(R.id.frag_arrange_conf_member_num);
        mContainerGridview = (GridView) findViewById(R.id.frag_arrange_conf_container);
        mStartBtn = (Button) findViewById(R.id.activity_find_password_btn);

        mTvStartDate = (TextView) findViewById(R.id.acitivity_meeting_property_startDate);
        mTvStartTime = (TextView) findViewById(R.id.acitivity_meeting_property_starttime);
        mTvStartDayofWeek = (TextView) findViewById(R.id.acitivity_meeting_property_dayofweek);

        mTvDuration = (TextView) findViewById(R.id.acitivity_meeting_property_duration_content);
        mTvDurationHours = (TextView) findViewById(R.id.acitivity_meeting_property_duration_content_hours);
        mTvDurationHoursTips = (TextView) findViewById(R.id.acitivity_meeting_property_duration_hours);
        mTvMinuteTips = (TextView) findViewById(R.id.acitivity_meeting_property_duration_min);
        mConfSubjectTxt = (EditText) findViewById(R.id.frag_arrange_conf_subject_content);
        // Placeholder only; initText runs later in onCreate and overwrites it with the default
        // start time.
        mTvStartTime.setText(R.string.now);

        mConfSubjectTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the subject field loses focus.
                if (!hasFocus) {
                    //讨论组名称输入框失去焦点时，隐藏输入法键盘
                    hideInputMethod();
                }
            }
        });

        mAllLayout = (InputMethodRelativeLayout) findViewById(R.id.activity_conf_order_layout);

        // Touches on the background reach onTouch, which hides the keyboard; stateChange receives
        // keyboard show and hide events.
        mAllLayout.setOnTouchListener(this);
        mAllLayout.setKeyBoardStateListener(this);
        ServerInfoNative.getSipServerAddress();
        // Instant mode shows only subject, password and members, and relabels the title and
        // button. Booking mode shows the time and duration rows, and shows the video row unless
        // the server type is 1.
        if (mIsNowConfMode) {
            mTxtTitle.setText(R.string.activity_conf_instant_txt);
            mStartBtn.setText(R.string.activity_conf_start_txt);
            mViewStartConf.setVisibility(View.GONE);
            mSetStartLayout.setVisibility(View.GONE);
            mViewDurationConf.setVisibility(View.GONE);
            mDurationLayout.setVisibility(View.GONE);
            mViewOpenVideo.setVisibility(View.GONE);
            mOpenVideoLayout.setVisibility(View.GONE);
        } else {
            mTxtTitle.setText(R.string.activity_conf_order_txt);
            mStartBtn.setText(R.string.activity_conf_order_txt);
            mViewStartConf.setVisibility(View.VISIBLE);
            mSetStartLayout.setVisibility(View.VISIBLE);
            mViewDurationConf.setVisibility(View.VISIBLE);
            mDurationLayout.setVisibility(View.VISIBLE);
            mOpenVideoLayout.setVisibility(View.VISIBLE);
            // With server type 1 the video switch is hidden, so mConfType keeps the "video" value
            // it has after initListeners.
            if (MainActivity.mIntServerType == 1) {
                mViewOpenVideo.setVisibility(View.GONE);
                mOpenVideoLayout.setVisibility(View.GONE);
                Log.i(TAG, "mViewOpenVideo has GONE ");
            } else {
                mViewOpenVideo.setVisibility(View.VISIBLE);
                mOpenVideoLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 对于简单点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the contact picker over the whole layout and adds it to the back stack, so
            // Back returns here and onBackPressed reloads the selection.
            case R.id.frag_arrange_conf_member_title_layout: {
                LoggerNative.info("OrderConfActivity conference member button ");
                replaceFragment(R.id.activity_conf_order_layout, mContactsFrg, true);
                break;
            }
            case R.id.acitivity_meeting_property_starttime_layout:
                // The two DateFormatUtil strings bound the range the TimeSelector offers. Its
                // callback only stores the picked values and posts MESSAGE_STARTTIME_UPDATE; the
                // handler does the UI update.
                String mYear = DateFormatUtil.getSystemCompleteTime();
                String mThreeM = DateFormatUtil.getAfterThreeMonthTime();
                mTimeSelector = new TimeSelector(this,
                        new TimeSelector.ResultHandler() {
                            @Override
                            public void handle(String result, String strDate,
                                               String strTime, String strWeek) {
                                mSelectDate = strDate;
                                mSelectTime = strTime;
                                mSelectDayofWeek = strWeek;
                                Log.i(TAG, "mSelectDate" + mSelectDate
                                        + " mSelectTime " + mSelectTime
                                        + " mSelectDayofWeek" + mSelectDayofWeek);
                                mHandler.sendEmptyMessage(MESSAGE_STARTTIME_UPDATE);
                            }
                        }, mYear, mThreeM);
                show(v);
                break;
            case R.id.acitivity_meeting_property_duration_layout:
                // The duration picker reports hours and minutes, which are kept both as strings
                // (for the zero check in MyHandler) and as total minutes.
                mHourMinSelector = new HourMinSelector(this, new HourMinSelector.HourMinRerultHandler() {
                    @Override
                    public void handler(int hour, int min) {
                        mSelectHour = String.valueOf(hour);
                        mSelectMin = String.valueOf(min);
                        mSelectDuration = hour * 60 + min;
                        Log.i(TAG, " mSelectHour " + mSelectHour + "mSelectMin " + mSelectMin);
                        mHandler.sendEmptyMessage(MESSAGE_DURATION_UPDATE);
                    }
                });
                mHourMinSelector.show();
                break;
            case R.id.activity_find_password_btn: {
                // The keyboard is hidden and the subject is trimmed before checking; a subject
                // made only of spaces counts as empty.
                hideInputMethod();
                final String mConfSubject = mEditSubject.getText().toString().trim();
                Log.i(TAG, "mConfSubject-- " + mConfSubject);
                if (mIsNowConfMode) {
                    /*新开会进行网络判断，使用会议控制状态判断*/
                    if(MainService.getServiceInstance().getLoginStatus()) {
                        if (StringUtil.isEmpty(mConfSubject)) {
                            CustomToast.makeText(getActivity(), R.string.reserve_conf_subject_null, Toast.LENGTH_SHORT).show();
                        } else {
                            StartConf(mCheckedList, mConfSubject);
                        }
                    }else {
                        CustomToast.makeText(getActivity(), R.string.frag_main_netdisconnect_check, Toast.LENGTH_SHORT).show();

                    }
                } else if (mIsOrderConf) {
                    //预约讨论组
                    if (StringUtil.isEmpty(mConfSubject)) {
                        CustomToast.makeText(getActivity(), R.string.reserve_conf_subject_null, Toast.LENGTH_SHORT).show();
                    } else {
                        showProgressDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                reserveConf(mCheckedList, mConfSubject);
                            }
                        }).start();
                    }
                } else {
                    CustomToast.makeText(getActivity(), R.string.can_not_reserve_conf, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.activity_order_conf_arrow:
                // Clears MainService's calling flag before closing so it is not left set.
                if (MainService.getServiceInstance().getCallingState()) {
                    MainService.getServiceInstance().setCallingState(false);
                }
                LoggerNative.info("OrderConfActivity finish()  activity_order_conf_arrow");
                finish();
                break;
        }
    }

    /**
     * 对于复选点击事件处理
     *
     * @param button
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.acitivity_meeting_property_openvideo_checkbox:
                // The switch state sets the media type: checked gives "video" and unchecked gives
                // "audio".
                if (mCheckOpenVideo.isChecked()) {
                    mCheckOpenVideo.setChecked(true);
                    mConfType = "video";
                } else {
                    mCheckOpenVideo.setChecked(false);
                    mConfType = "audio";
                }
                break;
        }
    }

    /**
     * 预约界面初始化时间
     */
    private void initText() {
        // Sets the default start and duration. During hour 23 the start moves to the next day at
        // 00:00, or 00:05 if the minute is past 55. For example, at 23:57 the date advances by one
        // day, the time shows "00:05" and the label reads tomorrow. At other hours DateFormatUtil
        // supplies today's date and time.
        String time, date;
        //设置默认时间
        final Calendar c = Calendar.getInstance();
        final int curMinute = c.get(Calendar.MINUTE);
        // 得到当前的小时分钟
        if ((c.get(Calendar.HOUR_OF_DAY) == 23)) {
            // Adding a day through Calendar rolls month and year over correctly. Hour and minute
            // are zeroed but only the date part is formatted.
            c.add(Calendar.DAY_OF_MONTH, 1);// 今天+1天
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            date = DateFormatUtil.format(c.getTime(), "yyyy.MM.dd");
            if (curMinute > 55) {
                time = "00:05";
            } else {
                time = "00:00";
            }
            mTvStartDayofWeek.setText(R.string.tomorrow);
        } else {
            date = DateFormatUtil.getDateFormat();
            time = DateFormatUtil.getTimeFormat();
            mTvStartDayofWeek.setText(R.string.today);
        }
        mTvStartDate.setText(date);
        mTvStartTime.setText(time);
        //默认时间
        mDurationLayout.setEnabled(true);
        mTvDurationHours.setText("2");
        mTvDurationHoursTips.setVisibility(View.VISIBLE);
        mTvDurationHours.setVisibility(View.VISIBLE);
        mTvMinuteTips.setVisibility(View.VISIBLE);
        mTvDuration.setText("0");
    }

    /**
     * 初始联系人gridview的适配器网格布局
     */

    private void initAdapter() {
        // Both lists are created here before onResume's refleshListView uses them. The adapter
        // also gets mHandler so it can post messages to this screen.
        mCheckedList = new ArrayList<CommonContact>();
        mDataList = new ArrayList<CommonContact>();
        mAdapter = new ReverseConfAdapter(getApplicationContext(), mCheckedList, mHandler);
        mContainerGridview.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
        Log.i(TAG, "initAdapter 7 ");
    }

    /**
     * 绑定事件监听器
     */
    private void initListeners() {
        mSetStartLayout.setOnClickListener(this);
        mDurationLayout.setOnClickListener(this);
        mMemberTitleLayout.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mCheckOpenVideo.setOnCheckedChangeListener(this);
        // The listener is registered before setChecked(true), so a state change runs
        // onCheckedChanged and mConfType starts as "video".
        mCheckOpenVideo.setChecked(true);
        mStartBtn.setOnClickListener(this);
        // Limits the subject to 30 characters and strips characters that checkStr rejects; see
        // MyTextWatcher.
        mEditSubject.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_order);
        // When the app was force-killed, the user is sent to the welcome screen. finish() only
        // schedules the close, so the setup below still runs in this call.
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            LoggerNative.info("OrderConfActivitySTATUS_FORCE_KILLED");
            Intent intentWecome = new Intent(OrderConfActivity.this, WelcomeActivity.class);
            startActivity(intentWecome);
            finish();
            ServerInfoNative.getSipServerAddress();
        }
        mInstance = this;
        ActivityManagerUtils.getInstance().addActivity(this);
        //是否为立即开会默认为预约会议
        mIsNowConfMode = getIntent().getBooleanExtra("isNowMode", false);
        mIsEdit = getIntent().getBooleanExtra("isEdit", false);
        mStrEditSubject = getIntent().getStringExtra("confSubject");
        mStrEditPwd = getIntent().getStringExtra("confPwd");
        mStrEditMember = getIntent().getStringExtra("confMember");
        LoggerNative.info("OrderConfActivity  mIsNowConfMode="+mIsNowConfMode+"  mIsEdit="+mIsEdit+"  mStrEditSubject="+mStrEditSubject+"  mStrEditMember="+mStrEditMember);
        // Order matters here. Views must exist before listeners and the adapter, initText
        // overwrites the placeholder time, and assemblingMem must fill the shared lists before
        // onResume's initData rebuilds the grid from them.
        initView();
        initListeners();
        initAdapter();
        initObject();
        initText();
        assemblingMem();
    }

    /**
     * In edit mode each comma-separated member becomes a contact whose id and name are both the
     * token, with dataOrigin 0, added to both shared lists. For example, "1001,1002" adds two
     * contacts. A string of only commas splits to an empty array, so nothing is added.
     */
    private void assemblingMem() {
        if (mIsEdit) {
            LoggerNative.info("OrderConfActivity 444mDefaultSubject ="
                    + mStrEditSubject);
            if (!StringUtil.isEmpty(mStrEditMember)) {
                String[] tmp = mStrEditMember.split(",");
                if (tmp.length != 0) {
                    for (int i = 0; i < tmp.length; i++) {
                        CommonContact selectedCon = new CommonContact();
                        selectedCon.contactId = tmp[i];
                        selectedCon.contactName = tmp[i];
                        selectedCon.startTime = DateFormatUtil
                                .getSystemCompleteTime();
                        selectedCon.dataOrigin = 0;
                        DataCenterManager.newInstance().getSelectedData()
                                .add(selectedCon);
                        DataCenterManager.newInstance().getSelectingData()
                                .add(selectedCon);
                    }

                }
            }
        }
    }

    /**
     * 第三方会控信息处理
     */
    private void processThirdInfo() {
        // If config holds a conference number, the whole fragment back stack is popped and
        // CLOSE_UI closes the screen 800 ms later. This runs on every resume.
        String number = ConfigXmlManager.getInstance(getApplicationContext())
                .getValueByName("conf_number", "");
        ConfigXmlManager.getInstance(getApplicationContext())
                .getValueByName("conf_password", "");
        LoggerNative.info("OrderConfActivity [processThirdInfo] number = " + number);
        if (!StringUtil.isEmpty(number)) {
            getSupportFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mHandler.sendEmptyMessageDelayed(CLOSE_UI, 800);
        }
    }

    /**
     * 进行初始化一些数据
     */
    public void initData() {
        // Without the fixed thread pool the lookup is skipped entirely, and the subject and grid
        // are not refreshed on this resume.
        if (ThreadPoolFactory.getInstance() == null
                || ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) == null) {
            return;
        }
        AsyncTask<Void, Void, List<PeopleInfo>> mGetUserAddrBackGround = new AsyncTask<Void, Void, List<PeopleInfo>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected List<PeopleInfo> doInBackground(Void... params) {
                // Runs on the pool thread and looks up the current user. Server type 2 searches
                // the enterprise address book at "address:port"; every other type calls
                // queryAddressbookV2 with the fixed arguments shown. Either call may return null.
                String sipServerAddr = ServerInfoNative.getSipServerAddress();
                LoggerNative.info("OrderConfActivity sipServerAddr = " + sipServerAddr);
                List<PeopleInfo> arrayListPeople = null;
                String mTruemeetName = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
                int mServerType = MainActivity.mIntServerType;
                String LoginName = ContactUtil.getServerAccount(mServerType, mTruemeetName);
                if (mServerType == 2) {
                    LoggerNative.info("OrderConfActivity MMC LoginName = " + LoginName);
                    arrayListPeople = EnterpriseABAgentNative
                            .searchPeopleInfoFromEnterpriseAB(sipServerAddr + ":"
                                    + ServerInfoNative.getConfCtrPort(), LoginName,
                                    LoginName);
                } else {
                    LoggerNative.info("OrderConfActivity MS90 LoginName = " + LoginName);
                    arrayListPeople = EnterpriseABAgentNative.queryAddressbookV2(LoginName, 1,
                            100, "", LoginName, 3, 0);
                }
                if (arrayListPeople != null) {
                    LoggerNative.info("OrderConfActivity arrayListPeople size = "
                            + arrayListPeople.size());
                }
                LoggerNative.info("OrderConfActivity arrayListPeople end ");
                return arrayListPeople;
            }

            @Override
            protected void onPostExecute(List<PeopleInfo> arrayListPeople) {

                // The name is resolved only while mMyNum is null. With exactly one result it is
                // taken from nickName, else fullName, else the configured account name, and
                // contractId comes from the entry's uri. Any other result count falls back to the
                // configured name for both.
                if (mMyNum == null) {
                    if (arrayListPeople != null && arrayListPeople.size() == 1) {
                        if (!arrayListPeople.get(0).nickName.isEmpty() && !arrayListPeople.get(0).nickName.equals("")) {
                            mMyNum = arrayListPeople.get(0).nickName;
                            LoggerNative.info("OrderConfActivity arrayListPeople end  111 mMyNum=" + mMyNum);
                        } else if (!arrayListPeople.get(0).fullName.isEmpty() && !arrayListPeople.get(0).fullName.equals("")) {
                            mMyNum = arrayListPeople.get(0).fullName;
                            LoggerNative.info("OrderConfActivity arrayListPeople end  222 mMyNum=" + mMyNum);
                        } else {
                            mMyNum = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
                            LoggerNative.info("OrderConfActivity arrayListPeople end  333 mMyNum=" + mMyNum);
                        }
                        contractId = ContactUtil.getSipNumber(arrayListPeople.get(0).uri);
                    } else {
                        mMyNum = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
                        contractId = ContactUtil.getSipNumber(mMyNum);
                        LoggerNative.info("OrderConfActivity arrayListPeople end 444 mMyNum=" + mMyNum);
                    }
                }
                // Without an edited subject, the default is the user's name plus the hint. If the
                // name has characters outside checkStr's set, they are stripped and a toast is
                // queued; for example, "Li-Ming" becomes "LiMing". When editing, the edited
                // subject is used only if the name passes the check.
                if (StringUtil.isEmpty(mStrEditSubject)) {
                    if (!checkStr(mMyNum)) {
                        mMyNum = cleanStr(mMyNum);
                        mDefaultSubject = mMyNum
                                + getResources().getString(
                                R.string.frag_arrange_conf_subject_hint);
                        mHandler.sendEmptyMessage(SPECIAL_CHAR);
                    } else {
                        mDefaultSubject = mMyNum
                                + getResources().getString(
                                R.string.frag_arrange_conf_subject_hint);
                    }
                } else {
                    if (!checkStr(mMyNum)) {
                        mMyNum = cleanStr(mMyNum);
                        mDefaultSubject = mMyNum
                                + getResources().getString(
                                R.string.frag_arrange_conf_subject_hint);
                        mHandler.sendEmptyMessage(SPECIAL_CHAR);
                    } else {
                        mDefaultSubject = mStrEditSubject;
                    }
                }

                // In edit mode the password from the intent is prefilled.
                if (!StringUtil.isEmpty(mStrEditPwd)) {
                    mEditConfPwd.setText(mStrEditPwd);
                }
                mSubject = ConfigXmlManager.getInstance(getApplicationContext())
                        .getValueByName("arrange_conf_suject", "");
                // A saved subject takes precedence. Otherwise the default is written only when the
                // field is empty, so text already typed survives a later resume.
                if (StringUtil.isEmpty(mSubject)) {
                    if (mEditSubject.getText().toString().equals("")) {
                        // The watcher is detached while the text is set programmatically, so the
                        // default is not truncated or filtered and no toast appears.
                        mEditSubject.removeTextChangedListener(mTextWatcher);
                        mEditSubject.setText(mDefaultSubject);
                        mEditSubject.addTextChangedListener(mTextWatcher);
                        LoggerNative.info("OrderConfActivity 111mDefaultSubject ="
                                + mDefaultSubject + "  mStr="
                                + mEditSubject.getText().toString());
                        if (mDefaultSubject.length() > 0) {
                            LoggerNative.info("OrderConfActivity 111mDefaultSubject ="
                                    + mDefaultSubject);
                            // 将编辑框焦点设置在文字结尾处
                            int position = mDefaultSubject.length();
                            // Puts the cursor after the default subject.
                            mEditSubject.setSelection(position);
                        }
                    }
                } else {
                    LoggerNative.info("OrderConfActivity 222mDefaultSubject ="
                            + mMyNum + "  mSubject=" + mSubject);
                    mEditSubject.removeTextChangedListener(mTextWatcher);
                    mEditSubject.setText(mSubject);
                    mEditSubject.setSelection(mSubject.length());
                    mEditSubject.addTextChangedListener(mTextWatcher);
                }
                // Hides the keyboard for the subject field after it has been filled.
                List<View> viewList = new ArrayList<>();
                viewList.add(mEditSubject);
                SoftKeyboardUtil.hideSoftKeyboard(MainService.mContext, viewList);
                //刷新联系人列表
                refleshListView();
            }

        };
        // Running on the fixed pool keeps the native lookups off the main thread; onPostExecute
        // still runs on the main thread, so it can touch views.
        mGetUserAddrBackGround.executeOnExecutor(
                ThreadPoolFactory.getInstance()
                        .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE),
                new Void[]{});

    }

    /**
     * 判断字符串是否只包含数字、英文、汉字和空白
     *
     * @param str
     * @return
     */
    private boolean checkStr(String str) {
        // The whole string must consist of digits, ASCII letters, whitespace and the CJK range;
        // the star also lets an empty string pass. For example, "会议 A1" passes and "a_b" fails.
        Pattern pattern = Pattern.compile("[0-9a-zA-Z\\s\\u4E00-\\u9FA5]*");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 去除不规则字符
     *
     * @param str
     * @return
     */
    private String cleanStr(String str) {
        // Keeps each UTF-16 unit that passes checkStr on its own; for example, "A-b#c" gives
        // "Abc". When the whole string already passes, the builder stays empty and "" is returned,
        // so callers pass only strings that failed checkStr.
        if (StringUtil.isEmpty(str)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        boolean flag = checkStr(str);
        if (!flag) {
            for (int i = 0; i < str.length(); i++) {
                String strTemp = str.substring(i, i + 1);
                flag = checkStr(strTemp);
                if (flag) {
                    sb.append(str.substring(i, i + 1));
                }
            }
        }
        return sb.toString();
    }

    private ContactsFragmentTab mContactsFrg;

    public void replaceFragment(int viewId, Fragment fragment,
                                boolean addBackToStack) {
        // The four animations are for enter, exit, pop-enter and pop-exit. The transaction is
        // committed asynchronously.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out);
        ft.replace(viewId, fragment);
        if (addBackToStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * 刷新联系人列表
     */
    public void refleshListView() {
        // When the shared selection is non-empty it replaces mCheckedList, going through
        // mDataList. When it is empty, a self entry (contractId, mMyNum, dataOrigin 2) is added to
        // both shared lists first, so a fresh screen shows the user as the only member. Later
        // resumes find the selection non-empty and do not add the entry again.
        Log.i(TAG, "----refleshListView----");
        if (!DataCenterManager.newInstance().getSelectedData().isEmpty()) {
            if (null != mDataList) {
                if (null != mCheckedList) {
                    for (CommonContact contact : DataCenterManager
                            .newInstance().getSelectedData()) {
                        mDataList.add(contact);
                    }
                    mCheckedList.clear();
                    mCheckedList.addAll(mDataList);
                    mDataList.clear();
                }
            }
        } else {
            if (null != mCheckedList) {
                mCheckedList.clear();
                if (StringUtil.isEmpty(mMyNum)) {
                    LoggerNative.info("account is null");
                } else {
                    CommonContact model = new CommonContact();
                    model.contactId = contractId;
                    model.contactName = mMyNum;
                    model.startTime = DateFormatUtil.getSystemCompleteTime();
                    model.dataOrigin = 2;
                    DataCenterManager.newInstance().getSelectedData().add(model);
                    DataCenterManager.newInstance().getSelectingData().add(model);
                }
                mCheckedList.addAll(DataCenterManager.newInstance()
                        .getSelectedData());
            }
        }
        // The count label is updated through the handler, and the grid redraws from the same list
        // instance.
        mHandler.sendEmptyMessage(MESSAGE_LIST_REFLASH);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 进行预约会议
     */
    public void reserveConf(final List<CommonContact> mCheckedList, String mConfSubject) {
        // Runs on the worker thread started by onClick and reads the start views directly. For
        // example, "yyyy.MM.dd" with "09:30" becomes "yyyy-MM-dd 09:30:00" for the server.
        mStartDate = mTvStartDate.getText().toString().trim();
        mStartTime = mTvStartTime.getText().toString().trim();
        mStartDateTime = mStartDate.replace('.', '-') + " " + mStartTime + ":00";
        try {
            //当前时距离开会开始时间少5分钟提醒
            String mDate = mStartDate.replace('.', '-');
            Calendar calendar = Calendar.getInstance();
            String[] dateValue = (mDate).split("-");
            String[] timeValue = (mStartTime).split(":");
            String mMonth = dateValue[1];
            String mDay = dateValue[2];
            String mHour = timeValue[0];
            String mMin = timeValue[1];
            // A single leading zero is removed from each part; for example, "09" becomes "9" and
            // "00" becomes "0".
            if (mMonth.startsWith("0")) {
                mMonth = mMonth.replaceFirst("0", "");
            }
            if (mDay.startsWith("0")) {
                mDay = mDay.replaceFirst("0", "");
            }
            if (mHour.startsWith("0")) {
                mHour = mHour.replaceFirst("0", "");
            }
            if (mMin.startsWith("0")) {
                mMin = mMin.replaceFirst("0", "");
            }
            // Compares month, day, hour and the minute difference with the current time. For
            // example, now 09:27 and start 09:30 gives 3 ≤ 5, so the booking is refused.
            if (((calendar.get(Calendar.MONTH) + 1) == Integer.parseInt(mMonth)) &&
                    (calendar.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(mDay)) &&
                    (calendar.get(Calendar.HOUR_OF_DAY) == Integer.parseInt(mHour)) &&
                    (Integer.parseInt(mMin) - calendar.get(Calendar.MINUTE) <= 5)) {
                // The dismiss and toast are posted to the main thread because this code runs on
                // the worker. The early return skips MESSAGE_FINISH_ORDER.
                mTvMinuteTips.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(OrderConfActivity.this, getString(R.string.conf_starttime_short),
                                Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts the duration views to minutes; for example, "2" hours and "0" minutes give
        // "120".
        mConfDuration = String.valueOf(Integer.parseInt(mTvDurationHours.getText().toString()) * 60 +
                Integer.parseInt(mTvDuration.getText().toString())).trim();
        mConfPwd = mEditConfPwd.getText().toString().trim();
        String confMembers = getCallMembers(mCheckedList);
        Log.i(TAG, "--reserveConf--mStartDate =" + mStartDate + " mStartTime = "
                + mStartTime + " mStartDateTime =" + mStartDateTime + " mConfDuration ="
                + mConfDuration + " mConfType ="
                + mConfType + "  confMembers=" + confMembers);

        String sipServerAddr = ServerInfoNative.getSipServerAddress();
        String suject = mConfSubject;
        String mPhone = ConfigXmlManager.getInstance(getApplication()).getValueByName(
                "truemeet_acount_name", "");
        // The user's own SIP URI serves as the conference URI, the master and the user URI.
        // Members carry the "sip:" prefix because booking mode is not instant mode.
        String mMyUri = "sip:" + mPhone + "@" + ServerInfoNative.getSipServerDomain();
        int serverPort = ServerInfoNative.getConfCtrPort();
        if ((mCheckedList.size() == 0) && StringUtil.isEmpty(suject) && StringUtil.isEmpty(mConfPwd) && StringUtil.isEmpty(mConfDuration)) {
            CustomToast.makeText(getActivity(), R.string.can_not_reserve_conf, Toast.LENGTH_SHORT).show();
        }
        // Subject, time, duration, media type, password and members come from the screen; the
        // other fields are fixed values passed as they are.
        OrderConfInfo orderConfInfo = new OrderConfInfo();
        orderConfInfo.setServerAddr(sipServerAddr);
        orderConfInfo.setConfSubject(suject);
        orderConfInfo.setConfURI(mMyUri);
        orderConfInfo.setCallType(mConfType);
        orderConfInfo.setConfType(mConfType);
        orderConfInfo.setConfStartTime(mStartDateTime);
        orderConfInfo.setConfDuration(mConfDuration);
        orderConfInfo.setConfStatus("1");
        orderConfInfo.setConfMaster(mMyUri);
        orderConfInfo.seReleasemode("0");
        orderConfInfo.seConfMaxMembersNum("100");
        orderConfInfo.setUserPhone(mPhone);
        orderConfInfo.setUserUri(mMyUri);
        orderConfInfo.setConfMemberPw(mConfPwd);
        orderConfInfo.setConfChairmanPw("");
        orderConfInfo.setConfVisitorPw("");
        orderConfInfo.setConfLimitTime("5");
        orderConfInfo.setOldConfURI("");
        orderConfInfo.setServerPort(serverPort);
        orderConfInfo.setConfVideoNum(9);
        orderConfInfo.setConfVideoLayout(1);
        orderConfInfo.setConfID(21);
        orderConfInfo.setConfMembers(confMembers);
        LoggerNative.info("OrderConfActivity  Info=" + orderConfInfo.toString());
        // Blocking native call that returns a result code string. It is stored in a field for
        // MyHandler, which reads it only after MESSAGE_FINISH_ORDER arrives.
        mOrderResult = ConferenceAgentNative.SetOrderConfInfo(orderConfInfo);
        LoggerNative.info("OrderConfActivity  mOrderResult=" + mOrderResult);

        mHandler.sendEmptyMessage(MESSAGE_FINISH_ORDER);
    }

    /**
     * 进行立即开会
     */
    public void StartConf(List<CommonContact> mCheckedList, String mConfSubject) {
        // In instant mode getCallMembers leaves out the "sip:" prefix. The service plays the
        // ringing tone and shows its own progress dialog before dialling.
        String confMembers = getCallMembers(mCheckedList);
        mConfPwd = mEditConfPwd.getText().toString().trim();
        LoggerNative.info("OrderConfActivity  Instant Conference Button confMembers=" + confMembers);
        MainService.getServiceInstance().playCallRinging();
        MainService.getServiceInstance().showMultProgressDialog(getActivity());
        // The media flag passed to multConf is 1 unless config "audio_conf" is true, in which case
        // it is 0.
        boolean mIsAudioConf = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
        Log.i(TAG, "--StartConf--mStartDate =" + mStartDate + " mStartTime = "
                + mStartTime + " mStartDateTime =" + mStartDateTime + " mConfDuration ="
                + mConfDuration + " mConfType ="
                + mConfType + "  confMembers=" + confMembers);
        // The "is_active_call" flag is stored before multConf is called.
        ConfigXmlManager.getInstance(getActivity()).setValueByName("is_active_call", true);
        MainService.getServiceInstance().multConf(confMembers, !mIsAudioConf ? 1 : 0, mConfPwd, mConfSubject);
    }

    public void scanQrCode() {
        // The "activity_type" extra tells the scanner which screen launched it.
        Intent intent = new Intent(OrderConfActivity.this, ScanCodeActivity.class);
        intent.putExtra("activity_type", "OrderConfActivity");
        startActivity(intent);
    }

    /**
     * 点击预约会议弹出进度条
     */
    public void showProgressDialog() {
        // Created once and reused on later clicks; it cannot be cancelled by Back or an outside
        // touch, so it stays until code dismisses it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.activity_conf_isOrdering));
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
        }
        dialog.show();
        LoggerNative.debug("OrderConfActivity  showProgressDialog Check");
    }

    @Override
    public void stateChange(boolean shown, int fullHight, int keyHight) {

    }

    private void showLongOrderDialog() {
        // Built on first use and reused. It is shown only when not already showing. Confirm keeps
        // the picked duration (split into hours and minutes); Cancel restores the 2 h 0 min
        // default.
        if (null == mCancelDialog || !mCancelDialog.isShowing()) {
            if (null == mCancelDialog) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        this);
                String text = getString(R.string.dialog_tille);
                String text2 = getString(R.string.activity_longconf_order);
                customBuilder.setTitle(text);
                customBuilder.setMessage(text2);
                customBuilder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mTvDurationHours.setText(String
                                        .valueOf(mSelectDuration / 60));
                                mTvDuration.setText(String
                                        .valueOf(mSelectDuration % 60));
                                dialog.dismiss();
                            }
                        });
                customBuilder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mTvDurationHours.setText("2");
                                mTvDuration.setText("0");
                                dialog.dismiss();
                            }
                        });
                mCancelDialog = customBuilder.create();
            }
            mCancelDialog.show();
        }

    }

    /**
     * The view argument is not read; the TimeSelector created in onClick is shown.
     */
    public void show(View view) {
        mTimeSelector.show();
    }

    /**
     * The subject limit of 30 is counted in characters, each CJK character counting once.
     */
    private TextWatcher mTextWatcher = new MyTextWatcher(30);
    private TextView mTvMinuteTips;
    private EditText mConfSubjectTxt;

    /**
     * 此类功能：1、字符串过滤 2、字符串截取
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * Length cap in characters.
         */
        final int maxLength;
        /**
         * Text length captured just before each edit.
         */
        int beforeLength;
        /**
         * Offset where the latest edit started; afterTextChanged uses it to locate the inserted
         * text.
         */
        int beforeSelection;
        /**
         * Once set, this stays true for the watcher's lifetime and switches afterTextChanged to
         * keeping the start of over-long input.
         */
        boolean startFilterCount;

        MyTextWatcher(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {
            beforeLength = sequence.length();
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start,
                                  int before, int count) {
            // Set when an edit shrinks the text below the cap.
            if (sequence.length() < beforeLength
                    && sequence.length() < maxLength) {
                startFilterCount = true;
            }
            beforeSelection = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detaching first stops the setText calls below from calling this watcher again.
            mEditSubject.removeTextChangedListener(this);
            int length = s.length();
            int offset = length - maxLength;
            int inputCount = length - beforeLength;//输入字符个数
            // Trims only when the text is over the cap and the edit added characters. For example,
            // with cap 30, a 28-character text and a 5-character paste at 28, length is 33, offset
            // 3 and inputCount 5. The normal branch deletes [28, 33), the whole paste. After a
            // deletion has set startFilterCount, it deletes [30, 33) and keeps two characters.
            if (offset > 0 && inputCount > 0) {
                int selectStart;
                int selectEnd;
                if (startFilterCount) {
                    selectStart = inputCount - offset + beforeSelection;
                    selectEnd = inputCount + beforeSelection;
                } else {
                    selectStart = beforeSelection;
                    selectEnd = inputCount + beforeSelection;
                }
                Editable editable = s.delete(selectStart, selectEnd);
                mEditSubject.setText(editable.toString());
                mEditSubject.setSelection(selectStart);
            }
            // After the length trim, disallowed characters are stripped, a toast is shown and the
            // cursor is moved to the end.
            String inputStr = mEditSubject.getText().toString();
            if (!checkStr(inputStr)) {
                CustomToast.makeText(getActivity(),
                        R.string.activity_information_char_error, Toast.LENGTH_LONG)
                        .show();
                inputStr = cleanStr(inputStr);
                mEditSubject.setText(inputStr);
                mEditSubject.setSelection(inputStr.length());
            }
            mEditSubject.addTextChangedListener(this);
        }
    }

    private Handler mHandler = new MyHandler(this);

    /**
     * Runs on the main looper and applies every UI update posted by pickers, the adapter and
     * background work. It reads the outer activity's fields directly and uses the weak reference
     * only for the special-character toast.
     */
    class MyHandler extends Handler {
        private final WeakReference<OrderConfActivity> mActivity;

        public MyHandler(OrderConfActivity activity) {
            mActivity = new WeakReference<OrderConfActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SPECIAL_CHAR:
                    // 包含了特殊字符
                    CustomToast.makeText(mActivity.get(),
                            R.string.activity_contain_special_char,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_DURATION_UPDATE:
                    // When 0 h 0 min is picked, the long-conference dialog opens, but the views
                    // below are still set to 0 and 0 at once.
                    if (mSelectHour.equals("0") && mSelectMin.equals("0")) {
                        showLongOrderDialog();
                    }

                    mTvDurationHours.setText(String.valueOf(mSelectDuration / 60));
                    mTvDuration.setText(String.valueOf(mSelectDuration % 60));
                    break;
                case MESSAGE_STARTTIME_UPDATE:
                    // The pick counts as "now" when the current complete time string contains
                    // "date time"; in practice this means the same minute. Now mode blocks booking
                    // and shows a tip in place of the duration.
                    nCurrentDateTime = DateFormatUtil.getSystemCompleteTime();
                    String mSelectDateTime = mSelectDate + " " + mSelectTime;
                    Log.i(TAG, "nCurrentDateTime =" + nCurrentDateTime + " mSelectDateTime =" + mSelectDateTime);
                    if (nCurrentDateTime.contains(mSelectDateTime)) {
                        mTvStartTime.setText(R.string.now);
                        mTvStartDate.setText("");
                        mTvStartDayofWeek.setText("");
                        mIsOrderConf = false;
                    } else {
                        mTvStartDate.setText(mSelectDate);
                        mTvStartTime.setText(mSelectTime);
                        mTvStartDayofWeek.setText(mSelectDayofWeek);
                        mIsOrderConf = true;
                    }

                    if (mTvStartTime.getText().equals(getString(R.string.now))) {
                        mTvDuration.setText(R.string.convene_conf_duration_tip);
                        mTvDurationHours.setVisibility(View.GONE);
                        mTvDurationHoursTips.setVisibility(View.GONE);
                        mDurationLayout.setEnabled(false);
                    } else {
                        //默认时间
                        mDurationLayout.setEnabled(true);
                        mTvDurationHours.setVisibility(View.VISIBLE);
                        mTvDurationHoursTips.setVisibility(View.VISIBLE);
                        mTvDurationHours.setText("2");
                        mTvDuration.setText("0");
                    }
                    break;
                case MESSAGE_LIST_REFLASH:
                    // Shows the member count, which includes the self entry when present.
                    if (null != mCheckedList) {
                        mCheckedNum = mCheckedList.size();
                        mCheckNumTxt.setText(getResources().getString(R.string.frag_arrange_conf_people, mCheckedNum));
                    }
                    break;
                case MESSAGE_FINISH_ACTIVITY:
                    LoggerNative.info("OrderConfActivity finish()  MESSAGE_FINISH_ACTIVITY");
                    OrderConfActivity.this.finish();
                    break;
                case CLOSE_UI:
                    LoggerNative.info("OrderConfActivity finish()  CLOSE_UI");
                    OrderConfActivity.this.finish();
                    break;
                case MESSAGE_FINISH_ORDER:
                    LoggerNative.info("OrderConfActivity dismiss()  MESSAGE_FINISH_ORDER");
                    // The progress dialog shown before the booking thread started is closed before
                    // the result is reported.
                    dialog.dismiss();
                    String orderResult = mOrderResult;
                    // Each result code selects a toast; only "200" also closes the screen. Four
                    // codes share one message, and any other code, including an unexpected one,
                    // gets the generic failure toast.
                    if (orderResult.equals("200")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.reserve_conf_success), Toast.LENGTH_SHORT).show();
                        OrderConfActivity.this.finish();
                    } else if (orderResult.equals("10000004")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.conf_illegal_paramater), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("18001701")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.conf_theme_repeat), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("10001706")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.conf_starttime_passed), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("10001707")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.conf_starttime_short), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("19000501")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.insufficient_server_resources), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("19000502")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.insufficient_server_resources), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("19000503")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.insufficient_server_resources), Toast.LENGTH_SHORT).show();
                    } else if (orderResult.equals("19000504")) {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.insufficient_server_resources), Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(OrderConfActivity.this, getResources().getString
                                (R.string.reserve_conf_fail), Toast.LENGTH_SHORT).show();
                    }

                    break;

            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on the background hides the keyboard, and then the event is handed to the
        // activity's own touch handling.
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    private String getCallMembers(List<CommonContact> mCheckedList) {
        StringBuffer mMembers = new StringBuffer();
        // Blank ids and the entry whose id equals mMyNum or contractId are skipped, and spaces inside each id
        // are removed. Instant mode yields "1001@domain," and reserve mode yields
        // "sip:1001@domain,". The trailing comma is kept, and an empty list gives "".
        if (mCheckedList.size() >= 0) {
            for (int i = 0; i < mCheckedList.size(); i++) {
                String number = mCheckedList.get(i).contactId.trim();
                if (!"".equals(number)) {
                    // The self entry added by refleshListView has contactId equal to contractId,
                    // and edited members use their name as the id, so both values are checked to
                    // leave the user out of the invite.
                    if (number.equals(mMyNum) || number.equals(contractId)) {
                        LoggerNative.info("OrderConfActivity  [getCallMembers]  Befort number = " + number + "  mMyNum=" + mMyNum + " is myself return");
                    } else {
                        String numberChange = StringUtil.wipeBlank(number);
                        LoggerNative.info("OrderConfActivity  [getCallMembers]  Befort number = " + number + "  After numberChange=" + numberChange);
                        if (mIsNowConfMode) {
                            mMembers.append(numberChange + "@" + ServerInfoNative.getSipServerDomain() + ",").trimToSize();
                        } else {
                            mMembers.append("sip:" + numberChange + "@" + ServerInfoNative.getSipServerDomain() + ",").trimToSize();
                        }
                    }
                }

            }
        } else {
            return "";
        }
        return mMembers.toString();
    }

    @Override
    protected void onDestroy() {
        LoggerNative.info("OrderConfActivity onDestroy");
        super.onDestroy();

        // The selection lists are shared through DataCenterManager, so they are emptied here;
        // otherwise the next screen would start with this screen's members.
        ActivityManagerUtils.getInstance().finishActivity(this);
        if (mCheckedList != null) {
            mCheckedList.clear();
            mCheckedList = null;
        }
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (DataCenterManager.newInstance().getSelectedData().size() > 0) {
            DataCenterManager.newInstance().getSelectedData().clear();
        }
        if (DataCenterManager.newInstance().getSelectingData().size() > 0) {
            DataCenterManager.newInstance().getSelectingData().clear();
        }
        mInstance = null;
    }

    @Override
    public void onBackPressed() {
        // The contact fragment gets Back first; when its onBackPressed returns false, the event
        // ends there.
        if(mContactsFrg != null && mContactsFrg.isResumed() ) {
            if(! mContactsFrg.onBackPressed() ) {
                return;
            }
        }
        FragmentManager fm = OrderConfActivity.this.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        LoggerNative.info("OrderConfActivity popStack count = " + count);
        // Popping the picker and running onResume rebuilds the grid from the selection made in the
        // fragment; with nothing stacked, the screen closes.
        if (count > 0) {
            fm.popBackStack();
            onResume();
        } else {
            LoggerNative.info("OrderConfActivity finish()  onBackPressed");
            OrderConfActivity.this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info("OrderConfActivity onResume()");
        // Re-enables the button that onStop disables. The lookup and third-party check run on
        // every resume.
        mStartBtn.setClickable(true);
        initData();
        processThirdInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Disables the action button while the screen is stopped; onResume enables it again.
        mStartBtn.setClickable(false);
    }

}
