/*
 * Shows a small floating local-video window inside a given RelativeLayout, sized from the parent's
 * measured size, draggable, and snapped to a corner on release. The constructor adds the inflated
 * view at the top-right with a placeholder size and registers a global-layout listener. After each
 * layout, setScreenSize derives the real width and height and calls hideOrShowLocalScreen. Every
 * public setter also ends in hideOrShowLocalScreen, which applies size, visibility and the
 * no-camera image. Drags arrive through onScrollMotionEvent, double-clicks on the container go to
 * an optional listener, and onDestroy must run to unregister the layout listener.
 */
package com.talletia.truemeet.refact.activity.meeting;


import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.video.DoubleClickFrameLayout;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.view.MeetingItemView;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;

/**
 * description ：小窗口
 */
public class SmallWindowWidget extends ExLayoutWidget implements DoubleClickFrameLayout.OnDoubleClickListener {
    private static final String TAG = "SmallWindowWidget, ";
    /**
     * Placeholder width and height, in pixels, used until setScreenSize has measured the parent.
     */
    private static final int INVISIBLE_SIZE = 1;
    private static final int PIXEL_MARGIN = DensityUtil.dip2px(0);
    ImageView mIvNoCamera;
    RelativeLayout mParent;
    /**
     * Side of the square bitmap that loadAvatar composes the avatar onto.
     */
    int LOCAL_VERTICAL_WIDTH_CAMERA_OFF = DensityUtil.dip2px(68);
    private int LOCAL_VERTICAL_HEIGHT_CAMERA_OFF = DensityUtil.dip2px(68);
    /**
     * Portrait width and height of the window; landscape swaps the two. Both are recomputed by
     * setScreenSize.
     */
    private int LOCAL_VERTICAL_WIDTH = INVISIBLE_SIZE;
    private int LOCAL_VERTICAL_HEIGHT = INVISIBLE_SIZE;
    /**
     * Starts as portrait only for the sizing done in the constructor, which ends by switching to
     * landscape.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Layout params of the window; a new instance replaces this one at the end of every drag.
     */
    private RelativeLayout.LayoutParams mContentParams;
    private DoubleClickFrameLayout mFlLocalContainer;
    private SurfaceView mCameraTextureView;
    /**
     * meetingitem
     */
    private MeetingItemView meetingItemView;
    /**
     * 内容是否可见
     */
    private boolean mContentVisible = true;
    /**
     * 视频画面可见
     */
    private boolean mSurfaceVisible = ConferenceManager.getInstance()
            .getConferenceStatus()
            .isCameraEnable();
    /**
     * 会议标签可见状态
     */
    private boolean mMeetingItemVisible;
    /**
     * Last raw screen coordinates seen during a drag, used to turn each move into an incremental
     * offset.
     */
    private int mTouchLastX;
    private int mTouchLastY;
    /**
     * Nearest ViewPager ancestor, looked up on the first touch-down and then cached; during a drag
     * it is told not to intercept touches.
     */
    private ViewPager viewPagerParent;
    private onSmallWindowDoubleClickListener doubleClickListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Posting defers setScreenSize until after the current layout pass. The relayout it
            // may request fires this listener again, but setScreenSize stops once the size no
            // longer changes.
            mParent.post(() -> setScreenSize());
        }
    };

    /**
     * Clears the parent so it holds only this window, then adds the content view with the initial
     * params. Order matters here: meetingItemView and mIvNoCamera must be set before
     * setOrientation, because it ends in hideOrShowLocalScreen, which uses them.
     */
    public SmallWindowWidget(FragmentActivity activity, RelativeLayout parent) {
        super(activity);
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        mParent = parent;
        mContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentParams.leftMargin = PIXEL_MARGIN;
        mContentParams.bottomMargin = PIXEL_MARGIN;
        // mSurfaceVisible has already been read from the conference status; the size set here is
        // still the INVISIBLE_SIZE placeholder until the first layout.
        if (isScreenPortrait(mOrientation)) {
            setWidthAndHeightVertical(mSurfaceVisible);
        } else {
            setWidthAndHeightHorizontal(mSurfaceVisible);
        }
        // RelativeLayout.TRUE is -1, the value RelativeLayout treats as true for a rule. The
        // window starts in the top-right corner.
        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        parent.addView(getContentView(), mContentParams);
        // Each layout of the parent recomputes the window size; onDestroy removes this listener.
        mParent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mFlLocalContainer.setOnDoubleClickListener(this);
        meetingItemView = getContentView().findViewById(R.id.meetingItemView);
        meetingItemView.setHandleTouchEvent(false);
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Rasterises a drawable at its intrinsic size. A drawable that reports no positive intrinsic
     * size cannot size a bitmap, so a 100x100 bitmap showing the default small portrait camera
     * image is returned instead.
     */
    final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable defaultDrawable = getActivity().getDrawable(R.drawable.default_camera_vertical_small);
            if (defaultDrawable != null) {
                defaultDrawable.setBounds(0, 0, 100, 100);
                defaultDrawable.draw(canvas);
            }
            return bitmap;
        } else {
            // Opaque drawables need no alpha channel, so they get RGB_565 at 2 bytes per pixel
            // instead of ARGB_8888 at 4. A 200x200 avatar then takes 80,000 bytes rather than
            // 160,000.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable draws into whatever bounds it last
            // had.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Applies the current state fields to the views. Every setter and setScreenSize end here, so
     * repeated calls with unchanged state must stay harmless.
     */
    private void hideOrShowLocalScreen() {
        LoggerNative.info(TAG + "hideOrShowLocalScreen, , mContentVisible = " + mContentVisible + ", mSurfaceVisible = " + mSurfaceVisible
                + ", mMeetingItemVisible = " + mMeetingItemVisible + ", mOrientation = " + mOrientation);
        // The no-camera image follows the orientation even while the content is hidden.
        final int resource = isScreenPortrait(mOrientation) ?
                R.drawable.default_camera_vertical_small : R.drawable.default_camera_horizontal_small;
        mIvNoCamera.setImageResource(resource);
        // 判断是否显示LocalSurface
        if (!mContentVisible) {
            ViewUtil.hideView(getContentView());
            mFlLocalContainer.setHandleTouchEvent(false);
        } else {
            ViewUtil.showView(getContentView());
            // Landscape swaps the portrait dimensions: a portrait size of 144x256 becomes a
            // 256x144 window.
            int width = isScreenPortrait(mOrientation) ? LOCAL_VERTICAL_WIDTH : LOCAL_VERTICAL_HEIGHT;
            int height = isScreenPortrait(mOrientation) ? LOCAL_VERTICAL_HEIGHT : LOCAL_VERTICAL_WIDTH;
            // Layout is requested only when the size really changed, which keeps the global-layout
            // listener from looping.
            if (mContentParams.width != width || mContentParams.height != height) {
                mContentParams.width = width;
                mContentParams.height = height;
                mFlLocalContainer.requestLayout();
                mFlLocalContainer.invalidate();
            }
            mFlLocalContainer.setHandleTouchEvent(true);
            if (isScreenPortrait(mOrientation)) {
                setWidthAndHeightVertical(mSurfaceVisible);
            } else {
                setWidthAndHeightHorizontal(mSurfaceVisible);
            }
            // With the camera off the no-camera image is shown; the surface view's visibility is
            // set below regardless.
            if (mSurfaceVisible) {
                ViewUtil.goneView(mIvNoCamera);
            } else {
                ViewUtil.showView(mIvNoCamera);
            }
        }
        // The member label's visibility is applied even when the content is hidden.
        ViewUtil.setVisible(meetingItemView, mMeetingItemVisible);
        ViewUtil.setVisible(mCameraTextureView, true);
    }

    /**
     * Any other value, SCREEN_ORIENTATION_LANDSCAPE included, counts as landscape.
     */
    private boolean isScreenPortrait(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    /**
     * 加载头像
     */
    private void loadAvatar(final int resource) {
        // Loads the avatar file from the app directory, skipping Glide's disk cache, scaled to
        // 200x200 and cropped to a circle. resource serves as both the placeholder and the
        // fallback image.
        Glide.with(getActivity())
                .load(AppInit.SDCARD_PATH + AppInit.APP_DIR + "avatar" + File.separator + "avatar.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(200, 200)
                .placeholder(resource)
                .error(resource)
                .circleCrop()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the fallback image is set directly on the no-camera view.
                        mIvNoCamera.setImageResource(resource);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The avatar is drawn onto a square grey bitmap whose side is
                        // LOCAL_VERTICAL_WIDTH_CAMERA_OFF.
                        Bitmap icon = Bitmap.createBitmap(LOCAL_VERTICAL_WIDTH_CAMERA_OFF, LOCAL_VERTICAL_WIDTH_CAMERA_OFF, Bitmap.Config.ARGB_8888);
                        icon.eraseColor(Color.parseColor("#333333"));
                        Canvas canvas = new Canvas(icon);
                        Paint photoPaint = new Paint();
                        photoPaint.setAntiAlias(true);
                        // These offsets centre a 200x200 avatar, matching the override above: a
                        // 300px canvas gives 150 - 100 = 50 for both. A canvas under 200px gives
                        // negative offsets, and the avatar is cut off at the edges.
                        int top = LOCAL_VERTICAL_WIDTH_CAMERA_OFF / 2 - 100;
                        int left = LOCAL_VERTICAL_WIDTH_CAMERA_OFF / 2 - 100;
                        Bitmap bitmap = drawableToBitmap(resource);
                        canvas.drawBitmap(bitmap, left, top, photoPaint);
                        // The drawable is set through the main-thread scheduler, since views must
                        // be changed on the UI thread.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> mIvNoCamera.setImageDrawable(new BitmapDrawable(icon)));
                    }
                });
    }

    /**
     * Moves the container by laying it out directly at (l, t) with the size for the current
     * orientation. This bypasses the layout params, which are only replaced when the drag ends.
     */
    private void reLayoutView(int l, int t) {
        int width = isScreenPortrait(mOrientation) ? LOCAL_VERTICAL_WIDTH : LOCAL_VERTICAL_HEIGHT;
        int height = isScreenPortrait(mOrientation) ? LOCAL_VERTICAL_HEIGHT : LOCAL_VERTICAL_WIDTH;
        mFlLocalContainer.layout(l, t, l + width, t + height);
        mFlLocalContainer.invalidate();
    }

    /**
     * 设置屏幕大小
     */
    final void setScreenSize() {
        // Derives the window size from the parent: the short and long sides are passed with a 16:9
        // ratio, and a fifth of each returned value is used. If sizes comes back as {720, 1280},
        // the portrait window is 144x256.
        int parentWidth = mParent.getMeasuredWidth();
        int parentHeight = mParent.getMeasuredHeight();
        int[] sizes = DensityUtil.getScaleSizeByRatio(parentWidth < parentHeight ? parentWidth : parentHeight,
                parentWidth > parentHeight ? parentWidth : parentHeight, 1.7777778F);
        int width = sizes[0] / 5;
        int height = sizes[1] / 5;
        // Only a real change updates the stored size and refreshes the views.
        if (LOCAL_VERTICAL_WIDTH != width || LOCAL_VERTICAL_HEIGHT != height) {
            LOCAL_VERTICAL_WIDTH = width;
            LOCAL_VERTICAL_HEIGHT = height;
            LoggerNative.info(TAG + "DensityUtil.dip2px(77) = " + DensityUtil.dip2px(77) + ", DensityUtil.dip2px(136) = " + DensityUtil.dip2px(136));
            LoggerNative.info(TAG + "LOCAL_VERTICAL_WIDTH = " + LOCAL_VERTICAL_WIDTH + ", LOCAL_VERTICAL_HEIGHT = " + LOCAL_VERTICAL_HEIGHT);
            hideOrShowLocalScreen();
        }
    }

    /**
     * 设置水平高度
     *
     * @param cameraEnable 摄像头状态
     */
    private void setWidthAndHeightHorizontal(boolean cameraEnable) {
        // cameraEnable is only logged; the size does not depend on it.
        LoggerNative.info(TAG + "setWidthAndHeightHorizontal cameraEnable = " + cameraEnable);
        mContentParams.width = LOCAL_VERTICAL_HEIGHT;
        mContentParams.height = LOCAL_VERTICAL_WIDTH;
    }

    /**
     * 设置垂直高度
     *
     * @param cameraEnable 摄像头状态
     */
    private void setWidthAndHeightVertical(boolean cameraEnable) {
        // As in the landscape case, cameraEnable does not affect the size.
        LoggerNative.info(TAG + "setWidthAndHeightVertical cameraEnable = " + cameraEnable);
        mContentParams.width = LOCAL_VERTICAL_WIDTH;
        mContentParams.height = LOCAL_VERTICAL_HEIGHT;
    }

    public SurfaceView getCameraTextureView() {
        return mCameraTextureView;
    }

    public MeetingItemView getMeetingItemView() {
        return meetingItemView;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View root = LayoutInflater.inflate(activity, R.layout.view_meeting_small_window);
        // Caches the views that hideOrShowLocalScreen and the drag handling work on.
        mIvNoCamera = root.findViewById(R.id.ivNoCamera);
        mFlLocalContainer = root.findViewById(R.id.flLocalContainer);
        mCameraTextureView = root.findViewById(R.id.cameraSurfaceTexture);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops setScreenSize from running after the widget is destroyed.
        mParent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDoubleClick(View v) {
        // Double-clicks are dropped while no listener is set.
        if (doubleClickListener != null) {
            doubleClickListener.onSmallWindowDoubleClick(v);
        }
    }

    /**
     * Drives the drag from e2, the latest event, and always returns true to consume it.
     */
    @Override
    public boolean onScrollMotionEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int action = e2.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the offset independent of the view moving under the
                // finger.
                mTouchLastX = (int) e2.getRawX();
                mTouchLastY = (int) e2.getRawY();
                if (viewPagerParent == null) {
                    ViewParent parent = getContentView().getParent();
                    // Walks up the hierarchy until a ViewPager or a parent that is not a ViewGroup
                    // is reached.
                    while (parent instanceof ViewGroup) {
                        if (parent instanceof ViewPager) {
                            viewPagerParent = (ViewPager) parent;
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
                if (viewPagerParent != null) {
                    viewPagerParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the previous event, then clamps the left edge to [0,
                // parent width - window width]. With a 1000px parent and a 256px window, a left of
                // 800 becomes 744.
                int dx = (int) e2.getRawX() - mTouchLastX;
                int dy = (int) e2.getRawY() - mTouchLastY;
                int left = dx + mFlLocalContainer.getLeft();
                if (left < 0) {
                    left = 0;
                } else if (left > mParent.getMeasuredWidth() - mContentParams.width) {
                    left = mParent.getMeasuredWidth() - mContentParams.width;
                }
                // The top edge is clamped the same way against the parent height.
                int top = dy + mFlLocalContainer.getTop();
                if (top < 0) {
                    top = 0;
                } else if (top > mParent.getMeasuredHeight() - mContentParams.height) {
                    top = mParent.getMeasuredHeight() - mContentParams.height;
                }
                reLayoutView(left, top);
                // Storing the current position makes the next move incremental.
                mTouchLastX = (int) e2.getRawX();
                mTouchLastY = (int) e2.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int width = isScreenPortrait(mOrientation) ? LOCAL_VERTICAL_WIDTH : LOCAL_VERTICAL_HEIGHT;
                int height = isScreenPortrait(mOrientation) ? LOCAL_VERTICAL_HEIGHT : LOCAL_VERTICAL_WIDTH;
                // On release the window gets fresh params, so no earlier alignment rule remains.
                // It then snaps to the corner of the parent quadrant that holds its top-left
                // point.
                mContentParams = new RelativeLayout.LayoutParams(width, height);
                mFlLocalContainer.setLayoutParams(mContentParams);
                // Example: in a 1000x600 parent, left 300 and top 400 fall in the left half and
                // lower half, so the window aligns bottom-left.
                if (mFlLocalContainer.getLeft() < mParent.getMeasuredWidth() / 2) {
                    if (mFlLocalContainer.getTop() > mParent.getMeasuredHeight() / 2) {
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        mContentParams.setMargins(PIXEL_MARGIN, 0, 0, PIXEL_MARGIN);
                    } else {
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        mContentParams.setMargins(PIXEL_MARGIN, PIXEL_MARGIN, 0, 0);
                    }
                } else {
                    if (mFlLocalContainer.getTop() > mParent.getMeasuredHeight() / 2) {
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        mContentParams.setMargins(0, 0, PIXEL_MARGIN, PIXEL_MARGIN);
                    } else {
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        mContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        mContentParams.setMargins(0, PIXEL_MARGIN, PIXEL_MARGIN, 0);
                    }
                }
                // Re-applies the size and visibility to the new params.
                hideOrShowLocalScreen();
                // Lets the pager intercept swipes again once the drag is over.
                if (viewPagerParent != null) {
                    viewPagerParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setConfMemberName(String name) {
        meetingItemView.setConfMemberName(name);
    }

    public void setContentVisible(boolean contentVisible) {
        LoggerNative.info(TAG + "setContentVisible! contentVisible = " + contentVisible);
        // An unchanged value returns early and causes no relayout.
        if (mContentVisible == contentVisible) {
            return;
        }
        mContentVisible = contentVisible;
        hideOrShowLocalScreen();
    }

    public void setDoubleClickListener(onSmallWindowDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setMeetingItemVisible(boolean meetingItemVisible) {
        LoggerNative.info(TAG + "setMeetingItemVisible! meetingItemVisible = " + meetingItemVisible);
        // An unchanged value returns early, as in setContentVisible.
        if (mMeetingItemVisible == meetingItemVisible) {
            return;
        }
        mMeetingItemVisible = meetingItemVisible;
        hideOrShowLocalScreen();
    }

    public void setOrientation(int orientation) {
        LoggerNative.info(TAG + "setOrientation!");
        // There is no equality check, so every call re-applies the orientation, including the call
        // from the constructor.
        mOrientation = orientation;
        hideOrShowLocalScreen();
    }

    public void setSurfaceVisible(boolean surfaceVisible) {
        LoggerNative.info(TAG + "setSurfaceVisible! = " + surfaceVisible);
        // An unchanged value returns early, as in setContentVisible.
        if (mSurfaceVisible == surfaceVisible) {
            return;
        }
        mSurfaceVisible = surfaceVisible;
        hideOrShowLocalScreen();
    }

    /**
     * 小窗口双击监听事件
     */
    public interface onSmallWindowDoubleClickListener {
        /**
         * 双击小窗口
         *
         * @param v view
         */
        void onSmallWindowDoubleClick(View v);
    }
}
