/*
 * Binds one CommonContact to a contact list row: avatar initial text, a name line and, in select
 * mode, a checkbox. The checkbox state is looked up in the owning MainContactListAdapter's
 * selected ids on each bind.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;

/**
 * Description: ContactListAdapter的ItemView的ViewHolder
 */

public class ContactItemViewHolder extends ExLvViewHolder<CommonContact> {
    private ImageView mIvSelected;
    private TextView mTvSimpleName;
    private TextView mTvContactName;
    private ImageView mIvAvatar;
    //是否选择模式
    private boolean isSelectMode;
    private MainContactListAdapter mAdapter;

    public ContactItemViewHolder(MainContactListAdapter adapter, boolean isSelectMode, View itemView) {
        super(itemView);
        mIvSelected = itemView.findViewById(R.id.ivSelected);
        mTvSimpleName = itemView.findViewById(R.id.tvSimpleName);
        mTvContactName = itemView.findViewById(R.id.tvName);
        mIvAvatar = itemView.findViewById(R.id.ivAvatar);
        this.isSelectMode = isSelectMode;
        mAdapter = adapter;
    }

    @Override
    public void invalidateItemView(int position, CommonContact itemData) {
        // A null item hides the row and returns early, but the checkbox visibility is still set
        // from isSelectMode first.
        ViewUtil.setVisible(itemView, itemData != null);
        ViewUtil.setGone(mIvSelected, !isSelectMode);
        if (itemData == null) {
            return;
        }

        new SubStringUtil().setHeadPortraitText(itemData.contactName, false,mTvSimpleName);
        if (isSelectMode){
            // Selection is matched by contactId. The unchecked image is set otherwise because a
            // recycled row would keep the previous check.
            if (mAdapter.getSelectedContactIds() != null &&
                    mAdapter.getSelectedContactIds().contains(itemData.contactId)){
                //选择之后的状态
                mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_checked);
            }else {
                mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
        }

        //无名称时显示联系人ID
        if (!StringUtil.isEmpty(itemData.contactName)) {
            // When contactName is empty the contactId is shown instead, e.g. an unnamed contact
            // with id 1001 displays 1001.
            mTvContactName.setText(itemData.contactName);
        }else {
            mTvContactName.setText(itemData.contactId);
        }

    }

}
