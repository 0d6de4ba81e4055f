/*
 * Sets up a GLSurfaceView that, each time it is attached to a window, switches itself to on-demand
 * rendering.
 */
package com.talletia.ucsp.android.uilib.view.yuv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class YuvFrameSurfaceView extends GLSurfaceView {
    private static final String TAG = "YuvFrameSurfaceView";

    public YuvFrameSurfaceView(Context context) {
        super(context);
    }

    public YuvFrameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // This runs after the superclass attach, so each attach leaves the view drawing frames
        // only when a render is requested instead of continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Log.d(TAG, "surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
