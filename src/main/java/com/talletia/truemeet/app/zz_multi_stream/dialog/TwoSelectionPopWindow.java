package com.talletia.truemeet.app.zz_multi_stream.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;

/**
 * Popup of two selections, 140 dp wide and 85 dp high (two 42 dp rows and a divider), like
 * SelectionPopWindow. showPot marks which of the two is the current one.
 */
public class TwoSelectionPopWindow extends PopupWindow {

    private TextView tvFirstSelection;
    private TextView tvSecondSelection;
    private View viewFirstPot;
    private View viewSecondPot;

    public TwoSelectionPopWindow(Context context) {
        View customView = LayoutInflater.from(context).inflate(R.layout.aaa_view_two_select_pop, null);
        tvFirstSelection = customView.findViewById(R.id.tvFirstSelection);
        tvSecondSelection = customView.findViewById(R.id.tvSecondSelection);
        viewFirstPot = customView.findViewById(R.id.viewFirstPot);
        viewSecondPot = customView.findViewById(R.id.viewSecondPot);
        setContentView(customView);
        setWidth(DensityUtil.dip2px(140));
        setHeight(DensityUtil.dip2px(85));
        setOutsideTouchable(true);
        setFocusable(true);
        // PopupWindow needs a background for an outside touch to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setFirstSelection(String text, View.OnClickListener listener) {
        tvFirstSelection.setText(text);
        tvFirstSelection.setOnClickListener(listener);
    }

    public void setSecondSelection(String text, View.OnClickListener listener) {
        tvSecondSelection.setText(text);
        tvSecondSelection.setOnClickListener(listener);
    }

    /**
     * Marks the second selection when true, the first one otherwise.
     */
    public void showPot(boolean second) {
        ViewUtil.setVisible(viewFirstPot, !second);
        ViewUtil.setVisible(viewSecondPot, second);
    }
}
