/*
 * Supplies the rows of a contacts list from a list of CommonContact objects, showing at most the
 * first 20. getView creates or reuses a row, then fills in its initials text, portrait, checkbox
 * icon, name and number. The checkbox state for each row comes from three sources: the calling
 * state of MainService, the selected and selecting lists in DataCenterManager, and the show flag
 * passed to the constructor. Rows read the contact list the caller passed in, and getView also
 * writes a photo URI back into its items.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.ContactUtil;

import java.util.List;

public class FragContactsAdapter extends BaseAdapter {
    private String TAG = "FragContactsAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shows the checkbox while no call is in progress; during a call the checkbox is shown
     * whatever this flag says.
     */
    private boolean mIsShowCheckbox = false;

    /**
     * Not copied: the adapter reads the caller's list directly, so positions map straight onto its
     * entries.
     */
    private List<CommonContact> recentContacts;

    public FragContactsAdapter(Context context, List<CommonContact> contacts, boolean isShow) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.recentContacts = contacts;
        this.mIsShowCheckbox = isShow;
    }

    @Override
    public int getCount() {
        if (recentContacts == null) {
            return 0;
        }
        // Caps the row count at 20, so a list of 35 contacts shows only its first 20 entries;
        // getView and getItem are only asked for positions below this count.
        if (recentContacts.size() >= 20) {
            return 20;
        } else {
            Log.i(TAG, "recentContacts size = " + recentContacts.size());
            return recentContacts.size();
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return recentContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        CommonContact info = recentContacts.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fragment_contacts_recent_adapter, null);

            holder.name = (TextView) convertView.findViewById(R.id.frag_recent_contact_name);
            holder.number = (TextView) convertView.findViewById(R.id.frag_recent_contact_number);
            holder.startCallTime = (TextView) convertView.findViewById(R.id.frag_recent_contact_call_time);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.frag_recent_contact_check);

            holder.headPortraitImg = (ImageView) convertView.findViewById(R.id.frag_recent_contact_portrait);
            holder.imageViewTxt = (TextView) convertView.findViewById(R.id.frag_recent_contact_portrait_image_txt);

            // The holder is kept as the row's tag, so a reused row skips the findViewById lookups
            // done above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The initials text and the portrait are only set when the contact has a name, and are
        // cleared otherwise.
        if (!StringUtil.isEmpty(info.contactName)) {
            boolean isMatch;
            if (info.contactName != null) {
                // True when the name is made only of characters in the CJK ideograph range.
                isMatch = info.contactName.matches("[\\u4e00-\\u9fa5]+");
                // A name of more than two such characters shows its last two; any other name
                // longer than two shows its first two, e.g. "abcde" gives "ab"; names of one or
                // two characters are shown whole.
                if (isMatch && info.contactName.length() > 2) {
                    holder.imageViewTxt.setText(info.contactName.substring(info.contactName.length() - 2, info.contactName.length()));
                } else if (!isMatch && info.contactName.length() > 2) {
                    holder.imageViewTxt.setText(info.contactName.substring(0, 2));
                } else {
                    holder.imageViewTxt.setText(info.contactName);
                }
            }
            if (info.bitmap != null) {
                holder.headPortraitImg.setImageBitmap(info.bitmap);
            } else {
                // With no cached bitmap, ContactUtil sets the portrait from the contact id, and
                // the URI it returns is stored back into the contact item.
                info.contactPhotoUri = ContactUtil.setPortrait(holder.headPortraitImg, info.contactId);
            }
        } else {
            // Clearing both views matters because a reused row may still hold another contact's
            // initials and portrait.
            holder.imageViewTxt.setText("");
            holder.headPortraitImg.setImageDrawable(null);
        }

        // A call in progress takes precedence over the constructor flag, and the checkbox is then
        // always shown.
        if (MainService.getServiceInstance().getCallingState()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (info.checked) {
                List<CommonContact> selectedList;
                List<CommonContact> selectingList;
                selectedList = DataCenterManager.newInstance().getSelectedData();
                selectingList = DataCenterManager.newInstance().getSelectingData();
                // A checked contact that is already in the selected data but not in the selecting
                // data gets the disabled icon. A checked contact that is in the selecting data, or
                // in neither list, gets the checked icon.
                if (selectedList.contains(info) && !selectingList.contains(info)) {
                    holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_dis);
                } else {
                    holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);
                }
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
        } else if (mIsShowCheckbox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (!info.checked) {
                holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);
            }
        } else {
            // GONE rather than INVISIBLE, so the row keeps no space for the checkbox.
            holder.checkBox.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(info.contactName)) {
            holder.name.setText(info.contactName);
        } else {
            // Without a name, the contact id is used as the name, so the id then appears in both
            // text views.
            holder.name.setText(info.contactId);
        }

        holder.number.setText(info.contactId);


        return convertView;
    }


    /**
     * Caches the child views of one row; one holder is created per inflated row and travels with
     * it when the row is reused.
     */
    private class ViewHolder {
        TextView name;
        TextView number;
        TextView startCallTime;
        ImageView headPortraitImg = null;
        TextView imageViewTxt = null;
        ImageView checkBox;
    }
}
