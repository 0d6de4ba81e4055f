/*
 * Draws phone-contact rows with name initials, the name, a checkbox in select mode, and a letter
 * header only on the first row of each letter group. The header decision uses the section map from
 * the fragment when it is set, and otherwise falls back to a linear scan through
 * getPositionForSection and getSectionForPosition.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;

import java.util.List;
import java.util.Locale;

public class MainMobileAddrListAdapter extends ExLvAdapter<MainMobileAddrListAdapter.MyViewHolder, CommonContact> {
    /**
     * Locale used to upper-case the sort letters in getPositionForSection.
     */
    private Locale mLocale = Locale.getDefault();
    private boolean isSelectMode;
    private List<String> mSelectedContactIds;
    /**
     * Maps the character code of a first sort letter to the list position where that letter's run
     * starts.
     */
    private SparseIntArray mSectionPositionMap;

    public void setSectionPositionMap(SparseIntArray mSectionPositionMap) {
        this.mSectionPositionMap = mSectionPositionMap;
    }

    public MainMobileAddrListAdapter(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    /**
     * Scans from the top and compares each item's upper-cased first sort letter with sectionIndex.
     * It returns the first match, or -1 if none matches.
     */
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).sortLetters;
            char firstChar = sortStr.toUpperCase(mLocale).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the raw first-character code of the item's sortLetters, or 0 when the item is null.
     */
    public int getSectionForPosition(int position) {
        return getItem(position) != null ? (int) getItem(position).sortLetters.charAt(0) : 0;
    }

    class MyViewHolder extends ExLvViewHolder<CommonContact> {
        private ImageView mIvAvatar;
        private TextView mTvSection;
        private ImageView mIvSelected;
        private TextView mTvSimpleName;
        private TextView mTvName;

        public MyViewHolder(View itemView) {
            super(itemView);

            mIvAvatar = itemView.findViewById(R.id.ivAvatar);
            mTvSection = itemView.findViewById(R.id.tvSection);
            mIvSelected = itemView.findViewById(R.id.ivSelected);
            mTvSimpleName = itemView.findViewById(R.id.tvSimpleName);
            mTvName = itemView.findViewById(R.id.tvName);
            // Click listener on the contact area; the fragment's onItemClick checks for this id.
            bindOnClickListener(this, itemView.findViewById(R.id.rlContact));
        }

        @Override
        public void invalidateItemView(int position, CommonContact dataObject) {
            ViewUtil.setVisible(itemView, dataObject != null);
            ViewUtil.setGone(mIvSelected, !isSelectMode);
            if (dataObject == null) return;
            //显示头像
            SubStringUtil subStringUtil = new SubStringUtil();
            subStringUtil.setHeadPortraitText(dataObject.contactName, false, mTvSimpleName);
            //显示名称
            mTvName.setText(TextUtil.filterNull(dataObject.contactName));
            if (isSelectMode) {
                mIvSelected.setBackgroundResource(mSelectedContactIds != null && mSelectedContactIds
                        .contains(dataObject.contactId) ? R.mipmap.ico_checkbox_checked : R.mipmap.ico_checkbox_n);
            }
            //判断section显示
            if (mSectionPositionMap != null) {
                // A position shows a header only if it is one of the map's values. With {A:0,
                // B:2}, rows 0 and 2 get headers and row 1 does not. The header text is the whole
                // sortLetters string.
                int index = mSectionPositionMap.indexOfValue(position);
                if (index != -1) {
                    mTvSection.setText(dataObject.sortLetters);
                    ViewUtil.showView(mTvSection);
                    return;
                }
            } else {
                // Without a map, a row shows a header when it is the first row whose letter
                // matches its own.
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    mTvSection.setText(dataObject.sortLetters);
                    ViewUtil.showView(mTvSection);
                    return;
                }
            }
            // Rows are recycled, so the header is hidden explicitly in case an earlier use left it
            // visible.
            ViewUtil.goneView(mTvSection);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateLayout(parent, R.layout.aaa_item_mobile_addr));
    }


    @Override
    public void setData(List<CommonContact> dataCollection) {
        super.setData(dataCollection);
    }


    public List<String> getSelectedContactIds() {
        return mSelectedContactIds;
    }

    /**
     * Stores the list reference as given; the caller triggers the redraw.
     */
    public void setSelectedContactIds(List<String> mSelectedContactIds) {
        this.mSelectedContactIds = mSelectedContactIds;
    }

    public SparseIntArray getSectionPositionMap() {
        return mSectionPositionMap;
    }
}
