/*
 * A ListView adapter for a single list of Objects that holds two kinds of row. String items become
 * section headers, which are built in code by provideItemView, and CommonContact items become
 * contact rows inflated from a layout. getItemViewType picks the row type from each item's runtime
 * class, and onCreateViewHolder builds the matching holder for that type. The select-mode flag is
 * fixed at construction and is passed, with the adapter itself, to every contact holder. The
 * selected-id list is set later from outside through setSelectedIds.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.support.util.DeviceUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;

import java.util.List;

/**
 * 联系人列表适配器
 */
public class MainContactListAdapter extends ExLvAdapter<ExLvViewHolder<Object>, Object> {
    /**
     * Both type values must stay inside 0 to getViewTypeCount() - 1, because ListView keeps its
     * recycled views in buckets indexed by type.
     */
    public static final int TYPE_CONTACT = 1;

    public static final int TYPE_SECTION = 0;

    private final boolean isSelectMode;
    /**
     * Stays null until setSelectedIds is called. It holds the caller's list reference as given.
     */
    private List<String> mSelectedIds;

    public MainContactListAdapter(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    /**
     * Builds a section header row: a gray-backed black TextView, full width, 30dp tall, with 15dp
     * of left padding and the text centered vertically.
     */
    public static View provideItemView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(R.color.all_bg_gray_color));
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DeviceUtil.convertDpiToPx(15, DeviceUtil.getDensity(context)), 0, 0, 0);

        ViewGroup.LayoutParams layoutParam;
        // Platform levels up to 20 get AbsListView.LayoutParams and newer ones get plain
        // ViewGroup.LayoutParams. Both use the same size.
        if (Build.VERSION.SDK_INT <= 20) {
            layoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.convertDpiToPx(30, DeviceUtil.getDensity(context)));
        } else {
            layoutParam = new ViewGroup.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.convertDpiToPx(30, DeviceUtil.getDensity(context)));
        }
        textView.setLayoutParams(layoutParam);

        return textView;
    }

    @Override
    public int getItemViewType(int position) {
        // The runtime class of the item decides the row type. Items that are neither CommonContact
        // nor String fall back to the base class's type.
        if (getItem(position) instanceof CommonContact) {
            return TYPE_CONTACT;
        }
        if (getItem(position) instanceof String) {
            return TYPE_SECTION;
        }
        return super.getItemViewType(position);
    }

    public List<String> getSelectedContactIds() {
        return mSelectedIds;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two row types, TYPE_SECTION (0) and TYPE_CONTACT (1).
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the base getView having stored the holder as the view's tag. Click
        // binding runs on every call, for new and recycled views alike.
        convertView = super.getView(position, convertView, parent);
        ExLvViewHolder<Object> holder = (ExLvViewHolder<Object>) convertView.getTag();
        bindOnClickListener(holder, convertView);
        return convertView;
    }

    @Override
    public ExLvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTACT) {
            View contentView = inflateLayout(parent, R.layout.aaa_item_contact_list);
            return new ContactItemViewHolder(this, isSelectMode, contentView);
        } else if (viewType == TYPE_SECTION) {
            return new ContactSectionViewHolder(provideItemView(parent.getContext()));
        }
        // Any other view type gets no holder.
        return null;
    }

    /**
     * Only swaps the reference. Rows redraw after the caller calls notifyDataSetChanged, as
     * MainContactListFragment.onChanged does.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.mSelectedIds = selectedIds;
    }

    class ContactSectionViewHolder extends ExLvViewHolder<String> {
        private TextView mTvSection;

        public ContactSectionViewHolder(View itemView) {
            super(itemView);
            // The cast requires itemView to be the TextView built by provideItemView.
            this.mTvSection = (TextView) itemView;
        }

        @Override
        public void invalidateItemView(int position, String data) {
            mTvSection.setText(data);
        }
    }
}
