/*
 * Builds a tips dialog with a title, a message and up to three buttons through chained setters.
 * The constructor inflates the layout and finds its views, so each setter can write straight into
 * them before the dialog is shown. Each button setter also attaches its click listener and makes
 * the button visible. When the dialog is created, onCreate attaches the content view, sizes the
 * window to 70% of the shorter screen side, centres it and gives it a rounded white background.
 */
package com.talletia.truemeet.refact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;

public class CommonTipsDialog extends Dialog {
    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvMessage;

    private TextView mBtConfirm;
    private TextView mBtConfirm2;
    private TextView mBtCancel;

    private String titleText;
    private String messageText;
    private String positiveText;
    private String positiveText2;
    private String negativeText;

    public CommonTipsDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        // Inflated here, not in onCreate, so title, message and the button setters can be called
        // right after construction.
        initContentView();
    }

    private void initContentView() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_tips, null);
        mTvTitle = mContentView.findViewById(com.talletia.magicfilter.R.id.title);
        mTvMessage = mContentView.findViewById(R.id.message);

        mBtConfirm = mContentView.findViewById(R.id.positiveButton);
        mBtConfirm2 = mContentView.findViewById(R.id.positiveButton2);
        mBtCancel = mContentView.findViewById(R.id.negativeButton);
    }

    /**
     * The int overloads resolve the string resource and delegate to the String version. Each
     * setter returns this, so calls can be chained.
     */
    public CommonTipsDialog title(int title){
        return title(getContext().getResources().getString(title));
    }

    public CommonTipsDialog title(String title){
        titleText = title;
        mTvTitle.setText(title);
        return this;
    }

    public CommonTipsDialog message(int message){
        return message(getContext().getResources().getString(message));
    }

    public CommonTipsDialog message(String message){
        messageText = message;
        mTvMessage.setText(messageText);
        return this;
    }

    public CommonTipsDialog confirmOne(int textId, View.OnClickListener listener){
        return confirmOne(getContext().getResources().getString(textId), listener);
    }

    /**
     * A button with no matching setter call keeps whatever visibility the layout gives it.
     */
    public CommonTipsDialog confirmOne(String text, View.OnClickListener listener){
        positiveText = text;
        mBtConfirm.setText(positiveText);
        mBtConfirm.setOnClickListener(listener);
        mBtConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonTipsDialog confirmTwo(int textId, View.OnClickListener listener){
        return confirmTwo(getContext().getResources().getString(textId), listener);
    }

    public CommonTipsDialog confirmTwo(String text, View.OnClickListener listener){
        positiveText2 = text;
        mBtConfirm2.setText(positiveText2);
        mBtConfirm2.setOnClickListener(listener);
        mBtConfirm2.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonTipsDialog cancel(int textId, View.OnClickListener listener){
        return cancel(getContext().getResources().getString(textId), listener);
    }

    public CommonTipsDialog cancel(String text, View.OnClickListener listener){
        negativeText = text;
        mBtCancel.setText(negativeText);
        mBtCancel.setOnClickListener(listener);
        mBtCancel.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates again only when no content view exists, so views already set up by the builder
        // calls are kept.
        if (mContentView == null){
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_tips, null);
            mTvTitle = mContentView.findViewById(com.talletia.magicfilter.R.id.title);
            mTvMessage = mContentView.findViewById(R.id.message);

            mBtConfirm = mContentView.findViewById(R.id.positiveButton);
            mBtConfirm2 = mContentView.findViewById(R.id.positiveButton2);
            mBtCancel = mContentView.findViewById(R.id.negativeButton);

        }
        // Added with a match-parent width, so the content fills the window whose width is fixed
        // below.
        addContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog的大小
        int minWidth = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
        params.width = (int)(minWidth * 0.7);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Replaces the window's default background with the rounded white shape.
        window.setBackgroundDrawableResource(R.drawable.shape_bg_white_radius_10);
    }
}
