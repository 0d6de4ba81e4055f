/*
 * A TextView that shows its text followed by a coloured marker, by default a red asterisk, to
 * label required fields. The prefix, colour and text come from the RequiredTextView styleable
 * attributes.
 */
package com.talletia.truemeet.refact.selfdefinedview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talletia.truemeet.app.R;

@SuppressLint("AppCompatCustomView")
public class RequiredTextView extends TextView {

    private String prefix = "*";
    private int prefixColor = Color.RED;

    /**
     * This constructor skips init, so the field defaults of "*" and red apply and no text is set.
     */
    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RequiredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A missing or empty prefix falls back to "*" and a missing text to "", so an empty label
     * still shows the marker.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RequiredTextView);
        prefix = typedArray.getString(R.styleable.RequiredTextView_requiredPrefix);
        prefixColor = typedArray.getInteger(R.styleable.RequiredTextView_requiredPrefixColor, Color.RED);
        String text = typedArray.getString(R.styleable.RequiredTextView_requiredText);
        if (TextUtils.isEmpty(prefix)) {
            prefix = "*";
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        typedArray.recycle();
        setText(text);
    }

    /**
     * Only the last character is coloured. For example, "Name" plus "*" becomes "Name*" with the
     * span on [4,5), and a multi-character prefix is coloured only on its final character. Calls
     * whose argument's static type is a non-String CharSequence go to TextView.setText instead and
     * add no marker.
     */
    public void setText(String text) {
        String str = text + prefix;
        Spannable spannable = new SpannableString(str);
        spannable.setSpan(
                new ForegroundColorSpan(prefixColor),
                str.length() - 1, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannable);
    }
}
