package com.talletia.truemeet.android.support.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: the selected one is drawn large in the middle, its neighbours
 * smaller and fainter above and below. Dragging moves the selection one item per row height; on
 * release the wheel settles on the middle item and reports it.
 */
public class PickerView extends View
{
    /** Rows shown at once: the selected one and two on each side. */
    private static final int VISIBLE_ROWS = 5;

    private List<String> mDataList = new ArrayList<String>();

    private int mCurrentSelected;

    private boolean mCanScroll = true;

    private boolean mIsLoop = true;

    /** Drag offset of the wheel in px, below one row height. */
    private float mMoveLen;

    private float mLastDownY;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mMaxTextSize;

    private float mMinTextSize;

    private onSelectListener mSelectListener;

    public interface onSelectListener
    {
        void onSelect(String text);
    }

    public PickerView(Context context)
    {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener)
    {
        mSelectListener = listener;
    }

    public void setData(List<String> datas)
    {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        mMoveLen = 0;
        setSelected(mCurrentSelected);
    }

    /**
     * Shows the item at this index in the middle without reporting it; the index is kept within
     * the list.
     */
    public void setSelected(int selected)
    {
        mCurrentSelected = Math.max(0, Math.min(selected, mDataList.size() - 1));
        mMoveLen = 0;
        invalidate();
    }

    public void setCanScroll(boolean canScroll)
    {
        mCanScroll = canScroll;
    }

    public void setIsLoop(boolean isLoop)
    {
        mIsLoop = isLoop;
    }

    /**
     * Reports the item that the wheel settled on.
     */
    protected void performSelect(int index)
    {
        if (mSelectListener != null)
        {
            mSelectListener.onSelect(mDataList.get(index));
        }
    }

    private float getRowHeight()
    {
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ROWS : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = resolveSize((int) (mMaxTextSize * 2 * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int size = mDataList.size();
        if (size == 0)
        {
            return;
        }
        float rowHeight = getRowHeight();
        float centerY = getHeight() / 2f;
        for (int offset = -VISIBLE_ROWS / 2 - 1; offset <= VISIBLE_ROWS / 2 + 1; offset++)
        {
            int index = mCurrentSelected + offset;
            if (mIsLoop)
            {
                index = ((index % size) + size) % size;
            }
            else if (index < 0 || index >= size)
            {
                continue;
            }
            float y = centerY + offset * rowHeight + mMoveLen;
            // Size and opacity fall off with the distance from the middle row.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2 + 1)));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(Color.argb((int) (255 * (0.3f + 0.7f * scale)), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!mCanScroll || mDataList.isEmpty())
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                moveRows();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                performSelect(mCurrentSelected);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns the drag into whole rows: dragging down brings earlier items into the middle.
     */
    private void moveRows()
    {
        float rowHeight = getRowHeight();
        int size = mDataList.size();
        while (mMoveLen > rowHeight / 2)
        {
            if (!mIsLoop && mCurrentSelected == 0)
            {
                mMoveLen = rowHeight / 2;
                return;
            }
            mCurrentSelected = (mCurrentSelected - 1 + size) % size;
            mMoveLen -= rowHeight;
        }
        while (mMoveLen < -rowHeight / 2)
        {
            if (!mIsLoop && mCurrentSelected == size - 1)
            {
                mMoveLen = -rowHeight / 2;
                return;
            }
            mCurrentSelected = (mCurrentSelected + 1) % size;
            mMoveLen += rowHeight;
        }
    }
}
