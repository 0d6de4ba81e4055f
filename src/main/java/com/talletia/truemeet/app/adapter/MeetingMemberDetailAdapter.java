/*
 * Lists the members chosen for a meeting, each row showing a portrait, a name and a number taken
 * from the contact, with a delete area of fixed width on the right. The constructor keeps the
 * caller's list and the width in pixels for that area. getView reuses rows through a ViewHolder
 * stored as the view tag and resets the sizes of the two layouts on every bind. A tap on the
 * delete area is passed, with the row position, to the listener set by
 * setOnRightItemClickListener; the adapter itself removes nothing.
 */
package com.talletia.truemeet.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.ContactUtil;

import java.util.List;

public class MeetingMemberDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Width in pixels of the delete area, applied to every row as that area's layout width.
     */
    private int mRightWidth = 0;
    private List<CommonContact> mCheckMemberList;
    private onRightItemClickListener mListener = null;

    public MeetingMemberDetailAdapter(Context context, List<CommonContact> checkMemberList, int rightWidth) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckMemberList = checkMemberList;
        mRightWidth = rightWidth;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives 0; the list must not be null.
        return mCheckMemberList.size() != 0 ? mCheckMemberList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCheckMemberList.get(position);
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public RelativeLayout item_left_layout;
        public RelativeLayout item_delete_layout;
        public ImageView mMemberImg;
        public TextView mMemberName;
        public TextView mMemberSipNum;
        public ImageView mCallType;
        public TextView mDeleteTxt;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A fresh row is inflated and its holder stored as the tag; a recycled row reads the
        // holder back from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_conf_member_detail_list_item, parent, false);
            holder = new ViewHolder();
            holder.mMemberImg = (ImageView) convertView.findViewById(R.id.activity_conf_member_detail_member_img);
            holder.mMemberName = (TextView) convertView.findViewById(R.id.activity_conf_member_detail_member_name);
            holder.mMemberSipNum = (TextView) convertView.findViewById(R.id.activity_conf_member_detail_member_num);
            holder.mCallType = (ImageView) convertView.findViewById(R.id.activity_conf_member_detail_calltype_img);

            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.item_delete_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_delete);
            holder.mDeleteTxt=(TextView)convertView.findViewById(R.id.item_right_delete_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The left part fills the row in both directions, while the delete area gets mRightWidth,
        // so with a width of 0 it takes no space.
        android.widget.LinearLayout.LayoutParams lp1 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);


        holder.item_left_layout.setLayoutParams(lp1);
        //左边布局

        android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(mRightWidth, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_delete_layout.setLayoutParams(lp2);
        //右边删除按钮布局

        if (mCheckMemberList.size() > position) {

            // This block runs only while position is inside the list; for a position past the end,
            // the row keeps the texts and portrait from its last bind.
            Log.i("xxs", "mCheckMemberList.size()" + mCheckMemberList.size());
            CommonContact commonContact = mCheckMemberList.get(position);

            // contactId serves both as the key for the portrait and as the number text shown below
            // the name.
            ContactUtil.setPortrait(holder.mMemberImg, commonContact.contactId);
            holder.mMemberName.setText(commonContact.contactName);
            holder.mMemberSipNum.setText(commonContact.contactId);
        }

        // The listener is set again on each bind so that a recycled row reports its current
        // position, not the one it was first made for.
        holder.item_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; with no listener set, taps are ignored.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);

                }
            }
        });

        return convertView;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        this.mListener = listener;

    }

    /**
     * Receives the tapped view and the row position; removing the item and refreshing the list are
     * left to the implementer.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
