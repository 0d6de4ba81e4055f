/*
 * Shows a full-window camera preview with a button that switches rendering between a plain filter
 * and a beauty filter. initWidget builds a single-page, non-scrolling pager that holds the GL
 * surface view. initVideoSurfaceView then attaches a surface callback and a MagicCameraDisplay to
 * that view, so initWidget must run first. The camera is opened, started and handed to the display
 * in onResume and again on every surfaceChanged, and it is stopped and closed in onPause. The
 * chosen filter code lives in a static field, so the display's filter-ready callback applies
 * whatever the button last selected.
 */
package com.talletia.truemeet.app.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.truemeet.android.uilib.view.CustomViewPager;

import java.util.ArrayList;

/**
 * 美颜
 **/
public class BeautySettingActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "BeautySettingActivity";

    /**
     * Per activity instance; the filter-ready callback and onDestroy both use the one this
     * activity's initVideoSurfaceView made.
     */
    private MagicCameraDisplay mMagicCameraDisplay;

    /**
     * Static, so it outlives any single instance; onDestroy clears it only while it still points
     * at this activity's holder, which leaves a holder set by another instance in place.
     */
    public static SurfaceHolder mBeautySurfaceHolder;

    private ImageButton mBeautyBtn;

    private ImageButton mBeautyCloseBtn;

    // 50: no filter, 51: beauty filter
    private static int mFilterType = 50;

    /**
     * Passed to openCamera with a 1280x720 size from both onResume and surfaceChanged, so both
     * paths request the same capture mode.
     */
    public static final int CAMARA_CAP_MIX_FPS = 30;

    private ViewGroup.LayoutParams mLocalInLayout;

    private static int mSensorOrientation = 0;

    GLSurfaceView mSurfaceBeautyView;

    /**
     * Half of the display height in pixels, set in initVideoSurfaceView; for example, 1920 gives
     * 960.
     */
    private int mHalfHeight;

    private int mHalfWidth;

    private int mTouchLastX;

    private int mTouchLastY;

    private OrientationEventListener mScreenOrientationEventListener;

    private int mPositionLeft = 0;

    private int mPositionRight = 0;

    private int mPositionTop = 0;

    private int mPositionBottom = 0;

    /**
     * Mirrors the beauty button; onClick flips it and picks the icon and filter code from its old
     * value.
     */
    private boolean mIsOpenBeauty = false;

    private BeautyCallBack mBeautyCallBack;

    private CustomViewPager mBeautyLocalViewPager = null;

    private LayoutInflater mLayoutInflater = null;

    private View mBeautyView = null;

    private ArrayList<View> mViewList = null;

    private NavigationAdapter mPagerAdapter = null;

    /**
     * Holds the device's reqGlEsVersion once initVideoSurfaceView runs; the major version is in
     * the upper 16 bits and the minor in the lower, so 0x20000 reads as 2.0.
     */
    private int mGlEsVersion = 0x20000;

    /**
     * 初始化视频图像（包括本地视频和远端视频）
     */
    private void initVideoSurfaceView()
    {
        // Without the surface view no display is created, and mMagicCameraDisplay stays null;
        // onPause, onResume and onDestroy check for that.
        if(null == mSurfaceBeautyView)
        {
            Log.i(TAG, " mSurfaceRemoteView null");
            LoggerNative.info(TAG + " mSurfaceRemoteView null");
            return;
        }

        // The callback uses mMagicCameraDisplay, which is assigned a few lines below within this
        // same onCreate call on the main thread, before any surface event can be delivered.
        mBeautyCallBack = new BeautyCallBack();
        mBeautySurfaceHolder = mSurfaceBeautyView.getHolder();
        mBeautySurfaceHolder.addCallback(mBeautyCallBack);

        mMagicCameraDisplay = new MagicCameraDisplay(this, mSurfaceBeautyView);
        mMagicCameraDisplay.setFilterInitCallBack(new MagicCameraDisplay.FilterInitCallBack()
        {
            @Override
            public void FilterInit()
            {
                // Applies the static filter code once the display's filter is ready, so a choice
                // made before initialisation finished is not lost.
                mMagicCameraDisplay.setFilter(mFilterType);
                Log.i(TAG, "mMagicCameraDisplay.setFilter");
                LoggerNative.info(TAG + " mMagicCameraDisplay.setFilter");
            }
        });

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        mGlEsVersion = configurationInfo.reqGlEsVersion;
        Log.i(TAG, "[initVideoSurfaceView] mGlEsVersion [" + mGlEsVersion + "]");

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        Log.d(TAG, "  height=" + height + "  width=" + width);

        // Integer division truncates, so an odd size such as 1081 gives 540.
        mHalfHeight = height / 2;
        mHalfWidth = width / 2;
        Log.i(TAG, "mHalfHeight = " + mHalfHeight);
        Log.i(TAG, "mHalfWidth = " + mHalfWidth);
    }


    private void initWidget()
    {
        mBeautyBtn = (ImageButton) findViewById(R.id.activity_beauty_button);
        mBeautyCloseBtn = findViewById(R.id.activity_beauty_close_button);

        mBeautyBtn.setOnClickListener(this);
        mBeautyCloseBtn.setOnClickListener(this);

        mBeautyLocalViewPager = (CustomViewPager) findViewById(R.id.remote_local_viewpager);
        mLayoutInflater = getLayoutInflater();
        // Inflated without a parent; NavigationAdapter.instantiateItem adds it to the pager later.
        mBeautyView = mLayoutInflater.inflate(R.layout.activity_video_beauty_view,null);
        mViewList = new ArrayList<>();
        mViewList.add(mBeautyView);
        // The surface view is found inside the inflated page, not in the activity layout, because
        // the page is not attached yet.
        mSurfaceBeautyView = mBeautyView.findViewById(R.id.video_beautySurfaceView);
        mPagerAdapter = new NavigationAdapter();
        mBeautyLocalViewPager.setAdapter(mPagerAdapter);
        // The pager holds only this one page, and swiping is turned off.
        mBeautyLocalViewPager.setDisableScroll(true);
        mSurfaceBeautyView.setOnClickListener(this);

        Log.i(TAG, "[initWidget]end！！！");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_beauty_close_button:
                Log.i(TAG, "button close");
                LoggerNative.info(TAG + "button close");
                finish();
                break;
            case R.id.activity_beauty_button:
                // Flips between filter 51 (beauty) and 50 (none), applies it to the display at
                // once and swaps the button icon to match.
                if (!mIsOpenBeauty)
                {
                    mIsOpenBeauty = true;
                    mBeautyBtn.setImageDrawable(ContextCompat.getDrawable(BeautySettingActivity.this,
                            R.mipmap.activity_beauty_ico_makeup_a));
                    mFilterType = 51;
                    mMagicCameraDisplay.setFilter(mFilterType);
                    Log.i(TAG, "videoActivity:set BEAUTY");
                    LoggerNative.info(TAG + "videoActivity:set BEAUTY");
                }
                else
                {
                    mIsOpenBeauty = false;
                    mBeautyBtn.setImageDrawable(ContextCompat.getDrawable(BeautySettingActivity.this,
                            R.mipmap.activity_beauty_ico_makeup_n));
                    mFilterType = 50;
                    mMagicCameraDisplay.setFilter(mFilterType);
                    Log.i(TAG, "videoActivity:set NONE");
                    LoggerNative.info(TAG + "videoActivity:set NONE");
                }
                break;
            default:
                break;
        }
    }

    class BeautyCallBack implements SurfaceHolder.Callback
    {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            // Runs on every size or format change, not just the first, and each time reopens and
            // restarts camera index 1 and hands the resulting camera to the display.
            CameraGrabber.openCamera(1280, 720, CAMARA_CAP_MIX_FPS);
            CameraGrabber.startCamera(1);
            mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera);
            Log.i(TAG, "setUpCamera on surfaceChanged");
            LoggerNative.info(TAG + " setUpCamera on surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // Gives the CameraGrabber singleton the new holder before surfaceChanged opens the
            // camera.
            CameraGrabber.shareInstance(BeautySettingActivity.this).setSurfaceHolder(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
        }
    }


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        LoggerNative.info(TAG + " onCreate " + " start");
        Log.d(TAG, "onCreate start");
        setContentView(R.layout.activity_beauty_setting);
        // 强制杀后台，重启app (-1: app force killed)
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED
                || savedInstanceState != null)
        {
            // Taken when the app was force-killed or when the activity is being recreated from
            // saved state. WelcomeActivity starts in a cleared new task and this activity is
            // finished, yet the rest of onCreate still runs.
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            ServerInfoNative.getSipServerAddress();
        }
        // Registers with ActivityManagerUtils; onDestroy removes it again through finishActivity.
        ActivityManagerUtils.getInstance().addActivity(this);
        getIntent();

        // On Lollipop and later, the translucent bar flags are dropped so that the status bar can
        // be painted in the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // The static code may still be 51 from an earlier instance, so it is reset here to match
        // mIsOpenBeauty starting as false.
        mFilterType = 50;
        initWidget();
        initVideoSurfaceView();
        // Leaves the camera stopped and closed after setup; onResume, which follows onCreate,
        // opens it again.
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        LoggerNative.info(TAG + " onCreate " + " end");
        Log.d(TAG, "onCreate end");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LoggerNative.info(TAG + " onDestroy " + " start");
        Log.d(TAG, "onDestroy  start");
        if (mMagicCameraDisplay != null)
        {
            // The display is released before the surface callback is detached below.
            mMagicCameraDisplay.onDestroy();
        }
        ActivityManagerUtils.getInstance().finishActivity(this);

        SurfaceHolder holder = mSurfaceBeautyView.getHolder();
        holder.removeCallback(mBeautyCallBack);
        // Clears the shared static holder only if it belongs to this view.
        if (mBeautySurfaceHolder == holder)
        {
            mBeautySurfaceHolder = null;
        }
        mBeautyCallBack = null;
        LoggerNative.info(TAG + " onDestroy " + " end");
        Log.d(TAG, "onDestroy  end");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LoggerNative.info(TAG + " onPause " + " start");
        Log.i(TAG, "onPause start");
        if (null != mMagicCameraDisplay)
        {
            // The display is paused before the camera under it is stopped and closed.
            mMagicCameraDisplay.onPause();
        }
        // Stopped and closed; onResume opens it again.
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        LoggerNative.info(TAG + " onPause " + " end");
        Log.i(TAG, "onPause end");

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LoggerNative.info(TAG + " onResume " + " start");
        Log.i(TAG, "onResume start");
        if (mMagicCameraDisplay != null)
        {
            // The display resumes first, and then the reopened camera is handed to it.
            mMagicCameraDisplay.onResume();
        }
        CameraGrabber.openCamera(1280, 720, CAMARA_CAP_MIX_FPS);
        CameraGrabber.startCamera(1);
        if (null != mMagicCameraDisplay)
        {
            mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera);
        }
        LoggerNative.info(TAG + " onResume " + " CameraGrabber.startCamera ");

        // Makes sure the preview is shown on every return to the foreground.
        mSurfaceBeautyView.setVisibility(View.VISIBLE);
        LoggerNative.info(TAG + " onResume " + " end");
        Log.i(TAG, "onResume end");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    class NavigationAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            // Always one page, the inflated beauty view added in initWidget.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ((ViewPager) container).addView(mViewList.get(position));
            // Returns the view as its own key, which is what isViewFromObject compares against.
            return mViewList.get(position);
        }
    }
}
