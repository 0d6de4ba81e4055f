/*
 * Shows one floating overlay window above other apps while a meeting runs, either a small video
 * preview or an audio panel with a running call timer. A show call records the conference and page
 * type, fetches the activity's view models, builds the view and adds it to the window manager.
 * Later callbacks (events, stream or network changes) re-request media and re-bind surfaces
 * through the view models' window handler. Tapping the window reopens the meeting screen and hides
 * it. The window can be dragged. Hiding cancels the broadcast request where needed, drops the view
 * models and removes the view.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.viewmodels.MeetingControlStatusViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingPageViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingScreenSourceInfo;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import com.talletia.truemeet.refact.viewmodels.IMeetingPage;

/**
 * Single shared instance; `isShown` guards against adding a second window, so each show call must
 * be paired with `hidePopupWindow` before the next show takes effect.
 */
public class MultiFloatView {

    private final String TAG = "MultiFloatView, ";

    private static int KEY_CONF_TYPE_VIDEO = 1;
    private static int KEY_CONF_TYPE_AUDIO = 2;
    private View mView = null;
    private WindowManager mWindowManager = null;
    private int mPageType;
    private int mConfType;

    private RelativeLayout rlPauseVideo;

    private SurfaceView mSecondarySurface;
    private SurfaceView mBroadcastSurfaceView;

    /**
     * True from the moment a show call starts until `hidePopupWindow` removes the view; event and
     * network callbacks do nothing visible while false.
     */
    private Boolean isShown = false;
    /**
     * Timer base for the audio window, read by `setUpAudioView`, so `setPopWindowStartTime` has to
     * be called before `showAudioPopupWindow`; it is compared with
     * `SystemClock.elapsedRealtime()`, so it must use that clock.
     */
    private long mStartTime;

    private MeetingPageViewModel mPageViewModel;
    private MeetingControlStatusViewModel mControlStatusViewModel;
    /**
     * Reused by `wrappedSubscribeInfoList` so each subscribe call does not allocate a new list.
     */
    private ArrayList<ConferenceStreamInfo> mWrappedList;

    private MultiFloatView() {

    }

    /**
     * Check if background start is allowed by Xiaomi manager.
     *
     * @param context context
     * @return true if allowed
     */
    private static boolean canBackgroundStart(Context context) {
        // A null service is treated as not allowed.
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsMgr == null) {
            return false;
        } else {
            try {
                // The hidden `checkOpNoThrow(int, int, String)` is reached by reflection with a
                // fixed op code, this process's uid and package; any reflection or cast failure
                // falls to the catch and counts as not allowed.
                int mode = (Integer) appOpsMgr.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsMgr, new Object[]{10021, android.os.Process.myUid(), context.getPackageName()});
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * The holder class is only initialised on first access, so the instance is created lazily and
     * the JVM's class-init locking makes that creation happen once.
     */
    public static MultiFloatView getInstance() {
        return MultiFloatViewHolder.instance;
    }

    /**
     * Any type other than the video constant, including 0, builds the audio layout.
     */
    private View floatViewType(Context context, int confType) {
        return confType == KEY_CONF_TYPE_VIDEO ? setUpVideoView(context) : setUpAudioView(context);
    }

    /**
     * Fetched from the activity's scope so the window reads the same state the meeting screen
     * uses; `hidePopupWindow` sets both back to null.
     */
    private void init(FragmentActivity activity) {
        mPageViewModel = ViewModelProviders.of(activity).get(MeetingPageViewModel.class);
        mControlStatusViewModel = ViewModelProviders.of(activity).get(MeetingControlStatusViewModel.class);
    }

    private void initFloatView(FragmentActivity activity, int type) {
        init(activity);

        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: below N it is `TYPE_TOAST`, on N and
        // N_MR1 it is `TYPE_PHONE`, and from O on it is `TYPE_APPLICATION_OVERLAY`.
        params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? WindowManager.LayoutParams.TYPE_TOAST :
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // Not focusable and not touch-modal, so touches outside the window and key input still go
        // to whatever is underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        if (type == KEY_CONF_TYPE_VIDEO) {
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth;
            // The shorter screen side is used so the size is the same in portrait and landscape.
            if (dm.widthPixels > dm.heightPixels) {
                screenWidth = dm.heightPixels;
            } else {
                screenWidth = dm.widthPixels;
            }
            // One fifth of the short side wide at a 9:16 portrait ratio; for a 1080×2340 display
            // that is 216 px wide and 216*16/9 = 384 px tall.
            params.width = screenWidth / 5;
            params.height = (screenWidth / 5) * 16 / 9;
        } else if (type == KEY_CONF_TYPE_AUDIO) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // With END gravity, `x` is the offset from the right edge and `y` from the top, so the
        // window starts 70 px from the right and 140 px down.
        params.gravity = Gravity.TOP | Gravity.END;
        params.x = 70;
        params.y = 140;

        //设置窗口初始停靠位置
        mView = setUpView(activity, params, type);
        // Fails if the app lacks overlay permission; that exception is not caught here.
        mWindowManager.addView(mView, params);
    }

