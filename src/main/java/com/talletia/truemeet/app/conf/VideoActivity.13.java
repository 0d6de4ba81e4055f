package com.talletia.truemeet.app.conf;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;
import java.util.ArrayList;

public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
        View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
        EventCenterNotifier.IAudioInfoListener,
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

    /**
     * These flags are static, so every instance of this activity shares and overwrites them.
     */
    private static boolean mIsDoubleTap = false;
    private static boolean mIsSingleTapUp = false;
    private static boolean mHasScroll = false;
   
    private ArrayList<View> mViewList = null;
    
    public SurfaceHolder mRemoteSurfaceHolder;
    
    private GLSurfaceView mSurfaceLocalInView;
    private SurfaceView mSurfaceRemoteView;
   
   
    //ViewPager 页面适配器，页面取自 mViewList
    class NavigationAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // mViewList starts as null and must be filled before the adapter is attached.
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }
    }


    /**
     * Subclasses put their handling in onMultiClick; onClick throttles repeated clicks to one per
     * 1200 ms.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于1200毫秒
        private static final int MIN_CLICK_DELAY_TIME = 1200;
        private long lastClickTime = 0;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes. A click 1100 ms after
            // the last accepted one is dropped, while one 1200 ms after passes and restarts the
            // interval.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                // Only accepted clicks move the baseline, so dropped clicks do not extend the
                // wait.
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }
    }

    /**
     * Attaches the remote view's surface to VideoPlayer and detaches it when that surface goes
     * away.
     */
    class RemoteCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(android.view.SurfaceHolder holder) {
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack");
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack holder = " + holder);
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack mRemoteSurfaceHolder = " + mRemoteSurfaceHolder);
        }


        @Override
        public void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
            LoggerNative.info("VideoActivity" + "   [surfaceChanged] RemoteCallBack holder = " + holder + "; width = " + width + "; " +
                    "height = " + height+" mRemoteSurfaceHolder= "+mRemoteSurfaceHolder);
            LoggerNative.info("VideoActivity" + "    [surfaceChanged] RemoteCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            LoggerNative.info("VideoActivity" + "    [surfaceChanged] RemoteCallBack holder = " + holder);
            LoggerNative.info("VideoActivity" + "    [surfaceChanged] RemoteCallBack mRemoteSurfaceHolder = " + mRemoteSurfaceHolder);
            // Callbacks for any other holder are ignored, so only the remote view's surface is
            // ever handed to VideoPlayer.
            if (mRemoteSurfaceHolder == holder) {
                if (width > height) {//竖屏不设置，仅横屏时设置显示面
                    if(mIsSurfacedestroyed) {//显示面销毁后只重新设置一次
                        // The surface is attached here rather than in surfaceCreated, so the
                        // player only gets it once a landscape size is known.
                        VideoPlayer.setSurface(mRemoteSurfaceHolder.getSurface());
                        mIsSurfacedestroyed = false;
                    }
                }
            }
        }

        @Override
        public void surfaceDestroyed(android.view.SurfaceHolder holder) {
            LoggerNative.info("VideoActivity" + "    [surfaceDestroyed] RemoteCallBack");
            LoggerNative.info("VideoActivity" + "    [surfaceDestroyed] RemoteCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            if (mRemoteSurfaceHolder == holder) {
                LoggerNative.info("VideoActivity" + "    [surfaceDestroyed] RemoteCallBack" + " surface set null");
                // The player is detached before the flag is raised, so the next landscape
                // surfaceChanged attaches the new surface again.
                VideoPlayer.setSurface(null);
                mIsSurfacedestroyed = true;
            }
        }
    }

    /**
     * Starts true, so the first landscape surfaceChanged attaches the surface without a prior
     * destroy.
     */
    private boolean mIsSurfacedestroyed = true;
    private boolean mIsDoubleTapSwitchVideoShow = false;


    private class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isDownTouch;
        private boolean isVolume;
        private boolean isLandscape;

        @Override
        public boolean onDown(MotionEvent e) {

            isDownTouch = true;
            Log.d("VideoActivity " ,"---onDown---");
            // A press is passed on with the same event as start and end and zero distance, so a
            // new gesture begins from the touch point.
            onScrollMotionEvent(e, e, 0, 0);
            return super.onDown(e);
        }


        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public boolean onDoubleTap(MotionEvent e) {//双击切换big_video和small_video切换

            LoggerNative.info("VideoActivity " + ",---onDoubleTap---");
            Log.d("VideoActivity ", "---onDoubleTap---");
            // Set before the swap, so the flag is already up while the views are switched.
            mIsDoubleTap = true;

            switchVideoSurfaceView(mSurfaceRemoteView,mSurfaceLocalInView);

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.d("VideoActivity " ,"---onScroll---");

            mHasScroll = true;
            onScrollMotionEvent(e1, e2, distanceX, distanceY);
            return true;
        }



        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("VideoActivity " ,"---onSingleTapUp---");
            mIsSingleTapUp = true;


            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }


    }

}
