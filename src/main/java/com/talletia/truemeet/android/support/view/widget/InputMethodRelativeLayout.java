/*
 * Infers whether the soft keyboard opened or closed from changes in this layout's height and
 * reports the result to an IKeyBoardStateListener. The two-argument constructor, used when the
 * layout is inflated from XML, takes a quarter of the display height as the threshold. A
 * same-width shrink larger than that reports true, and a larger growth reports false. onMeasure
 * keeps the last measure specs so that onSizeChanged can request a new measure after notifying the
 * listener.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 最外层viewgroup的size的变化，然后根据size的变化来确定输入法的状态
 * RelativeLayout是ViewGroup
 */
public class InputMethodRelativeLayout extends RelativeLayout
{
    private int mWidth;

    private int mHeight;

    private static final String TAG = "InputMethodRelativeLayout";

    private IKeyBoardStateListener mKeyBoardStateListener;

    private int mScreenWidth;

    private int mScreenHeight;

    private int mKeyBoardHeight;

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // In the layout editor there is no Activity, so setup stops here and the threshold stays
        // 0.
        if (isInEditMode())
        {
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException. Only this
        // constructor sets the threshold; with the others it stays 0, so any height change at the
        // same width counts.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display mDisplay = wm.getDefaultDisplay();
        mScreenWidth = mDisplay.getWidth();
        mScreenHeight = mDisplay.getHeight();
        // For a display 1920 pixels high, the threshold is 480.
        mKeyBoardHeight = mScreenHeight / 4;
    }

    public InputMethodRelativeLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 记住原始的width and height
        mWidth = widthMeasureSpec;
        // These are the packed MeasureSpec values, not plain pixel sizes.
        mHeight = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean sizeChanged = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "[onSizeChanged] " + "h =" + h + "oldh" + oldh);
        if (mKeyBoardStateListener == null)
        {
            return;
        }
        // A width change, such as a rotation, is ignored.
        if (w != oldw)
        {
            // 宽度的变化， 旋转了？不处理
            return;
        }
        // The first layout, growing from zero size, is ignored.
        if (oldw == 0 || oldh == 0)
        {
            // 第一次尺寸从无到有，不处理
            return;
        }

        // Example with a threshold of 480: going from an old height of 1800 to 1000 shrinks by
        // 800, so sizeChanged becomes true and is reported as inputMethodOpened.
        if (h < oldh && Math.abs(h - oldh) > mKeyBoardHeight)
        {
            // hide
            Log.i(TAG, "mKeyBoardHeight hide= " + mKeyBoardHeight);
            sizeChanged = true;
        }
        else
        {
            // show
            Log.i(TAG, "mKeyBoardHeight show= " + mKeyBoardHeight);
            // No change, or a growth of at most the threshold, returns without notifying; only a
            // growth larger than the threshold reports false.
            if (h <= oldh || Math.abs(h - oldh) <= mKeyBoardHeight)
            {
                return;
            }
            sizeChanged = false;
        }

        if (mKeyBoardStateListener != null)
        {
            mKeyBoardStateListener.stateChange(sizeChanged, oldh, h);
        }
        // 强制重新测量
        measure(mWidth - w + getWidth(), mHeight - h + getHeight());
    }

    public void setKeyBoardStateListener(IKeyBoardStateListener listener)
    {
        this.mKeyBoardStateListener = listener;
    }

    /**
     * 可以设置重新测量， 此时StateChangeListner里边主要针对重新布局的一下常见布局处理
     */
    public interface IKeyBoardStateListener
    {
        void stateChange(boolean inputMethodOpened, int oldh, int newh);
    }
}
