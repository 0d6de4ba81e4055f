/*
 * Handles the meeting's member-control actions, above all adding members through a contacts picker
 * fragment. onAddMemberClick stores the activity and makes sure a full-screen container with the
 * picker's id exists, creating one only when the host is a BaseUiActivity. It then seeds the
 * shared OriginSelectedContacts model with the current conference members and slides the picker
 * in. When the picker finishes, confirmed contacts not yet in the conference are dialed on an IO
 * thread and the picker is removed. Back presses go to the picker first, and orientation changes
 * are remembered and passed on to it.
 */
package com.talletia.truemeet.refact.fragment.control;


import io.reactivex.schedulers.Schedulers;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.truemeet.app.zz_refactor_sample.OriginSelectedContacts;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.MainContactsTabFragment;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

public class SimpleMemberControlClickListener
    extends AbstractMemberControlClickListener
    implements MainContactsTabFragment.onPageFinishClickListener {
  /**
   * The picker is placed into whichever view in the activity carries this id; onAddMemberClick
   * creates that view only when none exists yet.
   */
  private int id_contacts = R.id.contacts_tab_container;
  private MainContactsTabFragment mContactsTabFragment;
  private FrameLayout mFlContainer;
  private FragmentActivity mActivity;
  private OriginSelectedContacts mOriginContactsModel;
  /**
   * Remembered so that a picker created after an orientation change still starts with the current
   * value.
   */
  private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

  /**
   * Only an exit animation is set, and commitAllowingStateLoss lets the removal go ahead after the
   * activity has saved its state instead of throwing.
   */
  private void hideContactsTabFrag() {
    if (mContactsTabFragment != null && mContactsTabFragment.isAdded()) {
      mActivity.getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(0, R.anim.slide_right_out)
          .remove(mContactsTabFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Members whose conversion returns null are skipped, and the same list instance is handed to
   * both setters, so the picker starts with the current members already selected.
   */
  private void setOriginAtConfMember() {
    List<ParticipantStatusBase> confMemberList =
        MeetingMemberTask.getInstance().getConfMemberList();
    List<CommonContact> contacts = new ArrayList<>();
    for (int i = 0; i < CollectionUtil.size(confMemberList); i++) {
      CommonContact contact =
          ConferenceBeanUtil.convertMemberInfoToContact(confMemberList.get(i));
      if (contact != null) {
        contacts.add(contact);
      }
    }
    mOriginContactsModel.setImmutableSelectedContacts(contacts);
    mOriginContactsModel.setOriginSelectedContacts(contacts);
  }

  /**
   * The fragment is created once and reused; registering this class as its listener is what routes
   * the result back to onPageFinishClick.
   */
  private void showContactsTabFrag() {
    if (mContactsTabFragment == null) {
      mContactsTabFragment =
          MainContactsTabFragment.newInstance(mActivity, true, true, true);
      mContactsTabFragment.setOnPageFinishClickListener(this);
    }

    // Replacing only when the fragment is not added avoids a second transaction on repeated
    // clicks, while the orientation below is reapplied every time.
    if (!mContactsTabFragment.isAdded()) {
      mActivity.getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(R.anim.slide_right_in, 0)
          .replace(id_contacts, mContactsTabFragment)
          .commitAllowingStateLoss();
    }
    mContactsTabFragment.setScreenOrientation(mOrientation);
  }

  @Override public void onAddMemberClick(FragmentActivity activity) {
    this.mActivity = activity;
    mOriginContactsModel = ViewModelProviders.of(activity).get(OriginSelectedContacts.class);
    // When the activity already has a view with this id, that view is reused and no new container
    // is added.
    if (activity.findViewById(id_contacts) == null) {
      if (activity instanceof BaseUiActivity) {
        mFlContainer = new FrameLayout(activity);
        // The top padding equals the status-bar height, so the picker's content starts below the
        // status bar when the activity fits it.
        if (isFitStatusBar()) {
          mFlContainer.setPadding(0, ImmersionBar.getStatusBarHeight(this.mActivity), 0, 0);
        }
        mFlContainer.setId(id_contacts);
        ((BaseUiActivity) activity).getExDecorView()
            .addView(mFlContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }

    // Seeding must happen before the picker is shown so that it opens with the current members.
    setOriginAtConfMember();
    showContactsTabFrag();
  }

  /**
   * Returns false whenever the picker is added, even if the picker keeps the press for itself, and
   * true when no picker is showing; the picker is removed only when its own onBackPressed returns
   * true.
   */
  @Override public boolean onBackPressed() {
    if (mContactsTabFragment != null && mContactsTabFragment.isAdded()) {
      boolean back = mContactsTabFragment.onBackPressed();
      if (back) {
        hideContactsTabFrag();
      }
      return false;
    }
    return true;
  }

  @Override public void onMoreClick(FragmentActivity activity) {
    MeetingControlMoreDialog meetingControlMoreDialog =
        new MeetingControlMoreDialog(activity);
    meetingControlMoreDialog.show();
  }

  @Override
  public void onPageFinishClick(boolean confirmed, List<CommonContact> list) {
    // The member lookup and the dialing run on the RxJava IO scheduler, while the picker is hidden
    // right away on the calling thread without waiting for them.
    Schedulers.io().scheduleDirect(() -> {
      if (confirmed && CollectionUtil.isNotEmpty(list)) {
        List<ParticipantStatusBase> confMemberList =
            MeetingMemberTask.getInstance().getConfMemberList();

        // Contacts already in the conference are skipped by matching call numbers: with members
        // 1001 and 1002 and picked ids 1002 and 1003, only 1003 is added.
        List<String> callNumbers = new ArrayList<>();
        if (CollectionUtil.size(confMemberList) > 0) {
          for (ParticipantStatusBase participant : confMemberList) {
            if (participant != null) {
              callNumbers.add(
                  ConferenceBeanUtil.getCallNumber(participant.getTerminalNumber()));
            }
          }
        }

        for (final CommonContact contact : list) {
          if (!callNumbers.contains(contact.contactId)) {
            ConferenceAgentNative.addMember(contact.contactName, contact.contactId);
          }
        }
      }
    });
    hideContactsTabFrag();
  }

  /**
   * The value is stored even when no picker exists yet, so showContactsTabFrag can apply it later.
   */
  @Override public void setScreenOrientation(int orientation) {
    mOrientation = orientation;
    if (mContactsTabFragment != null) {
      mContactsTabFragment.setScreenOrientation(orientation);
    }
  }
}
