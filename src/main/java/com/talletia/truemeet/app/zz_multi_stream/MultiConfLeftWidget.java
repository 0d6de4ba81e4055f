/*
 * Provides a side strip holding one button that switches the video view. The constructor inserts
 * the inflated view into the given FrameLayout at 50 dp wide and full height. show and gone toggle
 * that parent rather than the view itself. Clicks are only forwarded to the registered listener.
 * The two show methods swap the button image between a main and a secondary state.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;

public class MultiConfLeftWidget extends ExLayoutWidget implements View.OnClickListener {

    private Button btChangeVideo;
    private FrameLayout mParent;

    public MultiConfLeftWidget(Activity activity, FrameLayout parent) {
        super(activity);
        // Uses getContentView in the constructor, so the base constructor must already have
        // created the view through onCreateView.
        parent.addView(getContentView(), new FrameLayout.LayoutParams(DensityUtil.dip2px(50), ViewGroup.LayoutParams.MATCH_PARENT));
        mParent = parent;
    }

    /**
     * Hides the whole parent container, so anything else inside it is hidden too.
     */
    public void gone() {
        ViewUtil.goneView(mParent);
    }

    @Override
    public void onClick(View v) {
        callbackWidgetViewClickListener(v);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View root = ViewUtil.inflateLayout(R.layout.aaa_view_multi_conf_left);
        btChangeVideo = root.findViewById(R.id.video_change);
        btChangeVideo.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOrientation(int orientation) {
        // In landscape the parent gets left padding of the status bar height. Portrait clears the
        // padding.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            mParent.setPadding(0, 0, 0, 0);
        else
            mParent.setPadding(ImmersionBar.getStatusBarHeight(getActivity()), 0, 0, 0);
    }

    public void show() {
        ViewUtil.showView(mParent);
    }

    public void showMainButton() {
        // Any system language string containing "zh" picks the Chinese-text image; every other
        // language gets the English one.
        if (LanguageUtil.getSystemLanguage().contains("zh"))
            btChangeVideo.setBackground(getActivity().getDrawable(R.drawable.ico_showpresentation_vedio));
        else
            btChangeVideo.setBackground(getActivity().getDrawable(R.drawable.ico_showpresentation_vedio_en));
    }

    public void showSecondaryButton() {
        if (LanguageUtil.getSystemLanguage().contains("zh"))
            btChangeVideo.setBackground(getActivity().getDrawable(R.drawable.ico_showpresentation));
        else
            btChangeVideo.setBackground(getActivity().getDrawable(R.drawable.ico_showpresentation_en));
    }
}
