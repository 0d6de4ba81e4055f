/*
 * Activity for editing or deleting one server entry, passed in the intent as a Parcelable under
 * "server_bean". The fields are prefilled from that entry. They are editable, and the entry
 * deletable, only while UserAccountManager reports no login; that check is repeated in onResume,
 * on field clicks, on delete and on save. Leaving by either title control or the back key runs
 * onBackSave, which parses and checks the text as the add page does but treats values equal to the
 * original entry's as no conflict. It then updates the database row with the original id, and the
 * page sets ServerSettingActivity.mEnableClickShowFrag and finishes.
 */
package com.talletia.truemeet.app.setting.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.truemeet.android.support.data.db.DatabaseCenter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.Server;
import com.talletia.truemeet.app.setting.ServerSettingActivity;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * 编辑服务器页面
 *
 */

public class EditServerFrag extends AppCompatActivity {
    private String TAG = "EditServerFrag";

    private RelativeLayout mTitleLayout;
    private EditText mServerNameEdit;
    private EditText mServerAddrEdit;
    private TextView mDeleteTxt;
    private Bundle bundle = null;
    /**
     * Entry being edited; it stays null when the intent has no extras or no such Parcelable, which
     * makes delete do nothing and leaves the id unset on save.
     */
    private Server mCheckServer = null;

