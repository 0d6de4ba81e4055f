/*
 * A vertical, centred button-like view that stacks a 25 dp square icon above a single-line,
 * end-ellipsized label. The constructor reads the icon, label and label colour from raw XML
 * attributes, then init() snapshots the conference camera and mute state and adds both children.
 * Callers then use the join-camera, join-mute and speaker setters. Each one swaps the icon (the
 * speaker setter also swaps the label) and writes the new state into ConferenceManager, so the
 * view and the conference settings change together.
 */
package com.talletia.truemeet.refact.selfdefinedview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

public class MyImageTextView extends LinearLayout {
    private static final String TAG = "MyImageTextView, ";

    private ImageView mImageView = null;

    private TextView mTextView = null;

    /**
     * Resource ids parsed from the XML attributes. A value of 0 means the attribute was absent or
     * was not a resource reference; init() then skips the text or image and uses white for the
     * colour.
     */
    private int textId;

    private int textColorId;

    private int imageId;

    /**
     * Snapshots taken only in init() from ConferenceManager and not refreshed afterwards.
     */
    private boolean isCameraOpen;

    private boolean isMute;

    /**
     * Join-time switches that stay false until setJoinCameraOpen or setJoinMute runs; those
     * setters also update the icon and ConferenceManager.
     */
    private boolean isJoinCameraOpen;

    private boolean isJoinMute;

    // 扬声器，蓝牙，听筒，Earphone
    private int speakerStatus;

    public MyImageTextView(Context context) {
        this(context, null);
    }

    public MyImageTextView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MyImageTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Fields start as null before the constructor body runs, so both children are built once
        // per instance.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(25),
                    DensityUtil.dip2px(25));
            mImageView.setLayoutParams(imageParams);
        }
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // A view created in code has no attributes, so every id stays 0 and init() produces an
        // empty white label with no icon.
        if (attr == null) {
            init();
            return;
        }
        // 获取所有属性数量
        int count = attr.getAttributeCount();
        // 遍历属性
        for (int i = 0; i < count; i++) {
            // 获取属性名
            String name = attr.getAttributeName(i);
            // Attributes are matched by bare name, whatever their namespace.
            // getAttributeResourceValue returns 0 for a literal such as text="Mic", so only @
            // references take effect.
            switch (name) {
                case "image":
                    // 获取属性值
                    imageId = attr.getAttributeResourceValue(i, 0);
                    break;
                case "text":
                    // 获取属性值
                    textId = attr.getAttributeResourceValue(i, 0);
                    break;
                case "textColor":
                    textColorId = attr.getAttributeResourceValue(i, 0);
                    break;
                default:
                    break;
            }
        }
        init();
    }

    /**
     * Must run after the ids are parsed, because it uses them to fill the children before adding
     * them. Each constructor path calls it exactly once.
     */
    private void init() {
        isCameraOpen = ConferenceManager.getInstance().isCameraEnable();
        isMute = ConferenceManager.getInstance().isMuteJoinMeeting();
        // Speaker is only the starting value; the icon and label do not change to match until
        // setSpeakerStatus is called.
        speakerStatus = ClientAudioManager.TYPE_SPEAKER;
        if (textId != 0) {
            setText(textId);
        }
        mTextView.setGravity(Gravity.CENTER);
        setTextColor(textColorId);
        if (imageId != 0) {
            mImageView.setBackground(getContext().getDrawable(imageId));
        }
        addView(mImageView);
        addView(mTextView);
    }

    public int getSpeakerStatus() {
        return speakerStatus;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public boolean isCameraOpen() {
        return isCameraOpen;
    }

    public boolean isJoinCameraOpen() {
        return isJoinCameraOpen;
    }

    public boolean isJoinMute() {
        return isJoinMute;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setImgResource(int resId) {
        mImageView.setBackground(getContext().getDrawable(resId));
    }

    public void setJoinCameraOpen(boolean isJoinCameraOpen) {
        this.isJoinCameraOpen = isJoinCameraOpen;
        setImgResource(this.isJoinCameraOpen
                ? R.drawable.common_vde_button_on_black
                : R.drawable.common_vde_button_off_black);
        ConferenceManager.getInstance().setCurrentCameraEnable(this.isJoinCameraOpen);
        ConferenceManager.getInstance().getConferenceStatus().setCameraEnable(this.isJoinCameraOpen);
    }

    /**
     * Mute is stored inverted: isJoinMute true writes mic-enabled false to both the current
     * setting and the conference status.
     */
    public void setJoinMute(boolean isJoinMute) {
        this.isJoinMute = isJoinMute;
        setImgResource(this.isJoinMute
                ? R.drawable.common_mic_button_off_black
                : R.drawable.common_mic_button_on_black);
        ConferenceManager.getInstance().setCurrentMicEnable(!this.isJoinMute);
        ConferenceManager.getInstance().getConferenceStatus().setMicEnable(!this.isJoinMute);
    }

    /**
     * The value is stored, logged and pushed to ConferenceManager before the switch. An unknown
     * type is therefore still recorded, while the icon and label stay unchanged. For Bluetooth the
     * label is the device name from HeadSetDeviceWatcher rather than a string resource.
     */
    public void setSpeakerStatus(int speakerStatus) {
        this.speakerStatus = speakerStatus;
        LoggerNative.info(TAG + "speakerStatus = " + speakerStatus);
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(speakerStatus);
        switch (this.speakerStatus) {
            case ClientAudioManager.TYPE_SPEAKER:
                setImgResource(R.drawable.common_vol_button_on_black);
                setText(R.string.speaker);
                break;
            case ClientAudioManager.TYPE_HEADER:
                setImgResource(R.drawable.dialog_headset_image);
                setText(R.string.phone_headset);
                break;
            case ClientAudioManager.TYPE_BLUETOOTH:
                setImgResource(R.drawable.common_blu_button_black);
                setText(HeadSetDeviceWatcher.getInstance().getBlueToothName());
                break;
            case ClientAudioManager.TYPE_EARPIECE:
                setImgResource(R.drawable.common_ear_button_black);
                setText(R.string.phone_earpiece);
                break;
            default:
                break;
        }
    }

    /**
     * Both setText overloads force the size to 10 in TextView's default scaled-pixel unit, so any
     * earlier size is replaced on every text change.
     */
    public void setText(int resId) {
        mTextView.setText(resId);
        mTextView.setTextSize(10);
    }

    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setTextSize(10);
    }

    /**
     * A colorId of 0 means no colour was given and yields white; any other value must be a colour
     * resource id, not a colour value.
     */
    public void setTextColor(int colorId) {
        if (colorId == 0) {
            mTextView.setTextColor(Color.WHITE);
        } else {
            mTextView.setTextColor(getResources().getColor(colorId));
        }
    }
}
