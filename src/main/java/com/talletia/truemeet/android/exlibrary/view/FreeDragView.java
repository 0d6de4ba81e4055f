/*
 * A FrameLayout that follows the finger while being dragged, repositioning itself with layout()
 * and clamping to the screen width and the screen height less the status bar. onMeasure records
 * the view's own size and these bounds, which onTouchEvent uses on every move. isDrag tells the
 * owner whether the last gesture moved the view, so a plain tap can be told apart from a drag.
 */
package com.talletia.truemeet.android.exlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FreeDragView extends FrameLayout {
    /**
     * Touch point at ACTION_DOWN in view-local coordinates. Because the view moves with the
     * finger, each later MOVE measured against this point gives the offset since the last
     * repositioning.
     */
    private float downX;
    private float downY;
    private Context context;
    private int height;
    private int width;
    /**
     * Screen bounds in pixels; maxHeight has the status bar height subtracted in onMeasure.
     */
    private int maxWidth;
    private int maxHeight;
    private boolean isDrag = false;

    //get max height of screen
    private int getMaxHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels ;
        return height;
    }

    //get max width of screen
    private int getMaxWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels ;
        return width;
    }


    public FreeDragView(Context context) {
        super(context);
        this.context = context;
    }

    public FreeDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FreeDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    /**
     * use to get navigationBar height
     */
    public int getNavigationBarHeight() {
        // A missing config_showNavigationBar resource gives an id of 0 and is treated as no
        // navigation bar.
        int showNavId = getResources().getIdentifier("config_showNavigationBar", "bool",  "android");
        boolean hasNavigationBar = showNavId != 0 && getResources().getBoolean(showNavId);
        if (hasNavigationBar) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * get app statusBar height by system
     */
    public int getStatusBarHeight(){
        // Height in pixels of the system status_bar_height dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    public boolean isDrag()
    {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = getMeasuredHeight();
        width = getMeasuredWidth();
        maxWidth = getMaxWidth(context);
        maxHeight = getMaxHeight(context) - getStatusBarHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture is consumed (true) while enabled; when disabled, false is returned after the
        // superclass has handled the event.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Each gesture starts as not a drag.
            isDrag = false;
            downX = event.getX();
            downY = event.getY();

            break;

        case MotionEvent.ACTION_MOVE:

            float moveX = event.getX() - downX;
            float moveY = event.getY() - downY;
            // More than 3 px on either axis counts as a drag. Smaller jitter leaves the view in
            // place and leaves isDrag as it was earlier in the gesture.
            if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
                // The int cast truncates: left 100 and moveX 20.6 give l = 120, and r = 120 +
                // width keeps the size unchanged.
                int l = (int) (getLeft() + moveX);
                int r = l + width;
                int t = (int) (getTop() + moveY);
                int b = t + height;
                // Judging by boundary
                if (l < 0) {
                    l = 0;
                    r = l + width;
                } else if (r > maxWidth) {
                    r = maxWidth;
                    l = r - width;
                }
                if (t < 0) {
                    t = 0;
                    b = t + height;
                } else if (b > maxHeight) {
                    b = maxHeight;
                    t = b - height;
                }
                // Moves the view directly by setting its bounds, without changing its layout
                // params.
                layout(l, t, r, b);
                isDrag = true;
                break;
            }else
            {
                // jitter keeps the drag state of this gesture
            }
            break;
        // Falls through to ACTION_UP, so a cancelled gesture also clears the pressed state.
        case MotionEvent.ACTION_CANCEL:
            
        case MotionEvent.ACTION_UP:
            setPressed(false);

            break;

        default:
            break;
        }

        // Returning true keeps the following MOVE and UP events coming to this view.
        return true;
    }

}
