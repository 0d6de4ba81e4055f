/*
 * Scans QR codes with a ZXing-based QRCodeView and, depending on the "activity_type" extra read in
 * onCreate, either hands the text back to the caller or turns it into a selected contact. The
 * camera follows the lifecycle: onResume starts the preview, shows the scan frame and begins
 * recognition, and onPause stops the camera. onScanQRCodeSuccess, called through the Delegate,
 * vibrates, and for a non-empty result stops and releases the view. For the main screen it returns
 * the text as the "result" extra; for the other three types it cuts the SIP URI down to a bare id
 * and adds a CommonContact to DataCenterManager's selected and selecting lists unless that id is
 * already selected. The back key, the return text and the back image all release the view and
 * return RESULT_OK with an empty result.
 */
package com.talletia.truemeet.app.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = ScanCodeActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    /**
     * The message codes MyHandler switches on: success shows the parsed text, failure shows an
     * error toast.
     */
    private static final int PARSE_BARCODE_SUC = 200;
    private static final int PARSE_BARCODE_FAIL = 300;
    private QRCodeView mQRCodeView;
    /**
     * Starts empty but is overwritten by getStringExtra, which gives null when the caller leaves
     * out "activity_type"; callers must pass it, because onScanQRCodeSuccess calls equals on this
     * value.
     */
    private String mActivityType = "";
    private RelativeLayout mTitleLayout;
    private Handler mHandler = new MyHandler(this);

    /**
     * 震动提示
     */
    private void vibrate() {
        // Vibrates for 200 ms as feedback that a code was read.
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
    /**
     * 判断是否含有该id
     */
    public boolean isContactChecked(String contactId) {
        boolean checked = false;

        // Linear scan of DataCenterManager's selected list. It returns true on the first entry
        // whose contactId equals the given id and otherwise returns the unchanged false, so an
        // empty list gives false. The comparison is a case-sensitive String.equals.
        List<CommonContact> checkedList = DataCenterManager.newInstance().getSelectedData();
        Iterator<CommonContact> it = checkedList.iterator();
        while (it.hasNext()) {
            CommonContact bean = it.next();
            if (bean.contactId.equals(contactId)) {
                return true;
            }
        }

        return checked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request or result code, coming back to this screen redraws the scan frame.
        mQRCodeView.showScanRect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mTitleLayout = (RelativeLayout) findViewById(R.id.activity_scan_code_back_layout);
        // The return text and the back image run the same steps: stop recognition, stop the
        // camera, release the view, then report RESULT_OK with an empty "result" so the caller can
        // tell that no code was read.
        TextView mRetrunTxt = (TextView) mTitleLayout.findViewById(R.id.return_text);
        mRetrunTxt.setText(R.string.return_back);
        mRetrunTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " return Success by mRetrunTxt ");
                mQRCodeView.stopSpot();
                mQRCodeView.stopCamera();
                mQRCodeView.onDestroy();
                Intent intent = new Intent(ScanCodeActivity.this, MainActivity.class);
                intent.putExtra("result", "");
                // 设置结果，并进行传送
                ScanCodeActivity.this.setResult(Activity.RESULT_OK, intent);
                ScanCodeActivity.this.finish();
            }
        });
        ImageView mBackImg = (ImageView) mTitleLayout.findViewById(R.id.image_back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " return Success by mBackImg ");
                mQRCodeView.stopSpot();
                mQRCodeView.stopCamera();
                mQRCodeView.onDestroy();
                Intent intent = new Intent(ScanCodeActivity.this, MainActivity.class);
                intent.putExtra("result", "");
                // 设置结果，并进行传送
                ScanCodeActivity.this.setResult(Activity.RESULT_OK, intent);
                ScanCodeActivity.this.finish();
            }
        });

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        // Sends decode results to onScanQRCodeSuccess and camera failures to
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
        if(getIntent() !=null) {
            mActivityType = getIntent().getStringExtra("activity_type");
        }
        LoggerNative.info(TAG + " onCreate  mActivityType = " +mActivityType);
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        LoggerNative.info(TAG + " onDestroy  mActivityType = " +mActivityType);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume, camera and focus keys are consumed by returning true, so they get no default
        // handling while scanning.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            // Back does the same as the on-screen return controls, then still falls through to
            // super.onKeyDown after finish().
            case KeyEvent.KEYCODE_BACK:
                LoggerNative.info(TAG + ",返回");
                mQRCodeView.stopSpot();
                mQRCodeView.stopCamera();
                mQRCodeView.onDestroy();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("result", "");
                // 设置结果，并进行传送
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here and starting again in onResume keeps the camera released while the screen
        // is not in front.
        mQRCodeView.stopCamera();  // 关闭摄像头预览，并且隐藏扫描框
        LoggerNative.info(TAG + " onPause  mActivityType = " +mActivityType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoggerNative.info(TAG + " onResume  mActivityType = " +mActivityType);
        mQRCodeView.startCamera();  // 打开后置摄像头开始预览，但是并未开始识别
        mQRCodeView.showScanRect(); // 显示扫描框
        mQRCodeView.startSpot();    // 开始识别
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LoggerNative.info(TAG + "result:" + result);
        // Vibrates on every callback, including an empty result.
        vibrate(); // 震动提示
        // An empty result shows the invalid-link toast and restarts recognition, leaving the
        // screen open for another try.
        if(!TextUtils.isEmpty(result)) {
            mQRCodeView.stopSpot();
            mQRCodeView.stopCamera();
            mQRCodeView.onDestroy();
            // Each branch needs an exact match of its literal, trailing spaces included; a type
            // that matches none of them just reaches finish() without setting a result.
            if(mActivityType.equals("[MainActivity] ")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("result", result);
                // 设置结果，并进行传送
                this.setResult(Activity.RESULT_OK, intent);
            } else if (mActivityType.equals("OrderConfActivity")) {

                String id = result;
                // Keeps the text after the first "sip:"; e.g. "sip:1001@host" has "sip:" at index
                // 0, so 0 + 4 = 4 and the id becomes "1001@host".
                if (id.contains("sip:")) {
                    int beginIndex = id.indexOf("sip:") + 4;
                    id = id.substring(beginIndex, id.length());
                }

                // Cuts at the first "@", so "1001@host" becomes "1001"; a plain "1001" passes both
                // steps unchanged.
                if (id.contains("@")) {
                    int endIndex = id.indexOf("@");
                    id = id.substring(0, endIndex);
                }

                // A new id goes into both the selected and the selecting list, with the id also
                // used as the display name; an id already selected only shows a toast.
                if(!isContactChecked(id)) {
                    CommonContact bean = new CommonContact();
                    bean.contactId = id;
                    bean.contactName = id;
                    DataCenterManager.newInstance().getSelectedData().add(bean);
                    DataCenterManager.newInstance().getSelectingData().add(bean);
                } else {
                    CustomToast.makeText(this, R.string.scan_qr_code_exist, Toast.LENGTH_SHORT).show();
                }
            } else if (mActivityType.equals("VideoActivity ")) {

                // Same id parsing and selection as the OrderConfActivity branch.
                String id = result;
                if (id.contains("sip:")) {
                    int beginIndex = id.indexOf("sip:") + 4;
                    id = id.substring(beginIndex, id.length());
                }

                if (id.contains("@")) {
                    int endIndex = id.indexOf("@");
                    id = id.substring(0, endIndex);
                }

                if(!isContactChecked(id)) {
                    CommonContact bean = new CommonContact();
                    bean.contactId = id;
                    bean.contactName = id;
                    DataCenterManager.newInstance().getSelectedData().add(bean);
                    DataCenterManager.newInstance().getSelectingData().add(bean);
                } else {
                    CustomToast.makeText(this, R.string.scan_qr_code_exist, Toast.LENGTH_SHORT).show();
                }
            } else if (mActivityType.equals("[ConfMemberActivity]  ")) {

                // Same id parsing and selection as the OrderConfActivity branch.
                String id = result;
                if (id.contains("sip:")) {
                    int beginIndex = id.indexOf("sip:") + 4;
                    id = id.substring(beginIndex, id.length());
                }

                if (id.contains("@")) {
                    int endIndex = id.indexOf("@");
                    id = id.substring(0, endIndex);
                }

                if(!isContactChecked(id)) {
                    CommonContact bean = new CommonContact();
                    bean.contactId = id;
                    bean.contactName = id;
                    DataCenterManager.newInstance().getSelectedData().add(bean);
                    DataCenterManager.newInstance().getSelectingData().add(bean);
                } else {
                    CustomToast.makeText(this, R.string.scan_qr_code_exist, Toast.LENGTH_SHORT).show();
                }
            }
            // Finishes after any non-empty result, including a duplicate id or an unmatched type.
            finish();
        } else {
            CustomToast.makeText(this, R.string.scan_qr_code_link_invalid, Toast.LENGTH_SHORT).show();
            mQRCodeView.startSpot();    // 开始识别
        }
        LoggerNative.info(TAG + "扫码:06");
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the screen stays open with no toast.
        LoggerNative.info(TAG + "打开相机出错");
    }

    /**
     * Turns PARSE_BARCODE_SUC and PARSE_BARCODE_FAIL messages into toasts on the activity, which
     * it holds only through a WeakReference so a queued message does not keep the activity
     * reachable.
     */
    static class MyHandler extends Handler {
        private WeakReference<Activity> activityReference;

        public MyHandler(Activity activity) {
            activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARSE_BARCODE_SUC:
                    String res = (String) msg.obj;
                    Log.i(TAG, " res = "+res);
                    // Shows the activity_parse_qr_result label followed by the parsed text carried
                    // in msg.obj.
                    CustomToast.makeText(activityReference.get(), activityReference.get().getString(R.string.activity_parse_qr_result) + " " + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case PARSE_BARCODE_FAIL:
                    CustomToast.makeText(activityReference.get(), R.string.activity_parse_barcode_fail_info, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
