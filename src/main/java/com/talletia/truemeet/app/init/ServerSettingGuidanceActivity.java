/*
 * A first-run setup screen that collects the SIP server address, port, domain, license server
 * address and transport options, then hands off to login. onCreate binds the views, attaches
 * listeners and loads the current values from ServerInfoNative. Every onResume re-reads the SIP
 * and BFCP transport modes and the encryption flag, so choices made in the transport-mode screens
 * appear on return. The auto-acquire switch hides or shows the manual server rows and writes its
 * state to the XML config at once. The start button validates the fields (only the license address
 * in auto mode), pushes every value to the native layer, stores a server row when auto-acquire is
 * on, clears the first-use flag and opens login.
 */
package com.talletia.truemeet.app.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.db.DatabaseCenter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LicenceIpBean;
import com.talletia.truemeet.app.bean.Server;
import com.talletia.truemeet.app.setting.BFCPTransferModeActivity;
import com.talletia.truemeet.app.setting.TransferModeActivity;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.login.LoginActivity;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;

public class ServerSettingGuidanceActivity extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private String TAG = "ServerGuidanceActivity";
    private Button mStartUseBtn;

    private Switch mAutoGetSerCheck = null;
    private Switch mSipEncryptCB = null;
    private EditText mLicenseIpEdit;
    private EditText mServerEdit;
    private EditText mPortEdit;
    private EditText mDomainEdit;

    private LinearLayout mInServerLayout;
    private LinearLayout mPortLayout;
    private LinearLayout mDomainLayout;
    private LinearLayout mLicenseLayout;

    private String mUserServer = "";
    private String mUserPort = "";
    private String mUserDomain = "";
    private String mLicenseIp = "";

    private RelativeLayout mTransportLayout;
    private RelativeLayout mSipEncryptionLayout;
    private TextView mTxtTransport;

    private PopupWindow mPopupWindow = null;

    private boolean mIsArrowClose = false;

    /**
     * Remembers the encryption choice made while in UDP mode, so that choice can be restored when
     * the screen resumes in UDP mode; TCP and TLS never change it.
     */
    private boolean mUDPLastSipEncryption = false;

    /**
     * Holds -1 until initCheckBox reads the real mode in onResume; save2SharePre forwards the
     * server address to ConferenceAgentNative only when this is 0.
     */
    private int mIntTransportMode = -1;
    private int mIntBfcpTransportMode = -1;

    private Context mContext;

    private Button mBtnNetTest;

    private View mLine1;
    private View mLine2;
    private View mLine3;

    private TextView mTxtBfcpTransportMode;
    private RelativeLayout mBfcpLayout;
    private ArrayList<LicenceIpBean> mLicenceList = new ArrayList<LicenceIpBean>();

    private View mSipEncryptionView;

    /**
     * Runs on every onResume so that a mode picked in TransferModeActivity or
     * BFCPTransferModeActivity shows here on return. The listeners are attached in onCreate, so
     * each setChecked below that changes a switch's state also fires onCheckedChanged.
     */
    private void initCheckBox() {
        // Both modes are read fresh from native each time rather than cached, because the
        // transfer-mode screens change them while this activity is paused.
        mIntTransportMode   = ServerInfoNative.getSipTransferMode();
        mIntBfcpTransportMode = ServerInfoNative.getBfcpTransferMode();
        boolean isAutoGetServer = ConfigXmlManager.getInstance(this).getValueByName("auto_access_server", true);
        boolean isSipEncypt     = ServerInfoNative.getSipEncryptEnable();
        mUDPLastSipEncryption   = isSipEncypt;

        LoggerNative.info(TAG + "--initCheckBox--mIsAutoGetServer =" + isAutoGetServer + " mIntTransportMode = " + mIntTransportMode);

        if (isAutoGetServer) {
            mAutoGetSerCheck.setChecked(true);
            setEditVisible(false);
        } else {
            mAutoGetSerCheck.setChecked(false);
            setEditVisible(true);
        }

        // 传输模式: 0 = UDP, 1 = TCP, 2 = TLS
        if (1 == mIntTransportMode) {
            // TCP hides the encryption row and forces the native flag off.
            mSipEncryptionView.setVisibility(View.GONE);
            mSipEncryptionLayout.setVisibility(View.GONE);
            mTxtTransport.setText(R.string.server_setting_transportation_tcp);

            //在TCP下 SipEncryption只能关闭
            mSipEncryptCB.setChecked(false);
            ServerInfoNative.setSipEncryptEnable(false);
        } else if (0 == mIntTransportMode) {
            mSipEncryptionView.setVisibility(View.VISIBLE);
            mSipEncryptionLayout.setVisibility(View.VISIBLE);

            mTxtTransport.setText(R.string.server_setting_transportation_udp);

            LoggerNative.info(TAG + "   11 mUDPLastSipEncryption = " + mUDPLastSipEncryption);
            // Restores the remembered UDP choice to both the switch and the native flag.
            if (mUDPLastSipEncryption) {
                mSipEncryptCB.setChecked(true);
                ServerInfoNative.setSipEncryptEnable(true);
            } else {
                mSipEncryptCB.setChecked(false);
                ServerInfoNative.setSipEncryptEnable(false);
            }
        } else if (2 == mIntTransportMode) {
            // TLS hides the row and turns the native flag off, but leaves the switch and the
            // remembered UDP value alone.
            mSipEncryptionView.setVisibility(View.GONE);
            mSipEncryptionLayout.setVisibility(View.GONE);
            mTxtTransport.setText(R.string.server_setting_transportation_tls);
            ServerInfoNative.setSipEncryptEnable(false);
        }

        // Sets the switch from the flag read at the top of the method, before the branch above
        // changed it, so this decides the switch's final state in every mode.
        if (!isSipEncypt) {
            mSipEncryptCB.setChecked(false);
        } else {
            mSipEncryptCB.setChecked(true);
        }

        // While logged in, the switch cannot be toggled by touch; onCheckedChanged applies the
        // same login check to changes made in code.
        if (!UserAccountManager.getInstance().isLogin()) {
            mSipEncryptCB.setClickable(true);
            mSipEncryptCB.setFocusable(true);
        } else {
            mSipEncryptCB.setClickable(false);
            mSipEncryptCB.setFocusable(false);
        }

        // Any BFCP mode other than 0 or 1 leaves the label as the layout set it.
        if (1 == mIntBfcpTransportMode) {
            mTxtBfcpTransportMode.setText(R.string.server_setting_transportation_tcp);
        } else if (0 == mIntBfcpTransportMode) {
            mTxtBfcpTransportMode.setText(R.string.server_setting_transportation_udp);
        }
    }

    /**
     * init data
     */
    private void initData() {
        Log.i(TAG, "ServerInfoNative.getSipServerAddress() = " + ServerInfoNative.getSipServerAddress());
        Log.i(TAG, "ServerInfoNative.getSipServerPort() = " + ServerInfoNative.getSipServerPort());
        Log.i(TAG, "ServerInfoNative.getSipServerDomain() = " + ServerInfoNative.getSipServerDomain());
        Log.i(TAG, "ServerInfoNative.getLicenseServerAdress() = " + ServerInfoNative.getLicenseServerAddress());

        LoggerNative.info(TAG + "ServerInfoNative.getSipServerAddress() = " + ServerInfoNative.getSipServerAddress());
        LoggerNative.info(TAG + "ServerInfoNative.getSipServerPort() = " + ServerInfoNative.getSipServerPort());
        LoggerNative.info(TAG + "ServerInfoNative.getSipServerDomain() = " + ServerInfoNative.getSipServerDomain());
        LoggerNative.info(TAG + "ServerInfoNative.getLicenseServerAdress() = " + ServerInfoNative.getLicenseServerAddress());

        mUserServer = ServerInfoNative.getSipServerAddress();
        // The port comes back from native as a number and is turned into text for the edit field.
        mUserPort   = String.valueOf(ServerInfoNative.getSipServerPort());
        mUserDomain = ServerInfoNative.getSipServerDomain();
        mLicenseIp  = ServerInfoNative.getLicenseServerAddress();

        mLicenseIpEdit.setText(mLicenseIp);
        // Each setSelection puts the cursor after the loaded text.
        mLicenseIpEdit.setSelection(mLicenseIp.length());

        mServerEdit.setText(mUserServer);
        mServerEdit.setSelection(mUserServer.length());
        mPortEdit.setText(mUserPort);
        mPortEdit.setSelection(mUserPort.length());
        mDomainEdit.setText(mUserDomain);
        mDomainEdit.setSelection(mDomainEdit.length());
    }

    private void initListener() {
        mStartUseBtn.setOnClickListener(this);
        mTransportLayout.setOnClickListener(this);
        mAutoGetSerCheck.setOnCheckedChangeListener(this);
        mSipEncryptCB.setOnCheckedChangeListener(this);
        mBfcpLayout.setOnClickListener(this);

        // The start button is enabled exactly when the license field is non-empty after an edit.
        // onTextChanged enables it, then afterTextChanged disables it again if the field is empty.
        // Because initData runs after this listener is attached, loading the stored address also
        // sets the button's first state.
        mLicenseIpEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStartUseBtn.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strIP = mLicenseIpEdit.getText().toString();
                if (TextUtils.isEmpty(strIP)) {
                    mStartUseBtn.setEnabled(false);
                }
            }
        });

    }

    /**
     * init view
     */
    private void initView() {
        mAutoGetSerCheck = (Switch) findViewById(R.id.guid_setting_auto_acquire_checkbox);
        mLicenseIpEdit = (EditText) findViewById(R.id.guid_setting_authentication_server_edit);
        mServerEdit = (EditText) findViewById(R.id.guid_setting_proxy_server_edit);
        mPortEdit = (EditText) findViewById(R.id.guid_setting_port_number_edit);
        mDomainEdit = (EditText) findViewById(R.id.guid_setting_register_server_edit);

        mTransportLayout = (RelativeLayout) findViewById(R.id.guid_setting_tcp_layout);
        mTxtTransport = (TextView) findViewById(R.id.guid_setting_txt_transport);

        mInServerLayout = (LinearLayout) findViewById(R.id.guid_setting_register_server_layout);
        mPortLayout = (LinearLayout) findViewById(R.id.guid_setting_port_number_layout);
        mDomainLayout = (LinearLayout) findViewById(R.id.guid_setting_proxy_server_layout);
        mLicenseLayout = (LinearLayout) findViewById(R.id.guid_setting_authentication_server_layout);

        mSipEncryptionLayout = (RelativeLayout) findViewById(R.id.guid_setting_information_encryption_layout);
        mSipEncryptCB = (Switch) findViewById(R.id.guid_setting_information_encryption_checkbox);
        mSipEncryptionView = findViewById(R.id.view_line1);

        mStartUseBtn = (Button) findViewById(R.id.server_setting_start_use);
        // The start button is the only way forward on this guide screen, so it is forced visible;
        // the net-test button is hidden.
        mStartUseBtn.setVisibility(View.VISIBLE);

        mBtnNetTest = (Button) findViewById(R.id.guid_setting_net_test_begin);
        mBtnNetTest.setVisibility(View.GONE);

        mLine1 = findViewById(R.id.guid_setting_authentication_server_line);
        mLine2 = findViewById(R.id.guid_setting_proxy_server_line);
        mLine3 = findViewById(R.id.guid_setting_port_line);

        mTxtBfcpTransportMode = (TextView) findViewById(R.id.conference_setting_txt_transport_bfcp);
        mBfcpLayout = (RelativeLayout) findViewById(R.id.conference_setting_bfcp_layout);
    }

    /**
     * save2SharePre must run first: it copies the trimmed license text into mLicenseIp, which
     * save2Database then stores.
     */
    private void onBackSave() {
        save2SharePre();
        save2Database();//如果是自动获取,需要写服务器地址库
    }

    private void save2SharePre() {
        //save config
        ConfigXmlManager.getInstance(this).setValueByName("auto_access_server", mAutoGetSerCheck.isChecked());

        mUserServer = mServerEdit.getEditableText().toString().trim();
        mUserPort   = mPortEdit.getEditableText().toString().trim();
        mUserDomain = mDomainEdit.getEditableText().toString().trim();
        mLicenseIp  = mLicenseIpEdit.getEditableText().toString().trim();

        ServerInfoNative.setSipServerAddress(mUserServer);

        // An empty port falls back to 5065 before parsing. For example, a blank field is saved as
        // port 5065.
        if (StringUtil.isEmpty(mUserPort)) {
            mUserPort = "5065";
        }

        ServerInfoNative.setSipServerPort(Integer.valueOf(mUserPort));

        ServerInfoNative.setSipServerDomain(mUserDomain);
        ServerInfoNative.setLicenseServerAddress(mLicenseIp);

        // Only UDP mode pushes the SIP server address to the conference agent.
        if (mIntTransportMode == 0) {
            ConferenceAgentNative.setServerIP(mUserServer);
        }

        LoggerNative.info(TAG + "  [onBackSave]  -mUserServer=" + mUserServer + ",mUserPort" + mUserPort + "; mUserDomain=" + mUserDomain + "; mLicenseIp = " + mLicenseIp + "  IS_SIP_ENCRYPT = " + mSipEncryptCB.isChecked() + " mIntTransportMode  = " + mIntTransportMode + "\n");

        LoggerNative.info(TAG + "  [onBackSave]  -mUserServer=" + mUserServer + ",mUserPort" + mUserPort + "; mUserDomain=" + mUserDomain + "; mLicenseIp = " + mLicenseIp
                + "  SipTransferMode = " + ServerInfoNative.getSipTransferMode() + "  isSipEncrypt = " + ServerInfoNative.getSipEncryptEnable());
    }

    /**
     * 显示或隐藏手动配置服务器的输入项，认证服务器一直显示
     *
     * @param isShow
     */
    private void setEditVisible(boolean isShow) {
        // The license row is shown in both branches; only the proxy, port and domain rows, their
        // divider lines and both transport rows are toggled.
        if (isShow) {
            mLine1.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.VISIBLE);

            mInServerLayout.setVisibility(View.VISIBLE);
            mPortLayout.setVisibility(View.VISIBLE);
            mDomainLayout.setVisibility(View.VISIBLE);
            mLicenseLayout.setVisibility(View.VISIBLE);
            mTransportLayout.setVisibility(View.VISIBLE);
            mBfcpLayout.setVisibility(View.VISIBLE);

            // Dismisses any open popup and clears the reference, so a later check does not see a
            // stale window.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        } else {
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
            mLine3.setVisibility(View.GONE);

            mInServerLayout.setVisibility(View.GONE);
            mPortLayout.setVisibility(View.GONE);
            mDomainLayout.setVisibility(View.GONE);

            mLicenseLayout.setVisibility(View.VISIBLE);
            mTransportLayout.setVisibility(View.GONE);
            mBfcpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // The toggle is written to the config right away, so the choice persists even if the
            // user never presses Start.
            case R.id.guid_setting_auto_acquire_checkbox:
                //切自动获取服务器，保存到配置
                if (mAutoGetSerCheck.isChecked()) {
                    ConfigXmlManager.getInstance(this).setValueByName("auto_access_server", true);
                    setEditVisible(false);
                } else {
                    ConfigXmlManager.getInstance(this).setValueByName("auto_access_server", false);
                    setEditVisible(true);
                }
                break;
            case R.id.guid_setting_information_encryption_checkbox:
                // While logged in, this only shows a toast; the switch is not reverted and the
                // native flag is left unchanged.
                if (UserAccountManager.getInstance().isLogin()) {
                    ToastUtil.show(R.string.logined_not_to_sip_encryption);
                } else {
                    if (mSipEncryptCB.isChecked()) {
                        // Only UDP mode updates the remembered choice; the native flag is set in
                        // every mode.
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

                    LoggerNative.info(TAG + "  22 mUDPLastSipEncryption = " + mUDPLastSipEncryption + "    mSipEncryptCB.isChecked() = " + mSipEncryptCB.isChecked());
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
            // Both transport screens change native settings directly; this screen picks up the new
            // values in onResume through initCheckBox.
            case R.id.guid_setting_tcp_layout:
                intent = new Intent(getApplicationContext(), TransferModeActivity.class);
                startActivity(intent);

                break;

            case R.id.conference_setting_bfcp_layout:
                intent = new Intent(getApplicationContext(), BFCPTransferModeActivity.class);
                startActivity(intent);
                break;
            // Any failed check shows a toast and returns before anything is saved or the login
            // screen opens.
            case R.id.server_setting_start_use:
                // 如果手动获取，则需要先对服务器地址进行校验
                if (!mAutoGetSerCheck.isChecked()) {
                    final String serverAddr = mServerEdit.getEditableText().toString().trim();
                    final String portStr = mPortEdit.getEditableText().toString().trim();
                    final String domain = mDomainEdit.getEditableText().toString().trim();
                    String licenseStr = mLicenseIpEdit.getEditableText().toString().trim();
                    String strPort = "";
                    String licenseHost;
                    if (licenseStr.lastIndexOf(":") > 0) {
                        String[] strArr = licenseStr.split(":");
                        if (strArr.length == 2) {
                            licenseHost = strArr[0];
                            strPort = strArr[1];
                        } else {
                            if (strArr.length == 1) {
                                licenseHost = licenseStr;
                            } else {
                                licenseHost = "";
                            }
                        }
                    } else {
                        licenseHost = licenseStr;
                    }
                    // The empty check runs after the split, on the untrimmed-of-port license text,
                    // so an entry that is only a port still passes here and fails the IP check.
                    if (StringUtil.isEmpty(serverAddr) || StringUtil.isEmpty(portStr)
                            || StringUtil.isEmpty(domain) || StringUtil.isEmpty(licenseStr)) {
                        ToastUtil.show(R.string.server_setting_info_invalid);
                        return;
                    }
                    if (!StringUtil.isValidIpv4(licenseHost) && !StringUtil.isValidIpv6(licenseHost)) {
                        ToastUtil.show(R.string.server_setting_ip_invalid);
                        return;
                    }
                    // The range check (1 to 65535) applies to the port typed after the license
                    // address, not to the SIP port field; that field is only checked for being
                    // non-empty here.
                    if (StringUtil.isNumeric(strPort)) {
                        if (Integer.parseInt(strPort) > 65535 || Integer.parseInt(strPort) <= 0) {
                            LoggerNative.info(TAG + " on serverSettingguide port error");
                            ToastUtil.show(R.string.activity_information_port_error);
                            return;
                        }
                    }
                    // The proxy address must be a literal IPv4 or IPv6 address; host names are
                    // rejected here, while the domain field goes through the separate domain
                    // check.
                    if (!StringUtil.isValidIpv4(serverAddr) && !StringUtil.isValidIpv6(serverAddr)) {
                        ToastUtil.show(R.string.server_setting_ip_invalid);
                        return;
                    }
                    if (!StringUtil.isValidDomain(domain)) {
                        ToastUtil.show(R.string.server_setting_domain_invalid);
                        return;
                    }
                }else {
                    final String licenseStr = mLicenseIpEdit.getEditableText().toString().trim();
                    String strPort2 = "";
                    String licenseStr2 = licenseStr;
                    if (licenseStr2.lastIndexOf(":") > 0) {
                        String[] strArr = licenseStr2.split(":");
                        if (strArr.length == 2) {
                            licenseStr2 = strArr[0];
                            strPort2 = strArr[1];
                        } else if (strArr.length != 1) {
                            licenseStr2 = "";
                        }
                    }
                    if (!StringUtil.isValidIpv4(licenseStr2) && !StringUtil.isValidIpv6(licenseStr2)) {
                        ToastUtil.show(R.string.server_setting_ip_invalid);
                        return;
                    }
                    if (StringUtil.isNumeric(strPort2)) {
                        if (Integer.parseInt(strPort2) > 65535 || Integer.parseInt(strPort2) <= 0) {
                            LoggerNative.info(TAG + " on serverSettingguide port error");
                            ToastUtil.show(R.string.activity_information_port_error);
                            return;
                        }
                    }
                }
                // Saves first, then clears the first-use flag so this guide screen is not shown
                // again. finish removes this screen from the back stack once login opens.
                onBackSave();
                ConfigXmlManager.getInstance(mContext).setValueByName("is_first_use", 0);
                LoginActivity.startActivity(this, false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_server_setting);

        // initListener must run before initData so the license watcher reacts to the loaded text
        // and sets the start button's state.
        mContext = this;
        initView();
        initListener();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLicenceList.clear();

        // Dismisses a popup that is still showing, so the window does not outlive the activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initCheckBox runs here rather than in onCreate so it also refreshes after returning from
        // the transfer-mode screens.
        initCheckBox();
    }

    /**
     * 根据勾选情况，决定是否保存数据到数据库
     */
    public void save2Database() {
        //自动获取服务器时，需要将认证服务器地址存入到数据库
        if (mAutoGetSerCheck.isChecked()) {
            // In auto mode, the license address is stored both as the address and as the display
            // name, and the row is marked checked.
            Server server = new Server();
            server.licenceAddr = mLicenseIp;
            server.licenceName = mLicenseIp;
            server.bChecked = true;

            LoggerNative.info(TAG + ", [save2Database] server = " + server.toString());
            DatabaseCenter.getInstance().insertServerData(server);
            LoggerNative.info(TAG + " save2Database in initData");
            // Logs every stored server row after the insert, which shows whether the new row was
            // added.
            for (Server dbServer : DatabaseCenter.getInstance().queryServerAllData()) {
                LoggerNative.info(TAG + ", [save2Database] server = " + dbServer.toString());
            }
        }
    }
}
