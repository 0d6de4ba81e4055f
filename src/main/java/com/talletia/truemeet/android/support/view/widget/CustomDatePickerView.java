package com.talletia.truemeet.android.support.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Date wheel over DateObject entries: shows each entry's list text ("yyyy.MM.dd" and day label)
 * and reports the date and the day label of the entry it settles on.
 */
public class CustomDatePickerView extends PickerView
{
    private ArrayList<DateObject> mDateList = new ArrayList<DateObject>();

    private onSelectListener mDateSelectListener;

    public interface onSelectListener
    {
        void onSelect(String text, String dayofweek);
    }

    public CustomDatePickerView(Context context)
    {
        super(context);
    }

    public CustomDatePickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnSelectListener(onSelectListener listener)
    {
        mDateSelectListener = listener;
    }

    public void setData(ArrayList<DateObject> datas)
    {
        mDateList = datas == null ? new ArrayList<DateObject>() : datas;
        ArrayList<String> items = new ArrayList<String>();
        for (DateObject date : mDateList)
        {
            items.add(date.getListItem());
        }
        super.setData(items);
    }

    @Override
    protected void performSelect(int index)
    {
        if (mDateSelectListener != null)
        {
            DateObject date = mDateList.get(index);
            mDateSelectListener.onSelect(date.getyearMonthDay(), date.getdayofWeek());
        }
    }
}
