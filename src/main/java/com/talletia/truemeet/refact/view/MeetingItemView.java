/*
 * A tile for one conference participant: a video surface with overlays for the name, a microphone
 * and voice-level icon, play/pause buttons for small and large layouts, a stop-video backdrop, an
 * audio avatar and a progress bar. Touches go through a GestureDetector that tells single taps
 * from double taps and reports them to listeners, while clicks on the two play/pause buttons go to
 * onClick. Callers push state in through setters such as setConfMemberName, setConfMemberNumber
 * and setMicEnable. They then pass the speaker list to checkLoudestInfo, which reads the stored
 * mic flags and member number to choose the highlight and icon level. clearStatus resets the tile
 * for reuse.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.conference.VoiceTerminalInfo;

import java.util.List;

public class MeetingItemView
        extends RelativeLayout
        implements View.OnClickListener {

    /**
     * Sentinel for setVoiceBackground meaning the background is cleared instead of set to a
     * resource.
     */
    public static final int NONE_BACKGROUND = -1;

    /**
     * Network-quality states that getMicNetStatus derives from packet loss; each one selects a
     * different mic icon in setMicStatusLevel. STATUS_NO is also used when the member is not among
     * the current speakers.
     */
    public static final int STATUS_NO = 0;

    public static final int STATUS_GREAT = 1;

    public static final int STATUS_MIDDLE = 2;

    public static final int STATUS_LOW = 3;

    private ImageView mFullScreenFavorView, mPlayOrStopView, mPlayOrStopBigView;

    private ImageView ivAudioAvatarPhone, ivBlackBackGround, ivBlackBackGroundBig;

    private FrameLayout flAudioAvatarPhone, rlAvatarContainer;

    private View viewBackground;

    private TextView tvConfMemberName, tvStopVideo;

    /**
     * Pause state of the small-view play/pause button; it flips on each click of that button and
     * can also be set through setPause.
     */
    private boolean isPause;

    private GestureDetector mGestureDetector;

    private OnDoubleClickListener onDoubleClickListener;

    private OnClickListener onSingleClickListener;

    private OnViewSizeChangedListener onViewSizeChangedListener;

    private OnWidgetViewClickListener onWidgetViewClickListener;

    /**
     * Holds the name after getCleanNumber and supplies the avatar text; empty means the tile is
     * unassigned.
     */
    private String mMemberName = "";

    /**
     * Compared with VoiceTerminalInfo terminal names in checkLoudestInfo; when it is empty no
     * entry can match.
     */
    private String mMemberNumber = "";

    /**
     * Return value of onTouchEvent. Returning false for ACTION_DOWN means the rest of that gesture
     * is not delivered here, so the detector sees only the down event.
     */
    private boolean handleTouchEvent = true;

    /**
     * Width at the last size notification in onDraw; it starts at 0, so the first draw with a
     * nonzero width notifies.
     */
    private int lastWidth = 0;

    private TextureView textureView;

    private FrameLayout textureViewContainer;

    /**
     * Set by setMicEnable and reset to enabled and unmuted when the name is cleared;
     * checkLoudestInfo shows a voice level only when the mic is enabled and not muted by the
     * chair.
     */
    private boolean micEnable;

    private boolean muteByChair;

    private ProgressBar mProgressBar;

    public MeetingItemView(Context context) {
        super(context);
        init(context);
    }

    public MeetingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Maps a speaker's position in the loudest list to a drawable level on Drawable's 0 to 10000
     * scale: first 10000, second 6000, third 3000, and any later position 0. For example, order 1
     * gives 6000.
     */
    private int getMicLevelByOrder(int order) {
        int level = 0;
        switch (order) {
            case 0:
                level = 10000;
                break;
            case 1:
                level = 6000;
                break;
            case 2:
                level = 3000;
                break;
            default:
                break;
        }
        return level;
    }

    /**
     * Classifies a loss rate: exactly 0 is GREAT, 1 to 99 is MIDDLE, and 100 or more, or a
     * negative value, is LOW. For example, 35 gives MIDDLE. STATUS_NO is never returned because
     * every branch overwrites the initial value.
     */
    private int getMicNetStatus(int realLostRate) {
        int micNetStatus = STATUS_NO;
        if (realLostRate == 0) {
            micNetStatus = STATUS_GREAT;
        }
        else if (realLostRate > 0 && realLostRate < 100) {
            micNetStatus = STATUS_MIDDLE;
        }
        else {
            micNetStatus = STATUS_LOW;
        }

        return micNetStatus;
    }

    private void init(Context context) {
        // onSingleTapConfirmed fires only after the double-tap timeout passes, so a double tap
        // never also triggers the single-click listener. When no listener is set, each callback
        // falls back to the default, which returns false.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(MeetingItemView.this);
                    return true;
                }

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleClickListener != null) {
                    onSingleClickListener.onClick(MeetingItemView.this);
                    return true;
                }

                return super.onSingleTapConfirmed(e);
            }
        });

        // Inflates into this view, so the lookups below resolve inside this tile. Most overlays
        // start GONE until a setter shows them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_meeting_item, this);
        viewBackground = inflate.findViewById(R.id.viewBg);
        tvConfMemberName = (TextView) inflate.findViewById(R.id.tvConfMemberName);
        tvConfMemberName.setVisibility(GONE);
        mFullScreenFavorView = (ImageView) inflate.findViewById(R.id.ivMicStatus);
        mFullScreenFavorView.setVisibility(GONE);
        mPlayOrStopView = (ImageView) inflate.findViewById(R.id.ivPlayOrStop);
        mPlayOrStopView.setVisibility(GONE);
        mPlayOrStopView.setOnClickListener(this);
        ivBlackBackGround = (ImageView) inflate.findViewById(R.id.ivStopVideoBackGround);
        tvStopVideo = (TextView) inflate.findViewById(R.id.tvStopVideo);
        mPlayOrStopBigView = (ImageView) inflate.findViewById(R.id.ivPlayOrStopBig);
        mPlayOrStopBigView.setVisibility(GONE);
        mPlayOrStopBigView.setOnClickListener(this);
        ivBlackBackGroundBig = (ImageView) inflate.findViewById(R.id.ivStopVideoBigBackGround);

        flAudioAvatarPhone = (FrameLayout) inflate.findViewById(R.id.flAudioAvatarPhone);
        flAudioAvatarPhone.setVisibility(View.GONE);
        rlAvatarContainer = (FrameLayout) inflate.findViewById(R.id.rlAvatarContainer);
        rlAvatarContainer.setVisibility(GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        textureView = (TextureView) inflate.findViewById(R.id.textureView);
        textureViewContainer = (FrameLayout) inflate.findViewById(R.id.textureViewContainer);
        setBackgroundResource(R.color.conf_list_item_text_content_color);
    }

    /**
     * Chooses the mic icon for a network status and sets its drawable level, which only changes
     * drawables that respond to levels. An unknown status leaves the icon untouched.
     */
    private void setMicStatusLevel(int status, int level) {
        int resource = -1;
        switch (status) {
            case STATUS_NO: {
                resource = R.drawable.share_icon_mic_on;
            }
                break;
            case STATUS_GREAT: {
                resource = R.drawable.meeting_voice_status_great;
            }
                break;
            case STATUS_MIDDLE: {
                resource = R.drawable.meeting_voice_status_middle;
            }
                break;
            case STATUS_LOW: {
                resource = R.drawable.meeting_voice_status_low;
            }
                break;
            default: {
            }
                break;
        }
        if (resource != -1) {
            mFullScreenFavorView.setBackgroundResource(resource);
            // getBackground returns the drawable just set, so the level applies to the new icon.
            mFullScreenFavorView.getBackground()
                                .setLevel(level);
        }
    }

    /**
     * Reads the state stored by setMicEnable and setConfMemberNumber, so those must be called
     * first. When the mic is disabled, muted by the chair, or the list is empty, it shows the
     * plain on or off icon at level 0 and clears the highlight.
     */
    public void checkLoudestInfo(List<VoiceTerminalInfo> voiceTerminalInfoList) {
        if (!micEnable || muteByChair || CollectionUtil.isEmpty(voiceTerminalInfoList)) {
            mFullScreenFavorView.setBackgroundResource(micEnable ? R.drawable.share_icon_mic_on :
                                                               R.drawable.share_icon_mic_off);
            this.mFullScreenFavorView.getBackground()
                                     .setLevel(0);
            setVoiceBackground(NONE_BACKGROUND);
            return;
        }
        boolean find = false;
        // The list is read as ordered loudest first: only index 0 gets the blue stroke, and the
        // index also sets the level. For example, a member at index 2 with loss rate 0 gets the
        // great icon at level 3000 and no stroke. Only the first matching entry is used.
        if (TextUtil.isNotEmpty(mMemberNumber)) {
            for (int i = 0; i < CollectionUtil.size(voiceTerminalInfoList); i++) {
                VoiceTerminalInfo voiceTerminalInfo = voiceTerminalInfoList.get(i);
                String terminalName = voiceTerminalInfo.getTerminalName();
                if (TextUtil.isNotEmpty(terminalName) && terminalName.equals(mMemberNumber)) {
                    find = true;
                    if (i == 0) {
                        setVoiceBackground(R.drawable.shape_bg_stoke_blue);
                    }
                    else {
                        setVoiceBackground(MeetingItemView.NONE_BACKGROUND);
                    }
                    setMicStatusLevel(getMicNetStatus(voiceTerminalInfo.getRealLostRate()), getMicLevelByOrder(i));
                    break;
                }
            }
        }
        // Reached when the member is not in the list or no number is stored; it shows the plain
        // mic-on icon at level 0 with no highlight.
        if (!find) {
            setVoiceBackground(NONE_BACKGROUND);
            setMicStatusLevel(STATUS_NO, 0);
        }
    }

    /**
     * Returns the large-view pause button to its play image and hides the large stop-video
     * backdrop and its text.
     */
    public void clearMeetingScreenStatus() {
        setIvVideoPlayOrStopBig(false);
        setBackGroundStopVideoBig(false);
    }

    /**
     * The empty name first resets micEnable to true, then setMicEnable(false, false) leaves the
     * mic disabled. setAudioAvatar(false, true) hides every avatar view.
     */
    public void clearStatus() {
        setConfMemberName("");
        setConfMemberNumber("");
        setMicEnable(false, false);
        setAudioAvatar(false, true);
        setProgressBarVisible(false);
        setIvVideoPlayOrStopVisible(false);
        setBackGroundStopVideo(false);
        setIvVideoPlayOrStop(false);
    }

    public String getMemberName() {
        return mMemberName;
    }

    public TextureView getTextureView() {
        return findViewById(R.id.textureView);
    }

    public FrameLayout getTextureViewContainer() {
        return textureViewContainer;
    }

    public boolean isBackGroundStopVideoBigVisible() {
        return ViewUtil.isVisible(ivBlackBackGroundBig);
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isProgressBarVisible() {
        return ViewUtil.isVisible(mProgressBar);
    }

    /**
     * The small button toggles isPause and updates the backdrop and icon before notifying, so the
     * listener sees the new state. The large button keeps no state here: it only notifies the
     * listener and sets the stop-video text to 18 sp, and it does both only when a listener is
     * set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlayOrStop: {//小屏暂停
                isPause = !isPause;
                setBackGroundStopVideo(isPause);
                setIvVideoPlayOrStop(isPause);
                if (onWidgetViewClickListener != null) {
                    onWidgetViewClickListener.onWidgetViewClick(MeetingItemView.this);
                }
            }
                break;
            case R.id.ivPlayOrStopBig: {//大图暂停
                if (onWidgetViewClickListener != null) {
                    onWidgetViewClickListener.onWidgetViewClick(MeetingItemView.this);
                    tvStopVideo.setTextSize(18);
                }
            }
                break;
            default: {

            }
                break;
        }
    }

    /**
     * Notifies the size listener once for each new width seen while drawing; a change in height
     * alone does not notify.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onViewSizeChangedListener != null && lastWidth != getWidth()) {
            lastWidth = getWidth();
            onViewSizeChangedListener.onSizeChanged(this);
        }
    }

    /**
     * Every event goes to the gesture detector, which needs the whole sequence from ACTION_DOWN
     * onward; later events arrive only if true was returned for the down event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.w("DoubleClickFrameLayout", "onTouchEvent");
        mGestureDetector.onTouchEvent(event);
        return handleTouchEvent;
    }

    /**
     * Replaces the rendering surface with a new TextureView that has the same id, so both the
     * field and getTextureView refer to the new one. The old view's surface listener is removed
     * first so it gets no further callbacks, and then the container is emptied.
     */
    public void resetTextureView() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        textureViewContainer.removeAllViews();
        TextureView textureView = new TextureView(getContext());
        // Adds 1 dp of padding on every side of the new surface.
        int padding = DensityUtil.dip2px(1);
        textureView.setPadding(padding, padding, padding, padding);
        textureView.setId(R.id.textureView);
        textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                               ViewGroup.LayoutParams.MATCH_PARENT));
        this.textureView = textureView;
    }

    /**
     * Handles three cases. An abnormal disconnect shows the phone image. Leaving the meeting
     * (detachedRenderView) hides the whole avatar area. Otherwise a text avatar is built from
     * mMemberName. Height greater than or equal to width selects the portrait sizing; before
     * layout both are 0, which selects portrait with a zero-sized frame.
     */
    public void setAudioAvatar(boolean isAttenderVideoAbnormalDisconnect, boolean detachedRenderView) {
        TextView tvAudioAvatar = (TextView) findViewById(R.id.tvAudioAvatar);
        ivAudioAvatarPhone = (ImageView) findViewById(R.id.ivAudioAvatarPhone);
        SubStringUtil subStringUtil = new SubStringUtil();
        if (isAttenderVideoAbnormalDisconnect) {//设备断链退水平面可见
            ViewUtil.setVisible(rlAvatarContainer, true);
            ViewUtil.setVisible(tvAudioAvatar, false);
            ViewUtil.setVisible(ivAudioAvatarPhone, true);
            ViewUtil.setVisible(flAudioAvatarPhone, true);
            boolean bFlag = this.getWidth() > this.getHeight() ? false : true;
            setAudioAvatarPhoneSize(bFlag);
        }
        else {
            if (detachedRenderView) {//设备离会退水平面和头像不可见
                ViewUtil.setVisible(rlAvatarContainer, false);
                ViewUtil.setVisible(tvAudioAvatar, false);
                ViewUtil.setVisible(ivAudioAvatarPhone, false);
                ViewUtil.setVisible(flAudioAvatarPhone, false);
            }
            else {//未离会,只显示头像
                ViewUtil.setVisible(rlAvatarContainer, true);
                ViewUtil.setVisible(tvAudioAvatar, true);
                ViewUtil.setVisible(ivAudioAvatarPhone, false);
                ViewUtil.setVisible(flAudioAvatarPhone, true);
                subStringUtil.setHeadPortraitText(mMemberName, false, tvAudioAvatar);
                boolean bFlag = this.getWidth() > this.getHeight() ? false : true;
                setAudioAvatarSizeCloseCamera(bFlag);
            }
        }
    }

    /**
     * Sizes the avatar frame from this view's dimensions. In portrait it is a square 9/16 of the
     * width, with 7/32-width side margins (7/32 + 9/16 + 7/32 = 1), centred vertically by
     * splitting the leftover height. For example, 320x480 gives a 180 square, side margins of 70
     * and top and bottom margins of 150. In landscape it is a square as tall as the view, with
     * side margins of (width - height) / 2. Does nothing until setAudioAvatar has looked up the
     * image view.
     */
    public void setAudioAvatarPhoneSize(boolean flag) {
        if (ivAudioAvatarPhone != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                 ViewGroup.LayoutParams.MATCH_PARENT);
            if (flag) {
                ivAudioAvatarPhone.setImageResource(R.drawable.portrait_phone);//手机旋转90度
                layoutParams.width = getWidth() * 9 / 16;
                layoutParams.height = getWidth() * 9 / 16;
                layoutParams.setMargins(getWidth() * 7 / 32, (getHeight() - (getWidth() * 9 / 16)) / 2,
                                        getWidth() * 7 / 32, (getHeight() - (getWidth() * 9 / 16)) / 2);
            }
            else {
                ivAudioAvatarPhone.setImageResource(R.drawable.horizontal_phone);//小v横屏

                layoutParams.width = getHeight();
                layoutParams.height = getHeight();

                layoutParams.setMargins((getWidth() - getHeight()) / 2, 0, (getWidth() - getHeight()) / 2, 0);
            }

            flAudioAvatarPhone.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses the same geometry as setAudioAvatarPhoneSize but changes no image. For example,
     * landscape 640x360 gives a 360 square with margins of 140 left and right.
     */
    public void setAudioAvatarSizeCloseCamera(boolean flag) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.MATCH_PARENT);
        if (flag) {
            layoutParams.width = getWidth() * 9 / 16;
            layoutParams.height = getWidth() * 9 / 16;
            layoutParams.setMargins(getWidth() * 7 / 32, (getHeight() - (getWidth() * 9 / 16)) / 2, getWidth() * 7 / 32,
                                    (getHeight() - (getWidth() * 9 / 16)) / 2);
        }
        else {//小v横屏

            layoutParams.width = getHeight();
            layoutParams.height = getHeight();
            layoutParams.setMargins((getWidth() - getHeight()) / 2, 0, (getWidth() - getHeight()) / 2, 0);
        }

        flAudioAvatarPhone.setLayoutParams(layoutParams);
    }

    public void setBackGroundStopVideo(boolean isVisible) {
        ViewUtil.setVisible(ivBlackBackGround, isVisible);
        ViewUtil.setVisible(tvStopVideo, isVisible);
    }

    /**
     * Also sets the large play/pause image to match the visibility. tvStopVideo is shared with the
     * small-view backdrop, so hiding either backdrop hides the text for both.
     */
    public void setBackGroundStopVideoBig(boolean isVisible) {
        setIvVideoPlayOrStopBig(isVisible);
        ViewUtil.setVisible(ivBlackBackGroundBig, isVisible);
        ViewUtil.setVisible(tvStopVideo, isVisible);
    }

    /**
     * Stores and shows the name after ConferenceManager.getCleanNumber. An empty result hides the
     * name, mic icon and avatar container, and resets the mic flags and member number, which marks
     * the tile as unassigned.
     */
    public void setConfMemberName(String memberName) {
        String cleanNumber = ConferenceManager.getCleanNumber(memberName);
        tvConfMemberName.setText(cleanNumber);
        this.mMemberName = cleanNumber;
        boolean empty = TextUtil.isEmpty(cleanNumber);
        ViewUtil.setGone(tvConfMemberName, empty);
        ViewUtil.setGone(mFullScreenFavorView, empty);
        ViewUtil.setGone(rlAvatarContainer, empty);
        if (empty) {
            micEnable = true;//默认开启麦克风，方便socket未响应时设置底色亮
            muteByChair = false;
            mMemberNumber = "";
        }
    }

    public void setConfMemberNumber(String memberNumber) {
        this.mMemberNumber = memberNumber;
    }

    public void setHandleTouchEvent(boolean handleTouchEvent) {
        this.handleTouchEvent = handleTouchEvent;
    }

    public void setIvVideoPlayOrStop(boolean isPause) {
        if (isPause) {
            mPlayOrStopView.setBackgroundResource(R.drawable.public_btn_timeout_small);
        }
        else {
            mPlayOrStopView.setBackgroundResource(R.drawable.public_btn_play_small);
        }
    }

    public void setIvVideoPlayOrStopBig(boolean isPause) {
        if (isPause) {
            mPlayOrStopBigView.setBackgroundResource(R.drawable.public_btn_timeout);//大图时暂停按钮
        }
        else {
            mPlayOrStopBigView.setBackgroundResource(R.drawable.public_btn_play);//大图时播放按钮
        }
    }

    public void setIvVideoPlayOrStopBigVisible(boolean visible) {
        ViewUtil.setVisible(mPlayOrStopBigView, visible);
    }

    public void setIvVideoPlayOrStopVisible(boolean isVisible) {
        ViewUtil.setVisible(mPlayOrStopView, isVisible);
    }

    /**
     * Stores the flags for checkLoudestInfo and updates the icon at once. When enabled, the icon
     * shows the plain mic-on image at level 0 even if muted by the chair. The voice highlight is
     * cleared when the mic is disabled or chair-muted, and left as it is otherwise.
     */
    public void setMicEnable(boolean enable, boolean muteByChair) {
        this.micEnable = enable;
        this.muteByChair = muteByChair;
        mFullScreenFavorView.setBackgroundResource(enable ? R.drawable.share_icon_mic_on : R.drawable.share_icon_mic_off);
        if (enable) {
            setMicStatusLevel(STATUS_NO, 0);
        }
        if (!enable || muteByChair) {
            setVoiceBackground(NONE_BACKGROUND);
        }
    }

    /**
     * The listener is not passed to View; the gesture detector's confirmed single tap calls it
     * instead, so it fires after the double-tap window has passed. The view is made clickable so
     * that it receives touches.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (!isClickable()) {
            setClickable(true);
        }
        this.onSingleClickListener = l;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        this.onViewSizeChangedListener = listener;
    }

    public void setOnWidgetViewClickListener(OnWidgetViewClickListener onWidgetViewClickListener) {
        this.onWidgetViewClickListener = onWidgetViewClickListener;
    }

    /**
     * Sets only the flag; unlike a click, it does not update the icons or the backdrop.
     */
    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setProgressBarVisible(boolean isVisible) {
        ViewUtil.setVisible(mProgressBar, isVisible);
    }

    /**
     * NONE_BACKGROUND removes the background; any other value is used as a drawable resource id.
     */
    public void setVoiceBackground(int resid) {
        if (resid == NONE_BACKGROUND) {
            viewBackground.setBackground(null);
            return;
        }
        viewBackground.setBackgroundResource(resid);
    }

    /**
     * Callback types for a double tap, a width change and a play/pause button click; each receives
     * the tile that raised it.
     */
    public interface OnDoubleClickListener {
        void onDoubleClick(MeetingItemView itemView);
    }

    public interface OnViewSizeChangedListener {
        void onSizeChanged(MeetingItemView itemView);
    }

    public interface OnWidgetViewClickListener {
        void onWidgetViewClick(MeetingItemView view);
    }
}
