/*
 * Watches the physical tilt of the device through an OrientationEventListener, snaps it to a
 * screen orientation, locks the activity to that orientation and reports it together with a camera
 * rotation. The instance registers itself as a lifecycle observer of the activity, so resume turns
 * sensing on, pause turns it off and destroy tears it down. Each accepted change is written to
 * ConferenceManager and applied with setRequestedOrientation. It is then sent either to a
 * MultipleConfActivity host or to the listener set through setOrientationChangedListener. In
 * landscape-only mode, portrait readings are ignored.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.truemeet.refact.manager.ConferenceManager;

public class OrientationUtil implements LifecycleObserver
{
    private AppCompatActivity mActivity;
    /**
     * Last accepted orientation. A reading that maps to this same value is dropped, and a reading
     * between bands falls back to it.
     */
    private int mOrientation;
    private boolean mOnlyLandscape;
    /**
     * While true, pause and resume leave the sensor listener in whatever state it already has.
     */
    private boolean isInPointBoard = false;
    private OrientationEventListener mListener;
    private OnOrientationChangedListener orientationChangedListener;

    public OrientationUtil( AppCompatActivity activity, boolean onlyLandscape)
    {
        mActivity = activity;
        mOnlyLandscape = onlyLandscape;
        if(mOnlyLandscape)
        {
            // Landscape-only mode starts from landscape, so a first landscape reading is not
            // reported as a change.
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        mListener = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Flat or unreadable device positions give no angle and are skipped.
                if(orientation == ORIENTATION_UNKNOWN) return;
                int newOrientation = convert2Orientation(orientation);
                if(newOrientation != mOrientation){
                    // In landscape-only mode a portrait result is discarded, so mOrientation and
                    // the activity keep their last landscape value.
                    if(!mOnlyLandscape || (newOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && newOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)){
                        mOrientation = newOrientation;
                        ConferenceManager.getInstance().setOrientation(mOrientation);
                        mActivity.setRequestedOrientation(mOrientation);
                        // A MultipleConfActivity host is called directly, and in that case the
                        // registered listener is not called.
                        if(mActivity instanceof MultipleConfActivity){
                            ((MultipleConfActivity)mActivity).onConfigurationChanged(mOrientation, getRotationForCamera(mOrientation));
                        }else{
                            if(null != orientationChangedListener)
                                orientationChangedListener.onConfigurationChanged(mOrientation, getRotationForCamera(mOrientation));
                        }
                    }
                }
            }
        };
        // Registering makes enable, disable and destroy run on the activity's resume, pause and
        // destroy events.
        mActivity.getLifecycle().addObserver(this);
    }

    private int convert2Orientation(int orientation){
        int result;
        // Maps the sensor angle in degrees to an orientation using bands around 0, 90, 180 and
        // 270. Angles between bands keep the current orientation: for example, 100 gives reverse
        // landscape, while 130 leaves mOrientation unchanged.
        if (orientation>=0&&orientation<20 || orientation>350) {
            result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if(orientation>70&&orientation<=110){
            result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if(orientation>160&&orientation<200){
            result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (orientation>250&&orientation<290){
            result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }else{
            result = mOrientation;
        }
        // Upside-down portrait is folded into portrait, so callers never receive reverse portrait
        // from this method.
        if(result == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return result;
    }

    // convert Orientation to rotation of local video
    private int getRotationForCamera(int orientation){
        // Maps the four orientations to quarter-turn counts from 0 to 3. Any other value yields
        // -1.
        switch (orientation){
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return 1;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return 0;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return 3;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return 2;
            default:
                return -1;
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destroy(){
        // Stops further sensor callbacks into the activity before the observer is removed and the
        // listener reference is dropped.
        mListener.disable();
        mActivity.getLifecycle().removeObserver(this);
        orientationChangedListener = null;
    }

    public interface OnOrientationChangedListener{
        void onConfigurationChanged(int orientation, int rotation);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void disable(){
        if(isInPointBoard){
            return;
        }
        mListener.disable();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void enable(){
        if(isInPointBoard){
            return;
        }
        mListener.enable();
    }

    public void setIsInPointBoard(boolean inPointBoard) {
        isInPointBoard = inPointBoard;
    }

    public void setOrientationChangedListener(OnOrientationChangedListener listener){
        orientationChangedListener = listener;
    }

}
