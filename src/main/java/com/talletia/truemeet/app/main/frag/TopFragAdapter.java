/*
 * Feeds a list with one combined sequence from a DepartAndPeople: all people first, then all
 * departments. getCount recomputes peopleCount and departCount from the data given to setData, and
 * getItem and getView map positions through those cached counts, so they are only current after
 * getCount has run on the latest data. Person rows show a portrait, a two-character label, the
 * name and a number taken from the SIP uri; department rows show the name and an arrow. A person's
 * checkbox appears during a call or when the constructor flag is set, and is ticked when that
 * stripped number is in the list from setSelectedContactIds.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.DepartAndPeople;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;
import java.util.regex.Pattern;

public class TopFragAdapter extends BaseAdapter
{
    
    private String TAG = "TopFragAdapter";
    
    private LayoutInflater mInflater = null;
    
    private List<String> mSelectedContactIds;
    
    private Handler mHandler = null;
    
    /**
     * Written only by getCount and read by getItem and getView to split positions between people
     * and departments.
     */
    private int peopleCount = 0;
    
    private int departCount = 0;
    
    private boolean mIsShowCheckbox; // 是否显示复选框；通话中时总是显示
    
    /**
     * Child views of one inflated row, kept as the row's tag so a recycled row skips findViewById.
     */
    private static class ViewHolder
    {
        TextView nameTxt = null; // 姓名或部门名
        
        /**
         * Holds the short label built from the first or last two characters of a name.
         */
        TextView letterTxt = null;
        
        TextView telephoneTxt = null; // 电话号码
        
        TextView peopleNumTxt = null;
        
        ImageView checkBox = null;
        
        ImageView headPortraitImg = null;
        
        ImageView arrowImg = null;
        
        RelativeLayout topLayou = null;
        
        View line = null;
    }
    
    /**
     * Null until setData; while null getCount returns 0, so no rows are requested.
     */
    private DepartAndPeople mDepartAndPeopleList;
    
    // 无法通过无参构造实例化对象。
    @SuppressWarnings("unused")
    private TopFragAdapter()
    {
        
    }
    
    /**
     * The inflater comes from the context's system service; isShowCheckbox shows checkboxes even
     * when no call is active.
     */
    public TopFragAdapter(Context context, Handler handler, boolean isShowCheckbox)
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHandler = handler;
        mIsShowCheckbox = isShowCheckbox;
    }
    
    // 获取真实通话号码
    private String getCallNumber(PeopleInfo info)
    {
        // Null info gives "". Otherwise the first four characters are dropped when the uri
        // contains "sip:", then everything from "@" on, so "sip:1001@host" becomes "1001"; an
        // empty uri is returned as is.
        if (info == null)
        {
            return "";
        }
        String callNumber = info.uri;
        if (!StringUtil.isEmpty(callNumber))
        {
            Log.i(TAG, "[LoginActivity]  callNumber " + callNumber);
            if (callNumber.contains("sip:"))
            {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            
            if (callNumber.contains("@"))
            {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
        }
        return callNumber;
    }
    
    @Override
    public int getCount()
    {
        if (mDepartAndPeopleList != null)
        {
            // Both counts are reset on every call so a shorter or missing list does not leave an
            // old count behind; for example 3 people and 2 departments give 5 rows.
            peopleCount = 0;
            departCount = 0;
            if (mDepartAndPeopleList.plist != null)
            {
                peopleCount = mDepartAndPeopleList.plist.size();
                
            }
            
            if (mDepartAndPeopleList.departmentList != null)
                
            {
                departCount = mDepartAndPeopleList.departmentList.size();
            }
            return peopleCount + departCount;
            
        }
        else
        {
            Log.e(TAG, "mTerminalInfos size is 0 ");
            return 0;
        }
    }
    
    @Override
    public Object getItem(int position)
    {
        // Positions 0 to peopleCount-1 are people; later ones index departmentList at position -
        // peopleCount, so with 3 people position 4 is department 1.
        if (peopleCount > 0 && (peopleCount - 1) >= position)
        {
            PeopleInfo peopleInfo = mDepartAndPeopleList.plist.get(position);
            return peopleInfo;
        }
        else if (departCount > 0)
        {
            int departposition = position - peopleCount;
            Department department = mDepartAndPeopleList.departmentList.get(departposition);
            return department;
        }
        return null;
        
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it does not follow an item when the data changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewholder = null;
        PeopleInfo callitem = null;
        Department department = null;
        if (peopleCount > 0 && (peopleCount - 1) >= position)
        {
            // Checks the live list size again, because plist may have shrunk since getCount; when
            // out of range only a log is written, callitem stays null and the person branch below
            // leaves the row's fields as they were.
            if (mDepartAndPeopleList.plist.size() > 0 && (mDepartAndPeopleList.plist.size() - 1) >= position)
            {
                callitem = mDepartAndPeopleList.plist.get(position);
            }
            else
            {
                LoggerNative.info(TAG + "   mDepartAndPeopleList.plist position " + position
                    + "   mDepartAndPeopleList.plist size = " + mDepartAndPeopleList.plist.size());
            }
        }
        
        if (departCount > 0 && peopleCount <= position)
        {
            int departposition = position - peopleCount;
            
            department = mDepartAndPeopleList.departmentList.get(departposition);
            
        }
        
        if (convertView == null)
        {
            viewholder = new ViewHolder();
            // Inflated without a parent and reused through convertView on later calls.
            convertView = mInflater.inflate(R.layout.activity_enterprise_addbook_top_item, null);
            
            // 姓名
            viewholder.nameTxt = (TextView)convertView.findViewById(R.id.activity_enterprise_addrbook_item_top_name_left_txt);
            viewholder.letterTxt = (TextView)convertView.findViewById(R.id.activity_enterprise_letter_txt);
            
            // 电话号码位置
            viewholder.telephoneTxt =
                (TextView)convertView.findViewById(R.id.activity_enterprise_addrbook_item_telephone_txt);
            
            // 员工数
            viewholder.peopleNumTxt =
                (TextView)convertView.findViewById(R.id.activity_enterprise_addrbook_item_people_num_txt);
            
            viewholder.checkBox = (ImageView)convertView.findViewById(R.id.frag_enterprise_item_check);
            
            // 头像
            viewholder.headPortraitImg =
                (ImageView)convertView.findViewById(R.id.activity_enterprise_addrbook_item_photo_image);
            
            // 向右的小箭头，用于部门项显示
            viewholder.arrowImg = (ImageView)convertView.findViewById(R.id.activity_enterprise_addrbook_item_arrow_image);
            
            // 整个列表项布局
            viewholder.topLayou =
                (RelativeLayout)convertView.findViewById(R.id.activity_enterprise_addrbook_item_top_layout);
            
            viewholder.line = convertView.findViewById(R.id.id_line);
            
            convertView.setTag(viewholder);
            
        }
        else
        {
            viewholder = (ViewHolder)convertView.getTag();
        }
        
        // Hides the divider under the last row only; calling getCount here also refreshes the
        // cached counts.
        if (position == (getCount() - 1))
        {
            viewholder.line.setVisibility(View.GONE);
        }
        else
        {
            viewholder.line.setVisibility(View.VISIBLE);
        }
        
        if (peopleCount > 0 && (peopleCount - 1) >= position)
        {
            if (callitem != null)
            {
                String sipNumber = ContactUtil.getSipNumber(callitem.uri);
                // ContactUtil sets the portrait image from the SIP number, and its result is
                // stored as text on the PeopleInfo itself, so the data item is changed while
                // drawing.
                callitem.headPortrait =
                    String.valueOf(ContactUtil.setPortrait(viewholder.headPortraitImg, sipNumber));
                
                String matchName = callitem.fullName;
                
                final Pattern pt = Pattern.compile("[\\u4e00-\\u9fa5]+"); // \u4e00-\u9fa5是unicode中的汉字范围
                // 全是汉字时取后两个字，否则取前两个字符
                final boolean isChinese = matchName.matches(pt.pattern());
                // matches needs the whole name to be in the range, so a mixed name takes the first
                // two characters; "Alice" gives "Al", a three-character all-Chinese name gives its
                // last two, and names of two characters or fewer are shown whole.
                if (isChinese && matchName.length() > 2)
                {
                    String tempName = matchName.substring(matchName.length() - 2, matchName.length());
                    viewholder.letterTxt.setText(tempName);
                }
                else if (!isChinese && matchName.length() > 2)
                {
                    String tempName = matchName.substring(0, 2);
                    viewholder.letterTxt.setText(tempName);
                }
                else
                {
                    viewholder.letterTxt.setText(matchName);
                }
                
                Log.i(TAG, "matchName = " + matchName);
                
                viewholder.nameTxt.setText(callitem.fullName);
                
                // Same stripping as getCallNumber, turning "sip:1001@host" into "1001" for
                // display.
                String callNumber = callitem.uri;
                if (!StringUtil.isEmpty(callNumber))
                {
                    if (callNumber.contains("sip:"))
                    {
                        callNumber = callNumber.substring(4, callNumber.length());
                    }
                    
                    if (callNumber.contains("@"))
                    {
                        callNumber = callNumber.substring(0, callNumber.indexOf("@"));
                    }
                }
                
                viewholder.telephoneTxt.setText(callNumber);
                
                viewholder.nameTxt.setVisibility(View.VISIBLE);
                viewholder.telephoneTxt.setVisibility(View.VISIBLE);
                viewholder.headPortraitImg.setVisibility(View.VISIBLE);
                viewholder.letterTxt.setVisibility(View.VISIBLE);
                viewholder.arrowImg.setVisibility(View.GONE);
                
                // With a null selection list every checkbox shows unchecked; matching uses the
                // stripped number, not the full uri.
                if (MainService.getServiceInstance().getCallingState() == true || mIsShowCheckbox)
                { // 呼叫中或是需要展示选择框的页面
                    viewholder.checkBox.setVisibility(View.VISIBLE);
                    if (mSelectedContactIds != null && mSelectedContactIds.contains(getCallNumber(callitem)))
                    {
                        viewholder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_checked);
                    }
                    else
                    {
                        viewholder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
                    }
                    
                }
                else
                {
                    viewholder.checkBox.setVisibility(View.GONE);
                }
            }
            
        }
        else if (null != department)
        {
            // The label is built with the same rule as for people, but letterTxt is hidden below,
            // as is telephoneTxt after being set to the order value.
            String matchName = department.getName();
            // 全是汉字时取后两个字，否则取前两个字符
            final Pattern pt = Pattern.compile("[\\u4e00-\\u9fa5]+"); // \u4e00-\u9fa5是unicode中的汉字范围
            
            final boolean isChinese = matchName.matches(pt.pattern());
            if (isChinese && matchName.length() > 2)
            {
                String tempName = matchName.substring(matchName.length() - 2, matchName.length());
                viewholder.letterTxt.setText(tempName);
            }
            else if (!isChinese && matchName.length() > 2)
            {
                String tempName = matchName.substring(0, 2);
                viewholder.letterTxt.setText(tempName);
            }
            else
            {
                viewholder.letterTxt.setText(matchName);
            }
            
            viewholder.nameTxt.setText(matchName);
            
            viewholder.telephoneTxt.setText(department.getOrder());
            
            viewholder.nameTxt.setVisibility(View.VISIBLE);
            viewholder.telephoneTxt.setVisibility(View.GONE);
            viewholder.headPortraitImg.setVisibility(View.GONE);
            viewholder.letterTxt.setVisibility(View.GONE);
            viewholder.checkBox.setVisibility(View.GONE);
            viewholder.arrowImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    /**
     * Strips the uri as getCallNumber does and scans DataCenterManager's selected data for a
     * contactId equal to it; null info or an empty uri gives false.
     */
    public boolean isContactChecked(PeopleInfo peopleInfo)
    {
        if (peopleInfo == null)
        {
            return false;
        }
        String callNumber = peopleInfo.uri;
        
        if (!StringUtil.isEmpty(callNumber))
        {
            Log.i(TAG, "[LoginActivity]  callNumber " + callNumber);
            if (callNumber.contains("sip:"))
            {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            
            if (callNumber.contains("@"))
            {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
            
            List<CommonContact> commonContactList =
                DataCenterManager.newInstance().getSelectedData();
            for (CommonContact temp : commonContactList)
            {
                if (temp.contactId.equals(callNumber))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same match as isContactChecked, but against the selecting data rather than the selected
     * data.
     */
    public boolean isContactCheckeding(PeopleInfo peopleInfo)
    {
        if (peopleInfo == null)
        {
            return false;
        }
        String callNumber = peopleInfo.uri;
        
        if (!StringUtil.isEmpty(callNumber))
        {
            Log.i(TAG, "[LoginActivity]  callNumber " + callNumber);
            if (callNumber.contains("sip:"))
            {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            
            if (callNumber.contains("@"))
            {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
            
            List<CommonContact> commonContactList =
                DataCenterManager.newInstance().getSelectingData();
            for (CommonContact temp : commonContactList)
            {
                if (temp.contactId.equals(callNumber))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void setData(DepartAndPeople data)
    {
        // Only the reference is kept; counts change at the next getCount, which the list runs
        // after notifyDataSetChanged.
        mDepartAndPeopleList = data;
    }
    
    public void setSelectedContactIds(List<String> selectedContactIds)
    {
        // The list is kept by reference, so later changes to it show on the next redraw; entries
        // must be stripped numbers like "1001".
        mSelectedContactIds = selectedContactIds;
    }
}
