/*
 * Draws planar YUV video frames onto a GLSurfaceView through a YuvProgram. update(w, h) fits the
 * drawn quad to the screen's aspect ratio and allocates one buffer per plane. update(y, u, v) then
 * copies a frame into those buffers and asks for a render, and onDrawFrame on the GL thread
 * uploads the planes as textures and draws them. The plane buffers and video size are shared
 * between the caller's thread and the GL thread, so all access to them locks on this. update(y, u,
 * v) needs planes already allocated by an update(w, h) call with positive sizes.
 */
package com.talletia.truemeet.android.uilib.view.yuv;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YuvFrameRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "YuvFrameRenderer";
    private ByteBuffer yPlane;
    private ByteBuffer uPlane;
    private ByteBuffer vPlane;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    private YuvProgram prog = new YuvProgram(0);
    private IYuvFrameRendererListener mParentAct;
    private GLSurfaceView mTargetSurface;

    public YuvFrameRenderer(IYuvFrameRendererListener listener, GLSurfaceView surface, DisplayMetrics dm) {
        mParentAct = listener;
        mTargetSurface = surface;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            // Nothing is drawn until update(w, h) has allocated the planes.
            if (yPlane != null) {
                // reset position, have to be done
                yPlane.position(0);
                // The u and v buffers need the same rewind, because the puts in update(y, u, v)
                // leave every position at the end of the copied data.
                uPlane.position(0);
                vPlane.position(0);
                prog.buildTextures(yPlane, uPlane, vPlane, mVideoWidth, mVideoHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                prog.drawFrame();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "GLFrameRenderer :: onSurfaceChanged");
        // The viewport always covers the whole surface; the aspect ratio is kept by the quad
        // vertices chosen in update(w, h).
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "GLFrameRenderer :: onSurfaceCreated");
        // The program is built only when prog does not already report a built program.
        if (!prog.isProgramBuilt()) {
            prog.buildProgram();
            Log.d(TAG, "GLFrameRenderer :: buildProgram done");
        }
    }

    /**
     * Both ratios are height over width. For example, a 1080x1920 screen gives 1.778 and 640x480
     * video gives 0.75, so the else branch runs: fixRatio = 0.75 / 1.778 ≈ 0.422, and the quad
     * spans the full width but only y from -0.422 to 0.422. Video taller than the screen narrows x
     * instead.
     */
    public void update(int w, int h) {
        Log.d(TAG, "INIT E");
        if (w > 0 && h > 0) {
            //按屏幕与视频的宽高比调整顶点，保持帧比例
            if (mScreenWidth > 0 && mScreenHeight > 0) {
                float screenRatio = mScreenHeight * 1.0f / mScreenWidth;
                float videoRatio = h * 1.0f / w;
                if (screenRatio == videoRatio) {
                    prog.createBuffers(prog.squareVertices);
                } else if (screenRatio < videoRatio) {
                    float fixRatio = screenRatio / videoRatio;
                    prog.createBuffers(new float[]{
                            -fixRatio, -1, // 0 bottom left
                            fixRatio, -1, // 1 bottom right
                            -fixRatio, 1, // 2 top left
                            fixRatio, 1, // 3 top right
                    });
                } else {
                    float fixRatio = videoRatio / screenRatio;
                    prog.createBuffers(new float[]{
                            -1, -fixRatio, // 0 bottom left
                            1, -fixRatio, // 1 bottom right
                            -1, fixRatio, // 2 top left
                            1, fixRatio, // 3 top right
                    });
                }

            }

            // Buffers are reallocated only when the size changes; repeating the same size keeps
            // the current planes.
            if (w != mVideoWidth || h != mVideoHeight) {
                // Each chroma plane gets a quarter of the luma size, e.g. 640x480 gives 307200
                // bytes of Y and 76800 each of U and V; integer division drops any remainder.
                int yarraySize = w * h;
                int uvarraySize = yarraySize / 4;
                // The size and all three planes are swapped under the lock, so onDrawFrame never
                // sees a mix of old and new sizes.
                synchronized (this) {
                    this.mVideoWidth = w;
                    this.mVideoHeight = h;
                    yPlane = ByteBuffer.allocate(yarraySize);
                    uPlane = ByteBuffer.allocate(uvarraySize);
                    vPlane = ByteBuffer.allocate(uvarraySize);
                }
            }
        }
        // Runs even when w or h is not positive and nothing was allocated.
        mParentAct.onPlayStart();
        Log.d(TAG, "INIT X");
    }

    /**
     * write yuv info to frame buffer
     *
     * @param y y frame buffer
     * @param u u frame buffer
     * @param v v frame buffer
     */
    public void update(byte[] y, byte[] u, byte[] v) {
        // clear() sets each position back to 0 and the limit to capacity; put throws
        // BufferOverflowException if an array is longer than its plane.
        synchronized (this) {
            yPlane.clear();
            uPlane.clear();
            vPlane.clear();
            yPlane.put(y, 0, y.length);
            uPlane.put(u, 0, u.length);
            vPlane.put(v, 0, v.length);
        }
        // Called outside the lock. When the view renders only on demand, as YuvFrameSurfaceView
        // sets, this call is what triggers onDrawFrame.
        mTargetSurface.requestRender();
    }

    public void updateState(int state) {
        Log.d(TAG, "updateState E = " + state);
        // The state is forwarded only when a listener is present.
        if (mParentAct != null)
            mParentAct.onReceiveState(state);
        Log.d(TAG, "updateState X");
    }
}
