/*
 * Wraps a subclass's layout resource in a RelativeLayout: the layout is inflated once, set up by
 * initViews(null) then resetViews(), and added as a child, either from the one-argument
 * constructor or, for XML-built views, from onFinishInflate.
 */
package com.talletia.ucsp.android.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talletia.ucsp.android.support.app.IViewSetup;

public abstract class CustomViewTemplate extends RelativeLayout implements IViewSetup
{
    private RelativeLayout __layoutView;
  
    public CustomViewTemplate(Context context)
    {
        super(context);

        __loadView();
    }

    public CustomViewTemplate(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomViewTemplate(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void __loadView()
    {
        if (__layoutView == null)
        {
            // Inflated with no parent, so the resource's root must be a RelativeLayout for the
            // cast to hold.
            __layoutView = (RelativeLayout) inflate(getContext(), getLayoutResourceId(), null);
            initViews(null);
            resetViews();
            addView(__layoutView);
        }
    }

    public abstract int getLayoutResourceId();

    public RelativeLayout getLayoutView()
    {
        return __layoutView;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        __loadView();
    }
}
