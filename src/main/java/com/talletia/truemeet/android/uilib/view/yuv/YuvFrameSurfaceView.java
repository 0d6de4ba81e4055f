/*
 * A GLSurfaceView that switches to on-demand rendering once attached to a window, so frames are
 * drawn only after requestRender, as YuvFrameRenderer.update(y, u, v) calls. A renderer must be
 * set before attachment, because setRenderMode requires one.
 */
package com.talletia.truemeet.android.uilib.view.yuv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class YuvFrameSurfaceView extends GLSurfaceView {
    private static final String TAG="YuvFrameSurfaceView";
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
        // config surface view
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        Log.d(TAG, "surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
