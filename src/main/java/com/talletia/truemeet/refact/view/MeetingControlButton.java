/*
 * A vertical LinearLayout that shows an icon above a label and fills both from XML attributes when
 * it is built. Callers can then replace the image, text, colour and size through the setters. All
 * three constructors lead into init, which has to run before any setter because every setter uses
 * the two child views that init looks up.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;

public class MeetingControlButton
        extends LinearLayout {
    private ImageView mImageView;

    private TextView  mTextView;

    public MeetingControlButton(Context context) {
        super(context);
        init(context, null);
    }

    public MeetingControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MeetingControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view itself, so the child lookups search inside this button.
     * When attrs is null, as with the one-argument constructor, the layout's own defaults stay in
     * place.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_control_button, this);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mTextView = (TextView) view.findViewById(R.id.textView);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MeetingControlButton);
            String text = ta.getString(R.styleable.MeetingControlButton_controll_button_text);
            // An absent or empty text attribute keeps whatever text the layout defines.
            if (TextUtil.isNotEmpty(text)) {
                mTextView.setText(text);
            }
            // The 11 dp fallback is converted to pixels, so both branches give pixels, and the
            // size is applied with COMPLEX_UNIT_PX rather than the default scaled-pixel unit.
            float textSize = ta.getDimensionPixelSize(R.styleable.MeetingControlButton_controll_button_text_size,
                                                      DensityUtil.dip2px(11));
            LogMgr.w("MeetingControlButton", "textSize = " + textSize);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTextView.setTextColor(
                    ta.getColor(R.styleable.MeetingControlButton_controll_button_text_color,
                                context.getResources().getColor(R.color.white)));
            // -1 marks a missing drawable reference, which leaves the layout's image unchanged.
            int resourceId = ta.getResourceId(R.styleable.MeetingControlButton_controll_button_bg, -1);
            if (resourceId != -1) {
                mImageView.setImageResource(resourceId);
            }
            // The TypedArray is recycled after the last read and must not be read after this
            // point.
            ta.recycle();
        }
    }

    public void setButtonImage(int drawableResourceId){
        mImageView.setImageResource(drawableResourceId);
    }

    public void setButtonImage(Drawable drawable){
        mImageView.setImageDrawable(drawable);
    }

    public void setButtonText(int id) {
        mTextView.setText(id);
    }

    public void setButtonText(String text){
        mTextView.setText(text);
    }

    /**
     * Expects a colour resource id, not an ARGB value; the id is resolved through the resources
     * before it is applied.
     */
    public void setButtonTextColor(int color) {
        mTextView.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * The one-argument setTextSize takes size in scaled pixels, unlike the pixel size that init
     * applies from XML.
     */
    public void setButtonTextSize(float size) {
        mTextView.setTextSize(size);
    }
}
