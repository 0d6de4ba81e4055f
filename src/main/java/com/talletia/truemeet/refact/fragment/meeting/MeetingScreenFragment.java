/*
 * Runs the in-meeting video area, which has one big window and one small window. Each window's
 * source is a MeetingScreenSourceInfo held by the activity-scoped MeetingPageViewModel: local
 * camera, a subscribed stream, the broadcast, or the secondary stream. Conference events arrive
 * both through the view model's LiveData and through EventBus, and all of them go to
 * onConferenceEvent. That handler asks for or drops streams with cancelOrRequestVideo, then binds
 * render views with setWindow, which calls setVideoSurface for the big window and then the small
 * one. Shared boolean flags carry each window's paused state across locking, the secondary stream
 * starting and stopping, and switches between audio and video. The I-frame callback hides each
 * window's loading spinner once its decoder delivers a key frame.
 */
package com.talletia.truemeet.refact.fragment.meeting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.MultiFloatView;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.app.zz_multi_stream.video.ZoomLayout;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.activity.meeting.SmallWindowWidget;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.view.MeetingItemView;
import com.talletia.truemeet.refact.viewmodels.IMeetingPage;
import com.talletia.truemeet.refact.viewmodels.MeetingControlStatusViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingPageViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingScreenSourceInfo;
import com.talletia.truemeet.refact.viewmodels.OrientationInfo;
import com.talletia.truemeet.refact.viewmodels.VideoSource;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 *
 * @ClassName : MeetingScreenFragment.java
 * @Description :会议中的视频会场模块，包含一个大窗口和一个小窗口
 */
