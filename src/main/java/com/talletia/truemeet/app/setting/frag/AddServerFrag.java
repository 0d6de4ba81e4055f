/*
 * Activity for adding a server entry with a name and an address, which are written to the database
 * when the user leaves. While the user types, each field is compared with the shared
 * ServerSettingActivity.dataList, and a toast warns on an exact match. Leaving by either title
 * control or the back key runs onBackSave. onBackSave splits the address into host and port,
 * checks the name, host, port and uniqueness, and inserts a new Server only if all of them pass.
 * The page then sets ServerSettingActivity.mEnableClickShowFrag and finishes, whether or not the
 * save happened.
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
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * 添加服务器页面
 *
 */

public class AddServerFrag extends AppCompatActivity {
    private String TAG = "AddServerFrag";

    private RelativeLayout mTitleLayout;
    private EditText mServerNameEdit;
    private EditText mServerAddrEdit;

    private static AddServerFrag mFrag;

    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);
        LoggerNative.info("[AddServerFrag] onCreate");
        setContentView(R.layout.frag_server_setting_add);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info("[AddServerFrag] onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info("[AddServerFrag] onDestroy");
        mFrag = null;
    }

    private void initView() {
        mServerNameEdit = findViewById(R.id.server_setting_auth_add_name_edit);
        mServerAddrEdit = findViewById(R.id.server_setting_auth_add_edit);

        mTitleLayout = findViewById(R.id.frag_server_setting_title_layout);
    }

    private void initListener() {
        TextView mRetrunTxt = mTitleLayout.findViewById(R.id.return_text);
        mRetrunTxt.setText(R.string.setting_title);
        mRetrunTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the title text saves exactly as the back key
                // does.
                onBackPressed();
                LoggerNative.info(TAG + " return Success by mRetrunTxt ");
            }
        });

        ImageView mBackImg = mTitleLayout.findViewById(R.id.image_back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                LoggerNative.info(TAG + " return Success by mBackImg ");
            }
        });

        mServerNameEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke against the full current text, so a toast appears each
                // time the text exactly equals a stored name, once per matching entry.
                for (Server server : ServerSettingActivity.dataList) {
                    if (server.licenceName.equals(s.toString())) {
                        ToastUtil.show(R.string.server_setting_name_repeat);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mServerAddrEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same exact-match check against stored addresses, comparing the whole text
                // including any port.
                for (Server server : ServerSettingActivity.dataList) {
                    if (server.licenceAddr.equals(s.toString())) {
                        ToastUtil.show(R.string.server_setting_ip_repeat);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }
    private void onBackSave() {
        LoggerNative.info(TAG + ",[onBackSave]  start");
        String sLicenceName = mServerNameEdit.getText().toString();
        String sLicenceAddr = mServerAddrEdit.getText().toString();
        String ip = "";
        String port = "";

        // A lastIndexOf greater than 0 means a colon exists and is not the first character; an
        // address without one, or starting with one, is used whole as the host.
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

        // The empty checks come before host validation, so an empty name or address gets its own
        // message instead of the invalid-address one.
        if (StringUtil.isEmpty(sLicenceName)) {
            ToastUtil.show(R.string.server_setting_name_null);
            return;
        }
        if (StringUtil.isEmpty(sLicenceAddr)) {
            ToastUtil.show(R.string.server_setting_ip_null);
            return;
        }

        if (!StringUtil.isValidIpv4(ip) && !StringUtil.isValidIpv6(ip) && !StringUtil.isValidDomain(ip)) {
            ToastUtil.show(R.string.server_setting_ip_invalid);
            return;
        }

        // A port is range-checked only when StringUtil.isNumeric accepts it; 5060 passes, while 0
        // or 70000 is rejected with a toast.
        if (StringUtil.isNumeric(port)) {
            if ((Integer.parseInt(port) > 65535) || (Integer.parseInt(port) <= 0)) {
                LoggerNative.info(TAG + " on BackSave port error");
                ToastUtil.show(R.string.activity_information_port_error);
                return;
            }
        }

        boolean bNameRepeat = false;
        boolean bAddrRepeat = false;
        // For each entry the address is tested before the name, and the loop stops at the first
        // match, so at most one repeat toast is shown even when both collide.
        for (Server server : ServerSettingActivity.dataList) {
            if (server.licenceAddr.equals(sLicenceAddr)) {
                bAddrRepeat = true;
                ToastUtil.show(R.string.server_setting_ip_repeat);
                break;
            }
            if (server.licenceName.equals(sLicenceName)) {
                bNameRepeat = true;
                ToastUtil.show(R.string.server_setting_name_repeat);
                break;
            }
        }

        LoggerNative.info(TAG + ",[onBackSave]  nameRepeat = " + bNameRepeat + "   addrRepeat = " + bAddrRepeat);
        if (!bNameRepeat && !bAddrRepeat) {
            Server server = new Server();
            server.licenceName = sLicenceName;
            server.licenceAddr = sLicenceAddr;
            // New entries always start unchecked.
            server.bChecked = false;
            // An insert failure only shows a toast; the page still closes in onBackPressed.
            if (!DatabaseCenter.getInstance().insertServerData(server)) {
                ToastUtil.show(R.string.server_setting_add_fail);
            }

        }
        LoggerNative.info(TAG + ",[onBackSave]  end");
    }

    @Override
    public void onBackPressed() {
        onBackSave();
        // Set after the save attempt so the settings list can open a page again; finish runs even
        // when onBackSave returned early, and the typed input is then dropped.
        ServerSettingActivity.mEnableClickShowFrag = true;
        finish();
    }
}
