/*
 * Adapts the flat list from SearchContactModel to list rows: String entries become section titles,
 * and CommonContact entries become either normal contact rows or, for the manually typed keyword,
 * an add row. It also holds the selected contact ids that both contact holders read to draw their
 * checkboxes.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;

import java.util.List;

public class MainSearchContactsListAdapter extends ExLvAdapter<ExLvViewHolder<Object>, Object>
{
    /**
     * The three type values 0 to 2 must stay below getViewTypeCount, which returns 3, because the
     * list requires every type to fall within [0, count).
     */
    private static final int TYPE_SECTION = 0;

    private static final int TYPE_NORMAL_ITEM = 1;

    private static final int TYPE_ADD_CONTACT = 2;


    private final boolean isSelectMode;

    /**
     * Assigned by the fragment and possibly null; the holders treat null as nothing selected.
     */
    private List<String> mSelectedIds;

    public MainSearchContactsListAdapter(
            boolean isSelectMode)
    {
        super();
        this.isSelectMode = isSelectMode;
    }

    @Override
    public int getItemViewType(
            int position)
    {
        // Picks the row type from the runtime class of the item. For example, the keyword contact
        // that filterData adds with MANUAL_CONTACTS_TYPE gets TYPE_ADD_CONTACT, and any other
        // contact gets TYPE_NORMAL_ITEM.
        if (getItem(position) instanceof String)
        {
            return TYPE_SECTION;
        } else if (getItem(position) instanceof CommonContact)
        {
            if (((CommonContact) getItem(position)).dataOrigin == CommonContact.MANUAL_CONTACTS_TYPE)
            {
                return TYPE_ADD_CONTACT;
            } else
            {
                return TYPE_NORMAL_ITEM;
            }
        } else
        {
            return super.getItemViewType(position);
        }
    }

    public List<String> getSelectedContactIds()
    {
        return mSelectedIds;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent)
    {
        // Section title rows get no click binding, so only contact rows reach OnItemClickListener.
        View itemView = super.getView(position, convertView, parent);
        // 绑定列表点击事件
        if (getItem(position) instanceof CommonContact)
        {
            bindOnClickListener((ExLvViewHolder) itemView.getTag(), itemView);
        }
        return itemView;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the number of distinct values getItemViewType returns for the items this
        // adapter holds.
        return 3;
    }

    @Override
    public ExLvViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType)
    {
        switch (viewType)
        {
        case TYPE_SECTION:
            // ContactSectionViewHolder casts the whole row view to TextView, so provideItemView
            // must return a TextView.
            return new ContactSectionViewHolder(MainContactListAdapter.provideItemView(parent.getContext()));
        case TYPE_NORMAL_ITEM:
            return new SearchContactViewHolder(this,
                    isSelectMode,
                    inflateLayout(parent, R.layout.aaa_item_search_contacts));
        case TYPE_ADD_CONTACT:
            return new SearchContactAddViewHolder(this,
                    isSelectMode,
                    inflateLayout(parent, R.layout.aaa_item_add_search_contacts));
        default:
            return null;
        }
    }

    public void setSelectedIds(
            List<String> selectedIds)
    {
        mSelectedIds = selectedIds;
    }

    /**
     * Shows a section title String as the row text.
     */
    class ContactSectionViewHolder extends ExLvViewHolder<String>
    {
        private TextView mTvSection;

        public ContactSectionViewHolder(
                View itemView)
        {
            super(itemView);
            mTvSection = (TextView) itemView;
        }

        @Override
        public void invalidateItemView(
                int position,
                String data)
        {
            mTvSection.setText(data);
        }
    }
}
