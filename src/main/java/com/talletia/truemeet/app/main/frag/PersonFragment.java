/*
 * Shows the signed-in user's display name, account number and avatar text, plus a conference room
 * panel with a join button. On each resume, if logged in, initData runs background jobs on the
 * fixed thread pool. One job queries the enterprise address book for the account. A second job
 * runs only when the stored server type is 2 and fetches a public conference list. Each job posts
 * a Message to MsgHandler, which passes PROCESS_DATA to refreshUI and PROCESS_VIRTUAL_DATA to
 * updateVirtualConf on the main thread. mHandler exists only between onCreateView and
 * onDestroyView, so results arriving outside that span are dropped.
 */
package com.talletia.truemeet.app.main.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.setting.InformationActivity;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PersonFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "[PersonFragment] ";
    /**
     * Message.what codes that tell MsgHandler which background result a message carries: the
     * people list or the conference list string.
     */
    private static final int PROCESS_DATA = 360;
    private static final int PROCESS_VIRTUAL_DATA = 361;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the instance created by newInstance is shared by every caller in the process
     * until the process ends.
     */
    private static PersonFragment mFrag = null;
    /**
     * Created in onCreate against the hosting activity.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Re-read from config by every initData call; only the value 2 shows and fills the conference
     * room panel.
     */
    public int __intServerType = 0;
    private MainActivity mActivity = null;
    private RelativeLayout mFragmentLayout;
    private ImageView mSettingIcon;
    private TextView mNicknameTxt;
    private TextView mPhoneNumber;
    private RelativeLayout mLayoutMyConfRoom;
    private Button mBtnIntoConf;
    private ImageView mQrIcon;
    private TextView mTxtToKonwConfRoom;
    private ImageView mRoonIcon;
    private TextView mTxtPublicConfNumber;
    private TextView mTxtNumberLabel;
    private LinearLayout mLayoutNumberContent;
    private RelativeLayout mInformationLayout;
    private MainActivity mMainActivity;
    private PersonDataTask mPersonTask = null;
    /**
     * First entry of the last non-empty conference list, dialed by the join button; it stays null
     * until such a list arrives.
     */
    private String mStrPublicConfNumber;
    /**
     * Read once in onCreateView from the same config key as __intServerType; it selects which
     * address-book query initData runs.
     */
    private int mIntServerType = 0;
    private TextView mImageText;
    /**
     * Main-thread handler created in onCreateView and set to null in onDestroyView; background
     * jobs check it before posting.
     */
    private MsgHandler mHandler = null;
    /**
     * Written from the pool thread in initData and read there to build the query address.
     */
    private String mSipServerAddr;

    /**
     * Must run after onCreateView, because it uses mHandler and mLayoutMyConfRoom; refreshOnResume
     * calls it only when logged in.
     */
    private void initData() {
        if (null != ThreadPoolFactory.getInstance() && null != ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)) {
            ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<PeopleInfo> arrayListPeople;
                    // The SIP server address is kept in a field because the first query joins it
                    // with the conference control port as "address:port".
                    mSipServerAddr = ServerInfoNative.getSipServerAddress();
                    LoggerNative.info(TAG + " mSipServerAddr = " + mSipServerAddr);
                    String acc = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
                    // The login name is derived from the server type and the stored account; both
                    // queries use it as their search arguments.
                    String loginName = ContactUtil.getServerAccount(mIntServerType, acc);
                    // Type 2 searches the enterprise address book at "address:port". Every other
                    // type calls queryAddressbookV2 with fixed extra arguments, passing the login
                    // name twice.
                    if (mIntServerType == 2) {
                        LoggerNative.info(TAG + " MMC LoginName = " + loginName);
                        arrayListPeople = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(
                                mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(), loginName, loginName);
                    } else {
                        LoggerNative.info(TAG + " MS90 LoginName = " + loginName);
                        arrayListPeople = EnterpriseABAgentNative.queryAddressbookV2(loginName, 1, 100, "",
                                loginName, 3, 0);
                    }
                    // A null result is only logged here; refreshUI treats null like an empty list
                    // and falls back to the stored account name.
                    if (null != arrayListPeople) {
                        LoggerNative.info(TAG + " arrayListPeople size = " + arrayListPeople.size());
                    }
                    ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount_name", "");
                    LoggerNative.info(TAG + " arrayListPeople end ");
                    // The list travels as Message.obj, so it may be null, and MsgHandler checks
                    // for that before casting.
                    Message message = Message.obtain();
                    message.what = PROCESS_DATA;
                    message.obj = arrayListPeople;
                    // After onDestroyView the handler is null, and the result is discarded instead
                    // of touching views that no longer exist.
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
        // This server type comes from MainService.mContext rather than the activity, and it is
        // read on the calling thread, not the pool.
        __intServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
        LoggerNative.info(TAG + "  __intServerType=" + __intServerType);
        // For any other value, this method leaves the panel's visibility as the layout defined it.
        if (__intServerType == 2) {
            mLayoutMyConfRoom.setVisibility(View.VISIBLE);
            // The task is kept in mPersonTask, which onDestroy inspects to cancel it while it is
            // running.
            mPersonTask = new PersonDataTask(PersonFragment.this);
            if (null != ThreadPoolFactory.getInstance() &&
                    null != ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)) {
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is fetched while this fragment is hidden, so the panel
                        // keeps whatever it last showed.
                        if (!PersonFragment.this.isVisible()) {
                            return;
                        }
                        String serverAdd;
                        boolean addBoolean = ConfigXmlManager.getInstance(mMainActivity.getApplication()).getValueByName("auto_access_server", true);
                        if (!addBoolean) {
                            serverAdd = ServerInfoNative.getSipServerAddress();
                        } else {
                            serverAdd = ServerInfoNative.getSipServerAddress();
                        }
                        LoggerNative.info(TAG + " serverAdd =" + serverAdd);
                        // Consumers treat the returned string as a comma-separated list and use
                        // only its first entry.
                        String publicConfList = ConferenceAgentNative.getVirtualPublicConfList(serverAdd, 0);
                        LoggerNative.info(TAG + "mStrPublicConfNumber =" + publicConfList);
                        // An empty list is posted as an empty string, so the "no room" state is
                        // applied from this path.
                        if (StringUtil.isEmpty(publicConfList)) {
                            publicConfList = "";
                        }
                        Message message = Message.obtain();
                        message.what = PROCESS_VIRTUAL_DATA;
                        message.obj = publicConfList;
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Every registered view routes to onClick. The root layout's id matches no case there, so
     * tapping the background does nothing.
     */
    private void initListener() {
        mSettingIcon.setOnClickListener(this);
        mFragmentLayout.setOnClickListener(this);
        mBtnIntoConf.setOnClickListener(this);
        mQrIcon.setOnClickListener(this);
        mTxtToKonwConfRoom.setOnClickListener(this);
        mInformationLayout.setOnClickListener(this);
    }

    /**
     * Every child is found inside fragment_my_layout. This must run before initListener and before
     * any handler message, since both dereference these fields.
     */
    private void initView(View view) {
        mFragmentLayout = (RelativeLayout) view.findViewById(R.id.fragment_my_layout);
        mSettingIcon = (ImageView) mFragmentLayout.findViewById(R.id.fragment_my_setting_btn);
        mNicknameTxt = (TextView) mFragmentLayout.findViewById(R.id.fragment_my_nickname);
        mPhoneNumber = (TextView) mFragmentLayout.findViewById(R.id.fragment_my_phone_number);
        mLayoutMyConfRoom = (RelativeLayout) mFragmentLayout.findViewById(R.id.fragment_my_layout_public_conf);
        mBtnIntoConf = (Button) mFragmentLayout.findViewById(R.id.fragment_my_btn_into_conf);
        mQrIcon = (ImageView) mFragmentLayout.findViewById(R.id.fragment_my_btn_qr);
        mTxtNumberLabel = (TextView) mFragmentLayout.findViewById(R.id.fragment_my_txt_conf_number_label);
        mTxtToKonwConfRoom = (TextView) mFragmentLayout.findViewById(R.id.fragment_my_txt_know_conf_info);
        mRoonIcon = (ImageView) mFragmentLayout.findViewById(R.id.fragment_my_img_conf_room);
        mLayoutNumberContent = (LinearLayout) mFragmentLayout.findViewById(R.id.fragment_my_layout_conf_number);
        mTxtPublicConfNumber = (TextView) mFragmentLayout.findViewById(R.id.fragment_my_txt_conf_number_content_display);
        mInformationLayout = (RelativeLayout) mFragmentLayout.findViewById(R.id.fragment_my_information_layout);
        mImageText = (TextView) mFragmentLayout.findViewById(R.id.activity_local_addrbook_item_photo_image_txt);
    }

    /**
     * Returns one cached instance for the whole process. The background runnable and
     * updateVirtualConf check visibility on the fragment running the code, not on this cached
     * instance.
     */
    public static PersonFragment newInstance() {
        // Lazy creation with an empty argument bundle; later calls return the same object without
        // resetting its arguments.
        if (null == mFrag) {
            mFrag = new PersonFragment();
            Bundle args = new Bundle();
            mFrag.setArguments(args);
        }
        return mFrag;
    }

    /**
     * 刷新姓名、账号信息。
     */
    private void refreshUI(ArrayList<PeopleInfo> peopleList) {
        String nickName;
        // Only exactly one match is used. Zero matches, several matches or a null list all fall
        // back to the stored account name.
        if (peopleList != null && peopleList.size() == 1) {
            if (!peopleList.get(0).nickName.isEmpty() && !peopleList.get(0).nickName.equals("")) {
                nickName = peopleList.get(0).nickName;
            } else if (!peopleList.get(0).fullName.isEmpty() && !peopleList.get(0).fullName.equals("")) {
                nickName = peopleList.get(0).fullName;
            } else {
                nickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
            }
        } else {
            nickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
        }
        // The chosen name is saved as truemeet_real_name, so other readers of the config see the
        // same name shown here.
        ConfigXmlManager.getInstance(MainService.mContext).setValueByName("truemeet_real_name", nickName);
        String phoneNumber = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount",
                "");
        // The account is shortened for display, for example "sip:1001@host" becomes "1001" and
        // then "1001" again after the "@" cut.
        if (!com.talletia.truemeet.android.uilib.util.StringUtil.isEmpty(phoneNumber)) {
            if (phoneNumber.contains("sip:")) {
                phoneNumber = phoneNumber.substring(4, phoneNumber.length());
            }
            if (phoneNumber.contains("@")) {
                phoneNumber = phoneNumber.substring(0, phoneNumber.indexOf("@"));
            }
        }
        mNicknameTxt.setText(nickName);
        mPhoneNumber.setText(phoneNumber);
        LoggerNative.info(TAG + " Display   Account=" + phoneNumber);
        // The regex matches strings made only of CJK unified ideographs. Such names longer than
        // two characters show their last two characters. Other names longer than two show their
        // first two, so "Alexander" shows "Al". Names of two or fewer characters show in full.
        boolean flag = nickName.matches("[\\u4e00-\\u9fa5]+");
        if (flag && nickName.length() > 2) {
            mImageText.setText(nickName.substring(nickName.length() - 2, nickName.length()));
        } else if (!flag && nickName.length() > 2) {
            mImageText.setText(nickName.substring(0, 2));
        } else {
            mImageText.setText(nickName);
        }
    }

    /**
     * Toggles the panel between two states. A non-empty conf shows the room image, the number
     * label, the number and the join button. An empty conf shows the disabled image, the "no room"
     * label and the info text, and hides the number and the button.
     */
    private void updateVirtualConf(String conf) {
        // Skipped while this fragment is hidden, so a result arriving then leaves the panel
        // unchanged.
        if (!isVisible()) {
            return;
        }
        if (!StringUtil.isEmpty(conf)) {
            // For "8001,8002" the panel shows "8001" and stores it for dialing. A string without a
            // comma is shown and stored whole.
            if (conf.contains(",")) {
                String[] number = conf.split(",");
                mTxtPublicConfNumber.setText(number[0]);
                mStrPublicConfNumber = number[0];
            } else {
                mTxtPublicConfNumber.setText(conf);
                mStrPublicConfNumber = conf;
            }
            // isVisible() being true above means the fragment is added, so getActivity() is
            // non-null for the drawable lookup.
            mRoonIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.frag_my_illustration_meetingroom));
            mTxtNumberLabel.setText(R.string.frag_my_conf_room_number);
            mLayoutNumberContent.setVisibility(View.VISIBLE);
            mTxtToKonwConfRoom.setVisibility(View.GONE);
            mBtnIntoConf.setVisibility(View.VISIBLE);
        } else {
            mRoonIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.frag_my_illustration_meetingroom_dis));
            mTxtNumberLabel.setText(R.string.frag_my_not_conf_room);
            mLayoutNumberContent.setVisibility(View.GONE);
            mTxtToKonwConfRoom.setVisibility(View.VISIBLE);
            mBtnIntoConf.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; the activity reference is taken later, in onCreate and onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LoggerNative.info(TAG + "  ,onAttach");
    }

    @Override
    public void onClick(View v) {
        // Setting opens SettingActivity tagged with its origin; the information row opens
        // InformationActivity.
        switch (v.getId()) {
            case R.id.fragment_my_setting_btn:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("from", "PersonFragment");
                startActivity(intent);
                break;
            case R.id.fragment_my_information_layout:
                startActivity(new Intent(getActivity(), InformationActivity.class));
                break;
            case R.id.fragment_my_txt_know_conf_info:
                // The conference-info text and the QR icon both show the same "function invalid"
                // toast.
                CustomToast.makeText(getActivity(), R.string.activity_function_invalid_info, Toast.LENGTH_SHORT).show();
                break;
            case R.id.fragment_my_btn_qr:
                CustomToast.makeText(getActivity(), R.string.activity_function_invalid_info, Toast.LENGTH_SHORT).show();
                break;
            case R.id.fragment_my_btn_into_conf: {
                // The progress dialog and ringing start before the call request, so the user gets
                // feedback while it is placed.
                MainService.getServiceInstance().showPointProgressDialog(getActivity());
                MainService.getServiceInstance().playCallRinging();
                int callType;
                // When audio_conf is true, callType is 0; otherwise, including when the key is
                // missing, it is 1.
                boolean audioQuality = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
                if (audioQuality) {
                    callType = 0;
                } else {
                    callType = 1;
                }
                LoggerNative.info(TAG + "  mStrPublicConfNumber=" + mStrPublicConfNumber);
                Log.d(TAG, "  mStrPublicConfNumber=" + mStrPublicConfNumber);
                // The stored room number is passed as both the called number and its display name.
                MainService.getServiceInstance().unilateralCall(callType, mStrPublicConfNumber, mStrPublicConfNumber, "", false);
                break;
            }
        }
    }

    /**
     * The host must be a MainActivity, or the cast throws. The soft keyboard is kept hidden for
     * the whole window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mProgressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the view itself.
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        mMainActivity = (MainActivity) getActivity();
        // The server type is captured once per view, so a config change takes effect only when the
        // view is recreated.
        mIntServerType = ConfigXmlManager.getInstance(getActivity()).getValueByName("sip_server_type", 0);
        LoggerNative.info(TAG + " onCreateView  mIntServerType = " + mIntServerType);
        // The handler is created before onResume triggers initData, so background results always
        // find a handler while the view exists.
        mHandler = new MsgHandler(this);
        initView(rootView);
        initListener();
        return rootView;
    }

    /**
     * The task is cancelled only if it is still RUNNING and not already cancelled. cancel(true)
     * also interrupts its worker thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + "  ,onDestroy");
        if (mPersonTask != null) {
            if (!mPersonTask.isCancelled()) {
                if (mPersonTask.getStatus() == AsyncTask.Status.RUNNING) {
                    boolean _flag = mPersonTask.cancel(true);
                    mPersonTask = null;
                    LoggerNative.info("PersonFragment_AsyncTask  _flag = " + _flag);
                }
            }
        }
    }

    /**
     * Clears queued messages and nulls the handler, so pending results neither run nor get posted
     * after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerNative.info(TAG + "  ,onDetach");
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoggerNative.info(TAG + "  ,onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LoggerNative.info(TAG + "  ,onPause");
    }

    /**
     * Every resume refetches the data, so returning from settings or information screens refreshes
     * the name and the panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info(TAG + "  ,onResume");
        refreshOnResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerNative.info(TAG + "  ,onStop");
    }

    /**
     * When not logged in, both the name and number views show the stripped account, and the avatar
     * text and panel stay unchanged.
     */
    public void refreshOnResume() {
        //获取当前登录状态
        boolean isLogin = MainService.getServiceInstance().getLoginStatus();
        if (isLogin) {
            initData();
        } else {
            String phoneNumber = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount",
                    "");
            if (!com.talletia.truemeet.android.uilib.util.StringUtil.isEmpty(phoneNumber)) {
                if (phoneNumber.contains("sip:")) {
                    phoneNumber = phoneNumber.substring(4, phoneNumber.length());
                }
                if (phoneNumber.contains("@")) {
                    phoneNumber = phoneNumber.substring(0, phoneNumber.indexOf("@"));
                }
            }
            mNicknameTxt.setText(phoneNumber);
            mPhoneNumber.setText(phoneNumber);
            LoggerNative.info(TAG + " Display onResume NickName = " + phoneNumber + "  Account=" + phoneNumber);
        }
    }

    /**
     * An inner class, so it reads the fragment's mHandler directly; the fragment itself is reached
     * through the weak reference.
     */
    private class MsgHandler extends Handler {
        private final WeakReference<PersonFragment> mFragment;

        public MsgHandler(PersonFragment fragment) {
            mFragment = new WeakReference<PersonFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info(TAG + "msg.waht = " + msg.what);
            // Guards against a message dispatched after onDestroyView set mHandler to null.
            if (mHandler == null) {
                return;
            }
            switch (msg.what) {
                case PROCESS_DATA: {
                    ArrayList<PeopleInfo> arrayListPeople = null;
                    if (msg.obj != null) {
                        arrayListPeople = (ArrayList<PeopleInfo>) msg.obj;
                    }
                    // A null list is passed as-is, and refreshUI then shows the stored account
                    // name.
                    mFragment.get().refreshUI(arrayListPeople);
                    break;
                }
                case PROCESS_VIRTUAL_DATA: {
                    // A missing obj becomes "", which updateVirtualConf shows as the "no room"
                    // state.
                    String conf = "";
                    if (msg.obj != null) {
                        conf = (String) msg.obj;
                    }

                    mFragment.get().updateVirtualConf(conf);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Performs the same conference list fetch as the second runnable in initData. It returns the
     * list to onPostExecute on the main thread, which applies the same panel update as
     * updateVirtualConf.
     */
    class PersonDataTask extends AsyncTask<Void, Void, String> {

        private PersonFragment fragment = null;

        private PersonDataTask(PersonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // It returns early only when the task is both cancelled and the fragment is hidden;
            // either condition alone still fetches.
            if (isCancelled() && !fragment.isVisible()) {
                return null;
            }
            String serverAdd;
            // getActivity() here is the outer fragment's method, so it depends on the fragment
            // being attached.
            boolean addBoolean = ConfigXmlManager.getInstance(getActivity()).getValueByName("auto_access_server", true);
            if (!addBoolean) {
                serverAdd = ServerInfoNative.getSipServerAddress();
            } else {
                serverAdd = ServerInfoNative.getSipServerAddress();
            }
            LoggerNative.info(TAG + " serverAdd =" + serverAdd);
            String publicConfList = ConferenceAgentNative.getVirtualPublicConfList(serverAdd, 0);
            LoggerNative.info(TAG + "mStrPublicConfNumber =" + publicConfList);

            return publicConfList;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String publicConfList) {
            // The same combined test as doInBackground: a cancelled task still updates the panel
            // if the fragment is visible.
            if (isCancelled() && !fragment.isVisible()) {
                return;
            }
            // A non-empty list shows the room state. The first comma-separated entry is written
            // back to the outer fragment's mStrPublicConfNumber for dialing.
            if (!publicConfList.equals("")) {
                if (publicConfList.contains(",")) {
                    String[] number = publicConfList.split(",");
                    mTxtPublicConfNumber.setText(number[0]);
                    PersonFragment.this.mStrPublicConfNumber = number[0];
                } else {
                    mTxtPublicConfNumber.setText(publicConfList);
                    PersonFragment.this.mStrPublicConfNumber = publicConfList;
                }
                mRoonIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.frag_my_illustration_meetingroom));
                mTxtNumberLabel.setText(R.string.frag_my_conf_room_number);
                mLayoutNumberContent.setVisibility(View.VISIBLE);
                mTxtToKonwConfRoom.setVisibility(View.GONE);
                mBtnIntoConf.setVisibility(View.VISIBLE);
            } else {
                // An empty list switches to the disabled image, the "no room" label and the info
                // text, and hides the number and the join button.
                mRoonIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                        R.mipmap.frag_my_illustration_meetingroom_dis));
                mTxtNumberLabel.setText(R.string.frag_my_not_conf_room);
                mLayoutNumberContent.setVisibility(View.GONE);
                mTxtToKonwConfRoom.setVisibility(View.VISIBLE);
                mBtnIntoConf.setVisibility(View.GONE);
            }
        }
    }
}
