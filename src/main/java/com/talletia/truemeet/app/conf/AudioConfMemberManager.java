/*
 * Drives the member panels of an audio conference screen by swapping a member-control fragment and
 * a contact-picker fragment into two containers given by the activity. Back presses close the
 * picker first, then the control panel. Picked contacts not yet in the conference are added
 * through native calls when a controlled conference is running. In a plain call, the call is hung
 * up instead, and the shared AudioConfViewMode records that it should become a multi-party
 * conference together with the addresses to dial. Current participants come from the
 * ConferenceMemberTask singleton.
 */
package com.talletia.truemeet.app.conf;

import io.reactivex.schedulers.Schedulers;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberTask;
import com.talletia.truemeet.app.zz_refactor_sample.OriginSelectedContacts;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.MainContactsTabFragment;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 单会议管理者
 */
public class AudioConfMemberManager implements
        VideoConfCtrFragment.OnBackClickListener,
        MainContactsTabFragment.onPageFinishClickListener {

    private AudioActivity mActivity;
    //原始的会议成员
    private OriginSelectedContacts mOriginContactsModel;
    //会议管控的Fragment
    private VideoConfCtrFragment mMemberControlFragment;
    //选人Fragment
    private MainContactsTabFragment mContactsTabFragment;

    /**
     * Activity-scoped, so it is the same ViewModel instance any other code gets from this
     * activity.
     */
    private AudioConfViewMode mAudioConfManager;
    /**
     * Container ids given by the activity; fragments are put into them with replace.
     */
    private int mMemberListContainerId;
    private int mContactsTabContainerId;


    public AudioConfMemberManager(AudioActivity activity, int memberListContainerId, int contactsTabContainerId) {
        mActivity = activity;
        mOriginContactsModel = ViewModelProviders.of(mActivity).get(OriginSelectedContacts.class);
        mAudioConfManager = ViewModelProviders.of(activity).get(AudioConfViewMode.class);
        mMemberListContainerId = memberListContainerId;
        mContactsTabContainerId = contactsTabContainerId;

    }


    /**
     * 与会方列表
     */
    private List<ParticipantStatusBase> getConfMemberList() {
        // Falls back to an empty list when no member info exists yet, so callers can iterate
        // without null checks.
        ConferenceMemberInfo conferenceMemberInfo = ConferenceMemberTask.getInstance().getConferenceMemberInfo();
        if (conferenceMemberInfo != null && conferenceMemberInfo.getAll() != null) {
            return conferenceMemberInfo.getAll();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns true only when neither fragment is attached, letting the activity handle back
     * itself. Otherwise the press is consumed: the picker is removed when its own onBackPressed
     * returns true and stays otherwise.
     */
    public boolean onBackPressed() {
        if (mContactsTabFragment != null && mContactsTabFragment.isAdded()) {
            if (mContactsTabFragment.onBackPressed()) {
                hideContactsTabFrag();
                return false;
            }else
            {
                return false;
            }
        } else if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
            hideMemberControlFrag();
            return false;
        }
        return true;
    }



    public void onActivityEnd() {
        mAudioConfManager.onEndConference();
    }

    /**
     * The fragment is removed rather than hidden, and the cached instance is added back by replace
     * on the next show.
     */
    private void hideContactsTabFrag() {
        if (mContactsTabFragment != null && mContactsTabFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_right_out)
                    .remove(mContactsTabFragment)
                    .commit();
        }
    }

    /**
     * Created once and cached, so repeated opens reuse the same fragment; the transaction runs
     * only when it is not already added.
     */
    public void showContactsTabFrag() {
        if (mContactsTabFragment == null) {
            mContactsTabFragment = MainContactsTabFragment.newInstance(mActivity, true, true);
            mContactsTabFragment.setOnPageFinishClickListener(this);


        }
        if (!mContactsTabFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, 0)
                    .replace(mContactsTabContainerId, mContactsTabFragment)
                    .commit();
        }
    }


    /**
     * 选人回调
     */
    @Override
    public void onPageFinishClick(boolean sure, List<CommonContact> selectList) {

        // Member matching and native calls run on an RxJava io thread, so this callback returns at
        // once.
        Schedulers.io().scheduleDirect(() -> {
            if (sure && CollectionUtil.isNotEmpty(selectList)) {
                List<ParticipantStatusBase> confMemberList = getConfMemberList();
                List<String> oldNumberList = new ArrayList<>();
                for (ParticipantStatusBase memberInfo : confMemberList) {
                    if (null != memberInfo) {
                        // Members' terminal numbers are reduced to call numbers so they can be
                        // matched against the picked contactIds.
                        oldNumberList.add(ConferenceBeanUtil.getCallNumber(memberInfo.getTerminalNumber()));
                    }
                }
                // Outside a controlled conference, members are not added directly: the call is
                // hung up and the escalation flag and dial list are stored in the ViewModel.
                if (!ConferenceAgentNative.isConfCtrlMeeting()) {
                    //单会议添加都需要挂断call，并升级多会议
                    //触发挂电话会议,触发转会议标志
                    CallAgentNative.peerToConferenceHangupCall();
                    mAudioConfManager.setSingleToMulti(true);
                    //准备点呼列表数据
                    //组装list {"address","address..."}
                    StringBuilder address = new StringBuilder();
                    // Each new contact becomes id@domain plus a comma, and the cleaned conference
                    // number ends the list. For example, picking 1001 and 1002 when 1002 is
                    // already a member, with SIP domain D, gives "1001@D," followed by that
                    // number.
                    String domain = "@" + ServerInfoNative.getSipServerDomain();
                    for (CommonContact commonContact : selectList) {
                        String callNum = commonContact.contactId;
                        if (!oldNumberList.contains(callNum)) {
                            address.append(callNum + domain);
                            address.append(",");
                        }
                    }
                    address.append(ConferenceManager.getCleanNumber(ConferenceManager.getInstance()
                            .getConferenceNumber()));
                    mAudioConfManager.setSingleToMultiList(address.toString());
                    return;
                }

                // Inside a controlled conference, each picked contact not already a member is
                // added by name and id; a contact appearing twice in selectList is added twice.
                for (CommonContact commonContact : selectList) {
                    String callNum = commonContact.contactId;
                    if (oldNumberList.contains(callNum)) continue;
                    ConferenceAgentNative.addMember(commonContact.contactName, commonContact.contactId);
                }
            }
        });

        // Runs for both confirm and cancel, without waiting for the background work.
        hideContactsTabFrag();

    }


    public void showMemberControlFrag() {
        if (mMemberControlFragment == null) {
            mMemberControlFragment = VideoConfCtrFragment.instance(mActivity, 1);
            mMemberControlFragment.setOnBackClickListener(this);

        }
        if (!mMemberControlFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, 0)
                    .replace(mMemberListContainerId, mMemberControlFragment)
                    .commit();
        }

    }

    private void hideMemberControlFrag() {
        if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_right_out)
                    .remove(mMemberControlFragment)
                    .commit();
        }
    }

    @Override
    public void onBackClick(View v) {
        // Add-member loads the current participants into the shared picker model before opening
        // the picker, so the picker starts from who is already in the conference.
        switch (v.getId()) {
            case R.id.fragment_VideoConfCtr_top_layout_back_btn:
                hideMemberControlFrag();
                break;
            case R.id.fragment_VideoConfCtr_top_layout_addmember_btn:
                setOriginAtConfMember();
                showContactsTabFrag();
                break;
        }
    }

    /**
     * Converts each participant to a contact, dropping those that convert to null, and stores the
     * one list as both the immutable and the original selection.
     */
    public void setOriginAtConfMember() {
        List<ParticipantStatusBase> confMemberList = getConfMemberList();
        List<CommonContact> participantContactList = new ArrayList<>();
        for (int memberIndex = 0; memberIndex < CollectionUtil.size(confMemberList); memberIndex++) {
            ParticipantStatusBase participantStatusBase = confMemberList.get(memberIndex);
            CommonContact commonContact = ConferenceBeanUtil
                    .convertMemberInfoToContact(participantStatusBase);
            if (commonContact != null) {
                participantContactList.add(commonContact);
            }
        }
        mOriginContactsModel.setImmutableSelectedContacts(participantContactList);
        mOriginContactsModel.setOriginSelectedContacts(participantContactList);

    }


    @Override
    public void onFinishConference(View v) {
        mActivity.leaveConference();
    }
}
