/*
 * Implements a minimal GLSurfaceView renderer. It clears the color and depth buffers once when the
 * surface is created and sets the viewport to the full surface on each resize. Each frame draws
 * nothing.
 */
package com.talletia.truemeet.app.conf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TestRenderer implements GLSurfaceView.Renderer
{
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		// For example, a 1080x1920 surface gets a viewport from (0,0) to (1080,1920).
		gl.glViewport(0, 0, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
	}
}
