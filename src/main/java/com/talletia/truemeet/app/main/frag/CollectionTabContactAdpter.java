/*
 * Binds CommonContact entries to rows of the fragment_my_collec_tab layout, showing a name, a
 * photo or two-character caption, and a selection icon, with no contact id or letter header.
 * getView reuses rows through ViewHolder. It picks the icon from MainService's calling state, the
 * item's checked flag and DataCenterManager's selected and selecting lists. The list passed in is
 * kept by reference, not copied.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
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
import com.talletia.truemeet.app.util.ContactUtil;

import java.util.List;
import java.util.Locale;

public class CollectionTabContactAdpter extends BaseAdapter
{
    private Context                 mContext        = null;
    private String                  TAG             = CollectionTabContactAdpter.class.toString();
    private List<CommonContact>     mDataList;
    /**
     * Default locale fixed when the adapter is built and used to uppercase section keys.
     */
    private Locale                  mDefloc         = Locale.getDefault();
    private boolean                 mIsShowCheckbox = false;

    public CollectionTabContactAdpter(Context context, List<CommonContact> arrayList, boolean showCheckbox)
    {
        mContext = context;
        mDataList = arrayList;
        mIsShowCheckbox = showCheckbox;
        
    }
    
    /**
     * Returning false makes ListView query isEnabled for each row.
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }
    
    /**
     * Returns the uppercased first non-blank character when it is A to Z, and "#" otherwise:
     * "x-ray" gives "X" and "9lives" gives "#". Throws on null, empty or all-blank input.
     */
    public String getAlpha(String str)
    {
        String sortKey = str.trim().substring(0, 1).toUpperCase(mDefloc);
        if (sortKey.matches("[A-Z]"))
        {
            return sortKey;
        }
        else
        {
            return "#";
        }
    }
    
    @Override
    public int getCount()
    {
        return mDataList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mDataList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Returns the index of the first row whose uppercased sortLetters begins with the char code
     * section, or -1. Each call scans the list from the start.
     */
    public int getPositionForSection(int section)
    {
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = mDataList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(mDefloc).charAt(0);
            if (firstChar == section)
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Returns the raw char code of the first sortLetters character; for example, '#' gives 35.
     * Throws on an empty sortLetters.
     */
    public int getSectionForPosition(int position)
    {
        return mDataList.get(position).sortLetters.charAt(0);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final CommonContact item = mDataList.get(position);
        
        ViewHolder viewHolder = null;
        // Inflates only when ListView offers no recycled row. Keeping the holder as the tag avoids
        // repeated findViewById calls.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_my_collec_tab, null);
            
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.activity_local_addrbook_item_photo_image);
            viewHolder.imageViewTxt = (TextView)convertView.findViewById(R.id.activity_local_addrbook_item_photo_image_txt);
            
            viewHolder.nameTxt = (TextView)convertView.findViewById(R.id.activity_local_addrbook_item_name_txt);
            
            viewHolder.checkBox = (ImageView)convertView.findViewById(R.id.activity_local_addrbook_item_check);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // Clears the name for null so a recycled row does not show the previous contact's name.
        if (item.contactName != null)
        {
            viewHolder.nameTxt.setText(item.contactName);
        }
        else
        {
            viewHolder.nameTxt.setText("");
        }

        String collectContAcc = item.contactId;
        if (null != item.contactName)
        {
            boolean zh = item.contactName.matches("[\\u4e00-\\u9fa5]+");
            if (zh && item.contactName.length() > 2)
            {
                viewHolder.imageViewTxt.setText(item.contactName.substring(item.contactName.length() - 2,
                    item.contactName.length()));
            }
            else if (!zh && item.contactName.length() > 2)
            {
                viewHolder.imageViewTxt.setText(item.contactName.substring(0, 2));
            }
            else
            {
                viewHolder.imageViewTxt.setText(item.contactName);
            }
        }
        else
        {
            viewHolder.imageViewTxt.setText("");
        }
        
        if (item.bitmap != null)
        {
            viewHolder.imageView.setImageBitmap(item.bitmap);
        }
        else
        {
            // Falls back to ContactUtil.setPortrait, keyed by contactId, when no bitmap is held.
            ContactUtil.setPortrait(viewHolder.imageView, item.contactId);
        }
        
        final int section = getSectionForPosition(position);
        
       
        // While getCallingState is true, every row shows the checkbox. An unchecked item gets the
        // empty icon. A checked item gets the disabled icon if it is in the selected list but not
        // the selecting one, and the checked icon otherwise. List.contains decides membership
        // through CommonContact.equals.
        if (MainService.getServiceInstance().getCallingState()) // 会议中
        {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (item.checked)
            {
                List<CommonContact> nSelectedData = DataCenterManager.newInstance().getSelectedData();
                List<CommonContact> nSelectingData = DataCenterManager.newInstance().getSelectingData();
                // 用选择中的数据判断
                if (nSelectedData.contains(item) && (!nSelectingData.contains(item)))
                {
                    viewHolder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_dis);
                }
                else
                {
                    viewHolder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);
                }
            }
            else
            {
                viewHolder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
        }
        else if (mIsShowCheckbox)// 非会议中
        {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (!item.checked)
            {
                viewHolder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
            else
            {
                viewHolder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);
            }
        }
        else
        {
            // Hiding it explicitly stops a recycled row from showing a checkbox left visible by an
            // earlier bind.
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Holds one row's child views so they are looked up once per inflated view.
     */
    private static class ViewHolder
    {
        ImageView   imageView    = null;
        TextView    imageViewTxt = null;
        TextView    nameTxt      = null;
        
        ImageView   checkBox     = null;
    }
}
