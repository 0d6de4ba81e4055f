/*
 * Builds section header rows in code as a plain TextView: gray background, black text, vertically
 * centered, with 15dp left padding and a fixed 30dp height. invalidate stores the position and
 * sets the header text.
 */
package com.talletia.truemeet.app.adapter.contacts;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.util.DeviceUtil;
import com.talletia.truemeet.app.R;

public class SectionViewHolder
{

    public int mPosition;

    private TextView mItemView;

    public SectionViewHolder( View view )
    {
        // The view must be the TextView made by provideItemView, or this cast fails.
        mItemView = (TextView)view;
    }

    public static View provideItemView( Context context )
    {
        TextView v = new TextView(context);
        v.setBackgroundColor( context.getResources().getColor( R.color.all_bg_gray_color ) );
        v.setTextColor( context.getResources().getColor( R.color.black ) );
        v.setGravity( Gravity.CENTER_VERTICAL );
        // 15dp of left padding is converted to pixels with the device density, for example 30px at
        // density 2.0.
        v.setPadding( DeviceUtil.convertDpiToPx( 15, DeviceUtil.getDensity( context ) ), 0, 0, 0 );
        // API 20 and below get AbsListView.LayoutParams. The height is 30dp,
        // for example 60px at density 2.0.
        if (Build.VERSION.SDK_INT <= 20)
        {
            v.setLayoutParams( new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.convertDpiToPx( 30, DeviceUtil.getDensity( context ) ) ) );
        }
        else
        {
            v.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.convertDpiToPx( 30, DeviceUtil.getDensity( context ) ) ) );
        }

        return v;
    }

    public void invalidate( int position, String title )
    {
        mPosition = position;
        mItemView.setText( title );
    }
}
