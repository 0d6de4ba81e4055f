/*
 * Shows the conference-control "more" popup at the top right. onCreate inflates the layout and
 * lets initDara find its widgets and decide which rows are gone. It then places the window and
 * binds every id in listenedItem to onClick. initDara reads the native conference info to
 * preselect the control-mode radio button, the lock checkbox and the screen-switch checkbox. It
 * also records the unlock flag in the shared conference status the first time it sees one. Both
 * listeners must be set before the dialog is created: initDara ends by calling the init-finish
 * listener, and onClick always forwards to the item listener.
 */
package com.talletia.truemeet.app.conf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;

/**
 * <P>视频会议底栏更多
 *
 */
public class VideoConfCtrMoreDialog extends Dialog implements View.OnClickListener {

    private String TAG = VideoConfCtrMoreDialog.class.getSimpleName();
    private OnCenterItemClickListener listener;
    private Context context;
    private int layoutResID;
    /**
     * Ids that onCreate binds to onClick; each must exist in the inflated layout, because the
     * result of findViewById is used without a null check.
     */
    private int[] listenedItem;

    private OnInitFinishListener initFinishListener;
    private RadioGroup mChangeMode;
    private RadioButton mVoiceMode;
    private RadioButton mDirectorMode;
    private RadioButton mMultiViewMode;
    private CheckBox mLockConfSelecte;
    private CheckBox mScreenSwitchSselect;
    private RelativeLayout mScreenSwitchLayout;
    /**
     * Read once in the constructor from the config key sip_server_type, defaulting to 0; the value
     * 1 hides the director, divider, screen-switch and release-chair rows in initDara.
     */
    private int mIntServerType;
    private boolean mIsMultiConference;


    public VideoConfCtrMoreDialog(Context context, boolean isMultiConference) {
        super(context, R.style.video_conf_ctr_dialog);
        this.context = context;
        layoutResID = R.layout.fragment_videoconf_more_dialog;
        listenedItem = new int[]{R.id.fragment_close_conf,
                R.id.fragment_release_chair,
                R.id.fragment_member_char,
                R.id.conf_ctr_voice,
                R.id.conf_ctr_director,
                R.id.conf_ctr_auto_multi_view,
                R.id.lock_conf_selecte,
                R.id.share_lock_select,
                R.id.screen_switch_select};
        mIsMultiConference = isMultiConference;
        mIntServerType = ConfigXmlManager.getInstance(context).getValueByName("sip_server_type", 0);
    }


    /**
     * 初始化完成
     */
    private void onInitFinish() {
        initFinishListener.onInitFinish(this);
    }

    /**
     * Both getters return null until onCreate has run initDara.
     */
    public CheckBox getmLockConfSelecte() {
        return mLockConfSelecte;
    }

    public CheckBox getmScreenSwitchSselect() {
        return mScreenSwitchSselect;
    }

