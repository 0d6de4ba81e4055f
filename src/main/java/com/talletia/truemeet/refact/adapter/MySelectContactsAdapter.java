/*
 * Shows conference participants as rows with a display name, an initials avatar, an online/offline
 * label and a status hint, and passes row taps to a registered listener. For each row,
 * onBindViewHolder first copies the participant's fields and the local chair flag into the holder
 * through initData. It then builds the shown name, and judgeConfMemberStatus picks the colours,
 * avatar and hint text from the status code, calling setMemberStatus to fill the hint for status
 * 2. The RecyclerView is held from attach to detach so that onClick can turn a tapped view back
 * into its list position.
 */
package com.talletia.truemeet.refact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.List;

/**
 * 邀请密语cc界面的adapter
 */

public class MySelectContactsAdapter extends RecyclerView.Adapter<MySelectContactsAdapter.MySelectViewHolder> implements View.OnClickListener {

    /**
     * Whether the local user is chair. It is re-read from ConferenceAgentNative on every bind and
     * then copied into each holder.
     */
    private boolean mIsChair;
    private List<String> mNameList;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; onClick reads it
     * to resolve positions.
     */
    private RecyclerView recyclerView;
    private List<ParticipantStatusBase> mList;
    private Context mContext;
    private OnItemClickListenser mOnItemClickListener;
    private ParticipantStatusBase base;
    private SubStringUtil subStringUtil = new SubStringUtil();
    /**
     * Read once when the adapter is built, so a later change in UserAccountManager is not seen by
     * an existing adapter.
     */
    private boolean mIsMs90Server = UserAccountManager.getInstance().isMs90Server();

    /**
     * The list is stored as given, so later changes to it show only after the adapter is notified.
     */
    public MySelectContactsAdapter(Context context, List<ParticipantStatusBase> list) {
        this.mContext = context;
        this.mList = list;

    }

    /**
     * Copies everything the later bind steps need into the holder, so judgeConfMemberStatus and
     * setMemberStatus read from the holder and not from the participant.
     */
    private void initData(MySelectViewHolder holder, ParticipantStatusBase base) {
        mIsChair = ConferenceAgentNative.isChair();
        holder.mLoginAcconut = UserAccountManager.getCleanAccount();
        holder.mLocalIsChair = mIsChair;
        holder.mSimpleName = base.getTerminalName();
        holder.mMemberName = base.getTerminalNiNanem();
        holder.mItemIsChair = base.getParticipantIsChair();
        holder.mItemStatus = base.getParticipantStatus();
        holder.mItemNumberTemp = base.getTerminalNumber();
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(MySelectViewHolder holder, int position) {
        initData(holder, mList.get(position));
        // The cleaned number is the fallback name and is also compared with the login account in
        // setMemberStatus.
        String number = ConferenceManager.getCleanNumber(holder.mItemNumberTemp);
        // An empty terminal name falls back to the number, so a row is never left without a name.
        String name = TextUtil.isEmpty(holder.mSimpleName) ? number : holder.mSimpleName;
        // Names longer than 15 characters become their first 13 characters plus "..", for 15 in
        // total; for example, a 20-character name shows as 13 characters and "..". A name of
        // exactly 15 characters is left unchanged.
        if (name.length() > 15) {
            name = name.substring(0, 13) + "..";
        }

        holder.mSecretMemberName.setText(name);

        judgeConfMemberStatus(holder, number);
        // Initials come from the shown name, so a cut name and its avatar text stay in step.
        subStringUtil.setHeadPortraitText(name, false, holder.mSecretSimpleName);

        // Only status 2 is labelled online. For every other status this branch also empties the
        // hint text that judgeConfMemberStatus set, while the hint colours it set remain.
        if (holder.mItemStatus == 2) {
            holder.mConfId.setText(R.string.online);
        } else {
            holder.mConfId.setText(R.string.offline);
            holder.mSecretAccount.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION comes back when the view is no longer tied to an adapter position, such as
        // during removal; the click is then dropped.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(recyclerView, v, position,mList.get(position));
        }
    }

    @Override
    public MySelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.frag_select_secret_recyclerview, parent, false);
        // The adapter itself is the click listener for every row; onClick works out which row was
        // tapped.
        view.setOnClickListener(this);
        return new MySelectViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Replaces any earlier listener. With none set, taps are ignored.
     */
    public void setmOnItemClickListener(OnItemClickListenser onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row's views together with the per-row values copied in by initData.
     */
    static class MySelectViewHolder extends RecyclerView.ViewHolder {

        private  View mItemView;
        private  ImageView mSecretAvatar;
        private  TextView mSecretSimpleName;
        private  TextView mSecretMemberName;
        private  TextView mSecretAccount;
        private  TextView mConfId;
        private  String mLoginAcconut; //当前登录用户
        private  String mSimpleName;
        private  String mMemberName;
        private  String mItemNumberTemp;
        private boolean mLocalIsChair;
        private boolean mItemIsChair;
        private  int mItemStatus;

        public MySelectViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mSecretAvatar = (ImageView) itemView.findViewById(R.id.select_secret_avatar);
            mSecretSimpleName = (TextView) itemView.findViewById(R.id.select_secret_simpleName);
            mSecretMemberName = (TextView) itemView.findViewById(R.id.select_secret_memberName);
            mSecretAccount = (TextView) itemView.findViewById(R.id.select_secret_accont);
            mConfId = (TextView) itemView.findViewById(R.id.select_secret_confId);

        }
    }


