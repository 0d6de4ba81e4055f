/*
 * Binds the row that offers the typed keyword itself as a contact: it shows the contact name, and
 * in select mode it draws a checkbox, checked when the adapter's selected ids contain this
 * contact's id.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;

public class SearchContactAddViewHolder extends ExLvViewHolder<CommonContact>
{
    private TextView mTvAddNumber;

    private ImageView mIvSelected;

    private MainSearchContactsListAdapter mAdapter;

    private boolean isSelectMode;

    public SearchContactAddViewHolder(
            MainSearchContactsListAdapter mainSearchContactsListAdapter,
            boolean selectMode,
            View view)
    {
        super(view);
        mTvAddNumber = view.findViewById(R.id.tvAddNumber);
        mIvSelected = view.findViewById(R.id.ivSelected);
        mAdapter = mainSearchContactsListAdapter;
        isSelectMode = selectMode;
    }

    @Override
    public void invalidateItemView(
            int position,
            CommonContact data)
    {
        // A null item hides the row instead of showing stale text from a recycled view.
        ViewUtil.setVisible(itemView, data != null);
        // Outside select mode the checkbox takes no space at all.
        ViewUtil.setGone(mIvSelected, !isSelectMode);
        if (data != null)
        {
            mTvAddNumber.setText(data.contactName);
            if (isSelectMode)
            {
                // A null id list counts as nothing selected. The check uses contactId, which
                // filterData sets to the keyword for this row.
                if (mAdapter.getSelectedContactIds() != null
                        && mAdapter.getSelectedContactIds().contains(data.contactId))
                {
                    mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_checked);
                } else
                {
                    mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_n);
                }
            }
        }

    }
}
