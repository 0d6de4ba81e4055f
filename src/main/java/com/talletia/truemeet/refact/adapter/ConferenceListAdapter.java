/*
 * Shows a sectioned conference list whose items are String headers or ConferenceDetail cards, with
 * the view type chosen from each item's runtime class. Card status and button wording depend on
 * whether the conference is running, public or live. For a booked conference they also depend on
 * the remind flag held in ConferenceRemindBusiness. addConferenceRemind and deleteConferenceRemind
 * keep a calendar event and that flag in step, then refresh the list. Invite taps open one shared
 * ShareBottomDialog, while join and card taps go to the adapter's item-click callback.
 */
package com.talletia.truemeet.refact.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.CalendarUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.dialog.ShareBottomDialog;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.manager.ConferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConferenceListAdapter extends ExLvAdapter<ExLvViewHolder<Object>, Object> {
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_CONF_DETAIL = 1;

    /**
     * Supplies the fragment manager the share dialog is shown with.
     */
    private FragmentActivity mActivity;

    /**
     * Created on the first invite tap and reused afterwards; each tap replaces the conference it
     * shows.
     */
    private ShareBottomDialog shareBottomDialog;

    /**
     * A new instance per adapter, which starts loading stored flags in the background; until that
     * finishes, conferences not changed in this session read as not reminded.
     */
    private ConferenceRemindBusiness mRemindBusiness;

    public ConferenceListAdapter(FragmentActivity activity) {
        mActivity = activity;
        mRemindBusiness = new ConferenceRemindBusiness();
    }

    /**
     * Header row: 35dp high, 14dp side padding, 13sp text centred vertically. It is static so it
     * can build the same view without an adapter.
     */
    public static View initItemView(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(35)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(context.getResources().getColor(R.color.conf_list_item_text_content_color));
        tv.setTextSize(13);
        tv.setPadding(DensityUtil.dip2px(14), 0, DensityUtil.dip2px(14), 0);
        return tv;
    }

    public void addConferenceRemind(ConferenceDetail conferenceDetail) {
        // The date and start time strings are joined with ":00" added, so a start of "09:30" gives
        // "09:30:00", then passed through DateFormatUtil.formatDateYearString and parsed with the
        // pattern below.
        LogMgr.w("ConferenceListAdapter", conferenceDetail.getDate() + ", " + conferenceDetail.getStartTimeStr());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(DateFormatUtil.formatDateYearString(conferenceDetail.getDate() + " " + conferenceDetail.getStartTimeStr() + ":00"));
            // The event title is subject, "-", conference number; deleteConferenceRemind finds the
            // event by this same title, so both must build it identically.
            CalendarUtil.addCalendarEvent(UCSClientApplication.getContext(),
                    conferenceDetail.getSubject() + "-" + conferenceDetail.getConferenceNumber(),
                    conferenceDetail.getDate(), date.getTime(), 0, 5);

            // The flag is set only after the calendar event call, so on a ParseException nothing
            // changes: no event, no flag, no toast, no refresh.
            mRemindBusiness.addConferenceRemind(conferenceDetail.getConferenceNumber());
            ToastUtil.show(R.string.order_list_conf_remind_hint);
            // Rebinds the cards so the button switches to its reminded look.
            notifyDataSetChanged();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void deleteConferenceRemind(ConferenceDetail conferenceDetail) {
        // No date parsing is needed here, so the flag is always cleared and the list refreshed.
        CalendarUtil.deleteCalendarEvent(UCSClientApplication.getContext(), conferenceDetail.getSubject() + "-" + conferenceDetail.getConferenceNumber());
        mRemindBusiness.deleteConferenceRemind(conferenceDetail.getConferenceNumber());
        ToastUtil.show(R.string.order_list_conf_cancel_remind_hint);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants; ListView expects each type to fall in 0 to count
        // minus 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Strings are headers and ConferenceDetail objects are cards; any other item falls back to
        // the base type, for which onCreateViewHolder returns null.
        if (getItem(position) instanceof String) {
            return TYPE_SECTION;
        } else if (getItem(position) instanceof ConferenceDetail) {
            return TYPE_CONF_DETAIL;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ExLvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(initItemView(parent.getContext()));
        } else if (viewType == TYPE_CONF_DETAIL) {
            return new ConferenceItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conference_list, null));
        }
        return null;
    }

    /**
     * Reads the in-memory flag only, keyed by conference number.
     */
    public boolean isConferenceReminded(ConferenceDetail conferenceDetail) {
        return mRemindBusiness.isConferenceReminded(conferenceDetail.getConferenceNumber());
    }

    class SectionHolder extends ExLvViewHolder<String> {

        private TextView mTvSection;

        public SectionHolder(View itemView) {
            super(itemView);
            mTvSection = (TextView) itemView;
        }

        @Override
        public void invalidateItemView(int position, String section) {
            // An empty or missing header text hides the header view instead of showing a blank
            // row.
            if (TextUtil.isEmpty(section)) {
                ViewUtil.hideView(mTvSection);
            } else {
                mTvSection.setText(section);
                ViewUtil.showView(mTvSection);
            }
        }
    }

    class ConferenceItemHolder extends ExLvViewHolder<ConferenceDetail> {

        private TextView tvConfStatus;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvConfSubject;
        private TextView tvConfNumber;
        private TextView tvConfCreator;
        private FrameLayout flInvite;
        private ImageView ivJoinConference;
        private ImageView ivInvite;
        private TextView btJoinConference;
        private TextView btInvite;

        public ConferenceItemHolder(View itemView) {
            super(itemView);
            tvConfStatus = itemView.findViewById(R.id.tvConfStatus);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvConfSubject = itemView.findViewById(R.id.tvConfSubject);
            tvConfNumber = itemView.findViewById(R.id.tvConfNumber);
            tvConfCreator = itemView.findViewById(R.id.tvConfCreator);
            flInvite = itemView.findViewById(R.id.flInvite);
            ivJoinConference = itemView.findViewById(R.id.ivJoinConference);
            ivInvite = itemView.findViewById(R.id.ivInvite);
            btJoinConference = itemView.findViewById(R.id.btJoinConference);
            btInvite = itemView.findViewById(R.id.btInvite);
            btJoinConference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Join taps report the holder's current position and the tapped view through
                    // the adapter's item-click callback; whether a tap means join, watch or remind
                    // is decided by the listener.
                    callbackOnItemClickListener(getPosition(), v);
                }
            });
            btInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag set in invalidateItemView, so the dialog gets the conference
                    // bound at tap time rather than the one bound when the recycled holder was
                    // created.
                    final ConferenceDetail conferenceDetail = (ConferenceDetail) btInvite.getTag();
                    if (shareBottomDialog == null) {
                        shareBottomDialog = new ShareBottomDialog();
                    }
                    shareBottomDialog.setConferenceDetail(conferenceDetail);
                    shareBottomDialog.show(mActivity.getSupportFragmentManager(), "ShareBottomDialog");
                }
            });
            itemView.findViewById(R.id.clConferenceItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemClickListener(getPosition(), v);
                }
            });
        }

        @Override
        public void invalidateItemView(int position, ConferenceDetail conferenceDetail) {
            // A null item hides the whole card and leaves the other views as they were.
            if (conferenceDetail == null) {
                ViewUtil.hideView(itemView);
                return;
            }
            btInvite.setTag(conferenceDetail);

            // Status text: a live conference shows the living text even when it is also running or
            // public; running or public ones show in-conference; the rest show booked.
            if (conferenceDetail.isConferenceNow() || conferenceDetail.isConferencePublic() || conferenceDetail.isLiveNow()) {// 现在开的会议、直播
                tvConfStatus.setText(getString(conferenceDetail.isLiveNow() ? R.string.live_list_status_living : R.string.order_list_status_confing));
                tvConfStatus.setTextColor(getColor(R.color.conf_list_item_text_add_conf_color));
            } else {// 预定列表
                tvConfStatus.setText(getString(R.string.meeting_booked));
                tvConfStatus.setTextColor(getColor(R.color.oranges));
            }

            // Button order differs from the status order: a conference that is both running and
            // live shows the living status but the join button. Only booked conferences that are
            // neither running, public nor live get the remind toggle.
            if (conferenceDetail.isConferenceNow() || conferenceDetail.isConferencePublic()) {
                btJoinConference.setText(R.string.order_list_add_to_conf);
                btJoinConference.setBackgroundResource(R.drawable.btn_join_normal);
                btJoinConference.setTextColor(UCSClientApplication.getContext().getResources().getColor(R.color.btn_join_normal));
                btJoinConference.setGravity(Gravity.CENTER);
            } else {
                if (conferenceDetail.isLiveNow()) {// 直播中的会议
                    btJoinConference.setText(R.string.watch_the_live);
                    btJoinConference.setBackgroundResource(R.drawable.btn_join_normal);
                    btJoinConference.setTextColor(UCSClientApplication.getContext().getResources().getColor(R.color.btn_join_normal));
                    btJoinConference.setGravity(Gravity.CENTER);
                } else {
                    btJoinConference.setTextColor(UCSClientApplication.getContext().getResources().getColor(R.color.oranges));
                    btJoinConference.setGravity(Gravity.CENTER);
                    // The remind button's background and text follow the flag; the orange text
                    // colour set above is shared by both states.
                    if (mRemindBusiness.isConferenceReminded(conferenceDetail.getConferenceNumber())) {
                        btJoinConference.setBackgroundResource(R.drawable.btn_remind_pressed);
                        btJoinConference.setText(R.string.reminded);
                    } else {
                        btJoinConference.setBackgroundResource(R.drawable.btn_remind_normal);
                        btJoinConference.setText(R.string.order_list_conf_remind);
                    }
                }
            }
            // Empty start or end times remove the view with goneView, unlike the subject, which is
            // only hidden.
            if (TextUtil.isNotEmpty(conferenceDetail.getStartTimeStr())) {
                tvStartTime.setText(conferenceDetail.getStartTimeStr());
                ViewUtil.showView(tvStartTime);
            } else {
                ViewUtil.goneView(tvStartTime);
            }
            if (TextUtil.isNotEmpty(conferenceDetail.getEndTimeStr())) {
                tvEndTime.setText(conferenceDetail.getEndTimeStr());
                ViewUtil.showView(tvEndTime);
            } else {
                ViewUtil.goneView(tvEndTime);
            }

            if (TextUtil.isNotEmpty(conferenceDetail.getSubject())) {
                //删减会议主题长度
                String sub = conferenceDetail.getSubject();
                // Subjects longer than 7 characters are cut to their first 7 followed by "...", so
                // a 10-character subject shows 7 characters and the dots.
                tvConfSubject.setText(sub != null && sub.length() > 7 ? sub
                        .substring(0, 7) + "..." : sub);
                ViewUtil.showView(tvConfSubject);
            } else {
                ViewUtil.hideView(tvConfSubject);
            }
            if (TextUtil.isNotEmpty(conferenceDetail.getCreator())) {
                tvConfCreator.setText(ConferenceManager.getCleanNumber(conferenceDetail.getCreator()));
                ViewUtil.showView(tvConfCreator);
            } else {
                ViewUtil.goneView(tvConfCreator);
            }

            // The conference number is always shown; unlike the creator, it has no empty check.
            tvConfNumber.setText(ConferenceManager.getCleanNumber(conferenceDetail.getConferenceNumber()));
        }
    }
}
