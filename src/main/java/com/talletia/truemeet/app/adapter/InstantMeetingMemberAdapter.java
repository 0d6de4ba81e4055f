/*
 * Builds one list row per member of an instant meeting from a contact list given through setData,
 * showing the name, a text avatar, and either a chairman label or a delete button. The row whose
 * contactName equals the account from UserAccountManager.getCleanAccount gets the label and no
 * delete button. Every other row passes a delete tap to the ICallback set with setCallback.
 * setData must run before the list asks for items, because getCount and getView read the stored
 * list directly.
 */
package com.talletia.truemeet.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;

import java.util.List;

public class InstantMeetingMemberAdapter extends BaseAdapter {

    /**
     * One helper is shared by every row to fill in the avatar text.
     */
    private SubStringUtil subStringUtil = new SubStringUtil();
    private Context mContext;
    private List<CommonContact> mOriginDataList;
    private ICallback mCallback;
    public interface ICallback {
        void deleteMember(CommonContact commonContact);
    }

    public InstantMeetingMemberAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mOriginDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOriginDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no visibility or
        // listener from another row carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_instant_meeting_member_list_item, parent, false);

        final TextView name = view.findViewById(R.id.reverse_member_name_top);
        final TextView chairManTxt = view.findViewById(R.id.reverse_member_name_chair);
        TextView memberUserName = view.findViewById(R.id.reverse_member_name_below);
        final TextView mImgTxt = view.findViewById(R.id.reverse_member_img_txt);
        final ImageView deleteBtn = view.findViewById(R.id.ivConfThemeAllDeletes);

        final CommonContact commonContact = mOriginDataList.get(position);

        if (commonContact != null) {
            // The local account's own row cannot be deleted, so its delete button is hidden and no
            // listener is attached.
            if (commonContact.contactName.equals(UserAccountManager.getCleanAccount())) {
                ViewUtil.setVisible(chairManTxt, true);
                ViewUtil.setVisible(deleteBtn, false);
            } else {
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is read at tap time, so setCallback may be called after
                        // rows are shown; with no callback a tap does nothing.
                        if (mCallback != null) {
                            mCallback.deleteMember(commonContact);
                        }
                    }
                });

            }

            name.setText(commonContact.contactName);
            memberUserName.setText(commonContact.contactName);
            // The text avatar is derived from contactName, the same value that is shown twice
            // above.
            subStringUtil.setHeadPortraitText(commonContact.contactName, false, mImgTxt);
        }

        return view;

    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    /**
     * Stores the caller's list itself, not a copy, and does not call notifyDataSetChanged, so the
     * caller must trigger the redraw.
     */
    public void setData(List<CommonContact>commonContactList) {
        mOriginDataList = commonContactList;
    }

}
