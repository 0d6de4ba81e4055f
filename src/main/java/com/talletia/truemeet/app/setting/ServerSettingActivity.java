/*
 * Lets the user choose the SIP and license servers, either by picking one entry from a stored
 * server list (auto mode) or by typing proxy, port, domain and license address by hand (manual
 * mode). Current values are read from ServerInfoNative and ConfigXmlManager in onCreate and
 * onResume. When the user leaves while not logged in, they are written back through save2SharePre
 * and save2Database; manual input is validated first. The network test saves settings and starts a
 * 5-second timer; each tick posts UPDATE_TO_CHECK_NET_STATUS to _uiHandlerMain, which starts
 * MyAsyncTask, and results come back through onNetworkCheckResult or the task's onPostExecute as
 * handler messages that fill the result popup. A 40-second CLOSE_DIALOG_WINDOWS_DELAY message ends
 * a test that has not finished, and the flags mIsNetChecking, mIsAuthing and mIsAuthFaile decide
 * whether a tick may start a new task.
 */
package com.talletia.truemeet.app.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.db.DatabaseCenter;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LicenceIpBean;
import com.talletia.truemeet.app.bean.Server;
import com.talletia.truemeet.app.setting.frag.AddServerFrag;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.NetCheckResult;
import com.talletia.ucsp.vtcoresdk.jni.terminalInsight.TerminalInsightImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择网络地址
 */

public class ServerSettingActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, EventCenterNotifier.INetworkCheckListener {

    /**
     * Handler message code for the net-test timeout, posted with a 40-second delay when a test
     * starts and removed by MyAsyncTask.onPostExecute when a round completes.
     */
    private static final int CLOSE_DIALOG_WINDOWS_DELAY = 1208;

    /**
     * Handler message code posted by onNetworkCheckResult when the SDK reports result 1; it fills
     * the popup with dashes and an error text.
     */
    private static final int UPDATE_INFO_NET_ERROR = 1209;

    private ListView mListView = null;

    private TextView mAddServerTxt = null;

    private TextView mCannotSetServer = null;

    private ImageView mImgTransportMode = null;

    private TextView mTxtTransportMode = null;

    private TextView mTxtBfcpTransportMode = null;

    /**
     * SIP transport mode read from ServerInfoNative in initCheckBox; 0 is shown as UDP, 1 as TCP
     * and 2 as TLS, and -1 remains only until the first onResume.
     */
    private int mIntTransportMode = -1;

    /**
     * BFCP transport mode, read and displayed with the same 0/1/2 mapping as the SIP mode.
     */
    private int mIntBfcpTransportMode = -1;

    private Switch mAutoGetSerCheck = null;

    private Switch mSipEncryptCB = null;

    private EditText mLicenseIpEdit = null;

    private EditText mServerEdit = null;

    private EditText mPortEdit = null;

    private EditText mDomainEdit = null;

    /**
     * mUserServer, mUserPort, mUserDomain and mLicenseIp are filled from native values in initData
     * and overwritten from the edit boxes by save2SharePre, which also logs them.
     */
    private String mUserServer = "";

    private String mUserPort = "";

    private String mUserDomain = "";

    private String mLicenseIp = "";

    private String mLicensePort = "";

    private PopupWindow mPopupWindow = null;

    private boolean isArrowClose = false;

    private ArrayList<LicenceIpBean> mLicenceList = new ArrayList<>();

    /**
     * Handler message code that renders the SIP and HTTP check results into the popup; it is
     * handled only while the activity is visible.
     */
    private static final int UPDATE_INFO_NET_TEST = 1206;

    /**
     * Handler message code posted by every timer tick; it starts a new MyAsyncTask when the check
     * flags allow it.
     */
    private static final int UPDATE_TO_CHECK_NET_STATUS = 1207;

    /**
     * mTimer and mTimerTask are created together in startTimer and cancelled and nulled together
     * in stopTimer.
     */
    private Timer mTimer = null;

    private TimerTask mTimerTask = null;

    private ServerListAdapter mAdapter = null;
    /**
     * Public and static, so ServerListAdapter, MyAsyncTask and any other class using it share one
     * list; it is cleared in onCreate and onDestroy and refilled by loadServerList on every
     * onResume. At most one entry should have bChecked set, and that entry is the auto-mode
     * server.
     */
    public static List<Server> dataList = new ArrayList<>();

    private String TAG = "ServerSettingActivity";

    private Context mContext;

    /**
     * Guard against opening AddServerFrag twice from quick taps. The add-server click sets it to
     * false before starting the activity, and onCreate, onResume and onDestroy set it back to
     * true.
     */
    public static boolean mEnableClickShowFrag = true;

    private String mStrComingNumber = "";

    /**
     * Keeps the encryption choice made while the SIP transport is UDP. initCheckBox seeds it from
     * the native flag, and the encryption switch updates it only when the mode is 0.
     */
    private boolean mUDPLastSipEncryption = false;

    private MediaPlayer mComingCallMediaPlayer = null;

    private Timer mComCallTimer = null;

    private LinearLayout mInServerLayout = null;

    private LinearLayout mPortLayout = null;

    private LinearLayout mDomainLayout = null;

    private LinearLayout mLicenseLayout = null;

    private RelativeLayout mServerCenterLayout = null;

    private View mViewMenu = null;

    private PopupWindow mPopupWindowMenu = null;

    private View line0, line1, line2, line3;

    private EditText mEditSipAuthName;

    private RelativeLayout mSipEncryptionLayout;

    private LinearLayout mAllLayout;

    private RelativeLayout mTcpLayout;

    private RelativeLayout mBfcpLayout;

    private RelativeLayout mAutoLayout;

    private Button mBtnNetTest;

    private View mAuthenticationLine2;

    private View mProxyServerLine2;

    private View mPortLine3;

    private View mView_line4;

    private RelativeLayout mTitleLayout;

    private TextView mTxtHttpTest, mTxtSipTest, mTxtNetResult;

    /**
     * Latest SIP and HTTP reachability results. onNetworkCheckResult or MyAsyncTask.doInBackground
     * writes them, and the UPDATE_INFO_NET_TEST handler reads them.
     */
    private NetCheckResult mSipCheckVaule, mHttpCheckVaule;

    private int mIntServerInfo = 0;

    /**
     * Set in onResume and cleared in onPause; UPDATE_INFO_NET_TEST draws nothing while it is
     * false.
     */
    private boolean mIsActivityVisble = false;

    /**
     * True from a net-test click until the result popup is dismissed; timer ticks start a task
     * only while it is true.
     */
    private boolean mIsNetChecking = false;

    /**
     * Set by MyAsyncTask when it starts server authentication while logged out, and cleared by
     * onNetworkCheckResult or the timeout. While it is true, ticks start no new task and no
     * progress dialog is shown.
     */
    private boolean mIsAuthing = false;

    /**
     * Set when onNetworkCheckResult reports result 1. It stops ticks from starting tasks and keeps
     * MyAsyncTask.onPostExecute from posting UPDATE_INFO_NET_TEST; a new test click and the
     * timeout both clear it.
     */
    private boolean mIsAuthFaile = false;

    private ProgressDialog mDialog;

    /**
     * Mirrors whether startTimer has run without a matching stopTimer, so callers can stop the old
     * timer before starting another.
     */
    private boolean mIsStartTimer = false;

    private TextView mAdvSetBtn;

