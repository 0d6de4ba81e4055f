/*
 * Lets the user pick the SIP transport (UDP, TCP or TLS) from three rows, each with a check mark,
 * and writes the choice to the native layer on leaving. onResume reads the stored mode from
 * ServerInfoNative into mTransportMode. It then marks either a pending choice in mSaveMode or that
 * stored value. Row clicks only update mSaveMode and the marks. saveMode pushes the value when it
 * differs from the stored one, whether the user leaves by the back key, the title text or the back
 * image.
 */
package com.talletia.truemeet.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

/**
 * 传输模式Activity
 *
 */

public class TransferModeActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "TransferModeActivity";
    /**
     * Mode read from the native layer on each resume; it is -1 until the first onResume.
     */
    private int mTransportMode = -1;
    /**
     * Choice made on this screen but not yet saved; -1 means nothing was picked, so the stored
     * mode stays in force.
     */
    private int mSaveMode = -1;

    /** 标题, 按钮, 布局 */
    private RelativeLayout mLayoutTitle;
    private TextView mTxtTitle;
    private ImageView mImgBack;
    private RelativeLayout mLayoutTcp;
    private RelativeLayout mLayoutUdp;
    private RelativeLayout mLayoutTls;

    /** 打勾 */
    private ImageView mImgTcpCheck;
    private ImageView mImgUdpCheck;
    private ImageView mImgTlsCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_transport);
        LoggerNative.info(TAG + "  onCreate  ");
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTransportMode = ServerInfoNative.getSipTransferMode();
        LoggerNative.info(TAG + "  mTransportMode=  " + mTransportMode);
        // A pending choice wins over the stored mode, so the user's unsaved pick stays marked
        // after returning to this screen; for example, mSaveMode 2 shows TLS even if the native
        // layer reports 0.
        switch (mSaveMode != -1 ? mSaveMode : mTransportMode) {
            case 0: // UDP
                mImgUdpCheck.setVisibility(View.VISIBLE);
                break;
            case 1: // TCP
                mImgTcpCheck.setVisibility(View.VISIBLE);
                break;
            case 2: // TLS
                mImgTlsCheck.setVisibility(View.VISIBLE);
                break;
            // Any other value leaves all three marks as the layout set them.
            default:
                //nothing
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // saveMode still runs after super.onBackPressed, within the same call.
        saveMode();
    }

    /**
     * 获取初始化View和设置点击监听
     */
    private void initView() {
        mLayoutTitle =  findViewById(R.id.activity_transport_setting_title_layout);
        mTxtTitle =  mLayoutTitle.findViewById(R.id.return_text);
        mTxtTitle.setText(R.string.server_setting_tcp_transportation);
        mImgBack =  mLayoutTitle.findViewById(R.id.image_back);

        mLayoutTcp = findViewById(R.id.activity_transport_tcp_layout);
        mLayoutUdp = findViewById(R.id.activity_transport_udp_layout);
        mLayoutTls = findViewById(R.id.activity_transport_tls_layout);

        mImgTcpCheck = findViewById(R.id.activity_transport_img_tcp);
        mImgUdpCheck = findViewById(R.id.activity_transport_img_udp);
        mImgTlsCheck = findViewById(R.id.activity_transport_img_tls);

        mTxtTitle.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mLayoutTcp.setOnClickListener(this);
        mLayoutUdp.setOnClickListener(this);
        mLayoutTls.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
            case R.id.return_text:
                // Saving happens before finish, so the native layer gets the new mode as the
                // screen closes.
                saveMode();
                finish();
                break;
            case R.id.activity_transport_tcp_layout:
                mImgTcpCheck.setVisibility(View.VISIBLE);
                mImgUdpCheck.setVisibility(View.GONE);
                mImgTlsCheck.setVisibility(View.GONE);
                // Codes match those read in onResume: 0 is UDP, 1 is TCP and 2 is TLS.
                mSaveMode = 1;
                break;
            case R.id.activity_transport_udp_layout:
                mImgTcpCheck.setVisibility(View.GONE);
                mImgUdpCheck.setVisibility(View.VISIBLE);
                mImgTlsCheck.setVisibility(View.GONE);
                mSaveMode = 0;
                break;
            case R.id.activity_transport_tls_layout:
                mImgTcpCheck.setVisibility(View.GONE);
                mImgUdpCheck.setVisibility(View.GONE);
                mImgTlsCheck.setVisibility(View.VISIBLE);
                mSaveMode = 2;
                break;
            default:
                //nothing
        }

    }

    /**
     * 保存模式
     */
    private void saveMode() {
        // Skips the write when nothing was picked (-1) or the pick equals the stored mode; for
        // example, stored 1 with pick 1 writes nothing, and pick 0 writes 0.
        if (mSaveMode != mTransportMode && mSaveMode != -1) {
            ServerInfoNative.setSipTransferMode(mSaveMode);
        }
    }

}
