/*
 * Bridges a View's touch stream to a GestureDetector. onTouch forwards each MotionEvent to
 * gDetector, which calls back into this object's gesture methods. Here those methods only log and
 * defer to the no-op superclass. Subclasses override them to spot swipes, call the
 * OnSwipeListener, and set hasSwipe. hasSwipe is cleared on each down event and, once set, makes
 * onTouch report every later event of that gesture as consumed. The whole flow depends on the view
 * sending its events to onTouch, since nothing else feeds the detector.
 */
package cn.com.talletia.android.common.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talletia.android.common.log.Log;

public abstract class BaseSwipeDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private static final String TAG = "BaseSwipeDetector";
    
    /**
     * Bound to this object in the constructor, so the callbacks below run only for events passed
     * in through onTouch.
     */
    protected GestureDetector gDetector;
    
    /**
     * Not checked for null here, and subclasses call it directly, so it must be set before any
     * gesture arrives.
     */
    protected OnSwipeListener listener;
    
    /**
     * Tracks whether the current gesture has had a handled swipe. Subclasses set it, onDown clears
     * it, and onTouch reads it.
     */
    protected boolean hasSwipe = false;

    /**
     * Each method returns whether the swipe was handled; a true result is what turns hasSwipe on
     * in a subclass.
     */
    public interface OnSwipeListener
    {
        boolean onSwipeLeft(float distance, float velocity);
        
        boolean onSwipeUp(float distance, float velocity);
        
        boolean onSwipeRight(float distance, float velocity);
        
        boolean onSwipeDown(float distance, float velocity);
    }
    
    public BaseSwipeDetector(Context context, OnSwipeListener listener)
    {
        super();
        // The detector is given this object as its listener, so any callback a subclass overrides
        // is reached through it.
        gDetector = new GestureDetector(context, this);
        this.listener = listener;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        Log.d(TAG, "onDoubleTap");
        return super.onDoubleTap(e);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onDoubleTapEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        Log.d(TAG, "onDoubleTapEvent");
        return super.onDoubleTapEvent(e);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        Log.d(TAG, "onDown");
        // Every touch sequence starts with a down event, so clearing here keeps the flag to a
        // single gesture; without it, one handled swipe would make every later touch be consumed.
        hasSwipe = false;
        return super.onDown(e);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        Log.d(TAG, "onFling");
        // Only logs and returns the superclass result, so this class does not report flings as
        // handled.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        Log.d(TAG, "onLongPress");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        Log.d(TAG, "onScroll");
        // Subclasses replace this to turn scroll steps into swipe calls.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e)
    {
        Log.d(TAG, "onShowPress");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        Log.d(TAG, "onSingleTapConfirmed");
        return super.onSingleTapConfirmed(e);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector$SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        Log.d(TAG, "onSingleTapUp");
        return super.onSingleTapUp(e);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean ret = false;
        // Result of the detector for this event, which depends on which callback it fired and what
        // that callback returned.
        ret = gDetector.onTouchEvent(event);
        // Once a swipe was handled in this gesture, every remaining event, up included, is
        // reported as consumed even when the detector returned false. Example: a handled scroll on
        // the first move sets hasSwipe, so the next moves return true.
        return hasSwipe ? true : ret;
    }
}
