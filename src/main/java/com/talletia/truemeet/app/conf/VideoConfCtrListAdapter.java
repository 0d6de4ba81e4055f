/*
 * Renders each conference participant as a list row with a name and avatar, a status line, chair
 * and own-row tags, mute and broadcast marks, a recall button and a microphone loudness indicator.
 * setData records whether the local user is chair before passing the rows to the base adapter.
 * Each holder's invalidateItemView copies the participant's fields into holder state and then sets
 * text, colors and visibility from those copies. The two setLoudestUserInfo overloads store up to
 * three loudest speakers that all rows share, and setMicStatus matches each row against them to
 * pick a level and a packet-loss drawable. Rows show new loudest-speaker data only when they are
 * bound after it is stored.
 */
package com.talletia.truemeet.app.conf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.conference.VoiceTerminalInfo;

import java.util.List;

public class VideoConfCtrListAdapter
        extends ExLvAdapter<VideoConfCtrListAdapter.VideoConfCtrViewHolder, ParticipantStatusBase> {
    /**
     * Chair state of the local user. It is refreshed on every setData and copied into each holder
     * at bind time, so a change only reaches rows bound after the next setData.
     */
    private boolean mIsChair;
    private String TAG = "VideoConfCtrListAdapter, ";
    //true - mFirstLoudestUser、mSecondLoudestUser、mThirdLoudestUser由rtp上报回来的语音最强的3个成员赋值
    //false - mFirstLoudestUser、mSecondLoudestUser、mThirdLoudestUser由旧接口上报回来的讲者成员赋值
    private boolean loudestFromRtp = false;

    /**
     * Keys of the three loudest speakers. When loudestFromRtp is true they are compared by equals
     * with a row's terminal number, otherwise with its participant id. Before either
     * setLoudestUserInfo call they are null, and equals(null) is false, so no row matches.
     */
    private String mFirstLoudestUser;
    private String mSecondLoudestUser;
    private String mThirdLoudestUser;

    /**
     * Decides which rows get the tag in setMemberStatus, and whether online rows show the
     * broadcast mark or the mic indicator.
     */
    private boolean mIsMs90Server;

    /**
     * Levels passed to setLevel for the first, second and third loudest speaker. 10000 is the top
     * of Android's drawable level range, and rows outside the top three get level 0.
     */
    private static final int VOICE_LEVEL_MAX = 10000;
    private static final int VOICE_LEVEL_MIDDLE = 6000;
    private static final int VOICE_LEVEL_LOW = 4000;

    /**
     * Codes returned by getAudioLostRateState, which setInternetStatus maps to the great, middle
     * and bad voice drawables.
     */
    private static final int NET_STATUS_GREAT = 1;
    private static final int NET_STATUS_MIDDLE = 2;
    private static final int NET_STATUS_WORSE = 3;

    /**
     * Loss rates reported with the RTP speakers. They are reset to 0 on each list update and are
     * read only when loudestFromRtp is true; otherwise the row's own audio loss rate is used.
     */
    private int mFirstLoudestLostRate;
    private int mSecondLoudestLostRate;
    private int mThirdLoudestLostRate;

    public VideoConfCtrListAdapter() {
        // Read once here, so a later server change does not reach this adapter.
        mIsMs90Server = UserAccountManager.getInstance().isMs90Server();
    }

    @Override
    public VideoConfCtrViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflateLayout(viewGroup, R.layout.fragment_video_confctr_memberlist);
        return new VideoConfCtrViewHolder(v);
    }

    @Override
    public void setData(List<ParticipantStatusBase> datas) {
        // Read before super.setData so that rows bound from the new data see the current chair
        // state.
        mIsChair = ConferenceAgentNative.isChair();
        super.setData(datas);
    }

    /**
     * Speaker ids from the older report, turned into strings (0 becomes "0") so setMicStatus can
     * compare them with participant ids. The loss-rate fields are left alone because this mode
     * uses each row's own audio loss rate.
     */
    public void setLoudestUserInfo(int loudestUser1, int loudestUser2, int loudestUser3) {
        loudestFromRtp = false;

        mFirstLoudestUser = String.valueOf(loudestUser1);
        mSecondLoudestUser = String.valueOf(loudestUser2);
        mThirdLoudestUser = String.valueOf(loudestUser3);
    }

    public void setLoudestUserInfo(List<VoiceTerminalInfo> list) {
        loudestFromRtp = true;

        // All slots and rates are cleared first. A null or empty list, or one with fewer than
        // three named entries, therefore leaves the unused slots empty instead of keeping earlier
        // speakers.
        mFirstLoudestUser = "";
        mSecondLoudestUser = "";
        mThirdLoudestUser = "";

        mFirstLoudestLostRate = 0;
        mSecondLoudestLostRate = 0;
        mThirdLoudestLostRate = 0;

        if (CollectionUtil.isEmpty(list)) {
            return;
        }

        // Counts only accepted entries, so null entries and entries with empty terminal names take
        // no slot. For example, [null, "A", "", "B"] makes "A" first and "B" second. Entries after
        // the third still raise the counter but fill nothing.
        int loudestNumber = 0;

        for (VoiceTerminalInfo voiceTerminalInfo : list) {
            if (voiceTerminalInfo == null) {
                continue;
            }

            if (!TextUtil.isNotEmpty(voiceTerminalInfo.getTerminalName())) {
                continue;
            }

            loudestNumber++;

            LoggerNative.info(TAG + "setLoudestUserInfo getTerminalName = " + voiceTerminalInfo.getTerminalName() +
                    ", getRealLostRate = " + voiceTerminalInfo.getRealLostRate() +
                    ", loudestNumber = " + loudestNumber);
            if (loudestNumber == 1) {
                mFirstLoudestUser = voiceTerminalInfo.getTerminalName();
                mFirstLoudestLostRate = voiceTerminalInfo.getRealLostRate();
            } else if (loudestNumber == 2) {
                mSecondLoudestUser = voiceTerminalInfo.getTerminalName();
                mSecondLoudestLostRate = voiceTerminalInfo.getRealLostRate();
            } else if (loudestNumber == 3) {
                mThirdLoudestUser = voiceTerminalInfo.getTerminalName();
                mThirdLoudestLostRate = voiceTerminalInfo.getRealLostRate();
            }
        }
    }

    /**
     * Holds one row's views and the copies of participant fields made in initData. The private
     * helpers read those copies, so initData must run before them inside invalidateItemView.
     */
    class VideoConfCtrViewHolder extends ExLvViewHolder<ParticipantStatusBase> {
        private View mItemView;
        private ImageView mConfAvatar;
        private TextView mConfSimpleName;
        private TextView mConfMemberStatus, mConfMemberOnOrOffLineStatus, mConfId;
        private ImageView mConfCtrIcon;
        private TextView mConfName;
        private ImageView mConfLocalMicState;
        private TextView mConfMemberMute;
        private ImageView mConfMemberBroadcast;
        private TextView mRecall;
        private String mItemNumerTemp, mItemNameTemp, mItemEnglishNameTemp, mItemNickname;
        private boolean mItemIsMute;
        private String mItemId;
        private int mItemStatus;
        private int mItemRate;
        private boolean mItemIsChair;
        private int mItemConfType;
        private int mItemStreamType;
        private boolean mItemIsBrocast;
        private String mItemMicState;
        private int mAudioLostRate;
        private String TAG = "VideoConfCtrListAdapter";
        private String mLoginAcconut;
        private boolean mLocalIsChair;
        private SubStringUtil subStringUtil = new SubStringUtil();
        private View mTopLine;

        public VideoConfCtrViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mConfAvatar = (ImageView) findViewById(R.id.conf_ctrl_avatar);
            mConfSimpleName = (TextView) findViewById(R.id.conf_ctrl_simpleName);
            mConfMemberStatus = (TextView) findViewById(R.id.conf_ctr_account);
            mConfMemberOnOrOffLineStatus = (TextView) findViewById(R.id.conf_member_status);
            mConfId = (TextView) findViewById(R.id.conf_ctr_id);
            mConfCtrIcon = (ImageView) findViewById(R.id.conf_ctr_icon);
            mConfName = (TextView) findViewById(R.id.conf_ctr_memberName);
            mConfLocalMicState = (ImageView) findViewById(R.id.conf_ctr_mic_local);
            mConfMemberMute = (TextView) findViewById(R.id.conf_ctr_mute_state);
            mConfMemberBroadcast = (ImageView) findViewById(R.id.conf_ctr_broadcast);
            mRecall = (TextView) findViewById(R.id.fragment_recall);
            mTopLine = findViewById(R.id.video_conf_ctr_memberlis_line);

            // Registers both the whole row and the recall button with the base class's click
            // handling.
            bindOnClickListener(this, itemView);
            bindOnClickListener(this, mRecall);
        }

        /**
         * A rate of 0 gives great, 1 to 99 gives middle, and anything else, including negatives
         * and 100 or more, gives worse. For example, 45 returns NET_STATUS_MIDDLE and 100 returns
         * NET_STATUS_WORSE.
         */
        private int getAudioLostRateState(int lostRate) {
            if (lostRate == 0) {
                return NET_STATUS_GREAT;
            } else if (lostRate > 0 && lostRate < 100) {
                return NET_STATUS_MIDDLE;
            } else {
                return NET_STATUS_WORSE;
            }
        }

        private void initData(ParticipantStatusBase entityJs) {
            // The login account and chair flag are re-read on every bind because setMemberStatus
            // compares the row's clean number with this account.
            mLoginAcconut = UserAccountManager.getCleanAccount();
            mLocalIsChair = mIsChair;

            mItemNumerTemp = entityJs.getTerminalNumber();
            mItemNameTemp = entityJs.getTerminalName();
            mItemNickname = entityJs.getTerminalNiNanem();
            mItemEnglishNameTemp = entityJs.getTerminalEnglishName();
            mItemIsMute = entityJs.getParticipantIsMute();
            mItemId = entityJs.getParticipantId();
            mItemStatus = entityJs.getParticipantStatus();
            mItemRate = entityJs.getRate();
            mItemIsChair = entityJs.getParticipantIsChair();
            mItemConfType = entityJs.getConfType();
            mItemStreamType = entityJs.getStreamType();
            mItemIsBrocast = entityJs.getParticipantIsBrocast();
            mAudioLostRate = entityJs.getAudioLostRate();
            mItemMicState = entityJs.getMicState();
        }

        /**
         * Sets the status text, colors, avatar and recall label from mItemStatus. The number
         * argument is the cleaned terminal number, which setMemberStatus uses to recognise the
         * local user's own row.
         */
        private void judgeConfMemberStatus(String number) {
            // Both status lines start in the hint color on every bind. Only the name color differs
            // between online rows and the rest.
            mConfMemberOnOrOffLineStatus.setTextColor(mItemView.getResources().getColor(R.color.item_hint_txt));
            mConfMemberStatus.setTextColor(mItemView.getResources().getColor(R.color.item_hint_txt));
            setMemberStatus(number);
            // participant status 2 is shown as online
            if (mItemStatus == 2) {
                mConfName.setTextColor(mItemView.getResources().getColor(R.color.item_txt));

                mConfMemberOnOrOffLineStatus.setText(mItemView.getResources().getString(R.string.online));
                mConfMemberOnOrOffLineStatus.setVisibility(View.VISIBLE);

                mConfAvatar.setImageDrawable(mItemView.getResources().getDrawable(R.drawable.member_bg_avatar));
            } else {
                // Rows that are not online hide the terminal icon, and they hide the recall button
                // unless the local user is chair. invalidateItemView then sets the button's final
                // visibility.
                ViewUtil.hideView(mConfCtrIcon);
                if (mLocalIsChair == false) {
                    ViewUtil.hideView(mRecall);
                }

                mConfAvatar.setImageDrawable(mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
                mConfName.setTextColor(mItemView.getResources().getColor(R.color.item_hint_txt));
                mConfMemberOnOrOffLineStatus.setVisibility(View.VISIBLE);
                // Statuses 0 and 1 show waiting text with a calling-style button. Status 5 and the
                // 15/3/12 group get the recall label, and the 15/3/12 group also removes the mic
                // indicator. A status not listed clears the status line and removes it from the
                // layout.
                if (mItemStatus == 0 || mItemStatus == 1) {
                    mConfMemberOnOrOffLineStatus.setText(mItemView.getResources().getString(R.string.waiting_to_receive));
                    mRecall.setText(mItemView.getResources().getString(R.string.fragment_videocall_calling));
                    mRecall.setBackground(UCSClientApplication.getContext().getDrawable(R.drawable.list_btn_calling));
                } else if (mItemStatus == 6) {
                    mConfMemberOnOrOffLineStatus.setText(mItemView.getResources().getString(R.string.busy));
                } else if (mItemStatus == 5) {
                    mConfMemberOnOrOffLineStatus.setText(mItemView.getResources().getString(R.string.noanswer));
                    mRecall.setText(R.string.fragment_videocall_recall);
                    mRecall.setBackground(UCSClientApplication.getContext().getDrawable(R.drawable.list_btn_call));
                } else if (mItemStatus == 4 ||
                        mItemStatus == 8 ||
                        mItemStatus == 9 ||
                        mItemStatus == 10 ||
                        mItemStatus == 11 ||
                        mItemStatus == 13 ||
                        mItemStatus == 14 ||
                        mItemStatus == 7) {
                    mConfMemberOnOrOffLineStatus.setText(mItemView.getResources().getString(R.string.noreachable));
                } else if (mItemStatus == 15 ||
                        mItemStatus == 3 ||
                        mItemStatus == 12) {
                    mConfMemberOnOrOffLineStatus.setText(mItemView.getResources().getString(R.string.offline));
                    mRecall.setText(R.string.fragment_videocall_recall);
                    mRecall.setBackground(UCSClientApplication.getContext().getDrawable(R.drawable.list_btn_call));
                    ViewUtil.goneView(mConfLocalMicState);
                } else {
                    mConfMemberOnOrOffLineStatus.setText("");
                    mConfMemberOnOrOffLineStatus.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Chooses a terminal icon by the suffix of the type string; for example, "x-truemeetw"
         * gets the PC icon. A type that ends with none of the listed suffixes removes the icon
         * from the layout.
         */
        private void setIconStatus(String terminalType) {
            if (terminalType.endsWith("vt100i") ||
                    terminalType.endsWith("vt100a") ||
                    terminalType.endsWith("truemeeti") ||
                    terminalType.endsWith("truemeeta")) {
                mConfCtrIcon.setBackgroundResource(R.drawable.control_icon_phone);
                ViewUtil.showView(mConfCtrIcon);
            } else if (terminalType.endsWith("vt100w") || terminalType.endsWith("truemeetw")) {
                mConfCtrIcon.setBackgroundResource(R.drawable.control_icon_pc);
                ViewUtil.showView(mConfCtrIcon);
            } else if (terminalType.endsWith("irai")) {
                mConfCtrIcon.setBackground(UCSClientApplication.getContext().getDrawable(R.drawable.control_icon_cloud));
                ViewUtil.showView(mConfCtrIcon);
            } else {
                ViewUtil.goneView(mConfCtrIcon);
            }
        }

        /**
         * A code other than the three NET_STATUS values leaves the mic background as it was.
         */
        private void setInternetStatus(int lostRateState, int tempValue) {
            if (lostRateState == NET_STATUS_GREAT) {
                setMacStatusDrawable(R.drawable.voice_status_great, tempValue);
            } else if (lostRateState == NET_STATUS_MIDDLE) {
                setMacStatusDrawable(R.drawable.voice_status_middle, tempValue);
            } else if (lostRateState == NET_STATUS_WORSE) {
                setMacStatusDrawable(R.drawable.voice_status_bad, tempValue);
            }
        }

        private void setMacStatusDrawable(int sourceId, int tempVolume) {
            mConfLocalMicState.setBackgroundResource(sourceId);
            // The level has to be set after the background is replaced, because getBackground
            // returns the drawable that was just set.
            mConfLocalMicState.getBackground().setLevel(tempVolume);
        }

        /**
         * On Ms90 servers only the local user's own row gets a tag: reserve_conf_my_tip alone, or
         * joined with order_conf_detail_master when the local user is chair. On other servers only
         * chair rows get a tag: activity_videocall_is_chair, or the joined pair on the local
         * user's own row. Every other row has the tag cleared and removed.
         */
        private void setMemberStatus(String number) {
            if (mIsMs90Server) {
                if (mLoginAcconut.equals(number)) {
                    mConfMemberStatus.setVisibility(View.VISIBLE);
                    if (!mLocalIsChair) {
                        mConfMemberStatus.setText(mItemView.getResources().getString(R.string.reserve_conf_my_tip));
                    } else {
                        mConfMemberStatus.setText(mItemView.getResources().getString(R.string.reserve_conf_my_tip) + "、" +
                                mItemView.getResources().getString(R.string.order_conf_detail_master));
                    }
                    return;
                }
            } else {
                if (mItemIsChair) {
                    mConfMemberStatus.setVisibility(View.VISIBLE);
                    if (!mLoginAcconut.equals(number)) {
                        mConfMemberStatus.setText(mItemView.getResources().getString(R.string.activity_videocall_is_chair));
                    } else {
                        mConfMemberStatus.setText(mItemView.getResources().getString(R.string.reserve_conf_my_tip) + "、" +
                                mItemView.getResources().getString(R.string.order_conf_detail_master));
                    }
                    return;
                }
            }

            mConfMemberStatus.setText("");
            mConfMemberStatus.setVisibility(View.GONE);
        }

        /**
         * "off" shows the muted icon, and any value other than "on", null included, hides the
         * indicator. Only "on" goes on to the loudness check.
         */
        private void setMicStatus() {
            if ("off".equals(mItemMicState)) {
                mConfLocalMicState.setBackgroundResource(R.mipmap.member_icon_mike_off);
                return;
            }

            if (!"on".equals(mItemMicState)) {
                mConfLocalMicState.setVisibility(View.INVISIBLE);
                return;
            }

            // Matches the way each overload stored its keys: RTP speakers by terminal number,
            // older-report speakers by participant id.
            String compareValue = "";
            if (loudestFromRtp) {
                compareValue = mItemNumerTemp;
            } else {
                compareValue = mItemId;
            }

            // With these defaults, a row outside the loudest three, or one with an empty key, gets
            // level 0 and the great drawable.
            int tempValue = 0;
            int lostRateState = NET_STATUS_GREAT;

            if (!TextUtil.isEmpty(compareValue)) {
                LoggerNative.info(TAG + "setMicStatus compareValue = " + compareValue +
                        ", mFirstLoudestUser = " + mFirstLoudestUser +
                        ", mSecondLoudestUser = " + mSecondLoudestUser +
                        ", mThirdLoudestUser = " + mThirdLoudestUser);
                // The first matching slot wins. For example, a row equal to the second slot gets
                // level 6000, and in RTP mode a stored loss rate of 0 for that slot gives the
                // great drawable.
                if (compareValue.equals(mFirstLoudestUser)) {
                    tempValue = VOICE_LEVEL_MAX;

                    if (loudestFromRtp) {
                        lostRateState = getAudioLostRateState(mFirstLoudestLostRate);
                    } else {
                        lostRateState = getAudioLostRateState(mAudioLostRate);
                    }
                } else if (compareValue.equals(mSecondLoudestUser)) {
                    tempValue = VOICE_LEVEL_MIDDLE;

                    if (loudestFromRtp) {
                        lostRateState = getAudioLostRateState(mSecondLoudestLostRate);
                    } else {
                        lostRateState = getAudioLostRateState(mAudioLostRate);
                    }
                } else if (compareValue.equals(mThirdLoudestUser)) {
                    tempValue = VOICE_LEVEL_LOW;

                    if (loudestFromRtp) {
                        lostRateState = getAudioLostRateState(mThirdLoudestLostRate);
                    } else {
                        lostRateState = getAudioLostRateState(mAudioLostRate);
                    }
                }
            }

            setInternetStatus(lostRateState, tempValue);
        }

        @Override
        public void invalidateItemView(int position, ParticipantStatusBase data) {
            // A null row is skipped, so the holder keeps whatever it showed before.
            if (data == null) {
                return;
            }

            // The top separator line is removed for the first row only.
            ViewUtil.setGone(mTopLine, position == 0);

            initData(data);

            String cleanNumber = ConferenceManager.getCleanNumber(mItemNumerTemp);
            String displayItemName = ContactUtil.getDisplayTerminalName(data);
            // Names longer than 25 characters are cut to 23 characters plus "..", 25 in total. A
            // 30-character name therefore shows its first 23 characters followed by "..".
            displayItemName = (displayItemName.length() > 25) ? (displayItemName.substring(0, 23) + "..") : displayItemName;
            mConfName.setText(displayItemName);

            // Must run after initData because it reads the copied status, account and chair
            // fields.
            judgeConfMemberStatus(cleanNumber);

            subStringUtil.setHeadPortraitText(displayItemName, false, mConfSimpleName);

            mConfMemberBroadcast.setBackgroundResource(mItemIsBrocast    ? R.mipmap.member_icon_radio_activation : R.mipmap.member_icon_radio);

            // Only muted rows that are online show the mute label. The separator is appended to
            // the tag text that setMemberStatus has just set.
            if (mItemIsMute && (mItemStatus == 2)) {
                mConfMemberStatus.append("、");
                mConfMemberMute.setVisibility(View.VISIBLE);
            } else {
                mConfMemberMute.setVisibility(View.GONE);
            }

            // The terminal icon is removed from every row here, after judgeConfMemberStatus may
            // already have hidden it.
            ViewUtil.goneView(mConfCtrIcon);

            // 2: online, 0/1: being called
            if (2 == mItemStatus || !mLocalIsChair || (mItemStatus == 0 || mItemStatus == 1)) {
                // Online rows get no recall button. On Ms90 servers they show the mic indicator
                // and hide the broadcast mark; on other servers it is the other way round.
                if (2 == mItemStatus) {
                    mRecall.setVisibility(View.GONE);
                    mConfMemberBroadcast.setVisibility(mIsMs90Server ? View.GONE : View.VISIBLE);
                    mConfLocalMicState.setVisibility(mIsMs90Server ? View.VISIBLE : View.INVISIBLE);
                } else if (mItemStatus == 0 || mItemStatus == 1) {
                    ViewUtil.hideView(mConfCtrIcon);
                    if (mLocalIsChair) {
                        mRecall.setVisibility(View.VISIBLE);
                    }
                    mConfMemberBroadcast.setVisibility(View.GONE);
                    mConfLocalMicState.setVisibility(View.INVISIBLE);
                } else {
                    if (mLocalIsChair) {
                        mRecall.setVisibility(View.VISIBLE);
                        mConfMemberBroadcast.setVisibility(View.GONE);
                        mConfLocalMicState.setVisibility(View.INVISIBLE);
                    } else {
                        // A viewer who is not chair gets no recall button, and the broadcast mark
                        // follows the server type as it does for online rows.
                        mConfMemberBroadcast.setVisibility(mIsMs90Server ? View.GONE : View.VISIBLE);
                        ViewUtil.hideView(mRecall);
                    }
                }
            } else {
                // A chair looking at a row that is neither online nor being called always gets a
                // recall button with the recall label, replacing any label judgeConfMemberStatus
                // set.
                mRecall.setVisibility(View.VISIBLE);
                mRecall.setText(R.string.fragment_videocall_recall);
                mConfMemberBroadcast.setVisibility(View.GONE);
                mConfLocalMicState.setVisibility(View.INVISIBLE);
            }

            // The loudness check runs only when the indicator is visible, which the online branch
            // sets up on Ms90 servers.
            if (true == ViewUtil.isVisible(mConfLocalMicState)) {
                setMicStatus();
            }
        }
    }
}
