/*
 * Draws four corner brackets around a rectangle in its own coordinates and moves them to a target.
 * markView converts the target view's bounds into this view's coordinates and requests a stepped
 * move; moveToRect either jumps there and invalidates, or, when a current rectangle exists and
 * stepping is asked for, queues a task on a Timer thread that slides the rectangle in 20-pixel
 * steps every 5 milliseconds before snapping to the target. _currentRect is the shared state: the
 * timer thread replaces it and onDraw reads it. Nothing is drawn until a view has been marked.
 */
package com.talletia.ucsp.android.uilib.cursor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.ucsp.android.support.util.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * if the spec is right ,it can be moved to any position
 * 
 */
@SuppressLint("DrawAllocation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CursorView extends View
{
    /**
     * Read only by _configPaint, so a change after construction takes effect only when the paint
     * is configured again.
     */
    public int color = Color.argb(255, 0, 0, 255);
    protected Paint _p = null;
    /**
     * onDraw draws only once this is set, even if a rectangle was passed to moveToRect.
     */
    protected View _markedView = null;
    /**
     * Written by the timer thread and read by onDraw, so a stepped move publishes a new Rect for
     * each step instead of changing the one being drawn.
     */
    protected volatile Rect _currentRect = null;
    /**
     * Also pads each partial redraw region so the stroke edges are repainted.
     */
    protected float _strokeWidth = 5;
    /**
     * One Timer thread runs every stepped move, so a second move starts only after the first ends.
     */
    protected Timer _timer = null;

    public CursorView(Context context)
    {
        super(context);
        _p = new Paint();
        _configPaint();
    }

    public CursorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _p = new Paint();
        _configPaint();
    }

    /**
     * set painter state
     */
    protected void _configPaint()
    {
        _p.setColor(color);
        // STROKE style makes the paths draw as outlines of the given width.
        _p.setStyle(Paint.Style.STROKE);
        _p.setStrokeWidth(_strokeWidth);
    }

    /**
     * Each step publishes a new Rect, so the value returned is not changed by later steps, only
     * replaced.
     */
    public Rect getCurrentRect()
    {
        return _currentRect;
    }

    /**
     * mark the given view and move the cursor to it step by step
     * 
     * @param markView
     */
    public void markView(View markView)
    {
        if (markView != null)
        {
            _markedView = markView;

            // the marked view's rectangle in this view's coordinates
            moveToRect(ViewUtil.convertRect(_markedView, this), true);
        }
    }

    /**
     * move to the rect directly
     * 
     * @param markRect
     */
    public void moveToRect(Rect markRect)
    {
        // A direct move replaces the rectangle immediately, even while a stepped move is running
        // on the timer thread, which will overwrite it with its next step.
        this.moveToRect(markRect, false);
    }

    /**
     * move to the rect
     * 
     * @param targetRect
     * @param stepMove
     */
    public void moveToRect(final Rect targetRect, Boolean stepMove)
    {
        if (targetRect != null)
        {
            // The first move always jumps, since there is no rectangle to slide from.
            if (_currentRect == null || !stepMove)
            {//just draw the rect to the targetRect,no matter where it is.
                // The caller's Rect is kept, not copied, so changing it afterwards moves the
                // cursor on the next draw.
                _currentRect = targetRect;
                //back to onDraw() method
                invalidate();
            }
            else
            {
                // Stepped moves run on the view's Timer thread. That is why redraws use
                // postInvalidate instead of invalidate.
                if (_timer == null)
                {
                    // Created on the first stepped move and reused afterwards.
                    _timer = new Timer();
                }
                // Delay 0 runs the task as soon as the timer thread is free; it reads _currentRect
                // when it starts, so a queued move begins where the earlier one ended.
                _timer.schedule(new TimerTask() {

                    @Override
                    public void run()
                    {
                        // if your codes are too heavy ,you may use Looper/Handler for UI thread ONLY.
                        int intervalPixel = 20;
                        int intervalMillSecond = 5;
                        // The size comes from the target, so the rectangle takes the target's size
                        // from the first step while only its corner slides.
                        int widthCurrent = targetRect.right - targetRect.left;
                        int heightCurrent = targetRect.bottom - targetRect.top;
                        int leftDifference = targetRect.left - _currentRect.left;
                        int topDifference = targetRect.top - _currentRect.top;
                        Rect from = _currentRect;
                        int counter;
                        // Three cases: both offsets non-zero slides along a line, no horizontal
                        // offset slides vertically, and otherwise horizontally; with no offset at
                        // all the vertical branch runs zero steps and just snaps.
                        if (leftDifference != 0 && topDifference != 0)
                        {
                            // The slope is taken between the top-left corners; stepping is driven
                            // by the horizontal offset and top is recomputed on the line each
                            // step.
                            Float slope = (Float.valueOf(topDifference)) / (Float.valueOf(leftDifference));
                            Rect rect = new Rect();
                            rect.left = _currentRect.left;
                            // Example: from (0,0) to (110,55) the slope is 0.5 and 110/20 gives 5
                            // steps; step 1 puts the corner at (20,10), step 5 at (100,50), and
                            // the snap after the loop covers the last 10 pixels.
                            counter = Math.abs(leftDifference) / intervalPixel;
                            while (counter-- > 0)
                            {
                                if (leftDifference > 0)
                                    rect.left += intervalPixel;
                                else
                                    rect.left -= intervalPixel;

                                // The cast truncates, so top can trail the exact line by under a
                                // pixel.
                                rect.top = (int) (slope * (rect.left - from.left) + from.top);
                                rect.right = rect.left + widthCurrent;
                                rect.bottom = rect.top + heightCurrent;
                                // _currentRect gets a copy, so the next step does not change the
                                // Rect onDraw is reading.
                                _currentRect = new Rect(rect);
                                // The redraw region spans from the start rectangle to the new one,
                                // padded by the stroke width, so it covers every position passed
                                // so far; the branches pick which edge of each lies outermost.
                                if (from.left < rect.left)
                                {
                                    if (from.top >= rect.top)
                                        CursorView.this.postInvalidate((int) (from.left - _strokeWidth), (int) (rect.top - _strokeWidth), (int) (rect.right + _strokeWidth), (int) (from.bottom + _strokeWidth));
                                    else
                                        CursorView.this.postInvalidate((int) (from.left - _strokeWidth), (int) (from.top - _strokeWidth), (int) (rect.right + _strokeWidth), (int) (rect.bottom + _strokeWidth));
                                }
                                else
                                {
                                    if (from.top >= rect.top)
                                        CursorView.this.postInvalidate((int) (rect.left - _strokeWidth), (int) (rect.top - _strokeWidth), (int) (from.right + _strokeWidth), (int) (from.bottom + _strokeWidth));
                                    else
                                        CursorView.this.postInvalidate((int) (rect.left - _strokeWidth), (int) (from.top - _strokeWidth), (int) (from.right + _strokeWidth), (int) (rect.bottom + _strokeWidth));
                                }
                                try
                                {
                                    // The sleep sets the pace: a 200-pixel move takes 10 steps,
                                    // about 50 milliseconds plus drawing time.
                                    Thread.sleep(intervalMillSecond);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // The final snap puts the exact target in place, whatever remainder
                            // the 20-pixel steps left, and repaints the whole view.
                            _currentRect = targetRect;
                            CursorView.this.postInvalidate();
                            return;
                        }
                        // Here at most one offset is non-zero, so the rectangle moves along one
                        // axis only.
                        Rect rect = new Rect();
                        rect.left = _currentRect.left;
                        rect.top = _currentRect.top;
                        if (leftDifference == 0)
                        {
                            // move only in the vertical orientation
                            counter = Math.abs(topDifference) / intervalPixel;
                            while (counter-- > 0)
                            {
                                if (topDifference > 0)
                                    rect.top += intervalPixel;
                                else
                                    rect.top -= intervalPixel;
                                rect.right = rect.left + widthCurrent;
                                rect.bottom = rect.top + heightCurrent;
                                _currentRect = new Rect(rect);
                                // The higher of the start and current rectangles gives the top
                                // edge of the redraw region.
                                if (from.top > rect.top)
                                {
                                    CursorView.this.postInvalidate((int) (rect.left - _strokeWidth), (int) (rect.top - _strokeWidth), (int) (from.right + _strokeWidth), (int) (from.bottom + _strokeWidth));
                                }
                                else
                                {
                                    CursorView.this.postInvalidate((int) (from.left - _strokeWidth), (int) (from.top - _strokeWidth), (int) (rect.right + _strokeWidth), (int) (rect.bottom + _strokeWidth));
                                }
                                try
                                {
                                    Thread.sleep(intervalMillSecond);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }
                        else
                        {
                            //move only in the horizontal orientation
                            counter = Math.abs(leftDifference) / intervalPixel;
                            while (counter-- > 0)
                            {
                                if (leftDifference > 0)
                                    rect.left += intervalPixel;
                                else
                                    rect.left -= intervalPixel;
                                rect.right = rect.left + widthCurrent;
                                rect.bottom = rect.top + heightCurrent;
                                _currentRect = new Rect(rect);
                                // Same as the vertical case, with the leftmost of the two giving
                                // the region's left edge.
                                if (from.left > rect.left)
                                {
                                    CursorView.this.postInvalidate((int) (rect.left - _strokeWidth), (int) (rect.top - _strokeWidth), (int) (from.right + _strokeWidth), (int) (from.bottom + _strokeWidth));
                                }
                                else
                                {
                                    CursorView.this.postInvalidate((int) (from.left - _strokeWidth), (int) (from.top - _strokeWidth), (int) (rect.right + _strokeWidth), (int) (rect.bottom + _strokeWidth));
                                }
                                try
                                {
                                    Thread.sleep(intervalMillSecond);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }

                            }

                        }
                        _currentRect = targetRect;
                        CursorView.this.postInvalidate();

                    }

                }, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (_markedView != null)
        {
            // Each bracket is two 15-pixel strokes leaving one corner of the rectangle.
            int leftRight = 15;
            int upDown = 15;
            Path top = new Path();
            Path topRight = new Path();
            Path left = new Path();
            Path right = new Path();
            // Read once, so one draw uses one rectangle even while a move replaces it.
            Rect _currentRect = this._currentRect;

            // top draws the top-left corner, topRight the top-right, left the bottom-left and
            // right the bottom-right; each path starts both strokes at the corner point.
            top.moveTo(_currentRect.left, _currentRect.top);
            top.lineTo(_currentRect.left + leftRight, _currentRect.top);
            top.moveTo(_currentRect.left, _currentRect.top);
            top.lineTo(_currentRect.left, _currentRect.top + upDown);

            topRight.moveTo(_currentRect.right, _currentRect.top);
            topRight.lineTo(_currentRect.right - leftRight, _currentRect.top);
            topRight.moveTo(_currentRect.right, _currentRect.top);
            topRight.lineTo(_currentRect.right, _currentRect.top + upDown);

            left.moveTo(_currentRect.left, _currentRect.bottom);
            left.lineTo(_currentRect.left + leftRight, _currentRect.bottom);
            left.moveTo(_currentRect.left, _currentRect.bottom);
            left.lineTo(_currentRect.left, _currentRect.bottom - upDown);


            right.moveTo(_currentRect.right, _currentRect.bottom);
            right.lineTo(_currentRect.right - leftRight, _currentRect.bottom);
            right.moveTo(_currentRect.right, _currentRect.bottom);
            right.lineTo(_currentRect.right, _currentRect.bottom - upDown);
            top.close();
            topRight.close();
            left.close();
            right.close();
            canvas.drawPath(top, _p);
            canvas.drawPath(topRight, _p);
            canvas.drawPath(left, _p);
            canvas.drawPath(right, _p);

        }
    }

}
