/*
 * Shows the local camera preview as a small, draggable window inside a parent RelativeLayout
 * during a multi-stream conference. The constructor clears the parent, adds the widget's content
 * view pinned to the top-right corner and registers a global layout listener. Each layout pass
 * posts setScreenSize, which sizes the window from the parent's measured size and then reapplies
 * visibility through hideOrShowLocalScreen. The camera is opened and closed through
 * MeetingCameraImpl in enableCamera and disableCamera, which are driven by onResume, onPause and
 * setCameraEnable. A placeholder image covers the window while the camera is off, and drags move
 * the window and snap it to a corner on release.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.video.CameraWorker;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.app.zz_multi_stream.video.DoubleClickFrameLayout;
import com.talletia.truemeet.app.zz_multi_stream.video.MultiConfController;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.viewmodels.MeetingCameraImpl;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MultiLocalScreenWidget extends ExLayoutWidget implements DoubleClickFrameLayout.OnDoubleClickListener {

    private static final String TAG = "MultiLocalScreenWidget, ";

    /**
     * Size in pixels used to collapse the window and the texture view to a single pixel instead of
     * hiding them.
     */
    private static final int INVISIBLE_SIZE = 1;
    static final int LOCAL_VERTICAL_WIDTH = DensityUtil.dip2px(68);
    static final int LOCAL_VERTICAL_HEIGHT = DensityUtil.dip2px(68);
    private static final int PIXEL_MARGIN = DensityUtil.dip2px(0);
    /**
     * Portrait width and height of the camera window. They stay at INVISIBLE_SIZE until
     * setScreenSize first runs, and landscape code reads them swapped.
     */
    private int LOCAL_VERTICAL_WIDTH_CAMERA_ON = INVISIBLE_SIZE;
    private int LOCAL_VERTICAL_HEIGHT_CAMERA_ON = INVISIBLE_SIZE;

    RelativeLayout mParent;
    ImageView mIvNoCamera;
    private View mViewBg;
    private DoubleClickFrameLayout mFlLocalContainer;
    private TextureView mSurfaceView;

    private MultiConfController mConferenceController;

    /**
     * Raw screen coordinates of the last touch, used to turn each ACTION_MOVE into a delta.
     */
    private int mTouchLastX;
    private int mTouchLastY;
    /**
     * Stays 0 until setOrientation runs, and isScreenPortrait treats 0 as landscape.
     */
    private int mOrientation;
    private boolean mCameraEnable;
    /**
     * When true, drags are ignored and setOrientation does not re-show the small window.
     */
    private boolean isShowingBigLocal;
    private RelativeLayout.LayoutParams mLocalSurfaceParams;
    private MeetingCameraImpl mCameraImpl;
    /**
     * Posted 600 ms after enableCamera and cancelled in disableCamera, so a pending hide cannot
     * uncover a window whose camera has just been turned off.
     */
    private final Runnable mHidePlaceholderTask = () -> {
        mIvNoCamera.setVisibility(View.INVISIBLE);
        ViewUtil.goneView(mViewBg);
    };

    /**
     * setScreenSize is posted rather than called directly because it ends in requestLayout. Its
     * early return on an unchanged size keeps this listener from looping.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mParent.post(() -> {
                setScreenSize();
            });
        }
    };

    public MultiLocalScreenWidget(MultipleConfActivity activity, CameraWorker cameraWorker, RelativeLayout parent, boolean cameraEnable) {
        super(activity);
        mCameraImpl = new MeetingCameraImpl(activity, cameraWorker);
        mCameraEnable = cameraEnable;
        mConferenceController = ViewModelProviders.of(activity).get(MultiConfController.class);
        // Clears the parent so this widget's view is its only child.
        if (parent.getChildCount() > 0) parent.removeAllViews();
        mLocalSurfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLocalSurfaceParams.leftMargin = PIXEL_MARGIN;
        mLocalSurfaceParams.bottomMargin = PIXEL_MARGIN;
        // Both camera-on sizes are still 1 at this point, so the window starts at 1x1 until the
        // first layout pass runs setScreenSize.
        if (isScreenPortrait(mOrientation)) {
            setWidthAndHeightVertical(mCameraEnable);
        } else {
            setWidthAndHeightHorizontal(mCameraEnable);
        }
        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        parent.addView(getContentView(), mLocalSurfaceParams);
        mParent = parent;
        // Removed again in onDestroy. A widget that is never destroyed keeps this listener on the
        // parent.
        mParent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mFlLocalContainer.setOnDoubleClickListener(this);
        mSurfaceView = getContentView().findViewById(R.id.video_localSurfaceView);
    }

    /**
     * Cancels the delayed hide first so the placeholder stays up, then shrinks the texture view to
     * one pixel. The window's params are recomputed only while the local picture is visible, and
     * the camera is closed before its surface is detached.
     */
    private void disableCamera() {
        LoggerNative.info(TAG + "disableCamera");
        mFlLocalContainer.removeCallbacks(mHidePlaceholderTask);
        ViewUtil.showView(mViewBg);
        ViewUtil.showView(mIvNoCamera);
        mSurfaceView.getLayoutParams().width = INVISIBLE_SIZE;
        mSurfaceView.getLayoutParams().height = INVISIBLE_SIZE;
        if (mConferenceController.isLocalPictureVisible()) {
            setLayoutParamsByOrientation(mOrientation);
        }
        mCameraImpl.closeCamera();
        mCameraImpl.setSurfaceTexture(null);

        isShowingBigLocal = false;
    }

    /**
     * A drawable without an intrinsic size, such as a plain color, gets a 100x100 ARGB bitmap with
     * the small vertical default image drawn on it. Any other drawable is rendered at its own
     * size, and RGB_565 is used only when it reports itself opaque.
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
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The camera is opened before the texture view is attached. The window params are updated
     * first, then copied into the texture view, and the placeholder stays up for another 600 ms.
     */
    private void enableCamera() {
        LoggerNative.info(TAG + "enableCamera");

        mCameraImpl.openCamera();
        mCameraImpl.setSurfaceTexture(mSurfaceView);

        if (mConferenceController.isLocalPictureVisible()) {
            setLayoutParamsByOrientation(mOrientation);
        }
        mSurfaceView.getLayoutParams().width = mLocalSurfaceParams.width;
        mSurfaceView.getLayoutParams().height = mLocalSurfaceParams.height;
        mFlLocalContainer.postDelayed(mHidePlaceholderTask, 600);
    }

    /**
     * Placeholder visibility follows mCameraEnable, not show. Hiding collapses both the window
     * params and the texture view to 1x1 and turns off touch handling. Showing recomputes the
     * params and gives the texture view that size only while the camera is on, so with the camera
     * off it stays at one pixel. requestLayout is needed because the params are changed in place.
     */
    private void hideOrShowLocalScreen(boolean show) {
        LoggerNative.info(TAG + "hideOrShowLocalScreen showLocalScreen = " + show);
        if (mCameraEnable) {
            mIvNoCamera.setVisibility(View.INVISIBLE);
            ViewUtil.goneView(mViewBg);
        } else {
            ViewUtil.showView(mIvNoCamera);
            ViewUtil.showView(mViewBg);
        }
        if (!show) {
            mLocalSurfaceParams.width = INVISIBLE_SIZE;
            mLocalSurfaceParams.height = INVISIBLE_SIZE;
            mSurfaceView.getLayoutParams().width = INVISIBLE_SIZE;
            mSurfaceView.getLayoutParams().height = INVISIBLE_SIZE;
            mFlLocalContainer.setHandleTouchEvent(false);
        } else {
            setLayoutParamsByOrientation(mOrientation);
            if (mCameraEnable) {
                mSurfaceView.getLayoutParams().width = mLocalSurfaceParams.width;
                mSurfaceView.getLayoutParams().height = mLocalSurfaceParams.height;
            }
            mFlLocalContainer.setHandleTouchEvent(true);
        }
        mFlLocalContainer.requestLayout();
        mFlLocalContainer.invalidate();
    }

    /**
     * Accepts Configuration.ORIENTATION_PORTRAIT or the ActivityInfo reverse-portrait constant.
     * Every other value, including 0, counts as landscape.
     */
    private boolean isScreenPortrait(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    /**
     * Loads the avatar file from the app directory with no disk cache, scaled to 200x200 and
     * circle-cropped. The given resource serves as both placeholder and error image.
     */
    private void loadCameraDisableImg(int resource) {
        Glide.with(getActivity())
                .load(AppInit.SDCARD_PATH + AppInit.APP_DIR +
                        "avatar" + File.separator +
                        "avatar.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(200, 200)
                .placeholder(resource)
                .error(resource)
                .circleCrop()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mIvNoCamera.setImageResource(resource);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = Bitmap.createBitmap(LOCAL_VERTICAL_WIDTH, LOCAL_VERTICAL_HEIGHT, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.parseColor("#333333"));
                        Canvas canvas = new Canvas(bitmap);
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        // Centres the 200 px avatar on the dark square. For example, with a 204 px
                        // square, top and left are both 2. A square smaller than 200 px gives
                        // negative offsets and clips the avatar.
                        int top = LOCAL_VERTICAL_HEIGHT / 2 - 100;
                        int left = LOCAL_VERTICAL_WIDTH / 2 - 100;
                        canvas.drawBitmap(drawableToBitmap(resource), left, top, p);
                        // The finished bitmap is applied on the main thread because the ImageView
                        // must be touched there.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            mIvNoCamera.setImageDrawable(new BitmapDrawable(bitmap));
                        });
                    }
                });
    }

    /**
     * Positions the container directly with layout() and bypasses its layout params, so the new
     * position lasts only until the next layout pass. ACTION_UP makes the position permanent
     * through new params.
     */
    private void reLayoutView(int left, int top) {
        Log.w(simpleTag(), "reLayoutView, mRlSurfaceContainer.getWidth() = " + mFlLocalContainer.getWidth());
        Log.w(simpleTag(), "reLayoutView, mRlSurfaceContainer.getHeight() = " + mFlLocalContainer.getHeight());
        int width;
        int height;
        if (isScreenPortrait(mOrientation)) {
            width = LOCAL_VERTICAL_WIDTH_CAMERA_ON;
            height = LOCAL_VERTICAL_HEIGHT_CAMERA_ON;
        } else {
            width = LOCAL_VERTICAL_HEIGHT_CAMERA_ON;
            height = LOCAL_VERTICAL_WIDTH_CAMERA_ON;
        }
        mFlLocalContainer.layout(left, top, left + width, top + height);
        mFlLocalContainer.invalidate();
    }

    /**
     * Picks one of four placeholder drawables from the combination of portrait and big-window
     * state.
     */
    private void setCameraDisableImg(boolean isPortrait, boolean isShowingBig) {
        int imageId = 0;
        if (isShowingBig) {
            if (isPortrait) {
                imageId = R.drawable.default_camera_vertical_big;
            } else {
                imageId = R.drawable.default_camera_horizontal_big;
            }
        } else {
            if (isPortrait) {
                imageId = R.drawable.default_camera_vertical_small;
            } else {
                imageId = R.drawable.default_camera_horizontal_small;
            }
        }
        mIvNoCamera.setImageResource(imageId);
    }

    /**
     * Only rewrites the shared mLocalSurfaceParams. Callers must still copy the size to the
     * texture view and request a layout.
     */
    private void setLayoutParamsByOrientation(int orientation) {
        LoggerNative.info(TAG + "setLayoutParamsByOrientation orientation = " + orientation);
        if (isScreenPortrait(orientation)) {
            setWidthAndHeightVertical(mCameraEnable);
        } else {
            setWidthAndHeightHorizontal(mCameraEnable);
        }
    }

    /**
     * Takes the shorter and the longer measured side of the parent and passes them with a 16:9
     * ratio to DensityUtil.getScaleSizeByRatio. Index 0 of the result is read as width and index 1
     * as height, and each is divided by 5. For example, a result of {1080, 1920} gives a 216x384
     * window. The early return when nothing changed is what stops the layout-listener cycle.
     */
    final void setScreenSize() {
        int minParent = mParent.getMeasuredWidth() < mParent.getMeasuredHeight() ?
                mParent.getMeasuredWidth() : mParent.getMeasuredHeight();
        int maxParent = mParent.getMeasuredWidth() > mParent.getMeasuredHeight() ?
                mParent.getMeasuredWidth() : mParent.getMeasuredHeight();
        int[] minAndMax = DensityUtil.getScaleSizeByRatio(minParent, maxParent,
                1.7777778F);
        int width = minAndMax[0];
        int height = minAndMax[1];
        width = width / 5;
        height = height / 5;
        if (LOCAL_VERTICAL_WIDTH_CAMERA_ON == width && LOCAL_VERTICAL_HEIGHT_CAMERA_ON == height) {
            return;
        }

        LOCAL_VERTICAL_WIDTH_CAMERA_ON = width;
        LOCAL_VERTICAL_HEIGHT_CAMERA_ON = height;

        LoggerNative.info(TAG + "DensityUtil.dip2px(77) = " + DensityUtil.dip2px(77) + ", DensityUtil.dip2px(136) = " + DensityUtil.dip2px(136));
        LoggerNative.info(TAG + "LOCAL_VERTICAL_WIDTH_CAMERA_ON = " + LOCAL_VERTICAL_WIDTH_CAMERA_ON
                + ", LOCAL_VERTICAL_HEIGHT_CAMERA_ON = " + LOCAL_VERTICAL_HEIGHT_CAMERA_ON);

        // Reapplies the new size through the normal show/hide path so the params and the texture
        // view stay consistent.
        hideOrShowLocalScreen(mConferenceController.isLocalPictureVisible());
    }

    /**
     * In landscape the stored portrait width becomes the height and vice versa. cameraEnable is
     * only logged.
     */
    private void setWidthAndHeightHorizontal(boolean cameraEnable) {
        LoggerNative.info(TAG + "setWidthAndHeightHorizontal cameraEnable = " + cameraEnable);
        mLocalSurfaceParams.width = LOCAL_VERTICAL_HEIGHT_CAMERA_ON;
        mLocalSurfaceParams.height = LOCAL_VERTICAL_WIDTH_CAMERA_ON;
    }

    private void setWidthAndHeightVertical(boolean cameraEnable) {
        LoggerNative.info(TAG + "setWidthAndHeightVertical cameraEnable = " + cameraEnable);
        mLocalSurfaceParams.width = LOCAL_VERTICAL_WIDTH_CAMERA_ON;
        mLocalSurfaceParams.height = LOCAL_VERTICAL_HEIGHT_CAMERA_ON;
    }

    /**
     * Ignores null events and any other event id. For the local-picture event, the data must be a
     * non-null Boolean, because it is unboxed directly.
     */
    public void onChanged(ConferenceEvent<?> event) {
        if (event == null) {
            return;
        }
        if (event.getEventId() == ConferenceEvent.EVENT_CLOSE_OR_OPEN_LOCAL_PIC) {
            // 刷新 显示的本地视频
            LogMgr.w(simpleTag(), "ConferenceEvent.EVENT_CLOSE_OR_OPEN_LOCAL_PIC");
            hideOrShowLocalScreen((Boolean) event.getData());
        }
    }

    /**
     * Only the placeholder, background and container are looked up here. The texture view is found
     * later, in the constructor.
     */
    @Override
    protected View onCreateView(Activity activity, Object... extras) {
        View view = LayoutInflater.inflate(activity, R.layout.aaa_view_conference_local_screen);
        mIvNoCamera = view.findViewById(R.id.ivNoCamera);
        mViewBg = view.findViewById(R.id.viewBg);
        mFlLocalContainer = view.findViewById(R.id.flLocalContainer);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mParent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDoubleClick(View v) {
        Log.w(simpleTag(), "onDoubleClick!");
    }

    /**
     * Turns the camera off without clearing mCameraEnable, so onResume can turn it back on.
     */
    @Override
    public void onPause() {
        LoggerNative.info(TAG + "onPause!");
        disableCamera();
    }

    @Override
    public void onResume() {
        LoggerNative.info(TAG + "onResume cameraEnable = " + mCameraEnable);
        if (mCameraEnable) {
            enableCamera();
        }
        // 刷新 显示的本地视频
        mConferenceController.setLocalPictureVisible(mConferenceController.isLocalPictureVisible());
    }

    /**
     * Returns false, leaving the gesture to others, while the big view is shown or the local
     * picture is hidden. Otherwise it consumes the event.
     */
    @Override
    public boolean onScrollMotionEvent(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        if (isShowingBigLocal || !mConferenceController.isLocalPictureVisible()) {
            return false;
        }
        switch (secondEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen coordinates, so the delta is unaffected by the container moving
                // under the finger.
                int dx = (int) secondEvent.getRawX() - mTouchLastX;
                int dy = (int) secondEvent.getRawY() - mTouchLastY;
                int left = dx + mFlLocalContainer.getLeft();
                // Clamps left to the range from 0 to the parent width minus the window width. For
                // example, with a 1080 px parent, a 216 px window at left 900 and a dx of 20, the
                // result is 920, which is clamped to 864.
                if (left < 0) {
                    left = 0;
                } else if (left > mParent.getMeasuredWidth() - mLocalSurfaceParams.width) {
                    left = mParent.getMeasuredWidth() - mLocalSurfaceParams.width;
                }
                int top = dy + mFlLocalContainer.getTop();
                if (top < 0) {
                    top = 0;
                } else if (top > mParent.getMeasuredHeight() - mLocalSurfaceParams.height) {
                    top = mParent.getMeasuredHeight() - mLocalSurfaceParams.height;
                }
                reLayoutView(left, top);
                // fall through to remember the last touch position
            case MotionEvent.ACTION_DOWN:
                // Reached by ACTION_DOWN and by falling through from ACTION_MOVE, so each move
                // measures from the previous event.
                mTouchLastX = (int) secondEvent.getRawX();
                mTouchLastY = (int) secondEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int width;
                int height;
                if (isScreenPortrait(mOrientation)) {
                    width = LOCAL_VERTICAL_WIDTH_CAMERA_ON;
                    height = LOCAL_VERTICAL_HEIGHT_CAMERA_ON;
                } else {
                    width = LOCAL_VERTICAL_HEIGHT_CAMERA_ON;
                    height = LOCAL_VERTICAL_WIDTH_CAMERA_ON;
                }

                // Replaces the shared params object, dropping the corner rules set in the
                // constructor. The rules added below apply to this new object.
                mLocalSurfaceParams = new RelativeLayout.LayoutParams(width, height);
                mFlLocalContainer.setLayoutParams(mLocalSurfaceParams);

                // The corner is chosen by which half of the parent holds the container's left and
                // top edges. For example, left 100 and top 1500 in a 1080x1920 parent lands
                // bottom-left.
                if (mFlLocalContainer.getLeft() < mParent.getMeasuredWidth() / 2) {
                    if (mFlLocalContainer.getTop() > mParent.getMeasuredHeight() / 2) {
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        mLocalSurfaceParams.setMargins(PIXEL_MARGIN, 0,
                                0, PIXEL_MARGIN);
                    } else {
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        mLocalSurfaceParams.setMargins(PIXEL_MARGIN, PIXEL_MARGIN,
                                0, 0);
                    }
                } else {
                    if (mFlLocalContainer.getTop() > mParent.getMeasuredHeight() / 2) {
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        mLocalSurfaceParams.setMargins(0, 0,
                                PIXEL_MARGIN, PIXEL_MARGIN);
                    } else {
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        mLocalSurfaceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        mLocalSurfaceParams.setMargins(0, PIXEL_MARGIN,
                                PIXEL_MARGIN, 0);
                    }
                }
                // Resizes the texture view and requests the layout that applies the new corner.
                hideOrShowLocalScreen(true);
            default:
                break;
        }
        return true;
    }

    /**
     * The flag is stored before enabling or disabling, so later show/hide calls place the
     * placeholder to match.
     */
    public void setCameraEnable(boolean enable) {
        LoggerNative.info(TAG + "setCameraEnable cameraEnable = " + enable);
        mCameraEnable = enable;
        if (enable) {
            enableCamera();
        } else {
            disableCamera();
        }
    }

    /**
     * Rotation goes to the camera, and the placeholder image is swapped at once. The window is
     * resized only when it is visible and small.
     */
    public void setOrientation(int orientation, int rotation) {
        LoggerNative.info(TAG + "setOrientation orientation = " + orientation + ", rotation = " + rotation);
        mOrientation = orientation;
        mCameraImpl.setCameraRotation(rotation);
        setCameraDisableImg(isScreenPortrait(mOrientation), isShowingBigLocal);
        if (mConferenceController.isLocalPictureVisible() && !isShowingBigLocal) {
            hideOrShowLocalScreen(true);
        }
    }

    public void switchCamera() {
        mCameraImpl.switchCamera();
    }
}
