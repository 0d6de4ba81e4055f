/*
 * Feeds one ListView with a mix of PeopleInfo and Department items, using a separate row layout
 * and holder for each, chosen by the item's class. It also holds the selected contact ids; the
 * person holder receives the adapter itself so it can read them.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.view.View;
import android.view.ViewGroup;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;

import java.util.List;

public class MainEnterpriseListAdapter extends ExLvAdapter<ExLvViewHolder<Object>, Object> {
    private boolean isSelectMode;
    private List<String> mSelectedContactIds;

    private static final int TYPE_ENTERPRISE_ITEM = 0;
    private static final int TYPE_ENTERPRISE_DIR = 1;

    public MainEnterpriseListAdapter(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof PeopleInfo) {
            return TYPE_ENTERPRISE_ITEM;
        } else if (getItem(position) instanceof Department) {
            return TYPE_ENTERPRISE_DIR;
        } else
            return super.getItemViewType(position);
    }


    public List<String> getSelectedContactIds() {
        return mSelectedContactIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder stored in the view's tag is passed to bindOnClickListener on every call, so
        // recycled rows are rebound as well.
        View view = super.getView(position, convertView, parent);
        ExLvViewHolder viewHolder = (ExLvViewHolder) view.getTag();
        bindOnClickListener(viewHolder, view);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public ExLvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ENTERPRISE_ITEM) {
            return new EnterpriseItemViewHolder(this, isSelectMode,
                    inflateLayout(parent, R.layout.aaa_item_enterprise_addr));
        } else if (viewType == TYPE_ENTERPRISE_DIR) {
            return new EnterpriseDirViewHolder(inflateLayout(parent, R.layout.aaa_item_enterprise_dir));
        }
        return null;
    }

    /**
     * Stores the list reference as given; callers call notifyDataSetChanged afterwards.
     */
    public void setSelectedContactIds(List<String> mSelectedContactIds) {
        this.mSelectedContactIds = mSelectedContactIds;
    }
}
