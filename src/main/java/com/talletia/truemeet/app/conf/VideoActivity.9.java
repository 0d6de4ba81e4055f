package com.talletia.truemeet.app.conf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.util.IsAppBackgroundUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.ImageUtils;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.scancode.ScanCodeActivity;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.util.ArrayList;

/**
 * Conference call screen. The media engine reports call, stream, chair, lock and network events
 * through the listener callbacks. Each callback stores what it needs in fields and posts a message
 * to mUiHandlerMain, which does the view work later.
 */
public class VideoActivity extends BaseActivity
    implements EventCenterNotifier.ICallStatusListener, View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener,
    EventCenterNotifier.ISecondVideoInfoListener, EventCenterNotifier.IAudioInfoListener,
    EventCenterNotifier.ISecondaryVideoStatusListener,
    EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
    EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
    EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
    EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,
    EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener,
    EventCenterNotifier.onTmmbrListener
{


    /**
     * Static, so the display outlives any one instance of this activity and is shared by all of
     * them. Every use checks it for null first.
     */
    private static MagicCameraDisplay mMagicCameraDisplay;


    public ProgressDialog mProgressToAudioDialog;
    public ProgressDialog mProgressToVideoChange;

    private int mApplyBfcpFloorResult;

    private ArrayList<String> desPaths;
    private ViewPager mShareViewPager;
    private Button mShareBtn;
    private GLSurfaceView mSurfaceLocalInView;
    private String __strVRevProtocol;
    private String __strVSendProtocol;
    private String mStrSecRevProtocol;
    private String mStrSecSendProtocol;
    private int mIntRevBandWidth;
    private int mIntSendBandWidth;
    private int mIntRevEncodeBandWidth;
    private int mIntSendEncodeBandWidth;
    private int mIntVRevRate;
    private int mIntVSendRate;
    private int mIntVRevFrameRate;
    private int mIntVSendFrameRate;
    private String mStrVRevFomat;
    private String mStrVSendFomat;
    private int mIntVRevNetJiiter;
    private int mIntVSendNetJiiter;
    private int mIntVRevNetDelay;
    private int mIntVSendNetDelay;
    private int mIntVRevNetLostPktRate;
    private int mIntVSendNetLostPktRate;
    private int mIntVRevActLostPktRate;
    private int mIntVSendActLostPktRate;
    private int mIntVRevLostPktNum;
    private int mIntVSendLostPktNum;
    private int mIntCallRate;
    private int mIntSecRevBandWidth;
    private int mIntSecSendBandWidth;
    private int mIntSecRevRate;
    private int mIntSecSendRate;
    private int mIntSecRevFrameRate;
    private int mIntSecSendFrameRate;
    private String mStrSecRevFomat;
    private String mStrSecSendFomat;
    private int mIntSecRevNetJiiter;
    private int mIntSecSendNetJiiter;
    private int mIntSecRevNetDelay;
    private int mIntSecSendNetDelay;
    private int mIntSecRevNetLostPktRate;
    private int mIntSecSendNetLostPktRate;
    private int mIntSecRevActLostPktRate;
    private int mIntSecSendActLostPktRate;
    private int mIntSecRevLostPktNum;
    private int mIntSecSendLostPktNum;

    private boolean mIsHidePreview = false;
    private boolean mIsCameraOpen = true;
    private boolean mIsSetUpCamera = false;
    private boolean mIsMultConf = false;
    private boolean mIsSignalPicture = false;
    private boolean mIsSecondaryVideoOpen = false;
    private boolean mIsBackrun = false;

    /**
     * Static, like the display, so the last orientation is kept when the activity is recreated.
     */
    private static int mSensorOrientation = 0;

    private int mIntCurrentIsChairStatus = 0;
    private int mIntCurrentIsLockedStatus = 0;

    /**
     * Created in the field initializer, so it exists before any listener callback can post to it.
     */
    private final Handler mUiHandlerMain = new MyHandler(VideoActivity.this);


    /**
     * Secondary video state: 0 after a status report of 0, 1 after any other status report, 2
     * after a successful local floor apply. State 1 blocks apply results and state 2 blocks status
     * reports, so neither path overwrites the other.
     */
    private int mSecVideoStatus = 0;

    private Bitmap mSecondVideoBitmap;

    @Override
    public void onMainVideoInfo(int tmpCallRate, String tmpStrVRevProtocol, String tmpStrVSendProtocol,
            int tmpIntRevBandWidth, int tmpIntSendBandWidth, int tmpIntRevEncodeBandWidth, int tmpIntSendEncodeBandWidth,
            int tmpIntVRevRate, int tmpIntVSendRate, int tmpIntVRevFrameRate, int tmpIntVSendFrameRate,
            String tmpStrVRevFomat, String tmpStrVSendFomat, int tmpIntVRevNetJiiter,
            int tmpIntVSendNetJiiter, int tmpIntVRevNetDelay, int tmpIntVSendNetDelay,
            int tmpIntVRevNetLostPktRate, int tmpIntVSendNetLostPktRate,
            int tmpIntVRevActLostPktRate, int tmpIntVSendActLostPktRate,
            int tmpIntVRevLostPktNum, int tmpIntVSendLostPktNum) {

        LoggerNative.info("VideoActivity  Activity_ReportStatistic  recvNetLostPktRatio_=" + tmpIntVRevNetLostPktRate
                + "  sendNetLostPktRatio_=" + tmpIntVSendNetLostPktRate + "  recvRealLostPktRatio_="
                + tmpIntVRevActLostPktRate + "  sendRealLostPktRatio_=" + tmpIntVSendActLostPktRate
                + "  recvLostPktNum_=" + tmpIntVRevLostPktNum + "  sendLostPktNum_=" + tmpIntVSendLostPktNum);
        LoggerNative.info("VideoActivity   Activity_ReportStatistic  recvNetLostPktRatio_=" + tmpIntVRevNetLostPktRate
                + "  sendNetLostPktRatio_=" + tmpIntVSendNetLostPktRate + "  recvRealLostPktRatio_="
                + tmpIntVRevActLostPktRate + "  sendRealLostPktRatio_=" + tmpIntVSendActLostPktRate
                + "  recvLostPktNum_=" + tmpIntVRevLostPktNum + "  sendLostPktNum_=" + tmpIntVSendLostPktNum
                + "  __intRevEncodeBandWidth=" + tmpIntRevEncodeBandWidth + " __intSendEncodeBandWidth="
                + tmpIntSendEncodeBandWidth);

        // All fields are written before the message is posted, so the handler reads one complete
        // report.
        mIntCallRate = tmpCallRate;
        __strVRevProtocol = tmpStrVRevProtocol;
        __strVSendProtocol = tmpStrVSendProtocol;
        mIntRevBandWidth = tmpIntRevBandWidth;
        mIntSendBandWidth = tmpIntSendBandWidth;
        mIntRevEncodeBandWidth = tmpIntRevEncodeBandWidth;
        mIntSendEncodeBandWidth = tmpIntSendEncodeBandWidth;
        mIntVRevRate = tmpIntVRevRate;
        mIntVSendRate = tmpIntVSendRate;
        mIntVRevFrameRate = tmpIntVRevFrameRate;
        mIntVSendFrameRate = tmpIntVSendFrameRate;
        mStrVRevFomat = tmpStrVRevFomat;
        mStrVSendFomat = tmpStrVSendFomat;
        mIntVRevNetJiiter = tmpIntVRevNetJiiter;
        mIntVSendNetJiiter = tmpIntVSendNetJiiter;
        mIntVRevNetDelay = tmpIntVRevNetDelay;
        mIntVSendNetDelay = tmpIntVSendNetDelay;
        mIntVRevNetLostPktRate = tmpIntVRevNetLostPktRate;
        mIntVSendNetLostPktRate = tmpIntVSendNetLostPktRate;
        mIntVRevActLostPktRate = tmpIntVRevActLostPktRate;
        mIntVSendActLostPktRate = tmpIntVSendActLostPktRate;
        mIntVRevLostPktNum = tmpIntVRevLostPktNum;
        mIntVSendLostPktNum = tmpIntVSendLostPktNum;

        mUiHandlerMain.sendEmptyMessage(1303);
    }

    @Override
    public void onNetStatusResult(int tmpNetStatus)
    {
        LoggerNative.info("VideoActivity   onNetStatusResult  netStatus=" + tmpNetStatus);

        // Only status 1 is acted on, and every other value is only logged.
        if ( 1 == tmpNetStatus )
        {
            mUiHandlerMain.sendEmptyMessage(1322);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LoggerNative.info("VideoActivity onPause  bAppOnForeground = " + IsAppBackgroundUtil.isApplicationInForeground());

        // Drawing is stopped before the camera is stopped and closed below, so the renderer does
        // not pull frames from a closed camera.
        if (null != mMagicCameraDisplay)
        {
            mMagicCameraDisplay.onPause();
            LoggerNative.info("VideoActivity setStopDraw first on onPause");
            Log.d("VideoActivity ", "setStopDraw first on onPause");
            mMagicCameraDisplay.setStopDraw();
        }

        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        // Cleared so the camera is set up again after the next resume.
        mIsSetUpCamera = false;

        LoggerNative.info("VideoActivity  onPause");
        listActivity();

        Log.i("VideoActivity ", " onPause  dev isAppOnForeground = " + IsAppBackgroundUtil.isApplicationInForeground());
        LoggerNative.info("VideoActivity  onPause  dev isAppOnForeground = "
                + IsAppBackgroundUtil.isApplicationInForeground());

        // Posted only when the whole app has left the foreground. Switching to another activity of
        // this app does not post it.
        if (!IsAppBackgroundUtil.isApplicationInForeground())
        {
            Message message = Message.obtain();
            message.what = 1320;
            message.obj = true;
            mUiHandlerMain.sendMessageDelayed(message, 10L);
        }
    }

    @Override
    public void onQueryChairStatus(int reportChairStatus)
    {
        // Any chair status report marks the call as a multi-party conference, and that flag is
        // pushed to MainService.
        mIsMultConf = true;
        MainService.getServiceInstance().setIsMultConfState(mIsMultConf);

        LoggerNative.info("[VideoActivity] devStatus onQueryChairStatus reportChairStatus=" + reportChairStatus
                + "  __intCurrentIsChairStatus=" + mIntCurrentIsChairStatus + "  __isMultConf=" + mIsMultConf);

        // A change is posted only when the reported status differs from the stored one, while the
        // refresh below is posted on every report. The stored value starts at 0, so a first report
        // of 0 posts no change.
        if (reportChairStatus != mIntCurrentIsChairStatus)
        {
            mIntCurrentIsChairStatus = reportChairStatus;
            mUiHandlerMain.sendEmptyMessage(1308);
        }

        mUiHandlerMain.sendEmptyMessage(1311);
    }

    @Override
    public void onQueryConfLocked(int reportLockedStatus)
    {
        LoggerNative.info("[VideoActivity] devStatus onQueryConfLocked reportLockedStatus=" + reportLockedStatus
                + "  __intCurrentIsLockedStatus=" + mIntCurrentIsLockedStatus);

        // Posted only on a change. The stored value starts at 0, so a first report of 0 posts
        // nothing.
        if (reportLockedStatus != mIntCurrentIsLockedStatus)
        {
            mIntCurrentIsLockedStatus = reportLockedStatus;
            mUiHandlerMain.sendEmptyMessage(1309);
        }
    }

    @Override
    public void onSecondaryVideoApplyResult(final int iConfID, final int iResult)
    {
        Log.d("VideoActivity ", "   onSecondaryVideoApplyResult video iConfID  = " + iConfID + "  iResult = "
                + iResult);
        LoggerNative.info("VideoActivity    onSecondaryVideoApplyResult iConfID  = " + iConfID + "  iResult = "
                + iResult);

        LoggerNative.info("VideoActivity    [onSecondaryVideoApplyResult] Secondary video mSecVideoStatus  = "
                + mSecVideoStatus);
        
        // While a status report holds state 1, the apply result is only acknowledged.
        // mApplyBfcpFloorResult and the channel directions stay as they were.
        if ( 1 == mSecVideoStatus )
        {

            mUiHandlerMain.sendEmptyMessage(1324);
            return;
        }

        // Kept in a field because the pool task below logs it after this method has returned.
        mApplyBfcpFloorResult = iResult;

        if ( mApplyBfcpFloorResult == 0)// 申请辅流权限成功
        {

            mIsSecondaryVideoOpen = true;
            // State 2 is set before the image checks below, so an empty path still leaves the
            // floor marked as held, with the directions set and nothing sent.
            mSecVideoStatus = 2;

            //先做主流的方向设置
            setMainVideoChannelDirection(3);
            setSecondaryVideoChannelDirection(2);
            MediaControlAgentNative.sendVCURequest();

            // desPaths must hold at least one entry here, because get(0) throws on a null or empty
            // list. Only the first selected image is shared.
            final String photoPath = desPaths.get(0);

            if (StringUtil.isEmpty(photoPath))
            {
                LoggerNative.info("VideoActivity    [onSecondaryVideoApplyResult] photoPath is null ");
                return;
            }
            // Moves the pager to page 0 so it matches the image sent below.
            mShareViewPager.setCurrentItem(0);
            // If the pool is unavailable, no image is sent but the state stays at 2.
            if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
            {
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Decoding runs on a pool thread, and the result is written to a field
                        // from that thread. photoPath is captured as final so the task sees the
                        // value checked above.
                        mSecondVideoBitmap = ImageUtils.getTransMatrixBitmap(photoPath);

                        Log.d("VideoActivity ", "  onPageSelected---mApplyBfcpFloorResult =" + mApplyBfcpFloorResult
                                + "  position = 0");
                        LoggerNative.info("VideoActivity   onPageSelected---mApplyBfcpFloorResult ="
                                + mApplyBfcpFloorResult + "  position = 0");
                        sendSecVideoImg(mSecondVideoBitmap);

                    }
                });
            }

        }
        else
        {

            LoggerNative.info("VideoActivity    [onSecondaryVideoApplyResult] SECOND_VIDOE_END ");
            // Any nonzero apply result stops secondary capture. mSecVideoStatus is left unchanged.
            CameraGrabber.stopSecCapture();
            mUiHandlerMain.sendEmptyMessage(1325);
        }
    }

    @Override
    public void onSecondaryVideoStatus(final int iResult)
    {
        LoggerNative.info("VideoActivity    [onSecondaryVideoStatus] Secondary video status  = " + iResult);

        LoggerNative.info("VideoActivity    [onSecondaryVideoStatus] Secondary video mSecVideoStatus  = "
                + mSecVideoStatus);

        // After a successful local apply, status reports are only acknowledged and do not change
        // the state.
        if (mSecVideoStatus == 2)
        {
            mUiHandlerMain.sendEmptyMessage(1323);
            return;
        }

        // Only 0 maps to 0. Every other result, including negative values, maps to 1.
        mSecVideoStatus = (iResult == 0 ? 0 : 1);

        if(mSecVideoStatus == 0)
        {
            mUiHandlerMain.sendEmptyMessage(1306);
        }
        else
        {
            mUiHandlerMain.sendEmptyMessage(1305);
        }
    }

    @Override
    public void onSelectActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 is handled, and all others are ignored.
        switch (requestCode)
        {
            case 1:
                // -1 is Activity.RESULT_OK. Any other result refreshes the photo view, and only OK
                // resets the share button to its default icon and text.
                if (resultCode != -1)
                {
                    refreshPhotoShow();
                    break;
                }
                Drawable drawable = getResources().getDrawable(R.mipmap.sec_video_sharepic);
                mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mShareBtn.setText(R.string.activity_videocall_share);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTmmbrInfo(int state)
    {
        Log.i("VideoActivity ", "[onTmmbrInfo] state = " + state);
        Message message = Message.obtain();
        message.what = 1328;
        message.obj = state;
        // Each callback queues its own delayed message, and nothing coalesces them. The int state
        // is boxed into msg.obj.
        mUiHandlerMain.sendMessageDelayed(message, 2000L);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        Log.i("VideoActivity ", "-----Activity onTouch Event----");
        LoggerNative.info("VideoActivity ,-----Activity onTouch Event----");
        boolean focused = mSurfaceLocalInView.isFocused();
        Log.i("VideoActivity ", "-----Activity onTouch Event isActivated = " + focused);
        Log.i("VideoActivity ", "-----Activity onTouch Event isFocused = " + focused);
        Log.i("VideoActivity ", "---Activity onTouch Event---");
        // Only logs. The event is always passed on to super and never consumed here.
        return super.onTouchEvent(event);
    }

    @Override
    public void onUserInteraction() {
        Log.i("VideoActivity ", "-----Activity onUserInteraction----");
        LoggerNative.info("VideoActivity -----Activity onUserInteraction----");
        super.onUserInteraction();
    }

    @Override
    protected void onResume() {

        super.onResume();
        LoggerNative.info("VideoActivity onResume backrun is over bAppOnForeground = "
                + IsAppBackgroundUtil.isApplicationInForeground());

        if (mIsHidePreview) {

            HideLocalInView();

        }
        if (null != mMagicCameraDisplay) {
            mMagicCameraDisplay.onResume();
        }

        LoggerNative.info("VideoActivity onResume backrun is over _mIsBackrun = " + mIsBackrun + " mIsCameraOpen = " +
                mIsCameraOpen);

        LoggerNative.info("VideoActivity onResume backrun is over _mIsBackrun = " + mIsBackrun);
        // onStop sets this flag only when the app went to the background, and a resume always
        // clears it.
        if (mIsBackrun) {

            mIsBackrun = false;

        }
        if (mIsCameraOpen) {
            LoggerNative.info("VideoActivity   onResume ");
            LoggerNative.info("VideoActivity  onResume   CameraGrabber.startCamera mSensorOrientation = "
                    + mSensorOrientation);
            // The camera restart is posted with a 600 ms delay, not run inline. It runs only if
            // the camera was left open.
            mUiHandlerMain.sendEmptyMessageDelayed(1302, 600L);
        }
        Log.i("VideoActivity ", " onResume dev isAppOnForeground = " + IsAppBackgroundUtil.isApplicationInForeground());
        LoggerNative.info("VideoActivity  onResume dev isAppOnForeground = "
                + IsAppBackgroundUtil.isApplicationInForeground());
    }

    @Override
    protected void onStart() {
        LoggerNative.info("VideoActivity onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean appBround = IsAppBackgroundUtil.isApplicationInForeground();
        LoggerNative.info("VideoActivity onStop  bAppOnForeground = " + appBround);

        // If the app is still in the foreground, another of its activities covered this one, so it
        // does not count as going to the background.
        if ( appBround )
        {
            return;
        }

        LoggerNative.info("VideoActivity onstop backrun mIsBackrun = " + mIsBackrun);

        if (!mIsBackrun) {
            mIsBackrun = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LoggerNative.info("VideoActivity  dev onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle des, PersistableBundle persistentState) {
        LoggerNative.info("VideoActivity ,[onSaveInstanceState]");
        super.onSaveInstanceState(des, persistentState);
    }

    @Override
    public void onScreenModeResult(final int mode) {
        LoggerNative.info("VideoActivity  video2Audio onScreenModeResult  screenMode=" + mode);
        // Mode 1 sets single-picture and mode 9 clears it. Any other mode keeps the flag as it was
        // but still posts the refresh.
        if (1 == mode) {
            mIsSignalPicture = true;
        } else if (9 == mode) {
            mIsSignalPicture = false;
        }
        mUiHandlerMain.sendEmptyMessage(1319);
    }


    @Override
    public void onSecondVideoInfo(String tmpStrSecRevProtocol, String tmpStrSecSendProtocol, int tmpIntSecRevBandWidth,
            int tmpIntSecSendBandWidth, int tmpIntSecRevEncodeBandWidth, int tmpIntSecSendEncodeBandWidth,
            int tmpIntSecRevRate, int tmpIntSecSendRate, int tmpIntSecRevFrameRate, int tmpIntSecSendFrameRate,
            String tmpStrSecRevFomat, String tmpStrSecSendFomat, int tmpIntSecRevNetJiiter,
            int tmpIntSecSendNetJiiter, int tmpIntSecRevNetDelay, int tmpIntSecSendNetDelay,
            int tmpIntSecRevNetLostPktRate, int tmpIntSecSendNetLostPktRate,
            int tmpIntSecRevActLostPktRate, int tmpIntSecSendActLostPktRate,
            int tmpIntSecRevLostPktNum, int tmpIntSecSendLostPktNum) {

        mStrSecRevProtocol = tmpStrSecRevProtocol;
        mStrSecSendProtocol = tmpStrSecSendProtocol;
        mIntSecRevBandWidth = tmpIntSecRevBandWidth;
        mIntSecSendBandWidth = tmpIntSecSendBandWidth;
        mIntSecRevRate = tmpIntSecRevRate;
        mIntSecSendRate = tmpIntSecSendRate;
        mIntSecRevFrameRate = tmpIntSecRevFrameRate;
        mIntSecSendFrameRate = tmpIntSecSendFrameRate;
        mStrSecRevFomat = tmpStrSecRevFomat;
        mStrSecSendFomat = tmpStrSecSendFomat;
        mIntSecRevNetJiiter = tmpIntSecRevNetJiiter;
        mIntSecSendNetJiiter = tmpIntSecSendNetJiiter;
        mIntSecRevNetDelay = tmpIntSecRevNetDelay;
        mIntSecSendNetDelay = tmpIntSecSendNetDelay;
        mIntSecRevNetLostPktRate = tmpIntSecRevNetLostPktRate;
        mIntSecSendNetLostPktRate = tmpIntSecSendNetLostPktRate;
        mIntSecRevActLostPktRate = tmpIntSecRevActLostPktRate;
        mIntSecSendActLostPktRate = tmpIntSecSendActLostPktRate;
        mIntSecRevLostPktNum = tmpIntSecRevLostPktNum;
        mIntSecSendLostPktNum = tmpIntSecSendLostPktNum;
        mUiHandlerMain.sendEmptyMessage(1312);
    }

    /**
     * scan QrCode
     */
    public void scanQrCode()
    {

        Intent intent = new Intent(this, ScanCodeActivity.class);

        // The value includes a trailing space, so a receiver that compares it must match it
        // exactly.
        intent.putExtra("activity_type", "VideoActivity ");
        this.startActivity(intent);
    }

    public void showProgressDialog(int type)
    {

        mProgressToAudioDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Type 1 selects the video-to-audio title, and any other value selects the other title.
        if ( 1 == type )
        {
            mProgressToAudioDialog.setTitle(R.string.confrecence_video_to_audio);
        }
        else
        {
            mProgressToAudioDialog.setTitle(R.string.confrecence_sigle_to_mule);
        }
        mProgressToAudioDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mProgressToAudioDialog.setIndeterminate(false);
        // Cannot be cancelled by the user, so code must dismiss it. mProgressToAudioDialog must be
        // created before this is called.
        mProgressToAudioDialog.setCancelable(false);
        mProgressToAudioDialog.show();
    }

    public void showVideoChangeProgressDialog()
    {

        mProgressToVideoChange.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The title and message follow whichever stream is currently open.
        if ( mIsSecondaryVideoOpen )
        {
            mProgressToVideoChange.setTitle(R.string.activity_live_change_second);
            mProgressToVideoChange.setMessage(getResources().getString(R.string.activity_live_change_second_coming));
        }
        else
        {
            mProgressToVideoChange.setTitle(R.string.activity_live_change_main);
            mProgressToVideoChange.setMessage(getResources().getString(R.string.activity_live_change_main_coming));
        }
        mProgressToVideoChange.setIcon(R.mipmap.activity_setting_service);
        mProgressToVideoChange.setIndeterminate(false);
        // Cannot be cancelled by the user, so code must dismiss it. mProgressToVideoChange must be
        // created before this is called.
        mProgressToVideoChange.setCancelable(false);
        mProgressToVideoChange.show();
    }

}