public class MeetingScreenFragment extends BaseUiFragment
        implements AppLifecycleObserver.OnAppLifecycleListener,
                   ZoomLayout.OnScaleChangedListener,
        SmallWindowWidget.onSmallWindowDoubleClickListener, MeetingItemView.OnWidgetViewClickListener, EventCenterNotifier.onRecvNewIFrameListener {
    /**
     * Log prefix; it already ends in ", " so callers append text directly after it.
     */
    private static final String TAG = "MeetingScreenFragment, ";
    /**
     * setVideoSurface reads the big window's source info for this value and the small window's for
     * WINDOW_SMALL. Any other value makes it return without binding.
     */
    private static final int WINDOW_BIG = 2;
    private static final int WINDOW_SMALL = 1;

    // 用户点击暂停视频
    private boolean isStopVideo;
    // 返回视频，判断是否需要再次请求视频
    private boolean needRequestSmallWindow;
    // 第一次接收辅流标志
    private boolean isFirstReceivingSecondary = true;
    // 第一次界面切换标志
    private boolean isFirstEnter1 = true;
    // 视频切换到语音时大窗口已暂停，需保存此状态
    private boolean saveBigWindowOnVideoToAudio;
    // 视频切换到语音时小窗口已暂停，需保存此状态
    private boolean saveSmallWindowOnVideoToAudio;
    // 双击小窗口置换标志
    private boolean exchangeWindowEnable = false;

    //双击暂停视频,返回视频，点击暂停按钮，需要再次请求辅流的标志位
    private boolean needRequestStopSecondary;

    //停止接收辅流后，大窗口需暂停的标志位
    private boolean needBigWindowStop;
    //记录锁屏前大窗口的暂停状态
    private boolean recordBigWindowPauseOrPlay;
    //记录锁屏前小窗口的暂停状态
    private boolean recordSmallWindowPauseOrPlay;



    /**
     * Pinch zoom for the big window. It is turned on when the secondary stream starts or is
     * swapped into the big window, and turned off when the stream stops, leaves the big window, or
     * the screen is locked; setZoomLayoutEnable can also change it.
     */
    private ZoomLayout mFlZoomLayout;
    /**
     * Big window. Across this class, its stop-background visibility serves as the big window's
     * "paused" state: most request, cancel and restore paths skip the window while that background
     * is shown.
     */
    private MeetingItemView mViewMainWindow;
    /**
     * Small window. It holds both the camera preview view for local sources and a MeetingItemView
     * whose texture and stop background are used for remote sources.
     */
    private SmallWindowWidget mSmallWindowWidget;
    private ImageView mIvSecondaryGif;
    /**
     * Obtained with the activity as scope, so it is the same instance other components of
     * MeetingActivity see. It owns both window source infos and the window handler that binds
     * render views.
     */
    private MeetingPageViewModel mPageViewModel;
    private OnScreenPageInfoChangedListener mOnScreenPageInfoChangedListener;
    private ImageView mIvLock;
    /**
     * A new popup is created on every double-click lock.
     */
    private CommonPopUpWindow mlockPopUpWindow;
    private View waterMark;
    private MeetingControlStatusViewModel mControlStatusViewModel;

    /**
     * Reused by wrappedSubscribeInfoList, which clears it on each call. The list handed to the
     * subscribe request therefore holds exactly one stream and changes on the next call.
     */
    private ArrayList<ConferenceStreamInfo> mWrappedList;
    /**
     * The stream the user locked onto by double click, taken from EVENT_REQUEST_BIG_SUBSCRIBE
     * data. unLock sets it back to null. Several paths read null as "no locked stream": I-frame
     * matching, the pause list and the pause recording conditions.
     */
    private ConferenceStreamInfo streamInfo;

    /**
     * 取消大窗口和小窗口码流接收，窗口显示黑屏
     */
    private void cancelVideoSource() {
        // Called from onDestroy. A window whose source is local falls through to the default case
        // in cancelOrRequestVideo, so camera preview is never cancelled here.
        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),false);
        cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),false);
    }

    /**
     * 请求大窗口和小窗口码流
     */
    private void requestVideoSource() {
        // Used when video resumes after audio mode, once both window source types have been reset.
        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
        cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),true);
    }

    /**
     * 取消或请求码流
     * @param screenSourceInfo
     */
    private void cancelOrRequestVideo(MeetingScreenSourceInfo screenSourceInfo,boolean request){

        // TYPE_LOCAL has no case, so a local source neither requests nor cancels anything here.
        // Camera preview is attached only through setCameraSurface in setVideoSurface.
        switch (screenSourceInfo.getType()){
            case VideoSource.TYPE_SUBSCRIBE: //订阅
                // This local hides the streamInfo field. It is the stream belonging to the given
                // window, which need not be the locked stream.
                ConferenceStreamInfo streamInfo = screenSourceInfo.getStreamInfo();
                if(streamInfo!=null){
                    // A subscribe source with no stream info does nothing, whether requesting or
                    // cancelling.
                    mPageViewModel.svcRequestSubscribeScreen(wrappedSubscribeInfoList(streamInfo),1,request);
                    if(!request){//取消订阅时解绑渲染窗口
                        // Only cancellation unbinds here. A request does not bind a view; the
                        // texture is attached afterwards by setVideoSurface when setWindow runs.
                        mPageViewModel.getWindowHandler().setSurfaceByMediaChannel(streamInfo.getOrder(),null);
                    }
                }

                break;
            case VideoSource.TYPE_BROADCAST: //主会场
                if(request){
                    // Before requesting, any previous broadcast view binding is removed. The
                    // caller's later setWindow attaches the view that now shows the broadcast.
                    // Cancelling leaves the binding in place.
                    mPageViewModel.getWindowHandler().setBroadcastTextureView(null);

                }
                mPageViewModel.svcRequestConferenceScreen(request);
                break;
            case VideoSource.TYPE_SECONDARY: //辅流
                if(request){
                    // Same handling as the broadcast case: drop the old secondary binding before
                    // requesting, and rebind later through setVideoSurface.
                    mPageViewModel.getWindowHandler().setSecondaryTextureView(null);

                }
                mPageViewModel.svcRequestSecondary(request);
                break;
            default:
                break;
        }

    }

    /**
     * 请求大窗口和小窗口预览
     */
    private void requestMeetingScreen() {

        /**
         * 大窗口 不是本地预览，并且在订阅和会控的会场下，才会有暂停视频的操作
         */
        if(mPageViewModel.getBigWindowInfo().isSourceSubscribe()){
            // The stored pause state applies only when the big window shows a subscribed stream.
            // For other sources isStopVideo keeps its previous value.
            isStopVideo = mPageViewModel.isPauseVideo();
            // 判断暂停视频列表
            if (streamInfo != null && CollectionUtil.isNotEmpty(mPageViewModel.getPauseVideoList())
                    && mPageViewModel.getPauseVideoList().contains(streamInfo.getUserName())) {
                // The locked user is in the paused list, so the big window comes back paused, with
                // the stopped background and no spinner.
                mViewMainWindow.setBackGroundStopVideoBig(true);
                mViewMainWindow.setProgressBarVisible(false);
            } else {
                mViewMainWindow.setBackGroundStopVideoBig(false);
            }
        }
        if (!mPageViewModel.getBigWindowInfo().isSourceSecondary()) {
            // The play/stop control is offered for every big window source except the secondary
            // stream.
            mViewMainWindow.setIvVideoPlayOrStopBigVisible(true);
        }

        /**
         * 判断大窗口是否需要重新绑定window
         * 视频广播需要重新绑定window
         */
        if(mPageViewModel.getBigWindowInfo().isSourceSubscribe()||
                mPageViewModel.getBigWindowInfo().isSourceBroadCast()||
                mPageViewModel.getBigWindowInfo().isSourceSecondary()){
            // Clears the name label and recreates the texture before streams are requested and
            // rebound, so no stale frame or binding remains.
            resetViewMainWindow();
        }

        /**
         * 如果小窗口为广播或辅流显示重置的界面
         */
        if(mPageViewModel.getSmallWindowInfo().isSourceBroadCast()||
                mPageViewModel.getSmallWindowInfo().isSourceSecondary()){
            // A small window with a subscribed or local source is left as it is; only broadcast
            // and secondary sources are reset.
            resetSmallWindowWidget();
        }

        // The small window follows the small-picture switch even when the streams below are not
        // requested.
        mSmallWindowWidget.setContentVisible(mControlStatusViewModel.isSmallPicVisible());

        /**
         * 非接收辅流
         */
        if (!mControlStatusViewModel.isReceivingSecondary()) { //主会场

            // The first entry shows no spinner. Later entries show it unless the big window is
            // paused, and the I-frame callback hides it again.
            if (isFirstEnter1) {
                isFirstEnter1 = false;
            } else {
                if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                    mViewMainWindow.setProgressBarVisible(true);
                }
            }
            if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) { //当前没有停止大窗口
                // A paused big window is not requested, so pausing survives leaving and
                // re-entering this page.
                cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
            }

            // The small surface is hidden only when the small window is local preview with the
            // camera off. Every other combination shows it.
            mSmallWindowWidget.setSurfaceVisible(
                    (mPageViewModel.getSmallWindowInfo()
                            .isSourceLocal() && !mControlStatusViewModel.isCameraEnable())
                            ? false : true);

        } else {//接收辅流
            /**
             * 小窗口显示
             */
            if (mControlStatusViewModel.isSmallPicVisible()) {
                // With the small picture on while receiving the secondary stream, each window is
                // requested on its own unless its stop background is shown.
                if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
                }
                if (!mSmallWindowWidget.getMeetingItemView()
                        .isBackGroundStopVideoBigVisible()) {
                    cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),true);
                }

            } else {
                // With the small picture off, only the big window's stream is requested.
                if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
                }
            }
            if (isFirstEnter1) {
                isFirstEnter1 = false;
            } else {
                // Spinners are set per window after the requests, and only for windows that are
                // not paused.
                if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                    mViewMainWindow.setProgressBarVisible(true);
                }
                if (!mSmallWindowWidget.getMeetingItemView()
                        .isBackGroundStopVideoBigVisible()) {
                    mSmallWindowWidget.getMeetingItemView()
                            .setProgressBarVisible(true);
                }
            }
            // During secondary reception the small window shows a remote stream, so its surface is
            // always visible here.
            mSmallWindowWidget.setSurfaceVisible(true);
        }
        // Binding is skipped only while the secondary stream is being received and
        // startOrStopReceiveSecondary has not yet run its start branch, which does its own
        // setWindow. Once that branch sets isFirstReceivingSecondary to false, later calls rebind.
        if (!mControlStatusViewModel.isReceivingSecondary()||!isFirstReceivingSecondary) {
            setWindow();
        }



    }

    /**
     * 设置video通道
     *
     * @param window 对应窗口
     */
    private void setVideoSurface(int window) {
        // Picks which window's source info to bind from the window constant.
        MeetingScreenSourceInfo screenSourceInfo = null ;
        switch (window){
            case MeetingScreenFragment.WINDOW_BIG: //大窗口
                screenSourceInfo = mPageViewModel.getBigWindowInfo();
                break;
            case MeetingScreenFragment.WINDOW_SMALL: //小窗口
                screenSourceInfo = mPageViewModel.getSmallWindowInfo();
                break;
            default:
                return;
        }
        LoggerNative.info( "MeetingScreenFragment, setVideoSurface");
        SurfaceView surfaceView = null;
        TextureView textureView = null;
        boolean isBigWindow = (window == MeetingScreenFragment.WINDOW_BIG);
        // A local source gets the camera SurfaceView only when the camera is enabled. Otherwise
        // surfaceView stays null and setCameraSurface(null) below detaches preview.
        if (screenSourceInfo.isSourceLocal()) { //本地窗口
            if (mControlStatusViewModel.isCameraEnable()) {
                surfaceView = mSmallWindowWidget.getCameraTextureView();
            }
        }else {//其他窗口
             // Every non-local source renders into the TextureView of the chosen window's item
             // view.
             textureView = (isBigWindow ? mViewMainWindow : mSmallWindowWidget.getMeetingItemView()).getTextureView();
        }

        switch (screenSourceInfo.getType()) {
            case VideoSource.TYPE_LOCAL: //本地
                LoggerNative.info("MeetingScreenFragment, TYPE_LOCAL setVideoSurface = " + surfaceView);
                // Reached with a null surface when the camera is off, which removes the preview
                // target.
                mPageViewModel.setCameraSurface(surfaceView);
                break;
            case VideoSource.TYPE_SUBSCRIBE: //订阅,
                LogMgr.w(TAG,"TYPE_SUBSCRIBE, setSurfaceTextureByMediaChannel");
                ConferenceStreamInfo info = screenSourceInfo.getStreamInfo();
                if(info!=null){
                    //绑定订阅码流的渲染窗口
                    mPageViewModel.getWindowHandler().setWindowRenderTypeByPosition(info.getOrder(),1);
                    mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(info.getOrder(),textureView);
                }
                break;
            case VideoSource.TYPE_BROADCAST: //主会场
                // Broadcast follows the same order: render type first, then the view.
                mPageViewModel.getWindowHandler().setBroadcastRenderType(1);
                mPageViewModel.getWindowHandler().setBroadcastTextureView(textureView);
                break;
            case VideoSource.TYPE_SECONDARY: //辅流
                LogMgr.w(TAG,"TYPE_SECONDARY, setSecondaryTextureView");
                // The secondary stream is bound with a view only; no render type is set for it.
                mPageViewModel.getWindowHandler().setSecondaryTextureView(textureView);
                break;
            default:
                break;
        }
    }

    /**
     * 设置大窗口和小窗口的TextureView
     */
    private void setWindow() {
        LoggerNative.info("MeetingScreenFragment, setWindow");
        // The big window is bound before the small one.
        setVideoSurface(WINDOW_BIG);
        setVideoSurface(WINDOW_SMALL);
    }

    /**
     * 显示和隐藏辅流gif图标
     *
     * @param visible
     */
    private void showOrHideSecondaryGif(boolean visible) {
        if (visible) {
            ViewUtil.showView(mIvSecondaryGif);
            // A system language of "zh" loads the Chinese zoom hint GIF; every other language
            // loads the English one.
            if ("zh".equals(LanguageUtil.getSystemLanguage())) {
                Glide.with(this).asGif().load(R.drawable.scale_hint).into(mIvSecondaryGif);
            } else {
                Glide.with(this).asGif().load(R.drawable.scale_hint_en).into(mIvSecondaryGif);
            }

            // The hint removes itself 3000 ms after it is shown.
            mIvSecondaryGif.postDelayed(() -> ViewUtil.goneView(mIvSecondaryGif), 3000);
        } else {
            ViewUtil.goneView(mIvSecondaryGif);
            // Hiding also removes the watermark view. Showing the hint never makes the watermark
            // visible.
            ViewUtil.goneView(waterMark);
        }
    }


    /**
     * 判断是否在真正接收到辅流
     * 开始/停止接收辅流操作
     * 副(小)画面回到主画面（大）显示
     */
    private void startOrStopReceiveSecondary() {
        // Called on EVENT_ON_RECEIVING_SECONDARY. It reads the current receiving state to decide
        // between the start branch and the stop branch.
        if (mControlStatusViewModel.isReceivingSecondary()) {
            // Double-click swapping between the windows is allowed only while the secondary stream
            // is being received.
            exchangeWindowEnable = true;
            mViewMainWindow.setIvVideoPlayOrStopBigVisible(false);
            // The big window's broadcast is about to move to the small window (see the type change
            // below), so a paused broadcast carries its stop background over to the small window.
            if(mViewMainWindow.isBackGroundStopVideoBigVisible()&&mPageViewModel.getBigWindowInfo().isSourceBroadCast()){
                mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(true);
            }
            mViewMainWindow.setBackGroundStopVideoBig(false);
            // Camera preview is re-attached to the small widget's camera view, even though the
            // small window will show the broadcast.
            mPageViewModel.setCameraSurface(mSmallWindowWidget.getCameraTextureView()); //设置本地预览窗口

            /**
             * 接收辅流后,直接舍弃大画面的请求视频或者暂停视频操作
             */
            if(mPageViewModel.getBigWindowInfo().isSourceSubscribe()){
                //刚开始接收辅流,请求小窗口数据码流
                if(!recordBigWindowPauseOrPlay){
                    // No pause was recorded before locking, so the small window starts unpaused
                    // and is flagged for a stream request further down.
                    mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(false);
                    needRequestSmallWindow = true;
                }else {
                    // 暂停视频
                    mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(true);
                    // A pause recorded before locking carries over: the small window stays paused
                    // and isStopVideo becomes true.
                    isStopVideo = true;
                }
                /**
                 * 如果大屏为订阅会场,先关闭大屏码流接收
                 */
                cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),false);
            }



            // With the small picture off, the big window's current source is cancelled. This has
            // to happen before the types change, because the cancel acts on the old big source.
            if(!mControlStatusViewModel.isSmallPicVisible()){//小画面开关关闭,先关闭大图会场的接收
                cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), false);
            }

            // The swap for secondary reception: the small window takes the broadcast and the big
            // window takes the secondary stream, whatever the big window showed before.
            mPageViewModel.getSmallWindowInfo().setType(VideoSource.TYPE_BROADCAST);
            mPageViewModel.getBigWindowInfo().setType(VideoSource.TYPE_SECONDARY);
            // The lock icon is hidden and the name cleared, because the big window now shows the
            // shared content stream.
            ViewUtil.goneView(mIvLock);
            mViewMainWindow.setConfMemberName("");
            // Both textures are recreated so the secondary stream and the broadcast bind to fresh
            // views in setWindow.
            mViewMainWindow.resetTextureView();
            mSmallWindowWidget.getMeetingItemView()
                    .resetTextureView();
            mSmallWindowWidget.setSurfaceVisible(true);
            mSmallWindowWidget.setContentVisible(mControlStatusViewModel.isSmallPicVisible());
            mSmallWindowWidget.setMeetingItemVisible(true);

            /**
             * 接收到辅流的逻辑，请求辅流数据码流
             */
            mViewMainWindow.setProgressBarVisible(true);
            // The big window's type is now TYPE_SECONDARY, so this requests the secondary stream.
            cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);

            //小画面开关开启时，需请求小屏的码流
            if (mControlStatusViewModel.isSmallPicVisible()) {
                // The small broadcast is requested only when the small picture is on and the flag
                // was set, either by the unpaused-lock path above or by an audio-to-video switch.
                // The flag is cleared once it is used.
                if (needRequestSmallWindow) {
                    mSmallWindowWidget.getMeetingItemView()
                    .setProgressBarVisible(true);
                    cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),true);
                    needRequestSmallWindow = false;
                }
            }
            // Bind first, then clear isFirstReceivingSecondary, so later requestMeetingScreen
            // calls rebind during this reception.
            setWindow();
            isFirstReceivingSecondary = false;
            mFlZoomLayout.enable();
            showOrHideSecondaryGif(true);
        } else {

            // The native channel direction call is made only while the meeting screen page is
            // current.
            if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                MediaControlAgentNative.setVideoChannelDirection(1, 0);
            }
            // Outside secondary reception the big window offers the play/stop control again.
            mViewMainWindow.setIvVideoPlayOrStopBigVisible(true);
            // If the small window was paused, that pause is handed to the big window further down,
            // after the sources are restored.
            if(mSmallWindowWidget.getMeetingItemView().isBackGroundStopVideoBigVisible()){
                //辅流接收关闭后，判断小屏是否为暂停，如果为暂停，大屏需要暂停掉。
                needBigWindowStop = true;
            }


            /**
             * 如果是辅流标记，则替换为广播的画面数据
             */
            if(mPageViewModel.getBigWindowInfo().isSourceSecondary()){
                // When the big window still holds the secondary stream, its info is exchanged with
                // the small window's through exChanged, the same call exchangeSurface uses to swap
                // windows. needRequestStopSecondary marks that the big window's stream must be
                // asked for again.
                needRequestStopSecondary = true;
                mPageViewModel.getBigWindowInfo().exChanged(mPageViewModel.getSmallWindowInfo());
                mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(false);
            }

            // The small window always goes back to camera preview when reception ends.
            mPageViewModel.getSmallWindowInfo().setType(VideoSource.TYPE_LOCAL);
            mViewMainWindow.resetTextureView();
            mSmallWindowWidget.getMeetingItemView().resetTextureView();
            mSmallWindowWidget.setMeetingItemVisible(false);
            // The local preview surface follows the camera state; the remote item view inside the
            // widget is hidden.
            mSmallWindowWidget.setSurfaceVisible(mControlStatusViewModel.isCameraEnable());
            mSmallWindowWidget.setContentVisible(mControlStatusViewModel.isSmallPicVisible());

            /**
             * 结束辅流接收后，若小画面是关闭状态，则需要再次请求广播的数据
             */
            if(mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN && !mControlStatusViewModel.isSmallPicVisible()&&needRequestStopSecondary){
                // This request runs only on the meeting screen, with the small picture off, a
                // pending restore and no carried pause. If the pause is carried,
                // needRequestStopSecondary stays set.
                if(!needBigWindowStop){//需请求大窗口的流
                    needRequestStopSecondary = false;
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
                }
            }

            //需要暂停拉流
            if(needBigWindowStop){
                // Applies the small window's earlier pause to the big window and clears the
                // one-shot flag.
                needBigWindowStop = false;
                mViewMainWindow.setBackGroundStopVideoBig(true);
            }

            // Both spinners are hidden because no new stream is awaited in this path.
            mViewMainWindow.setProgressBarVisible(false);
            mSmallWindowWidget.getMeetingItemView()
                    .setProgressBarVisible(false);
            // Rebinds views for the restored types and resets the first-reception flag, so the
            // next start of secondary reception is again treated as the first.
            setWindow();
            isFirstReceivingSecondary = true;
            exchangeWindowEnable = false;
            mFlZoomLayout.disable();

            showOrHideSecondaryGif(false);
        }
    }


    /**
     * 大画面双击锁屏
     */
    private void subscribeByDoubleClick() {

        // A new lock starts with playback on; any pause state in the view model is cleared first.
        mPageViewModel.setPauseVideo(false);
        mViewMainWindow.setBackGroundStopVideoBig(false);
        mViewMainWindow.setIvVideoPlayOrStopBigVisible(false);
        mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(false);

        // Clears the big window's name and texture before the locked stream is shown. Hides the
        // watermark, shows the lock icon and turns zoom off.
        resetViewMainWindow();
        ViewUtil.showView(mIvLock);
        ViewUtil.goneView(waterMark);
        mFlZoomLayout.disable();
        // Swapping is blocked while locked. unLock enables it again later if the secondary stream
        // is still being received.
        exchangeWindowEnable = false;

        if (mControlStatusViewModel.isReceivingSecondary()) {
            // During secondary reception the small window's texture is also recreated.
            mSmallWindowWidget.getMeetingItemView().resetTextureView();
        }
        // 显示控制widget
        if (getActivity() instanceof MeetingActivity) {
            ((MeetingActivity) getActivity()).showControlWidget();
        }
        // A new popup anchored to the big window shows the locked message each time the screen is
        // locked.
        mlockPopUpWindow = new CommonPopUpWindow(getActivity());
        mlockPopUpWindow.showLocked(mViewMainWindow, R.string.screen_is_locked);
    }

    /**
     * 解除锁屏，清空surface内容
     * 重新请求主会场视频
     */
    private void unLock() {
        // Clears the locked stream, so I-frame matching and pause-list updates no longer refer to
        // it.
        streamInfo = null;
        isStopVideo = false;
        mPageViewModel.setPauseVideo(false);
        LoggerNative.info("MeetingScreenFragment, unLock");

        // A paused big window has no active stream, so only an unpaused one is cancelled here.
        if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
            cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), false);
        }

       // The window that held the subscribed stream is reset: the small window if its source is a
       // subscription, otherwise the big window.
       MeetingScreenSourceInfo info = null;
        if (mPageViewModel.getSmallWindowInfo().isSourceSubscribe()) {
            info = mPageViewModel.getSmallWindowInfo();
            resetSmallWindowWidget();
        } else {
            info = mPageViewModel.getBigWindowInfo();
            resetViewMainWindow();
        }
        // That window returns to the broadcast with no stream info. The delayed block then
        // requests streams and rebinds.
        info.setType(VideoSource.TYPE_BROADCAST);
        info.setStreamInfo(null);


       // The restore runs 100 ms later on the main thread. exchangeWindowEnable becomes true again
       // only at the end, so a double click cannot swap windows while this work is pending.
       AndroidSchedulers.mainThread().scheduleDirect(()->{
            // The big window starts unpaused; the pause is re-applied below only when one was
            // recorded before the lock.
            mViewMainWindow.setBackGroundStopVideoBig(false);
            if (mControlStatusViewModel.isReceivingSecondary()) {
                // During secondary reception the windows are swapped back.
                exchangeSurface();
            }

            if (mControlStatusViewModel.isSmallPicVisible()) { //小画面开关打开
                // A big-window pause recorded before locking is applied once and then cleared.
                // Without one, the broadcast is requested only when it is in the big window and
                // the meeting screen is current.
                if(recordBigWindowPauseOrPlay){//需暂停发送大窗口数据
                    mViewMainWindow.setBackGroundStopVideoBig(true);
                    isStopVideo = true;
                    recordBigWindowPauseOrPlay = false;

                }else if(mPageViewModel.getBigWindowInfo().isSourceBroadCast()&&mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN){
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), true);
                    mViewMainWindow.setProgressBarVisible(true);
                }

                // The same one-shot handling for the small window. Without a recorded pause, its
                // stream is requested whenever the meeting screen is current.
                if(recordSmallWindowPauseOrPlay){//需暂停发送小窗口数据
                    mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(true);
                    isStopVideo = true;
                    recordSmallWindowPauseOrPlay = false;
                }else if(mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN){
                    cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(), true);
                }


            } else {
                // With the small picture off, only the big window is restored; the broadcast-type
                // check is not applied here.
                if(recordBigWindowPauseOrPlay){//需暂停发送大窗口数据
                    mViewMainWindow.setBackGroundStopVideoBig(true);
                    isStopVideo = true;
                    recordBigWindowPauseOrPlay = false;

                }else if(mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN){
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), true);
                    mViewMainWindow.setProgressBarVisible(true);
                }
            }
            // Binds views after the requests, so the new streams render into the current textures.
            setWindow();

           if (mControlStatusViewModel.isReceivingSecondary()) {
                exchangeWindowEnable = true;
           }
        }, 100L, TimeUnit.MILLISECONDS);

        // Runs immediately, before the delayed block. The floating view is told about the change
        // only if it is showing and its conference type is 1.
        ViewUtil.goneView(mIvLock);
        if (MultiFloatView.getInstance().isShown() && MultiFloatView.getInstance().getConfType() == 1) {
            MultiFloatView.getInstance().streamChange();
        }
    }


    /**
     * Created through the activity's FragmentFactory with an empty arguments bundle.
     */
    public static MeetingScreenFragment newInstance(FragmentActivity activity) {
        Bundle args = new Bundle();
        MeetingScreenFragment fragment = (MeetingScreenFragment) activity.getSupportFragmentManager()
                .getFragmentFactory()
                .instantiate(activity.getClassLoader(), MeetingScreenFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setIvLock runs first. The big window takes no touch input itself and reports clicks to
     * onWidgetViewClick.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        setIvLock();

        mViewMainWindow = mContentView.findViewById(R.id.viewMainWindow);
        mViewMainWindow.setHandleTouchEvent(false);
        mViewMainWindow.setVoiceBackground(Color.WHITE);
        mViewMainWindow.setOnWidgetViewClickListener(this);


        // The small window widget wraps the layout's small window container. Double clicks on it
        // come back to onSmallWindowDoubleClick.
        mSmallWindowWidget = new SmallWindowWidget(getActivity(), (RelativeLayout) mContentView.findViewById(R.id.rlSmallWindow));
        mSmallWindowWidget.setDoubleClickListener(this);

        // Scale changes of the zoom layout are reported to onZoomScaleChanged.
        mFlZoomLayout = mContentView.findViewById(R.id.flZoomLayout);
        mFlZoomLayout.setOnScaleChangedListener(this);
        mIvSecondaryGif = mContentView.findViewById(R.id.ivSecondaryGif);
        waterMark = mContentView.findViewById(R.id.workbench_watermark_svc);


    }

    @Override
    protected void initData() {
        super.initData();
        // Both view models are scoped to the activity and shared with the rest of the meeting
        // screen.
        mPageViewModel = ViewModelProviders.of(getActivity()).get(MeetingPageViewModel.class);
        // Both observers use the fragment as their lifecycle owner, so they are removed when the
        // fragment is destroyed.
        mPageViewModel.getEventMutableLiveData()
                .observe(this, this::onConferenceEvent);
        mControlStatusViewModel = ViewModelProviders.of(getActivity()).get(MeetingControlStatusViewModel.class);
        // The lock icon's parent is hidden whenever the control widget is hidden.
        mControlStatusViewModel.getControlWidgetVisibleLiveData().observe(this, visible -> {
            ViewUtil.setGone(mContentView.findViewById(R.id.flLockImgParent), !visible);
        });

        // Registered for app foreground and background callbacks; removed in onDestroy.
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
    }

    /**
     * The layout is set here, after which this fragment registers with EventBus and for I-frame
     * callbacks. onDestroy removes both registrations.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogMgr.w(TAG, "onActivityCreated = " + this.hashCode());
        setContentView(R.layout.frag_meeting_screen);
        EventBus.getDefault().register(this);
        EventCenterNotifier.addListener(EventCenterNotifier.onRecvNewIFrameListener.class, this);
    }


    /**
     * Going to the background takes no action; returning to the foreground rebinds views.
     */
    @Override
    public void onAppBackground() {


    }

    @Override
    public void onAppForeground() {
        // Views are rebound only when the meeting screen is the current page.
        if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
            setWindow();
        }
    }

    /**
     * Called from outside this class when the meeting switches from audio to video. Zoom is
     * enabled only during secondary reception, and a shown floating view is switched to its video
     * popup.
     */
    public void onAudioChangedToVideo() {
        if (mControlStatusViewModel.isReceivingSecondary()) {
            mFlZoomLayout.enable();
        }


        if (MultiFloatView.getInstance().isShown()) {
            MultiFloatView.getInstance().hidePopupWindow();
            MultiFloatView.getInstance().showVideoPopupWindow(getActivity(),mPageViewModel.getCurrentPage());
        }
    }


    /**
     * The same handler serves the LiveData observer and the EventBus subscriber. Both deliver on
     * the main thread, so the view and flag updates here are not synchronized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceEvent(ConferenceEvent<?> event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }

        switch (event.getEventId()) {
            case ConferenceEvent.EVENT_ON_RECEIVING_SECONDARY: //是否接收到辅流
                LoggerNative.info("MeetingScreenFragment, EVENT_ON_RECEIVING_SECONDARY");
                // Windows are rearranged first, then the floating view gets the same event.
                startOrStopReceiveSecondary();
                MultiFloatView.getInstance().onEvent(event);
                break;

            case ConferenceEvent.EVENT_ON_REQUEST_STREAM_TIMING: //会场码流接收
                // Stream requests for both windows run only while the meeting screen is the
                // current page.
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                    LoggerNative.info("MeetingScreenFragment, EVENT_ON_REQUEST_STREAM_TIMING");
                    requestMeetingScreen();
                }
                break;
            case ConferenceEvent.EVENT_ON_CANCEL_STREAM_TIMING: //会场码流取消
                // Runs only on the subscribe list page. It unbinds the broadcast view, hides the
                // small window and cancels each unpaused window's stream.
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
                    LoggerNative.info("MeetingScreenFragment, EVENT_ON_CANCEL_STREAM_TIMING");
                    mPageViewModel.getWindowHandler().setBroadcastTextureView(null);
                    mSmallWindowWidget.setContentVisible(false);
                    if (mControlStatusViewModel.isSmallPicVisible()) {
                        if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                            cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), false);
                        }
                        if (!mSmallWindowWidget.getMeetingItemView()
                                .isBackGroundStopVideoBigVisible()) {
                            cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),false);
                        }

                    } else {
                        if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                            cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),false);
                        }
                    }
                }

                break;
            case ConferenceEvent.EVENT_REQUEST_BIG_SUBSCRIBE:
                LoggerNative.info("MeetingScreenFragment, EVENT_REQUEST_BIG_SUBSCRIBE");
                //大窗口的播放状态
                if(mViewMainWindow.isBackGroundStopVideoBigVisible()&&((mPageViewModel.getBigWindowInfo().isSourceSecondary())
                        ||(streamInfo == null&&!mControlStatusViewModel.isReceivingSecondary() ))){
                    // The big window's pause is recorded for restoring after unlock. This happens
                    // when the big window is paused and either shows the secondary stream, or no
                    // stream is locked and the secondary stream is not being received.
                    recordBigWindowPauseOrPlay = true;
                }
                //小窗口的播放状态
                if(mSmallWindowWidget.getMeetingItemView().isBackGroundStopVideoBigVisible()||
                        (mViewMainWindow.isBackGroundStopVideoBigVisible()&&streamInfo == null&&mControlStatusViewModel.isReceivingSecondary())){
                    // The small window's pause is recorded when the small window is paused. It is
                    // also recorded when the big window is paused with no locked stream during
                    // secondary reception.
                    recordSmallWindowPauseOrPlay = true;
                }
                // streamInfo is replaced only after the two checks above, because they test
                // whether a stream was already locked.
                streamInfo = (ConferenceStreamInfo) event.getData();
                subscribeByDoubleClick();
                break;
            case ConferenceEvent.EVENT_CAMERA_ENABLE_CHANGED: //打开或关闭摄像头
                LoggerNative.info("MeetingScreenFragment, EVENT_CAMERA_ENABLE_CHANGED");
                // Camera changes matter only while the small window shows local preview.
                if (!mPageViewModel.getSmallWindowInfo().isSourceLocal()) { //小窗口不是本地预览
                    return;
                }
                boolean enable = (boolean) event.getData();
                mSmallWindowWidget.setSurfaceVisible(enable);
                // Rebinds only the small window, so a null surface detaches preview when the
                // camera is turned off.
                setVideoSurface(WINDOW_SMALL);
                break;
            case ConferenceEvent.EVENT_CLOSE_OR_OPEN_LOCAL_PIC: //打开或关闭小窗口
                LoggerNative.info("MeetingScreenFragment, EVENT_CLOSE_OR_OPEN_LOCAL_PIC");
                boolean show = (boolean) event.getData();
                mSmallWindowWidget.setContentVisible(show);
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN && !mSmallWindowWidget.getMeetingItemView()
                        .isBackGroundStopVideoBigVisible() ) {
                    // On the meeting screen an unpaused small window is requested when shown and
                    // cancelled when hidden. Its view is rebound in either case.
                    cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(), show);
                }
                setVideoSurface(MeetingScreenFragment.WINDOW_SMALL);
                break;
            case ConferenceEvent.EVENT_SCREEN_ORIENTATION_CHANGED:
                LoggerNative.info("MeetingScreenFragment, EVENT_SCREEN_ORIENTATION_CHANGED");
                OrientationInfo orientationInfo = (OrientationInfo) event.getData();
                mSmallWindowWidget.setOrientation(orientationInfo.getScreenOrientation());
                // Any zoom is reset to scale 1.0 after rotation.
                mFlZoomLayout.setScale(1.0f, 0, 0);//旋转后，移除zoom layout的缩放
                break;

            case ConferenceEvent.EVENT_CONFERENCE_MEMBER_REFRESH: //会议成员发生变化
                ConferenceMemberInfo memberInfo = (ConferenceMemberInfo) event.getData();
                // The member list is checked against the locked stream, which may unlock the
                // screen.
                onMemberRefresh(memberInfo);

                break;

            case ConferenceEvent.EVENT_CONFERENCE_TO_AUDIO: //切换到语音模式 在视频模式本地停止所有渲染到该窗口的渲染



                // Switching to audio is ignored on the subscribe list page.
                if(mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN){
                    return;
                }

                // An unpaused big stream is cancelled. A paused one is only remembered, so that
                // switching back to video does not request it.
                if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), false);
                } else {
                    saveBigWindowOnVideoToAudio = true;//保存语音模式下，大窗口不接收数据的状态
                }

                // With the small picture off, nothing about the small window is stopped or saved.
                if (!mControlStatusViewModel.isSmallPicVisible()) { //小视频开关关闭
                    return;
                }

                // A paused small window is remembered and not cancelled.
                if (mSmallWindowWidget.getMeetingItemView().isBackGroundStopVideoBigVisible()) {
                    saveSmallWindowOnVideoToAudio = true; //保存语音模式下，小窗口不接收数据的状态
                    return;
                }

                cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),false);

                break;

            case ConferenceEvent.EVENT_ON_AUDIO_TO_VIDEO: //切换到视频模式,恢复视频显示
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
                    return;
                }

                // If neither window was paused when video stopped and no pause was recorded for
                // unlock, the small window's stream must be requested again.
                if (!saveBigWindowOnVideoToAudio && !saveSmallWindowOnVideoToAudio) {
                    if(!recordSmallWindowPauseOrPlay&&!recordBigWindowPauseOrPlay){//分屏未进行暂停操作，
                        needRequestSmallWindow = true; //从视频到语音，需要重新请求小窗口的视频流
                    }
                }
                // The small window's saved pause is cleared whatever path follows.
                saveSmallWindowOnVideoToAudio = false;
                // This runs only when the big window was receiving before audio mode and no
                // secondary stream is being received now. A secondary stream that ended meanwhile
                // must be cleared out of the window types.
                if (!saveBigWindowOnVideoToAudio && !mControlStatusViewModel.isReceivingSecondary()) { //之前大窗口接收数据，且当前未接收辅流
                    // If the secondary stream is in the big window, or in the small window with
                    // the broadcast in the big window, the layout goes back to broadcast in the
                    // big window and local preview in the small window.
                    if (mPageViewModel.getBigWindowInfo().isSourceSecondary()
                            || (mPageViewModel.getSmallWindowInfo().isSourceSecondary() && mPageViewModel.getBigWindowInfo().isSourceBroadCast())) { //辅流已结束，大窗口恢复为主会场
                        mPageViewModel.getBigWindowInfo().setType(VideoSource.TYPE_BROADCAST);
                        mPageViewModel.getSmallWindowInfo().setType(VideoSource.TYPE_LOCAL);
                        mSmallWindowWidget.getMeetingItemView().setBackGroundStopVideoBig(false);
                        mViewMainWindow.resetTextureView();
                    } else if(mPageViewModel.getSmallWindowInfo().isSourceSecondary() && mPageViewModel.getBigWindowInfo().isSourceSubscribe()){ //辅流已结束，小窗口恢复为本地预览
                        mPageViewModel.getSmallWindowInfo().setType(VideoSource.TYPE_LOCAL);
                    }else {
                        // When no secondary source is left, only the big stream is requested. The
                        // saved flag is cleared and views are rebound before returning early.
                        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), true);
                        saveBigWindowOnVideoToAudio = false;
                        setWindow();
                        return;
                    }
                    // After a secondary source is cleared, the small widget returns to local
                    // preview and both windows' streams are requested again.
                    mSmallWindowWidget.getMeetingItemView().resetTextureView();
                    mSmallWindowWidget.setMeetingItemVisible(false);
                    mSmallWindowWidget.setSurfaceVisible(mControlStatusViewModel.isCameraEnable());
                    mSmallWindowWidget.setContentVisible(mControlStatusViewModel.isSmallPicVisible());
                    requestVideoSource();
                }
                // Reached on every path that does not return early. It clears the big window's
                // saved pause and rebinds views.
                saveBigWindowOnVideoToAudio = false;
                setWindow();
                break;
            case ConferenceEvent.EVENT_NETWORK_CHANGE_RE_JOIN_MEET: //网络变化
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                    // No video is restored while the conference is in audio mode.
                    if (ConferenceManager.getInstance().isAudioCurrentMediaType()) return;
                    // Waits 500 ms and checks the page again before asking for each unpaused
                    // window's stream and rebinding.
                    mIvLock.postDelayed(() -> {
                        if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                                if (mControlStatusViewModel.isSmallPicVisible()) { //小画面开关打开
                                    if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                                        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
                                    }
                                    if (!mSmallWindowWidget.getMeetingItemView()
                                            .isBackGroundStopVideoBigVisible()) {
                                        cancelOrRequestVideo(mPageViewModel.getSmallWindowInfo(),true);
                                    }

                                } else {
                                    if (!mViewMainWindow.isBackGroundStopVideoBigVisible()) {
                                        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),true);
                                    }
                                }

                            setWindow();
                        }
                    }, 500);
                }
                // The floating view is told about the network change on every page.
                MultiFloatView.getInstance().onNetworkChange();
                break;
            default:
                break;
        }
    }

    /**
     * A subscribed big window is checked first, then the small window. With neither subscribed,
     * nothing happens.
     */
    private void onMemberRefresh(ConferenceMemberInfo memberInfo) {

        MeetingScreenSourceInfo screenSourceInfo = null ;

        if(mPageViewModel.getBigWindowInfo().isSourceSubscribe()){
            screenSourceInfo = mPageViewModel.getBigWindowInfo();
        }else if(mPageViewModel.getSmallWindowInfo().isSourceSubscribe()){
            screenSourceInfo = mPageViewModel.getSmallWindowInfo();
        }
        ParticipantStatusBase info = null;
        // An empty online list leaves the lock as it is.
        if (screenSourceInfo != null && CollectionUtil.isNotEmpty(memberInfo.getOnlineNumberList())) {
            // The locked user is no longer online, so a toast names the user and the screen
            // unlocks.
            if (!memberInfo.getOnlineNumberList().contains(screenSourceInfo.getStreamInfo().getUserName())) {
                ToastUtil.show(getString(R.string.screen_auto_unlock, screenSourceInfo.getStreamInfo().getUserName()));
                unLock();
                return;
            } else if (CollectionUtil.isNotEmpty(memberInfo.getOnLineMap())) {
                info = (ParticipantStatusBase) memberInfo.getOnLineMap()
                        .get(screenSourceInfo.getStreamInfo().getUserName());
            }
            // The lock is kept when the user has no status entry, or when media type is 2 and
            // camera state is 1. For example, media type 2 with camera state 0 falls through to
            // the toast and unlock.
            if (info == null || info.getMediaType() == 2 && info.getCameraState() == 1) {
                return;
            }
            ToastUtil.show(R.string.close_camera_or_to_audio);
            unLock();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        // Active window streams are cancelled before the window handler releases its bindings.
        cancelVideoSource();
        mPageViewModel.getEventMutableLiveData().removeObserver(this::onConferenceEvent);
        mPageViewModel.getWindowHandler().releaseAll();
        EventCenterNotifier.removeListener(EventCenterNotifier.onRecvNewIFrameListener.class, this);
        // The small widget is torn down last, after every stream and binding call that uses its
        // views.
        mSmallWindowWidget.onDestroy();
    }

    @Override
    public void onRecvNewIFrame(int channelId, int decoderId) {
        // The callback work is passed to the main thread. I-frames are ignored on page 1.
        AndroidSchedulers.mainThread().scheduleDirect(()->{
            if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
                LoggerNative.info(simpleTag() + ", onRecvNewIFrame getCurrentPage = " + mPageViewModel.getCurrentPage() + ", channelId = " + channelId + " decoderId = " + decoderId + ", return");
                return;
            }
            LoggerNative.info(simpleTag() + ", onRecvNewIFrame channelId = " + channelId + " decoderId = " + decoderId);
            // A locked stream is matched first: channel 0 with a decoder id equal to its order
            // hides the spinner of whichever window shows a subscription.
            if(streamInfo!=null){

                LogMgr.w(simpleTag(), "onRecvNewIFrame order = " + streamInfo.getOrder() + ", decoderId = " + decoderId);
                if (channelId == 0 && decoderId == streamInfo.getOrder()) {

                    if(mPageViewModel.getBigWindowInfo().isSourceSubscribe()){
                        mViewMainWindow.setProgressBarVisible(false);

                    }else if(mPageViewModel.getSmallWindowInfo().isSourceSubscribe()){
                        mSmallWindowWidget.getMeetingItemView().setProgressBarVisible(false);
                    }
                    return;
                }
            }

            // Channel 0 with decoder id 4 clears the spinner of the window showing the broadcast,
            // checking the big window first.
            if (channelId == 0 && decoderId == 4) {

                if(mPageViewModel.getBigWindowInfo().isSourceBroadCast()){
                    mViewMainWindow.setProgressBarVisible(false);

                }else if(mPageViewModel.getSmallWindowInfo().isSourceBroadCast()){
                    mSmallWindowWidget.getMeetingItemView().setProgressBarVisible(false);
                }
                return;
            }

            //辅流
            if (channelId == 1 && decoderId == 0) {

                // Channel 1 with decoder 0 clears the spinner of the window showing the secondary
                // stream.
                if(mPageViewModel.getBigWindowInfo().isSourceSecondary()){
                    mViewMainWindow.setProgressBarVisible(false);

                }else if(mPageViewModel.getSmallWindowInfo().isSourceSecondary()){
                    mSmallWindowWidget.getMeetingItemView().setProgressBarVisible(false);
                }
            }
        });

    }

    /**
     * 小窗口置换
     */
    @Override
    public void onSmallWindowDoubleClick(View touchView) {
        // Swapping works only while exchangeWindowEnable is set, that is, during secondary
        // reception and not while locked or while an unlock is pending.
        if (exchangeWindowEnable) {
            exchangeSurface();
        }
    }

    /**
     * 交换大窗口和小窗口Surface
     */
    private void exchangeSurface() {

        // Source infos are swapped first, so the zoom and control checks below see the new big
        // source.
        mPageViewModel.getBigWindowInfo().exChanged(mPageViewModel.getSmallWindowInfo());
        //全局surface引用交换
        TextureView smallview = mSmallWindowWidget.getMeetingItemView().getTextureView();
        // Both views are captured before their containers are emptied.
        TextureView bigView = mViewMainWindow.getTextureView();
        //移除布局层级关系
        mSmallWindowWidget.getMeetingItemView().getTextureViewContainer().removeAllViews();
        // Each view must be removed from its parent before it can be added to the other container.
        // Android rejects adding a view that already has a parent.
        mViewMainWindow.getTextureViewContainer().removeAllViews();
        //重新设置布局参数
        smallview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Both views fill their new container whatever size they had before.
        bigView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //重新添加视频列表层级关系
        mSmallWindowWidget.getMeetingItemView().getTextureViewContainer().addView(bigView);
        // The texture objects themselves move between windows, so their existing render bindings
        // follow without rebinding.
        mViewMainWindow.getTextureViewContainer().addView(smallview);

        // Zoom follows the secondary stream: it is on only while that stream is in the big window.
        if (mPageViewModel.getBigWindowInfo().isSourceSecondary()) {
            mFlZoomLayout.enable();
        } else {
            mFlZoomLayout.disable();
        }
        ViewUtil.setVisible(waterMark, false);

        // A subscribed big source leaves the play/stop control as it was.
        if (mPageViewModel.getBigWindowInfo().isSourceSecondary()) {
            mViewMainWindow.setIvVideoPlayOrStopBigVisible(false);
        } else if (mPageViewModel.getBigWindowInfo().isSourceBroadCast()) {
            mViewMainWindow.setIvVideoPlayOrStopBigVisible(true);
        }

        // A pause moves with its stream. For example, a paused big window becomes an unpaused big
        // window with a paused small window. When both or neither are paused, nothing changes.
        if (mViewMainWindow.isBackGroundStopVideoBigVisible()) {
            mViewMainWindow.setBackGroundStopVideoBig( false);
            mSmallWindowWidget.getMeetingItemView()
                    .setBackGroundStopVideoBig( true);

        }else if(mSmallWindowWidget.getMeetingItemView()
                .isBackGroundStopVideoBigVisible()){
            mViewMainWindow.setBackGroundStopVideoBig( true);
            mSmallWindowWidget.getMeetingItemView()
                    .setBackGroundStopVideoBig( false);
        }

        // Spinners move with their streams as well. When both or neither are showing, nothing
        // changes; when only one is, it moves to the other window.
        if (mSmallWindowWidget.getMeetingItemView().isProgressBarVisible()&&mViewMainWindow.isProgressBarVisible()){
            return;
        }else if(mSmallWindowWidget.getMeetingItemView().isProgressBarVisible()){
            mSmallWindowWidget.getMeetingItemView().setProgressBarVisible(false);
            mViewMainWindow.setProgressBarVisible(true);
            LoggerNative.info(simpleTag()+", mSmallWindowWidget progressBar is visible before exchange");
        }else if(mViewMainWindow.isProgressBarVisible()){
            mViewMainWindow.setProgressBarVisible(false);
            mSmallWindowWidget.getMeetingItemView().setProgressBarVisible(true);
            LoggerNative.info(simpleTag()+", mViewMainWindow progressBar is visible before exchange");
        }

    }

    /**
     * 点击暂停或恢复大窗口视频
     */
    @Override
    public void onWidgetViewClick(MeetingItemView view) {
        // Pausing by click is ignored on the subscribe list page.
        if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
            return;
        }
        // Logs the value isStopVideo is about to take, not its current value.
        LoggerNative.info("MeetingScreenFragment, onWidgetViewClick isStopVideo = " + !isStopVideo);
        isStopVideo = !isStopVideo;

        mViewMainWindow.setBackGroundStopVideoBig(isStopVideo);

        // The texture is recreated, then the big stream is cancelled or requested to match the new
        // pause state, then views are rebound.
        resetViewMainWindow();
        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(),!isStopVideo);
        setWindow();

        // The spinner shows while waiting for a resumed stream and hides when paused.
        mViewMainWindow.setProgressBarVisible(!isStopVideo);

        // 更新ControlWidget的暂停视频状态
        mPageViewModel.setShowPauseVideo(isStopVideo);

        // The per-user pause list is updated only for a locked stream shown in the big window.
        // requestMeetingScreen reads this list when the page is entered again.
        if (mPageViewModel.getBigWindowInfo().isSourceSubscribe()) {
            if (streamInfo != null) {
                if (isStopVideo) {
                    mPageViewModel.addPauseVideoList(streamInfo.getUserName());
                } else {
                    mPageViewModel.removePauseVideoList(streamInfo.getUserName());
                }
                mPageViewModel.setPauseVideo(isStopVideo);
            }
        }


    }

    /**
     * 清除视频窗口
     */
    private void resetViewMainWindow() {
        // Clears the name label and recreates the texture; stream subscriptions are left
        // unchanged.
        mViewMainWindow.setConfMemberName("");
        mViewMainWindow.resetTextureView();
    }

    /**
     * 清除小窗口
     */
    private void resetSmallWindowWidget() {
        // The same reset, applied to the small window's item view.
        mSmallWindowWidget.getMeetingItemView().setConfMemberName("");
        mSmallWindowWidget.getMeetingItemView().resetTextureView();
    }

    /**
     * 视频切换到语音
     */
    public void onVideoChangedToAudio() {
        // Called from outside this class when the meeting switches to audio. Zoom is turned off
        // only if the secondary stream is active, and a shown floating view is switched to its
        // audio popup.
        if (mControlStatusViewModel.isReceivingSecondary()) {
            mFlZoomLayout.disable();
        }
        if (MultiFloatView.getInstance().isShown()) {
            MultiFloatView.getInstance().hidePopupWindow();
            MultiFloatView.getInstance().showAudioPopupWindow(getActivity());
        }
    }

    /**
     * Builds the list lazily and returns the same instance each time, holding only the given
     * stream.
     */
    private ArrayList<ConferenceStreamInfo> wrappedSubscribeInfoList( ConferenceStreamInfo streamInfo){
        if (mWrappedList == null) {
            mWrappedList = new ArrayList<>();
        }
        mWrappedList.clear();
        mWrappedList.add(streamInfo);
        return mWrappedList;
    }

    /**
     * ZoomLayout缩放
     *
     * @param zoomScale
     */
    @Override
    public void onZoomScaleChanged(float zoomScale) {
        LogMgr.w(this.simpleTag(), "onZoomScaleChanged, scale = " + zoomScale);
        // Scale changes go to the listener only when one has been set.
        if (mOnScreenPageInfoChangedListener != null) {
            mOnScreenPageInfoChangedListener.onBigWindowScaleChanged(zoomScale);
        }
    }

    public void setOnScreenPageInfoChangedListener(OnScreenPageInfoChangedListener onScreenPageInfoChangedListener) {
        this.mOnScreenPageInfoChangedListener = onScreenPageInfoChangedListener;
    }

    /**
     * 屏幕缩放接口
     */
    public interface OnScreenPageInfoChangedListener {
        /**
         * 缩放事件
         * @param scale 缩放倍数
         */
        void onBigWindowScaleChanged(float scale);


    }

    /**
     * 设置ZoomLayout是否可用
     *
     * @param enable
     */
    public void setZoomLayoutEnable(boolean enable) {
        // Lets callers outside this class turn zoom on or off directly, whatever the current
        // source.
        if (enable) {
            mFlZoomLayout.enable();
        } else {
            mFlZoomLayout.disable();
        }
    }

    /**
     * 解锁按钮设置
     */
    private void setIvLock() {
        // Lifts the lock icon's parent 120 dp from the bottom; dip2px converts the value to pixels
        // for this screen.
        View rootView = mContentView.findViewById(R.id.flLockImgParent);
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        rootLayoutParams.bottomMargin = DensityUtil.dip2px(120.0F);
        mIvLock = mContentView.findViewById(R.id.ivLock);
        mIvLock.setOnClickListener(view -> {
            // Taps are ignored unless ConferenceManager reports isEnableClickLostPacket as true.
            if (!ConferenceManager.getInstance().isEnableClickLostPacket()) return;

            unLock();
        });
    }



}