    /**
     * The only net-check task this activity tracks; a running one is cancelled before a
     * replacement starts, on popup dismissal, on timeout and in onDestroy.
     */
    private MyAsyncTask mMyAsyncTask;

    /**
     * Makes a field read-only by removing focusability and disabling it; initData uses it for all
     * four server edits while a user is logged in.
     */
    private void SetUnEditable(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Brings the switches and transport labels in line with the native settings each time the
     * screen resumes, so changes made in TransferModeActivity or BFCPTransferModeActivity show on
     * return. In TCP (1) and TLS (2) modes the encryption row is hidden and native SIP encryption
     * is forced off; in UDP (0) the earlier choice is re-applied.
     */
    private void initCheckBox() {
        mIntTransportMode = ServerInfoNative.getSipTransferMode();
        mIntBfcpTransportMode = ServerInfoNative.getBfcpTransferMode();
        // Auto mode is on when the key has never been stored, because the default here is true.
        boolean mIsAutoGetServer = ConfigXmlManager.getInstance(this).getValueByName("auto_access_server", true);
        boolean mIsAdvSettings = ConfigXmlManager.getInstance(this).getValueByName("advanced_settings", false);
        boolean isSipEncrypt = ServerInfoNative.getSipEncryptEnable();
        mUDPLastSipEncryption = isSipEncrypt;
        LoggerNative.info(TAG + " --initCheckBox--mIsAutoGetServer =" + mIsAutoGetServer + " mIntTransportMode = "
                + mIntTransportMode + "   isSipEncrypt = " + isSipEncrypt);
        LoggerNative.info(TAG + " --initCheckBox--mIsAdvSettings =" + mIsAdvSettings);
        if (mIsAutoGetServer) {
            mAutoGetSerCheck.setChecked(true);
            setEditVisible(false);
        } else {
            mAutoGetSerCheck.setChecked(false);
            setEditVisible(true);
        }
        // Example: mode 1 shows the TCP label, hides line1 and the encryption row, and calls
        // setSipEncryptEnable(false), whatever the switch showed before.
        if (1 == mIntTransportMode) {
            line1.setVisibility(View.GONE);
            mSipEncryptionLayout.setVisibility(View.GONE);
            mTxtTransportMode.setText(R.string.server_setting_transportation_tcp);
            ServerInfoNative.setSipEncryptEnable(false);
        } else if (0 == mIntTransportMode) {
            line1.setVisibility(View.VISIBLE);
            // In UDP mode the encryption row appears only in manual mode; in auto mode
            // setEditVisible(false) has already hidden it.
            if (!mIsAutoGetServer) {
                mSipEncryptionLayout.setVisibility(View.VISIBLE);
            }
            mTxtTransportMode.setText(R.string.server_setting_transportation_udp);
            // mUDPLastSipEncryption was just set from isSipEncrypt, so this branch writes the
            // value it read back to native and to the switch.
            if (!mUDPLastSipEncryption) {
                mSipEncryptCB.setChecked(false);
                ServerInfoNative.setSipEncryptEnable(false);
            } else {
                mSipEncryptCB.setChecked(true);
                ServerInfoNative.setSipEncryptEnable(true);
            }
            line1.setVisibility(View.VISIBLE);
        } else if (2 == mIntTransportMode) {
            line1.setVisibility(View.GONE);
            mSipEncryptionLayout.setVisibility(View.GONE);
            mTxtTransportMode.setText(R.string.server_setting_transportation_tls);
            ServerInfoNative.setSipEncryptEnable(false);
        }
        LoggerNative.info("mIntBfcpTransportMode = " + mIntBfcpTransportMode);
        if (1 == mIntBfcpTransportMode) {
            mTxtBfcpTransportMode.setText(R.string.server_setting_transportation_tcp);
        } else if (0 == mIntBfcpTransportMode) {
            mTxtBfcpTransportMode.setText(R.string.server_setting_transportation_udp);
        } else if (2 == mIntBfcpTransportMode) {
            mTxtBfcpTransportMode.setText(R.string.server_setting_transportation_tls);
        }
        // The switch follows isSipEncrypt, the native flag as read at the start of this method,
        // before the TCP and TLS branches cleared it. setChecked also reaches onCheckedChanged
        // whenever the state changes.
        if (!isSipEncrypt) {
            mSipEncryptCB.setChecked(false);
        } else {
            mSipEncryptCB.setChecked(true);
        }
        // While logged in the switch cannot be toggled by touch; onCheckedChanged also refuses
        // changes with a toast in that state.
        if (!UserAccountManager.getInstance().isLogin()) {
            mSipEncryptCB.setClickable(true);
            mSipEncryptCB.setFocusable(true);
        } else {
            mSipEncryptCB.setClickable(false);
            mSipEncryptCB.setFocusable(false);
        }
    }

    /**
     * Loads the SIP server, port, domain and license address from native into the manual-mode edit
     * boxes, with the cursor at the end of each. It also locks every server control while a user
     * is logged in. onCreate calls it, and so does every toggle of the auto switch, which puts
     * back any unsaved edits.
     */
    private void initData() {
        mUserServer = ServerInfoNative.getSipServerAddress();
        mUserPort = String.valueOf(ServerInfoNative.getSipServerPort());
        mUserDomain = ServerInfoNative.getSipServerDomain();
        mLicenseIp = ServerInfoNative.getLicenseServerAddress();
        mLicensePort = String.valueOf(ServerInfoNative.getLicenseServerPort());
        LoggerNative.info(TAG + "  mLicenseIp=" + mLicenseIp + "  mLicensePort =" + mLicensePort + "  mUserServer="
                + mUserServer + "  mUserPort=" + mUserPort + "  mUserDomain=" + mUserDomain);
        Log.d(TAG, "  mLicenseIp=" + mLicenseIp + "  mLicensePort =" + mLicensePort + "  mUserServer=" + mUserServer
                + "  mUserPort=" + mUserPort + "  mUserDomain=" + mUserDomain);
        // mLicensePort comes from String.valueOf of an int, so it is never empty and the box shows
        // address and port joined by a colon; for example a native address host and port 8089
        // appear as host:8089.
        if (!StringUtil.isEmpty(mLicensePort)) {
            String serverAddress = mLicenseIp + ":" + mLicensePort;
            mLicenseIpEdit.setText(serverAddress);
            mLicenseIpEdit.setSelection(serverAddress.length());
        } else {
            mLicenseIpEdit.setText(mLicenseIp);
            mLicenseIpEdit.setSelection(mLicenseIp.length());
        }
        mServerEdit.setText(mUserServer);
        mServerEdit.setSelection(mUserServer.length());

        mPortEdit.setText(mUserPort);
        mPortEdit.setSelection(mUserPort.length());

        mDomainEdit.setText(mUserDomain);
        mDomainEdit.setSelection(mUserDomain.length());
        // Logged in: the auto switch, transport rows, encryption switch and all four edits are
        // locked, and a notice explains that the server cannot be changed.
        if (UserAccountManager.getInstance().isLogin()) {
            mAutoGetSerCheck.setClickable(false);
            mTcpLayout.setClickable(false);
            mBfcpLayout.setClickable(false);
            mSipEncryptCB.setClickable(false);
            SetUnEditable(mServerEdit);
            SetUnEditable(mPortEdit);
            SetUnEditable(mDomainEdit);
            SetUnEditable(mLicenseIpEdit);
            mCannotSetServer.setVisibility(View.VISIBLE);
        } else {
            mLicenseIpEdit.requestFocus();
            mCannotSetServer.setVisibility(View.GONE);
        }
    }

    /**
     * Subscribes to SDK network-check events and wires the list, add and switch listeners. The
     * listener registration is undone in onDestroy.
     */
    private void initListener() {
        EventCenterNotifier.addListener(EventCenterNotifier.INetworkCheckListener.class, this);
        // 单击列表项选中该服务器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap makes the tapped server the single checked entry by clearing bChecked on every
            // entry first. The choice is kept only in memory until save2Database writes it; it is
            // ignored while logged in.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerNative.info(TAG + ",position = " + position);
                Server server = (Server) mAdapter.getItem(position);
                if (!UserAccountManager.getInstance().isLogin()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).bChecked = false;
                        LoggerNative.info(TAG + ", [updateServerData] server = " + server.toString());
                    }
                    server.bChecked = true;
                    mAdapter.notifyDataSetChanged();
                } else {
                    LoggerNative.info(TAG + ",[setOnItemClickListener] it is logined");
                }
            }
        });
        // 点击添加弹出添加服务器的窗口
        mAddServerTxt.setOnClickListener(new View.OnClickListener() {
            // Opens AddServerFrag only when not logged in and fewer than 5 servers exist. With 5
            // entries a limit toast is shown, and mEnableClickShowFrag stops a second launch
            // before onResume resets it.
            @Override
            public void onClick(View v) {
                if (!UserAccountManager.getInstance().isLogin()) {
                    if (dataList.size() < 5) {
                        LoggerNative.info(TAG + ",[setOnClickListener] mEnableClickShowFrag = " + mEnableClickShowFrag);
                        if (mEnableClickShowFrag) {
                            mEnableClickShowFrag = false;
                            Intent intent = new Intent(ServerSettingActivity.this, AddServerFrag.class);
                            ServerSettingActivity.this.startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(R.string.auto_server_max_number);
                    }
                } else {
                    ToastUtil.show(R.string.cannot_set_server);
                    LoggerNative.info(TAG + ",[setOnItemClickListener] it is logined");
                }
            }
        });
        // Both switches share onCheckedChanged, which tells them apart by view id.
        mAutoGetSerCheck.setOnCheckedChangeListener(this);
        mSipEncryptCB.setOnCheckedChangeListener(this);
    }

    /**
     * The adapter wraps the static dataList itself, so any change to that list followed by
     * notifyDataSetChanged redraws the rows; initView must have run first so mListView exists.
     */
    private void initObject() {
        mAdapter = new ServerListAdapter(ServerSettingActivity.this, dataList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Builds the 240dp-wide popup that shows the net-test results. Dismissing it, from an outside
     * touch or from onTouchEvent, ends the whole test: it removes every pending handler message
     * including the timeout, shows the test button again, clears mIsNetChecking, stops the timer
     * and cancels a running task.
     */
    private void initPopupWindow() {
        mViewMenu = getLayoutInflater().inflate(R.layout.activity_server_set_net_test_window, null);
        mPopupWindowMenu = new PopupWindow(mViewMenu, DensityUtil.dip2px(240), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowMenu.setOutsideTouchable(true);
        mPopupWindowMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LoggerNative.info(TAG + " mPopupWindowMenu  dimissed");
                _uiHandlerMain.removeCallbacksAndMessages(null);
                mBtnNetTest.setVisibility(View.VISIBLE);
                mIsNetChecking = false;
                if (mIsStartTimer) {
                    stopTimer();
                }
                if (mMyAsyncTask != null && mMyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mMyAsyncTask.cancel(true);
                    mMyAsyncTask = null;
                }
            }
        });
        mTxtSipTest = (TextView) mViewMenu.findViewById(R.id.net_test_sip_vaule);
        mTxtHttpTest = (TextView) mViewMenu.findViewById(R.id.net_test_http_vaule);
        mTxtNetResult = (TextView) mViewMenu.findViewById(R.id.net_test_result);
    }

    /**
     * Looks up every view and attaches click handling; both the title text and the back image lead
     * to onBackSave through onClick.
     */
    private void initView() {
        mAddServerTxt = (TextView) findViewById(R.id.server_setting_authentication_server_add);
        mAdvSetBtn = (TextView) findViewById(R.id.server_setting_adv_server_add);
        mListView = (ListView) findViewById(R.id.server_setting_listview);
        mCannotSetServer = (TextView) findViewById(R.id.server_setting_cannot_set_server);
        mImgTransportMode = (ImageView) findViewById(R.id.conference_setting_img_transport_arrow);
        mTxtTransportMode = (TextView) findViewById(R.id.conference_setting_txt_transport);
        mTxtBfcpTransportMode = (TextView) findViewById(R.id.conference_setting_txt_transport_bfcp);
        mAutoGetSerCheck = (Switch) findViewById(R.id.server_setting_auto_acquire_checkbox);
        mLicenseIpEdit = (EditText) findViewById(R.id.server_setting_authentication_server_edit);
        mServerEdit = (EditText) findViewById(R.id.server_setting_proxy_server_edit);
        mPortEdit = (EditText) findViewById(R.id.server_setting_port_number_edit);
        mDomainEdit = (EditText) findViewById(R.id.server_setting_register_server_edit);
        mInServerLayout = (LinearLayout) findViewById(R.id.server_setting_register_server_layout);
        mPortLayout = (LinearLayout) findViewById(R.id.server_setting_port_number_layout);
        mDomainLayout = (LinearLayout) findViewById(R.id.server_setting_proxy_server_layout);
        mLicenseLayout = (LinearLayout) findViewById(R.id.server_setting_authentication_server_layout);
        mServerCenterLayout = (RelativeLayout) findViewById(R.id.setting_all_layout);
        mSipEncryptionLayout = (RelativeLayout) findViewById(R.id.conference_setting_information_encryption_layout);
        mSipEncryptCB = (Switch) findViewById(R.id.conference_setting_information_encryption_checkbox);
        line0 = (View) findViewById(R.id.view_line0);
        line1 = (View) findViewById(R.id.view_line1);
        line2 = (View) findViewById(R.id.view_line2);
        line3 = (View) findViewById(R.id.view_line3);
        mAllLayout = (LinearLayout) findViewById(R.id.activity_advance_setting_layout);
        mTcpLayout = (RelativeLayout) findViewById(R.id.conference_setting_tcp_layout);
        mBfcpLayout = (RelativeLayout) findViewById(R.id.conference_setting_bfcp_layout);
        mAutoLayout = (RelativeLayout) findViewById(R.id.conference_setting_auto_layout);
        mBtnNetTest = (Button) findViewById(R.id.server_setting_net_test_begin);
        mAuthenticationLine2 = (View) findViewById(R.id.server_setting_authentication_server_line2);
        mProxyServerLine2 = (View) findViewById(R.id.server_setting_proxy_server_line);
        mPortLine3 = (View) findViewById(R.id.server_setting_port_line);
        mView_line4 = (View) findViewById(R.id.view_line4);
        mTitleLayout = (RelativeLayout) findViewById(R.id.activity_server_setting_title_layout);
        mEditSipAuthName = (EditText) findViewById(R.id.server_setting_sip_auth_name_edit);
        TextView title_tx = (TextView) mTitleLayout.findViewById(R.id.return_text);
        ImageView back_img = (ImageView) mTitleLayout.findViewById(R.id.image_back);
        title_tx.setText(R.string.server_setting_title);
        title_tx.setOnClickListener(this);
        back_img.setOnClickListener(this);
        mTcpLayout.setOnClickListener(this);
        mBfcpLayout.setOnClickListener(this);
        mBtnNetTest.setOnClickListener(this);
        mAdvSetBtn.setOnClickListener(this);
    }

    /**
     * Reads all stored servers on the fixed thread pool and swaps them into dataList on the UI
     * thread. If the pool or factory is unavailable the list is left as it was. onResume calls it,
     * so servers added in AddServerFrag appear on return.
     */
    private void loadServerList() {
        if (ThreadPoolFactory.getInstance() != null
                && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
            new AsyncTask<Void, Void, List<Server>>() {

                @Override
                protected List<Server> doInBackground(Void... params) {
                    LoggerNative.info(TAG + " doInBackground in loadServerList");
                    List<Server> list = DatabaseCenter.getInstance().queryServerAllData();
                    for (Server server : list) {
                        LoggerNative.info(TAG + ", [queryServerAllData] server = " + server.toString());
                    }
                    return list;
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }

                @Override
                protected void onPostExecute(List<Server> list) {
                    LoggerNative.info(TAG + " onPostExecute in initData");
                    dataList.clear();
                    dataList.addAll(list);
                    // A single stored server is checked automatically, so auto mode always has a
                    // selection in that case.
                    if (dataList.size() == 1) {
                        dataList.get(0).bChecked = true;
                    }
                    mAdapter.notifyDataSetChanged();
                    LoggerNative.info(TAG + " notifyDataSetChanged4444");
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            } .executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
        }
    }

    /**
     * Runs on every way out of the screen. In manual mode it validates the fields and stays on the
     * screen with a toast at the first failure. Otherwise it clears pending handler work, saves to
     * config, native and database when not logged in, and closes with a slide animation.
     */
    private void onBackSave() {
        if (!mAutoGetSerCheck.isChecked()) {
            String server = mServerEdit.getEditableText().toString().trim();
            String port = mPortEdit.getEditableText().toString().trim();
            String domain = mDomainEdit.getEditableText().toString().trim();
            String license = mLicenseIpEdit.getEditableText().toString().trim();
            String licence_address = "";
            String licence_port = "";
            // Splits the license text at a colon that is not the first character. host:9000 gives
            // address host and port 9000, plain host gives an empty port, and text with more than
            // one colon gives three or more parts, so both values stay empty. A leading colon such
            // as :80 falls to the else branch with the whole text as address.
            if (license.lastIndexOf(":") > 0) {
                String[] strArray = license.split(":");
                if (strArray.length == 2) {
                    licence_address = strArray[0];
                    licence_port = strArray[1];
                } else if (strArray.length == 1) {
                    licence_address = license;
                }
            } else {
                licence_address = license;
            }
            // Every one of the four fields must be non-empty before the format checks run.
            if (StringUtil.isEmpty(server) || StringUtil.isEmpty(port) || StringUtil.isEmpty(domain)
                    || StringUtil.isEmpty(license)) {
                ToastUtil.show(R.string.server_setting_info_invalid);
                return;
            }

            if (!(StringUtil.isValidIpv4(licence_address)) && !(StringUtil.isValidIpv6(licence_address))
                    && !(StringUtil.isValidDomain(licence_address))) {
                ToastUtil.show(R.string.server_setting_ip_invalid);
                return;
            }

            // The port range 1 to 65535 is enforced only when the port part is numeric; an empty
            // port passes this check. For example host:70000 is refused with the port error toast.
            if (StringUtil.isNumeric(licence_port)) {
                if (Integer.parseInt(licence_port) > 65535 || Integer.parseInt(licence_port) <= 0) {
                    LoggerNative.info(TAG + " on serverSetting port error");
                    ToastUtil.show(R.string.activity_information_port_error);
                    return;
                }
            }

            if (!(StringUtil.isValidIpv4(server)) && !(StringUtil.isValidIpv6(server))
                    && !(StringUtil.isValidDomain(server))) {
                ToastUtil.show(R.string.server_setting_ip_invalid);
                return;
            }
            if (!StringUtil.isValidDomain(domain)) {
                ToastUtil.show(R.string.server_setting_domain_invalid);
                return;
            }
        }
        if (mEditSipAuthName.getText().toString().length() > 0) {
            LoggerNative.info(TAG + "  mEditSipAuthName=" + mEditSipAuthName.getText().toString());
        }
        // Removes queued timer ticks and the net-test timeout so no message reaches the handler
        // after finish.
        _uiHandlerMain.removeCallbacksAndMessages(null);
        // While logged in nothing is saved; the screen just closes.
        if (!UserAccountManager.getInstance().isLogin()) {
            // 1.SharePreference
            save2SharePre();
            // 2.database
            save2Database();
        }
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        LoggerNative.info(TAG + "  onBackSave end and return Success ");
    }

    /**
     * Closes the screen at once when the config carries a conference number or asks for the
     * join-conference UI, so that flow is not held up here; it runs at the end of every onResume.
     */
    private void processThirdInfo() {
        // 三方传入的会议号
        String conf_number = ConfigXmlManager.getInstance(this).getValueByName("conf_number", "");
        boolean show_conf_ui = ConfigXmlManager.getInstance(this).getValueByName("auto_show_join_conf_ui", false);
        if (!StringUtil.isEmpty(conf_number) || show_conf_ui) {
            finish();
        }
    }

    /**
     * 保存至共享参数文件中
     */
    private void save2SharePre() {
        // Stores the auto flag to config, then pushes server values into the SDK. In manual mode
        // they come from the edit boxes; in auto mode the license address comes from the checked
        // entry in dataList and the SIP server values are not touched. The same split rules apply
        // in both modes: host:9000 sets port 9000, host: splits to one part and sets port 0, and a
        // text with no colon sets port 8089.
        ConfigXmlManager.getInstance(this).setValueByName("auto_access_server", mAutoGetSerCheck.isChecked());
        if (!mAutoGetSerCheck.isChecked()) {
            mUserServer = mServerEdit.getEditableText().toString().trim();
            mUserPort = mPortEdit.getEditableText().toString().trim();
            mUserDomain = mDomainEdit.getEditableText().toString().trim();
            mLicenseIp = mLicenseIpEdit.getEditableText().toString().trim();

            ServerInfoNative.setSipServerAddress(mUserServer);
            // An empty port leaves the native SIP port unchanged, and a non-numeric one is logged
            // and also leaves it unchanged.
            if (!mUserPort.isEmpty()) {
                try {
                    ServerInfoNative.setSipServerPort(Integer.valueOf(mUserPort));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LoggerNative.info(TAG + ", NumberFormatException, e = " + e.toString());
                }
            }
            ServerInfoNative.setSipServerDomain(mUserDomain);
            if (mLicenseIp.contains(":")) {
                String[] array = mLicenseIp.split(":");
                // String.split drops trailing empty strings, so a text made only of colons, such
                // as a single colon, yields an empty array and clears both address and port.
                if (array.length == 0) {
                    VTCoreSDKAgentNative.setLicenseServerAddress("");
                    VTCoreSDKAgentNative.setLicenseServerPort(0);
                } else {
                    VTCoreSDKAgentNative.setLicenseServerAddress(array.length > 0 ? array[0].trim() : "");
                    if (array.length > 1) {
                        try {
                            VTCoreSDKAgentNative.setLicenseServerPort(Integer.parseInt(array[1].trim()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            LoggerNative.info("ServerSettingActivity, NumberFormatException, e = " + e.toString());
                        }
                    } else {
                        VTCoreSDKAgentNative.setLicenseServerPort(0);
                    }
                }
            } else {
                VTCoreSDKAgentNative.setLicenseServerAddress(mLicenseIp);
                VTCoreSDKAgentNative.setLicenseServerPort(8089);
            }
            // Only in UDP mode is the proxy address also handed to ConferenceAgentNative.
            if (0 == mIntTransportMode) {
                ConferenceAgentNative.setServerIP(mUserServer);
            }
        } else {
            // mLicenseIp is reset so the log shows an empty value if no entry is checked. In that
            // case the native license settings are left as they were, and if several entries are
            // checked the last one wins.
            mLicenseIp = "";
            for (int i = 0; i < dataList.size(); i++) {
                Server server = dataList.get(i);
                LoggerNative.info(TAG + ", [save2SharePre] server = " + server.toString());
                if (server.bChecked) {
                    mLicenseIp = server.licenceAddr;
                    if (mLicenseIp.contains(":")) {
                        String[] array = mLicenseIp.split(":");
                        if (array.length == 0) {
                            VTCoreSDKAgentNative.setLicenseServerAddress("");
                            VTCoreSDKAgentNative.setLicenseServerPort(0);
                        } else {
                            VTCoreSDKAgentNative.setLicenseServerAddress(array.length > 0 ? array[0].trim() : "");
                            if (array.length > 1) {
                                try {
                                    VTCoreSDKAgentNative.setLicenseServerPort(Integer.parseInt(array[1].trim()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    LoggerNative.info(TAG + ", NumberFormatException, e = " + e.toString());
                                }
                            } else {
                                VTCoreSDKAgentNative.setLicenseServerPort(0);
                            }
                        }
                    } else {
                        VTCoreSDKAgentNative.setLicenseServerAddress(mLicenseIp);
                        VTCoreSDKAgentNative.setLicenseServerPort(8089);
                    }
                }
            }
        }


        LoggerNative.info(TAG + "  [save2SharePre]  -mUserServer=" + mUserServer + ",mUserPort" + mUserPort
                + "; mUserDomain=" + mUserDomain + "; mLicenseIp = " + mLicenseIp + "  IS_SIP_ENCRYPT = "
                + mSipEncryptCB.isChecked() + "  mIntTransportMode= " + mIntTransportMode + "\n");

        LoggerNative.info(TAG + "  [save2SharePre]  -mUserServer=" + mUserServer + ",mUserPort" + mUserPort
                + "; mUserDomain=" + mUserDomain + "; mLicenseIp = " + mLicenseIp + "  SipTransferMode = "
                + ServerInfoNative.getSipTransferMode() + "  isSipEncrypt = " + ServerInfoNative.getSipEncryptEnable());
    }

    /**
     * true shows manual mode: the edit rows, the transport rows, and the encryption row when the
     * SIP mode is UDP; it hides the server list and the add button. false does the opposite and
     * always hides the encryption row. The manual branch also dismisses mPopupWindow if it is
     * showing.
     */
    private void setEditVisible(boolean state) {
        if (state) {
            mAuthenticationLine2.setVisibility(View.GONE);
            mProxyServerLine2.setVisibility(View.VISIBLE);
            mPortLine3.setVisibility(View.VISIBLE);
            mInServerLayout.setVisibility(View.VISIBLE);
            mPortLayout.setVisibility(View.VISIBLE);
            mDomainLayout.setVisibility(View.VISIBLE);
            mLicenseLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mAddServerTxt.setVisibility(View.GONE);
            mLicenseIpEdit.setVisibility(View.VISIBLE);
            mTcpLayout.setVisibility(View.VISIBLE);
            mBfcpLayout.setVisibility(View.VISIBLE);
            mView_line4.setVisibility(View.VISIBLE);
            if (0 == mIntTransportMode) {
                mSipEncryptionLayout.setVisibility(View.VISIBLE);
            }
            if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        } else {
            mProxyServerLine2.setVisibility(View.GONE);
            mPortLine3.setVisibility(View.GONE);
            mInServerLayout.setVisibility(View.GONE);
            mPortLayout.setVisibility(View.GONE);
            mDomainLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAddServerTxt.setVisibility(View.VISIBLE);
            mAuthenticationLine2.setVisibility(View.VISIBLE);
            mLicenseIpEdit.setVisibility(View.GONE);
            mTcpLayout.setVisibility(View.GONE);
            mBfcpLayout.setVisibility(View.GONE);
            mView_line4.setVisibility(View.GONE);
            mSipEncryptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts UPDATE_TO_CHECK_NET_STATUS at once and then every 5000 ms. The TimerTask runs on the
     * timer's own thread, so it only posts a message and the handler does the work on its thread.
     */
    private void startTimer() {
        Log.d(TAG, "  NetCheck Timer start");
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    _uiHandlerMain.sendEmptyMessage(UPDATE_TO_CHECK_NET_STATUS);
                }
            };
        }
        if ((mTimer != null) && (mTimerTask != null)) {
            // A TimerTask can be scheduled only once, and a cancelled Timer cannot schedule again.
            // Callers therefore run stopTimer first, which nulls both so this method builds fresh
            // ones.
            mTimer.schedule(mTimerTask, 0, 5000);
        }
        mIsStartTimer = true;
    }

    /**
     * Cancels and drops the timer and its task. Messages already posted by earlier ticks stay
     * queued unless the caller removes them.
     */
    private void stopTimer() {
        Log.d(TAG, "  NetCheck Timer stop");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mIsStartTimer = false;
    }

    /**
     * Central message loop for the net test. Created during activity construction, it runs its
     * messages on the main looper, and every view update for the test goes through it.
     */
    private Handler _uiHandlerMain = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            LoggerNative.info(TAG + "  msg.what=" + msg.what);

            switch (msg.what) {
            // Shows the popup if needed and rates each check: SIP is OK when its result is 0, and
            // HTTP is OK for codes 200 to 206. When both are OK, both under 2000 ms gives the good
            // text, while for example HTTP at 2500 ms gives the slower text, still in green.
            // Otherwise the text is red, an HTTP failure is reported before a SIP failure, and a
            // connect type other than 0 or 1 switches the text to the no-network one.
            case UPDATE_INFO_NET_TEST:
                if (mIsActivityVisble) {
                    if (!mPopupWindowMenu.isShowing()) {
                        mPopupWindowMenu.showAtLocation(mViewMenu, Gravity.CENTER, 0, 0);
                    }
                    boolean sipIsOK = false;
                    boolean httpIsOK = false;
                    Log.d(TAG, "mSipCheckVaule.getResult() =" + mSipCheckVaule.getResult());
                    if (mSipCheckVaule.getResult() == 0) {
                        mTxtSipTest.setText(mSipCheckVaule.getMilsec() + "ms");
                        sipIsOK = true;
                    } else {
                        mTxtSipTest.setText("--");
                        sipIsOK = false;
                    }
                    Log.d(TAG, "mHttpCheckVaule.getResult() =" + mHttpCheckVaule.getResult());
                    if (mHttpCheckVaule.getResult() == 200 || mHttpCheckVaule.getResult() == 201
                            || mHttpCheckVaule.getResult() == 202 || mHttpCheckVaule.getResult() == 203
                            || mHttpCheckVaule.getResult() == 204 || mHttpCheckVaule.getResult() == 205
                            || mHttpCheckVaule.getResult() == 206) {
                        mTxtHttpTest.setText(mHttpCheckVaule.getMilsec() + "ms");
                        httpIsOK = true;
                    } else {
                        mTxtHttpTest.setText("--");
                        httpIsOK = false;
                    }
                    if (httpIsOK && sipIsOK) {
                        if (mHttpCheckVaule.getMilsec() < 2000 && mSipCheckVaule.getMilsec() < 2000) {
                            mTxtNetResult.setTextColor(getResources().getColor(R.color.green));
                            mTxtNetResult.setText(R.string.server_setting_net_test_ok);
                        } else {
                            mTxtNetResult.setTextColor(getResources().getColor(R.color.green));
                            mTxtNetResult.setText(R.string.server_setting_net_test_ok_bad);
                        }
                        return;
                    } else if (!httpIsOK) {
                        // http服务器不可达;可能http服务器IP错误或者服务器宕机或者网络不通
                        mTxtNetResult.setTextColor(getResources().getColor(R.color.red));
                        if ((TerminalInsightImpl.getNetConnectType() == 0)
                                || (TerminalInsightImpl.getNetConnectType() == 1)) {
                            mTxtNetResult.setText(R.string.server_setting_net_test_error_2);
                            return;
                        } else {
                            LoggerNative.debug(TAG + "NetCheck ! httpIsOK NOT NET CONNECT");
                            Log.d(TAG, " NetCheck ! httpIsOK NOT NET CONNECT");
                            mTxtNetResult.setText(R.string.server_setting_net_test_error_4);
                            return;
                        }
                    } else if (!sipIsOK) {
                        // 可能是sip服务器IP错误或者服务器宕机或者网络端口不通
                        mTxtNetResult.setTextColor(getResources().getColor(R.color.red));
                        if ((TerminalInsightImpl.getNetConnectType() == 0)
                                || (TerminalInsightImpl.getNetConnectType() == 1)) {
                            mTxtNetResult.setText(R.string.server_setting_net_test_error_1);
                            return;
                        } else {
                            LoggerNative.debug(TAG + "NetCheck ! sipIsOK NOT NET CONNECT");
                            Log.d(TAG, " NetCheck ! sipIsOK NOT NET CONNECT");
                            mTxtNetResult.setText(R.string.server_setting_net_test_error_4);
                            return;
                        }
                    }
                }
                break;
            case UPDATE_TO_CHECK_NET_STATUS:
                Log.d(TAG, "NetCheck UPDATE_TO_CHECK_NET_STATUS mIsNetChecking=" + mIsNetChecking + "  mIsAuthing="
                        + mIsAuthing + "  mIsAuthFaile=" + mIsAuthFaile);
                LoggerNative.debug(TAG + "  NetCheck UPDATE_TO_CHECK_NET_STATUS mIsNetChecking=" + mIsNetChecking
                        + "  mIsAuthing=" + mIsAuthing + "  mIsAuthFaile=" + mIsAuthFaile);
                // A new round starts only while a test is active, no authentication is pending and
                // none has failed. Example: after onNetworkCheckResult reports 1, mIsAuthFaile
                // stays true, so later ticks do nothing until the timeout or a new test click.
                if ((mIsNetChecking) && (!mIsAuthing) && (!mIsAuthFaile)) {
                    Log.d(TAG, "NetCheck UPDATE_TO_CHECK_NET_STATUS ");
                    LoggerNative.debug(TAG + "  NetCheck UPDATE_TO_CHECK_NET_STATUS");
                    if (mMyAsyncTask != null && mMyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mMyAsyncTask.cancel(true);
                        mMyAsyncTask = null;
                    }
                    mMyAsyncTask = new MyAsyncTask(ServerSettingActivity.this);
                    Log.d(TAG, "mMyAsyncTask=" + mMyAsyncTask);
                    if (ThreadPoolFactory.getInstance() != null
                            && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                        mMyAsyncTask.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
                    }
                }
                break;
            // 40-second timeout: it stops the timer, drops queued ticks, closes the progress
            // dialog, cancels a running task, resets the auth flags and shows the test button
            // again with a failure toast.
            case CLOSE_DIALOG_WINDOWS_DELAY:
                if (mIsStartTimer) {
                    stopTimer();
                }
                _uiHandlerMain.removeMessages(UPDATE_TO_CHECK_NET_STATUS);
                dismissProgressDialog();
                Log.d(TAG, "NetCheck UPDATE_TO_CHECK_NET_STATUS111 ="
                        + (mMyAsyncTask != null ? mMyAsyncTask.getStatus() : null));
                if (mMyAsyncTask != null && mMyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    LoggerNative.info(TAG + "  NetCheck UPDATE_TO_CHECK_NET_STATUS111 =" + mMyAsyncTask.getStatus());
                    boolean flag = mMyAsyncTask.cancel(true);
                    mMyAsyncTask = null;
                    LoggerNative.info(TAG + "  Task cancel =" + flag);
                }
                mIsAuthing = false;
                mIsAuthFaile = false;
                if (mBtnNetTest.getVisibility() != View.VISIBLE) {
                    mBtnNetTest.setVisibility(View.VISIBLE);
                }
                ToastUtil.show(R.string.netchec_fail);
                break;
            // Authentication with the license server failed, so both values show dashes. The popup
            // opens if it was hidden, and the red text depends on whether the connect type is 0 or
            // 1.
            case UPDATE_INFO_NET_ERROR:
                Log.d(TAG, " NetCheck UPDATE_INFO_NET_ERROR  mPopupWindowMenu.isShowing=" + mPopupWindowMenu.isShowing());
                LoggerNative.info(TAG + "NetCheck UPDATE_INFO_NET_ERROR  mPopupWindowMenu.isShowing=" + mPopupWindowMenu.isShowing());
                if (!mPopupWindowMenu.isShowing()) {
                    mPopupWindowMenu.showAtLocation(mViewMenu, Gravity.CENTER, 0, 0);
                    dismissProgressDialog();
                }
                mTxtHttpTest.setText("--");
                mTxtSipTest.setText("--");
                mTxtNetResult.setTextColor(getResources().getColor(R.color.red));
                if ((TerminalInsightImpl.getNetConnectType() == 0)
                        || (TerminalInsightImpl.getNetConnectType() == 1)) {
                    LoggerNative.debug(TAG + "NetCheck UPDATE_INFO_NET_ERROR  NET CONNECT");
                    Log.d(TAG, " NetCheck UPDATE_INFO_NET_ERROR  NET CONNECT");
                    mTxtNetResult.setText(R.string.server_setting_net_test_error_3);
                    return;
                } else {
                    LoggerNative.debug(TAG + "NetCheck UPDATE_INFO_NET_ERROR NOT NET CONNECT");
                    Log.d(TAG, " NetCheck UPDATE_INFO_NET_ERROR NOT NET CONNECT");
                    mTxtNetResult.setText(R.string.server_setting_net_test_error_4);
                    return;
                }
            default:
                break;
            }
        }
    };

    /**
     * Back is handled like the title's back controls, so invalid manual input keeps the user on
     * the screen.
     */
    @Override
    public void onBackPressed() {
        onBackSave();
    }

    /**
     * Toggling the auto switch reloads the edits from native and then sets the license box to the
     * stored server whose check column is 1, before storing the flag. Turning auto mode on also
     * clears native SIP encryption. The encryption switch writes straight to native and, in UDP
     * mode, also records the choice in mUDPLastSipEncryption.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.server_setting_auto_acquire_checkbox:
            initData();
            Server server = DatabaseCenter.getInstance().queryServerData("server_licence_bcheck", "1");
            mLicenseIpEdit.setText(server.licenceAddr);
            if (mAutoGetSerCheck.isChecked()) {
                ConfigXmlManager.getInstance(this).setValueByName("auto_access_server", true);
                ServerInfoNative.setSipEncryptEnable(false);
                setEditVisible(false);
            } else {
                ConfigXmlManager.getInstance(this).setValueByName("auto_access_server", false);
                setEditVisible(true);
            }
            break;
        case R.id.conference_setting_information_encryption_checkbox:
            // Changes are rejected with a toast while logged in; the switch itself stays in its
            // new state.
            if (!UserAccountManager.getInstance().isLogin()) {
                if (mSipEncryptCB.isChecked()) {
                    if (0 == mIntTransportMode) {
                        mUDPLastSipEncryption = true;
                    }
                    ServerInfoNative.setSipEncryptEnable(true);
                } else {
                    if (0 == mIntTransportMode) {
                        mUDPLastSipEncryption = false;
                    }
                    ServerInfoNative.setSipEncryptEnable(false);
                }
                LoggerNative.info(TAG + "  22 mUDPLastSipEncryption = " + mUDPLastSipEncryption
                        + "    mSipEncryptCB.isChecked() = " + mSipEncryptCB.isChecked());
            } else {
                ToastUtil.show(R.string.logined_not_to_sip_encryption);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.return_text:
            LoggerNative.info(TAG + " return by return_text ");
            onBackSave();
            break;
        case R.id.image_back:
            LoggerNative.info(TAG + " return by image_back ");
            onBackSave();
            break;
        // Flips the advanced_settings flag and the button text. In UDP mode it also shows or hides
        // the encryption row to match.
        case R.id.server_setting_adv_server_add:
            LoggerNative.info(TAG + " server_setting_adv_server_add ");
            boolean mIsAdvSettings = ConfigXmlManager.getInstance(this).getValueByName("advanced_settings", false);
            if (mIsAdvSettings) {
                mAdvSetBtn.setText(R.string.server_adv_setting_expand);
                if (0 == mIntTransportMode) {
                    mSipEncryptionLayout.setVisibility(View.GONE);
                }
                ConfigXmlManager.getInstance(this).setValueByName("advanced_settings", false);
            } else {
                mAdvSetBtn.setText(R.string.server_adv_setting_contraction);
                if (0 == mIntTransportMode) {
                    mSipEncryptionLayout.setVisibility(View.VISIBLE);
                }
                ConfigXmlManager.getInstance(this).setValueByName("advanced_settings", true);
            }
            break;
        case R.id.conference_setting_tcp_layout:
            intent = new Intent(ServerSettingActivity.this, TransferModeActivity.class);
            startActivity(intent);
            break;
        case R.id.conference_setting_bfcp_layout:
            intent = new Intent(ServerSettingActivity.this, BFCPTransferModeActivity.class);
            startActivity(intent);
            break;
        // A test needs connect type 0 or 1; any other value shows the no-network toast and starts
        // nothing. Current entries are saved first so the test runs against them, then the flags
        // are reset, the timer is restarted and the 40-second timeout is queued.
        case R.id.server_setting_net_test_begin:
            Log.d(TAG, " NetCheck begin");
            LoggerNative.debug(TAG + "  NetCheck begin");
            if ((TerminalInsightImpl.getNetConnectType() == 0)
                    || (TerminalInsightImpl.getNetConnectType() == 1)) {
            } else {
                Log.d(TAG, " NetCheck  NOT NET CONNECT");
                LoggerNative.debug(TAG + "NetCheck  NOT NET CONNECT");
                ToastUtil.show(R.string.server_setting_net_test_error_4);
                return;
            }
            save2SharePre();
            save2Database();
            mIsNetChecking = true;
            mIsAuthFaile = false;
            if (mIsStartTimer) {
                stopTimer();
            }
            startTimer();
            _uiHandlerMain.sendEmptyMessageDelayed(CLOSE_DIALOG_WINDOWS_DELAY, 40 * 1000);
            break;
        default:
            break;
        }
    }

    /**
     * The setup order matters: views before the popup and adapter, the adapter before the
     * listeners that use it, and the edit boxes before initData fills them. Switches and the
     * server list are filled later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        LoggerNative.info(TAG + "  onCreate  ");
        LoggerNative.info(TAG
                + " CREATE_CONF_SERVER_LIST_TABLE=CREATE TABLE IF NOT EXISTS conf_server_list_table(id INTEGER PRIMARY KEY AUTOINCREMENT,server_licence_name text default '',server_licence_addr text default '',server_licence_bcheck INTEGER  );");
        mContext = ServerSettingActivity.this;
        // The add-server guard and the shared server list are static, so they are reset here in
        // case an earlier instance left them set.
        mEnableClickShowFrag = true;
        dataList.clear();
        initView();
        initPopupWindow();
        initObject();
        initListener();
        initData();
    }

    /**
     * Tears down everything the screen started: the shared list, pending messages, the SDK
     * listener registration, any media player and call timer, a running net-check task and the
     * polling timer.
     */
    @Override
    protected void onDestroy() {
        dataList.clear();
        super.onDestroy();
        LoggerNative.info(TAG + "  onDestroy  ");
        _uiHandlerMain.removeCallbacksAndMessages(null);
        mEnableClickShowFrag = true;
        mLicenceList.clear();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        EventCenterNotifier.removeListener(EventCenterNotifier.INetworkCheckListener.class, this);
        if (mComingCallMediaPlayer != null) {
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        if (mComCallTimer != null) {
            mComCallTimer.cancel();
            mComCallTimer = null;
        }

        if (mMyAsyncTask != null && mMyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mMyAsyncTask.cancel(true);
            mMyAsyncTask = null;
        }
        if (mIsStartTimer) {
            stopTimer();
        }

    }

    /**
     * SDK callback for a server-info request. On 0 it takes fresh SIP and HTTP check results and
     * clears mIsAuthing; on 1 it marks authentication as failed. Any other code is ignored. It
     * posts a message instead of touching views, so the popup is drawn by the handler.
     */
    @Override
    public void onNetworkCheckResult(int result_) {
        LoggerNative.info(TAG + "NetworkCheck result_ = " + result_);
        switch (result_) {
        case 0:
            mSipCheckVaule = ServerInfoNative.checkSipServer(0);
            mHttpCheckVaule = ServerInfoNative.checkHttpServer(0);
            Log.d(TAG, "NetCheck 111sipResult  = " + mSipCheckVaule.getResult() + "  sipMilsec="
                    + mSipCheckVaule.getMilsec() + "  httpResult=" + mHttpCheckVaule.getResult() + "  httpMilsec="
                    + mHttpCheckVaule.getMilsec());
            LoggerNative.debug(TAG + "  NetCheck 111sipResult  = " + mSipCheckVaule.getResult() + "  sipMilsec="
                    + mSipCheckVaule.getMilsec() + "  httpResult=" + mHttpCheckVaule.getResult() + "  httpMilsec="
                    + mHttpCheckVaule.getMilsec());
            mIsAuthing = false;
            _uiHandlerMain.sendEmptyMessage(UPDATE_INFO_NET_TEST);
            break;

        case 1:
            LoggerNative.debug(TAG + " Auth Faile STATUS_LOGIN_SERVER_ERROR");
            mIsAuthing = false;
            mIsAuthFaile = true;
            _uiHandlerMain.sendEmptyMessage(UPDATE_INFO_NET_ERROR);
            break;

        default:

            break;
        }
    }

    /**
     * Clearing the visible flag stops the results handler from opening the popup while the screen
     * is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LoggerNative.info(TAG + "  onPause  ");
        mIsActivityVisble = false;
    }

    /**
     * initCheckBox runs here rather than in onCreate so that transport changes made in the
     * transfer-mode screens take effect on return; loadServerList refreshes the list after
     * AddServerFrag.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info(TAG + "  onResume  ");
        initCheckBox();
        loadServerList();
        mIsActivityVisble = true;
        mEnableClickShowFrag = true;
        processThirdInfo();

    }

    /**
     * Any touch the activity itself receives closes the results popup, and its dismiss listener
     * then ends the running test.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPopupWindowMenu.isShowing()) {
            LoggerNative.info(TAG + " mPopupWindowMenu isShowing  dimiss");
            mPopupWindowMenu.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 保存至数据库的方法
     */
    public void save2Database() {
        for (int i = 0; i < dataList.size(); i++) {
            Server server = dataList.get(i);
            LoggerNative.info(TAG + ", [save2Database] server = " + server.toString());
            DatabaseCenter.getInstance().updateServerData(server);
        }
        LoggerNative.info(TAG + " save2Database in initData");
        List<Server> list = DatabaseCenter.getInstance().queryServerAllData();
        for (Server server : list) {
            LoggerNative.info(TAG + ", [save2Database] server = " + server.toString());
        }
    }

    /**
     * One round of the net test, started by each accepted timer tick. In the first round, while
     * the popup is hidden, it asks AuthAgentNative for server info and the result comes back
     * through onNetworkCheckResult. Once the popup is showing, later rounds read the check values
     * directly. It casts the given context to ServerSettingActivity, so it must be created with
     * the activity.
     */
    static class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> weakReference;
        private ServerSettingActivity activity;

        private String serverAdderss = "";

        public MyAsyncTask(Context context) {
            weakReference = new WeakReference<Context>(context);
            activity = (ServerSettingActivity) weakReference.get();
        }

        /**
         * Runs on the pool thread. When logged out it marks mIsAuthing, which pauses further
         * ticks, and applies the license address picked in onPreExecute with the same split rules
         * as save2SharePre: no colon means port 8089, one part means port 0. The server-info
         * request passes the stored auto flag, which defaults to true.
         */
        @Override
        protected Void doInBackground(Void... params) {
            LoggerNative.info(activity.TAG + "  NetCheck  MyAsyncTask doInBackground");
            if (!activity.mPopupWindowMenu.isShowing()) {
                if (UserAccountManager.getInstance().isLogin()) {
                    LoggerNative.debug(activity.TAG + "  NetCheck Logined get Status");
                    if (ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("auto_access_server", true)) {
                        AuthAgentNative.getServerInfo(true);
                    } else {
                        AuthAgentNative.getServerInfo(false);
                    }
                } else {
                    LoggerNative.debug(activity.TAG + "  NetCheck Login Not Auth Beging");
                    activity.mIsAuthing = true;
                    if (serverAdderss.contains(":")) {
                        String[] array = serverAdderss.split(":");
                        if (array.length == 0) {
                            VTCoreSDKAgentNative.setLicenseServerAddress("");
                            VTCoreSDKAgentNative.setLicenseServerPort(0);
                        } else {
                            VTCoreSDKAgentNative.setLicenseServerAddress(array.length > 0 ? array[0].trim() : "");
                            if (array.length > 1) {
                                try {
                                    VTCoreSDKAgentNative.setLicenseServerPort(Integer.parseInt(array[1].trim()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    LoggerNative.info("ServerSettingActivity, NumberFormatException, e = " + e.toString());
                                }
                            } else {
                                VTCoreSDKAgentNative.setLicenseServerPort(0);
                            }
                        }
                    } else {
                        VTCoreSDKAgentNative.setLicenseServerAddress(serverAdderss);
                        VTCoreSDKAgentNative.setLicenseServerPort(8089);
                    }

                    if (ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("auto_access_server", true)) {
                        AuthAgentNative.getServerInfo(true);
                    } else {
                        AuthAgentNative.getServerInfo(false);
                    }
                    LoggerNative.debug(activity.TAG + "  NetCheck Login Not Auth Beging END serverAdderss="
                            + serverAdderss);
                }
            } else {
                LoggerNative.debug(activity.TAG + "  NetCheck PopupWindowMenu.isShowing To Update");
                activity.mSipCheckVaule = ServerInfoNative.checkSipServer(0);
                activity.mHttpCheckVaule = ServerInfoNative.checkHttpServer(0);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            LoggerNative.info(activity.TAG + "  NetCheck  MyAsyncTask onCancelled");
            super.onCancelled();
        }

        /**
         * Cancels the pending timeout and closes the progress dialog. It asks for the results to
         * be drawn unless authentication has already failed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            activity._uiHandlerMain.removeMessages(CLOSE_DIALOG_WINDOWS_DELAY);
            activity.dismissProgressDialog();
            if (!activity.mIsAuthFaile) {
                activity._uiHandlerMain.sendEmptyMessage(UPDATE_INFO_NET_TEST);
            }
        }

        /**
         * Runs on the UI thread before the background work. In auto mode it takes the license
         * address of the checked entry, the last one if several are checked, otherwise the trimmed
         * text of the license box. The progress dialog appears only for a round that is neither a
         * popup refresh nor a pending authentication.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity.mAutoGetSerCheck.isChecked()) {
                for (int i = 0; i < ServerSettingActivity.dataList.size(); i++) {
                    Server server = ServerSettingActivity.dataList.get(i);
                    LoggerNative.info(activity.TAG + ", [onPreExecute] server = " + server.toString());
                    if (server.bChecked) {
                        serverAdderss = server.licenceAddr;
                    }
                }
            } else {
                serverAdderss = activity.mLicenseIpEdit.getText().toString().trim();
            }
            Log.d(activity.TAG, "NetCheck PopupWindowMenu.isShowing()=" + activity.mPopupWindowMenu.isShowing());
            LoggerNative.debug(activity.TAG + "  NetCheck PopupWindowMenu.isShowing()="
                    + activity.mPopupWindowMenu.isShowing());
            if ((activity.mPopupWindowMenu.isShowing()) || (activity.mIsAuthing)) {
            } else {
                activity.showProgressDialog();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * 显示网络检测的进度窗口
     */
    public void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(getString(R.string.netchecking));
            mDialog.setCancelable(false);
        }
        mDialog.show();
        LoggerNative.debug(TAG + "  showProgressDialog Check");
    }

    /**
     * 关闭进度窗口
     */
    public void dismissProgressDialog() {
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
                _uiHandlerMain.removeCallbacksAndMessages(null);
            }
        }
    }
}
