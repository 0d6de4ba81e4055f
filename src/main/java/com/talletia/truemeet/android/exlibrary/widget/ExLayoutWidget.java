package com.talletia.truemeet.android.exlibrary.widget;

import android.app.Activity;
import android.view.View;

/**
 * A widget with its own view, made by onCreateView when the widget is constructed.
 */
public abstract class ExLayoutWidget extends ExBaseWidget {

    private final View mContentView;

    public ExLayoutWidget(Activity activity, Object... args) {
        super(activity);
        mContentView = onCreateView(activity, args);
    }

    /**
     * Runs from the constructor, before the subclass's own fields are set.
     */
    protected abstract View onCreateView(Activity activity, Object... args);

    public View getContentView() {
        return mContentView;
    }
}
