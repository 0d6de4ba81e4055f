/*
 * Splits the view's height evenly among the letters, draws each letter centred in its cell, and
 * maps a touch's y position back to the same cell index. The field choose links the two paths:
 * dispatchTouchEvent sets it and calls invalidate, and onDraw paints that letter blue.
 */
package com.talletia.truemeet.app.contact.addressbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index on the right edge of a contact list. Touching or sliding over a letter reports it to
 * the listener and shows it in the text view handed over with setTextView; lifting the finger
 * hides that text view again.
 */
public class SideBar extends View {

    /** The letters of the index, top to bottom; "#" collects names that start with no letter. */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index into letters of the highlighted letter; -1 means none, so no letter is painted blue.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px view gives 20 px per letter for 27 letters, and any remainder
        // stays blank at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Text size is 70% of the smaller of cell height and view width, e.g. min(20, 40) *
            // 0.7 = 14 px.
            paint.setTextSize(Math.min(singleHeight, width) * 0.7f);
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // The baseline sits at the bottom of cell i, so with 20 px cells letter 0 is drawn at
            // y = 20.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Float division, then truncation toward zero: y = 250 in a 540 px view gives 250 / 540 *
        // 27 = 12.5, so index 12 (M). A y slightly above the top also truncates to 0, and a y past
        // the bottom gives 27 or more, which the range check below rejects.
        final int c = (int) (event.getY() / getHeight() * letters.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (oldChoose != c && c >= 0 && c < letters.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Returns true for every event without calling super, so the whole gesture stays with this
        // view and onTouchEvent and any OnTouchListener are not invoked.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
