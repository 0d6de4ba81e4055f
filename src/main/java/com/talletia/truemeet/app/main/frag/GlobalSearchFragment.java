/*
 * Lets the user search local phone contacts, recent contacts and the enterprise address book, and
 * then either open one contact's details or tick contacts into a selection for a conference.
 * initData loads phone and recent contacts once, on a background thread, into mDataListBackUp. A
 * confirmed keyword goes through updateDataSet to EnterpriseAddrBookManagerCenter, and the reply
 * arrives on mHandler, which stores the people and calls filterData to rebuild mDataList, the list
 * the adapter shows. Selection lives in mTmpSelectedList and mTmpSelectedAddMemberContainerList,
 * kept in step with row checked flags and the chip container, and is copied to DataCenterManager's
 * selecting data on the bottom confirm. As a call listener it also posts incoming-call and
 * call-status callbacks to _uiHandlerMain, which shows a ringing overlay, toasts failures or
 * starts the call activity.
 */
package com.talletia.truemeet.app.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.EnterpriseAddrBookManagerCenter;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.adapter.SearchFragmentAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.ConfMemberActivity;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.android.exlibrary.widget.SoftInputHandler;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.DepartAndPeople;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour depends on the host activity and on whether a call is in progress. With MainActivity
 * as host and no call, tapping a contact opens its details. With OrderConfActivity,
 * ConfMemberActivity or VideoActivity as host, or during a call, tapping a contact toggles it in
 * the selection instead.
 */
