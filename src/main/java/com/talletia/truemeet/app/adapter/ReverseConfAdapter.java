/*
 * Shows a list of chosen members, each row with a name and a text avatar, and lets the caller
 * remove or replace entries. A contact whose contactName is "button" is drawn as the add-member
 * entry, with the add image and label in place of a name. The adapter holds the caller's list
 * itself, so setDelete and setList change that same list, and getmReverseList hands it back.
 */
package com.talletia.truemeet.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;

import java.util.List;

public class ReverseConfAdapter extends BaseAdapter {
    private static class Holder {

        public ImageView image = null;
        public TextView name = null;
        public TextView imgtxt = null;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommonContact> mReverseList;

    private int mDeletePos;
    private Handler mHandler;

    public ReverseConfAdapter(Context context, List<CommonContact> reverseList,Handler mHandler) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mReverseList = reverseList;
        this.mHandler=mHandler;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mReverseList.size() != 0 ? mReverseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mReverseList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A new row is inflated on every call; neither convertView nor the Holder stored as its
        // tag is reused.
        convertView = mInflater.inflate(R.layout.activity_create_reverse_conf_list_item, parent, false);
        holder = new Holder();
        holder.image = (ImageView) convertView.findViewById(R.id.reverse_member_img);
        holder.name = (TextView) convertView.findViewById(R.id.reverse_member_name);
        holder.imgtxt = (TextView) convertView.findViewById(R.id.reverse_member_img_txt);

        convertView.setTag(holder);

        CommonContact commonContact = mReverseList.get(position);

        // 从配置文件获取用户账号
        String mAccount = ConfigXmlManager.getInstance(mContext).getValueByName("truemeet_acount_name", "");

        // The entry named "button" becomes the add-member entry, getting the add image and the add
        // label in place of a name.
        if (commonContact.contactName.equals("button")) {
            holder.image.setBackground(mContext.getDrawable(R.drawable.btn_add_member));
            holder.name.setText(R.string.local_addrbook_add_btn_txt);
        } else {

            commonContact.contactName.equals(mAccount);
            holder.name.setText(commonContact.contactName);
        }


        // A new helper is built for each row, and the avatar text is set for every row, the add
        // entry included, from its contactName.
        SubStringUtil subStringUtil = new SubStringUtil();
        //显示头像文字
        subStringUtil.setHeadPortraitText(commonContact.contactName, false, holder.imgtxt);
        return convertView;
    }

    public List<CommonContact> getmReverseList() {
        return mReverseList;
    }

    /**
     * Removes the item at pos if pos is between 0 and size-1, then redraws. Only one index can
     * match, so at most one item goes: for example, pos 2 on a list of 5 leaves 4, while pos 7
     * removes nothing but still redraws.
     */
    public void setDelete(int pos) {
        mDeletePos = pos;
        int start = 0;
        for(int i=start;i<=mReverseList.size()-1;i++){
            if(mDeletePos==i){
                mReverseList.remove(i);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Replaces the contents in place, keeping the same list object that the caller and
     * getmReverseList share; it does not call notifyDataSetChanged, so the caller must.
     */
    public void setList(List<CommonContact> list) {
        mReverseList.clear();
        mReverseList.addAll(list);
    }
}
