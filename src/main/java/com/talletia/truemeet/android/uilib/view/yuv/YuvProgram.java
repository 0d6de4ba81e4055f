/*
 * Draws decoded YUV frames with OpenGL ES 2. buildProgram compiles the shaders through
 * createProgram and loadShader and caches the attribute and uniform locations. buildTextures
 * uploads the three planes into luminance textures, remaking them when the frame size changes.
 * drawFrame binds those textures to this instance's units, feeds the quad and texture coordinates
 * and draws two triangles; it does nothing until both a linked program and a loaded frame exist.
 */
package com.talletia.truemeet.android.uilib.view.yuv;

import android.opengl.GLES20;
import android.util.Log;

import com.talletia.truemeet.android.uilib.util.GLUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * GL ES 2 program that draws a YUV 4:2:0 frame: the Y, U and V planes go into three luminance
 * textures and the fragment shader converts them to RGB (BT.601). Call buildProgram on the GL
 * thread first, then buildTextures and drawFrame for each frame. The position picks the texture
 * units: 0 uses units 0-2, 1 uses units 3-5, so two programs can draw in one context.
 */
public class YuvProgram {

    private static final String TAG = "YuvProgram";

    /**
     * Passes positions through unchanged and hands each vertex's texture coordinate to the
     * fragment shader.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";

    /**
     * GL_LUMINANCE textures put each byte in the red channel, which is why only .r is read. Y has
     * the video-range offset removed and is stretched, and U and V are centred on zero before the
     * matrix.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(tex_y, tc).r - 0.0625);\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
                    + "}\n";

    /**
     * The whole viewport: bottom left, bottom right, top left, top right.
     */
    public final float[] squareVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Texture t runs opposite to screen y: the bottom vertices get t = 1, so the first uploaded
     * row, at t = 0, appears at the top of the quad.
     */
    private static final float[] COORD_VERTICES = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * 0 or 3; any position other than 1 gives 0.
     */
    private final int mTextureUnitBase;

    private boolean isProgBuilt = false;
    private int mProgram;
    private int mPositionHandle = -1;
    private int mCoordHandle = -1;
    private int mYHandle = -1;
    private int mUHandle = -1;
    private int mVHandle = -1;
    /**
     * -1 marks a texture or size not yet made, which makes the first buildTextures call generate
     * new textures.
     */
    private int mYTexture = -1;
    private int mUTexture = -1;
    private int mVTexture = -1;
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;

    private FloatBuffer mVertexBuffer;
    /**
     * Texture coordinates never change, so this buffer is made once; mVertexBuffer can be replaced
     * through createBuffers.
     */
    private final FloatBuffer mCoordBuffer = GLUtil.getFloatBuffer(COORD_VERTICES);

    public YuvProgram(int position) {
        mTextureUnitBase = position == 1 ? 3 : 0;
        // Starts with the full-viewport quad until createBuffers is called with another.
        createBuffers(squareVertices);
    }

    public boolean isProgramBuilt() {
        return isProgBuilt;
    }

    /**
     * Compiles and links the shaders; runs on the GL thread.
     */
    public void buildProgram() {
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // On failure isProgBuilt stays false, so drawFrame keeps returning early.
        if (mProgram == 0) {
            return;
        }
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        mYHandle = GLES20.glGetUniformLocation(mProgram, "tex_y");
        mUHandle = GLES20.glGetUniformLocation(mProgram, "tex_u");
        mVHandle = GLES20.glGetUniformLocation(mProgram, "tex_v");
        isProgBuilt = true;
    }

    /**
     * Sets the quad the frame is drawn in, in normalized device coordinates (four x,y pairs).
     */
    public void createBuffers(float[] vertices) {
        mVertexBuffer = GLUtil.getFloatBuffer(vertices);
    }

    /**
     * Loads the three planes of a width x height frame into the textures. The textures are made
     * again when the size changes.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // The first call always counts as a change, because the stored size starts at -1.
        boolean sizeChanged = width != mVideoWidth || height != mVideoHeight;
        if (sizeChanged) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
        mYTexture = loadTexture(mYTexture, sizeChanged, y, width, height);
        // Chroma planes are half size in both directions: a 640x480 frame gives 320x240 U and V
        // textures. Integer division drops the odd pixel of an odd size.
        mUTexture = loadTexture(mUTexture, sizeChanged, u, width / 2, height / 2);
        mVTexture = loadTexture(mVTexture, sizeChanged, v, width / 2, height / 2);
    }

    private int loadTexture(int texture, boolean recreate, ByteBuffer data, int width, int height) {
        // A new texture name is generated when none exists yet or when the size changed; the old
        // one is deleted first.
        if (texture < 0 || recreate) {
            if (texture >= 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Alignment 1 lets rows of any width, such as 321 bytes, be read without gaps; the default
        // of 4 would expect padded rows.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping keeps linear filtering at the edges from blending in texels from the opposite
        // side.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture;
    }

    /**
     * Draws the last loaded frame into the quad.
     */
    public void drawFrame() {
        if (!isProgBuilt || mYTexture < 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        // A stride of 8 is two floats of four bytes each, one x,y pair per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);

        bindTexture(mTextureUnitBase, mYTexture, mYHandle);
        bindTexture(mTextureUnitBase + 1, mUTexture, mUHandle);
        bindTexture(mTextureUnitBase + 2, mVTexture, mVHandle);

        // Four vertices in a strip form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until the GPU has finished the draw.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    private void bindTexture(int unit, int texture, int handle) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler uniform takes the unit index, not the texture name.
        GLES20.glUniform1i(handle, unit);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader fails, the program is 0.
        if (vertexShader == 0 || pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link is logged and the program deleted, so it returns 0 just as a compile
            // failure does.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
