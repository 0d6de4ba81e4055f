/*
 * Binds a list of CommonContact entries to address-book rows, each showing name, id, a short
 * avatar label or photo, an optional selection box and an alphabet header. Section lookups use the
 * first character of each contact's sortLetters, and getView compares the two section methods so a
 * header letter appears only on the first row of its letter. Checkbox state comes from the list of
 * selected contact ids given to setSelectedContactIds.
 */
package com.talletia.truemeet.app.contact.addressbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.ContactUtil;

import java.util.List;
import java.util.Locale;

public class LocalAddrBookAdapter extends BaseAdapter {
    private String TAG = LocalAddrBookAdapter.class.toString();
    private List<String> mSelectedContactIds;
    private List<CommonContact> mDataList = null;
    private Context mContext = null;
    private Locale mDefloc = Locale.getDefault();
    private boolean mIsShowCheckbox = false;

    public LocalAddrBookAdapter(Context context, List<CommonContact> datas, boolean isShowCheckBox) {
        mContext = context;
        mDataList = datas;
        mIsShowCheckbox = isShowCheckBox;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Takes the first character after trimming, uppercased with the default locale, and returns it
     * if it is a Latin letter, else "#"; for example " bob" gives "B" and "7up" gives "#". The
     * string must hold at least one non-blank character, or substring throws.
     */
    public String getAlpha(String str) {
        String temp = str.trim().substring(0, 1).toUpperCase(mDefloc);
        if (temp.matches("[A-Z]")) {
            return temp;
        }
        return "#";
    }

    @Override
    public int getCount() {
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

    /**
     * Linear scan for the first contact whose uppercased sortLetters starts with the given
     * character code; for section 66 it returns the index of the first entry beginning with "B",
     * or -1 if none does. Each sortLetters must be non-empty.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(mDefloc).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first sort letter, not uppercased, so "B" maps to
        // 66.
        return mDataList.get(position).sortLetters.charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CommonContact mContent = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_local_addrbook_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.activity_local_addrbook_item_photo_image);
            holder.imageViewTxt = (TextView) convertView.findViewById(R.id.activity_local_addrbook_item_photo_image_txt);
            holder.letterTxt = (TextView) convertView.findViewById(R.id.activity_local_addrbook_item_top_txt);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.activity_local_addrbook_item_name_txt);
            holder.numberTxt = (TextView) convertView.findViewById(R.id.activity_local_addrbook_item_number_txt);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.activity_local_addrbook_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mContent.contactName != null) {
            holder.nameTxt.setText(mContent.contactName);
        }

        if (mContent.contactId != null) {
            holder.numberTxt.setText(mContent.contactId);
        }

        if (mContent.contactName != null) {
            // True only when the whole name is in the common CJK range; such a name longer than
            // two characters shows its last two, while other long names show their first two, so
            // "Smith" becomes "Sm".
            boolean isCh = mContent.contactName.matches("[\\u4e00-\\u9fa5]+");
            if (isCh && mContent.contactName.length() > 2) {
                holder.imageViewTxt.setText(mContent.contactName.substring(mContent.contactName.length() - 2,
                        mContent.contactName.length()));
            } else if (!isCh && mContent.contactName.length() > 2) {
                holder.imageViewTxt.setText(mContent.contactName.substring(0, 2));
            } else {
                holder.imageViewTxt.setText(mContent.contactName);
            }
        }

        //加载头像
        if (mContent.bitmap != null) {
            holder.imageView.setImageBitmap(mContent.bitmap);
        } else {
            // With no cached bitmap, the photo is set through ContactUtil by contact id, and its
            // return value is stored back on the contact.
            mContent.contactPhotoUri = ContactUtil.setPortrait(holder.imageView, mContent.contactId);
        }

        // Get the catalog of the current location data
        int section = getSectionForPosition(position);
        // The first row of a section shows the full sortLetters text and later rows with the same
        // first character hide it, so the list must be ordered by sortLetters for each letter to
        // get one header.
        if (position == getPositionForSection(section)) {
            holder.letterTxt.setVisibility(View.VISIBLE);
            holder.letterTxt.setText(mContent.sortLetters);
        } else {
            holder.letterTxt.setVisibility(View.GONE);
        }

        // The box appears during a call or when the adapter was built with checkboxes; a null
        // selection list leaves every visible box unchecked.
        if (MainService.getServiceInstance().getCallingState() || mIsShowCheckbox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (mSelectedContactIds != null && mSelectedContactIds.contains(mContent.contactId)) {
                holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedContactIds(List<String> mData) {
        // Keeps the caller's list itself, so later changes to it show when rows are next bound.
        mSelectedContactIds = mData;
    }

    private static class ViewHolder {
        ImageView imageView = null;
        TextView imageViewTxt = null;
        TextView letterTxt = null;
        TextView nameTxt = null;
        TextView numberTxt = null;
        ImageView checkBox = null;
    }

}
