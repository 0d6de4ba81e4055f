/*
 * Lets the user choose the BFCP transport (UDP, TCP or TLS) and writes the choice to the native
 * layer only when the screen is left. onResume reads the current mode from ServerInfoNative and
 * shows one check mark. A row tap only moves the check mark and records the pending choice in
 * mSaveMode. saveMode writes that choice when the user leaves via the back arrow, the title, or
 * the system back key, and only if it differs from the mode that was read.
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

public class BFCPTransferModeActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "BFCPTransferModeActivity" ;

    private RelativeLayout mLayoutTcp ;
    private RelativeLayout mLayoutUdp ;
    private RelativeLayout mLayoutTls ;

    private RelativeLayout mLayoutTitle ;
    private TextView mTxtTitle ;
    private ImageView mImgBack ;

    private ImageView mImgTcpCheck ;
    private ImageView mImgUdpCheck ;
    private ImageView mImgTlsCheck ;

    /**
     * The mode last read from the native layer. It is -1 until the first onResume. The values are
     * 0 for UDP, 1 for TCP and 2 for TLS, matching the check images chosen below.
     */
    private int mTransportMode = -1 ;
    /**
     * The user's pending pick, in the same coding. It is -1 while nothing has been tapped and is
     * never reset once set.
     */
    private int mSaveMode = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bfcp_transport);
        LoggerNative.info(TAG + "  onCreate  ");
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTransportMode = ServerInfoNative.getBfcpTransferMode();
        LoggerNative.info(TAG + "  mTransportMode=  " + mTransportMode);
        // All marks are hidden first, so at most one is visible after this method.
        mImgTcpCheck.setVisibility(View.GONE);
        mImgUdpCheck.setVisibility(View.GONE);
        mImgTlsCheck.setVisibility(View.GONE);
        ImageView img = null ;
        // A pending pick wins over the stored mode. This way, returning to the screen, say from
        // the background, still shows the unsaved choice rather than the native value.
        switch (mSaveMode != -1 ? mSaveMode : mTransportMode) {
            case 0:
                img = mImgUdpCheck ;
                break;
            case 1:
                img = mImgTcpCheck ;
                break;
            case 2:
                img = mImgTlsCheck ;
                break;
            default:
                // For any other value, the method returns early and leaves every mark hidden.
                return  ;
        }
        img.setVisibility(View.VISIBLE);;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        mLayoutTitle = (RelativeLayout) findViewById(R.id.activity_transport_setting_title_layout);
        mTxtTitle    = (TextView)mLayoutTitle.findViewById(R.id.return_text) ;
        mTxtTitle.setText(R.string.server_setting_bfcp_transportation);
        mImgBack     = (ImageView)mLayoutTitle.findViewById(R.id.image_back) ;

        mLayoutTcp = (RelativeLayout) findViewById(R.id.activity_transport_tcp_layout);
        mLayoutUdp = (RelativeLayout) findViewById(R.id.activity_transport_udp_layout);
        mLayoutTls = (RelativeLayout) findViewById(R.id.activity_transport_tls_layout);

        mImgTcpCheck = (ImageView) findViewById(R.id.activity_transport_img_tcp);
        mImgUdpCheck = (ImageView) findViewById(R.id.activity_transport_img_udp);
        mImgTlsCheck = (ImageView) findViewById(R.id.activity_transport_img_tls);

        mTxtTitle.setOnClickListener(this);
        mImgBack.setOnClickListener(this);

        mLayoutTcp.setOnClickListener(this);
        mLayoutUdp.setOnClickListener(this);
        mLayoutTls.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
            case R.id.return_text:
                // The choice is saved before finish, so leaving through the title bar commits the
                // pick.
                saveMode();
                finish();
                break;
            case R.id.activity_transport_tcp_layout:
                mImgTcpCheck.setVisibility(View.VISIBLE);
                mImgUdpCheck.setVisibility(View.GONE);
                mImgTlsCheck.setVisibility(View.GONE);
                // Only the pending value and the marks change here. Nothing reaches the native
                // layer until saveMode runs.
                mSaveMode = 1 ;
                break;
            case R.id.activity_transport_udp_layout:
                mImgTcpCheck.setVisibility(View.GONE);
                mImgUdpCheck.setVisibility(View.VISIBLE);
                mImgTlsCheck.setVisibility(View.GONE);
                mSaveMode = 0 ;
                break;
            case R.id.activity_transport_tls_layout:
                mImgTcpCheck.setVisibility(View.GONE);
                mImgUdpCheck.setVisibility(View.GONE);
                mImgTlsCheck.setVisibility(View.VISIBLE);
                mSaveMode = 2 ;
                break;
            default:
                break;
        }
    }

    private void saveMode() {
        // The mode is written only when a row was tapped and the pick differs from what was read.
        // For example, if the stored mode is 1 (TCP): tapping UDP sets 0 and the value is written,
        // but tapping TCP again sets 1, which equals the stored mode, so nothing is written.
        if(mSaveMode != mTransportMode && mSaveMode != -1) {
            ServerInfoNative.setBfcpTransferMode(mSaveMode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but this method keeps running, so the choice
        // is still saved afterwards.
        super.onBackPressed();
        saveMode(); ;
    }
}
