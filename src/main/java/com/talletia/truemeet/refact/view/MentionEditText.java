/*
 * Colours every mention in the field's text and keeps that colouring current: a text watcher set
 * up by each constructor reruns colorMentions after every edit, and setMentionTextColor reruns it
 * when the colour changes.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText that shows each "@name" mention in the mention colour.
 */
public class MentionEditText extends AppCompatEditText {

    private static final Pattern MENTION_PATTERN = Pattern.compile("@[^@\\s]+");

    private int mMentionTextColor = Color.RED;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                colorMentions(s);
            }
        });
    }

    public void setMentionTextColor(int color) {
        // Spans already in the text keep the colour they were built with, so the text is
        // recoloured here instead of waiting for the next edit.
        mMentionTextColor = color;
        if (getText() != null) {
            colorMentions(getText());
        }
    }

    private void colorMentions(Editable text) {
        // Only MentionSpan instances are removed, which leaves any other foreground colour span
        // alone; without this step spans from earlier passes would stay on text that is no longer
        // a mention.
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = MENTION_PATTERN.matcher(text);
        while (matcher.find()) {
            text.setSpan(new MentionSpan(mMentionTextColor), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static class MentionSpan extends ForegroundColorSpan {
        MentionSpan(int color) {
            super(color);
        }
    }
}
