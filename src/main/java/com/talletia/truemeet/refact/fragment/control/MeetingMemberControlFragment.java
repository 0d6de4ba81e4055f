/*
 * Shows the meeting's member list and the chair or member actions on it, driven by
 * MeetingMemberTask member-list events and by native conference events. Listeners are registered
 * in onCreate and removed in onDestroy, but the views exist only once the content is set up after
 * onActivityCreated, so event handlers check mAdapter or mTitleView before using them. Native
 * callbacks move to the main thread before the UI changes. Clicks go to native conference calls,
 * to a per-member VideoConfCtrDialog, or to the click listener that the host reaches through
 * getClickListenerImpl.
 */
package com.talletia.truemeet.refact.fragment.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.app.conf.VideoConfCtrDialog;
import com.talletia.truemeet.app.conf.VideoConfCtrListAdapter;
import com.talletia.truemeet.app.databinding.ControlBottomView;
import com.talletia.truemeet.app.databinding.ControlTitleView;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Member control of a meeting: the member list of MeetingMemberTask with each member's actions
 * (mute, broadcast, chair, hang up, recall), and for the chair mute all, recall, add member and
 * the "more" menu. Model: app.conf.VideoConfCtrFragment.
 */
public class MeetingMemberControlFragment extends BaseUiFragment implements CommonClickListener,
        OnItemClickListener<ParticipantStatusBase>,
        VideoConfCtrDialog.OnCenterItemClickListener,
        MeetingMemberTask.OnMemberListEventListener,
        EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IChangeChairResultListener,
        EventCenterNotifier.ILoudestUserListListener,
        EventCenterNotifier.IQueryChairStatusListener {

    private static final String TAG = "MeetingMemberControlFragment, ";
    private static final String KEY_SHOW_TITLE = "key_show_title";
    private static final String KEY_FIT_STATUS_BAR = "key_fit_status_bar";

    private boolean mShowTitle;
    private boolean mFitStatusBar;
    private ControlTitleView mTitleView;
    private ControlBottomView mBottomView;
    private VideoConfCtrListAdapter mAdapter;
    /**
     * Replaced with a fresh list on each member-list event rather than changed in place;
     * refreshMembers looks only at its first entry to find the local stream type.
     */
    private List<ParticipantStatusBase> mMembers = new ArrayList<>();
    /**
     * Read once in initData and changed afterwards only by onQueryChairStatus; it decides which
     * buttons show and which dialog type a member click opens.
     */
    private boolean mLocalIsChair;
    private boolean mIsMs90Server;
    private int mServerType;
    private String mAccount;
    /**
     * Stays 0 until a member list arrives whose first entry is the local account; it is used when
     * applying for chair.
     */
    private int mLocalStreamType;
    /**
     * Stored so that an orientation set before initData runs is forwarded to the click listener
     * there.
     */
    private int mOrientation;
    private OnBackClickListener mOnBackClickListener;
    /**
     * Final and created with the fragment, so setOrientation and onBackPressed can reach it before
     * any lifecycle callback has run.
     */
    private final AbstractMemberControlClickListener mClickListenerImpl = new SimpleMemberControlClickListener();

    /**
     * @param showTitle    show the title bar with back, add member and more
     * @param fitStatusBar the screen shows the status bar over its content, so leave room for it
     */
    public static MeetingMemberControlFragment newInstance(FragmentActivity activity, boolean showTitle,
                                                           boolean fitStatusBar) {
        // The flags travel in the argument Bundle so they are restored with the fragment; initData
        // reads them back.
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_TITLE, showTitle);
        args.putBoolean(KEY_FIT_STATUS_BAR, fitStatusBar);
        return (MeetingMemberControlFragment) Fragment.instantiate(activity,
                MeetingMemberControlFragment.class.getName(), args);
    }

    public AbstractMemberControlClickListener getClickListenerImpl() {
        return mClickListenerImpl;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        // The orientation is forwarded at once as well as stored, and initData forwards the stored
        // value again.
        mClickListenerImpl.setScreenOrientation(orientation);
    }

    /**
     * @return false when the contacts picker took the back press, true to let the caller close
     * the member control
     */
    @Override
    public boolean onBackPressed() {
        return mClickListenerImpl.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; each handler that touches views first checks that
        // they have been built.
        MeetingMemberTask.getInstance().addOnMemberListEventListener(this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IApplyChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILoudestUserListListener.class, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_meeting_member_control);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every listener added in onCreate is removed here, the same four native listeners and the
        // member-list listener.
        MeetingMemberTask.getInstance().removeOnMemberListEventListener(this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IApplyChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoudestUserListListener.class, this);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // A missing argument bundle means no title and no status-bar padding.
        mShowTitle = args != null && args.getBoolean(KEY_SHOW_TITLE);
        mFitStatusBar = args != null && args.getBoolean(KEY_FIT_STATUS_BAR);
        // Uses the package-private setter, so only code in this package can set the status-bar
        // flag on the listener.
        mClickListenerImpl.setFitStatusBar(mFitStatusBar);
        mClickListenerImpl.setScreenOrientation(mOrientation);
        mLocalIsChair = ConferenceAgentNative.isChair();
        mIsMs90Server = UserAccountManager.getInstance().isMs90Server();
        mServerType = UserAccountManager.getInstance().getServerType();
        mAccount = UserAccountManager.getCleanAccount();
        ConferenceMemberInfo memberInfo = MeetingMemberTask.getInstance().getConferenceMemberInfo();
        // If there is no member info, or getAll returns null, the list stays empty until
        // onNewMemberListNotify delivers one.
        if (memberInfo != null && memberInfo.getAll() != null) {
            mMembers = new ArrayList<>(memberInfo.getAll());
        }
    }

    @Override
    protected void initContentView() {
        View contentView = getContentView();
        // Touches on the member control must not reach the meeting screen below it.
        contentView.setOnClickListener(v -> {
        });
        if (mFitStatusBar) {
            // Top padding equal to the status-bar height keeps the title below the status bar when
            // the screen draws under it.
            contentView.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mTitleView = ControlTitleView.inflate(inflater, (FrameLayout) contentView.findViewById(R.id.flMemberControlTitle), true);
        mTitleView.setClickListener(this);
        // The title is always inflated and only hidden, because changeChairUi and
        // onNewMemberListNotify use its views whatever mShowTitle is.
        ViewUtil.setGone(mTitleView.getRoot(), !mShowTitle);
        mBottomView = ControlBottomView.inflate(inflater, (FrameLayout) contentView.findViewById(R.id.flMemberControlBottom), true);
        mBottomView.setClickListener(this);

        mAdapter = new VideoConfCtrListAdapter();
        mAdapter.setOnItemClickListener(this);
        ListView lvMembers = contentView.findViewById(R.id.lvMeetingMember);
        lvMembers.setAdapter(mAdapter);
        // Fills the list from the data copied in initData, then shows the chair or member buttons.
        refreshMembers();
        changeChairUi();
    }

    private void refreshMembers() {
        // The stream type is taken only when the first member is the local account. For example,
        // if the first entry's cleaned number equals mAccount and its stream type is 1, a later
        // apply-for-chair is refused as a one-way terminal.
        if (!mMembers.isEmpty() && mAccount.equals(ConferenceManager.getCleanNumber(mMembers.get(0).getTerminalNumber()))) {
            mLocalStreamType = mMembers.get(0).getStreamType();
        }
        mAdapter.setData(mMembers);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Chair: mute all, all speak, recall, add member and more. Others: apply for chair, except on
     * MS90, where a member gets no bottom bar at all.
     */
    private void changeChairUi() {
        ViewUtil.setGone(mTitleView.ivAddMember, !mLocalIsChair);
        ViewUtil.setGone(mTitleView.ivMore, !mLocalIsChair);
        ViewUtil.setGone(mBottomView.tvAllSpeak, !mLocalIsChair);
        ViewUtil.setGone(mBottomView.tvAllMute, !mLocalIsChair);
        ViewUtil.setGone(mBottomView.tvOneKeyRecall, !mLocalIsChair);
        ViewUtil.setGone(mBottomView.tvApplyChair, mLocalIsChair || mIsMs90Server);
        // The message button is hidden for chair and member alike.
        ViewUtil.goneView(mBottomView.fragmentMessage);
        // For the chair on an MS90 server the bar stays visible, since its chair buttons still
        // apply there.
        ViewUtil.setGone(mBottomView.getRoot(), mIsMs90Server && !mLocalIsChair);
    }

    @Override
    public void onNewMemberListNotify(ConferenceMemberInfo newMemberInfo) {
        // Events that arrive before initContentView has built the adapter are dropped, and the
        // list read in initData stays until the next event.
        if (newMemberInfo == null || mAdapter == null) {
            return;
        }
        mMembers = new ArrayList<>(newMemberInfo.getAll());
        // The title shows online over total members: with 3 of 5 members online it ends in (3/5).
        mTitleView.tvTitle.setText(getString(R.string.members) + "(" + newMemberInfo.getOnlineCount() + "/"
                + newMemberInfo.getTotalSize() + ")");
        refreshMembers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flBack) {
            // Without a listener the back button does nothing.
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onBackClick();
            }
        } else if (id == R.id.ivAddMember) {
            mClickListenerImpl.onAddMemberClick(getActivity());
        } else if (id == R.id.ivMore) {
            mClickListenerImpl.onMoreClick(getActivity());
        } else if (id == R.id.tvAllMute) {
            LoggerNative.info(TAG + "Mute All Button");
            ConferenceAgentNative.muteAllParticipant();
            ToastUtil.show(R.string.activity_videocall_mute_all_tip);
        } else if (id == R.id.tvAllSpeak) {
            LoggerNative.info(TAG + "All Member can speak");
            ConferenceAgentNative.cancelMuteAllParticipant();
            ToastUtil.show(R.string.activity_videocall_canel_mute_all_tip);
        } else if (id == R.id.tvOneKeyRecall) {
            // Calls every member that is not in the meeting (status 2 is online).
            for (ParticipantStatusBase member : mMembers) {
                // The terminal number is passed as both arguments of addMember, as the row's
                // recall button does.
                if (member.getParticipantStatus() != 2) {
                    ConferenceAgentNative.addMember(member.getTerminalNumber(), member.getTerminalNumber());
                }
            }
        } else if (id == R.id.tvChat) {
            ToastUtil.show(R.string.fragment_videocall_cant_chat);
        } else if (id == R.id.tvApplyChair) {
            // Applies for chair on behalf of the local account, using the stream type found by
            // refreshMembers.
            moderateChair(mLocalStreamType, mAccount);
        }
    }

    @Override
    public void onItemClick(int position, View contentView, ParticipantStatusBase participant) {
        // The recall button inside a row calls the member back directly instead of opening the
        // action dialog.
        if (contentView.getId() == R.id.fragment_recall) {
            String number = participant.getTerminalNumber();
            ConferenceAgentNative.addMember(number, number);
            return;
        }
        // 1 the local chair, 2 the chair on another member, 3 a member on another member, 4 the
        // local member
        boolean isLocal = mAccount.equals(ContactUtil.getSipNumber(participant.getTerminalNumber()))
                || mAccount.equals(ConferenceManager.getCleanNumber(participant.getTerminalNumber()));
        // A match on either the SIP form or the cleaned form of the terminal number marks the row
        // as local.
        int memberStatus;
        if (mLocalIsChair) {
            memberStatus = isLocal ? VideoConfCtrDialog.TYPE_1 : VideoConfCtrDialog.TYPE_2;
        } else {
            memberStatus = isLocal ? VideoConfCtrDialog.TYPE_4 : VideoConfCtrDialog.TYPE_3;
        }
        // The dialog reports the chosen action back through OnCenterItemClick, together with this
        // same participant.
        VideoConfCtrDialog dialog = new VideoConfCtrDialog(getContext(), memberStatus, participant);
        dialog.setOnCenterItemClickListener(this);
        dialog.show();
    }

    @Override
    public void OnCenterItemClick(VideoConfCtrDialog dialog, View v, int position, ParticipantStatusBase item) {
        String number = item.getTerminalNumber();
        int id = v.getId();
        // In voice-activated mode (3) the broadcast source cannot be chosen by hand.
        boolean voiceMode = mLocalIsChair && ConferenceAgentNative.getConfInfo() != null
                && ConferenceAgentNative.getConfInfo().getConfControlMode() == ControlMoreViewModel.MODE_VOICE;
        LoggerNative.info(TAG + "OnCenterItemClick position = " + position + ", number = " + number);
        // voiceMode can be true only when the local user is chair, so a member's broadcast request
        // is never blocked here.
        if (id == R.id.fragment_broadcast_chair || id == R.id.fragment_broadcast) {
            if (voiceMode) {
                ToastUtil.show(R.string.voice_control_can_not_change_source_manual);
                return;
            }
            // Conference type 1 sets this member as the shown video, type 0 only gets a toast, and
            // any other type does nothing.
            if (item.getConfType() == 1) {
                ConferenceAgentNative.SetConfVideoShow(number);
            } else if (item.getConfType() == 0) {
                ToastUtil.show(R.string.activity_videocall_audio_not_change_video);
            }
        } else if (id == R.id.fragment_release_chair) {
            ConferenceAgentNative.releaseChairman();
        } else if (id == R.id.fragment_open_mic) {
            openOrCloseMic(item.getStreamType(), item.getParticipantIsMute(), number);
        } else if (id == R.id.fragment_transfer_chair) {
            // On MMC servers a one-way terminal cannot receive the chair; on other servers the
            // transfer is sent whatever the stream type.
            if (mServerType == ServerConstant.MMC && item.getStreamType() == 1) {
                ToastUtil.show(R.string.activity_videocall_one_way_terminal_cannot_ctrl);
            } else {
                ConferenceAgentNative.changeChairmanRight(number);
            }
        } else if (id == R.id.fragment_hang_up_terminal) {
            ConferenceAgentNative.deleteParticipant(number);
        } else if (id == R.id.fragment_char || id == R.id.fragment_member_char) {
            ToastUtil.show(R.string.fragment_videocall_cant_chat);
        } else if (id == R.id.fragment_member_moderator_chair) {
            moderateChair(item.getStreamType(), number);
        }
    }

    /**
     * A one-way terminal (stream type 1) cannot be chair.
     */
    private void moderateChair(int streamType, String number) {
        if (streamType == 1) {
            ToastUtil.show(R.string.one_way_terminal_cannot_applay_chairman);
        } else {
            ConferenceAgentNative.applyChairmanRight(number);
        }
    }

    /**
     * isMute is the member's current state: a muted member is unmuted and the other way round.
     * On MMC servers (type 2) a one-way terminal has no microphone to switch.
     */
    private void openOrCloseMic(int streamType, boolean isMute, String number) {
        if (mServerType == ServerConstant.MMC && streamType == 1) {
            ToastUtil.show(R.string.fragment_multi_view);
            return;
        }
        if (!isMute) {
            ConferenceAgentNative.muteParticipant(number);
        } else {
            ConferenceAgentNative.cancelMuteParticipant(number);
        }
    }

    @Override
    public void onQueryChairStatus(int isChair) {
        LoggerNative.info(TAG + "onQueryChairStatus " + isChair);
        // Both the comparison and the UI work run on the main thread, so mLocalIsChair is read and
        // written only there.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            boolean chair = isChair == 1;
            // The update is skipped when nothing changed, when the value is neither 0 nor 1, or
            // before the title view exists. For example, 1 while already chair does nothing, while
            // 1 as a member switches to the chair buttons.
            if (chair == mLocalIsChair || (isChair != 0 && isChair != 1) || mTitleView == null) {
                return;
            }
            mLocalIsChair = chair;
            ToastUtil.show(chair ? R.string.activity_videocall_chair_tip : R.string.activity_videocall_not_chair_tip);
            changeChairUi();
            // The list is set again after the buttons change.
            refreshMembers();
        });
    }

    @Override
    public void onApplyChairResult(int result) {
        LoggerNative.info(TAG + "onApplyChairResult = " + result);
        // Only 403 is reported as a failure; any other result is just logged.
        if (result == 403) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(R.string.fail_to_apply_for_chairman));
        }
    }

    @Override
    public void onChangeChairResult(int result) {
        LoggerNative.info(TAG + "onChangeChairResult = " + result);
        // Any result other than 200 is shown as a failed chair transfer.
        if (result != 200) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(R.string.confrecence_control_changing_fail));
        }
    }

    @Override
    public void onLoudestUserList(int reportCount, int speaker1, int speaker2, int speaker3) {
        // The three speaker values go to the adapter and the list redraws; a report that arrives
        // before the adapter exists is dropped.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mAdapter != null) {
                mAdapter.setLoudestUserInfo(speaker1, speaker2, speaker3);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lets the host close the member control when the title's back button is pressed.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }
}