@SuppressLint({"ValidFragment", "HandlerLeak", "ResourceAsColor", "ClickableViewAccessibility"})
public class GlobalSearchFragment extends Fragment implements EventCenterNotifier.IIncomingCallListener,
        EventCenterNotifier.ICallStatusListener, View.OnTouchListener
{
    // Besides prefixing log lines, this is the key under which mHandler is registered with and
    // unregistered from EnterpriseAddrBookManagerCenter, and the tag passed with every search
    // request. The same value must be used for all three.
    public static String TAG = "GlobalSearchFragment";

    // Message code for an incoming call on _uiHandlerMain. Call-status callbacks post their raw
    // status as the message code on the same handler, so this value must not equal any status code
    // the handler is meant to toast.
    private static final int COMING_CALL = 1208;

    // Static group titles, filled from string resources in initData only when the backup list has
    // to be loaded. They stay empty strings until then and are shared by every instance.
    private static String titleLocalContact = "";
    private static String titleEnterpriseAddrbookContact = "";
    private static String titleRecentContact = "";
    private static String titileNoContact = "";

    private Context mContext;
    private ListView mListView = null;
    private View mTopView = null;
    public SearchFragmentAdapter mAdapter;
    private EditText mSearchEditText = null;
    private TextView mTxtConfirm = null;
    private ProgressBar mProgressBar = null;

    // Contacts currently marked as selected. The adapter gets this same list through
    // setCheckedList, so it reads changes made here directly.
    private List<CommonContact> mTmpSelectedList = new ArrayList<CommonContact>();
    // Mirrors the chips in mAddMemberContainer by position. onDelete and removeMemberView use one
    // index for both, so adds and removes must keep the list order and the chip order identical.
    private List<CommonContact> mTmpSelectedAddMemberContainerList = new ArrayList<CommonContact>();
    // The adapter's backing list: group header rows (my_type 5), contact rows, and the
    // manual-entry row (my_type 1). filterData, updateDataSet and the handler clear and refill it
    // in place, and it is never replaced.
    private List<CommonContact> mDataList = new ArrayList<CommonContact>();
    // Full list of phone and recent contacts, with headers and placeholders, loaded once by
    // initData. It is never shown directly; filterData copies matching rows out of it.
    private List<CommonContact> mDataListBackUp = new ArrayList<CommonContact>();
    // mIntComingCallType and mStrComingNumber are written by onIncomingCall before it posts
    // COMING_CALL, so the handler, the overlay and the answer and reject buttons read the values
    // for that call.
    private int mIntComingCallType = -1; // Incoming call type
    private String mStrComingNumber = "";

    // Last keyword passed to updateDataSet. The keyword-reply case filters by it, and filterData
    // builds the manual-entry row from it.
    private String mSearchData = "";
    private boolean mIsMultConf = false;
    // Conference number taken from the number in the status-3 message. It keeps its previous value
    // when that number carries no parsable "sip" part.
    private String mConfNumber = "";

    private RelativeLayout mAllLayout;
    private RelativeLayout mComingLayout;
    private ImageButton mAnswerBtn;
    private ImageButton mRejectBtn;
    private TextView mComingTxt;
    private TextView mShowLetterTxt;
    private MediaPlayer mComingCallMediaPlayer = null;
    private TextView mTipsTextView;

    // Holds the instance most recently built by newInstance. It is static, so it outlives that
    // instance's view.
    private static GlobalSearchFragment mFrag = null;

    // Enterprise people from the last successful keyword reply. Each reply replaces plist, and
    // MESSSAGE_CLEAR_DATA empties it.
    private DepartAndPeople mDepartAndPeopleList = new DepartAndPeople();

    // Read from config key "sip_server_type". The value 2 selects the URI-based enterprise search
    // and removes the 100-member limit. The value 1 makes onResume log in first, and searches then
    // need mMS90LoginRes to be 1. With any other value no keyword search is sent.
    private int mIntServerType = 0;
    private CustomLinearLayout mAddMemberContainer;
    private MainActivity mMainActivity; // MainActivity in current activity stack
    private ImageView mTopBackImg;
    // Background loader from initData, kept so onDestroyView can cancel it.
    private AsyncTask<Void, Void, List<com.talletia.truemeet.app.bean.CommonContact>> mAsyncTask;
    private OrderConfActivity mOrderConfActivity;
    private ConfMemberActivity mConfMemberActivity;
    private VideoActivity mVideoActivity;
    private RelativeLayout mBottomSelectedLayout;
    private Button bottomConfirmBtn;

    // Initial search text read from argument key "searchTxt" and put into the edit box in
    // initView. It is null when the key is absent, as with the empty bundle from newInstance.
    String mTempString = "";

    // Converge address book
    private String mSipServerAddr;
    // Account from config key "truemeet_acount". It is sent with a "sip:" prefix in server-type-2
    // searches.
    private String mAccount;
    // Set to 1 only when the login reply carries 0, and reset to 0 on each new login attempt or on
    // failure. For server types other than 2, updateDataSet sends a keyword search only while this
    // is 1.
    private int mMS90LoginRes = 0;

    private SoftInputHandler mSoftInputHandler;

    // Receives address-book messages on the main thread. onCreateView registers it under TAG and
    // onDestroyView unregisters it, so messages arrive only while the view exists.
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Empties the enterprise data and the shown rows without notifying the adapter.
                // The list refreshes only when a later refresh message arrives.
                case EnterpriseAddrBookManagerCenter.MESSSAGE_CLEAR_DATA:
                    mDepartAndPeopleList.plist.clear();
                    mDepartAndPeopleList.departmentList.clear();
                    mDataList.clear();
                    break;
                case EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI:
                    mAdapter.notifyDataSetChanged();
                    break;
                // Reply to a keyword search. The reply carries a DepartAndPeople in obj and a
                // cancel flag in arg1.
                case EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_KEYWORD_DATA:
                    LoggerNative.info(TAG + "  MESSSAGE_REQUEST_KEYWORD_DATA start ");

                    dismissProgressBar();
                    DepartAndPeople tmpDepartandPeople = (DepartAndPeople) msg.obj;

                    int isCancle = msg.arg1;
                    LoggerNative.info(TAG + " MESSSAGE_REQUEST_KEYWORD_DATA isCancle =" + isCancle);
                    // With arg1 equal to 1 the handler has already hidden the progress bar and now
                    // stops. mDataList and the stored people stay as they were.
                    if (isCancle == 1)
                    {
                        return;
                    }
                    // A null reply object shows a timeout toast. The previous plist is kept, so
                    // the filter below still runs with the old enterprise people.
                    if (null != tmpDepartandPeople)
                    {
                        if (tmpDepartandPeople.plist != null)
                        {
                            // Replaces the stored people instead of appending, so only the latest
                            // reply's people are shown.
                            mDepartAndPeopleList.plist.clear();
                            mDepartAndPeopleList.plist.addAll(tmpDepartandPeople.plist);
                            for (PeopleInfo p : tmpDepartandPeople.plist)
                            {
                                Log.i(TAG, "p = " + p.toString());
                                Log.i(TAG, "p.uri = " + p.uri + "p.contactId = " + p.IDNumber + "p.fullName = " + p.fullName);
                            }
                        }
                    }
                    else
                    {
                        CustomToast.makeText(mContext, R.string.add_request_timeout,Toast.LENGTH_SHORT).show();
                    }

                    dismissProgressBar();
                    // Rebuilds mDataList from the backup list plus the new people, using the
                    // keyword saved by updateDataSet.
                    filterData(mSearchData);

                    mTipsTextView.setText(R.string.search_contacts);
                    mTipsTextView.setVisibility(View.GONE);

                    // The list keeps rows only for a non-empty keyword. For an empty keyword,
                    // every row is dropped.
                    if (!TextUtils.isEmpty(mSearchData))
                    {
                        if (mDataList.size() == 0)
                        {
                            com.talletia.truemeet.app.bean.CommonContact commonContact = new CommonContact();
                            commonContact.my_type = 1;
                            commonContact.contactId = mSearchData;
                            commonContact.contactName = mSearchData;
                            commonContact.checked = false;
                            commonContact.dataOrigin = 3;
                            commonContact.dataOrigin = 3;
                            mDataList.add(commonContact);
                            mSearchData = "";
                        }
                    }
                    else
                    {
                        mDataList.clear();
                    }
                    LoggerNative.info(TAG + "  MESSSAGE_REQUEST_KEYWORD_DATA end ");
                    // Refreshes through the message queue, so notifyDataSetChanged runs after this
                    // message has finished changing mDataList.
                    mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);

                    break;

                // Login reply. obj is an Integer result code, and 0 marks success.
                case EnterpriseAddrBookManagerCenter.MESSSAGE_MS90_LOGIN_MSG:
                    LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG begin");
                    dismissProgressBar();
                    if (0 == (Integer) msg.obj)
                    {
                        mMS90LoginRes = 1;
                    }
                    else
                    {
                        mMS90LoginRes = 0;
                        CustomToast.makeText(getActivity().getApplicationContext(),
                                R.string.auto_other_error, Toast.LENGTH_SHORT).show();
                    }
                    LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG end");
                    break;
                // Only logs the request state; the list and the progress bar stay unchanged.
                case EnterpriseAddrBookManagerCenter.MESSSAGE_TIMEOUT:
                    LoggerNative
                            .info(TAG
                                    + " [MESSSAGE_TIMEOUT] getAddrRequestingValue = "
                                    + EnterpriseAddrBookManagerCenter
                                    .getInstance()
                                    .getAddrRequestingValue());
                    break;
                default:
                    break;
            }
        }
    };

    public AlertDialog mAddContDialog = null;
    // Loading dialog, created lazily by showProgressDialog and set back to null on dismissal so
    // that the next show builds a new one.
    private ProgressDialog mDialog;
    // Runs call events on the main thread. The message code is COMING_CALL or a raw status from
    // onCallStatus. Most statuses only show a toast. Status 5 also closes the ringing overlay, and
    // status 3 starts the call screen.
    private Handler _uiHandlerMain = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Buttons are re-enabled first because the answer and reject taps disable them.
                // Config key "auto_answer" then chooses between showing the overlay and accepting
                // the call at once.
                case COMING_CALL:
                    mAnswerBtn.setClickable(true);
                    mRejectBtn.setClickable(true);
                    if (!ConfigXmlManager.getInstance(getActivity()).getValueByName("auto_answer",
                            false))
                    {
                        showComingCallDialog();
                    }
                    else
                    {
                        CallAgentNative.acceptCall(mStrComingNumber,
                                1);
                    }
                    break;
                case 38:
                    CustomToast.makeText(getActivity(),
                            R.string.video_network_tip, Toast.LENGTH_LONG).show();
                    break;
                case 8:
                    CustomToast.makeText(getActivity(),
                            R.string.sip_server_internal_error, Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    CustomToast.makeText(getActivity(),
                            R.string.sipbusy_tip, Toast.LENGTH_LONG).show();
                    break;
                case 19:
                    CustomToast.makeText(getActivity(),
                            R.string.sip_call_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    CustomToast.makeText(getActivity(),
                            R.string.call_timeout, Toast.LENGTH_LONG).show();
                    break;
                case 7:
                    CustomToast.makeText(getActivity(),
                            R.string.noreachable, Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    CustomToast.makeText(getActivity(),
                            R.string.unknow_tip, Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    CustomToast.makeText(getActivity(),
                            R.string.disconnect_tip, Toast.LENGTH_LONG).show();
                    hideComingCallDialog();
                    break;
                case 9:
                    CustomToast.makeText(getActivity(),
                            R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();
                    break;
                // A status-3 message is ignored while MainService already reports a call in
                // progress.
                case 3:
                    // Judging whether it is already in a meeting
                    if (!MainService.getServiceInstance().getCallingState())
                    {
                        // Getting conference number
                        String number = (String) msg.obj;
                        LoggerNative.info(TAG + "  number111=" + number);
                        // Extracts the part between "sip:" and "@". For "sip:1234@host",
                        // indexOf("sip:") + 4 is 4 and "@" is at index 8, so mConfNumber becomes
                        // "1234".
                        if (number.contains("sip") && number.contains("@"))
                        {
                            mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                            LoggerNative.info(TAG + "  __confNumber=" + mConfNumber);
                        }
                        else if (number.contains("sip"))
                        {
                            // Appending "@" lets the same substring cut work when there is no host
                            // part. "sip:1234" becomes "sip:1234@", which gives "1234".
                            number = number + "@";
                            mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                            LoggerNative.info(TAG + "  __confNumber=" + mConfNumber);
                        }
                        else if ("".equals(number))
                        {
                            LoggerNative.info(TAG + "  number is null, __confNumber is " + mConfNumber);
                        }
                        // Getting call type
                        final int callType = msg.arg1;
                        LoggerNative.info(TAG + "  __confNumber=" + mConfNumber + "  callType=" + callType);
                        if (callType == 1)
                        {
                            Intent intent = new Intent(getActivity(),
                                    VideoActivity.class);
                            intent.putExtra("isMultConf", mIsMultConf);
                            intent.putExtra("confNumber", mConfNumber);
                            startActivity(intent);
                        }
                        else if (callType == 0)
                        {
                            Intent intent = new Intent(getActivity(),
                                    AudioActivity.class);
                            intent.putExtra("isMultConf", mIsMultConf);
                            intent.putExtra("confNumber", mConfNumber);
                            startActivity(intent);
                        }
                        Log.d(TAG, " startActivity VideoNoMagicActivity mConfNumber=" + mConfNumber + "  callType=" + callType);
                        LoggerNative.info(TAG
                                + " startActivity VideoNoMagicActivity mConfNumber=" + mConfNumber + "  callType=" + callType);

                        hideComingCallDialog();
                    }
                    break;
                case 33:
                    CustomToast.makeText(getActivity(),
                            R.string.conf_no_support_password, Toast.LENGTH_SHORT).show();
                    break;
                case 18:
                    CustomToast.makeText(getActivity(),
                            R.string.sipreject_tip, Toast.LENGTH_SHORT).show();
                    break;
                case 22:
                    CustomToast.makeText(getActivity(),
                            R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
                    break;
                case 37:
                    CustomToast.makeText(getActivity(),
                            R.string.sip_local_busy, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    // Public no-argument constructor that the framework uses to recreate the fragment.
    public GlobalSearchFragment()
    {
    }

    // Stores the new fragment in the static mFrag and gives it an empty argument bundle. onCreate
    // reads getArguments(), so a fragment without arguments would fail there.
    public static GlobalSearchFragment newInstance()
    {
        mFrag = new GlobalSearchFragment();

        Bundle args = new Bundle();
        mFrag.setArguments(args);
        return mFrag;
    }

    // initData runs here because it needs the views and the adapter that onCreateView set up.
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        Log.i(TAG, "---onAttach---");
    }

    // Forwards the status as the message code, the number as obj and the type as arg1, so the
    // switch in _uiHandlerMain runs on the handler's thread.
    @Override
    public void onCallStatus(int status, int type, String number)
    {
        Log.d(TAG, " CallStatus Report  status_=" + status
                + " type_=" + type
                + "  number_=" + number);
        Message message = Message.obtain();
        message.what = status;
        message.obj = number;
        message.arg1 = type;
        _uiHandlerMain.sendMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires a non-null arguments bundle. A missing "searchTxt" key gives null.
        mTempString = getArguments().getString("searchTxt");
        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        mAccount = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                "truemeet_acount", "");
        LoggerNative.info(" [onCreate]   mSipServerAddr = " + mSipServerAddr + "   mAccount = " + mAccount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        LoggerNative.info("---GlobalSearchFragment onCreateView---");

        View view = inflater.inflate(R.layout.fragment_global_search, container,
                false);
        mContext = getActivity();

        // Only one host field gets set. Later code checks the matching field, for example
        // mVideoActivity, before using it.
        if (getActivity() instanceof MainActivity)
        {
            mMainActivity = (MainActivity) getActivity();
            Log.i(TAG, " mMainActivity = " + mMainActivity);
        }
        else if (getActivity() instanceof OrderConfActivity)
        {
            mOrderConfActivity = (OrderConfActivity) getActivity();
        }
        else if (getActivity() instanceof ConfMemberActivity)
        {
            mConfMemberActivity = (ConfMemberActivity) getActivity();
        }
        else if (getActivity() instanceof VideoActivity)
        {
            mVideoActivity = (VideoActivity) getActivity();
        }

        // Initialized enterprise address book
        EnterpriseAddrBookManagerCenter.getInstance().registerHander(TAG, mHandler);
        mIntServerType = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                "sip_server_type", 0);
        LoggerNative.info(TAG + " onCreateView  mIntServerType = " + mIntServerType);

        // initView must run first: initObject attaches the adapter to mListView, and initListener
        // wires the views that initView found.
        initView(view);
        initObject();
        initListener();

        return view;
    }

    @Override
    public void onDestroy()
    {
        // When hosted by OrderConfActivity, the host is asked to reload its data and refresh its
        // list, so selections confirmed here appear there. This runs before super.onDestroy.
        if (mOrderConfActivity != null)
        {
            if (getActivity() instanceof OrderConfActivity)
            {
                mOrderConfActivity.initData();
                mOrderConfActivity.refleshListView();
            }
        }
        super.onDestroy();
        Log.i(TAG, "---onDestroy---");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After unregistering, late search replies no longer reach mHandler, which touches views
        // that are going away.
        EnterpriseAddrBookManagerCenter.getInstance().unRegisterHander(TAG);

        if (mAsyncTask != null)
        {
            mAsyncTask.cancel(true);
        }
        if (mComingCallMediaPlayer != null)
        {
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        if (mSearchEditText != null)
        {
            // Clearing the text fires afterTextChanged, and with empty text that calls
            // updateDataSet("").
            mSearchEditText.setText("");
        }
        // Emptying the backup list makes initData load phone and recent contacts again if the view
        // is created once more.
        mDataListBackUp.clear();
        mDataList.clear();

        mTmpSelectedList.clear();
        mTmpSelectedAddMemberContainerList.clear();

        Log.i(TAG, "---onDestroyView---");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        Log.i(TAG, "---onDetach---");
    }

    // Called when receiving incoming calls
    @Override
    public void onIncomingCall(int type, String remoteNumber,
                               String remoteName)
    {
        LoggerNative.info(TAG + " onIncomingCall Report  type_=" + type
                + "  remoteNumber_=" + remoteNumber);
        ConfigXmlManager.getInstance(getActivity()).setValueByName(
                "is_active_call", false);
        mIntComingCallType = type;
        mStrComingNumber = remoteNumber;
        _uiHandlerMain.sendEmptyMessage(COMING_CALL);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.i(TAG, "---onPause---");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Focuses the search box and shows the keyboard only while the fragment is marked visible
        // to the user. The MS90 login below is tried on every resume.
        if (getUserVisibleHint())
        {
            if (mSearchEditText != null)
            {
                mSearchEditText.setFocusable(true);
                mSearchEditText.requestFocus();
                mSoftInputHandler.showSoftInputDelay(mSearchEditText);
            }
        }

        loginMS90Addr();
        Log.i(TAG, "---onResume---");
    }

    // Set on the root view in onViewCreated. Returning true consumes every touch that reaches the
    // root, so those touches go no further.
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        view.setOnTouchListener(this);
    }

    // For every host, an empty container list gives a disabled button with the plain confirm
    // label. Otherwise the button is enabled and shows the count out of 100, so three selections
    // give the confirm text followed by "(3/100)".
    public void setBottomConfirmButtonEnabled()
    {
        if (getActivity() instanceof OrderConfActivity)
        {
            if (mTmpSelectedAddMemberContainerList.isEmpty())
            {
                bottomConfirmBtn.setEnabled(false);
                bottomConfirmBtn.setFocusable(false);
                bottomConfirmBtn.setClickable(false);
                bottomConfirmBtn.setText(R.string.confirm);
            }
            else
            {
                bottomConfirmBtn.setEnabled(true);
                bottomConfirmBtn.setFocusable(true);
                bottomConfirmBtn.setClickable(true);
                bottomConfirmBtn.setText(getString(R.string.confirm) + "(" + mTmpSelectedAddMemberContainerList.size() + "/100)");
            }
        }
        else
        {
            if (mTmpSelectedAddMemberContainerList.isEmpty())
            {
                bottomConfirmBtn.setEnabled(false);
                bottomConfirmBtn.setFocusable(false);
                bottomConfirmBtn.setClickable(false);
                bottomConfirmBtn.setText(R.string.confirm);
            }
            else
            {
                bottomConfirmBtn.setEnabled(true);
                bottomConfirmBtn.setFocusable(true);
                bottomConfirmBtn.setClickable(true);
                bottomConfirmBtn.setText(getString(R.string.confirm) + "(" + mTmpSelectedAddMemberContainerList.size() + "/100)");
            }
        }
    }

    // Shows a non-cancelable dialog. Confirm clears the search text and then adds the keyword as a
    // manual contact; cancel only clears the text. The text is cleared first because the
    // empty-text path of updateDataSet clears mDataList, which would wipe rows added before it.
    public void showAddContDialog(Activity currentAct, final String keyword)
    {
        LoggerNative.info(TAG + "  [showComingCallDialog] activity = " + currentAct);

        AlertDialog.Builder builder = new AlertDialog.Builder(currentAct);
        builder.setMessage(R.string.manual_add_contacts)
                .setPositiveButton(
                        currentAct
                                .getResources()
                                .getText(
                                        R.string.confirm)
                                .toString(),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                LoggerNative.info(TAG + ","
                                        + "setPositiveButton");
                                mSearchEditText.setText("");
                                manualAddCont(keyword);
                                dialog.dismiss();
                                hideAddContDialog();
                            }
                        })
                .setNegativeButton(
                        currentAct
                                .getResources()
                                .getText(
                                        R.string.cancel)
                                .toString(),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                LoggerNative.info(TAG + ","
                                        + "setNegativeButton");
                                mSearchEditText.setText("");
                                dialog.dismiss();
                                hideAddContDialog();
                            }
                        });

        builder.setCancelable(false);
        mAddContDialog = builder.create();
        mAddContDialog.show();
    }

    // When the app is in the background, this first brings the launch activity of package
    // "com.talletia.truemeet.app" to the front. It then swaps the main layout for the ringing
    // overlay, shows the caller, and loops the ring tone.
    public void showComingCallDialog()
    {
        LoggerNative.info(TAG
                + "  isAppOnForeground() = "
                + MainService.getServiceInstance()
                .isAppOnForeground());
        // Running in the background, pop callCalling dialog, trueMeeet comes to the front desk and comes to the dialog automatically.
        if (!MainService.getServiceInstance().isAppOnForeground())
        {
            Intent intent = getActivity().getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage("com.talletia.truemeet.app");
            getActivity().getApplicationContext().startActivity(intent);
        }
        // Initializing the layout, the calling dialog is displayed
        if (null == mComingLayout)
        {
            LoggerNative
                    .info("[showComingCallDialog] Calling fail....");
            return;
        }
        mComingLayout.setVisibility(View.VISIBLE);
        mAllLayout.setVisibility(View.GONE);
        // Getting call number in dialog
        String tmpNumber = mStrComingNumber;

        if (!StringUtil.isEmpty(tmpNumber))
        {
            // Cuts a leading "sip:" and everything from "@" on. "sip:5678@host" becomes "5678".
            if (tmpNumber.contains("sip:"))
            {
                tmpNumber = tmpNumber.substring(4, tmpNumber.length());
            }
            if (tmpNumber.contains("@"))
            {
                tmpNumber = tmpNumber.substring(0, tmpNumber.indexOf("@"));
            }
        }
        LoggerNative
                .info("[ConfMemberActivity] tmpNumber = "
                        + tmpNumber);

        String tmpName = tmpNumber;
        mComingTxt.setText(tmpName == null ? "" : tmpName);

        // Getting call to display letters
        String headString = "";
        if (!StringUtil.isEmpty(tmpName))
        {
            // The overlay's avatar text is the first two characters of the number, so "5678" shows
            // "56". Shorter numbers are shown whole.
            if (tmpName.length() > 2) headString = tmpName.substring(0, 2);
            else headString = tmpName;
            mShowLetterTxt.setText(headString);
        }
        else
        {
            mShowLetterTxt.setText(headString);
        }

        // Releases any earlier player first, so only one ring tone plays and the old player's
        // resources are freed.
        if (mComingCallMediaPlayer != null)
        {
            mComingCallMediaPlayer.release();
        }
        mComingCallMediaPlayer = MediaPlayer.create(getActivity(),
                R.raw.ringin);
        // Play ring
        mComingCallMediaPlayer.setLooping(true);
        mComingCallMediaPlayer.start();
    }

    // Safe to call when no dialog exists. Setting mDialog to null makes the next
    // showProgressDialog build a new dialog.
    public void dismissProgressDialog()
    {
        LoggerNative.info(TAG + "dismissProgressDialog()");
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // Returns the index of the first selected contact whose contactId equals the given one, or -1
    // if there is none. Matching is by contactId, not by object identity.
    public int getSelectedContactIndex(com.talletia.truemeet.app.bean.CommonContact contact)
    {
        int count = mTmpSelectedList.size();
        for (int i = 0; i < count; i++)
        {
            if (mTmpSelectedList.get(i).contactId.equals(contact.contactId))
            {
                return i;
            }
        }

        return -1;
    }

    // Same contactId search over the container list. The index it returns is also the chip's
    // position in mAddMemberContainer.
    public int getSelectingContactIndex(CommonContact contact)
    {
        int count = mTmpSelectedAddMemberContainerList.size();
        for (int i = 0; i < count; i++)
        {
            if (mTmpSelectedAddMemberContainerList.get(i).contactId.equals(contact.contactId))
            {
                return i;
            }
        }

        return -1;
    }

    // Returns the field itself, so changes made by the caller change this fragment's selection.
    public List<com.talletia.truemeet.app.bean.CommonContact> getTmpSelectedList()
    {
        return mTmpSelectedList;
    }

    // Setting the field to null lets a later showAddContDialog build a new dialog.
    public void hideAddContDialog()
    {
        if (mAddContDialog != null)
        {
            mAddContDialog.dismiss();
        }
        mAddContDialog = null;
    }

    /**
     * Hide conversation dialog
     */
    public void hideComingCallDialog()
    {
        if (mMainActivity != null)
        {
            mMainActivity.hideDialog();
        }
        // Hide call dialog
        mAnswerBtn.setClickable(true);
        mRejectBtn.setClickable(true);
        mAllLayout.setVisibility(View.VISIBLE);
        mComingLayout.setVisibility(View.GONE);
        mComingTxt.setText("");
        // The player is stopped and released only while it is playing. Otherwise it stays until
        // showComingCallDialog replaces it or onDestroyView releases it.
        if (mComingCallMediaPlayer != null && mComingCallMediaPlayer.isPlaying())
        {
            mComingCallMediaPlayer.stop();
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
    }

    // Compares by contactId against DataCenterManager's selecting data, so an equal contact from
    // another list also counts as checked.
    public boolean isContactChecking(CommonContact contact)
    {
        for (CommonContact commonContact : DataCenterManager.newInstance().getSelectingData())
        {
            if (commonContact.contactId.equals(contact.contactId))
            {
                return true;
            }
        }
        return false;
    }

    // Server type 2 has no limit. For other types, only an OrderConfActivity host is capped: with
    // 100 or more selected, a toast is shown and the method returns true, which makes the tap
    // return before adding.
    public boolean isMaxMember()
    {
        if (mIntServerType == 2)
        {
            return false;
        }
        if (getActivity() instanceof OrderConfActivity)
        {
            if (mTmpSelectedList.size() >= 100)
            {
                CustomToast.makeText(getActivity(), R.string.added_contacts_max_number, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    // Appends a "manual input" header row, then one row for the keyword with callType 1. The row
    // starts checked if the keyword already matches a selected contactId. Existing rows stay, and
    // the adapter is refreshed at the end.
    public void manualAddCont(String keyword)
    {
        String manual_input = getString(R.string.activity_manual_input_txt);

        CommonContact contactRoot = new CommonContact();
        contactRoot.contactName = manual_input;
        contactRoot.my_type = 5;
        contactRoot.dataOrigin = 3;
        mDataList.add(contactRoot);

        CommonContact contact = new CommonContact();
        contact.contactId = keyword;
        contact.contactName = keyword;
        contact.callType = 1;
        contact.dataOrigin = 3;

        for (CommonContact commonContact : mTmpSelectedList)
        {
            if (commonContact.contactId.equals(keyword))
            {
                contact.checked = true;
            }
        }
        mDataList.add(contact);
        mAdapter.notifyDataSetChanged();
    }

    // Hides the progress bar. Both the request path and the reply handler call this, so repeated
    // calls only keep it hidden.
    private void dismissProgressBar()
    {
        mProgressBar.setVisibility(View.GONE);
    }

    // Rebuilds mDataList from the keyword in three parts: matching phone and recent contacts under
    // their group headers, then the whole stored enterprise people list under its own header, then
    // a manual-entry row when no contact matches the keyword exactly.
    private void filterData(String data)
    {

        mDataList.clear();
        for (CommonContact contact : mDataListBackUp)
        {
            // Only contact rows (my_type 0) are tested. Headers and no-contact placeholders in the
            // backup list are never copied.
            if (contact.my_type == 0)
            {
                // Name and id match as case-insensitive substrings, so "an" matches "Ann". sortKey
                // must start with the keyword in upper case and is not itself upper-cased.
                if ((contact.contactName != null && contact.contactName.toUpperCase().contains(data.toUpperCase()))
                        || (contact.contactId != null && contact.contactId.toUpperCase().contains(data.toUpperCase()))
                        || (contact.sortKey != null && contact.sortKey.startsWith(data.toUpperCase())))
                {
                    // Adds the group header for this contact's origin (0 for recent, 4 for phone)
                    // in front of the first match from that origin. Later matches skip the header
                    // if mDataList already contains an equal one.
                    CommonContact commonContactRoot = getContactByListType(contact.dataOrigin);
                    if (!mDataList.contains(commonContactRoot))
                    {
                        mDataList.add(commonContactRoot);
                    }
                    mDataList.add(contact);
                }
            }
        }

        // Contact recommendations under search
        if (mDepartAndPeopleList.plist != null && !mDepartAndPeopleList.plist.isEmpty())
        {
            CommonContact contactTitleforFull = new CommonContact();
            contactTitleforFull.contactName = titleEnterpriseAddrbookContact;
            contactTitleforFull.my_type = 5;
            mDataList.add(contactTitleforFull);

            for (PeopleInfo p : mDepartAndPeopleList.plist)
            {
                String callNumber = "";
                // Server type 2 uses the person's uri as the number to call; other types use
                // IDNumber.
                if (mIntServerType == 2)
                {
                    callNumber = p.uri;
                }
                else
                {
                    callNumber = p.IDNumber;
                }
                if (!StringUtil.isEmpty(callNumber))
                {
                    Log.i(TAG, "[EnterpriseAddrBookActivity]  callNumber " + callNumber);
                    // Strips the SIP decoration: "sip:2001@host" becomes "2001". An empty number
                    // is left empty.
                    if (callNumber.contains("sip:"))
                    {
                        callNumber = callNumber.substring(4, callNumber.length());
                    }
                    if (callNumber.contains("@"))
                    {
                        callNumber = callNumber.substring(0, callNumber.indexOf("@"));
                    }
                }

                CommonContact contactForAll = new CommonContact();
                // For type 2 the row keeps the full uri, and contactId is the stripped number. For
                // other types, uri holds the stripped number, and department, position and email
                // are copied as well.
                if (mIntServerType == 2)
                {
                    contactForAll.contactId = callNumber;
                    // The full name is used only when nickName is empty; otherwise the nickname is
                    // shown.
                    contactForAll.contactName = TextUtils.isEmpty(p.nickName) ? p.fullName : p.nickName;
                    contactForAll.bitmap = null;
                    contactForAll.dataOrigin = 2;
                    contactForAll.uri = p.uri;
                    contactForAll.dataOrigin = 2;
                }
                else
                {
                    contactForAll.contactId = callNumber;
                    // Uses the nickname when there is one, otherwise the full name, the same rule
                    // as the type-2 branch.
                    contactForAll.contactName = TextUtils.isEmpty(p.nickName) ? p.fullName : p.nickName;
                    contactForAll.depart = p.depart;
                    contactForAll.position = p.position;
                    contactForAll.email = p.email;
                    // headPortrait is copied into phoneNumber here.
                    contactForAll.phoneNumber = p.headPortrait;
                    contactForAll.bitmap = null;
                    contactForAll.dataOrigin = 2;
                    contactForAll.uri = callNumber;
                    contactForAll.dataOrigin = 2;
                }

                mDataList.add(contactForAll);
            }
        }
        // An exact match on name or id by a my_type 0 row suppresses the manual row. Keyword
        // "1234" with a contact whose id is "1234" adds no manual row, while "123" matching only
        // as a substring still gets one at the end.
        boolean isContainsContact = false;
        for (CommonContact commonContact : mDataList)
        {
            if (commonContact.my_type == 0)
            {
                if ((commonContact.contactName != null && commonContact.contactName.equals(data))
                        || (commonContact.contactId != null && commonContact.contactId.equals(data)))
                {
                    isContainsContact = true;
                    break;
                }
            }
        }
        if (!isContainsContact)
        {
            CommonContact commonContactManual = new CommonContact();
            commonContactManual.my_type = 1;
            commonContactManual.contactId = mSearchData;
            commonContactManual.contactName = mSearchData;
            commonContactManual.checked = false;
            commonContactManual.dataOrigin = 3;
            commonContactManual.dataOrigin = 3;
            mDataList.add(commonContactManual);
        }
    }

    // Builds a new header row on each call. Type 0 gives the recent-contacts title with id "0",
    // and type 4 gives the phone address-book title with id "4". Any other type gives a header
    // with no name or id.
    private CommonContact getContactByListType(int listType)
    {
        CommonContact commonContactRoot = new CommonContact();
        commonContactRoot.my_type = 5;
        switch (listType)
        {
            case 0:
                commonContactRoot.contactName = getString(R.string.fragment_contacts_recent_contacts);
                commonContactRoot.contactId = "0";
                break;
            case 4:
                commonContactRoot.contactName = getString(R.string.fragment_contacts_cellphone_address_book);
                commonContactRoot.contactId = "4";
                break;
        }
        return commonContactRoot;
    }

    // InputMethodManager needs a window token, and getCurrentFocus supplies it here.
    private void hideInputMethod()
    {
        // Nothing is hidden when no view has focus.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0); //No force the keyboard  
    }

    // Resets the tip text and, outside a call and outside OrderConfActivity, the shown rows. The
    // background load starts only when mDataListBackUp is empty, that is on first use or after
    // onDestroyView cleared it.
    private void initData()
    {

        Log.i(TAG, "mDataList is empty = " + mDataList.isEmpty());
        Log.i(TAG, "mDataListBackUp is empty = " + mDataListBackUp.isEmpty());

        // Initialize local search data
        mTipsTextView.setText(R.string.search_contacts);

        if (!(getActivity() instanceof OrderConfActivity) && !MainService.getServiceInstance().getCallingState())
        {
            mTipsTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            mTipsTextView.setVisibility(View.VISIBLE);
        }

        // If not in meeting, no contact data will be displayed.
        if (!mDataList.isEmpty())
        {
            if (!(getActivity() instanceof OrderConfActivity) && !MainService.getServiceInstance().getCallingState())
            {
                mDataList.clear();
            }
            mAdapter.notifyDataSetChanged();
        }

        // Once the backup list is loaded it is reused, so phone and recent contacts are read once
        // for each view.
        if (!mDataListBackUp.isEmpty())
        {
            return;
        }

        titleLocalContact = getString(R.string.fragment_contacts_cellphone_address_book);
        titleEnterpriseAddrbookContact = getString(R.string.enterprise_txt);
        titleRecentContact = getString(R.string.fragment_contacts_recent_contacts);
        titileNoContact = getString(R.string.activity_converge_no_contacts);

        // Without the fixed thread pool nothing is loaded. The backup list stays empty, and
        // keyword searches then show only enterprise and manual rows.
        if (ThreadPoolFactory.getInstance() != null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
        {
            mAsyncTask = new AsyncTask<Void, Void, List<com.talletia.truemeet.app.bean.CommonContact>>()
            {
                @Override
                protected List<com.talletia.truemeet.app.bean.CommonContact> doInBackground(Void... params)
                {
                    LoggerNative.info(TAG + " doInBackground ");
                    // Result order: the phone header, phone contacts or a my_type 6 placeholder,
                    // then the recent header, recent contacts or a placeholder.
                    List<CommonContact> tmpList = new ArrayList<>();

                    // phone contact
                    CommonContact phoneContactTitle = new CommonContact();
                    phoneContactTitle.contactName = titleLocalContact;
                    phoneContactTitle.my_type = 5;

                    tmpList.add(phoneContactTitle);

                    DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(getActivity());
                    ArrayList<com.talletia.truemeet.app.bean.CommonContact> listLocal = DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);

                    if (null != listLocal && !listLocal.isEmpty())
                    {
                        for (com.talletia.truemeet.app.bean.CommonContact contact : listLocal)
                        {
                            // Each contact is copied into a new CommonContact with dataOrigin 4,
                            // so filterData's header lookup finds the phone title.
                            CommonContact childItemContact = new CommonContact();
                            childItemContact.contactId = contact.contactId;
                            childItemContact.contactName = contact.contactName;
                            childItemContact.checked = contact.checked;
                            childItemContact.bitmap = contact.bitmap;
                            childItemContact.dataOrigin = 4;
                            childItemContact.uri = contact.uri;
                            childItemContact.dataOrigin = 4;
                            tmpList.add(childItemContact);
                        }
                    }
                    else
                    {
                        CommonContact childContact = new CommonContact();
                        childContact.contactName = titileNoContact;
                        childContact.my_type = 6;
                        tmpList.add(childContact);
                    }

                    // recent contact
                    CommonContact recentContactTitle = new CommonContact();
                    recentContactTitle.contactName = titleRecentContact;
                    recentContactTitle.my_type = 5;
                    tmpList.add(recentContactTitle);

                    ArrayList<com.talletia.truemeet.app.bean.CommonContact> listRecent = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
                    Log.e(TAG, "[GlobalSearchFragment] DataService.recentContactsList size = "
                            + (listRecent == null ? 0 : listRecent.size()));
                    if (listRecent != null && !listRecent.isEmpty())
                    {
                        for (com.talletia.truemeet.app.bean.CommonContact contact : listRecent)
                        {
                            // Recent contacts are copied with dataOrigin 0 and keep sortKey, which
                            // filterData's prefix match uses. A contact is skipped if tmpList
                            // already contains an equal one.
                            CommonContact childItemContact = new CommonContact();
                            childItemContact.contactId = contact.contactId;
                            childItemContact.contactName = contact.contactName;
                            childItemContact.sortKey = contact.sortKey;
                            childItemContact.dataOrigin = 0;
                            childItemContact.checked = contact.checked;
                            childItemContact.bAbleDeleted = contact.bAbleDeleted;
                            if (!tmpList.contains(childItemContact))
                            {
                                tmpList.add(childItemContact);
                            }
                        }
                    }
                    else
                    {
                        CommonContact childContact = new CommonContact();
                        childContact.contactName = titileNoContact;
                        childContact.my_type = 6;
                        tmpList.add(childContact);
                    }

                    return tmpList;
                }

                @Override
                protected void onCancelled()
                {
                    dismissProgressDialog();
                }

                @Override
                protected void onPostExecute(List<com.talletia.truemeet.app.bean.CommonContact> result)
                {
                    // Runs on the main thread. It rebuilds both selection lists from
                    // DataCenterManager's selecting data, so the fragment starts from the
                    // selection the host already holds.
                    dismissProgressDialog();

                    mTmpSelectedList.clear();
                    mTmpSelectedAddMemberContainerList.clear();
                    for (CommonContact commonContact : DataCenterManager.newInstance().getSelectingData())
                    {
                        mTmpSelectedList.add(commonContact);
                        // The chips and the bottom button are used only outside MainActivity, so a
                        // MainActivity host gets the selection list but no chips.
                        if (!(getActivity() instanceof MainActivity))
                        {
                            mTmpSelectedAddMemberContainerList.add(commonContact);
                            mAddMemberContainer.addChild(commonContact);
                            setBottomConfirmButtonEnabled();
                        }
                    }

                    // No rows are shown after loading. Backup rows become visible only when
                    // filterData runs for a keyword.
                    mDataList.clear();
                    mDataListBackUp.clear();
                    mDataListBackUp.addAll(result);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onPreExecute()
                {
                    showProgressDialog();
                }

            }.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
        }
    }

    private void initListener()
    {
        mAnswerBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);
                // Accepts with the stored number and disables the button, so a second tap cannot
                // send a second accept. COMING_CALL or hideComingCallDialog re-enables it.
                CallAgentNative.acceptCall(mStrComingNumber,
                        1);
                mAnswerBtn.setClickable(false);
            }
        });

        mRejectBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                // Rejects the stored number and disables the button in the same way as answer.
                CallAgentNative.rejectCall(mStrComingNumber);

                mRejectBtn.setClickable(false);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                LoggerNative.info(TAG + "   position = " + position);
                // Reads the row by position in mDataList, the list the adapter is built on.
                CommonContact commonContact = mDataList.get(position);
                LoggerNative.info(TAG + "   my_type = " + commonContact.my_type);

                boolean isHaveInformation = false;
                // Only contact rows (my_type 0) and the manual row (my_type 1) respond. Header and
                // placeholder rows do nothing.
                if (commonContact.my_type == 0
                        || commonContact.my_type == 1)
                {
                    ImageView imgCheck = (ImageView) ((RelativeLayout) view)
                            .findViewById(R.id.frag_global_search_item_check);
                    final CommonContact contact = (CommonContact) mAdapter.getItem(position);

                    // Conference identification
                    if (!MainService.getServiceInstance().getCallingState() && !(getActivity() instanceof OrderConfActivity))
                    {
                        isHaveInformation = true;
                        mSearchEditText.setText("");
                        if (getActivity() instanceof MainActivity)
                        {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            Bundle arguments = new Bundle();
                            arguments.putParcelable("CommonContact", contact);
                            arguments.putBoolean("IsHaveInformation", isHaveInformation);
                            arguments.putBoolean("IsShowResource", false);
                            DetailedDataFragment detailedDataFragment = new DetailedDataFragment();
                            detailedDataFragment.setArguments(arguments);
                            if (getActivity() instanceof MainActivity)
                            {
                                // With a MainActivity host, DetailedDataFragment replaces
                                // activity_main_all_layout and goes on the back stack, so Back
                                // returns to this fragment.
                                ft.replace(R.id.activity_main_all_layout, detailedDataFragment);
                            }
                            ft.addToBackStack(null);
                            ft.commit();

                        }
                    }
                    else
                    {
                        // An unchecked contact is added to the selection, unless the limit is
                        // reached or the contact is the user's own account or this device.
                        if (!contact.checked)
                        {
                            if (isMaxMember())
                            {
                                return;
                            }

                            // Determining whether to add yourself
                            String acount = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                    "truemeet_acount", "");
                            if (!StringUtil.isEmpty(acount))
                            {
                                Log.i(TAG, "[LoginActivity]  account " + acount);
                                // Reduces the stored account to the bare number, so
                                // "sip:1001@host" becomes "1001" and can be compared with
                                // contactId.
                                if (acount.contains("sip:"))
                                {
                                    acount = acount.substring(4, acount.length());
                                }
                                if (acount.contains("@"))
                                {
                                    acount = acount.substring(0, acount.indexOf("@"));
                                }
                            }

                            // The own-account check runs only while logged in. The local IP check
                            // runs in every case.
                            if (MainService.getServiceInstance().getLoginStatus())
                            {
                                if (acount.equals(contact.contactId))
                                {
                                    CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (contact.contactId.equals(NetWorkManager.getInstance().getLocalHostIp()))
                            {
                                CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Adds the contact to both lists and as a chip in one step, so the
                            // container list index and the chip index stay equal.
                            mTmpSelectedList.add(contact);
                            mTmpSelectedAddMemberContainerList.add(contact);
                            contact.checked = true;
                            mAddMemberContainer.addChild(contact);
                            setBottomConfirmButtonEnabled();
                        }
                        else
                        {
                            // During a call, unticking the own account or the local IP returns
                            // without a message and leaves the contact selected.
                            if (MainService.getServiceInstance().getCallingState())
                            {
                                String acount = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                        "truemeet_acount", "");
                                if (!StringUtil.isEmpty(acount))
                                {
                                    Log.i(TAG, "[LoginActivity]  account " + acount);
                                    if (acount.contains("sip:"))
                                    {
                                        acount = acount.substring(4, acount.length());
                                    }
                                    if (acount.contains("@"))
                                    {
                                        acount = acount.substring(0, acount.indexOf("@"));
                                    }
                                }

                                if (MainService.getServiceInstance().getLoginStatus())
                                {
                                    if (acount.equals(contact.contactId))
                                    {
                                        return;
                                    }
                                }
                                if (contact.contactId.equals(NetWorkManager.getInstance().getLocalHostIp()))
                                {
                                    return;
                                }
                            }
                            String localScreenName = ConfigXmlManager.getInstance(getActivity().getApplication())
                                    .getValueByName("truemeet_acount_name", "");
                            // A contact whose id equals the local screen name cannot be removed
                            // and gets a toast instead.
                            if (contact.contactId.equals(localScreenName))
                            {
                                CustomToast.makeText(getActivity().getApplicationContext(), R.string.delete_oneself_tip,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            else
                            {
                                // Both indexes are looked up before anything is removed, because
                                // the contact may be in mTmpSelectedList without having a chip.
                                int delIndex = getSelectedContactIndex(contact);
                                int delIndex2 = getSelectingContactIndex(contact);
                                LoggerNative.info(TAG + "   selected delIndex = " + delIndex);
                                LoggerNative.info(TAG + "   selected delIndex2 = " + delIndex2);
                                if (-1 != delIndex)
                                {
                                    mTmpSelectedList.remove(delIndex);
                                }
                                if (-1 != delIndex2)
                                {
                                    mTmpSelectedAddMemberContainerList.remove(delIndex2);
                                }

                                contact.checked = false;
                                setBottomConfirmButtonEnabled();
                                // The chip is removed at the same index taken from the container
                                // list. If there is no chip, the adapter is refreshed and the
                                // method returns without hiding the keyboard.
                                if (-1 != delIndex2)
                                {
                                    mAddMemberContainer.removeMemberView(delIndex2);
                                }
                                else
                                {
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        // Reached after an add or a chip removal. It hides the keyboard and
                        // redraws the check marks.
                        hideInputMethod();
                        mAdapter.notifyDataSetChanged();
                    }
                    LoggerNative.info(TAG + "   [setOnItemClickListener] contactId = "
                            + contact.contactId + "    check = " + contact.checked);
                    LoggerNative.info(TAG + "   selected contact size = " + mTmpSelectedList.size());
                    LoggerNative.info(TAG + "   selected mTmpSelectedAddMemberContainerList size = " + mTmpSelectedAddMemberContainerList.size());

                }
            }
        });

        mTxtConfirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Sends a search for the current text. Non-empty text is searched only through
                // this tap.
                updateDataSet(mSearchEditText.getText().toString());
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Log.i(TAG, "---onTextChanged---");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
				// Only clearing the box triggers an update, which resets the results. Typing does
				// not send a search.
				if (TextUtils.isEmpty(s.toString())) 
				{
					updateDataSet(s.toString());
				}
            }
        });

        mTopBackImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                int popStack = fm.getBackStackEntryCount();
                Log.i(TAG, "popStack count = " + popStack);
                // Pops this screen if anything is on the back stack, restores the VideoActivity
                // icons, and hides the keyboard if it is showing.
                if (popStack > 0)
                {
                    fm.popBackStack();
                }
                if (getActivity() instanceof VideoActivity)
                {
                    mVideoActivity.mImgConfLocked.setVisibility(View.VISIBLE);
                    mVideoActivity.mImgConfMuteAll.setVisibility(View.VISIBLE);
                }

                if (null != getActivity())
                {
                    if (SoftKeyboardUtil.isSoftShowing(getActivity()))
                    {
                        LoggerNative.info(TAG + " keyboard is showing");
                        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                    }
                    else
                    {
                        LoggerNative.info(TAG + " keyboard has been hidden");
                    }
                }
            }
        });

        mAddMemberContainer.setOnDeleteListener(new CustomLinearLayout.OnDeleteListener()
        {
            @Override
            public boolean onDelete(int index)
            {
                // The index is the chip position in mAddMemberContainer. An index of -1 or an
                // empty list returns true and changes nothing.
                if (-1 == index || mTmpSelectedAddMemberContainerList.isEmpty())
                {
                    return true;
                }
                else
                {
                    CommonContact contact = mTmpSelectedAddMemberContainerList.get(index);

                    String localScreenName = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                            "truemeet_acount_name", "");
                    // Returns false for the user's own screen name, so that contact stays in the
                    // selection.
                    if (contact.contactId.equals(localScreenName))
                    {
                        CustomToast.makeText(getActivity().getApplicationContext(), R.string.delete_oneself_tip,
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Unchecks every shown row with the same contactId, removes the contact from
                    // mTmpSelectedList, and then removes it from the container list at the chip
                    // index.
                    int count = mDataList.size();
                    for (int i = 0; i < count; i++)
                    {
                        if (mDataList.get(i).contactId.equals(contact.contactId))
                        {
                            mDataList.get(i).checked = false;
                        }
                    }

                    for (int i = 0; i < mTmpSelectedList.size(); i++)
                    {
                        if (mTmpSelectedList.get(i).contactId.equals(contact.contactId))
                        {
                            mTmpSelectedList.remove(i);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mTmpSelectedAddMemberContainerList.remove(index);
                    setBottomConfirmButtonEnabled();
                    return true;
                }
            }
        });

        bottomConfirmBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // VideoActivity, ConfMemberActivity and OrderConfActivity hosts replace
                // DataCenterManager's selecting data with the chip list. A MainActivity host
                // leaves it unchanged, and then the screen is popped.
                if (getActivity() instanceof VideoActivity || getActivity() instanceof ConfMemberActivity)
                {
                    DataCenterManager.newInstance().getSelectingData().clear();
                    DataCenterManager.newInstance().getSelectingData().addAll(mTmpSelectedAddMemberContainerList);
                }
                else if (getActivity() instanceof OrderConfActivity)
                {
                    DataCenterManager.newInstance().getSelectingData().clear();
                    DataCenterManager.newInstance().getSelectingData().addAll(mTmpSelectedAddMemberContainerList);
                }

                FragmentManager fm = getActivity().getSupportFragmentManager();
                int popStack = fm.getBackStackEntryCount();
                Log.i(TAG, "popStack count = " + popStack);
                if (popStack > 0)
                {
                    fm.popBackStack();
                }
                if (getActivity() instanceof VideoActivity)
                {
                    mVideoActivity.mImgConfLocked.setVisibility(View.VISIBLE);
                    mVideoActivity.mImgConfMuteAll.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initObject()
    {
        // The adapter shares mDataList. Its third argument is true for every host except
        // MainActivity.
        mAdapter = new SearchFragmentAdapter(getContext(), mDataList, !(getActivity() instanceof MainActivity));
        // Passes the live selection list and this fragment to the adapter.
        mAdapter.setCheckedList(mTmpSelectedList, this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
    }

    private void initView(View view)
    {
        mAllLayout = (RelativeLayout) view.findViewById(R.id.fragment_global_search_all_layout);
        mComingLayout = (RelativeLayout) view.findViewById(R.id.calling_conf_layout);
        // The ringing overlay starts hidden. showComingCallDialog and hideComingCallDialog switch
        // between it and mAllLayout.
        mComingLayout.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) view.findViewById(R.id.frag_global_search_progressbar);
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setPressed(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setClickable(false);

        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);

        mSearchEditText = (EditText) view.findViewById(R.id.search_edit);
        // Pre-fills the search box before initListener adds the TextWatcher, so this text triggers
        // no update.
        mSearchEditText.setText(mTempString);

        mTxtConfirm = (TextView) view.findViewById(R.id.search_confirm);
        mListView = (ListView) view.findViewById(R.id.frag_global_search_listView);
        mTipsTextView = (TextView) view.findViewById(R.id.frag_global_search_tip_txt);
        mTopBackImg = (ImageView) view.findViewById(R.id.frag_global_search_top_layout_back_btn);
        bottomConfirmBtn = (Button) view.findViewById(R.id.fragment_add_member_confirm_button);
        // The bottom confirm button starts disabled until setBottomConfirmButtonEnabled sees a
        // selection.
        bottomConfirmBtn.setEnabled(false);

        mAddMemberContainer = (CustomLinearLayout) view.findViewById(R.id.fragment_add_member_serach_container);
        mBottomSelectedLayout = (RelativeLayout) view.findViewById(R.id.fragment_add_member_selected_layout);
        // The selection bar is shown only during a call or with an OrderConfActivity host, which
        // are the same conditions that make taps toggle the selection.
        if (!MainService.getServiceInstance().getCallingState() && !(getActivity() instanceof OrderConfActivity))
        {
            mBottomSelectedLayout.setVisibility(View.GONE);
        }
        else
        {
            mBottomSelectedLayout.setVisibility(View.VISIBLE);
        }

        mHandler.sendEmptyMessage(0);

        mSoftInputHandler = new SoftInputHandler(getActivity());
        // Hide the soft keyboard when touching a long result list
        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Hides the keyboard only when the list has more than 10 rows. Returning false
                // lets the list still scroll and take clicks.
                if (mAdapter != null && mAdapter.getCount() > 10)
                {
                    mSoftInputHandler.hideSoftInput(mSearchEditText);
                }
                return false;
            }
        });
    }

    // Runs only for server type 1. It resets mMS90LoginRes, strips the stored account to its bare
    // number, and sends a login request to the SIP server address and the conference-control port,
    // for example "host:port". The reply comes back as MESSSAGE_MS90_LOGIN_MSG.
    private void loginMS90Addr()
    {
        LoggerNative.info(TAG + " initMS90 mIntServerType = " + mIntServerType);
        String loginAccunt = "";
        String pw = "";
        if (mIntServerType == 1)
        {
            mMS90LoginRes = 0;
            loginAccunt = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                    "truemeet_acount", "");
            pw = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                    "truemeet_password", "");
            LoggerNative.info(TAG + " [loginMS90Addr] loginAccunt = " + loginAccunt);
            LoggerNative.info(TAG + " [loginMS90Addr] pw is empty = " + TextUtils.isEmpty(pw));
            if (!TextUtils.isEmpty(loginAccunt))
            {
                if (loginAccunt.contains("sip:"))
                {
                    loginAccunt = loginAccunt.substring(4, loginAccunt.length());
                }
                if (loginAccunt.contains("@"))
                {
                    loginAccunt = loginAccunt.substring(0, loginAccunt.indexOf("@"));
                }
            }
            EnterpriseAddrBookManagerCenter
                    .getInstance()
                    .search(EnterpriseAddrBookManagerCenter.MESSSAGE_MS90_LOGIN_MSG,
                            TAG,
                            mSipServerAddr
                                    + ":"
                                    + ServerInfoNative.getConfCtrPort(),
                            loginAccunt, pw);
        }
    }

    private void showProgressBar()
    {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    // Shows the loading dialog only while MainService reports a login. It reuses one dialog until
    // dismissProgressDialog sets it to null.
    public void showProgressDialog()
    {
        LoggerNative.info(TAG + "showDataProgressDialog()");
        if(MainService.getServiceInstance().getLoginStatus())
        {
            if (mDialog == null)
            {
                mDialog = new ProgressDialog(mContext);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setMessage(getString(R.string.loading));
                mDialog.setIndeterminate(true);
            }
            mDialog.show();
        }
    }

    // Saves the keyword and starts a server search for it. The results arrive later in mHandler's
    // keyword case.
    public void updateDataSet(String str)
    {
        LoggerNative.info(TAG + " updateDataSet str = " + str);
        mSearchData = str;
        // An empty keyword clears the rows and shows the search tip. The progress bar is shown and
        // hidden within this one call.
        if (TextUtils.isEmpty(str))
        {
            showProgressBar();

            // If not in meeting, no contact data will be displayed.
            if (!MainService.getServiceInstance().getCallingState() && !(getActivity() instanceof OrderConfActivity))
            {
                mTipsTextView.setText(R.string.search_contacts);
                mTipsTextView.setVisibility(View.VISIBLE);
                if (!mDataList.isEmpty())
                {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mBottomSelectedLayout.setVisibility(View.GONE);
            }
            else
            {
                mTipsTextView.setText(R.string.search_contacts);
                mTipsTextView.setVisibility(View.VISIBLE);
                mBottomSelectedLayout.setVisibility(View.VISIBLE);
                if (!mDataList.isEmpty())
                {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            dismissProgressBar();
            return;
        }
        else
        {
            showProgressBar();
            mTipsTextView.setVisibility(View.GONE);
            if (MainService.getServiceInstance().getCallingState() || getActivity() instanceof OrderConfActivity)
            {
                mBottomSelectedLayout.setVisibility(View.VISIBLE);
            }

            // Server type 2 searches with "sip:" plus the stored account and the keyword, with no
            // login needed first.
            if (mIntServerType == 2)
            {
                EnterpriseAddrBookManagerCenter
                        .getInstance()
                        .search(
                                EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_KEYWORD_DATA,
                                TAG,
                                mSipServerAddr
                                        + ":"
                                        + ServerInfoNative.getConfCtrPort(),
                                "sip:" + mAccount, str);
            }
            else
            {
                // Other server types search only after a successful login. The keyword is passed
                // in several argument positions.
                if (mMS90LoginRes == 1)
                {
                    EnterpriseAddrBookManagerCenter
                            .getInstance()
                            .search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_KEYWORD_DATA,
                                    TAG,
                                    mSipServerAddr
                                            + ":"
                                            + ServerInfoNative.getConfCtrPort(),
                                    "admin", str,
                                    true, 100, 4,
                                    1, 0, "", str,
                                    str);
                }
                else
                {
                    // Without a login no search is sent. Hiding the bar and refreshing leaves the
                    // earlier rows in place.
                    dismissProgressBar();
                    mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                    LoggerNative
                            .info(TAG
                                    + "  It is not login");
                }
            }
        }
    }
}
