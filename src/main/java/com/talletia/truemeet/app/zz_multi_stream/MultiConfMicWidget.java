/*
 * Provides a stand-alone mic toggle icon whose layout changes with orientation. Clicks on the icon
 * are throttled to one per 2000 ms, then flip the local flag and are forwarded to the registered
 * listener. The initial state is read from the conference status. Unlike the bottom bar's
 * setMicEnable, this one only changes the flag and the icon.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;

public class MultiConfMicWidget extends ExLayoutWidget implements View.OnClickListener {

    private ImageView ivMic;
    private boolean isMicEnable;
    /**
     * Time of the last accepted icon click in milliseconds; it starts at 0, so the first click
     * always passes.
     */
    private long lastClickTime;
    private RelativeLayout rlMic;

    public MultiConfMicWidget(Activity activity) {
        super(activity);
    }

    public boolean isMicEnable() {
        return isMicEnable;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivMic) {
            long now = System.currentTimeMillis();
            // A rejected click does not move lastClickTime. With accepted clicks at 0 and 1500 ms
            // rejected, the next click passes at 2000 ms.
            if (now - lastClickTime < 2000) {
                ToastUtil.show(R.string.click_too_fast);
                return;
            }
            lastClickTime = now;
            setMicEnable(!isMicEnable);
        }
        // Reached only by accepted icon clicks and by other views, so throttled clicks are never
        // forwarded.
        callbackWidgetViewClickListener(v);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View root = ViewUtil.inflateLayout(R.layout.aaa_view_multi_conf_mic);
        rlMic = root.findViewById(R.id.rlMic);
        ivMic = root.findViewById(R.id.ivMic);
        ivMic.setOnClickListener(this);
        // Called after ivMic is found because setMicEnable sets the icon's background.
        setMicEnable(ConferenceManager.getInstance().getConferenceStatus().isMicEnable());
        return root;
    }

    public void setMicEnable(boolean micEnable) {
        this.isMicEnable = micEnable;
        ivMic.setBackground(getActivity().getDrawable(micEnable ? R.drawable.common_icon_mic_on : R.drawable.common_icon_mic_off));
    }

    /**
     * Landscape pins the icon to the end with a 20 dp right margin. Portrait centres it with a 4
     * dp top margin. Reassigning the params applies the change.
     */
    public void showInParent(int orientation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMic.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlMic.setGravity(Gravity.END);
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(20), 0);
        } else {
            rlMic.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, DensityUtil.dip2px(4), 0, 0);
        }
        ivMic.setLayoutParams(layoutParams);
    }
}
