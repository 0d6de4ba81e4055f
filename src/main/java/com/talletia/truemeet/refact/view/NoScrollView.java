/*
 * A ScrollView that takes every touch delivered to it without acting on it, so the user cannot
 * drag or fling it; all other ScrollView behaviour is inherited.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoScrollView extends ScrollView
{
    public NoScrollView(Context context)
    {
        super(context);
    }
    
    public NoScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    public NoScrollView(Context context,
                        AttributeSet attrs,
                        int defStyleAttr,
                        int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning true without calling super consumes the event and skips ScrollView's drag
        // handling.
        return true;
    }
}
