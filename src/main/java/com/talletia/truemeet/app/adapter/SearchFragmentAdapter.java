/*
 * Builds the rows of the global search result list from CommonContact entries, choosing one of
 * four row layouts by each entry's my_type. Plain text rows are built in code, while manual-add
 * and contact rows are inflated once and reused through a viewHolder stored in the view's tag.
 * Checkbox state for those last two row kinds is looked up in the selection of the
 * GlobalSearchFragment passed to setCheckedList. That state is written back to each entry's
 * checked field, so setCheckedList must be called before any checkmark can appear.
 */
package com.talletia.truemeet.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.frag.GlobalSearchFragment;
import com.talletia.truemeet.app.util.ContactUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the global search result list.
 */
public class SearchFragmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private boolean mIsShowCheckbox = false;
    private List<CommonContact> mDataList = null;
    /**
     * Stored by setCheckedList, but isContactChecked reads the fragment's own list rather than
     * this field.
     */
    private List<CommonContact> mTmpSelectedList = null;
    private GlobalSearchFragment mFragment = null;

    /**
     * Only the fields a row kind uses are filled: manual-add rows set nameTxt and checkBox, and
     * contact rows set all six.
     */
    static class viewHolder {
        TextView nameTxt = null;
        TextView telephoneTxt = null;
        ImageView checkBox = null;
        ImageView headPortraitImg = null;
        TextView imageViewTxt = null;
        View line = null;
    }

    public SearchFragmentAdapter(Context mContext, List<CommonContact> mDataList, boolean mIsShowCheckbox) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mIsShowCheckbox = mIsShowCheckbox;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so that list must not be null.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // my_type 5 maps to view type 1, 6 maps to 2, 1 maps to 3, and any other value maps to 0,
        // the ordinary contact row.
        CommonContact data = mDataList.get(position);
        if (data.my_type == 5) {
            return 1;
        } else if (data.my_type == 6) {
            return 2;
        } else if (data.my_type == 1) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the four values getItemViewType returns, so the list view recycles a row only
        // into a position of the same type. getView relies on this when it casts convertView to
        // TextView or reads its tag as a viewHolder.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        CommonContact data = mDataList.get(position);
        // Type 1 is a plain text row with a tinted background and gray text, left-padded in code.
        if (getItemViewType(position) == 1) {

            if (convertView == null) {
                convertView = new TextView(mContext);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listselector_color));
                ((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.gray_color));

                // Converts 10 dp to pixels for the screen density; at a density of 2.0 this gives
                // 20 pixels.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        mContext.getResources().getDisplayMetrics());
                ((TextView) convertView).setPadding(padding, 0, 0, 0);
            }
            ((TextView) convertView).setText(data.contactName);
        } else if (getItemViewType(position) == 2) {
            // Type 2 is a centered white text row with 15 dp padding on every side.
            if (convertView == null) {
                convertView = new TextView(mContext);
                convertView.setBackgroundColor(Color.WHITE);
                ((TextView) convertView).setGravity(Gravity.CENTER);
                ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                ((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.gray_color));

                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                        mContext.getResources().getDisplayMetrics());
                ((TextView) convertView).setPadding(padding, padding, padding, padding);
            }
            ((TextView) convertView).setText(data.contactName);

        } else if (getItemViewType(position) == 3) {// manual add entry

            if (convertView == null) {
                holder = new viewHolder();

                convertView = mInflater.inflate(R.layout.fragment_global_adapter_search_manual_add, null);
                holder.nameTxt = (TextView) convertView.findViewById(R.id.frag_global_search_item_manual_add_txt);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.frag_global_search_item_check);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            // The checkbox is hidden only when there is no ongoing call and the adapter was built
            // without checkboxes; either condition alone shows it.
            if (!MainService.getServiceInstance().getCallingState() && !mIsShowCheckbox) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The lookup result is also written into the entry, so data.checked follows the
                // selection each time the row is drawn.
                if (isContactChecked(data)) {
                    data.checked = true;
                    holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);

                } else {
                    data.checked = false;
                    holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
                }
            }

            if (holder.nameTxt != null) {
                holder.nameTxt.setText(data.contactName);
            }

        } else {
            if (convertView == null) {
                holder = new viewHolder();

                convertView = mInflater.inflate(R.layout.fragment_global_adapter_search, null);
                holder.headPortraitImg = (ImageView) convertView.findViewById(R.id.frag_global_search_item_photo_image);
                holder.imageViewTxt = (TextView) convertView.findViewById(R.id.frag_global_search_item_photo_image_txt);
                holder.nameTxt = (TextView) convertView.findViewById(R.id.frag_global_search_item_name_txt);
                holder.telephoneTxt = (TextView) convertView.findViewById(R.id.frag_global_search_item_number_txt);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.frag_global_search_item_check);
                holder.line = convertView.findViewById(R.id.frag_global_search_item_bottom_view);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            // A missing name or id blanks its text view, so a recycled row does not keep the
            // previous contact's text.
            if (data.contactName == null) {
                holder.nameTxt.setText("");
            } else {
                holder.nameTxt.setText(data.contactName);
            }

            if (data.contactId == null) {
                holder.telephoneTxt.setText("");
            } else {
                holder.telephoneTxt.setText(data.contactId);
            }

            // Only the last row of the list shows the bottom divider view.
            if (mDataList != null && position == mDataList.size() - 1) {
                holder.line.setVisibility(View.VISIBLE);

            } else {
                holder.line.setVisibility(View.GONE);
            }

            if (!MainService.getServiceInstance().getCallingState() && !mIsShowCheckbox) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (isContactChecked(data)) {
                    data.checked = true;
                    holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);

                } else {
                    data.checked = false;
                    holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
                }
            }

            // avatar text: last two chars of a Chinese name, else first two
            if (data.contactName != null) {
                // The whole name must consist of characters in the basic CJK ideograph range, so a
                // name mixing Latin and Chinese counts as non-Chinese. A name of two characters or
                // fewer is shown whole, and a five-letter Latin name shows its first two letters.
                boolean isChineseNmae = data.contactName.matches("[\\u4e00-\\u9fa5]+");
                if (isChineseNmae && data.contactName.length() > 2) {
                    holder.imageViewTxt.setText(data.contactName.substring(data.contactName.length() - 2,
                            data.contactName.length()));
                } else if (!isChineseNmae && data.contactName.length() > 2) {
                    holder.imageViewTxt.setText(data.contactName.substring(0, 2));
                } else {
                    holder.imageViewTxt.setText(data.contactName);
                }
            } else {
                holder.imageViewTxt.setText("");
            }

            // A cached bitmap is shown directly. Otherwise ContactUtil.setPortrait loads the
            // portrait for the contact id, and its returned uri is stored on the entry.
            if (data.bitmap != null) {
                holder.headPortraitImg.setImageBitmap(data.bitmap);
            } else {
                data.contactPhotoUri = ContactUtil.setPortrait(holder.headPortraitImg, data.contactId);
            }
        }

        return convertView;
    }

    /**
     * Returns false until setCheckedList has supplied a fragment. After that it matches by
     * contactId against the fragment's current temporary selection, so two entries with equal ids
     * both count as checked.
     */
    public boolean isContactChecked(CommonContact data) {
        if (mFragment == null) {
            return false;
        }

        List<CommonContact> list = mFragment.getTmpSelectedList();
        Iterator<CommonContact> iterator = list.iterator();
        while (iterator.hasNext()) {
            CommonContact commonContact = iterator.next();
            if (commonContact.contactId.equals(data.contactId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * check the contact is in selecting data.
     * @param data
     *            contact info
     * @return true when it is in selecting data.
     */
    public boolean isContactChecking(CommonContact data) {
        // Uses the same id comparison as isContactChecked, but against the selection held by
        // DataCenterManager, whatever the fragment holds.
        List<CommonContact> list = null;

        list = DataCenterManager.newInstance().getSelectingData();

        Iterator<CommonContact> iterator = list.iterator();
        while (iterator.hasNext()) {
            CommonContact commonContact = iterator.next();
            if (commonContact.contactId.equals(data.contactId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * set the list with selected data.
     * @param mTmpSelectedList
     *            the list of selected contacts
     * @param mFragment
     *            GlobalSearchFragment
     */
    public void setCheckedList(List<CommonContact> mTmpSelectedList, GlobalSearchFragment mFragment) {
        this.mTmpSelectedList = mTmpSelectedList;
        this.mFragment = mFragment;
    }
}