    private void setSurfaceViewCorner(SurfaceView surfaceView) {
        surfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Only the width and height of the visible rect are used, giving a rounded rect
                // from (0,0) with a 10 px radius that `setClipToOutline` then clips the surface
                // to.
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom -
                        rect.top - topMargin);
                outline.setRoundRect(selfRect, 10);
            }
        });
        surfaceView.setClipToOutline(true);
    }

    private View setUpAudioView(Context context) {
        LayoutInflater inflaterAudio = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View audioView = inflaterAudio.inflate(R.layout.layout_floating_view_audio, null, false);
        Chronometer mConfTimer = (Chronometer) audioView.findViewById(R.id.float_view_timer);
        // Starts counting from the meeting start time, so the timer shows total meeting time
        // rather than time since the window opened.
        mConfTimer.setBase(mStartTime);
        mConfTimer.setFormat("0" + String.valueOf((int) mConfTimer.getBase() / 1000 / 60) + ":%s");  //设置时间格式
        mConfTimer.start();
        mConfTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed milliseconds since the base; formatting them as a Date in UTC with
                // HH:mm:ss turns a duration into a clock reading, e.g. 3 725 000 ms becomes
                // 01:02:05, and 24 hours or more wraps back to 00.
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();  // 一旦选择一个基准就能用SystemClock.elapsedRealtime()获得从选定基准到现在的时间
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                // Without UTC the local offset would be added to the duration, so a one-minute
                // call could show as, say, 08:01:00.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));  //此处是关键
                mConfTimer.setText(sdf.format(date));
            }
        });
        return audioView;
    }

    private View setUpVideoView(Context context) {
        LayoutInflater inflaterVideo = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflaterVideo.inflate(R.layout.layout_multi_float_view_video, null, false);

        mBroadcastSurfaceView = view.findViewById(R.id.float_view_broadcast);
        setSurfaceViewCorner(mBroadcastSurfaceView);

        mSecondarySurface = view.findViewById(R.id.float_view_video_secondary);
        setSurfaceViewCorner(mSecondarySurface);

        rlPauseVideo = view.findViewById(R.id.rlPauseVideo);

        // Keeps the broadcast surface out of the media-overlay layer, so its Z order is not raised
        // above the other surface.
        mBroadcastSurfaceView.setZOrderMediaOverlay(false);
        // Binds a surface before the visibility choice below so rendering starts as soon as the
        // window is added.
        setVideoSurface(mBroadcastSurfaceView, mSecondarySurface);

        // 4: secondary stream in the big window; page type 1: broadcast page
        if (mPageViewModel.getBigWindowInfo().getType() == 4
                && mPageType != 1) {
            ViewUtil.goneView(mBroadcastSurfaceView);
            ViewUtil.showView(mSecondarySurface);
        }

        // Shows the pause overlay when video is paused and either the big window is a type-2
        // stream, or it is neither secondary-sourced nor type 2 and neither surface is showing.
        if ((mPageViewModel.isShowPauseVideo() && !mPageViewModel.getBigWindowInfo().isSourceSecondary() &&
                !mBroadcastSurfaceView.isShown() && !mSecondarySurface.isShown()
                && mPageViewModel.getBigWindowInfo().getType() != 2)
                || (mPageViewModel.getBigWindowInfo().getType() == 2 && mPageViewModel.isShowPauseVideo())) {
            ViewUtil.setVisible(rlPauseVideo, true);
        } else {
            mPageViewModel.getSmallWindowInfo().getType();
            ViewUtil.setVisible(rlPauseVideo, false);
        }

        return view;
    }

    /**
     * A null brand gives false; otherwise the lowercased brand must equal one fixed name.
     */
    private boolean isXiaoMi() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("xiaomi");
    }

    private View setUpView(Context context, WindowManager.LayoutParams params, int type) {
        View mFloatingView = floatViewType(context, type);
        //添加touch监听
        mFloatingView.setOnTouchListener(new View.OnTouchListener() {
            // Per-window drag state; the `startTouch` values are moved after each MOVE, while
            // `startX/startY` keep the DOWN point to tell a tap from a drag.
            private float startTouchX, startTouchY;
            private float mTouchCurrentY;
            private float mTouchCurrentX;
            int startX, startY, stopX, stopY;
            private boolean isMove;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on DOWN lets the view's own touch handling run, which is
                        // what makes the click listener fire later.
                        isMove = false;
                        startTouchX = (int) event.getRawX();
                        startTouchY = (int) event.getRawY();
                        //获取按下时的坐标，跟移动到的地方的坐标计算点击事件
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();
                        //setX 往右则增大,setY 往下则增大,但是与getX与getY不同的是,setX与setY是相对于父控件的值
                        //所以我们所求的移动距离应该是 (移动到的坐标-down按下时的坐标),这个就是移动的偏移量
                        params.x -= (mTouchCurrentX - startTouchX);
                        params.y += (mTouchCurrentY - startTouchY);
                        if (mWindowManager != null) {
                            mWindowManager.updateViewLayout(mFloatingView, params);
                        }
                        // Deltas are taken from the previous MOVE, not the DOWN point, so each
                        // update adds only the new movement.
                        startTouchX = mTouchCurrentX;
                        startTouchY = mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 获取抬起时的坐标,计算出滑动的位置
                        stopX = (int) event.getRawX();
                        stopY = (int) event.getRawY();
                        //判断抬起时的坐标与按下时的坐标，没有变化，则是点击事件，否则则是移动。
                        if (Math.abs(startX - stopX) >= 2 || Math.abs(startY - stopY) >= 2) {
                            isMove = true;
                        } else {
                            isMove = false;
                            break;
                        }
                        break;
                    default:
                        break;
                }
                return isMove;
            }
        });
        mFloatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On that brand without the background-start grant only a notice is shown and the
                // window stays open.
                if (isXiaoMi() && !canBackgroundStart(context)) {
                    ToastUtil.showLong(R.string.xiaomi_float_notice);
                } else {
                    Intent intent = new Intent(context, MeetingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // `FLAG_IMMUTABLE` is required for PendingIntents from API 31 on; the window
                    // is hidden only after the send succeeds.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    if (pendingIntent != null) {
                        try {
                            pendingIntent.send();
                            MultiFloatView.this.hidePopupWindow();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
        return mFloatingView;
    }

    public void hidePopupWindow() {
        if (isShown && null != mView) {
            if (mConfType == KEY_CONF_TYPE_VIDEO) {
                // Cancels the broadcast request (type 3) only on the subscribe-list page and only
                // when video is not paused.
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN &&
                        !mPageViewModel.isShowPauseVideo()) {
                    MeetingScreenSourceInfo reqInfo = new MeetingScreenSourceInfo();
                    reqInfo.setType(3);
                    cancelOrRequestVideo(reqInfo, false);
                }
            }
            // After this, `onEvent` returns early on `isShown` and `onNetworkChange` on the null
            // check, so neither touches the released view models.
            mPageViewModel = null;
            mControlStatusViewModel = null;
            mWindowManager.removeView(mView);
            mWindowManager = null;
            isShown = false;
        }
    }


    public void onEvent(ConferenceEvent<?> event) {
        if (!isShown) {
            return;
        }
        // 1代表广播的时候，不去bind surface
        if (mPageType == 1 || mConfType != KEY_CONF_TYPE_VIDEO) {
            return;
        }

        int eventId = event.getEventId();
        if (eventId == ConferenceEvent.EVENT_ON_RECEIVING_SECONDARY) {
            LoggerNative.info("MultiFloatView, EVENT_ON_RECEIVING_SECONDARY");
            // When receiving a secondary stream, the big-window stream is re-requested and the
            // secondary surface replaces the main one; otherwise the main surface comes back
            // unless video is paused.
            if (mControlStatusViewModel.isReceivingSecondary()) {
                ViewUtil.setVisible(rlPauseVideo, false);
                cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), true);
                setVideoSurface(mBroadcastSurfaceView, mSecondarySurface);
                ViewUtil.goneView(mBroadcastSurfaceView);
                ViewUtil.showView(mSecondarySurface);
            } else {
                if (mPageViewModel.isShowPauseVideo()) {
                    ViewUtil.setVisible(rlPauseVideo, true);
                } else {
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), true);
                    setVideoSurface(mBroadcastSurfaceView, mSecondarySurface);

                    ViewUtil.goneView(mSecondarySurface);
                    ViewUtil.showView(mBroadcastSurfaceView);
                }
            }
        }
    }

    /**
     * Rebinds the current surfaces to whatever the big window now holds.
     */
    public void streamChange() {
        setVideoSurface(mBroadcastSurfaceView, mSecondarySurface);
    }

    private void setVideoSurface(SurfaceView surfaceView, SurfaceView secondSurface) {
        // On the broadcast page the broadcast stream is requested unless paused, and `surfaceView`
        // is bound to it whatever the big window holds.
        if (mPageType == 1) {
            // 如果是广播的窗口
            MeetingScreenSourceInfo meetingScreenSourceInfo = new MeetingScreenSourceInfo();
            meetingScreenSourceInfo.setType(3);
            if (!mPageViewModel.isShowPauseVideo()) {
                cancelOrRequestVideo(meetingScreenSourceInfo, true);
            }
            mPageViewModel.getWindowHandler().setBroadcastRenderType(1);
            mPageViewModel.getWindowHandler().setBroadcastSurface(surfaceView);
        } else {

            MeetingScreenSourceInfo meetingScreenSourceInfo = mPageViewModel.getBigWindowInfo();
            LoggerNative.info("MultiFloatView, setVideoSurface, mPageType = " + mPageType
                    + ", screenSourceInfo type = " + meetingScreenSourceInfo.getType());
            // Type 2 binds `surfaceView` to the stream's order slot, type 4 binds only
            // `secondSurface`, type 3 binds the broadcast; other types bind nothing.
            switch (meetingScreenSourceInfo.getType()) {
                case 2:
                    ConferenceStreamInfo streamInfo = meetingScreenSourceInfo.getStreamInfo();
                    // A type-2 window with no stream info leaves surfaces untouched.
                    if (streamInfo != null) {
                        mPageViewModel.getWindowHandler().setWindowRenderTypeByPosition(streamInfo.getOrder(), 1);
                        mPageViewModel.getWindowHandler().setSurfaceByMediaChannel(streamInfo.getOrder(), surfaceView);
                    }
                    break;
                case 4:
                    // 演示流
                    mPageViewModel.getWindowHandler().setSecondarySurface(secondSurface);
                    break;
                case 3:
                    // 广播流
                    mPageViewModel.getWindowHandler().setBroadcastRenderType(1);
                    mPageViewModel.getWindowHandler().setBroadcastSurface(surfaceView);
                    break;
                default:
                    break;
            }
        }
    }

    public void onNetworkChange() {
        LoggerNative.info("MultiFloatView, onNetworkChange");

        if (mPageViewModel == null) {
            LoggerNative.info("MultiFloatView, onNetworkChange mPageViewModel is null, no cancel");
            return;
        }

        // Cancels first, then after 500 ms re-requests and rebinds; the delayed block checks the
        // view model again because the window may have been hidden during the wait.
        cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), false);
        if (isShown && mView != null) {
            if (mConfType == KEY_CONF_TYPE_VIDEO) {
                mView.postDelayed(() -> {
                    if (mPageViewModel == null) {
                        LoggerNative.info("MultiFloatView, onNetworkChange mPageViewModel = null, no request");
                        return;
                    }
                    cancelOrRequestVideo(mPageViewModel.getBigWindowInfo(), true);
                    setVideoSurface(mBroadcastSurfaceView, mSecondarySurface);
                }, 500);
            }
        }
    }

    /**
     * Only types 2 and 3 issue network requests; other types do nothing. On cancel of a type-2
     * stream, its surface is also unbound from its order slot.
     */
    private void cancelOrRequestVideo(MeetingScreenSourceInfo reqInfo, boolean isReq) {
        switch (reqInfo.getType()) {
            case 2:
                ConferenceStreamInfo streamInfo = reqInfo.getStreamInfo();
                if (streamInfo != null) {
                    mPageViewModel.svcRequestSubscribeScreen(wrappedSubscribeInfoList(streamInfo), 1, isReq);
                    if (!isReq) {
                        mPageViewModel.getWindowHandler().setSurfaceByMediaChannel(streamInfo.getOrder(), null);
                    }
                }
                break;
            case 3:
                mPageViewModel.svcRequestConferenceScreen(isReq);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same list each time, cleared and refilled with one element, so a caller must not
     * keep the result across calls.
     */
    private ArrayList<ConferenceStreamInfo> wrappedSubscribeInfoList(ConferenceStreamInfo streamInfo) {
        if (mWrappedList == null) {
            mWrappedList = new ArrayList<>();
        }
        mWrappedList.clear();
        mWrappedList.add(streamInfo);
        return mWrappedList;
    }

    public void showAudioPopupWindow(FragmentActivity activity) {
        if (isShown) {
            return;
        }
        // Set before the window is built so a second call made during setup returns early.
        isShown = true;
        mConfType = KEY_CONF_TYPE_AUDIO;
        initFloatView(activity, KEY_CONF_TYPE_AUDIO);
    }

    /**
     * `pageType` is stored only here, so the audio window keeps whatever page type the last video
     * window had.
     */
    public void showVideoPopupWindow(FragmentActivity activity, int pageType) {
        if (isShown) {
            return;
        }
        mPageType = pageType;
        isShown = true;
        mConfType = KEY_CONF_TYPE_VIDEO;
        initFloatView(activity, KEY_CONF_TYPE_VIDEO);
    }

    public int getConfType() {
        return mConfType;
    }

    public Boolean isShown() {
        return isShown;
    }

    public void setPopWindowStartTime(long startTime) {
        mStartTime = startTime;
    }

    private static class MultiFloatViewHolder {
        private static MultiFloatView instance = new MultiFloatView();
    }
}
