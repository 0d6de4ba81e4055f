package com.talletia.truemeet.app.conf;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;
import java.util.List;
import java.util.Map;

/**
 * Video call screen. Status and statistics fields are written into this activity and then applied
 * to the views by the message codes that MyHandler handles.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
        View.OnClickListener,
        EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
        EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
        EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,
        EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener
        , EventCenterNotifier.onTmmbrListener {

    /**
     * Static, so it is shared by every instance of this activity; case 1302 hands the opened
     * camera to it.
     */
    private static MagicCameraDisplay mMagicCameraDisplay;

    /**
     * Static orientation passed to setUpCamera in 1302; case 3 resets it to 0 on every connect.
     */
    private static int mSensorOrientation = 0;


    private Button mAudiocallBtn;


    private LinearLayout mLayoutFunction; //功能右侧按钮布局

    public ImageView mImgLockedStatus;  //会议锁定状态
    public ImageView mImgConfLocked;


    /**
     * 与会成员显示
     */
    private RelativeLayout mLayoutMemberList;   //与会成员列表


    /**
     * 控制布局
     */
    private RelativeLayout mLayoutMediaCtrl;    //底部控制布局
    /**
     * 预览关闭显示
     */
    private ImageButton mPreviewBtn;

    private Button mShareBtn;
    private RelativeLayout mLayoutShare;

    private Button mApplyChairman;              //申请主持人
    private Button mMemberBtn;                  //成员列表


    private ImageView mImgConfAddMem;               //会议成员：添加成员
    private RelativeLayout mLayoutListBottomBtn;

    private RelativeLayout mLayoutPictureCtrl;  //视频成员画面控制

    public ImageView mImgPictureCtrl;          //视频成员画面控制图标


    /**
     * Raw main video and audio statistics, copied into the text views by 1303 and 1313.
     * Lost-packet rates get a "%" suffix there.
     */
    private int mIntCallRate;
    private String __strVSendProtocol, __strVRevProtocol;
    private int mIntVSendLostPktNum, mIntVRevLostPktNum;
    private int mIntVSendNetDelay, mIntVRevNetDelay;
    private int mIntVSendNetJiiter, mIntVRevNetJiiter;
    private int mIntVSendNetLostPktRate, mIntVRevNetLostPktRate;
    private int mIntVRevActLostPktRate;
    private int mIntAudioSendLostPktNum, mIntAudioRevLostPktNum;
    private int mIntAudioSendNetDelay, mIntAudioRevNetDelay;
    private int mIntAudioSendNetJiiter, mIntAudioRevNetJiiter;
    private int mIntAudioSendNetLostPktRate, mIntAudioRevNetLostPktRate;
    private int mIntAudioRevActLostPktRate;

    private TextView mASendFomat, mARevFomat;
    private TextView mCallRate, mCallRateRecv;
    private TextView mASendBandWidthTxt, mARevBandWidthTxt;
    private TextView mASendRate, mARevRate;
    private TextView mASendNetJiiter, mARevNetJiiter;
    private TextView mASendNetDelay, mARevNetDelay;
    private TextView mASendNetLostPktRate, mARevNetLostPktRate;
    private TextView mARevActLostPktRate;
    private TextView mASendLostPktNum, mARevLostPktNum;

    private TextView mSecVRevProtocol, mSecVRevBandWidthTxt, mSecVSendBandWidthTxt,
            mSecVRevRate, mSecVRevFrameRate, mSecVSendFrameRate,
            mSecVRevFomat, mSecVSendFomat, mSecRevNetJiiter, mSecSendNetJiiter,
            mSecRevNetDelay, mSecSendNetDelay, mSecVRevActLostPktRate,
            mSecVSendActLostPktRate, mSecVRevNetLostPktRate, mSecVSendNetLostPktRate,
            mSecVSendLostPktNum, mSecVRevLostPktNum;

    private int mIntVSendRate, mIntSendBandWidth, mIntVSendFrameRate;
    private int mIntVRevRate, mIntRevBandWidth, mIntVRevFrameRate;
    private int mIntSendEncodeBandWidth;


    private int mIntAudioSendRate, mIntAudioSendBandWidth;
    private int mIntAudioRevRate, mIntAudioRevBandWidth;

    public ProgressDialog mProgressToVideoChange;

    /**
     * Used with mLocalInLayout to place the local preview in case 1327.
     */
    private int mHalfHeight;

    private ViewGroup.LayoutParams mLocalInLayout;

    //直播参数
    private String mLiveConfUrl, mLiveMemmber, mLiveHDMainUrl, mLiveLDMainUrl, mLiveHDSecondUrl, mLiveLDSecondUrl, mLiveConfPwd, mLiveSubject, mLiveStarttime, mHttpURL;

    private LinearLayout mLayoutMore;

    private String mConfNumber; //会议号码

    private MyAdapter mAdapter;


    /**
     * Case 3 binds VideoPlayer to this holder's surface when the call connects.
     */
    public SurfaceHolder mRemoteSurfaceHolder;


    /**
     * Secondary video statistics, shown by case 1312 only while secondary video is open.
     */
    private int mIntSecSendRate, mIntSecSendBandWidth, mIntSecSendNetJiiter, mIntSecSendNetDelay;
    private int mIntSecSendNetLostPktRate, mIntSecSendLostPktNum, mIntSecRevRate, mIntSecRevBandWidth, mIntSecRevLostPktNum;
    private int mIntSecRevNetJiiter, mIntSecRevNetDelay, mIntSecRevActLostPktRate, mIntSecRevNetLostPktRate;
    private int mIntSecSendFrameRate;


    private int mIntSecRevFrameRate;

    private int mIntSecSendActLostPktRate;

    /**
     * Static nested class, so it holds no implicit reference to the activity; every case reaches
     * the activity through mActivity.get(). It touches views, so it has to run on the main looper.
     */
    private static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {


            // Every case dereferences mActivity.get(), so a null result stops all handling here.
            if (mActivity.get() == null) {
                LoggerNative.info("VideoActivity mActivity.get() == null Return");
                return;
            }
            LoggerNative.info("VideoActivity MyHandler msg.what=" + msg.what);
            switch (msg.what) {
                // The log text in each case names the call status it handles.
                case 0:

                    // Each terminal status clears the calling state before finishing; only 9 also
                    // shows a toast.
                    MainService.getServiceInstance().setCallingState(false);


                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_IDLE");

                    mActivity.get().finish();
                    break;

                case 5:

                    if (mActivity.get().mProgressToVideoChange.isShowing()) {
                        mActivity.get().mProgressToVideoChange.dismiss();
                    }
                    // 1316 is the delayed dialog timeout queued by 1305 and 1306. Removing it
                    // keeps it from running after finish().
                    mActivity.get().mUiHandlerMain.removeMessages(1316);
                    mActivity.get().listActivity();
                    MainService.getServiceInstance().setCallingState(false);
                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_DISCONNECTED");

                    mActivity.get().finish();

                    break;

                case 4:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_BUSY");

                    mActivity.get().finish();
                    break;

                case 7:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_NO_REACHABLE");

                    mActivity.get().finish();
                    break;

                case 8:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_ROUTE_FAILED");

                    mActivity.get().finish();
                    break;

                case 9:
                    MainService.getServiceInstance().setCallingState(false);

                    CustomToast.makeText(mActivity.get(), R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_USER_NOT_AVAILABLE");

                    mActivity.get().finish();
                    break;

                case -1:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_UNKNOWN");

                    mActivity.get().finish();
                    break;
                case 75:

                    LoggerNative.info("VideoActivity  To PlayerLiveActivity mLiveConfUrl=" + mActivity.get().mLiveConfUrl +
                            "  mLiveMemmber=" + mActivity.get().mLiveMemmber +
                            "  mLiveHDMainUrl=" + mActivity.get().mLiveHDMainUrl +
                            "  mLiveLDMainUrl=" + mActivity.get().mLiveLDMainUrl +
                            "  mLiveHDSecondUrl=" + mActivity.get().mLiveHDSecondUrl +
                            "  mLiveLDSecondUrl=" + mActivity.get().mLiveLDSecondUrl);

                    // Only when mIsConnectMic is set does the activity hand the live parameters to
                    // LiveUtil.JoinToLive before finishing. The fields logged above are passed as
                    // they stand.
                    if (mActivity.get().mIsConnectMic) {

                        if (mActivity.get().mProgressToVideoChange.isShowing()) {
                            mActivity.get().mProgressToVideoChange.dismiss();
                        }
                        mActivity.get().mUiHandlerMain.removeMessages(1316);
                        mActivity.get().listActivity();
                        MainService.getServiceInstance().setCallingState(false);

                        LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_LIVE_SPEAK_LEAVE");

                        LiveUtil.JoinToLive(mActivity.get(), mActivity.get().mLiveConfUrl, mActivity.get().mLiveMemmber,
                                mActivity.get().mLiveHDMainUrl, mActivity.get().mLiveLDMainUrl, mActivity.get().mLiveHDSecondUrl,
                                mActivity.get().mLiveLDSecondUrl, mActivity.get().mLiveConfPwd, mActivity.get().mLiveSubject, mActivity.get().mLiveStarttime, mActivity.get().mHttpURL);
                        mActivity.get().finish();

                    } else {

                        // Without a microphone connection, the live-speak leave is handled exactly
                        // like a disconnect: message 5 closes the dialog and finishes.
                        mActivity.get().mUiHandlerMain.sendEmptyMessage(5);

                    }


                    break;

                case 3:
                    mActivity.get().hideProgressAudioDialog();
                    mActivity.get().mTxtConfNumber.setText(mActivity.get().mConfNumber);
                    mActivity.get().mLayoutFunction.setVisibility(View.VISIBLE);    //功能按钮显示
                    mActivity.get().mLayoutMemberList.setVisibility(View.INVISIBLE);  //与会成员列表
                    mActivity.get().mLayoutMediaCtrl.setVisibility(View.VISIBLE);   //底部控制
                    mActivity.get().mTxtConfNumber.setVisibility(View.VISIBLE); //会议号

                    if (mActivity.get().mIsHaveSecondaryVideo) {
                        mActivity.get().mSecondVideoBtn.setVisibility(View.VISIBLE); //显示双流按钮
                    }

                    //显示锁定按钮
                    if (mActivity.get().mIntCurrentIsLockedStatus == 1) {
                        mActivity.get().mImgLockedStatus.setVisibility(View.VISIBLE);
                    }
                    mActivity.get().mSurfaceRemoteView.setClickable(true);
                    if (mActivity.get().mIsHidePreview || mActivity.get().mIsCloseLocalPreView) {
                        mActivity.get().HideLocalInView();
                    } else {
                        mActivity.get().DisPlayLocalInView();
                        mActivity.get().mSurfaceLocalInView.setZOrderMediaOverlay(true);
                    }

                    // The camera is stopped and closed here, then reopened by the 1327 -> 1302
                    // chain sent below, so the connected call starts with a freshly opened camera.
                    // The open flags and the sensor orientation are reset to match.
                    CameraGrabber.startTimer();
                    CameraGrabber.stopCamera();
                    CameraGrabber.closeCamera(1);
                    mActivity.get().mIsCameraOpen = false;
                    mActivity.get().mIsSetUpCamera = false;
                    // 1302 passes this value to setUpCamera, so after a connect the reopened
                    // camera always starts with orientation 0.
                    mSensorOrientation = 0;


                    // Each connect starts as two-way; 1328 turns it off again when the terminal
                    // list reports stream type 1.
                    mActivity.get().mIsLocalBidirectional = true;       //恢复本地是否双向状态
                    mActivity.get().mUiHandlerMain.sendEmptyMessage(1327);

                    // Remote video is bound to the remote surface holder here, once the call is
                    // connected; mRemoteSurfaceHolder must already hold a surface.
                    VideoPlayer.setSurface(mActivity.get().mRemoteSurfaceHolder.getSurface());

                    // Peer-to-multipoint flags and list are cleared on connect, so a later 77
                    // message starts from an empty list.
                    MainService.getServiceInstance().setIsPeerToMult(false);
                    MainService.getServiceInstance().setIsInvatePeerToMult(false);
                    MainService.getServiceInstance().setPeerToMultList("");//清空
                    break;

                case 6:
                    MainService.getServiceInstance().setCallingState(false);
                    mActivity.get().finish();
                    break;

                case 77:
                    LoggerNative.info("VideoActivity STATUS_CONF_PEER_TO_CONFERENCE");
                    // When not yet in peer-to-multipoint mode, no conference is created here; the
                    // invite flag is set instead. The progress dialog below is shown in both
                    // cases.
                    if (MainService.getServiceInstance().getIsPeerToMult()) {
                        String strCurrentAddress = ServerInfoNative.getSipServerDomain();
                        StringBuilder mBuilder = new StringBuilder();
                        mBuilder.append(MainService.getServiceInstance().getPeerToMultList());
                        // The stored peer list is the prefix, and this conference's number@domain
                        // is appended with no separator. The stored list must therefore already
                        // end in whatever separator createConference expects. Example: a stored
                        // list "P" with number 1001 on domain "d" gives "P1001@d".
                        mBuilder.append(mActivity.get().mConfNumber).append("@").append(strCurrentAddress);
                        String multConfList = mBuilder.toString();
                        LoggerNative.info("VideoActivity multConfList=" + multConfList);
                        String strSubject = ConfigXmlManager.getInstance(mActivity.get().getApplication()).getValueByName("truemeet_acount_name", "");
                        ConferenceAgentNative.createConference(multConfList, 1, "", strSubject + mActivity.get().getResources().getString(R.string.frag_arrange_conf_subject_hint));
                    } else {
                        MainService.getServiceInstance().setIsInvatePeerToMult(true);
                    }
                    mActivity.get().showProgressDialog(2);
                    break;


                case 1302:

                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.openCamera 111");
                    CameraGrabber.openCamera(1280, 720, 15);
                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.startCamera 222");
                    CameraGrabber.startCamera(1);
                    // setUpCamera is handed CameraGrabber.mCamera and mCameraNumber after the open
                    // and start calls. Moving it earlier would pass whatever those fields held
                    // before.
                    mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera, CameraGrabber.mCameraNumber, mSensorOrientation);
                    LoggerNative.info("VideoActivity setUpCamera on DIAPLAY_DELAY mSensorOrientation =" + mSensorOrientation);
                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.startCamera 333");


                    // Only the flag write needs the activity; the camera calls above run without
                    // it.
                    if (mActivity != null && mActivity.get() != null) {
                        mActivity.get().mIsCameraOpen = true;
                    }
                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.startCamera 444");

                    break;

                case 1303:

                    // While secondary video is open, the receive column of the main video shows
                    // the str_null text and only send values are filled. The call rate still fills
                    // the send column.
                    boolean isSecondaryVideoSend = (mActivity.get().mIsSecondaryVideoOpen);

                    if (!isSecondaryVideoSend) {
                        mActivity.get().mCallRate.setText("" + mActivity.get().mIntCallRate);
                        mActivity.get().mCallRateRecv.setText("" + mActivity.get().mIntCallRate);
                        mActivity.get().mVSendProtocol.setText(mActivity.get().__strVSendProtocol);
                        mActivity.get().mVRevProtocol.setText(mActivity.get().__strVRevProtocol);
                        mActivity.get().mVSendBandWidthTxt.setText("" + mActivity.get().mIntSendBandWidth);
                        mActivity.get().mVRevBandWidthTxt.setText("" + mActivity.get().mIntRevBandWidth);
                        mActivity.get().mVSendEncodeBandWidthTxt.setText("" + mActivity.get().mIntSendEncodeBandWidth);
                        mActivity.get().mVSendRate.setText("" + mActivity.get().mIntVSendRate);
                        mActivity.get().mVRevRate.setText("" + mActivity.get().mIntVRevRate);
                        mActivity.get().mVSendFrameRate.setText("" + mActivity.get().mIntVSendFrameRate);
                        mActivity.get().mVRevFrameRate.setText("" + mActivity.get().mIntVRevFrameRate);
                        mActivity.get().mVSendFomat.setText(mActivity.get().mStrVSendFomat);
                        mActivity.get().mVRevFomat.setText(mActivity.get().mStrVRevFomat);
                        mActivity.get().mVSendNetJiiter.setText("" + mActivity.get().mIntVSendNetJiiter);
                        mActivity.get().mVRevNetJiiter.setText("" + mActivity.get().mIntVRevNetJiiter);
                        mActivity.get().mVSendNetDelay.setText("" + mActivity.get().mIntVSendNetDelay);
                        mActivity.get().mVRevNetDelay.setText("" + mActivity.get().mIntVRevNetDelay);
                        mActivity.get().mVRevActLostPktRate.setText(mActivity.get().mIntVRevActLostPktRate + "%");
                        mActivity.get().mVSendNetLostPktRate.setText(mActivity.get().mIntVSendNetLostPktRate + "%");
                        mActivity.get().mVRevNetLostPktRate.setText(mActivity.get().mIntVRevNetLostPktRate + "%");
                        mActivity.get().mVSendLostPktNum.setText("" + mActivity.get().mIntVSendLostPktNum);
                        mActivity.get().mVRevLostPktNum.setText("" + mActivity.get().mIntVRevLostPktNum);

                    } else {
                        mActivity.get().mCallRate.setText("" + mActivity.get().mIntCallRate);
                        mActivity.get().mCallRateRecv.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendProtocol.setText(mActivity.get().__strVSendProtocol);
                        mActivity.get().mVRevProtocol.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendBandWidthTxt.setText("" + mActivity.get().mIntSendBandWidth);
                        mActivity.get().mVRevBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendEncodeBandWidthTxt.setText("" + mActivity.get().mIntSendEncodeBandWidth);
                        mActivity.get().mVSendRate.setText("" + mActivity.get().mIntVSendRate);
                        mActivity.get().mVRevRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendFrameRate.setText("" + mActivity.get().mIntVSendFrameRate);
                        mActivity.get().mVRevFrameRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendFomat.setText(mActivity.get().mStrVSendFomat);
                        mActivity.get().mVRevFomat.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendNetJiiter.setText("" + mActivity.get().mIntVSendNetJiiter);
                        mActivity.get().mVRevNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendNetDelay.setText("" + mActivity.get().mIntVSendNetDelay);
                        mActivity.get().mVRevNetDelay.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVRevActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendNetLostPktRate.setText(mActivity.get().mIntVSendNetLostPktRate + "%");
                        mActivity.get().mVRevNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendLostPktNum.setText("" + mActivity.get().mIntVSendLostPktNum);
                        mActivity.get().mVRevLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                    }


                    break;

                case 1304:

                    Log.d("VideoActivity ", "  111  isUpdateList UPDATE_CONF_MEMBER_LIST");

                    // For server type 1 the chair flag is also mirrored into
                    // mIntCurrentIsChairStatus as 1 or 0. For type 2 only mLocalIsChair is
                    // refreshed, and any other type leaves both untouched.
                    if (mActivity.get().mIntServerType == 2) {
                        mActivity.get().mLocalIsChair = ConferenceAgentNative.isChair();
                    } else if (mActivity.get().mIntServerType == 1) {
                        mActivity.get().mLocalIsChair = ConferenceAgentNative.isChair();
                        if (mActivity.get().mLocalIsChair) {
                            mActivity.get().mIntCurrentIsChairStatus = 1;
                        } else {
                            mActivity.get().mIntCurrentIsChairStatus = 0;
                        }
                    }

                    mActivity.get().setVisibleMemberVisibility();

                    boolean isUpdateList = false;

                    // Both branches leave isUpdateList false; only the checks below can set it.
                    if (!mActivity.get().mLocalIsChair) {
                        mActivity.get().mImgConfAddMem.setVisibility(View.INVISIBLE);
                        isUpdateList = false;
                        Log.d("VideoActivity ", "  111  isUpdateList=" + isUpdateList);
                    } else {
                        mActivity.get().mImgConfAddMem.setVisibility(View.VISIBLE);
                        isUpdateList = false;
                        Log.d("VideoActivity ", "  222  isUpdateList=" + isUpdateList);
                    }
                    // A change of the local chair role forces a rebuild even when the member list
                    // itself is unchanged.
                    if (mActivity.get().mLastLocalIsChair != mActivity.get().mLocalIsChair) {
                        LoggerNative.info("VideoActivity" + "   333 isUpdateList=" + true + "  __lastLocalIsChair=" + mActivity.get().mLastLocalIsChair + "  __localIsChair=" + mActivity.get().mLocalIsChair);
                        isUpdateList = true;
                    }

                    mActivity.get().mLastLocalIsChair = mActivity.get().mLocalIsChair;


                    mActivity.get().mMultConfTerminal = ConferenceAgentNative.getTerminalList();


                    if (mActivity.get().mMultConfTerminal == null)

                    {
                        LoggerNative.error("VideoActivity" + "   __MultConfTerminal=null");
                        // A null list returns from handleMessage without storing
                        // mMultConfTerminalLast or refreshing the adapter, so the next update
                        // compares against the older list. The chair state and visibility set
                        // above have already been applied.
                        return;
                    }

                    int __mult_size = 0;

                    // 统计状态为 2 的成员数
                    for (int i = 0; i < mActivity.get().mMultConfTerminal.size(); i++) {
                        // Only members with participant status 2 count towards the first number of
                        // the title, which reads "(counted/total)". For example, it shows (3/5)
                        // when three of five members have status 2.
                        if (2 == mActivity.get().mMultConfTerminal.get(i).getParticipantStatus()) {
                            __mult_size++;
                        }
                    }

                    mActivity.get().mTxtMemberListTitle.setText(mActivity.get().getResources().getString(R.string.activity_videocall_member) + "(" + __mult_size + "/" + mActivity.get().mMultConfTerminal.size() + ")");

                    // The picture-control row is shown from three counted members upward.
                    // Visibility is compared first so repeated updates do not set it again.
                    if (__mult_size >= 3) {
                        if (mActivity.get().mLayoutPictureCtrl.getVisibility() != View.VISIBLE) {
                            mActivity.get().mTxtBetweenLine.setVisibility(View.VISIBLE);
                            mActivity.get().mLayoutPictureCtrl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mActivity.get().mLayoutPictureCtrl.getVisibility() != View.GONE) {
                            mActivity.get().mTxtBetweenLine.setVisibility(View.GONE);
                            mActivity.get().mLayoutPictureCtrl.setVisibility(View.GONE);
                        }
                    }


                    if (mActivity.get().mMultConfTerminalLast == null && mActivity.get().mMultConfTerminal != null) {
                        isUpdateList = true;

                        LoggerNative.info("VideoActivity suxx isUpdateList 001 =" + isUpdateList);

                    }

                    if (mActivity.get().mMultConfTerminalLast != null && mActivity.get().mMultConfTerminal != null) {

                        if (mActivity.get().mMultConfTerminalLast.size() != mActivity.get().mMultConfTerminal.size()) {
                            if (mActivity.get().mMultConfTerminalLast.size() > mActivity.get().mMultConfTerminal.size()) {

                                isUpdateList = true;

                                LoggerNative.info("VideoActivity suxx isUpdateList 002 =" + isUpdateList);
                            } else {
                                isUpdateList = true;

                                LoggerNative.info("VideoActivity suxx isUpdateList 003 =" + isUpdateList);
                            }

                        } else {
                            for (int i = 0; i < mActivity.get().mMultConfTerminal.size(); i++) {

                                for (int j = 0; j < mActivity.get().mMultConfTerminalLast.size(); j++) {
                                    if (i == j) { //相同位置的比较

                                        // Lists of equal size are compared by position only: the i
                                        // == j test pairs item i with item i of the last list. A
                                        // reorder of the same members therefore counts as a
                                        // change. Mute, status, nickname, chair, stream type and
                                        // broadcast are compared; the terminal number is not.
                                        if (mActivity.get().mMultConfTerminal.get(i).getParticipantIsMute() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsMute() ||
                                                mActivity.get().mMultConfTerminal.get(i).getParticipantStatus() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantStatus() ||
                                                !mActivity.get().mMultConfTerminal.get(i).getTerminalNiNanem().equals(mActivity.get().mMultConfTerminalLast.get(j).getTerminalNiNanem()) ||
                                                mActivity.get().mMultConfTerminal.get(i).getParticipantIsChair() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsChair() ||
                                                mActivity.get().mMultConfTerminal.get(i).getStreamType() != mActivity.get().mMultConfTerminalLast.get(j).getStreamType() ||
                                                mActivity.get().mMultConfTerminal.get(i).getParticipantIsBrocast() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsBrocast()) {


                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "IsMute() =" + mActivity.get().mMultConfTerminal.get(i).getParticipantIsMute() + "  isMute 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsMute() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "Status() =" + mActivity.get().mMultConfTerminal.get(i).getParticipantStatus() + "  Status 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getParticipantStatus() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "NiNanem() =" + mActivity.get().mMultConfTerminal.get(i).getTerminalNiNanem() + "  NiNanem 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getTerminalNiNanem() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "getStreamType() =" + mActivity.get().mMultConfTerminal.get(i).getStreamType() + "  NiNanem 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getStreamType() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "getParticipantIsBrocast() =" + mActivity.get().mMultConfTerminal.get(i).getParticipantIsBrocast() + "  NiNanem 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsBrocast() +
                                                    "");

                                            isUpdateList = true;

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 =" + isUpdateList);
                                            // This break leaves only the inner loop, and the outer
                                            // loop still runs the remaining positions. The break
                                            // below stops the inner loop after its one matching
                                            // index.
                                            break;

                                        }
                                        break;
                                    }
                                }
                            }

                        }


                    }


                    // The adapter is rebuilt only when isUpdateList is set by one of these: first
                    // list, size change, chair change, or a field difference. Otherwise the
                    // existing rows stay.
                    if (isUpdateList) {


                        List<Map<String, Object>> isUpdatemapList = mActivity.get().getData();


                        mActivity.get().mAdapter.setData(isUpdatemapList);


                        // The scroll position is read before notifyDataSetChanged and reapplied
                        // afterwards, so the refreshed list stays at the row the user had scrolled
                        // to.
                        int listScorllPosition = mActivity.get().mListScorlloPosition;

                        mActivity.get().mAdapter.notifyDataSetChanged();

                        mActivity.get().listView.setSelection(listScorllPosition);
                        Log.d("ScrollStateChanged", "ScrollStateChanged setSelection positions=" + listScorllPosition);

                    }


                    // Only the reference is kept, not a copy. If the native call ever returns the
                    // same list object, the next comparison sees no difference.
                    mActivity.get().mMultConfTerminalLast = mActivity.get().mMultConfTerminal;


                    break;

                case 1305:
                    mActivity.get().mSecondVideoBtn.setImageResource(R.mipmap.ico_showpresentation);
                    // While mIsDoubleTapSwitchVideoShow is set, the button visibility is left as
                    // it is. Otherwise it follows mIsHideLayout, which 1307 sets when controls are
                    // hidden.
                    if (!mActivity.get().mIsDoubleTapSwitchVideoShow) {
                        if (!mActivity.get().mIsHideLayout) { //判断该次双流按钮隐藏没有
                            mActivity.get().mSecondVideoBtn.setVisibility(View.VISIBLE);
                        } else {
                            mActivity.get().mSecondVideoBtn.setVisibility(View.INVISIBLE);
                        }

                    }
                    // Directions switch only on the first arrival while secondary video is closed.
                    // Repeated 1305 messages just refresh the button and set
                    // mIsHaveSecondaryVideo.
                    if (!mActivity.get().mIsSecondaryVideoOpen) {

                        mActivity.get().mIsSecondaryVideoOpen = true;
                        if (MainService.getServiceInstance().getCallingState()) {
                            LoggerNative.info("VideoActivity  calling state is true");
                            mActivity.get().showVideoChangeProgressDialog();
                            // 1316 hides the video-change dialog after 3000 ms in case nothing
                            // else dismisses it. Cases 5 and 75 remove this pending message before
                            // finishing.
                            mActivity.get().mUiHandlerMain.sendEmptyMessageDelayed(1316, 3000);
                        } else {
                            LoggerNative.info("VideoActivity  calling state is false");
                        }
                        // Main direction 2 and secondary direction 1 are set together and followed
                        // by a VCU request. 1306, 1325 and 1326 undo this with the pair 3 and 0.
                        mActivity.get().setMainVideoChannelDirection(2);
                        mActivity.get().setSecondaryVideoChannelDirection(1);
                        MediaControlAgentNative.sendVCURequest();
                    } else {
                        LoggerNative.info("VideoActivity  mIsSecondaryVideoOpen is true");
                    }
                    mActivity.get().mIsHaveSecondaryVideo = true;
                    break;

                case 1306:
                    mActivity.get().mSecondVideoBtn.setVisibility(View.GONE);
                    if (mActivity.get().mIsSecondaryVideoOpen) {
                        mActivity.get().mIsSecondaryVideoOpen = false;
                        if (MainService.getServiceInstance().getCallingState()) {
                            mActivity.get().showVideoChangeProgressDialog();
                            mActivity.get().mUiHandlerMain.sendEmptyMessageDelayed(1316, 3000);
                        }
                        // Same 3/0 pair as 1325 and 1326. The dialog and its timeout are used only
                        // while the calling state is true.
                        mActivity.get().setMainVideoChannelDirection(3);
                        mActivity.get().setSecondaryVideoChannelDirection(0);
                        MediaControlAgentNative.sendVCURequest();
                    }

                    mActivity.get().mIsHaveSecondaryVideo = false;
                    break;

                case 1307:
                    /* 隐藏功能按钮  */
                    mActivity.get().mLayoutMediaCtrl.setVisibility(View.GONE);    //底部控制布局
                    mActivity.get().mLayoutFunction.setVisibility(View.GONE);  //功能右侧按钮布局
                    mActivity.get().mTxtConfNumber.setVisibility(View.GONE);    //会议号
                    mActivity.get().mImgLockedStatus.setVisibility(View.GONE);  //锁定状态
                    mActivity.get().mLayoutMore.setVisibility(View.GONE);
                    // 1305 reads this flag to keep the secondary video button hidden along with
                    // the other controls.
                    mActivity.get().mIsHideLayout = true;
                    break;

                case 1308:
                    LoggerNative.info("VideoActivity   suxxStatus __intCurrentIsChairStatus=" + mActivity.get().mIntCurrentIsChairStatus);
                    // Status values other than 1 and 0 change nothing and show no toast.
                    if (mActivity.get().mIntCurrentIsChairStatus == 1) {

                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_chair_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mLayoutListBottomBtn.setVisibility(View.VISIBLE);    //显示操作按钮
                        mActivity.get().mApplyChairman.setVisibility(View.INVISIBLE);   //隐藏申请主持人按钮
                        mActivity.get().mImgConfAddMem.setVisibility(View.VISIBLE);  //显示添加成员按钮

                        // Share visibility is recomputed here only while the member button is not
                        // yet visible; 1311 covers the other path.
                        if (mActivity.get().mMemberBtn.getVisibility() != View.VISIBLE) {
                            mActivity.get().setShareConfVisibility();
                        }
                    } else if (mActivity.get().mIntCurrentIsChairStatus == 0) {
                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_not_chair_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mLayoutListBottomBtn.setVisibility(View.INVISIBLE);    //隐藏操作按钮
                        mActivity.get().mImgConfAddMem.setVisibility(View.INVISIBLE);  //隐藏添加成员按钮
                        // On server type 1 a non-chair never gets the apply-for-chair button;
                        // other server types offer it.
                        if (mActivity.get().mIntServerType == 1) {
                            mActivity.get().mApplyChairman.setVisibility(View.GONE);
                        } else {
                            mActivity.get().mApplyChairman.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 1309:
                    LoggerNative.info("VideoActivity   suxxStatus __intCurrentIsLockedStatus=" + mActivity.get().mIntCurrentIsLockedStatus);
                    // Unlocking hides mImgLockedStatus, but locking does not show it here. It is
                    // shown by case 3 when the status is 1 at connect.
                    if (mActivity.get().mIntCurrentIsLockedStatus == 1) {
                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_locked_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mTxtConfLocked.setText(mActivity.get().getResources().getString(R.string.activity_videocall_secret));
                        mActivity.get().mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_meetingclock));

                        mActivity.get().mIsConfLocked = true;

                    } else if (mActivity.get().mIntCurrentIsLockedStatus == 0) {
                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_unlocked_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mImgLockedStatus.setVisibility(View.GONE);
                        mActivity.get().mTxtConfLocked.setText(mActivity.get().getResources().getString(R.string.activity_videocall_publicity));
                        mActivity.get().mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_meetingunclock));

                        mActivity.get().mIsConfLocked = false;
                    }
                    break;

                case 1310:
                    Log.d("VideoActivity ", "listView_notify");
                    mActivity.get().mAdapter.notifyDataSetChanged();
                    mActivity.get().listView.deferNotifyDataSetChanged();
                    break;

                case 1311:
                    // The member button and share visibility are set only in a multi-party
                    // conference, and only the first time, while the button is not yet visible.
                    if (mActivity.get().mIsMultConf && mActivity.get().mMemberBtn.getVisibility() != View.VISIBLE) {
                        mActivity.get().mMemberBtn.setVisibility(View.VISIBLE);
                        mActivity.get().setShareConfVisibility();
                    }
                    break;

                case 1312:
                    LoggerNative.info("VideoActivity    ReportStatistic111  \u8f85\u89c6\u9891 __strSecSendProtocol=" + mActivity.get().mStrSecSendProtocol + " __strSecRevProtocol=" + mActivity.get().mStrSecRevProtocol);
                    if (mActivity.get().mIsSecondaryVideoOpen) {
                        // mSecVideoStatus 1 fills the receive columns and blanks the send ones;
                        // any other value fills send and blanks receive. With secondary video
                        // closed, every column shows the str_null text.
                        if (mActivity.get().mSecVideoStatus == 1) {
                            mActivity.get().mSecVRevProtocol.setText(mActivity.get().mStrSecRevProtocol);
                            mActivity.get().mSecVRevBandWidthTxt.setText("" + mActivity.get().mIntSecRevBandWidth);
                            mActivity.get().mSecVRevRate.setText("" + mActivity.get().mIntSecRevRate);
                            mActivity.get().mSecVRevFrameRate.setText("" + mActivity.get().mIntSecRevFrameRate);
                            mActivity.get().mSecVRevFomat.setText(mActivity.get().mStrSecRevFomat);
                            mActivity.get().mSecRevNetJiiter.setText("" + mActivity.get().mIntSecRevNetJiiter);
                            mActivity.get().mSecRevNetDelay.setText("" + mActivity.get().mIntSecRevNetDelay);
                            mActivity.get().mSecVRevActLostPktRate.setText(mActivity.get().mIntSecRevActLostPktRate + "%");
                            mActivity.get().mSecVRevNetLostPktRate.setText(mActivity.get().mIntSecRevNetLostPktRate + "%");
                            mActivity.get().mSecVRevLostPktNum.setText("" + mActivity.get().mIntSecRevLostPktNum);
                            mActivity.get().mSecVSendProtocol.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendFrameRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendFomat.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecSendNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecSendNetDelay.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                        } else {
                            mActivity.get().mSecVSendProtocol.setText("" + mActivity.get().mStrSecSendProtocol);
                            mActivity.get().mSecVSendBandWidthTxt.setText("" + mActivity.get().mIntSecSendBandWidth);
                            mActivity.get().mSecVSendRate.setText("" + mActivity.get().mIntSecSendRate);
                            mActivity.get().mSecVSendFrameRate.setText("" + mActivity.get().mIntSecSendFrameRate);
                            mActivity.get().mSecVSendFomat.setText(mActivity.get().mStrSecSendFomat);
                            mActivity.get().mSecSendNetJiiter.setText("" + mActivity.get().mIntSecSendNetJiiter);
                            mActivity.get().mSecSendNetDelay.setText("" + mActivity.get().mIntSecSendNetDelay);
                            mActivity.get().mSecVSendActLostPktRate.setText(mActivity.get().mIntSecSendActLostPktRate + "%");
                            mActivity.get().mSecVSendNetLostPktRate.setText(mActivity.get().mIntSecSendNetLostPktRate + "%");
                            mActivity.get().mSecVSendLostPktNum.setText("" + mActivity.get().mIntSecSendLostPktNum);
                            mActivity.get().mSecVRevProtocol.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevFrameRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevFomat.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecRevNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecRevNetDelay.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                        }
                    } else {
                        mActivity.get().mSecVRevProtocol.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevFrameRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevFomat.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecRevNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecRevNetDelay.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendProtocol.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendFrameRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendFomat.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecSendNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecSendNetDelay.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                    }
                    break;

                case 1316:
                    mActivity.get().hideVideoChangeProgressDialog();
                    break;

                case 1320:
                    // msg.obj must be a Boolean here. The cast unboxes it, so any other object, or
                    // null, throws.
                    LoggerNative.info("VideoActivity  wzq isPause = " + ((boolean) msg.obj));
                    break;

                case 1313:
                    mActivity.get().mASendBandWidthTxt.setText("" + mActivity.get().mIntAudioSendBandWidth);
                    mActivity.get().mARevBandWidthTxt.setText("" + mActivity.get().mIntAudioRevBandWidth);
                    mActivity.get().mASendRate.setText("" + mActivity.get().mIntAudioSendRate);
                    mActivity.get().mARevRate.setText("" + mActivity.get().mIntAudioRevRate);
                    mActivity.get().mASendFomat.setText(mActivity.get().mStrAudioSendFomat);
                    mActivity.get().mARevFomat.setText(mActivity.get().mStrAudioRevFomat);
                    mActivity.get().mARevNetJiiter.setText("" + mActivity.get().mIntAudioRevNetJiiter);
                    mActivity.get().mASendNetJiiter.setText("" + mActivity.get().mIntAudioSendNetJiiter);
                    mActivity.get().mARevNetDelay.setText("" + mActivity.get().mIntAudioRevNetDelay);
                    mActivity.get().mASendNetDelay.setText("" + mActivity.get().mIntAudioSendNetDelay);
                    mActivity.get().mARevActLostPktRate.setText(mActivity.get().mIntAudioRevActLostPktRate + "%");
                    mActivity.get().mASendNetLostPktRate.setText(mActivity.get().mIntAudioSendNetLostPktRate + "%");
                    mActivity.get().mARevNetLostPktRate.setText(mActivity.get().mIntAudioRevNetLostPktRate + "%");
                    mActivity.get().mASendLostPktNum.setText("" + mActivity.get().mIntAudioSendLostPktNum);
                    mActivity.get().mARevLostPktNum.setText("" + mActivity.get().mIntAudioRevLostPktNum);
                    break;

                case 1314:
                    Intent mResultIntent = new Intent(mActivity.get(), AudioActivity.class);
                    // isConfChair carries the int chair status, not a boolean, so the receiving
                    // activity has to read it as an int extra.
                    mResultIntent.putExtra("confNumber", mActivity.get().mConfNumber);
                    mResultIntent.putExtra("isMultConf", mActivity.get().mIsMultConf);  // 是否多方
                    mResultIntent.putExtra("isConfChair", mActivity.get().mIntCurrentIsChairStatus);
                    mResultIntent.putExtra("isVideoToAudio", true);
                    mActivity.get().startActivity(mResultIntent);
                    Log.d("VideoActivity ", " startActivity VideoActivity 888 Audio mConfNumber=" + mActivity.get().mConfNumber + "  callType= Audio");
                    LoggerNative.info("VideoActivity  startActivity VideoActivity 888 Audio mConfNumber=" + mActivity.get().mConfNumber + "  callType= Audio");
                    mActivity.get().finish();
                    break;

                case 1315:
                    LoggerNative.info("VideoActivity UPDATE_CHANGE_CHAIR_FAIL_STATUS ");
                    CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.confrecence_control_changing_fail), Toast.LENGTH_SHORT).show();
                    break;

                case 1321:
                    LoggerNative.info("VideoActivity  CLOSE_VIDEO_CHANGE_AUDIO_DAILOG");
                    mActivity.get().hideProgressAudioDialog();
                    mActivity.get().mAudiocallBtn.setClickable(true);
                    break;

                case 1317: //邀请
                    String remuserNumber = (String) msg.obj;
                    int ret = msg.arg1;
                    LoggerNative.info("VideoActivity   UPDATE_INVITE_RESULT result = " + ret);
                    // arg1 carries the invite result and obj the invited number. 2 and 3 get their
                    // own tips, 9 is ignored, and any other value is reported as unreachable.
                    // Every reported case also removes that number with removeSigleData(number,
                    // 0).
                    if (ret == 2) {
                        CustomToast.makeText(mActivity.get(), remuserNumber + mActivity.get().getString(R.string.noanswer), Toast.LENGTH_SHORT).show();
                        mActivity.get().removeSigleData(remuserNumber, 0);

                    } else if (ret == 3) {
                        CustomToast.makeText(mActivity.get(), remuserNumber + mActivity.get().getString(R.string.busy), Toast.LENGTH_SHORT).show();
                        mActivity.get().removeSigleData(remuserNumber, 0);

                    } else if (ret == 9) {
                        //当被邀请人不在线时，不认为是异常情况
                        break;

                    } else {
                        CustomToast.makeText(mActivity.get(), remuserNumber + mActivity.get().getString(R.string.noreachable), Toast.LENGTH_SHORT).show();
                        mActivity.get().removeSigleData(remuserNumber, 0);

                    }
                    break;

                case 1318:
                    CustomToast.makeText(mActivity.get(), mActivity.get().getString(R.string.fail_to_apply_for_chairman), Toast.LENGTH_SHORT).show();
                    break;

                case 1319:
                    LoggerNative.info("VideoActivity  UPDATE_SCREEN_MODE_ICON mIsSignalPicture=" + mActivity.get().mIsSignalPicture);
                    if (!mActivity.get().mIsSignalPicture) {
                        mActivity.get().mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_multi_frame));
                        mActivity.get().mTxtPictureCtrl.setText(R.string.activity_videocall_mult_frame);
                    } else {
                        mActivity.get().mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_one_frame));
                        mActivity.get().mTxtPictureCtrl.setText(R.string.activity_videocall_one_frame);
                    }


                    break;

                case 1322:
                    LoggerNative.info("VideoActivity   onNetStatusResult  NETSTATUS_IS_POOR_CHANGE_AUDIO_TIP");
                    CustomToast.makeText(mActivity.get(), R.string.net_is_pool_tip, Toast.LENGTH_LONG).show();
                    break;


                case 1323:
                    CustomToast.makeText(mActivity.get(), R.string.sec_video_sending, Toast.LENGTH_SHORT).show();
                    break;

                case 1324:
                    CustomToast.makeText(mActivity.get(), R.string.sec_video_receving, Toast.LENGTH_SHORT).show();
                    break;

                //开启辅视频失败
                case 1326:
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_FAIL] start");
                    CustomToast.makeText(mActivity.get(), R.string.sec_video_send_fail, Toast.LENGTH_SHORT).show();
                    //开启辅视频失败先打开预览
                    if (mActivity.get().mIsCameraOpen && mActivity.get().mIsHidePreview) { //从主动隐藏本地预览->显示
                        LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_FAIL] Show Local Preview Picture");
                        mActivity.get().mIsHidePreview = false;

                        mActivity.get().mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_show_preview));
                        mActivity.get().DisPlayLocalInView();
                    }
                    // Same reset as 1325, so a failed start and a normal end leave identical share
                    // state and channel directions.
                    mActivity.get().mIsSharing = false;
                    mActivity.get().mIsSecondaryVideoOpen = false;
                    mActivity.get().mSecVideoStatus = 0;
                    mActivity.get().mLayoutShare.setVisibility(View.GONE);
                    Drawable mShareDrawable = mActivity.get().getResources().getDrawable(R.mipmap.sec_video_sharepic);
                    mActivity.get().mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, mShareDrawable, null, null);
                    mActivity.get().mShareBtn.setText(R.string.activity_videocall_share);

                    mActivity.get().setMainVideoChannelDirection(3);
                    mActivity.get().setSecondaryVideoChannelDirection(0);
                    MediaControlAgentNative.sendVCURequest();
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_FAIL] end");
                    break;

                case 1325:
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_END] start");
                    mActivity.get().mIsSharing = false;
                    mActivity.get().mIsSecondaryVideoOpen = false;
                    mActivity.get().mSecVideoStatus = 0;
                    mActivity.get().mLayoutShare.setVisibility(View.GONE);
                    Drawable mShareEndDrawable = mActivity.get().getResources().getDrawable(R.mipmap.sec_video_sharepic);
                    mActivity.get().mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, mShareEndDrawable, null, null);
                    mActivity.get().mShareBtn.setText(R.string.activity_videocall_share);
                    //关闭双流
                    mActivity.get().setMainVideoChannelDirection(3);
                    mActivity.get().setSecondaryVideoChannelDirection(0);
                    MediaControlAgentNative.sendVCURequest();
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_END] end");
                    break;
                case 1327:
                    LoggerNative.info("VideoActivity , LOCAL_VIDEO_ON_LAYOUT");
                    if (mActivity != null && mActivity.get() != null) {
                        // The Y offset puts the local view flush with the bottom edge. Twice the
                        // half height is the full height, and the preview's own height is
                        // subtracted from it. With mHalfHeight 540 and a preview 360 high, the
                        // view starts at 1080 - 360 = 720. mLocalInLayout must be set before this
                        // message arrives.
                        mActivity.get().reLayoutView(0, mActivity.get().mHalfHeight * 2 - mActivity.get().mLocalInLayout.height);
                        // The camera opens 500 ms later through message 1302, after the relayout
                        // is queued. Case 3 reaches this path by sending 1327 right after it
                        // closes the camera.
                        mActivity.get().mUiHandlerMain.sendEmptyMessageDelayed(1302, 500);
                    }
                    break;

                case 1328:
                    LoggerNative.info("VideoActivity , LOCAL_BIDIRECTIONAL");
                    // msg.obj must be an Integer for this cast. It is only logged; the streamType
                    // used below comes from the terminal list.
                    LoggerNative.info("VideoActivity , LOCAL_BIDIRECTIONAL obj = " + (int) msg.obj);
                    if (mActivity != null && mActivity.get() != null) {
                        // Only server type 2 handles this message; other types leave the
                        // bidirectional state as it is.
                        if (mActivity.get().mIntServerType == 2) {
                            mActivity.get().mLocalIsChair = ConferenceAgentNative.isChair();

                            mActivity.get().mMultConfTerminal = ConferenceAgentNative.getTerminalList();

                            for (int i = 0; i < mActivity.get().mMultConfTerminal.size(); i++) {

                                String loginNumber = ConfigXmlManager.getInstance(VideoActivity.getActivity()).getValueByName("truemeet_acount_name", "");

                                String tmpSipNumber = mActivity.get().mMultConfTerminal.get(i).getTerminalNumber();

                                // Reduces a terminal number to its user part before comparing it
                                // with the login name. Example: "sip:1001@host" loses its first
                                // four characters to give "1001@host", then everything from the
                                // "@" on, leaving "1001".
                                if (!StringUtil.isEmpty(tmpSipNumber) && tmpSipNumber.contains("sip:")) {
                                    tmpSipNumber = tmpSipNumber.substring(4, tmpSipNumber.length());
                                }
                                if (!StringUtil.isEmpty(tmpSipNumber) && tmpSipNumber.contains("@")) {
                                    tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
                                }

                                LoggerNative.info("VideoActivity ," + "loginNumber = " + loginNumber + "  tmpSipNumber = " + tmpSipNumber);

                                // Only the entry matching the login name is acted on, and the
                                // break below stops at the first match.
                                if (loginNumber.equals(tmpSipNumber)) {
                                    int streamType = mActivity.get().mMultConfTerminal.get(i).getStreamType();

                                    LoggerNative.info("VideoActivity suxx isUpdateList 005" + " streamType =" + streamType);


                                    // streamType 1 marks the local terminal one-way: sharing is
                                    // hidden, and a non-chair loses the apply-for-chair button. 0
                                    // and every other value are treated as two-way.
                                    if (streamType == 1) {
                                        mActivity.get().mIsLocalBidirectional = false;
                                        mActivity.get().mShareBtn.setVisibility(View.GONE);
                                        if (!mActivity.get().mLocalIsChair) {
                                            mActivity.get().mApplyChairman.setVisibility(View.GONE);
                                        }
                                        // A duration of 1 is Toast.LENGTH_LONG.
                                        CustomToast.makeText(mActivity.get(), R.string.one_way_terminal_state, 1).show();
                                    } else if (streamType == 0) {
                                        mActivity.get().mIsLocalBidirectional = true;
                                        mActivity.get().mShareBtn.setVisibility(View.VISIBLE);
                                        if (!mActivity.get().mLocalIsChair) {
                                            mActivity.get().mApplyChairman.setVisibility(View.VISIBLE);
                                        }
                                        CustomToast.makeText(mActivity.get(), R.string.two_way_terminal_state, 1).show();
                                    } else {
                                        mActivity.get().mIsLocalBidirectional = true;
                                        mActivity.get().mShareBtn.setVisibility(View.VISIBLE);
                                        if (!mActivity.get().mLocalIsChair) {
                                            mActivity.get().mApplyChairman.setVisibility(View.VISIBLE);
                                        }
                                        CustomToast.makeText(mActivity.get(), R.string.two_way_terminal_state, 1).show();

                                    }

                                    break;
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    }
}
