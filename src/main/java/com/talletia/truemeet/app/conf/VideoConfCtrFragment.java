/*
 * Runs the conference control screen: a list of participants, a bottom bar of chair actions, and
 * per-member and "more" dialogs that send control commands to ConferenceAgentNative. The member
 * list comes from ConferenceMemberTask and is cached in mMultConfTerminal, which getPageData hands
 * to the base list fragment each time a new list is pushed. Chair, lock, screen-mode,
 * loudest-speaker and chair-request results arrive as EventCenterNotifier callbacks, which post
 * their view work to the main thread. For chair, lock and screen mode, cached status fields make
 * the toasts fire only when the state changes. A tap goes from onItemClick through
 * JudgeMemberStatus, which picks the dialog type, to OnCenterItemClick, which sends the command
 * allowed for that type; all seven listeners registered in onCreate and onActivityCreated are
 * removed in onDestroy.
 */
package com.talletia.truemeet.app.conf;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseHttpLvFragment2;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceStatus;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberTask;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VideoConfCtrFragment
 * @Description: 视频会议会控界面
 */
public class VideoConfCtrFragment extends BaseHttpLvFragment2<List<ParticipantStatusBase>>
        implements View.OnClickListener, OnItemClickListener<ParticipantStatusBase>,
        VideoConfCtrDialog.OnCenterItemClickListener,
        VideoConfCtrMoreDialog.OnCenterItemClickListener,
        VideoConfCtrMoreDialog.OnInitFinishListener,
        ConferenceMemberTask.OnMemberListEventListener,
        EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IChangeChairResultListener,
        EventCenterNotifier.ILoudestUserListListener,
        EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IQueryConfLockedListener,
        EventCenterNotifier.IScreenModeResultListener {

    /**
     * Bundle key under which instance(context, mediaType) stores the media type that initData
     * reads back.
     */
    private static final String KEY_CONFERENCE_MEDIA_TYPE = "mediaType";
    /**
     * 添加成员
     **/
    private ImageView mAddMemberView;
    /**
     * 会议控制菜单
     **/
    private ImageView mMoreView;
    /**
     * 聊天
     **/
    private TextView mMessage;
    /**
     * 一键召回
     **/
    private TextView mOnekeyRecall;
    /**
     * 全体不禁言
     **/
    private TextView mAllMemberSpeak;
    /**
     * 全体禁言
     **/
    private TextView mAllMemberCantSpeak;
    /**
     * 会议控制方式
     **/
    private TextView mConfCtr;
    /**
     * 聊天方式
     **/
    private TextView mChat;
    /**
     * 申请主席
     **/
    private TextView mModerateChair;

    /**
     * Per-member dialog, rebuilt on every item tap by setDialogLayout so that its layout matches
     * the member status computed just before.
     */
    private VideoConfCtrDialog mVideoConfCtrDialog;

    /**
     * "More" menu dialog, created once in initContentView and reused by showMoreDialog; the lock
     * and screen-mode callbacks sync its switches when they exist.
     */
    private VideoConfCtrMoreDialog mVideoConfCtrMoreDialog;
    /**
     * 服务器类型
     **/
    private int mIntServerType = 0;
    /**
     * 当前会议是否锁定状态
     **/
    private int mIntCurrentIsLockedStatus = 0;
    /**
     * 当前参会终端画面模式
     **/
    private int mIntCurrentScreenMode = 9;
    /**
     * 会议是否锁定
     **/
    private boolean mIsConfunLocked = true;
    /**
     * 参会终端是否是单画面
     **/
    private boolean mIsSignalPicture = false;
    /**
     * 会议类型
     **/
    private int mConferenceType = 0;
    /**
     * 本地是否是主席
     **/
    private boolean mLocalisConfChair = false;
    /**
     * Cached chair flag: 1 while the local user is chair, 0 otherwise; initData seeds it from
     * isChair, and onQueryChairStatus redraws only when a report differs from it; changeChairUi
     * ignores any other value.
     */
    private int mIntCurrentIsChairStatus = 0;

    private VideoConfCtrListAdapter mAdapter;

    private int mConfNumber;
    /**
     * 当前设备类型，用来显示隐藏按钮
     **/
    private boolean mIsMs90Server;
    /**
     * 成员状态
     **/
    private int mMemberStatus;
    /**
     * Local account reduced to its SIP number, with everything from the first '@' dropped;
     * JudgeMemberStatus compares it with each tapped member's number to recognise the local row.
     */
    private String mAccount = "";

    /**
     * Current participant list; getPageData returns this same list, and onNewMemberListNotify
     * replaces it before asking for a refresh.
     */
    private List<ParticipantStatusBase> mMultConfTerminal = new ArrayList();

    /**
     * Host callback for leaving the screen and for ending the conference; every call site checks
     * it for null, so taps do nothing when no host is set.
     */
    private OnBackClickListener mBackClickListener;

    /**
     * Bottom action bar; on servers with sip_server_type 1 it is removed entirely for non-chairs,
     * and the list's bottom margin drops to 0 to match.
     */
    private View mBottomView;

    private String TAG = "VideoConfCtrFragment";

    private int mMediaType;

    /**
     * Stream type of the local participant, taken from the first list entry only when that entry
     * is the local account; otherwise it stays 0, which the bottom-bar chair request passes to
     * ModerateChair.
     */
    private int mLocalStreamType;

    /**
     * Creates the fragment without arguments, so initData finds getArguments() null and sets
     * mMediaType to 0.
     */
    public static VideoConfCtrFragment instance(final Context context) {
        return (VideoConfCtrFragment) Fragment.instantiate(context, VideoConfCtrFragment.class.getName());
    }

    /**
     * Creates the fragment with the media type stored under KEY_CONFERENCE_MEDIA_TYPE.
     */
    public static VideoConfCtrFragment instance(final Context context, int mediaType) {
        final Bundle arg = new Bundle();
        arg.putInt(KEY_CONFERENCE_MEDIA_TYPE, mediaType);
        return (VideoConfCtrFragment) Fragment.instantiate(context,
                VideoConfCtrFragment.class.getName(), arg);
    }

    /**
     * Builds the static layout: refresh and paging are switched off, since getPageData returns the
     * whole cached list as one page. It then adds the bottom bar, the more dialog and the adapter,
     * with this fragment as the listener for each.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        getContentParent().setOnClickListener(v -> {
            // 拦截点击，不向下层传递
        });
        setRefreshEnable(false);
        setLoadMoreEnable(false);
        setAutoLoadMoreEnable(false);
        addBottom();

        mVideoConfCtrMoreDialog = new VideoConfCtrMoreDialog(getContext(), false);
        mVideoConfCtrMoreDialog.setOnCenterItemClickListener(this);
        mVideoConfCtrMoreDialog.setOnInitFinishListener(this);
        mAdapter = new VideoConfCtrListAdapter();
        mAdapter.setOnItemClickListener(this);
        setAdapter(mAdapter);
        getContentParent().setBackgroundColor(getResources().getColor(R.color.all_bg_color));
    }

    @Override
    public void initData() {
        // Without arguments the media type falls back to 0.
        mMediaType = getArguments()==null ? 0:getArguments().getInt(KEY_CONFERENCE_MEDIA_TYPE);
        mLocalisConfChair = ConferenceAgentNative.isChair();
        // Maps the boolean to the same 1/0 codes onQueryChairStatus delivers, so the first report
        // redraws only if it differs.
        if (mLocalisConfChair) {
            mIntCurrentIsChairStatus = 1;
        } else {
            mIntCurrentIsChairStatus = 0;
        }

        final String account =
                ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
        // A value of the form user@host keeps only user, so it can be compared with member
        // numbers.
        mAccount = ContactUtil.getSipNumber(account);

        if (mAccount.contains("@")) {
            mAccount = mAccount.substring(0, mAccount.indexOf("@"));
        }
        // Server type defaults to 0; openOrCloseMic and transferChairMan treat 2 specially, and
        // addBottom treats 1 as MS90.
        mIntServerType = ConfigXmlManager.getInstance(getActivity()).getValueByName("sip_server_type", 0);

        ConferenceMemberInfo conferenceMemberInfo = ConferenceMemberTask.getInstance().getConferenceMemberInfo();
        if (conferenceMemberInfo != null) {
            // Only a non-empty list replaces the initial empty list, so mMultConfTerminal is never
            // set to null here.
            if (CollectionUtil.isNotEmpty(conferenceMemberInfo.getAll())) mMultConfTerminal = conferenceMemberInfo.getAll();
        }
        // Only the first entry is checked, so the local stream type is known only when the local
        // terminal is listed first; otherwise the default 0 remains.
        if (CollectionUtil.isNotEmpty(mMultConfTerminal)) {
            String localAccount = UserAccountManager.getCleanAccount();
            if (localAccount.equals(ConferenceManager.getCleanNumber(mMultConfTerminal.get(0).getTerminalNumber())))
                mLocalStreamType = mMultConfTerminal.get(0).getStreamType();
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load, then subscribes to six native event types; each subscription is
        // undone in onDestroy.
        launchFrame();
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IApplyChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IScreenModeResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILoudestUserListListener.class, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and removed in onDestroy, so pushed member
        // lists keep updating mMultConfTerminal.
        ConferenceMemberTask.getInstance().addOnMemberListEventListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConferenceMemberTask.getInstance().removeOnMemberListEventListener(this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IApplyChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IScreenModeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoudestUserListListener.class, this);
    }

    protected void addBottom() {
        // Inflates a 47dp bar pinned to the bottom of the content parent and gives the list an
        // equal bottom margin so its last rows are not covered. A chair then sees mute-all and
        // unmute-all without the chair request or message entries; on MS90 the chair request is
        // always gone.
        mBottomView = LayoutInflater.inflate(getContext(), R.layout.fragment_video_conf_ctr_bottom);
        //全体不禁言
        mAllMemberSpeak = (TextView) mBottomView.findViewById(R.id.fragment_allmember_speak);
        mAllMemberSpeak.setOnClickListener(this);
        //全体禁言
        mAllMemberCantSpeak = (TextView) mBottomView.findViewById(R.id.fragment_allmember_cantspeak);
        mAllMemberCantSpeak.setOnClickListener(this);
        //一键召回
        mOnekeyRecall = (TextView) mBottomView.findViewById(R.id.fragment_onekey_recall);
        mOnekeyRecall.setOnClickListener(this);
        mChat = (TextView) mBottomView.findViewById(R.id.fragment_char);
        //申请主席
        mModerateChair = (TextView) mBottomView.findViewById(R.id.fragment_moderator_chair);
        mModerateChair.setOnClickListener(this);
        //聊天
        mMessage = (TextView) mBottomView.findViewById(R.id.fragment_Message);
        FrameLayout.LayoutParams bottomViewLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(47));
        bottomViewLp.gravity = Gravity.BOTTOM;
        getContentParent().addView(mBottomView, bottomViewLp);
        // Must equal the bar height; changeChairUi restores the same value when the bar reappears
        // on MS90.
        getContentViewLp().bottomMargin = DensityUtil.dip2px(47);
        //判断主席角色
        if (mLocalisConfChair) {
            mAllMemberSpeak.setVisibility(View.VISIBLE);
            mAllMemberCantSpeak.setVisibility(View.VISIBLE);

            mModerateChair.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
        }
        // 判断设备类型，隐藏申请主席按钮
        mIsMs90Server = 1 == ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                .getValueByName("sip_server_type", 0);

        if (mIsMs90Server) {
            // MS90申请主席按钮隐藏
            ViewUtil.goneView(mModerateChair);
            // On MS90 a non-chair loses the whole bar, so the margin is zeroed too to let the list
            // reach the bottom.
            if (!mLocalisConfChair) {
                ViewUtil.goneView(mBottomView);
                getContentViewLp().bottomMargin = 0;
            }
        }
    }

    @Override
    public void onLoudestUserList(int reportCount, int speaker1, int speaker2, int speaker3) {
        // The three speaker values go to the adapter and the list is redrawn, both on the main
        // thread because adapter notifications touch views.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            LoggerNative.info(TAG + " Loudest user :" + speaker1 + "," + speaker2 + "," + speaker3);
            mAdapter.setLoudestUserInfo(speaker1, speaker2, speaker3);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onQueryChairStatus(final int status) {
        // mLocalisConfChair is refreshed right away on the callback thread, but the status is
        // compared and stored on the main thread. For example, a report of 1 while the cache holds
        // 0 stores 1 and calls changeChairUi; a second report of 1 does nothing.
        mLocalisConfChair = ConferenceAgentNative.isChair();
        LoggerNative.info(TAG + "ChairChanged,local chair status=" + status);
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mIntCurrentIsChairStatus != status) {
                mIntCurrentIsChairStatus = status;
                changeChairUi();
            }
        });
    }

    /**
     * @Title: ChangeChairUi
     * @Description: 根据Chair的值判断，UI的显示
     */
    private void changeChairUi() {
        // Chair (1): on MS90 the bar and its 47dp margin come back, the mute-all controls show and
        // the chair request hides. Not chair (0): on MS90 bar and margin go, the mute-all controls
        // hide and the chair request shows. Any other value returns before touching any view,
        // including mMessage.
        LoggerNative.info(TAG + "  suxxStatus __intCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
        if (1 == mIntCurrentIsChairStatus) {// 主席
            if (mIsMs90Server) {
                ViewUtil.showView(mBottomView);
                getContentViewLp().bottomMargin = DensityUtil.dip2px(47);
            }
            ToastUtil.show(R.string.activity_videocall_chair_tip);
            mAllMemberSpeak.setVisibility(View.VISIBLE);
            mAllMemberCantSpeak.setVisibility(View.VISIBLE);
            mModerateChair.setVisibility(View.GONE);
        } else if (0 == mIntCurrentIsChairStatus) {// 不是主席
            if (mIsMs90Server) {
                ViewUtil.goneView(mBottomView);
                getContentViewLp().bottomMargin = 0;
            }
            ToastUtil.show(R.string.activity_videocall_not_chair_tip);
            mAllMemberSpeak.setVisibility(View.GONE);
            mAllMemberCantSpeak.setVisibility(View.GONE);
            mModerateChair.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        mMessage.setVisibility(View.GONE);
    }

    @Override
    public void onApplyChairResult(int result) {
        LoggerNative.info(TAG + "onApplyChairResult = " + result);
        // 403 shows a failure toast, 200 is only logged, and any other result is ignored.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (result == 403) {
                ToastUtil.show(R.string.fail_to_apply_for_chairman);
            } else if (200 == result) {
                LoggerNative.info(TAG + "success to apply apply chairman ");
            }
        });

    }

    @Override
    public void onChangeChairResult(int result) {
        LoggerNative.info(TAG + " ChangeChairResult  result=" + result);
        // Any result other than 200 counts as failure; a success shows nothing here.
        if (result != 200) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                LoggerNative.info(TAG + "change conference chair is failed ");
                ToastUtil.show(R.string.confrecence_control_changing_fail);
            });
        }
    }

    @Override
    public void onScreenModeResult(final int screenMode) {
        LoggerNative.info(TAG + " video2Audio onScreenModeResult  screenMode=" + screenMode);
        // The comparison and store happen on the callback thread before posting. Mode 1 means
        // single picture and 9 multiple: a report of 1 while the cache holds 9 toasts, sets
        // mIsSignalPicture true and unchecks the switch. Other values update the cache but leave
        // the flag and toast alone.
        if (screenMode != mIntCurrentScreenMode) {
            mIntCurrentScreenMode = screenMode;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                LoggerNative.info(TAG + "  video2Audio onScreenModeResult  screenMode=" + mIntCurrentScreenMode);
                if (mIntCurrentScreenMode == 1) {
                    ToastUtil.show(R.string.activity_videocall_one_frame);
                    mIsSignalPicture = true;
                } else if (mIntCurrentScreenMode == 9) {
                    ToastUtil.show(R.string.activity_videocall_mult_frame);
                    mIsSignalPicture = false;
                }

                // The switch getter can return null, hence the check; the switch is checked while
                // in multi-picture mode.
                if (mVideoConfCtrMoreDialog.getmScreenSwitchSselect() != null)
                    mVideoConfCtrMoreDialog.getmScreenSwitchSselect().setChecked(!mIsSignalPicture);
            });

        }
    }

    @Override
    public void onQueryConfLocked(int reportLockedStatus) {
        LoggerNative.info(
                TAG + "  Status onQueryConfLocked reportLockedStatus=" + reportLockedStatus + "  __intCurrentIsLockedStatus=" + mIntCurrentIsLockedStatus);
        // A report of 0 sets mIsConfunLocked true and 1 sets it false. The dialog switch takes the
        // flag as is and CommonConstant gets its inverse, so a report of 1 stores true there.
        // Other values update the cache and keep the flag, but still resync both.
        if (reportLockedStatus != mIntCurrentIsLockedStatus) {
            mIntCurrentIsLockedStatus = reportLockedStatus;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                LoggerNative.info(TAG + "  Status __intCurrentIsLockedStatus=" + mIntCurrentIsLockedStatus);
                if (mIntCurrentIsLockedStatus == 0) {
                    ToastUtil.show(R.string.activity_videocall_unlocked_tip);
                    mIsConfunLocked = true;
                } else if (mIntCurrentIsLockedStatus == 1) {
                    ToastUtil.show(R.string.activity_videocall_locked_tip);
                    mIsConfunLocked = false;
                }
                if (mVideoConfCtrMoreDialog.getmLockConfSelecte() != null)
                    mVideoConfCtrMoreDialog.getmLockConfSelecte().setChecked(mIsConfunLocked);

                CommonConstant.setConfLockedStatus(!mIsConfunLocked);
            });

        }

    }

    @Override
    public void onNewMemberListNotify(ConferenceMemberInfo conferenceMemberInfo) {
        // The pushed list replaces the cache wholesale, then a refresh is requested; getPageData
        // hands back this new list.
        mMultConfTerminal = conferenceMemberInfo.getAll();
        launchRefresh();
    }

    @Override
    public void onClick(View v) {
        // Mute-all and cancel-mute-all go straight to native with a toast and no role check. The
        // bottom chair request uses the local stream type and account, and both top buttons leave
        // through mBackClickListener.
        switch (v.getId()) {
            //全体静音
            case R.id.fragment_allmember_cantspeak:
                LoggerNative.info(TAG + " Mute All Button");
                ConferenceAgentNative.muteAllParticipant();
                ToastUtil.show(R.string.activity_videocall_mute_all_tip);
                break;
            //全体不静音
            case R.id.fragment_allmember_speak:
                LoggerNative.info(TAG + "All Member can speak");
                ConferenceAgentNative.cancelMuteAllParticipant();
                ToastUtil.show(R.string.activity_videocall_canel_mute_all_tip);
                break;
            case R.id.fragment_moderator_chair:
                LoggerNative.info(TAG + "Change ConfMember moderate Chair,isChair:" + mLocalisConfChair);
                ModerateChair(mLocalStreamType, mAccount);
                // isChair is read again right after the request; the bar itself changes only when
                // onQueryChairStatus reports a new status.
                mLocalisConfChair = ConferenceAgentNative.isChair();
                LoggerNative.info(TAG + "Change ConfMember moderate Chair,isChair:" + mLocalisConfChair);
                break;
            case R.id.fragment_VideoConfCtr_top_layout_addmember_btn:
                LoggerNative.info(TAG + "Exit Video Conf Ctr");
                if (mBackClickListener != null)
                    mBackClickListener.onBackClick(v);
                break;
            case R.id.fragment_VideoConfCtr_top_layout_back_btn:
                LoggerNative.info(TAG + "Exit Video Conf Ctr");
                if (mBackClickListener != null)
                    mBackClickListener.onBackClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int itemType, View contentView, ParticipantStatusBase participantStatusBase) {
        // The recall control re-invites the member, passing the terminal number as both addMember
        // arguments; any other tap on the row classifies the member and opens the per-member
        // dialog.
        if (contentView.getId() == R.id.fragment_recall) {
            // 呼叫操作
            String itemNumber = participantStatusBase.getTerminalNumber();
            ConferenceAgentNative.addMember(itemNumber, itemNumber);
            return;
        }
        LoggerNative.info(
                TAG + "position is:" + itemType + ",participantStatusBase.getTerminalName():" + participantStatusBase.getTerminalName());
        JudgeMemberStatus(participantStatusBase);
        setDialogLayout(participantStatusBase);
    }

    /**
     * 判断成员状态,然后根据ItemName和definiteAccount比对，
     * 如果一样，证明item是本地的，则Status为本地状态，否则为成员状态
     *
     * @param participantStatusBase
     */
    public void JudgeMemberStatus(ParticipantStatusBase participantStatusBase) {
        // Two facts give four dialog types: local row and local chair gives TYPE_1, other row and
        // chair gives TYPE_2, other row and not chair gives TYPE_3, local row and not chair gives
        // TYPE_4. A row is local only when its SIP number equals mAccount exactly.
        String ItemName = ContactUtil.getSipNumber(participantStatusBase.getTerminalNumber());
        LoggerNative.info(TAG + "mAccount:" + mAccount + ",ItemName:" + ItemName);
        if (mAccount.equals(ItemName) && mLocalisConfChair) {// 本地主席操作
            mMemberStatus = VideoConfCtrDialog.TYPE_1;
        } else if (!mAccount.equals(ItemName) && mLocalisConfChair) {// 成员主持操控
            mMemberStatus = VideoConfCtrDialog.TYPE_2;
        } else if (!mAccount.equals(ItemName) && !mLocalisConfChair) {// 成员普通用户
            mMemberStatus = VideoConfCtrDialog.TYPE_3;
        } else {// 本地普通用户操作
            mMemberStatus = VideoConfCtrDialog.TYPE_4;
        }

    }

    public void setDialogLayout(ParticipantStatusBase participantStatusBase) {
        // Uses the mMemberStatus set just before, so JudgeMemberStatus must run first or the
        // previous member's type would be used.
        mVideoConfCtrDialog = new VideoConfCtrDialog(getContext(), mMemberStatus, participantStatusBase);
        mVideoConfCtrDialog.setOnCenterItemClickListener(this);
        mVideoConfCtrDialog.show();
    }

    @Override
    public void OnCenterItemClick(VideoConfCtrDialog dialog, View v, int type, ParticipantStatusBase itemStatus) {
        // Copies the member's fields for logging; only the number, mute flag, conference type and
        // stream type, together with the tapped view and the dialog type, decide the command sent
        // below.
        LoggerNative.info(TAG + "Change ConfMember Status");
        String itemNumerTemp = itemStatus.getTerminalNumber();
        String itemNameTemp = itemStatus.getTerminalName();
        String itemNickname = itemStatus.getTerminalNiNanem();
        boolean itemIsMute = itemStatus.getParticipantIsMute();
        String itemId = itemStatus.getParticipantId();
        int itemStatusP = itemStatus.getParticipantStatus();
        int itemRate = itemStatus.getRate();
        boolean itemIsChair = itemStatus.getParticipantIsChair();
        int itemConfType = itemStatus.getConfType();
        int itemStreamType = itemStatus.getStreamType();
        boolean itemIsBrocast = itemStatus.getParticipantIsBrocast();
        // The control mode is fetched only when the local user is chair; otherwise it stays 0, so
        // the voice-activation guard never blocks a non-chair. The numbers match the more dialog:
        // 1 auto multi-view, 2 director, 3 voice activation.
        int confcontrolMode = 0;
        if (mLocalisConfChair){
            confcontrolMode = ConferenceAgentNative.getConfInfo().getConfControlMode();
        }
        LoggerNative.info(TAG + "itemNumerTemp=" + itemNumerTemp + ",itemNameTemp=" + itemNameTemp + ",itemNickname=" + itemNickname + ",itemIsMute=" + itemIsMute + ",itemId=" + itemId + ",itemStatus=" + itemStatusP + ",itemRate=" + itemRate + ",itemIsChair=" + itemIsChair + ",itemConfType=" + itemConfType + ",itemStreamType=" + itemStreamType + ",itemIsBrocast=" + itemIsBrocast);
        // Type 1 offers broadcast, chair release and mic. Type 2 offers transfer, broadcast, mic
        // and hang-up. Type 3 offers only chat. Any other value offers only the chair request.
        if (VideoConfCtrDialog.TYPE_1 == type) {
            switch (v.getId()) {
                // 广播
                case R.id.fragment_broadcast_chair:
                    // 3: 语音激励模式下不能手动切换广播源
                    if (3==confcontrolMode){
                        ToastUtil.show(R.string.voice_control_can_not_change_source_manual);
                        return;
                    }
                    LoggerNative
                            .info(TAG + "Change ConfMember micStatus,broacastStatus is:" + itemIsBrocast);
                    broacastMember(itemConfType, itemNumerTemp);
                    LoggerNative
                            .info(TAG + "Change ConfMember micStatus,broacastStatus is:" + itemStatus.getParticipantIsBrocast());
                    break;
                // 释放主席
                case R.id.fragment_release_chair:
                    ConferenceAgentNative.releaseChairman();
                    break;
                // 开关麦
                case R.id.fragment_open_mic:
                    LoggerNative.info(TAG + "Change ConfMember micStatus,micStatus is:" + itemIsMute);
                    // The member's current mute flag is passed, so openOrCloseMic sends the
                    // opposite state.
                    openOrCloseMic(mIntServerType, itemStreamType, itemIsMute, itemNumerTemp);
                    LoggerNative.info(TAG + "Change ConfMember micStatus,micStatus is:" + itemStatus.getParticipantIsMute());
                    break;
                default:
                    break;
            }
        } else if (VideoConfCtrDialog.TYPE_2 == type) {
            switch (v.getId()) {
                // 转让会议主席
                case R.id.fragment_transfer_chair:
                    LoggerNative.info(TAG + "Change ConfMember isChair,isChair:" + itemStatus.getParticipantIsBrocast());
                    // transferChairMan refuses only a one-way terminal on server type 2; otherwise
                    // chair rights move to this number.
                    transferChairMan(mIntServerType, itemStreamType, itemNumerTemp);
                    LoggerNative.info(TAG + "Change ConfMember isChair,isChair:" + itemStatus.getParticipantIsBrocast());
                    break;
                case R.id.fragment_broadcast:
                    // 3: 语音激励模式下不能手动切换广播源
                    if (3==confcontrolMode){
                        ToastUtil.show(R.string.voice_control_can_not_change_source_manual);
                        return;
                    }
                    LoggerNative.info(TAG + "Change ConfMember broacastStatus,broacastStatus is:" + itemIsBrocast);
                    broacastMember(itemConfType, itemNumerTemp);
                    LoggerNative.info(TAG + "Change ConfMember broacastStatus,broacastStatus is:" + itemStatus.getParticipantIsBrocast());

                    break;
                case R.id.fragment_char:
                    ToastUtil.show(R.string.fragment_videocall_cant_chat);
                    break;
                // 开关麦
                case R.id.fragment_open_mic:
                    LoggerNative.info(TAG + "Change ConfMember micStatus,micStatus is:" + itemIsMute);
                    openOrCloseMic(mIntServerType, itemStreamType, itemIsMute, itemNumerTemp);
                    LoggerNative.info(TAG + "Change ConfMember micStatus,micStatus is:" + itemStatus.getParticipantIsMute());
                    break;
                // 挂断
                case R.id.fragment_hang_up_terminal:
                    // Removes the participant from the conference by terminal number.
                    ConferenceAgentNative.deleteParticipant(itemNumerTemp);
                    break;
                default:
                    break;
            }

        } else if (VideoConfCtrDialog.TYPE_3 == type) {
            switch (v.getId()) {
                case R.id.fragment_member_char:
                    // Chat gets only a toast here; no chat view is opened.
                    ToastUtil.show(R.string.fragment_videocall_cant_chat);
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                // 申请主席
                case R.id.fragment_member_moderator_chair:
                    LoggerNative.info(TAG + "Change ConfMember moderate Chair,isChair:" + itemStatus.getParticipantIsBrocast());
                    // This branch sends the tapped row's own stream type and number, unlike the
                    // bottom-bar request, which uses the cached local values.
                    ModerateChair(itemStreamType, itemNumerTemp);
                    mLocalisConfChair = ConferenceAgentNative.isChair();
                    LoggerNative.info(TAG + "Change ConfMember moderate Chair,isChair:" + itemStatus.getParticipantIsBrocast());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void OnCenterItemClick(VideoConfCtrMoreDialog dialog, final View v) {
        switch (v.getId()) {
            // 锁定会议
            case R.id.lock_conf_selecte:
                // The flag true sends "lock" and false sends "unlock". On MS90 the toast shows at
                // once and the flag is flipped locally; on other servers the flag changes only
                // when onQueryConfLocked reports the new state.
                LoggerNative.info(TAG + " Conference Lock Button,conference lockstatus is:" + !mIsConfunLocked);
                // 锁定会议
                if (mIsConfunLocked) {
                    ConferenceAgentNative.lockOrUnlockConf("lock");
                    // MS90设备Toast提示用户会议被锁
                    if (mIsMs90Server) {
                        ToastUtil.show(R.string.activity_videocall_locked_tip);
                    }
                }
                // 解锁会议
                else {
                    ConferenceAgentNative.lockOrUnlockConf("unlock");
                    if (mIsMs90Server) {
                        ToastUtil.show(R.string.activity_videocall_unlocked_tip);
                    }
                }
                // 在此处设置锁会状态
                ConferenceStatus currConfStatus = ConferenceManager.getInstance().getConferenceStatus();
                // Written before the MS90 flip, so it stores 0 after a lock request and 1 after an
                // unlock; onInitFinish reads it back on MS90 to set the switch (1 checked, 0
                // unchecked).
                currConfStatus.setIsUnLockConf(mIsConfunLocked ? 0 : 1);
                if (mIsMs90Server) {
                    mIsConfunLocked = !mIsConfunLocked;
                }
                break;
            // 单画面/多画面切换
            case R.id.screen_switch_select:
                // 从多画面切换到单画面
                if (!mIsSignalPicture) {
                    ConferenceAgentNative.setVideoNum(1, 1);
                }
                // 从单画面切换到多画面
                else {
                    ConferenceAgentNative.setVideoNum(
                            ConferenceAgentNative.getConfInfo().getConfMaxPicCount(), 1);
                }
                break;
            // 会控模式
            case R.id.conf_ctr_voice:
                // Mode 3 is the voice-activation mode that OnCenterItemClick checks to block
                // manual broadcast changes.
                ConferenceAgentNative.SetConfCtrlMode(3);
                ToastUtil.show(R.string.fragment_voice_excitation_mode);
                LoggerNative.info(TAG + " Conference conference ConfCtrlMode is VoiceExcitationMode");
                break;
            case R.id.conf_ctr_auto_multi_view:
                ConferenceAgentNative.SetConfCtrlMode(1);
                ToastUtil.show(R.string.fragment_multi_view);
                LoggerNative.info(TAG + " Conference conference ConfCtrlMode is DirectorMode");
                break;
            case R.id.conf_ctr_director:
                LoggerNative.info(TAG + " Conference DirectorMode Button,conference ConfCtrlMode is director:");
                ConferenceAgentNative.SetConfCtrlMode(2);
                ToastUtil.show(R.string.fragment_director_mode);
                LoggerNative.info(TAG + " Conference conference ConfCtrlMode is DirectorMode");
                break;
            // 释放主席并关闭对话框
            case R.id.fragment_release_chair:
                // Releases the chair and closes the menu, whose chair-only options no longer
                // apply.
                ConferenceAgentNative.releaseChairman();
                dialog.dismiss();
                break;
            case R.id.fragment_close_conf:
                // The dialog is dismissed first, then the host is asked to end the conference;
                // with no host listener only the dismiss happens.
                dialog.dismiss();
                if (mBackClickListener != null)
                    mBackClickListener.onFinishConference(v);
                break;
            default:
                break;
        }
    }


    /**
     * 对话框初始化完成后同步锁会按钮与画面模式的状态
     */
    @Override
    public void onInitFinish(VideoConfCtrMoreDialog dialog) {
        // Seeds the cached lock and screen state from the dialog, so the next onQueryConfLocked or
        // onScreenModeResult toasts only on a real change. Non-MS90 reads the lock flag from the
        // switch. MS90 instead sets the switch from ConferenceStatus, or from the flag when no
        // status exists.
        int frameMode = 1;
        if (!mIsMs90Server) {
            mIsConfunLocked = dialog.getmLockConfSelecte().isChecked();
        } else {
            if (null == ConferenceManager.getInstance().getConferenceStatus())
                dialog.getmLockConfSelecte().setChecked(mIsConfunLocked);
            else if (1 == ConferenceManager.getInstance().getConferenceStatus().getIsUnLockConf()) {
                dialog.getmLockConfSelecte().setChecked(true);
            } else if (0 == ConferenceManager.getInstance().getConferenceStatus().getIsUnLockConf()) {
                dialog.getmLockConfSelecte().setChecked(false);
            }
        }
        // An unchecked switch means single picture, giving cached mode frameMode 1; a checked
        // switch gives 9. The lock cache becomes 1 when the flag is false and 0 when it is true,
        // the same mapping onQueryConfLocked uses.
        mIsSignalPicture = !dialog.getmScreenSwitchSselect().isChecked();
        mIntCurrentIsLockedStatus = !mIsConfunLocked ? 1 : 0;
        mIntCurrentScreenMode = !mIsSignalPicture ? 9 : frameMode;

    }


    /**
     * @param memberNumber 参会成员号码
     * @Title: ModerateChair
     * @Description: 申请主席操作
     */
    private void ModerateChair(int streamType, String memberNumber) {
        // Stream type 1 is refused with a toast; any other value, including 0 when the local
        // stream type is unknown, sends applyChairmanRight for the given number.
        if (streamType == 1) {
            ToastUtil.show(R.string.one_way_terminal_cannot_applay_chairman);
            return;
        } else {
            ConferenceAgentNative.applyChairmanRight(memberNumber);
        }

    }

    private void broacastMember(int confType, String number) {
        // Conference type 1 sends SetConfVideoShow for the number, 0 only shows a toast, and other
        // values do nothing.
        if (confType == 1) {
            ConferenceAgentNative.SetConfVideoShow(number);
        } else if (confType == 0) {
            ToastUtil.show(R.string.activity_videocall_audio_not_change_video);
        }

    }

    private void openOrCloseMic(int severType, int streamType, boolean itemStatus, String number) {
        // The item flag is the member's current mute state: false sends muteParticipant and true
        // sends cancelMuteParticipant. The only refusal is server type 2 with stream type 1; for
        // example, server 2, stream 0, unmuted mutes, and server 0, muted unmutes. Nothing is sent
        // unless mConferenceType is 0.
        if (mConferenceType == 0) {
            if (severType == 2) {
                if (streamType == 0) {

                    if (!itemStatus) {
                        Log.d(TAG, "muteParticipant on number=" + number);
                        ConferenceAgentNative.muteParticipant(number);
                    } else {
                        Log.d(TAG, "muteParticipant off number=" + number);
                        ConferenceAgentNative.cancelMuteParticipant(number);
                    }

                } else if (streamType == 1) {
                    ToastUtil.show(R.string.activity_videocall_one_way_terminal_cannot_ctrl);
                } else if (!itemStatus) {
                    Log.d(TAG, "muteParticipant on number=" + number);
                    ConferenceAgentNative.muteParticipant(number);
                } else {
                    Log.d(TAG, "muteParticipant off number=" + number);
                    ConferenceAgentNative.cancelMuteParticipant(number);
                }
            } else if (!itemStatus) {
                Log.d(TAG, "muteParticipant on number=" + number);
                ConferenceAgentNative.muteParticipant(number);
            } else {
                Log.d(TAG, "muteParticipant off number=" + number);
                ConferenceAgentNative.cancelMuteParticipant(number);
            }
        }
    }

    private void transferChairMan(int severType, int streamType, String number) {
        // The same refusal rule as openOrCloseMic (server type 2 with stream type 1); every other
        // combination sends changeChairmanRight.
        if (severType == 2 && streamType == 1) {
            ToastUtil.show(R.string.activity_videocall_one_way_terminal_cannot_ctrl);
        } else {
            ConferenceAgentNative.changeChairmanRight(number);
        }
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        // May be left null; every caller checks it first.
        this.mBackClickListener = onBackClickListener;
    }

    /**
     * 接口回调事件设置
     */
    public interface OnBackClickListener {
        /**
         * Called by both top-bar buttons with the tapped view.
         */
        public void onBackClick(View view);

        /**
         * Called from the more dialog's close entry after the dialog is dismissed.
         */
        public void onFinishConference(View view);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected List<ParticipantStatusBase> getPageData(int page, int pageSize) {
        // Page and page size are ignored: every call returns the whole cached list, which fits the
        // paging switched off in initContentView.
        return mMultConfTerminal;
    }

    /**
     * 展示更多菜单对话框
     */
    public void showMoreDialog() {
        // The dialog exists only after initContentView has run; before that the call does nothing.
        if (mVideoConfCtrMoreDialog != null)
            mVideoConfCtrMoreDialog.show();
    }
}
