package com.talletia.truemeet.app.img;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup holding a list of items: subclasses prepare in beforeInitWeNeedSomeParams(), look up their
 * views in initViews(), wire them in initEvents() and finish in init(); a tap outside closes it.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

    protected View mContentView;

    protected Context context;

    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable,
                                      List<T> mDatas) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = mDatas;
        beforeInitWeNeedSomeParams();
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