    private static EditServerFrag mFrag;

    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);
        LoggerNative.info("[EditServerFrag] onCreate");
        // Read before setContentView and initView, because initView prefills the fields from it.
        bundle = getIntent().getExtras();
        if (null != bundle) {
            mCheckServer = (Server) bundle.getParcelable("server_bean");
            if (null != mCheckServer) {
                LoggerNative.info(TAG + ",mCheckServer=" + mCheckServer.toString());
            }
        }
        setContentView(R.layout.frag_server_setting_edit);
        initView();
        // Listeners are added after initView has prefilled the text, so the prefill raises no
        // repeat toasts.
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info("[EditServerFragFrag] onResume");
        // Checked again on every resume, so a login or logout made while this page was in the
        // background changes editability when the page returns.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info("[EditServerFrag] onDestroy");
        mFrag = null;
    }

    private void initView() {
        mDeleteTxt = findViewById(R.id.server_setting_auth_delete_edit);
        mServerNameEdit = findViewById(R.id.server_setting_auth_add_name_edit);
        mServerAddrEdit = findViewById(R.id.server_setting_auth_add_edit);

        mTitleLayout = findViewById(R.id.frag_server_setting_title_layout);

        if (null != mCheckServer) {
            mServerNameEdit.setText(mCheckServer.licenceName);
            mServerAddrEdit.setText(mCheckServer.licenceAddr);
        }
    }

    private void initData() {
        // Logged out means both fields are editable; logged in means both are locked.
        if (!UserAccountManager.getInstance().isLogin()) {
            setEditable(mServerNameEdit, true);
            setEditable(mServerAddrEdit, true);
        } else {
            setEditable(mServerNameEdit, false);
            setEditable(mServerAddrEdit, false);
        }
    }

    private void initListener() {
        TextView mRetrunTxt = mTitleLayout.findViewById(R.id.return_text);
        mRetrunTxt.setText(R.string.setting_title);
        mRetrunTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                LoggerNative.info(TAG + " return Success by mRetrunTxt ");
            }
        });

        ImageView mBackImg = mTitleLayout.findViewById(R.id.image_back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                LoggerNative.info(TAG + " return Success by mBackImg ");
            }
        });
        mDeleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting works only when logged out and an entry was passed in. Success
                // re-enables the list's click and closes the page; failure keeps the page open and
                // shows a toast.
                if (!UserAccountManager.getInstance().isLogin()) {
                    if (mCheckServer == null) {
                        return;
                    }
                    if (DatabaseCenter.getInstance().deleteServerData(mCheckServer)) {
                        ServerSettingActivity.mEnableClickShowFrag = true;
                        finish();
                    } else {
                        ToastUtil.show(R.string.server_setting_delete_fail);
                    }
                } else {
                    ToastUtil.show(R.string.server_setting_diasenable_delete);
                }
            }
        });

        mServerNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells a logged-in user why the field is locked; does nothing when logged out.
                if (UserAccountManager.getInstance().isLogin()) {
                    ToastUtil.show(R.string.cannot_set_server);
                }
            }
        });

        mServerAddrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserAccountManager.getInstance().isLogin()) {
                    ToastUtil.show(R.string.cannot_set_server);
                }
            }
        });

        mServerNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                for (Server server : ServerSettingActivity.dataList) {
                    if (server.licenceName.equals(s.toString())) {
                        // A match with the original entry's own name is not a conflict, so typing
                        // the original name back in raises no toast.
                        if (!server.licenceName.equals(mCheckServer.licenceName)) {
                            ToastUtil.show(R.string.server_setting_name_repeat);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mServerAddrEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                for (Server server : ServerSettingActivity.dataList) {
                    if (server.licenceAddr.equals(s.toString())) {
                        // Same exemption for the original entry's own address.
                        if (!server.licenceAddr.equals(mCheckServer.licenceAddr)) {
                            ToastUtil.show(R.string.server_setting_ip_repeat);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setEditable(EditText editText, boolean enable) {
        // All three flags change together, so a locked field takes neither focus nor input, and an
        // unlocked one accepts touch focus again.
        editText.setFocusable(enable);
        editText.setEnabled(enable);
        editText.setFocusableInTouchMode(enable);
    }

    public void onBackSave() {
        // While logged in, nothing is saved, matching the locked fields.
        if (UserAccountManager.getInstance().isLogin()) {
            return;
        }
        EditText newServerName = mServerNameEdit;
        EditText newServerAddr = mServerAddrEdit;
        Server server = mCheckServer;
        LoggerNative.info(TAG + ",[onBackSave]  start");
        // Both views are bound in initView; if either is null, nothing is saved.
        if (newServerName == null || newServerAddr == null) {
            LoggerNative.info(TAG + ",onBackSave return ");
            return;
        }
        String sLicenceName = "";
        String sLicenceAddr = "";
        String ip = "";
        String port = "";
        if (newServerName != null) {
            sLicenceName = newServerName.getText().toString();
        }
        if (newServerAddr != null) {
            sLicenceAddr = newServerAddr.getText().toString();
            // Same host/port split as on the add page: "host:5060" gives host "host" and port
            // "5060", and text with no colon or a leading colon is used whole as the host.
            if (sLicenceAddr.lastIndexOf(":") > 0) {
                String[] ss = sLicenceAddr.split(":");
                if (ss.length == 2) {
                    ip = ss[0];
                    port = ss[1];
                } else if (ss.length == 1) {
                    ip = sLicenceAddr;
                }
            } else {
                ip = sLicenceAddr;
            }
        }
        if (StringUtil.isEmpty(sLicenceName)) {
            LoggerNative.info(TAG + ",onBackSave name return ");
            ToastUtil.show(R.string.server_setting_name_null_alter);
            return;
        }
        if (StringUtil.isEmpty(sLicenceAddr)) {
            LoggerNative.info(TAG + ",onBackSave addr return ");
            ToastUtil.show(R.string.server_setting_ip_null_alter);
            return;
        }
        if (!StringUtil.isValidIpv4(ip) && !StringUtil.isValidIpv6(ip) && !StringUtil.isValidDomain(ip)) {
            LoggerNative.info(TAG + ",onBackSave addr is invalid ");
            ToastUtil.show(R.string.server_setting_ip_invalid);
            return;
        }
        // Port range check as on the add page: 1 to 65535, applied only when StringUtil.isNumeric
        // accepts the port.
        if (StringUtil.isNumeric(port)) {
            if ((Integer.parseInt(port) > 65535) || (Integer.parseInt(port) <= 0)) {
                LoggerNative.info(TAG + " on BackSave port error");
                ToastUtil.show(R.string.activity_information_port_error);
                return;
            }
        }
        boolean bNameRepeat = false;
        boolean bAddrRepeat = false;

        // An entry counts as a conflict only when it matches the new text and differs from the
        // original entry's value, so an unchanged name or address never blocks saving. The address
        // is tested first, and the first conflict stops the loop. With no original entry, no
        // conflict is ever flagged.
        for (Server checkServer : ServerSettingActivity.dataList) {
            if (checkServer.licenceAddr.equals(sLicenceAddr)) {
                if (null != server && !checkServer.licenceAddr.equals(server.licenceAddr)) {
                    bAddrRepeat = true;
                    ToastUtil.show(R.string.server_setting_ip_repeat);
                    break;
                }
            }
            if (checkServer.licenceName.equals(sLicenceName)) {
                if (null != server && !checkServer.licenceName.equals(server.licenceName)) {
                    bNameRepeat = true;
                    ToastUtil.show(R.string.server_setting_name_repeat);
                    break;
                }
            }
        }

        LoggerNative.info(TAG + ",[onBackSave]  nameRepeat = " + bNameRepeat + "   addrRepeat = " + bAddrRepeat);

        if (!bNameRepeat && !bAddrRepeat) {
            Server newServer = new Server();
            if (null != server) {
                // The original id identifies which row updateServerData replaces, and bChecked is
                // carried over unchanged.
                newServer.id = server.id;
                newServer.bChecked = server.bChecked;
            }

            newServer.licenceName = sLicenceName;
            newServer.licenceAddr = sLicenceAddr;

            // A failed update only shows a toast; onBackPressed still closes the page.
            if (!DatabaseCenter.getInstance().updateServerData(newServer)) {
                ToastUtil.show(R.string.server_setting_updatefail);
            }
            LoggerNative.info(TAG + ",[onBackSave]  end");
        }
    }

    @Override
    public void onBackPressed() {
        onBackSave();
        // Runs whether or not onBackSave saved anything, so the list's click is re-enabled on
        // every exit through here.
        ServerSettingActivity.mEnableClickShowFrag = true;
        finish();
    }
}
