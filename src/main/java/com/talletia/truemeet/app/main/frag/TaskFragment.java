/*
 * Shows the user's ordered conferences and public conferences in a pull-to-refresh list, dials
 * conferences from typed numbers, QR codes, list rows or stored third-party requests, and adds or
 * removes calendar reminders. A resume or pull-down runs refreshOnResume, which calls
 * setTextNetTip; that asks ConferenceListManagerCenter to search, tagging the request with TAG.
 * The reply comes back as a MESSSAGE_REQUEST_CONF_LIST_DATA message to the MsgHandler registered
 * under TAG, which fills the row and conference lists and then posts MESSSAGE_REFLESH_UI to switch
 * layouts and rebuild the adapter. The dial paths shown here hand off to
 * MainService.unilateralCall. Order matters: onCreate sets mActivity and mProgressDialog,
 * onCreateView creates the handler that onActivityCreated registers, onDestroyView unregisters it
 * and onDestroy drops it.
 */
package com.talletia.truemeet.app.main.frag;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talletia.truemeet.android.support.app.ConferenceListManagerCenter;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.view.adapter.ConfListAapter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.OrderConfInfoActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tasks 页面Fragment
 */
public class TaskFragment extends Fragment implements View.OnClickListener,
        EventCenterNotifier.IOrderConfListListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * The exact string, leading space included, is the key for registerHander, unRegisterHander
     * and search, so replies reach this handler only while all three use the same value.
     */
    public static final String TAG = " TaskFragment";

    private EditText mConf_Number;
    private EditText mConf_Password;
    private ImageView mIcon_Swipe;
    private ImageView mIcon_Call;
    private TextView mTxtTop;
    private PullToRefreshListView mListConf;
    private ConfListAapter mAdapter = null;
    private MainActivity mActivity = null;
    /**
     * Holds the single instance handed out by newInstance; it lives as long as the class does.
     */
    private static TaskFragment mFrag = null;
    private TextView mPublicConfTips;
    private MainActivity mMainActivity;
    /**
     * Content provider URIs for the calendar, event and reminder tables, used by calanderRemind
     * and deleteRemind.
     */
    private static String mCalanderURL = "content://com.android.calendar/calendars";
    private static String mCalanderEventURL = "content://com.android.calendar/events";
    private static String mCalanderRemiderURL = "content://com.android.calendar/reminders";
    public boolean mIsRemind = false;
    /**
     * Set to true when the lists are cleared and back to false when data arrives; while it is
     * true, an empty list does not show the "no conference" layout.
     */
    public boolean mIsNeedLoadDialog = false;
    private String mStrServerAddress = "";
    private String mPublicConfNumber = "";
    /**
     * Public conferences from the last reply; when it is non-empty, MESSSAGE_REFLESH_UI shows
     * mPublicConfTips.
     */
    private ArrayList<CommonContact> mPublicConf = new ArrayList<CommonContact>();
    /**
     * Derived in initConf from ServerInfoNative.getServerType(): type 0 gives 1, type 1 gives 2,
     * and any other type leaves 0. It is saved as "sip_server_type".
     */
    private int mIntServerType = 0;
    /**
     * Created in onCreate; every dial path here checks isShowing() and returns early when it is
     * true.
     */
    public ProgressDialog mProgressDialog;
    private ArrayList<OrderConfInfo> mConfNowList = new ArrayList<OrderConfInfo>();
    private ArrayList<OrderConfInfo> mConfFutureList = new ArrayList<OrderConfInfo>();
    /**
     * Conference objects kept index-for-index with mListConfNowData; an item click reads the same
     * index from both lists.
     */
    private ArrayList<OrderConfInfo> mConfAllList = new ArrayList<OrderConfInfo>();

    /**
     * One map per list row, read by key ("type", "confUri", "liveMember", "pwd" and others) when a
     * row is tapped.
     */
    private List<Map<String, Object>> mListConfNowData = new ArrayList<Map<String, Object>>();

    private LinearLayout mLayoutNoneList;
    private RelativeLayout mLayoutNetDisable;
    private RelativeLayout mLayoutLoading = null;

    /**
     * Created in onCreateView, registered with ConferenceListManagerCenter in onActivityCreated
     * and set to null in onDestroy; handleMessage does nothing once it is null.
     */
    private MsgHandler mConfListHandle = null;
    private static final int UPDATE_LIST = 11000;
    /**
     * Posted by refreshOnResume with a 3000 ms delay and handled by processThirdInfo.
     */
    private static final int DELAY_TO_CALL_BY_THIRDINFO = 11001;


    private int mIntConfNum = 0;

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the Looper of the
     * thread that creates it, here the one running onCreateView. The weak reference is used only
     * for lifecycle checks; the list fields are reached through the enclosing fragment.
     */
    private class MsgHandler extends Handler {
        private final WeakReference<TaskFragment> mFragment;

        public MsgHandler(TaskFragment fragment) {
            mFragment = new WeakReference<TaskFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info(" TaskFragment" + "Handle = mConfListHandle, msg.what = " + msg.what);
            android.util.Log.d("fufc", "Handle = mConfListHandle, msg.what = " + msg.what);
            // Once onDestroy has dropped the handler, any message still being delivered is
            // ignored.
            if (mConfListHandle == null) {
                return;
            }
            switch (msg.what) {
                // Empties rows, public conferences and conference objects together so the parallel
                // lists stay aligned, and marks loading so the next refresh does not flash the
                // empty layout.
                case ConferenceListManagerCenter.MESSSAGE_CLEAR_DATA:
                    if (mListConfNowData != null) {
                        mListConfNowData.clear();
                    }
                    if (mPublicConf != null) {
                        mPublicConf.clear();
                    }
                    if (mConfAllList != null) {
                        mConfAllList.clear();
                    }
                    mIsNeedLoadDialog = true;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        LoggerNative.info(" TaskFragment" + "MESSSAGE_CLEAR_DATA mAdapter is null");
                    }
                    break;
                case ConferenceListManagerCenter.MESSSAGE_REFLESH_UI:
                    // Refreshing is skipped while the fragment is being removed, is hidden or is
                    // detached.
                    if (mFragment.get().isRemoving() || mFragment.get().isHidden()
                            || mFragment.get().isDetached()) {
                        LoggerNative.info(" TaskFragment" + "MESSSAGE_REFLESH_UI return");
                        return;
                    }
                    // Picks the layouts from the two lists. With no rows, no public conferences
                    // and loading finished, the empty layout shows and the tips hide. With no rows
                    // but, say, 2 public conferences, the list and tips show and the empty layout
                    // hides. With rows present, the list shows and the tips follow whether any
                    // public conferences exist.
                    if (null == mListConfNowData || 0 == mListConfNowData.size()) {
                        if (null == mPublicConf || 0 == mPublicConf.size()) {
                            if (!mIsNeedLoadDialog) { // 列表数据为空且加载完成，显示“无会议”界面
                                LoggerNative.info(" TaskFragment" + "mIntConfNum = 0 || mPublicConf.size() = 0");
                                mLayoutNoneList.setVisibility(View.VISIBLE);
                            }
                            mPublicConfTips.setVisibility(View.GONE);
                        } else {
                            mListConf.setVisibility(View.VISIBLE);
                            mLayoutNoneList.setVisibility(View.GONE);
                            mPublicConfTips.setVisibility(View.VISIBLE);
                            android.util.Log.d("fufc", "mPublicConfTips VISIBLE");
                        }
                    } else {
                        mListConf.setVisibility(View.VISIBLE);
                        mLayoutNoneList.setVisibility(View.GONE);
                        if (null == mPublicConf || 0 == mPublicConf.size()) {
                            mPublicConfTips.setVisibility(View.GONE);
                        } else {
                            mPublicConfTips.setVisibility(View.VISIBLE);
                            android.util.Log.d("fufc", "mPublicConfTips VISIBLE");
                        }
                    }

                    // A new ConfListAapter over the row list is set on every refresh that has
                    // rows; with zero rows, the adapter set earlier stays in place.
                    if (mListConfNowData != null && mListConfNowData.size() > 0) {
                        mAdapter = new ConfListAapter(TaskFragment.this, getActivity(), mListConfNowData);
                        mListConf.setAdapter(mAdapter);
                        mAdapter.notifyDataSetInvalidated();
                    }
                    LoggerNative.info(" TaskFragment" + "MESSSAGE_REFLESH_UI end");
                    break;
                //上拉和下拉之后的回调函数
                case ConferenceListManagerCenter.MESSSAGE_REQUEST_CONF_LIST_DATA:
                    // Same lifecycle guard as the refresh case; returning here also skips
                    // onRefreshComplete and the follow-up UI refresh.
                    if (mFragment.get().isRemoving() || mFragment.get().isHidden()
                            || mFragment.get().isDetached()) {
                        LoggerNative.info(" TaskFragment" + "MESSSAGE_REQUEST_CONF_LIST_DATA return");
                        return;
                    }
                    // Loading counts as finished from here, so an empty result can show the "no
                    // conference" layout.
                    mIsNeedLoadDialog = false;
                    // A null msg.obj leaves all three lists as they are but still ends the refresh
                    // and posts a UI update.
                    ConferenceListManagerCenter.ConfData data = (ConferenceListManagerCenter.ConfData) msg.obj;
                    if (data != null) {
                        // Each non-null part is appended to what the list already holds, and a
                        // null part empties that list. Rows from an earlier reply therefore remain
                        // unless MESSSAGE_CLEAR_DATA ran first.
                        if (data.ListConfNowData != null) {
                            mListConfNowData.addAll(data.ListConfNowData);
                        } else {
                            if (null != mListConfNowData) {
                                mListConfNowData.clear();
                            }
                        }
                        if (data.PublicConf != null) {
                            mPublicConf.addAll(data.PublicConf);
                        } else {
                            if (null != mPublicConf) {
                                mPublicConf.clear();
                            }
                        }
                        if (data.ConfAllList != null) {
                            mConfAllList.addAll(data.ConfAllList);
                        } else {
                            if (mConfAllList != null) {
                                mConfAllList.clear();
                            }
                        }
                    }
                    // Stops the pull indicator, then queues MESSSAGE_REFLESH_UI on this handler so
                    // the visibility and adapter update run after this message returns.
                    mListConf.onRefreshComplete();
                    LoggerNative.info(" TaskFragment" + " MESSSAGE_REQUEST_CONF_LIST_DATA  onRefreshComplete end. " + Thread.currentThread().getId());
                    mConfListHandle.sendEmptyMessage(ConferenceListManagerCenter.MESSSAGE_REFLESH_UI);
                    LoggerNative.info(" TaskFragment" + " MESSSAGE_REQUEST_CONF_LIST_DATA To MESSSAGE_REFLESH_UI. " + Thread.currentThread().getId());
                    break;
                // Posted by calanderRemind and deleteRemind after they change the calendar.
                case ConferenceListManagerCenter.MESSSAGE_REMIND:
                    CustomToast.makeText(getActivity(), R.string.order_list_conf_remind_hint, Toast.LENGTH_SHORT).show();
                    break;
                case ConferenceListManagerCenter.MESSSAGE_REMIND_CANCEL:
                    CustomToast.makeText(getActivity(), R.string.order_list_conf_cancel_remind_hint, Toast.LENGTH_SHORT).show();
                    break;
                case DELAY_TO_CALL_BY_THIRDINFO:
                    processThirdInfo();
                    break;
            }
        }
    }

    /**
     * Sends taps on the QR-scan icon and the call icon to onClick.
     */
    private void initListener() {
        mIcon_Swipe.setOnClickListener(this);
        mIcon_Call.setOnClickListener(this);
    }

    /**
     * Looks up the views from the fragment_task layout and wires the list; it must run before
     * initData, which writes into mPublicConfTips.
     */
    private void initView(View view) {
        mIcon_Swipe = (ImageView) view.findViewById(R.id.ico_swipe);
        mIcon_Call = (ImageView) view.findViewById(R.id.btn_call_normal);
        mTxtTop = (TextView) view.findViewById(R.id.top_text_tip);
        mConf_Number = (EditText) view.findViewById(R.id.meeting_number_edit);
        mConf_Password = (EditText) view.findViewById(R.id.meeting_password_edit);
        mPublicConfTips = (TextView) view.findViewById(R.id.frag_task_public_conf_list_tips);
        mListConf = (PullToRefreshListView) view.findViewById(R.id.frag_task_list_conf_now_list);
        mLayoutNoneList = (LinearLayout) view.findViewById(R.id.conf_list_layout);
        mLayoutNetDisable = (RelativeLayout) view.findViewById(R.id.net_disconnect_layout);
        mLayoutLoading = (RelativeLayout) view.findViewById(R.id.loading_background);
        // Only the pull-down gesture is enabled, and it ends in onPullDownToRefresh.
        mListConf.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListConf.setOnRefreshListener(this);
        mListConf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row, so data index = position - 1. For example,
                // with 3 rows a tap at position 3 gives pose 2, and the size >= position check
                // keeps pose inside the row list.
                if (position != 0) {
                    if (mListConfNowData.size() >= position) {
                        int pose = position - 1;
                        String type = (String) mListConfNowData.get(pose).get("type");
                        android.util.Log.d(TAG, " suxx type =" + type);
                        // Rows of type "35" open nothing; "5" or "6" marks a live conference,
                        // which adds the live-stream extras below.
                        if (type != null && type.equals("35")) {
                            return;
                        }
                        boolean isLive = false;
                        if (type != null) {
                            if (type.equals("5") || type.equals("6")) {
                                isLive = true;
                            }
                        } else {
                            isLive = false;
                        }
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderConfInfoActivity.class);
                        // The detail fields come from mConfAllList at the same pose, so that list
                        // must match mListConfNowData in order and length.
                        android.util.Log.d(TAG, " suxx StartTime =" + mConfAllList.get(pose).getConfStartTime().toString());
                        String start = mConfAllList.get(pose).getConfStartTime();
                        int durationint = 0;
                        if (mConfAllList.get(pose).getConfDuration() != null) {
                            // A missing duration counts as 0; a non-numeric one throws
                            // NumberFormatException, which is not caught here.
                            durationint = Integer.parseInt(mConfAllList.get(pose).getConfDuration());
                        }
                        android.util.Log.d(TAG, " suxx durationint=" + durationint);
                        intent.putExtra("confUri", mConfAllList.get(pose).getConfURI());

                        try {
                            // The start time is normalised with getStandardTime(start, "-") and
                            // parsed with fullSpf, then combined with the duration by secToTime.
                            // If parsing fails, the stack trace is printed and the intent goes out
                            // without "time".
                            intent.putExtra("time", DateFormatUtil.getInstance().secToTime(durationint, DateFormatUtil.getInstance().fullSpf.parse
                                    (DateFormatUtil.getInstance().getStandardTime(start, "-"))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("confId", mConfAllList.get(pose).getConfID());
                        intent.putExtra("status", mConfAllList.get(pose).getConfStatus().toString());
                        intent.putExtra("subject", mConfAllList.get(pose).getConfSubject().toString());
                        intent.putExtra("master", mConfAllList.get(pose).getConfMaster().toString());
                        intent.putExtra("confNumber", mConfAllList.get(pose).getConfURI().toString());
                        intent.putExtra("confPassword", mConfAllList.get(pose).getConfVisitorPw().toString());
                        intent.putExtra("confMember", mConfAllList.get(pose).getConfMembers().toString());
                        // Rows opened from this list always carry isFuture and isFromTaskList as
                        // true.
                        intent.putExtra("isFuture", true);
                        intent.putExtra("isLive", isLive);
                        intent.putExtra("isFromTaskList", true);
                        intent.putExtra("type", type);

                        // Live extras are read from the row map; the extra names, such as
                        // "liveMemmber", are what OrderConfInfoActivity receives.
                        if (isLive) {
                            String member = (String) mListConfNowData.get(pose).get("liveMember");
                            String hdMain = (String) mListConfNowData.get(pose).get("liveHDMainUrl");
                            String ldMain = (String) mListConfNowData.get(pose).get("liveLDMainUrl");
                            String hdSecond = (String) mListConfNowData.get(pose).get("liveHDSecondUrl");
                            String ldSecond = (String) mListConfNowData.get(pose).get("liveLDSecondUrl");
                            String confUri = (String) mListConfNowData.get(pose).get("confUri");
                            String pwd = (String) mListConfNowData.get(pose).get("pwd");
                            String starttime = (String) mListConfNowData.get(pose).get("completeData");
                            String httpURL = (String) mListConfNowData.get(pose).get("httpURL");
                            intent.putExtra("liveConfUrl", confUri);
                            intent.putExtra("liveMemmber", member);
                            intent.putExtra("liveHDMainUrl", hdMain);
                            intent.putExtra("liveLDMainUrl", ldMain);
                            intent.putExtra("liveHDSecondUrl", hdSecond);
                            intent.putExtra("liveLDSecondUrl", ldSecond);
                            intent.putExtra("liveConfPwd", pwd);
                            intent.putExtra("liveStarttime", starttime);
                            intent.putExtra("httpURL", httpURL);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * After the first call, every call returns the same static instance with its empty argument
     * bundle.
     */
    public static TaskFragment newInstance() {
        if (mFrag == null) {
            mFrag = new TaskFragment();
            Bundle args = new Bundle();
            mFrag.setArguments(args);
        }
        return mFrag;
    }

    /**
     * The handler is created before initView and the rest, so it exists by the time
     * onActivityCreated registers it. initConf also needs mMainActivity, which is set just above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        android.util.Log.d(TAG, "suxx_AsyncTask TaskFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        mMainActivity = (MainActivity) getActivity();
        mConfListHandle = new MsgHandler(TaskFragment.this);
        initView(view);
        initListener();
        initConf();
        initData();
        return view;
    }

    /**
     * Registration waits until the views exist, because the handler writes to them; onDestroyView
     * undoes it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LoggerNative.info(" TaskFragment---onActivityCreated---");
        super.onActivityCreated(savedInstanceState);
        android.util.Log.d("fufc", "RegisterHander in onActivityCreated");
        ConferenceListManagerCenter.getInstance().registerHander(TAG, mConfListHandle);
    }

    /**
     * Reads a number and password stored under "conf_number" and "conf_password". If the number is
     * non-empty, both stored values are blanked first so a later resume does not dial again, then
     * the fields are filled and the call starts. An empty number does nothing.
     */
    private void processThirdInfo() {
        String number = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_number", "");
        String pass = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_password", "");
        LoggerNative.info("[processThirdInfo] number = " + number);
        android.util.Log.d("suxx", "DELAY_TO_CALL_BY_THIRDINFO processThirdInfo number=" + number);
        if (!StringUtil.isEmpty(number)) {// 如果有CALL BY THIRD 启动服务传递过来的number不为空，则立即进行呼叫
            ConfigXmlManager.getInstance(MainService.mContext).setValueByName("conf_number", "");
            ConfigXmlManager.getInstance(MainService.mContext).setValueByName("conf_password", "");
            mConf_Number.setText(number);
            mConf_Password.setText(pass);
            // A showing progress dialog means a call is under way, so no second call is started.
            if (mProgressDialog.isShowing()) {
                LoggerNative.info(" TaskFragment" + "  ProgressDialog is showing and return 1");
                return;
            } else {
                MainService.getServiceInstance().showPointProgressDialog(getActivity());
                MainService.getServiceInstance().playCallRinging();
                // "audio_conf" true gives call type 0; otherwise, including the default false, the
                // type is 1.
                boolean isaudio = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
                int conftype;
                if (isaudio) {
                    conftype = 0;
                } else {
                    conftype = 1;
                }
                // The dialled number is passed both as the display name and as the number.
                MainService.getServiceInstance().unilateralCall(conftype, mConf_Number.getText().toString(), mConf_Number.getText().toString(),
                        mConf_Password.getText().toString(), false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        android.util.Log.i(TAG, "suxx_AsyncTask onAttach");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ico_swipe:
                // Scanning starts only when MainService reports a login; otherwise a toast asks
                // the user to check the network.
                if (MainService.getServiceInstance().getLoginStatus()) {
                    mActivity.scanQrCode();
                } else {
                    CustomToast.makeText(getActivity(), R.string.frag_main_netdisconnect_check,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_call_normal:
                LoggerNative.info(" TaskFragment" + " Call Button");
                // Hides the soft keyboard if it is up, shows the progress dialog and ringing, then
                // dials the trimmed number with the trimmed password.
                if (MainService.getServiceInstance().getLoginStatus()) {
                    // 点击拨打按钮时，如果软键盘没有隐藏，则隐藏软键盘
                    if (mActivity != null) {
                        if (SoftKeyboardUtil.isSoftShowing(mActivity)) {
                            LoggerNative.info(" TaskFragment" + " keyboard is showing");
                            SoftKeyboardUtil.hideSoftKeyboard(mActivity);
                        } else {
                            LoggerNative.info(" TaskFragment" + " keyboard has been hidden");
                        }
                        MainService.getServiceInstance().showPointProgressDialog(mActivity);
                    }
                    MainService.getServiceInstance().playCallRinging();
                    boolean isaudio = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
                    int conftype;
                    if (isaudio) {
                        conftype = 0;
                    } else {
                        conftype = 1;
                    }
                    LoggerNative.info(" TaskFragment" + " call_number=" + mConf_Number.getText().toString().trim());
                    android.util.Log.d(TAG, "  call_number=" + mConf_Number.getText().toString().trim());
                    String number = mConf_Number.getText().toString().trim();
                    // Looks up a contact by the typed number to use its full name as the display
                    // name; if nothing matches, the name stays empty.
                    CommonContact contactBean = new CommonContact();
                    contactBean.contactId = number;
                    ArrayList<PeopleInfo> listPeople = ContactUtil.getPeopleInfoList(contactBean, MainService.mContext);
                    String fullname = "";
                    if (listPeople != null && listPeople.size() > 0) {
                        fullname = listPeople.get(0).fullName;
                    }
                    android.util.Log.i(TAG, "getView:fullname = " + fullname);
                    String password = mConf_Password.getText().toString().trim();
                    MainService.getServiceInstance().unilateralCall(conftype, fullname, number, password, false);
                } else {
                    // When not logged in, any call progress dialog and ringing are stopped before
                    // the toast.
                    MainService.getServiceInstance().hideCallProgressDialog();
                    MainService.getServiceInstance().cancelCallPlayer();
                    CustomToast.makeText(getActivity(), R.string.frag_main_netdisconnect_check,
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * The cast requires the host activity to be MainActivity. The ProgressDialog is created here,
     * before any view exists, so every dial path can check it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mProgressDialog = new ProgressDialog(getActivity());
    }

    /**
     * Builds the tips text: the "today" string, the weekday as "E" (abbreviated name in the
     * default locale), the month and day as two-digit "MM/dd", then the public-conference tips
     * string.
     */
    public void initData() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis());//获取当前时间
        String monthDay = format.format(curDate);
        android.util.Log.d(TAG, "str = " + monthDay);

        SimpleDateFormat weekdayFormat = new SimpleDateFormat("E");
        String weekday = weekdayFormat.format(curDate);
        android.util.Log.d(TAG, "str1 = " + weekday);
        mPublicConfTips.setText(getActivity().getResources().getString(R.string.order_list_conf_today) + "  " + weekday + " " +
                monthDay + "  " + getActivity().getResources().getString(R.string.public_conf_tips));
        // Stays hidden until MESSSAGE_REFLESH_UI finds public conferences.
        mPublicConfTips.setVisibility(View.GONE);
    }

    /**
     * List adapter over CommonContact entries: each row shows contactName and has a join button
     * that dials that name as a conference number with an empty password.
     */
    public class MyAdspter extends BaseAdapter {
        private Context context;
        private List<CommonContact> data;
        private LayoutInflater layoutInflater;
        private int _position;

        public MyAdspter(Context context, List<CommonContact> data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         *
         * Description:返回字段的数量
         */
        @Override
        public int getCount() {
            android.util.Log.i(TAG, "data.size() = " + data.size());
            return data.size();
        }

        /**
         *
         * Description:返回第position的字段
         */
        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         *
         * Description:返回第position的字段的id
         */
        @Override
        public long getItemId(int position) {
            // A row's position doubles as its id.
            return position;
        }

        /**
         *
         * Description:返回视图
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ListElement listElement = null;
            // Inflates a row only when no recycled view is supplied, and caches its child views in
            // a ListElement stored as the view's tag so reused rows skip findViewById.
            if (convertView == null) {
                listElement = new ListElement();
                // 获得view
                convertView = layoutInflater.inflate(R.layout.frag_task_public_conf_list_item, null);
                // 获得图像
                listElement.imagelabel = (ImageView) convertView.findViewById(R.id.public_conf_list_item_img_label);
                listElement.image = (ImageView) convertView.findViewById(R.id.public_conf_list_item_layout_image);
                // 获得会议号
                listElement.confNumber = (TextView) convertView.findViewById(R.id.public_conf_list_item_layout_conf_number);
                // 获得最晚全天展示
                listElement.lastAllDayTips = (TextView) convertView.findViewById(R.id.public_conf_list_item_layout_last_allday_tips);
                // 获得加入按钮
                listElement.joinInConf = (Button) convertView.findViewById(R.id.public_conf_list_item_btn_conf_join);
                convertView.setTag(listElement);
            } else {
                listElement = (ListElement) convertView.getTag();
            }

            // The contact name is both the text shown and the number dialled.
            final String strNumber = data.get(position).contactName;
            listElement.confNumber.setText(strNumber);

            // The listener is replaced on every bind, so a recycled row always dials the number of
            // the row it now shows.
            listElement.joinInConf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the join when a call's progress dialog is already showing.
                    if (mProgressDialog.isShowing()) {
                        LoggerNative.info(" TaskFragment" + "  ProgressDialog is showing and return 5");
                        return;
                    } else {
                        MainService.getServiceInstance().showPointProgressDialog(getActivity());
                        MainService.getServiceInstance().playCallRinging();
                        boolean isaudio = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
                        int conftype;
                        if (isaudio) {
                            conftype = 0;
                        } else {
                            conftype = 1;
                        }
                        LoggerNative.info(" TaskFragment" + "  mStrPublicConfNumber=" + strNumber);
                        android.util.Log.d(TAG, "  mStrPublicConfNumber=" + strNumber);
                        MainService.getServiceInstance().unilateralCall(conftype, strNumber, strNumber, "", false);
                    }
                }
            });
            // 获得加入会议按钮，添加监听事件
            return convertView;
        }

        /**
         * Only swaps the list reference; this method does not refresh the view.
         */
        public void setData(List<CommonContact> data) {
            this.data = data;
        }

        public final class ListElement {
            // 定义数据元素
            public ImageView imagelabel;
            public ImageView image;
            public TextView confNumber;
            public TextView lastAllDayTips;
            public Button joinInConf;
        }
    }

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment.
     */
    public TaskFragment() {
        super();
    }

    /**
     * Does nothing unless the fragment is visible, not hidden and not being removed. Otherwise it
     * updates the network banner (which starts the list search when logged in) and queues the
     * third-party call check 3000 ms later. Several quick resumes queue several checks, but
     * processThirdInfo blanks the stored number, so only the first one dials.
     */
    public void refreshOnResume() {
        if (!this.isVisible() || this.isHidden() || this.isRemoving()) {
            return;
        }

        if (MainService.getServiceInstance().getLoginStatus()) {
            setTextNetTip(true);
        } else {
            setTextNetTip(false);
        }
        mConfListHandle.sendEmptyMessageDelayed(DELAY_TO_CALL_BY_THIRDINFO, 3000);
    }

    /**
     * Removes the order-list listener added in initConf and all pending messages, including a
     * delayed third-party check, then drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        android.util.Log.i(TAG, "suxx_AsyncTask onDestroy");
        EventCenterNotifier.removeListener(EventCenterNotifier.IOrderConfListListener.class, this);
        if (mConfListHandle != null) {
            mConfListHandle.removeCallbacksAndMessages(null);
            mConfListHandle = null;
        }
    }

    /**
     * After this point, list replies for TAG are no longer delivered to this fragment's handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerNative.info(" TaskFragment" + "---onDestroyView---");
        android.util.Log.d("fufc", "unRegisterHander in onDestroyView");
        ConferenceListManagerCenter.getInstance().unRegisterHander(TAG);
    }

    @Override
    public void onDetach() {
        android.util.Log.i(TAG, "suxx_AsyncTask onDetach");
        super.onDetach();
    }

    /**
     * Only logs the count; the list itself arrives through the handler.
     */
    @Override
    public void onOrderConfList(int orderConfListResult) {
        android.util.Log.i(TAG, "onOrderConfList listSize =" + orderConfListResult);

    }

    /**
     * Cancels the search in ConferenceListManagerCenter; the next resume starts a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        LoggerNative.info(" TaskFragment" + "suxx_AsyncTask onPause");
        ConferenceListManagerCenter.getInstance().cancelSearchThread();
    }

    /**
     * A pull-down runs the same refresh as a resume.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LoggerNative.info(" TaskFragment, onPullDownToRefresh");
        refreshOnResume();
    }

    /**
     * Only logs, since the list mode does not enable pulling up.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LoggerNative.info(" TaskFragment, onPullDownToRefresh");
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info("[TaskFragment] AsyncTask" + TAG + " onResume");
        refreshOnResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        android.util.Log.i(TAG, "suxx_AsyncTask onStop");
    }

    /**
     * Registers the order-list listener that onDestroy removes. Whatever the "auto_access_server"
     * setting, the current SIP server address is passed to ConferenceAgentNative; the setting
     * changes only what is logged. The address is cached for list searches, and the server type is
     * mapped and saved.
     */
    public void initConf() {
        EventCenterNotifier.addListener(
                EventCenterNotifier.IOrderConfListListener.class, this);
        boolean mIsAutoGetServer = ConfigXmlManager.getInstance(
                mMainActivity.getApplication()).getValueByName(
                "auto_access_server", true);
        android.util.Log.i(TAG, "    mIsAutoGetServer = "
                + mIsAutoGetServer);
        String tempServer = "";
        if (!mIsAutoGetServer) {
            tempServer = ServerInfoNative.getSipServerAddress();
            LoggerNative.info(" TaskFragment" + "  mIsAutoGetServer = false" + "    sipServer=" + tempServer + "  sipDomain=" + ServerInfoNative
                    .getSipServerDomain());
            ConferenceAgentNative
                    .setServerIP(tempServer);
        } else {
            // 自动接入会议服务服务器
            tempServer = ServerInfoNative.getSipServerAddress();
            LoggerNative.info(" TaskFragment" + "  mIsAutoGetServer = ture" + "    sipServer=" + tempServer);
            ConferenceAgentNative.setServerIP(tempServer);

        }
        mStrServerAddress = ServerInfoNative.getSipServerAddress();
        // getServerType() is read again for each comparison; a value other than 0 or 1 leaves
        // mIntServerType unchanged.
        if (ServerInfoNative.getServerType() == 0) {
            mIntServerType = 1;
        } else if (ServerInfoNative.getServerType() == 1) {
            mIntServerType = 2;
        }
        String domain = ServerInfoNative.getSipServerDomain();
        String name = AuthAgentNative.getUsername();
        LoggerNative.info(" TaskFragment" + "  suxx  __strServerAddress11=" + mStrServerAddress + "  mIntServerType=" + mIntServerType + "  domain=" +
                domain + "  name=" + name);
        ConfigXmlManager.getInstance(mMainActivity.getApplication()).setValueByName(
                "sip_server_type", mIntServerType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Turns a scanned text into a conference number and dials it at once. For example,
     * "sip:8001@domain" becomes "8001@domain" after the first "sip:", then "8001" before "@";
     * plain "8001" stays as it is. Empty or null text returns before the fields change, and the
     * password field is cleared.
     */
    public void scanQrCodeResult(String text) {
        String stResult;
        if (StringUtil.isEmpty(text)) {
            return;
        }
        if (text.contains("sip:")) {
            // The offset of 4 skips exactly the characters of "sip:".
            stResult = text.substring(text.indexOf("sip:") + 4, text.length());
        } else {
            stResult = text;
        }
        if (stResult.contains("@")) {
            stResult = stResult.substring(0, stResult.indexOf("@"));
        }
        mConf_Number.setText(stResult);
        mConf_Password.setText("");
        LoggerNative.info(" TaskFragment" + " scanQrCodeResult number=" + stResult);
        if (mProgressDialog.isShowing()) {
            LoggerNative.info(" TaskFragment" + "  ProgressDialog is showing and return 4");
            return;
        }
        // Uses the same call-type rule as the other dial paths and passes the number as both name
        // and number.
        MainService.getServiceInstance().showPointProgressDialog(getActivity());
        MainService.getServiceInstance().playCallRinging();
        boolean isaudio = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
        int conftype;
        if (isaudio) {
            conftype = 0;
        } else {
            conftype = 1;
        }
        MainService.getServiceInstance().unilateralCall(conftype, stResult, stResult, "", false);


    }

    /**
     * When connected, hides the banner and, if logged in, starts a search whose reply comes back
     * to the handler as MESSSAGE_REQUEST_CONF_LIST_DATA. When not logged in or not connected, it
     * ends the pull indicator at once, and when disconnected it also shows the banner.
     */
    public void setTextNetTip(boolean netConnect) {
        LoggerNative.info("newWorkDisconnect" + " netConnect=" + netConnect);
        if (netConnect) {
            if (mLayoutNetDisable != null && mLayoutNetDisable.getVisibility()
                    != View.GONE) {
                mLayoutNetDisable.setVisibility(View.GONE);
            }
        }
        if (netConnect) {
            Log.d("newWorkDisconnect", "mIntServerType=" + mIntServerType);
            if (MainService.getServiceInstance().getLoginStatus()) {
                ConferenceListManagerCenter.getInstance().search(ConferenceListManagerCenter.MESSSAGE_REQUEST_CONF_LIST_DATA, TaskFragment.TAG, mStrServerAddress);
            } else {
                mListConf.onRefreshComplete();
            }
        } else {
            mListConf.onRefreshComplete();
        }
        if (!netConnect) {
            if (mLayoutNetDisable != null) {
                mLayoutNetDisable.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dials a given number and password with the call type taken from "audio_conf". The last
     * argument is true here, where the fragment's own dial paths pass false.
     */
    public void call(String number, String pwd) {
        if (mProgressDialog.isShowing()) {
            LoggerNative.info(" TaskFragment" + "  ProgressDialog is showing and return 2");
            return;
        }
        MainService.getServiceInstance().showPointProgressDialog(getActivity());
        MainService.getServiceInstance().playCallRinging();
        boolean isaudio = ConfigXmlManager.getInstance(getActivity())
                .getValueByName("audio_conf", false);
        // the password itself is never written to the logs
        String maskedPwd = (pwd == null || pwd.isEmpty()) ? "" : "******";
        android.util.Log.d(TAG, " number=" + number + "  pwd=" + maskedPwd + "  isAudioConf=" + isaudio);
        LoggerNative.info(" TaskFragment" + " number=" + number + "  pwd=" + maskedPwd + "  isAudioConf=" + isaudio);
        MainService.getServiceInstance().unilateralCall(isaudio ? 0 : 1, number,
                number, pwd, true);
    }

    /**
     * Like call, but the caller chooses the call type instead of reading "audio_conf".
     */
    public void callForJoin(String number, String pwd, int conftype) {
        if (mProgressDialog.isShowing()) {
            LoggerNative.info(" TaskFragment" + "  ProgressDialog is showing and return 3");
            return;
        }
        MainService.getServiceInstance().showPointProgressDialog(getActivity());
        MainService.getServiceInstance().playCallRinging();

        // the password itself is never written to the logs
        String maskedPwd = (pwd == null || pwd.isEmpty()) ? "" : "******";
        android.util.Log.d(TAG, " number=" + number + "  pwd=" + maskedPwd + "  callType=" + conftype);
        LoggerNative.info(" TaskFragment" + " number=" + number + "  pwd=" + maskedPwd + "  callType=" + conftype);
        MainService.getServiceInstance().unilateralCall(conftype, number,
                number, pwd, true);
    }

    /**
     * Adds a calendar event with a reminder 5 minutes before the start. confTime must have the
     * form "YYYY.MM.DD HH:MM": it is split at the first space, then on dots and colons. A missing
     * part throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public void calanderRemind(String subjuct, String confTime, String confLongTime) {
        StringBuffer strBuffer = new StringBuffer();
        // The description is the date part, three spaces, then confLongTime; deleteRemind builds
        // the same string to find the event again.
        String confDate = strBuffer.append(confTime.split(" ", 2)[0])
                .append("   ").append(confLongTime).toString();
        android.util.Log.i(TAG, "confDate = " + confDate);
        // Uses the _id of the first calendar row; with no calendars, calId stays "". A null cursor
        // ends the method with no event added.
        Cursor userCursor = getActivity().getContentResolver().query(
                Uri.parse(mCalanderURL), null, null, null, null);
        if (null == userCursor) {
            return;
        }
        int userCursorCount = userCursor.getCount();
        String calId = ""; // 用户在日历中的id
        if (userCursorCount > 0) {
            // 获取用户在日历中id
            userCursor.moveToFirst();
            int index = userCursor.getColumnIndex("_id");
            calId = userCursor.getString(index);
        }
        userCursor.close();
        ContentValues event = new ContentValues();
        event.put("title", subjuct);
        event.put("description", confDate);
        event.put("calendar_id", calId);
        android.util.Log.i(TAG, "reverseDate = " + confTime);
        String[] tempData = confTime.split(" ", 2);
        android.util.Log.i(TAG, "tempData[0] = " + tempData[0]);
        android.util.Log.i(TAG, "tempData[1] = " + tempData[1]);
        // The dot is escaped because split takes a regular expression.
        String[] tempDate = tempData[0].split("\\.");
        int mYear = Integer.valueOf(tempDate[0]);
        if (tempDate[1].startsWith("0")) {
            tempDate[1] = tempDate[1].substring(1);
        }
        int mMonth = Integer.valueOf(tempDate[1]);
        int mDay = Integer.valueOf(tempDate[2]);
        String[] tempTime = tempData[1].split(":");
        int mHour = Integer.valueOf(tempTime[0]);
        int mMinute = Integer.valueOf(tempTime[1]);
        android.util.Log.i(TAG, "mYear = " + mYear);
        android.util.Log.i(TAG, "mMonth= " + mMonth + "mDay =" + mDay);
        android.util.Log.i(TAG, "mHour= " + mHour + "mMinute =" + mMinute);
        android.util.Log.i(TAG, "after -- mHour= " + mHour + "mMinute =" + mMinute);
        Calendar mCalendar = Calendar.getInstance();
        String mLocalZoneId = mCalendar.getTimeZone().getID();
        mCalendar.set(Calendar.YEAR, mYear);
        // Calendar months start at 0, so month 5 is stored as 4.
        mCalendar.set(Calendar.MONTH, mMonth - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
        mCalendar.set(Calendar.MINUTE, mMinute);
        // Start and end are the same instant, so the event has no length.
        long mMillis = mCalendar.getTime().getTime();
        long endMills = mCalendar.getTime().getTime();
        android.util.Log.i(TAG, "mLocalZoneId = " + mLocalZoneId);
        // The event is stored in the device's current time zone.
        event.put("eventTimezone", mLocalZoneId);
        event.put("dtstart", mMillis);
        event.put("dtend", endMills);
        event.put("hasAlarm", 1); // 设置有闹钟提醒
        // / 插入事件的内容
        Uri newEvent = null;
        // If the insert throws or returns null, the method logs and returns before adding the
        // reminder or posting the toast.
        try {
            newEvent = getActivity().getContentResolver().insert(
                    Uri.parse(mCalanderEventURL), event);
        } catch (RuntimeException e) {
            android.util.Log.e(TAG, "calendar event insert failed", e);
        }
        if (newEvent == null) {
            android.util.Log.e(TAG, "calendar event was not created");
            return;
        }
        // / 提醒的android 代码实现
        long id = Long.parseLong(newEvent.getLastPathSegment());
        ContentValues values = new ContentValues();
        values.put("event_id", id);
        // Method 1 is the alert method of the Android calendar provider.
        values.put("minutes", 5); // 设置提前5分钟提醒

        values.put("method", 1);
        getActivity().getContentResolver().insert(
                Uri.parse(mCalanderRemiderURL), values);

        // Posts MESSSAGE_REMIND so the handler shows the reminder toast.
        Message confListMess = new Message();
        confListMess.what = ConferenceListManagerCenter.MESSSAGE_REMIND;
        mConfListHandle.sendMessage(confListMess);
    }

    /**
     * Deletes every event whose title equals the subject and whose description equals date part +
     * three spaces + confLongTime, the string calanderRemind stores. An empty subject skips the
     * delete, but the cancel toast is still posted.
     */
    public void deleteRemind(String subjuct, String confTime, String confLongTime) {
        StringBuffer strBuffer = new StringBuffer();
        String confDate = strBuffer.append(confTime.split(" ", 2)[0]).append("   ").append(confLongTime).toString();
        android.util.Log.i(TAG, "confDate = " + confDate);
        if (!StringUtil.isEmpty(subjuct) && !StringUtil.isEmpty(confDate)) {
            String where = "title = ?" + " and " + "description = ?";
            String[] selectionArgs = {subjuct, confDate};
            int result = getActivity().getContentResolver().delete(Uri.parse(mCalanderEventURL), where, selectionArgs);
            android.util.Log.i(TAG, "result = " + result);
        }

        Message confListMess = new Message();
        confListMess.what = ConferenceListManagerCenter.MESSSAGE_REMIND_CANCEL;
        mConfListHandle.sendMessage(confListMess);
        if (strBuffer.length() > 0) {
            strBuffer.delete(0, strBuffer.length());
        }
    }
}
