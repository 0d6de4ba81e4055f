/*
 * Shows and hides two side panels, a conference info fragment and a member control fragment,
 * inside one container given at construction. Each panel is created and added on its first show,
 * and later calls only show or hide it. Panels slide in and out from the right while the status
 * bar is shown or hidden with them. The last orientation and secondary stream flag are kept so
 * that a panel created later starts with them, and orientation changes are forwarded to panels
 * already added. Back presses and the panels' own back buttons both lead to the private hide
 * methods.
 */
package com.talletia.truemeet.refact.activity.meeting;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceInfoFragment;
import com.talletia.truemeet.refact.fragment.control.MeetingMemberControlFragment;

/**
 * Registered as the back listener on both fragments: onBackClick serves the member panel and
 * onInfoBackClick serves the info panel.
 */
public class MeetingAssistWidget implements ConferenceInfoFragment.OnBackClickListener, MeetingMemberControlFragment.OnBackClickListener {
    private boolean mRecSec;
    private int mOrientation;
    private AppCompatActivity mActivity;
    private int mOtherFragContainerId;
    private MeetingMemberControlFragment mMemberControlFragment;
    private ConferenceInfoFragment mInfoFragment;

    public MeetingAssistWidget(AppCompatActivity activity, int frameLayoutId) {
        // Both fragments are added to this container by id, so a container without an id is
        // rejected here rather than at the first show.
        if (frameLayoutId == View.NO_ID) {
            throw new RuntimeException("MeetingAssistWidget construct, frameLayout has no ID!");
        }
        mActivity = activity;
        mOtherFragContainerId = frameLayoutId;
    }

    private void hideConferenceInfoFrag() {
        // The isAdded check skips the hide transaction when the panel was never shown, but the
        // status bar is hidden either way.
        if (mInfoFragment != null && mInfoFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_right_out)
                    .hide(mInfoFragment)
                    .commitAllowingStateLoss();
        }
        ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    private void hideMemberControlFrag() {
        if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_right_out)
                    .hide(mMemberControlFragment)
                    .commitAllowingStateLoss();
        }
        ImmersionBar.with(mActivity).statusBarAlpha(0.0f).statusBarDarkFont(false).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    public void OrientationChanged(int orientation) {
        mOrientation = orientation;
        if (mInfoFragment != null && mInfoFragment.isAdded()) {
            int width = DeviceUtil.getScreenWidth(); //获取屏幕宽度
            int height = DeviceUtil.getScreenHeight();
            // The shorter screen side is passed as width and the longer as height, so the values
            // do not depend on the current rotation: 1080x2340 and 2340x1080 both give 1080 and
            // 2340.
            int realWidth = width < height ? width : height; //获取具体宽度值
            int realHeight = width <= height ? height : width;
            mInfoFragment.OrientationChanged(mOrientation, realWidth, realHeight);
        }
        if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
            mMemberControlFragment.setOrientation(mOrientation);
        }
    }

    /**
     * Called by the member control fragment's back button.
     */
    public void onBackClick() {
        hideMemberControlFrag();
    }

    /**
     * Returns true only when neither panel is visible, which leaves back handling to the caller.
     * The member panel is checked before the info panel. While the member panel is visible, back
     * is always consumed, and the panel closes only when its own onBackPressed returns true.
     */
    public boolean onBackPressed() {
        if (mMemberControlFragment != null && mMemberControlFragment.isVisible()) {
            if (mMemberControlFragment.onBackPressed()) {
                hideMemberControlFrag();
                return false;
            }
            return false;
        } else if (mInfoFragment != null && mInfoFragment.isVisible()) {
            hideConferenceInfoFrag();
            return false;
        }
        return true;
    }

    public void onInfoBackClick(View v) {
        hideConferenceInfoFrag();
    }

    /**
     * The flag is stored even before the info panel exists, so showConferenceInfoFrag can pass it
     * to the panel when it creates it.
     */
    void setReceivingSecondary(boolean receiving) {
        mRecSec = receiving;
        if (mInfoFragment == null) {
            return;
        }
        mInfoFragment.setReceiveSecondary(receiving);
    }

    public void showConferenceInfoFrag() {
        FragmentTransaction transaction = null;
        // The first call creates the panel and sets its listener and secondary flag before adding
        // it. Later calls reuse the same instance and only show it.
        if (mInfoFragment == null) {
            mInfoFragment = ConferenceInfoFragment.newInstance(mActivity, true);
            mInfoFragment.setOnBackClickListener(this); //设置返回监听器
            mInfoFragment.setReceiveSecondary(mRecSec); //设置是否接收辅流
            transaction = mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, 0)
                    .add(mOtherFragContainerId, mInfoFragment); //设置跳转效果
        } else {
            transaction = mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, 0)
                    .show(mInfoFragment); //设置碎片显示动画
        }
        transaction.commitAllowingStateLoss(); ///提交碎片，显示碎片界面

        int width = DeviceUtil.getScreenWidth(); //获取屏幕宽度
        int height = DeviceUtil.getScreenHeight();
        int realWidth = width < height ? width : height; //获取具体宽度值
        int realHeight = width <= height ? height : width;
        // The size is passed as the shorter and longer side, as in OrientationChanged, together
        // with the stored orientation.
        mInfoFragment.setScreenInfo(mOrientation, realWidth, realHeight);

        ImmersionBar.with(mActivity)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    public void showMemberControlFrag() {
        FragmentTransaction transaction = null;
        if (mMemberControlFragment == null) {
            mMemberControlFragment = MeetingMemberControlFragment.newInstance(mActivity, true, true);
            mMemberControlFragment.setOnBackClickListener(this);
            transaction = mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, 0)
                    .add(mOtherFragContainerId, mMemberControlFragment);
        } else {
            transaction = mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, 0)
                    .show(mMemberControlFragment);
        }
        transaction.commitAllowingStateLoss();
        // The member panel gets the stored orientation on every show, because OrientationChanged
        // forwards changes only while the panel is added.
        mMemberControlFragment.setOrientation(mOrientation);
        ImmersionBar.with(mActivity)
                .statusBarAlpha(0.0f)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }
}
