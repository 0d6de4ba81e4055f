package com.talletia.truemeet.app.conf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.frag.ContactsFragmentTab;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Conference video screen. Native event callbacks arrive through the implemented listeners, and
 * onClick dispatches each button by view id, keeping the local toggle flags in step with the icons
 * shown.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener,
EventCenterNotifier.ISecondVideoInfoListener, EventCenterNotifier.IAudioInfoListener,
EventCenterNotifier.ISecondaryVideoStatusListener,
EventCenterNotifier.IQueryConfLockedListener,
EventCenterNotifier.IQueryChairStatusListener,
EventCenterNotifier.IChangeChairResultListener,
EventCenterNotifier.IAvChangeResultListener,
EventCenterNotifier.IInviteResultListener,
EventCenterNotifier.IApplyChairResultListener,
EventCenterNotifier.IScreenModeResultListener,
EventCenterNotifier.onNetStatusResultListener,
EventCenterNotifier.ISecondaryVideoApplyResListener,
SelectImagesActivity.SelectImgListener,
EventCenterNotifier.onTmmbrListener {

    private RelativeLayout mLayoutMemberList;
    private RelativeLayout mLayoutMediaCtrl;
    private Button mAudiocallBtn;
    private LinearLayout mLayoutMore;
    /**
     * 1 means the local side is chair, 0 means it is not. The member button sets this from
     * ConferenceAgentNative.isChair.
     */
    private int mIntCurrentIsChairStatus = 0;
    /**
     * The locked icon is restored only when this value is 1.
     */
    private int mIntCurrentIsLockedStatus = 0;

    private Button mApplyChairman;
    private RelativeLayout mLayoutInfo;
    private LinearLayout mLayoutFunction;
    private ImageButton mSecondVideoBtn;

    public ImageView mImgLockedStatus;

    public ImageView mImgConfMuteAll;
    public ImageView mImgConfLocked;
    public ImageView mImgPictureCtrl;
    private TextView mTxtPictureCtrl;

    private ImageButton mPreviewBtn;
    private GLSurfaceView mSurfaceLocalInView;
    private SurfaceView mSurfaceRemoteView;
    private Button mShareBtn;
    private RelativeLayout mLayoutShare;
    private RelativeLayout mLayoutShareConten;

    public int mIntServerType = 0;

    private boolean mIsHidePreview = false;
    private boolean mIsCloseLocalPreView = false;
    private boolean mIsMicOpne = true;
    private boolean mIsSpeakerOpen = true;
    private boolean mIsCameraOpen = true;
    private boolean mIsMultConf = false;
    private boolean mIsMultConf2 = false;
    private boolean mLocalIsChair = false;
    private boolean mIsConfLocked = false;
    private boolean mIsConfMuteAll = false;
    private boolean mIsSignalPicture = false;

    /**
     * Toggled by the second video button and cleared when sharing stops.
     */
    private boolean mIsSecondaryVideoOpen = false; // 辅流是否已经打开
    private boolean mIsHaveSecondaryVideo = false; // 是否有辅流

    private ArrayList<ParticipantStatusBase> mMultConfTerminal = new ArrayList<ParticipantStatusBase>();
    private final Handler mUiHandlerMain = new MyHandler(this);

    private SelectImagesActivity mSelectImgFrg;
    private ContactsFragmentTab mContactFragment;

    private boolean mIsConnectMic = false;

    private boolean mIsSharing = false;
    /**
     * When false, the share and apply-chairman buttons show a toast and return without acting.
     */
    private boolean mIsLocalBidirectional = true;

    private ImageButton mMicEnable;

    private ImageButton mSpeakerEnable;

    private MyAdapter mAdapter;
    private Chronometer mConfTimer;
    private TextView mTxtConfNumber;
    private String mLoginAcconut = "";
    private String mShareContent = "";
    private int mSecVideoStatus = 0;
    @Override
    public void onClick(View v)
    {
        // viewId is a local copy, so remapping it below changes only which case runs, never the
        // view itself. mIsMultConf2 is refreshed on every click, and the member list back and
        // add-member cases read that refreshed value.
        int viewId = v.getId();

        // Outside a controlled conference the member button opens the add-member screen
        mIsMultConf2 = ConferenceAgentNative.isConfCtrlMeeting();
        if (!mIsMultConf2)
        {
            if (viewId == R.id.activity_videocalll_member_imagebtn)
            {
                viewId = R.id.activity_videocall_members_list_add_member_image;
            }
        }

        switch (viewId)
        {
            case R.id.activity_video_mic:
                LoggerNative.info("VideoActivity Mic Button");
                if (mIsMicOpne)
                {
                    LoggerNative.info("VideoActivity Close Mic");
                    MediaControlAgentNative.setMicEnabled(false);
                    mIsMicOpne = false;
                    mMicEnable.setImageDrawable(ContextCompat.
                            getDrawable(this, R.mipmap.activity_videocall_ico_micoff));
                }
                else
                {
                    LoggerNative.info("VideoActivity Open Mic");
                    MediaControlAgentNative.setMicEnabled(true);
                    mIsMicOpne = true;
                    mMicEnable.setImageDrawable(ContextCompat.
                            getDrawable(this, R.mipmap.activity_videocall_ico_micon));
                }

                break;

            case R.id.video_speaker_image:
                LoggerNative.info("VideoActivity Speaker Button");
                if (mIsSpeakerOpen)
                {
                    LoggerNative.info("VideoActivity Close Speaker");
                    MediaControlAgentNative.setSpeakerEnabled(false);
                    mIsSpeakerOpen = false;
                    mSpeakerEnable.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_loudspeakeroff));
                }
                else
                {
                    LoggerNative.info("VideoActivity Open Speaker");
                    MediaControlAgentNative.setSpeakerEnabled(true);
                    mIsSpeakerOpen = true;
                    mSpeakerEnable.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_loudspeakeron));
                }
                break;

            case R.id.hide_preview_state:
                LoggerNative.info("VideoActivity Hide Preview Button");
                // With the camera off the preview button does nothing, and mIsHidePreview keeps
                // its last value.
                if (mIsCameraOpen)
                {
                    if (!mIsHidePreview)
                    {
                        LoggerNative.info("VideoActivity Hide Local Preview Picture");
                        mIsHidePreview = true;
                        mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this,
                                R.mipmap.activity_videocall_hide_preview));
                        HideLocalInView();
                        mSurfaceLocalInView.setZOrderMediaOverlay(true);
                    }
                    else
                    {
                        LoggerNative.info("VideoActivity Show Local Preview Picture");
                        mIsHidePreview = false;
                        mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this,
                                R.mipmap.activity_videocall_show_preview));

                        DisPlayLocalInView();
                    }
                }
                break;

            case R.id.video_keybroad:
                //切换主视频
                LoggerNative.info("VideoActivity   Second Video Button");
                if (mIsSecondaryVideoOpen)
                {
                    LoggerNative.info("VideoActivity __isSecondaryVideoOpen is true");
                    // The flag is flipped before the native calls, so it records the requested
                    // layout even if the switch does not take effect.
                    mIsSecondaryVideoOpen = false;
                    if (MainService.getServiceInstance().getCallingState())
                    {
                        showVideoChangeProgressDialog();
                        // Both directions of this toggle show the progress dialog and post message
                        // 1316 after 3000 ms only while the service reports a call in progress.
                        // The channel direction changes and the VCU request are sent either way.
                        mUiHandlerMain.sendEmptyMessageDelayed(1316, 3000L);
                    }
                    // The two branches differ only in the direction values passed, 3 and 0 here
                    // against 2 and 1 below, and in the button icon. Keep each pair together when
                    // changing either branch.
                    setMainVideoChannelDirection(3);
                    setSecondaryVideoChannelDirection(0);
                    MediaControlAgentNative.sendVCURequest();
                    mSecondVideoBtn.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.ico_showframe));
                }
                else
                {
                    LoggerNative.info("VideoActivity   __isSecondaryVideoOpen is false");
                    mIsSecondaryVideoOpen = true;

                    if (MainService.getServiceInstance().getCallingState())
                    {
                        showVideoChangeProgressDialog();
                        mUiHandlerMain.sendEmptyMessageDelayed(1316, 3000L);
                    }
                    setMainVideoChannelDirection(2);
                    setSecondaryVideoChannelDirection(1);
                    MediaControlAgentNative.sendVCURequest();
                    mSecondVideoBtn.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.ico_showpresentation));
                }
                break;

            case R.id.activity_videocalll_leave_imagebtn:
                LoggerNative.info("VideoActivity Leave Button");
                LoggerNative.info("VideoActivity   __isMultConf=" + mIsMultConf
                        + "  __intCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                // Only a multi-party conference can offer the end dialog, and only when
                // mIsConnectMic is set or the cached chair status is 1. Every other case gets the
                // hang-up dialog. This reads mIsMultConf, not the per-click mIsMultConf2.
                if (!mIsMultConf)
                {
                    showHangUpDialog();
                }
                else
                {
                    if (mIsConnectMic)
                    {
                        showEndDialog();
                    }
                    else
                    {
                        if (1 == mIntCurrentIsChairStatus)
                        {
                            showEndDialog();
                        }
                        else
                        {
                            showHangUpDialog();
                        }
                    }
                }
                break;

            case R.id.activity_videocalll_member_imagebtn:
                LoggerNative.info("VideoActivity Member Button");
                Log.i("VideoActivity ", "suxx member");
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                // INVISIBLE keeps the function bar's space in the layout, while the other panels
                // use GONE and give up their space.
                mLayoutFunction.setVisibility(View.INVISIBLE);

                mLayoutMemberList.setVisibility(View.VISIBLE);

                HideLocalInView();

                mLayoutMediaCtrl.setVisibility(View.GONE);

                mTxtConfNumber.setVisibility(View.GONE);
                mImgLockedStatus.setVisibility(View.GONE);
                // The remote surface stops taking clicks while the member list covers it. The
                // member list back case makes it clickable again.
                mSurfaceRemoteView.setClickable(false);

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.GONE);
                }
                mIsMultConf2 = ConferenceAgentNative.isConfCtrlMeeting();
                LoggerNative.info("VideoActivity  LB:isMultConf="
                        + mIsMultConf2);
                if (mIsMultConf2)
                {

                    // The timer starts only in a controlled conference. The back case stops it
                    // under the same flag, which is recomputed on each click.
                    startTimer();
                }

                mLocalIsChair = ConferenceAgentNative.isChair();
                if (mLocalIsChair)
                {
                    // The chair status is cached here as 1 or 0. The leave button reads this
                    // cached value and does not query again.
                    mIntCurrentIsChairStatus = 1;
                }
                else
                {
                    mIntCurrentIsChairStatus = 0;
                }

                setVisibleMemberVisibility();

                LoggerNative.info("VideoActivity    __localIsChair="
                        + mLocalIsChair);
                // The field starts as an empty list, so this check matters only if it is later set
                // to null. In that case the adapter is not refreshed.
                if (mMultConfTerminal == null)
                {
                    Log.i("VideoActivity ", "  __MultConfTerminal=null break");
                    break;
                }

                if (mIsMultConf2)
                {
                    // The apply-chairman button is shown only in a controlled conference, when the
                    // server type is not 1 and the local side is not chair. This case never hides
                    // it.
                    if ((1 != mIntServerType) && (!mLocalIsChair))
                    {
                        mApplyChairman.setVisibility(View.VISIBLE);
                    }
                }

                LoggerNative.info("VideoActivity    __MultConfTerminal.size="
                        + mMultConfTerminal.size() + "  __localIsChair="
                        + mLocalIsChair);

                // The adapter data is rebuilt from getData each time the list opens, so the list
                // reflects the current terminals.
                List<Map<String, Object>> data = getData();
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();

                break;

            case R.id.activity_videocalll_share_imagebtn:
                {
                    // One-way terminals cannot send the secondary stream. Nothing follows the
                    // switch, so return here has the same effect as break.
                    if (!mIsLocalBidirectional)
                    {
                        CustomToast
                        .makeText(
                                VideoActivity.this,
                                getResources().getString(
                                        R.string.sec_video_one_way_terminal_cannot_send),
                                Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // While mSecVideoStatus is 1, a tap only posts message 1324 and leaves the
                    // sharing state and button unchanged.
                    if (mSecVideoStatus == 1)
                    {
                        mUiHandlerMain.sendEmptyMessage(1324);
                        return;
                    }

                    if (!mIsSharing)
                    {
                        mIsSharing = true;
                        // The shared static selection lists are cleared so a new picker starts
                        // with nothing preselected.
                        MainService.selectPhotoList.clear();
                        MainService.selectPhotoListPre.clear();
                        FragmentManager fragmentManager = VideoActivity.this.getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("FeedBackPhoto", "1");
                        bundle.putBoolean("isOriginImageEnabled", false);
                        mSelectImgFrg = new SelectImagesActivity();
                        mSelectImgFrg.setSelectImgListener(this);
                        mSelectImgFrg.setArguments(bundle);
                        transaction.replace(R.id.video_frag_share_layout, mSelectImgFrg);
                        // With the back stack entry, the back key pops the picker fragment. It
                        // does not reset mIsSharing or the button text.
                        transaction.addToBackStack(null);
                        transaction.commit();

                        Drawable topDrawable = getResources().getDrawable(
                                R.mipmap.sec_video_sharepic_end);
                        mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable,
                                null, null);
                        mShareBtn.setText(R.string.activity_videocall_stop_share);
                    }
                    else
                    {
                        // Stopping a share also clears mIsSecondaryVideoOpen, releases the stream
                        // and stops the secondary capture. The release result is only logged.
                        mIsSharing = false;
                        mIsSecondaryVideoOpen = false;
                        mLayoutShare.setVisibility(View.GONE);
                        Drawable topDrawable = getResources().getDrawable(
                                R.mipmap.sec_video_sharepic);
                        mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable,
                                null, null);
                        mShareBtn.setText(R.string.activity_videocall_share);
                        int releaseBfcpResult = MediaControlAgentNative.releaseDBFlowVideo();
                        LoggerNative.info("VideoActivity    releaseBfcpResult = " + releaseBfcpResult);
                        CameraGrabber.stopSecCapture();
                    }
                    break;
                }

            case R.id.activity_videocalll_record_imagebtn:

                CustomToast.makeText(VideoActivity.this,
                        R.string.activity_videocall_record,
                        Toast.LENGTH_SHORT).show();

                break;

            case R.id.activity_videocalll_audiocall_imagebtn:
                // The button is disabled so repeated taps cannot start a second video-to-audio
                // switch. It is not re-enabled anywhere in this method.
                mAudiocallBtn.setClickable(false);
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                LoggerNative.info("VideoActivity   Video To Audio Button");
                // The progress dialog is shown before the native request so it is already up when
                // the switch starts.
                showProgressDialog(1);
                CallAgentNative.video2Audio();

                break;

            case R.id.activity_videocalll_more_imagebtn:
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                else
                {
                    mLayoutMore.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.video_activity_layout_info:
                LoggerNative.info("VideoActivity More Button");

                mLayoutMore.setVisibility(View.GONE);

                // Statistics reporting is turned on with 1 when the info panel opens and off with
                // 0 when its back button closes it.
                CallAgentNative.reportStatistic(1);

                mLayoutInfo.setVisibility(View.VISIBLE);
                mLayoutFunction.setVisibility(View.GONE);

                mTxtConfNumber.setVisibility(View.GONE);
                mImgLockedStatus.setVisibility(View.GONE);
                mLayoutMediaCtrl.setVisibility(View.GONE);

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.GONE);
                }

                HideLocalInView();
                break;

            case R.id.video_activity_layout_share:
                // The visibility check makes a repeated tap a no-op instead of hiding the controls
                // again.
                if (mLayoutShareConten.getVisibility() != View.VISIBLE)
                {
                    mLayoutShareConten.setVisibility(View.VISIBLE);
                    mLayoutMore.setVisibility(View.GONE);
                    mLayoutFunction.setVisibility(View.INVISIBLE);
                    mLayoutMediaCtrl.setVisibility(View.GONE);
                    mTxtConfNumber.setVisibility(View.GONE);
                    mImgLockedStatus.setVisibility(View.GONE);
                    mConfTimer.setVisibility(View.GONE);
                }
                break;

            case R.id.video_acitivity_btn_close_share:
                // The close action restores the controls only if the share panel is actually
                // showing.
                if (mLayoutShareConten.getVisibility() == View.VISIBLE)
                {
                    mLayoutShareConten.setVisibility(View.GONE);
                    mLayoutFunction.setVisibility(View.VISIBLE);
                    mLayoutMediaCtrl.setVisibility(View.VISIBLE);
                    mTxtConfNumber.setVisibility(View.VISIBLE);
                    mConfTimer.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.video_acitivity_btn_copy_to_shar:
                //复制到共享板上
                ClipboardManager cmb = (ClipboardManager) this.getSystemService
                        (Context.CLIPBOARD_SERVICE);
                // The clipboard gets whatever mShareContent holds at this moment.
                cmb.setText(mShareContent);
                CustomToast.makeText(this, R.string.share_copyed, Toast.LENGTH_SHORT).show();
                // Copying closes the share panel and restores only the conference timer.
                mLayoutShareConten.setVisibility(View.GONE);
                mConfTimer.setVisibility(View.VISIBLE);
                break;

            case R.id.activity_videocall_members_list_back_image:
                LoggerNative.info("VideoActivity Member List Back Button");
                if (mIsMultConf2)
                {
                    stopTimer();
                }

                mLayoutFunction.setVisibility(View.VISIBLE);
                mLayoutMemberList.setVisibility(View.INVISIBLE);
                mLayoutMediaCtrl.setVisibility(View.VISIBLE);
                mTxtConfNumber.setVisibility(View.VISIBLE);

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.VISIBLE);
                }

                // The locked icon comes back only when the cached lock status is 1.
                if (1 == mIntCurrentIsLockedStatus)
                {
                    mImgLockedStatus.setVisibility(View.VISIBLE);
                }

                mSurfaceRemoteView.setClickable(true);
                // The local preview comes back only if the user has not hidden it and it has not
                // been closed. Otherwise it stays hidden.
                if (!mIsHidePreview && !mIsCloseLocalPreView)
                {
                    DisPlayLocalInView();
                    mSurfaceLocalInView.setZOrderMediaOverlay(true);
                }
                else
                {
                    HideLocalInView();
                }

                break;

            case R.id.activity_videocall_members_list_add_member_image:
                // This branch is reached by the remapped member button outside a controlled
                // conference, so it shows the member list with the same steps as the member case
                // before loading the contact picker into it.
                if (!mIsMultConf2)
                {
                    if (mLayoutMore.getVisibility() == View.VISIBLE)
                    {
                        mLayoutMore.setVisibility(View.GONE);
                    }

                    mLayoutFunction.setVisibility(View.INVISIBLE);

                    mLayoutMemberList.setVisibility(View.VISIBLE);

                    HideLocalInView();

                    mLayoutMediaCtrl.setVisibility(View.GONE);

                    mTxtConfNumber.setVisibility(View.GONE);
                    mImgLockedStatus.setVisibility(View.GONE);
                    mSurfaceRemoteView.setClickable(false);
                }
                intersectionData(mMultConfTerminal);
                // The contact selection is emptied after intersectionData runs on the current
                // terminal list, so the order of these two calls matters.
                DataCenterManager.newInstance().getSelectingData()
                .clear();
                mContactFragment = ContactsFragmentTab
                        .newInstance(getActivity(), true);
                FragmentManager fragmentManager = VideoActivity.this
                        .getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(
                        R.id.activity_videocall_members_list_layout,
                        mContactFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.activity_videocall_bottom_secret_image:
                LoggerNative.info("VideoActivity  Conference Lock Button");
                if (!mIsConfLocked)
                {
                    // The local flag and icon change right after the request is sent, without
                    // waiting for any result.
                    ConferenceAgentNative.lockOrUnlockConf("lock");

                    mIsConfLocked = true;
                    mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_meetingclock));
                }
                else
                {
                    ConferenceAgentNative.lockOrUnlockConf("unlock");

                    mIsConfLocked = false;
                    mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_meetingunclock));
                }

                break;

            case R.id.activity_videocall_bottom_mic_image:
                LoggerNative.info("VideoActivity  Mute All Button");
                if (!mIsConfMuteAll)
                {
                    // Mute-all works the same way: the flag and icon flip as soon as the request
                    // is sent.
                    ConferenceAgentNative.muteAllParticipant();
                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_mute_all_tip), Toast.LENGTH_SHORT).show();

                    mIsConfMuteAll = true;
                    mImgConfMuteAll.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_allmicoff));
                }
                else
                {
                    ConferenceAgentNative.cancelMuteAllParticipant();
                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_canel_mute_all_tip), Toast.LENGTH_SHORT).show();

                    mIsConfMuteAll = false;
                    mImgConfMuteAll.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_allmicon));
                }

                break;

            case R.id.activity_videocall_bottom_picture_ctrl_image:
                LoggerNative.info("VideoActivity  Signal Or More Picture Button");
                if (!mIsSignalPicture)
                {
                    // The first argument is the picture count: 1 for the single-frame layout, 9
                    // for the multi-frame layout that the else branch restores.
                    ConferenceAgentNative.setVideoNum(1, 1);

                    mIsSignalPicture = true;

                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_one_frame), Toast.LENGTH_SHORT).show();
                    mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_one_frame));
                    mTxtPictureCtrl.setText(R.string.activity_videocall_one_frame);

                }
                else
                {
                    ConferenceAgentNative.setVideoNum(9, 1);

                    mIsSignalPicture = false;
                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_mult_frame), Toast.LENGTH_SHORT).show();
                    mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_multi_frame));
                    mTxtPictureCtrl.setText(R.string.activity_videocall_mult_frame);

                }

                break;
            case R.id.activity_video_apply_for_chairman:
                if (!mIsLocalBidirectional)
                {
                    CustomToast
                            .makeText(
                                    VideoActivity.this,
                                    getResources()
                                            .getString(
                                                    R.string.one_way_terminal_cannot_applay_chairman),
                                    Toast.LENGTH_SHORT).show();

                    return;
                }
                ConferenceAgentNative.applyChairmanRight(mLoginAcconut);
                break;
            case R.id.video_call_info_image_back:
                LoggerNative.info("VideoActivity More Return Button");
                CallAgentNative.reportStatistic(0);

                mLayoutInfo.setVisibility(View.GONE);
                mLayoutFunction.setVisibility(View.VISIBLE);

                mTxtConfNumber.setVisibility(View.VISIBLE);

                if (1 == mIntCurrentIsLockedStatus)
                {
                    mImgLockedStatus.setVisibility(View.VISIBLE);
                }

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.VISIBLE);
                }

                mLayoutMediaCtrl.setVisibility(View.VISIBLE);

                if (!mIsHidePreview && !mIsCloseLocalPreView)
                {
                    DisPlayLocalInView();
                }
                else
                {
                    HideLocalInView();
                }

                break;
            default:
                break;
        }
    }

}
