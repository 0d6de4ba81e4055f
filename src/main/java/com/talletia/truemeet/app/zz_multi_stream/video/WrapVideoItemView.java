/*
 * A RelativeLayout tile for one stream in a multi-stream video layout, inflating a surface, a
 * background view and a name label into itself. When asked at construction, it passes its surface
 * to VideoPlayer under the slot position as soon as the surface is created. Clicks are captured
 * internally to detect double taps, which are forwarded to an OnDoubleClickListener. setSelect
 * shows a border and schedules its removal on the main thread, cancelling any earlier pending
 * removal.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.util.concurrent.TimeUnit;

/**
 * 用于多流视频展示的view，包括背景、对端名字
 */
public class WrapVideoItemView extends RelativeLayout implements View.OnClickListener {

    public static final int NONE_BACKGROUND = -1;
    /**
     * Two clicks less than this many milliseconds apart count as a double click.
     */
    private static final int TIME_DOUBLE_CLICK = 500;
    /**
     * Pending task that clears the border, kept so that a later setSelect call can cancel it
     * before it fires.
     */
    Disposable bgDisposable;
    private TextView tvConfMemberName;

    private View viewBackground;

    private SurfaceView surfaceView;

    private int position;

    private String mMemberName = "";

    // 存放该窗口容器的父级控件
    private ViewGroup hostParent;
    // 存放该窗口是否为有效成员
    private boolean isMemberValid;
    // 记录单击的时间，用于判断连续双击
    private long lastClickTime;
    private OnDoubleClickListener onDoubleClickListener;

    public WrapVideoItemView(Context context, int position, boolean needSurfaceHolderCallbackSpecial) {
        super(context);
        init(context, position, needSurfaceHolderCallbackSpecial);
    }

    public WrapVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the three-argument constructor runs init, so inflating this view from XML fails
        // right away.
        throw new RuntimeException("WrapVideoItemView is not supported for using int XML");
    }

    public WrapVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("WrapVideoItemView is not supported for using int XML");
    }

    /**
     * Example: "sip:alice@host" loses its first four characters to become "alice@host", then is
     * cut at "@" to give "alice". The cut happens whenever "sip:" appears anywhere in the string,
     * so the prefix is expected at the start. Null or empty input gives "".
     */
    private String getAccountStr(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (account.contains("sip:")) {
            account = account.substring(4, account.length());

        }
        if (account.contains("@")) {
            account = account.substring(0, account.indexOf("@"));
        }
        return account;
    }

    private void init(Context context, int position, boolean needSurfaceHolderCallbackSpecial) {
        // 不用add了，因为是直接写在布局中的
        View v = LayoutInflater.from(context).inflate(R.layout.aaa_item_multi_video, this);
        surfaceView = v.findViewById(R.id.surfaceView);
        viewBackground = v.findViewById(R.id.viewBg);
        // The callback captures the constructor's position argument, so later setPosition calls do
        // not change the slot that receives the surface.
        if (needSurfaceHolderCallbackSpecial) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    LogMgr.w("qxhLog", "surfaceCreated");
                    VideoPlayer.setSurfaceByPosition(position, holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    LogMgr.w(
                            "qxhLog", "surfaceChanged" + ", format = " + format + ", width = " + width + ", height = " + height);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    LogMgr.w("qxhLog", "surfaceDestroyed");
                }
            });
        }
        tvConfMemberName = v.findViewById(R.id.tvConfMemberName);
        // super is called because this class overrides setOnClickListener to ignore listeners, and
        // the view must be its own click handler.
        super.setOnClickListener(this);
    }

    public ViewGroup getHostParent() {
        return this.hostParent;
    }

    public String getMemberName() {
        return this.mMemberName;
    }

    public int getPosition() {
        return this.position;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean isMemberValid() {
        return this.isMemberValid;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so the first click never fires. Since the time is updated on
        // every click, clicks at 0, 300 and 600 ms fire at both 300 and 600.
        if (System.currentTimeMillis() - lastClickTime < TIME_DOUBLE_CLICK) {
            if (onDoubleClickListener != null) {
                onDoubleClickListener.onDoubleClick(this);
            }
        }
        lastClickTime = System.currentTimeMillis();
    }

    public void setConfMemberName(String name) {

        // The stripped account, not the raw name, is both shown and stored in mMemberName.
        String account = getAccountStr(name);

        tvConfMemberName.setText(account);
        mMemberName = account;
    }

    public void setHostParent(ViewGroup hostParent) {
        this.hostParent = hostParent;
    }

    public void setMemberValid(boolean valid) {
        this.isMemberValid = valid;
    }

    /**
     * Outside listeners are dropped so they cannot replace the internal double-click detection;
     * use setOnDoubleClickListener instead.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 展示边框两秒钟左右，传入 NONE_BACKGROUND 时清除边框
     *
     * @param iconRes 边框
     */
    public void setSelect(int iconRes) {
        // Cancelling the previous timer stops an older call from clearing a newly set border
        // early.
        if (null != bgDisposable && !bgDisposable.isDisposed()) {
            bgDisposable.dispose();
        }

        // NONE_BACKGROUND clears the border at once and schedules nothing.
        if (iconRes == NONE_BACKGROUND) {
            viewBackground.setBackground(null);
            return;
        }

        viewBackground.setBackgroundResource(iconRes);
        // The border is removed 2000 ms later on the main thread unless another setSelect call
        // disposes this task first.
        bgDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> viewBackground.setBackground(null), 2000, TimeUnit.MILLISECONDS);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(WrapVideoItemView view);
    }
}
