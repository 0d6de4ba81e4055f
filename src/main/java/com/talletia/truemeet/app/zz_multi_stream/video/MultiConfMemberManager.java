/*
 * Shows and hides the side panels of MultipleConfActivity in one container: member control,
 * conference info and conference sharing. Each show method creates its fragment once and adds it,
 * then later shows the same instance again; hide methods only hide it, so fragment state survives
 * between openings. Back clicks from the fragments, the activity's back key and orientation
 * changes all route here. Adding members either turns a point-to-point call into a conference
 * through the activity-scoped MultiConfController, or adds them to a conference that already has
 * control.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceInfoFragment;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.MainContactsTabFragment;
import com.talletia.truemeet.refact.fragment.control.MeetingMemberControlFragment;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class MultiConfMemberManager
        implements ConferenceInfoFragment.OnBackClickListener, ShareConferenceFragment.OnShareBackClickListener,
        MainContactsTabFragment.onPageFinishClickListener, MeetingMemberControlFragment.OnBackClickListener {

  private MultipleConfActivity mActivity;
  private int mMemberListContainerId;

  private MeetingMemberControlFragment mMemberControlFragment;
  private ShareConferenceFragment mShareFragment;
  private ConferenceInfoFragment mInfoFragment;
  private boolean mRecSec;

  private OnMemberControlFragHideListener listener;
  private MultiConfController mMultiConfController;

  /**
   * ViewModelProviders scoped to the activity returns the same MultiConfController the activity
   * uses, so flags set here are visible to it.
   */
  public MultiConfMemberManager(MultipleConfActivity activity, int containerId) {
    mActivity = activity;
    mMultiConfController = ViewModelProviders.of(mActivity).get(MultiConfController.class);
    mMemberListContainerId = containerId;
  }

  /**
   * The value is kept so that an info fragment created later receives it at creation.
   */
  public void setReceiveSec(boolean isRecSec) {
    mRecSec = isRecSec;
    if (mInfoFragment == null) {
      return;
    }
    mInfoFragment.setReceiveSecondary(mRecSec);
  }

  public void setListener(OnMemberControlFragHideListener listener) {
    this.listener = listener;
  }

  public void showConferenceShareFrag(String conferenceNumber) {
    FragmentTransaction transaction;
    if (mShareFragment == null) {
      mShareFragment = ShareConferenceFragment.newInstance(mActivity);
      mShareFragment.setOnShareBackClickListener(this);
      transaction = mActivity.getSupportFragmentManager().beginTransaction().add(mMemberListContainerId, mShareFragment);
    } else {
      transaction = mActivity.getSupportFragmentManager().beginTransaction().show(mShareFragment);
    }
    // The commit runs asynchronously, so the conference number reaches the fragment object before
    // its transaction has necessarily executed.
    transaction.commitAllowingStateLoss();
    mShareFragment.setmConfNumber(conferenceNumber);
  }

  public void showConferenceInfoFrag() {
    FragmentTransaction transaction;
    if (mInfoFragment == null) {
      mInfoFragment = ConferenceInfoFragment.newInstance(mActivity, true);
      mInfoFragment.setOnBackClickListener(this);
      mInfoFragment.setReceiveSecondary(mRecSec);
      transaction = mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, 0)
              .add(mMemberListContainerId, mInfoFragment);
    } else {
      transaction = mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, 0).show(mInfoFragment);
    }
    transaction.commitAllowingStateLoss();
    // Screen size and orientation are read from the activity on every show, not only on creation,
    // so a reused fragment gets current values.
    mInfoFragment.setScreenInfo(mActivity.mOrientation, mActivity.mScreenWidth, mActivity.mScreenHeight);
    ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_SHOW_BAR).init();
  }

  /**
   * The contacts tab opens the same member-control panel.
   */
  public void showContactsTabFrag() {
    showMemberControlFrag();
  }

  public void showMemberControlFrag() {
    // The member task starts on every show and is stopped in hideMemberControlFrag; the two must
    // stay paired.
    MeetingMemberTask.getInstance().start();
    FragmentTransaction transaction;
    if (mMemberControlFragment == null) {
      mMemberControlFragment = MeetingMemberControlFragment.newInstance(mActivity, true, true);
      mMemberControlFragment.setOnBackClickListener(this);
      transaction = mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, 0)
              .add(mMemberListContainerId, mMemberControlFragment);
    } else {
      transaction = mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, 0).show(mMemberControlFragment);
    }
    transaction.commitAllowingStateLoss();
    mMemberControlFragment.setOrientation(mActivity.mOrientation);

    ImmersionBar.with(mActivity)
            .statusBarAlpha(0.f)
            .statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init();
  }

  private void hideMemberControlFrag() {
    // The task is stopped and the status bar re-hidden even when the fragment was never added. The
    // hide listener is notified only when a fragment was actually hidden.
    MeetingMemberTask.getInstance().stop();
    if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
      mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_right_out).hide(mMemberControlFragment).commitAllowingStateLoss();
      if (listener != null) {
        listener.onMemberControlFragHide();
      }
    }

    ImmersionBar.with(mActivity).statusBarAlpha(0.f).statusBarDarkFont(false).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
  }

  private void hideConferenceInfoFrag() {
    if (mInfoFragment != null && mInfoFragment.isAdded()) {
      mActivity.getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(0, R.anim.slide_right_out)
              .hide(mInfoFragment)
              .commitAllowingStateLoss();
    }
    ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
  }

  private void hideConferenceShareFrag() {
    if (mShareFragment != null && mShareFragment.isAdded()) {
      mActivity.getSupportFragmentManager().beginTransaction().hide(mShareFragment).commitAllowingStateLoss();
    }
  }

  @Override
  public void onBackClick() {
    hideMemberControlFrag();
  }

  @Override
  public void onInfoBackClick(View view) {
    hideConferenceInfoFrag();
  }

  @Override
  public void onShareBackClick(View view) {
    hideConferenceShareFrag();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Without an intent there is no member string, so the whole result is ignored.
    if (data == null) {
      return;
    }
    // Only request code 1001 with RESULT_OK hangs up the point-to-point call and records the
    // single-to-multi state with the selected-contacts string.
    if (requestCode == 1001) {
      if (resultCode == Activity.RESULT_OK) {
        CallAgentNative.peerToConferenceHangupCall();
        mMultiConfController.setSingleToMulti(true);
        String list = data.getStringExtra("key_selected_contacts_result");
        mMultiConfController.setSingleToMultiList(list);
      }
    }
  }

  /**
   * Returns true only when neither panel is visible, so the activity handles back itself. If the
   * member panel is visible and its own onBackPressed returns false, it stays open and false is
   * returned; the share panel is never checked.
   */
  public boolean onBackPressed() {
    if (mMemberControlFragment != null && mMemberControlFragment.isVisible()) {
      if (mMemberControlFragment.onBackPressed()) {
        hideMemberControlFrag();
      } else {
        return false;
      }
    } else if (mInfoFragment != null && mInfoFragment.isVisible()) {
      hideConferenceInfoFrag();
    } else {
      return true;
    }
    return false;
  }

  public void OrientationChanged(int orientation) {

    if (mInfoFragment != null && mInfoFragment.isAdded()) {
      int screenWidth = DeviceUtil.getScreenWidth();
      int screenHeight = DeviceUtil.getScreenHeight();
      // Sizes are taken as minimum and maximum, independent of orientation; for example, 2340x1080
      // and 1080x2340 both give short 1080 and full 2340.
      int shortSize = screenWidth < screenHeight ? screenWidth : screenHeight;
      int fullSize = screenWidth <= screenHeight ? screenHeight : screenWidth;
      mInfoFragment.OrientationChanged(orientation, shortSize, fullSize);
    }
    if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
      mMemberControlFragment.setOrientation(orientation);
    }

  }

  @Override
  public void onPageFinishClick(boolean confirm, List<CommonContact> list) {
    // Runs on an I/O thread and does nothing unless the picker was confirmed with a non-empty
    // list.
    Schedulers.io().scheduleDirect(() -> {
              if (confirm && CollectionUtil.isNotEmpty(list)) {
                List<ParticipantStatusBase> confMemberList = mMultiConfController.getConfMemberList();
                List<String> oldMemberNumList = new ArrayList<>();
                for (ParticipantStatusBase participant : confMemberList) {
                  if (participant != null) {
                    // Terminal numbers are normalised so they compare with contact ids; contacts
                    // already in the conference are skipped below.
                    oldMemberNumList.add(ConferenceBeanUtil.getCallNumber(participant.getTerminalNumber()));
                  }
                }
                // Without conference control, the call is turned into a new conference. Example:
                // contacts A (already present), B and C, domain d and conference number N give
                // "B@d,C@d,N". The member string always ends with the cleaned conference number,
                // with no trailing comma.
                if (!ConferenceAgentNative.isConfCtrlMeeting()) {
                  CallAgentNative.peerToConferenceHangupCall();
                  mMultiConfController.setSingleToMulti(true);
                  StringBuilder stringBuilder = new StringBuilder();
                  String serverDomain = ServerInfoNative.getSipServerDomain();
                  for (CommonContact contact : list) {
                    if (!oldMemberNumList.contains(contact.contactId)) {
                      stringBuilder.append(contact.contactId + "@" + serverDomain);
                      stringBuilder.append(",");
                    }
                  }

                  stringBuilder.append(ConferenceManager.getCleanNumber(ConferenceManager.getInstance().getConferenceNumber()));
                  mMultiConfController.setSingleToMultiList(stringBuilder.toString());
                } else {
                  // With conference control, each new contact is added directly by name and id,
                  // and no single-to-multi state is set.
                  for (CommonContact contact : list) {
                    if (!oldMemberNumList.contains(contact.contactId)) {
                      ConferenceAgentNative.addMember(contact.contactName, contact.contactId);
                    }
                  }
                }
              }
            }
    );
  }

  /**
   * Called after the member-control panel has been hidden, so the activity can restore its own UI.
   */
  public interface OnMemberControlFragHideListener {
    void onMemberControlFragHide();
  }
}
