package com.talletia.truemeet.refact.activity.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A row of menu items popped up over a long-pressed view, centred on the touch point and just
 * above it.
 */
public class PopupList {

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        mContext = context;
    }

    /**
     * @param anchorView      the long-pressed view
     * @param contextPosition its position in the list
     * @param rawX            x on screen to centre the menu on
     * @param rawY            y on screen the menu sits above
     */
    public void showPopupListWindow(View anchorView, int contextPosition, float rawX, float rawY,
                                    List<String> popupItemList, PopupListListener listener) {
        if (popupItemList == null || popupItemList.isEmpty()) {
            return;
        }
        if (listener != null && !listener.showPopupList(anchorView, anchorView, contextPosition)) {
            return;
        }
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(Color.DKGRAY);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        for (int i = 0; i < popupItemList.size(); i++) {
            final int menuPosition = i;
            TextView item = new TextView(mContext);
            item.setText(popupItemList.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPopupListClick(anchorView, contextPosition, menuPosition);
                }
                hidePopupListWindow();
            });
            container.addView(item);
        }
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                (int) rawX - container.getMeasuredWidth() / 2, (int) rawY - container.getMeasuredHeight());
    }

    public void hidePopupListWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface PopupListListener {
        /**
         * @return false to not show the menu for this view
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int menuPosition);
    }
}
