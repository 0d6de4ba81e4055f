/*
 * No-op surface holder callback; subclasses override only the create, change or destroy events
 * they handle.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.view.SurfaceHolder;

public class SimpleSurfaceCallback implements SurfaceHolder.Callback{

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
