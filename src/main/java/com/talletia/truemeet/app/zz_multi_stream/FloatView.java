/*
 * Shows a small overlay window on top of other apps while a conference runs outside its activity.
 * The video variant renders into a rounded SurfaceView handed to VideoPlayer, and the audio
 * variant shows an elapsed-time counter. The single instance from getInstance() stores the
 * conference details in showPopupWindow, then initFloatView sizes the window, builds the view
 * through setUpView and adds it to the WindowManager. Tapping relaunches the calling activity and
 * then hidePopupWindow removes the overlay, while dragging moves it. Static helpers check and
 * request the overlay permission, including a dialog leading to system settings.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LiveInfo;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FloatView {

    /**
     * mConfType holds one of these two values, and hidePopupWindow uses it to decide whether a
     * video surface must be detached.
     */
    private static int KEY_CONF_TYPE_VIDEO = 1;//视频会议
    private static int KEY_CONF_TYPE_AUDIO = 2;//音频会议

    private final String LOG_TAG = "WindowUtils";
    private static Activity mActivity = null;

    private String mConfNumber;
    private boolean mIsMultConf;
    private int mConferenceType;
    private int mConfType;

     private View mView = null;
    private SurfaceView mSurfaceView;

    private WindowManager mWindowManager = null;
    private LiveInfo mLiveData;
    /**
     * Both show methods return early while this is true; hidePopupWindow clears it only after
     * removing the view.
     */
    private Boolean isShown = false;
    public boolean mConfTypeChange = false;
    /**
     * Kept static so a later showAlterDialog call can dismiss the dialog left by an earlier one
     * before building a new one.
     */
    private static CustomDialog mFloatViewDialog;
    /**
     * Base for the audio counter, in the SystemClock.elapsedRealtime() timebase that Chronometer
     * uses. Call setPopWindowStartTime before the audio showPopupWindow, because setUpAudioView
     * reads this value while building the view.
     */
    private long mStartTime;


    private FloatView() {
    }

    /**
     * 用于判断app为后台时，能否自动启动小window的api。
     */
    private static boolean canBackgroundStart(Context context) {
        // Asks AppOpsManager, through reflection, for the mode of op 10021 for this app's uid and
        // package. Only MODE_ALLOWED yields true; a missing method or any exception during the
        // call counts as not allowed.
        boolean result = false;

        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        try {
            int op = 10021;
            // ops.checkOpNoThrow(op, uid, packageName)
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
            Integer mode = (Integer) method.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());

            result = mode == AppOpsManager.MODE_ALLOWED;

        } catch (Exception e) {
            // 未检测到时，视为不允许后台启动
            e.printStackTrace();
            return false;
        }

        return result;
    }

    /**
     * 如果返回值为false，请引导用户到设置中去打开悬浮窗口权限。(可以根据package名称，判断应用是否能够显示小窗口)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean canDrawOverlays(Context context) {
        // The reflective check runs first. On M and above, Settings.canDrawOverlays is the
        // fallback; below M, a failed reflective check means no permission.
        if (checkAlertWindowsPermission(context)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAlertWindowsPermission(Context context) {
        // Calls AppOpsManager.checkOp reflectively with op 24, Binder.getCallingUid() and this
        // package name. Returns true only for MODE_ALLOWED; any exception while looking up or
        // invoking the method ends in false.
        try {
            Object appOpsManager = context.getSystemService(

                    Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return false;
            }
            Class appOpsClass = appOpsManager.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            Object[] arguments = new Object[3];
            arguments[0] = Integer.valueOf(24);
            arguments[1] = Binder.getCallingUid();
            arguments[2] = context.getPackageName();
            int mode = ((Integer) method.invoke(appOpsManager, arguments)).intValue();
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private View floatViewType(Context context, int type) {
        // Any type other than KEY_CONF_TYPE_VIDEO gets the audio layout, not only the audio type.
        if(type == KEY_CONF_TYPE_VIDEO){
            return setUpVideoView(context);
        }else{
            return setUpAudioView(context);
        }
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and the
     * JVM's class initialization yields a single one.
     */
    public static FloatView getInstance() {
        return FloatViewHolder.instance;
    }

    /**
     * 初始化，窗口透明，尺寸记入计算
     */
    private void initFloatView(Context context, int confType){
        //初始化WindowManager
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // The window type depends on the API level: TYPE_TOAST below N, TYPE_PHONE on N and N_MR1,
        // and TYPE_APPLICATION_OVERLAY from O. FLAG_NOT_FOCUSABLE together with
        // FLAG_NOT_TOUCH_MODAL lets key input, and touches outside the overlay, reach the windows
        // beneath.
        WindowManager.LayoutParams mFloatingViewParams = new WindowManager.LayoutParams();

        //设置Window Type  API 26后，增加了一个自己的悬浮窗类型
        mFloatingViewParams.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? WindowManager.LayoutParams.TYPE_TOAST
                : Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE :
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        // 设置Window Flag
        mFloatingViewParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        //设置窗口透明
        mFloatingViewParams.format = PixelFormat.TRANSLUCENT;
        if(confType == KEY_CONF_TYPE_VIDEO){
            //设置窗口尺寸
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            //小window宽度的录制尺寸为屏幕最小边的1/5.
            int windowSize = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
            // Width is a fifth of the shorter screen side and height keeps a 9:16 portrait ratio,
            // using integer division. For example, on a 1080x2340 display: 1080 / 5 = 216 wide and
            // 216 * 16 / 9 = 384 high.
            mFloatingViewParams.width = windowSize / 5;
            mFloatingViewParams.height = mFloatingViewParams.width * 16 / 9;
        }else if(confType == KEY_CONF_TYPE_AUDIO){
            //设置窗口尺寸
            mFloatingViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mFloatingViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // 设置Window重力
        mFloatingViewParams.gravity = Gravity.TOP | Gravity.END;

        // 设置Window的X,Y坐标
        mFloatingViewParams.x = 70;
        // With TOP | END gravity, x is measured from the right edge and y from the top. The window
        // therefore starts 70 pixels in from the right and 140 down, and the drag handler depends
        // on this orientation.
        mFloatingViewParams.y = 140;

        mView = setUpView(context, mFloatingViewParams, confType);
        // The WindowManager comes from the application context, so the overlay is not bound to the
        // activity passed in. mView keeps the view so hidePopupWindow can remove it.
        mWindowManager.addView(mView, mFloatingViewParams);

    }


    private boolean isXiaoMi(){
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("xiaomi");
    }

    /**
     * From M upward, both branches open the overlay settings page for this package with request
     * code 10 when permission is missing; the O_MR1 branch names the action by its string. On L to
     * L_MR1, a settings activity is started by class name in a new task, with a toast if that
     * fails. Below L, nothing happens.
     */
    public static void permission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                if (Settings.canDrawOverlays(activity)) {
                    return;
                } else {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, 10);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                } else {
                    //若没有权限，提示获取.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, 10);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Android5.0+跳转至系统的悬浮窗设置页面
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(R.string.open_setting_page_failed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置superView的圆角
     */
    private void setSurfaceViewCorner(SurfaceView superView) {
        superView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is a rectangle with the size of the view's global visible area,
                // placed at the view's origin, with a 10-pixel corner radius. setClipToOutline
                // then clips the surface to it.
                Rect outsize = new Rect();
                view.getGlobalVisibleRect(outsize);
                outline.setRoundRect(new Rect(0, 0, outsize.right - outsize.left - 0, outsize.bottom - outsize.top - 0), 10);
            }

        });
        superView.setClipToOutline(true);
    }

    /**
     * 设置音频显示布局
     */
    private View setUpAudioView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View audioView = inflater.inflate(R.layout.layout_floating_view_audio, null, false);
        Chronometer mConfTimer;
        mConfTimer = audioView.findViewById(R.id.float_view_timer);
        mConfTimer.setBase(mStartTime);
        // The whole minutes between SystemUtil.firstCallTimeBase and the base become a
        // "0"-prefixed format. For example, a 180000 ms gap gives 3 and the format "03:%s".
        long confQueryTime = ((SystemUtil.firstCallTimeBase - mConfTimer.getBase()) / 1000) / 60;
        mConfTimer.setFormat("0" + String.valueOf((int)confQueryTime) + ":%s");
        mConfTimer.start();
        mConfTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer ch) {
                // Each tick replaces the text with the time since the base as HH:mm:ss. Formatting
                // in UTC keeps the device time zone from shifting the duration, so 3723000 ms
                // shows 01:02:03.
                long confTime = SystemClock.elapsedRealtime() - ch.getBase();
                Date confDate = new Date(confTime);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                mConfTimer.setText(formatter.format(confDate));
            }
        });
        return audioView;
    }
    /**
     * 设置视频显示布局
     */
    private View setUpVideoView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View videoView = inflater.inflate(R.layout.layout_floating_view_video, null, false);

        mSurfaceView = videoView.findViewById(R.id.float_view_video);
        setSurfaceViewCorner(mSurfaceView);

        // The callback keeps VideoPlayer pointed at the current surface, and the direct setSurface
        // call below hands over the holder's surface right away. hidePopupWindow removes this
        // callback again.
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        mSurfaceView.setZOrderMediaOverlay(false);
        VideoPlayer.setSurface( mSurfaceView.getHolder().getSurface());
        ViewUtil.showView(mSurfaceView);
        return videoView;
    }

    /**
     * 监听surfaceview
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info("qxh_Log_FloatView, surfaceCreated");
            //接收到surface创建的回调，将之传入本地视频图像播放控件当中去
            VideoPlayer.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VideoPlayer.setSurface(null);
        }
    };

    /**
     * 初始化视图，并使视图跟随手指移动
     */
    private View setUpView(Context context, final WindowManager.LayoutParams floatingViewParams, int confType) {
        View floatingView = floatViewType(context, confType);
        //小窗口的点击事件，跳转回会议界面
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isXiaoMi() holds and the background-start op is not allowed, only a toast
                // appears and the overlay stays. Otherwise the activity is relaunched.
                if (isXiaoMi() && !canBackgroundStart(context)) {
                    ToastUtil.showLong(R.string.xiaomi_float_notice);
                }else {
                    Intent intent = null;
                    // The target is the class of the context given to the show method. Names
                    // containing "MultipleConfActivity" get the video intent and "AudioActivity"
                    // the audio one; any other context leaves intent null, so the tap does
                    // nothing.
                    if (context.getClass().getName().contains("MultipleConfActivity")) {
                        intent = startVideoActivity(context);
                    } else if (context.getClass().getName().contains("AudioActivity")) {
                        intent = startAudioActivity(context);
                    }
                    // The intent is wrapped in an immutable PendingIntent and sent. The overlay is
                    // hidden only after a successful send, so a CanceledException leaves it on
                    // screen.
                    PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    if (pendingIntent != null) {
                        try {
                            pendingIntent.send();
                            hidePopupWindow();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        //小窗口的滑动事件，直接控制小窗口view的移动
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            private int startTouchedRawX;
            private int startTouchedRawY;
            private float mTouchCurrentX;
            private float mTouchCurrentY;

            private int actionDownRawX;
            private int actionDownRawY;
            private int actionUpRawX;
            private int actionUpRawY;
            private boolean isMove;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns isMove, which stays false through DOWN and MOVE so the view's own click
                // handling still sees the gesture. Only on UP does a real drag return true, which
                // consumes the release so no click fires.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        startTouchedRawX = (int) event.getRawX();
                        startTouchedRawY = (int) event.getRawY();

                        actionDownRawX = (int) event.getRawX();
                        actionDownRawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();

                        // 更新浮动窗口位置参数
                        floatingViewParams.x -= (int) (mTouchCurrentX - startTouchedRawX); // 相对于屏幕右边的位置，向左为加
                        floatingViewParams.y += (int) (mTouchCurrentY - startTouchedRawY); // 相对于屏幕顶部的位置，向下为加

                        // 手指移动的时候更新小悬浮窗的位置
                        if (mWindowManager != null) {
                            mWindowManager.updateViewLayout(floatingView, floatingViewParams);
                        }

                        // The anchor moves to the current point, so each MOVE applies only the
                        // distance since the previous event.
                        startTouchedRawX = (int) mTouchCurrentX;
                        startTouchedRawY = (int) mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        actionUpRawX = (int) event.getRawX();
                        actionUpRawY = (int) event.getRawY();

                        // A release within 1 pixel of the press on both axes counts as a tap. For
                        // example, down at (100, 200) and up at (101, 200) give differences of 1
                        // and 0, so isMove is false and the click goes through.
                        if (Math.abs(actionDownRawX - actionUpRawX) < 2 && Math.abs(actionDownRawY - actionUpRawY) < 2) {
                            isMove = false;
                        } else {
                            isMove = true;
                        }
                        break;
                    default:
                        break;
                }
                return isMove;
            }
        });
        return floatingView;
    }


    /**
     * 添加悬浮窗权限对话框
     */
    public static void showAlterDialog(Context context, final Activity activity){
        if (canDrawOverlays(context)) {
            //已有权限
            return;
        }

        // A dialog still showing from an earlier call is dismissed before the static field is
        // replaced.
        if(mFloatViewDialog != null && mFloatViewDialog.isShowing()){
            mFloatViewDialog.dismiss();
        }

        mFloatViewDialog = DialogManager.createCustomDialog(activity, R.style.CustomAlertDialogStyle);
        mFloatViewDialog.initContentView(R.layout.dialog_upload_log);

        TextView titleView = (TextView) mFloatViewDialog.findViewById(R.id.title);
        titleView.setText(R.string.request_float_window_permission);

        TextView mContentTextView = (TextView) mFloatViewDialog.findViewById(R.id.tv_tips);
        mContentTextView.setText(R.string.request_float_window_detail);

        TextView mBtnNoView = (TextView) mFloatViewDialog.findViewById(R.id.tv_cancel);
        TextView mBtnYesView = (TextView) mFloatViewDialog.findViewById(R.id.tv_ok);
        mBtnNoView.setText(R.string.cancel_requst);
        mBtnYesView.setText(R.string.confirm_requst);

        // The width is the shorter screen side times 4/5 minus 30 pixels, so it matches in either
        // orientation. For example, 1080 * 4 / 5 - 30 = 834 when the short side is 1080.
        int w = (DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight())
                ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
        if (mFloatViewDialog.getWindow() != null) {
            mFloatViewDialog.getWindow().setLayout(w * 4 / 5 - 30, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Confirming opens the system permission page through permission(activity). Cancelling
        // only shows a toast.
        mBtnYesView.setOnClickListener(v -> {
            mFloatViewDialog.dismiss();
            FloatView.permission(activity);
        });
        mBtnNoView.setOnClickListener(v -> {
            mFloatViewDialog.dismiss();
            ToastUtil.show(R.string.disagree_float_winodw_permisson);
        });
        mFloatViewDialog.show();
    }

    /**
     * 跳转到音频的Activity
     */
    private Intent startAudioActivity(Context context){
        // Relaunches the same activity class as the context, carrying the audio extras. Unlike the
        // video intent, it sets no FLAG_ACTIVITY_NEW_TASK.
        Intent audioIntent = new Intent(context.getApplicationContext(), context.getClass());
        audioIntent.putExtra("isMultConf", mIsMultConf);
        audioIntent.putExtra("confNumber", mConfNumber);
        return audioIntent;
    }
    /**
     * 跳转到视频的Activity
     */
    private Intent startVideoActivity(Context context){
        Intent videoIntent = new Intent(context.getApplicationContext(), context.getClass());
        videoIntent.putExtra("confNumber", mConfNumber);
        // videoCount is always 4. The live data travels as an extra, so LiveInfo has to be a type
        // that Intent extras can carry.
        videoIntent.putExtra("videoCount", 4);
        videoIntent.putExtra("conferenceType", mConferenceType);
        videoIntent.putExtra("liveData", mLiveData);
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return videoIntent;
    }

    /**
     * 隐藏之前对小悬浮窗的显示
     */
    public void hidePopupWindow() {
        // Nothing happens unless a window is shown and a view exists. For video, the surface
        // callback is removed and VideoPlayer is detached before the view goes, so no callback can
        // attach a surface of the removed window.
        if (isShown && null != mView) {
            if(mConfType == KEY_CONF_TYPE_VIDEO){
                mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
                VideoPlayer.setSurface(null);
            }

            mWindowManager.removeView(mView);
            // Nulling mWindowManager makes the drag handler's null check skip layout updates.
            // Clearing isShown lets the next show call build a new window.
            mWindowManager = null;
            mLiveData = null;
            isShown = false;
        }
    }

    public void setPopWindowStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * 显示小悬浮窗:视频会议(同步调用)
     */
    public void showPopupWindow(Context context, String confNumber, int conferenceType, LiveInfo liveData) {
        if (isShown) {
            return;
        }
        // The details are stored before the view is built, because the click listener reads them
        // when it creates the relaunch intent.
        mConfNumber = confNumber;
        mConferenceType = conferenceType;
        mLiveData = liveData;

        isShown = true;
        mConfType = KEY_CONF_TYPE_VIDEO;
        initFloatView(context, mConfType);
    }
    /**
     * 显示小悬浮窗:音频会议(同步调用)
     */
    public void showPopupWindow(Context context, String confNumber, boolean isMultConf) {
        if (isShown) {
            return;
        }
        mConfNumber = confNumber;
        mIsMultConf = isMultConf;

        isShown = true;
        mConfType = KEY_CONF_TYPE_AUDIO;
        initFloatView(context, mConfType);
    }

    private static class FloatViewHolder {
        private static FloatView instance = new FloatView();
    }

}