    /**
     * init data
     *
     */
    public void initDara(View layout) {
        mScreenSwitchLayout = layout.findViewById(R.id.screen_switch);
        mChangeMode = layout.findViewById(R.id.conf_ctr_change_mode);
        mVoiceMode = layout.findViewById(R.id.conf_ctr_voice);
        mDirectorMode = layout.findViewById(R.id.conf_ctr_director);
        mMultiViewMode = layout.findViewById(R.id.conf_ctr_auto_multi_view);
        mLockConfSelecte = layout.findViewById(R.id.lock_conf_selecte);
        mScreenSwitchSselect = layout.findViewById(R.id.screen_switch_select);

        // Order matters: this sets the screen_switch row first, and the server-type and media-type
        // branches below run later, so a true there overrides a false passed here.
        ViewUtil.setGone(layout.findViewById(R.id.screen_switch), mIsMultiConference);

        if (mIntServerType == 1) {
            // 导演模式隐藏
            ViewUtil.setGone(layout.findViewById(R.id.director_mode), true);
            ViewUtil.setGone(layout.findViewById(R.id.frag_line1), true);
            ViewUtil.setGone(layout.findViewById(R.id.screen_switch), true);
            ViewUtil.setGone(layout.findViewById(R.id.fragment_release_chair), true);
        }

        // If the native agent returns no info, all three widgets keep their layout defaults and no
        // unlock flag is recorded.
        ConfInfoBase confInfoBase = ConferenceAgentNative.getConfInfo();
        if (confInfoBase != null) {
            // Cleared first so a mode value other than 1, 2 or 3 leaves no button checked; 2
            // selects director, 1 multi-view and 3 voice, and only director passes false for the
            // screen-switch checkbox, the same mapping onClick uses.
            mChangeMode.clearCheck();
            if (2 == confInfoBase.getConfControlMode()) {
                mDirectorMode.setChecked(true);
                ViewUtil.setGone(mScreenSwitchSselect, false);
            } else if (1 == confInfoBase.getConfControlMode()) {
                mMultiViewMode.setChecked(true);
                ViewUtil.setGone(mScreenSwitchSselect, true);
            } else if (3 == confInfoBase.getConfControlMode()) {
                mVoiceMode.setChecked(true);
                ViewUtil.setGone(mScreenSwitchSselect, true);
            }

            // The lock checkbox is the inverse of the locked state: locked gives unchecked and
            // flag 0, unlocked gives checked and flag 1. The flag is written only while it is
            // still null, so the first value recorded is kept for later openings of the dialog.
            if (confInfoBase.getLocked()) {
                mLockConfSelecte.setChecked(false);
                if (ConferenceManager.getInstance().getConferenceStatus().getIsUnLockConf() == null) {
                    // 仅在尚未记录时保存当前锁定状态
                    ConferenceManager.getInstance().getConferenceStatus().setIsUnLockConf(0);
                }
            } else {
                mLockConfSelecte.setChecked(true);
                if (ConferenceManager.getInstance().getConferenceStatus().getIsUnLockConf() == null) {
                    // 仅在尚未记录时保存当前锁定状态
                    ConferenceManager.getInstance().getConferenceStatus().setIsUnLockConf(1);
                }

            }
            // Checked only for a picture count of exactly 9; for example, 4 or 16 leave it
            // unchecked.
            if (confInfoBase.getConfCurPicCount() == 9) {
                mScreenSwitchSselect.setChecked(true);
            } else {
                mScreenSwitchSselect.setChecked(false);
            }
        }

        // Media type 0 hides the same director row, divider and screen-switch row as server type
        // 1, but the release-chair item stays visible.
        if (ConferenceManager.getInstance().getMediaType() == 0) {
            //隐藏导屏模式
            ViewUtil.goneView(layout.findViewById(R.id.director_mode));
            ViewUtil.goneView(layout.findViewById(R.id.frag_line1));
            ViewUtil.setGone(layout.findViewById(R.id.screen_switch), true);
        }
        // Runs while still inside onCreate, before setContentView and before the click listeners
        // are bound.
        onInitFinish();
    }


    @Override
    /** 点击事件 **/
    public void onClick(View v) {
        // The three mode buttons update screen-switch visibility here so it follows the tapped
        // mode at once; every listened view, mode button or not, is then passed to the item
        // listener, which must already be set.
        switch (v.getId()) {
            case R.id.conf_ctr_auto_multi_view:
                ViewUtil.setGone(mScreenSwitchSselect, true);
                break;
            case R.id.conf_ctr_voice:
                ViewUtil.setGone(mScreenSwitchSselect, true);
                break;
            case R.id.conf_ctr_director:
                ViewUtil.setGone(mScreenSwitchSselect, false);
                break;
            default:
                break;
        }
        listener.OnCenterItemClick(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; initDara searches this detached tree through
        // layout.findViewById, which is why it can run before setContentView.
        View layout = View.inflate(context, layoutResID, null);
        initDara(layout);
        Window mWindow = getWindow();
        if (mWindow != null) {
            // With right gravity, lp.x below is measured from the right edge, so the dialog sits
            // 10 dp in from the right and 38 dp down from the top.
            mWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = DensityUtil.dip2px(10);
        lp.y = DensityUtil.dip2px(38);
        getWindow().setAttributes(lp);

        setContentView(layout);

        setCanceledOnTouchOutside(true);
        // Must follow setContentView, because the dialog's findViewById searches its content view.
        for (int viewID : listenedItem) {
            findViewById(viewID).setOnClickListener(this);
        }
    }

    /**
     * 提供接口，供activity调用，进行item回调监听
     *
     */
    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * item监听器
     */
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(VideoConfCtrMoreDialog dialog, View view);
    }


    public void setOnInitFinishListener(OnInitFinishListener listener) {
        this.initFinishListener = listener;
    }


    public interface OnInitFinishListener {
        void onInitFinish(VideoConfCtrMoreDialog dialog);
    }


}