    /**
     * Receives the RecyclerView, the tapped view, its position and the participant at that
     * position.
     */
    public interface OnItemClickListenser {
        void onItemClicked(RecyclerView recyclerView, View v, int position, ParticipantStatusBase base);
    }

    // Maps the participant status code to the hint text and the item colours
    private void judgeConfMemberStatus(MySelectViewHolder holder,String number) {
        // Status 2 gets the normal text colour, the online avatar and a role hint from
        // setMemberStatus. Codes 0 and 1, 5, 6, the group 4, 7–11, 13 and 14, and the group 3, 12
        // and 15 each get their own hint string. Any other code gets an empty hint. Every non-2
        // code uses the offline avatar and the hint colour.
        if (holder.mItemStatus == 2) {
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_txt));

            setMemberStatus(holder,number);

            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar));

        } else if (holder.mItemStatus == 0 || holder.mItemStatus == 1) {
            holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.waiting_to_receive));
            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
            holder.mSecretAccount.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
        } else if (holder.mItemStatus == 6) {
            holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.busy));
            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
            holder.mSecretAccount.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
        } else if (holder.mItemStatus == 5) {
            holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.noanswer));
            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
            holder.mSecretAccount.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
        } else if (holder.mItemStatus == 4 || holder.mItemStatus == 8 ||
                holder.mItemStatus == 9 || holder.mItemStatus == 10 ||
                holder.mItemStatus == 11 || holder.mItemStatus == 13 ||
                holder.mItemStatus == 14 || holder.mItemStatus == 7) {
            holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.noreachable));
            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
            holder.mSecretAccount.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
        } else if (holder.mItemStatus == 15 || holder.mItemStatus == 3 || holder.mItemStatus == 12) {
            holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.offline));
            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
            holder.mSecretAccount.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
        } else {
            holder.mSecretAccount.setText("");
            holder.mSecretAvatar.setImageDrawable(holder.mItemView.getResources().getDrawable(R.drawable.member_bg_avatar_offline));
            holder.mSecretMemberName.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
            holder.mSecretAccount.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
        }
        // The online/offline label always uses the hint colour, whatever the status.
        holder.mConfId.setTextColor(holder.mItemView.getResources().getColor(R.color.item_hint_txt));
    }

    /**
     * Chooses which row is marked as the local user's. When mIsMs90Server is set, a row matches if
     * its cleaned number equals the login account; otherwise a row matches if the participant is
     * chair. A matched row shows the "my" tip, with the master string and "、" in front when the
     * local user is chair. Unmatched rows get an empty hint.
     */
    private void setMemberStatus(MySelectViewHolder holder,String number) {
        if (mIsMs90Server) {
            if (number.equals(holder.mLoginAcconut)) {
                if (!holder.mLocalIsChair) {
                    holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.reserve_conf_my_tip));
                } else {
                    holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.order_conf_detail_master) + "、" + holder.mItemView.getResources().getString(R.string.reserve_conf_my_tip));

                }
            } else {
                holder.mSecretAccount.setText("");
            }
        } else {
            if (holder.mItemIsChair) {
                if (!holder.mLocalIsChair) {
                    holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.reserve_conf_my_tip));
                } else {
                    holder.mSecretAccount.setText(holder.mItemView.getResources().getString(R.string.order_conf_detail_master) + "、" + holder.mItemView.getResources().getString(R.string.reserve_conf_my_tip));

                }
            } else {
                holder.mSecretAccount.setText("");
            }
        }
    }

}
