/*
 * Binds a regular contact search row: it fills the avatar text from the contact name through
 * SubStringUtil and shows the name. In select mode it also shows a checkbox, checked when the
 * adapter's selected ids contain the contact's id.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;

//搜索联系人
public class SearchContactViewHolder extends ExLvViewHolder<CommonContact>
{

    /**
     * Read on each bind, so a change to the adapter's selected ids shows up the next time this row
     * is drawn.
     */
    private MainSearchContactsListAdapter mAdapter;

    /**
     * Fixed for this holder's lifetime, taken from the adapter when the holder is created.
     */
    private boolean isSelectMode;
    //头像样式
    private TextView mTvSimpleName;

    //头像
    private ImageView mIvAvatar;
    //选中框
    private ImageView mIvSelected;
    //姓名
    private TextView mTvName;

    public SearchContactViewHolder(
            MainSearchContactsListAdapter mainSearchContactsListAdapter,
            boolean isSelectMode,
            View view)
    {
        super(view);

        mIvAvatar = view.findViewById(R.id.ivAvatar);
        mIvSelected = view.findViewById(R.id.ivSelected);
        mTvSimpleName = view.findViewById(R.id.tvSimpleName);
        mTvName = view.findViewById(R.id.tvName);

        mAdapter = mainSearchContactsListAdapter;
        this.isSelectMode = isSelectMode;
    }

    @Override
    public void invalidateItemView(
            int position,
            CommonContact contact)
    {
        // A null item hides the row, so a recycled view shows no stale contact.
        ViewUtil.setVisible(this.itemView, contact != null);
        // Outside select mode the checkbox is removed from the layout, not just hidden.
        ViewUtil.setGone(this.mIvSelected, !this.isSelectMode);

        // Returns only after the visibility calls above, so a null item still leaves the row
        // hidden.
        if (contact == null)
        {
            return;
        }
        //头像
        SubStringUtil subStringUtil = new SubStringUtil();
        subStringUtil.setHeadPortraitText(contact.contactName, false, this.mTvSimpleName);
        this.mTvName.setText(TextUtil.filterNull(contact.contactName));

        if (this.isSelectMode)
        {
            // A null id list counts as nothing selected; the match uses contactId, not the name.
            if (mAdapter.getSelectedContactIds() != null && mAdapter.getSelectedContactIds().contains(contact.contactId))
            {
                this.mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_checked);
            } else
            {
                this.mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
        }
    }
}
