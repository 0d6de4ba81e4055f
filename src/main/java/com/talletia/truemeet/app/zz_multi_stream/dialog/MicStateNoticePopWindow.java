/*
 * Shows a fixed-size notice popup of 125 by 60 dp that neither takes focus nor reacts to outside
 * touches, and that closes itself two seconds after it is shown.
 */
package com.talletia.truemeet.app.zz_multi_stream.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.app.R;

public class MicStateNoticePopWindow extends PopupWindow {
    public MicStateNoticePopWindow(Context cxt) {
        View customView = LayoutInflater.from(cxt).inflate(R.layout.aaa_view_notice, null);
        setContentView(customView);

        setWidth(DensityUtil.dip2px(125));
        setHeight(DensityUtil.dip2px(60));
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    public void showAtLocation(final View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The delayed dismiss is posted on the parent view, so every call to show schedules its
        // own dismiss 2000 ms later.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
