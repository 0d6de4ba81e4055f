/*
 * Converts an ARGB Bitmap into an NV21 byte frame: a full-resolution luma plane followed by
 * interleaved chroma pairs at half resolution in each direction. getNV21 copies the pixels into a
 * reusable int buffer, and encodeYUV420SP fills a reusable byte buffer. Both buffers are
 * reallocated only when the size changes, and only while clean() has not been called. getNV21 and
 * clean share the object's lock, so clean cannot run in the middle of a conversion.
 */
package com.talletia.truemeet.android.support.util;

import android.graphics.Bitmap;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class BitmapToYuvUtil {
    private static final String TAG = "BitmapToYuvUtil";
    /**
     * Set once by clean() and never reset; it is volatile so that reads see the latest value.
     */
    private volatile boolean taskEnd;
    private int mArgbWidth;
    private int mArgbHeight;
    private int mYuvWidth;
    private int mYuvHeight;

    private int[] mArgb;
    private byte[] mYuv;

    public synchronized byte[] getNV21(int inputWidth, int inputHeight, Bitmap filterbitmap) {
        LogMgr.e(TAG, "getNV21 inputWidth = " + inputWidth + ", inputHeight = " + inputHeight);
        LogMgr.e(TAG, "getNV21 taskEnd = " + taskEnd);

        if (!taskEnd) {
            // Reuses the pixel buffer across frames of the same size instead of allocating a new
            // array per frame.
            if (inputWidth != mArgbWidth || inputHeight != mArgbHeight || mArgb == null) {
                mArgbWidth = inputWidth;
                mArgbHeight = inputHeight;
                mArgb = new int[inputWidth * inputHeight];
                LogMgr.e(TAG, "new mArgb array, width = " + inputWidth + ", height = " + inputHeight);
            }
        }

        LoggerNative.error(TAG + ", getNV21 argb.length = " + mArgb.length);
        int[] argb = mArgb;
        // The stride equals the width, so pixels land row by row, with pixel (x, y) at y*width +
        // x.
        filterbitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);
        byte[] yuv = encodeYUV420SP(argb, inputWidth, inputHeight);
        LogMgr.e(TAG, "getNV21 yuv.length = " + yuv.length);
        // The bitmap is recycled here, so the caller must not draw or read it after this call.
        filterbitmap.recycle();
        // Returns the shared mYuv array, which the next frame of the same size overwrites; copy it
        // to keep it.
        return yuv;
    }

    private byte[] encodeYUV420SP(int[] argb, int inputWidth, int inputHeight) {
        boolean isOddWidth = (1 == (inputWidth % 2));
        boolean isOddHeight = (1 == (inputHeight % 2));
        // Odd sizes are trimmed by one: 641x481 becomes 640x480, so the buffer holds 640*480*3/2 =
        // 460800 bytes.
        inputWidth = inputWidth - (isOddWidth ? 1 : 0);
        inputHeight = inputHeight - (isOddHeight ? 1 : 0);

        LogMgr.e(TAG, "encodeYUV420SP taskEnd = " + taskEnd);

        if (!taskEnd) {
            if (mYuvWidth != inputWidth || mYuvHeight != inputHeight || mYuv == null) {
                mYuvWidth = inputWidth;
                mYuvHeight = inputHeight;
                mYuv = new byte[inputWidth * inputHeight * 3 / 2];
                LogMgr.e(TAG, "encodeYUV420SP new mYuv array, width = " + inputWidth + ", height = " + inputHeight);
            }
        }

        final int frameSize = inputWidth * inputHeight;

        int yIndex = 0;
        int uvIndex = frameSize;

        byte[] yuv = mYuv;
        int R, G, B, Y, U, V;
        int index = 0;
        LoggerNative.info(" yuv size = " + yuv.length);
        LoggerNative.info(" frame size = " + frameSize);

        for (int j = 0; j < inputHeight; j++) {
            for (int i = 0; i < inputWidth; i++) {
                int r = argb[index];
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                // The value held in V weights blue positively and the one in U weights red
                // positively; both are offset by 128. Chroma comes from the top-left pixel of each
                // 2x2 block, since on even rows the parity of index matches i. A 4x2 frame
                // therefore yields 8 luma bytes and 2 pairs, 12 bytes in all, each pair written
                // red-difference first as NV21 expects.
                V = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                U = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each
                // sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 V and 1 U. Note the
                // sampling is every other
                // pixel AND every other scanline.
                // ---Y---
                yuv[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));

                // ---UV---
                // Only each 4th pixel of each 2nd scanline gets from the actual
                // UV values
                if ((j % 2 == 0) && (index % 2 == 0)) {
                    // ---V---
                    yuv[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    // ---U---
                    yuv[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }

                // index walks the source pixels, whose rows keep the untrimmed width.
                index++;

                // skip the last pixel of each row to compensate the odd width
                if (isOddWidth && ((i + 1) == inputWidth)) {
                    // With an odd width each source row has one extra pixel, skipped here so index
                    // stays at the next row's start. With an odd height the last row is simply
                    // never read.
                    index++;
                }
            }
        }

        return mYuv;

    }

    /**
     * Marks the converter finished and drops both buffers for garbage collection; later calls no
     * longer allocate buffers.
     */
    public synchronized void clean() {
        taskEnd = true;
        mArgb = null;
        mYuv = null;
    }

}
