/*
 * Turns a list of contacts chosen for a scheduled meeting into rows of name plus text avatar,
 * optionally led by an add-member entry. When canAddMember is true, setData copies the contacts
 * into a reused wrapper list behind a new sentinel contact named TAG_BUTTON and passes that
 * wrapper to the base adapter. getData still returns the caller's unwrapped list. Each row's
 * holder compares the name against TAG_BUTTON to choose between the add-member look and the
 * contact look.
 */
package com.talletia.truemeet.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 描述 ：预约会议时选成员信息  Adapter
 */

public class SubscribeMemberAdapter extends ExLvAdapter<ExLvViewHolder<CommonContact>, CommonContact> {


    private List<CommonContact> mOriginDataList;
    //type为button必须唯一,不能保证唯一,所以使用uuid
    public static final String TAG_BUTTON = "tag_button"+ UUID.randomUUID();
    /**
     * Reused across setData calls and cleared each time, so only one sentinel ever sits at its
     * head.
     */
    private List<CommonContact> mWrappedDataList;
    private SubStringUtil subStringUtil;

    private boolean canAddMember;

    public SubscribeMemberAdapter(boolean canAddMember) {
        subStringUtil = new SubStringUtil();
        this.canAddMember = canAddMember;
    }

    @Override
    public List<CommonContact> getData() {
        return mOriginDataList;
    }

    @Override
    public ExLvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyMemberViewHolder(inflateLayout(parent, R.layout.activity_create_reverse_conf_list_item));
    }

    @Override
    public void setData(List<CommonContact> data) {
        mOriginDataList = data;
        // For example, with canAddMember true and three contacts, the base adapter gets four
        // entries with the add entry at position 0, while getData still returns the three.
        if (canAddMember) {
            if (mWrappedDataList == null) {
                mWrappedDataList = new ArrayList<>();
            } else {
                mWrappedDataList.clear();
            }

            CommonContact buttonContact = new CommonContact();
            buttonContact.setContactName(TAG_BUTTON);
            mWrappedDataList.add(buttonContact);

            mWrappedDataList.addAll(data);
            data = mWrappedDataList;
        }
        // With canAddMember false, the caller's list goes to the base adapter unchanged.
        super.setData(data);
    }

    private class MyMemberViewHolder extends ExLvViewHolder<CommonContact> {

        private ImageView mIvBackground;
        private TextView mTvImgText;
        private TextView mTvName;

        public MyMemberViewHolder(View itemView) {
            super(itemView);
            mIvBackground = itemView.findViewById(R.id.reverse_member_img);
            mTvName = itemView.findViewById(R.id.reverse_member_name);
            mTvImgText = itemView.findViewById(R.id.reverse_member_img_txt);
        }

        @Override
        public void invalidateItemView(int position, CommonContact data) {
            // A null entry hides the row; any other entry shows it again, in case an earlier bind
            // of this holder hid it.
            if (data == null) {
                ViewUtil.hideView(itemView);
                return;
            }
            ViewUtil.showView(itemView);
            // Each branch sets the background, the name and the avatar text, so nothing from an
            // earlier bind of this holder remains; the add entry clears the avatar text.
            if (TAG_BUTTON.equals(data.contactName)) {
                mIvBackground.setBackgroundResource(R.drawable.btn_add_member);
                mTvName.setText(R.string.local_addrbook_add_btn_txt);
                mTvImgText.setText("");
            } else {
                mIvBackground.setBackgroundResource(R.drawable.member_bg_avatar);
                mTvName.setText(data.contactName);
                // 显示头像文字
                subStringUtil.setHeadPortraitText(data.contactName, false, mTvImgText);
            }

        }
    }
}
