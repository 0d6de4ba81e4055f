package com.talletia.truemeet.android.exlibrary.widget;

import android.app.Activity;
import android.view.View;

/**
 * A piece of a screen bound to its activity. Clicks inside the widget can be passed on to the
 * screen through OnWidgetViewClickListener; the screen forwards its lifecycle to the widget.
 */
public abstract class ExBaseWidget {

    private final Activity mActivity;
    private OnWidgetViewClickListener mOnWidgetViewClickListener;

    public ExBaseWidget(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setOnWidgetViewClickListener(OnWidgetViewClickListener listener) {
        mOnWidgetViewClickListener = listener;
    }

    /**
     * Passes a click on a view of the widget to the listener, if one is set.
     */
    protected void callbackWidgetViewClickListener(View view) {
        if (mOnWidgetViewClickListener != null) {
            mOnWidgetViewClickListener.onWidgetViewClick(view);
        }
    }

    public String simpleTag() {
        return getClass().getSimpleName();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mOnWidgetViewClickListener = null;
    }

    public interface OnWidgetViewClickListener {
        void onWidgetViewClick(View view);
    }
}
