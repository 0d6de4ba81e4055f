/*
 * Converts images between Bitmap, byte array, Base64 text and Drawable, shrinks images to bounded
 * sizes, and converts pixels between RGB and several YUV 4:2:0 layouts. compressImage checks both
 * paths and reads only the image bounds. It then either copies the source file or resamples it to
 * a 1280-pixel long side as JPEG, and falls back to a copy when that output grows. getTransBitmap
 * and both getTransMatrixBitmap overloads bound images by 1920x1080, using the divisor that
 * calculateInSampleSize computes or the same formula written out again. getNV21, getYUVByBitmap
 * and getRGBByBitmap read a bitmap's ARGB pixels and pass them to encodeYUV420SP, rgb2YCbCr420Two
 * or convertColorToByte, while decodeYUV420SP converts the other way. The log tag is the only
 * shared state, but getNV21 and saveMyBitmap recycle the bitmap they are given, so callers must
 * not use it afterwards.
 */
package com.talletia.truemeet.app.img;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.contact.addressbook.SideBar;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static String TAG = "ImageUtils";

    /**
     * Encodes as PNG into memory. PNG is lossless, so the quality of 100 has no effect and any
     * alpha channel is kept; ByteToBitmap can decode the result back.
     */
    public static byte[] BitmapToByte(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

    /**
     * Wraps the bitmap with the context's Resources, so the drawable takes its density from that
     * context's display metrics.
     */
    public static Drawable BitmapToDrawable(Context context, Bitmap bm) {
        Resources res = context.getResources();
        Drawable drawable = new BitmapDrawable(res, bm);
        return drawable;
    }

    /**
     * Returns null for a null or empty array without calling the decoder; BitmapFactory also
     * returns null for bytes it cannot decode.
     */
    public static Bitmap ByteToBitmap(byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
                byteArray.length);
        return bmp;
    }

    /**
     * Works from the bounds an inJustDecodeBounds pass has already stored in options; if neither
     * side exceeds its target, the divisor stays 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        LoggerNative.info(TAG + " calculateInSampleSize width = " + width + "   height = " + height);
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // Adding 1919 and 1079 before integer division rounds up when the targets are 1920 and
            // 1080, as getTransBitmap passes them. For 4000x3000 the quotients are 5919/1920 = 3
            // and 4079/1080 = 3. Math.floor changes nothing, because the division is already
            // integral.
            int ceNumWidth = (int) Math.floor((width + 1919) / reqWidth); // 原始图像的宽度除以目标图像的宽度
            int ceNumHeight = (int) Math.floor((height + 1079) / reqHeight); // 原始图像的高度除以目标图像的高度
            // The larger quotient wins so that both sides fit; for 2000x500 the width gives 2 and
            // the height 1, so the result is 2. BitmapFactory rounds a non-power-of-two
            // inSampleSize down to a power of two, so 3 decodes like 2.
            inSampleSize = ceNumHeight < ceNumWidth ? ceNumWidth : ceNumHeight; // 取两个比例中较大的一个
            LoggerNative.info(TAG + " calculateInSampleSize widthRatio = " + ceNumWidth +
                    "   heightRatio = " + ceNumHeight);
        }

        Log.d(TAG, "calculateInSampleSize inSampleSize=" + inSampleSize);
        LoggerNative.info(TAG + " calculateInSampleSize inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    /**
     * <p>
     * Description: compress image data by image's path to new image
     * </p>
     *
     * @param srcImagePath
     *            source image's path
     * @param descImagePath
     *            target image path
     * @return True if compress image data success, else false.
     */
    public synchronized static boolean compressImage(String srcImagePath, String descImagePath) {
        // Holds the ImageUtils class lock while delegating with no thumbnail path. Only callers of
        // this overload are serialized, because the three- and four-argument forms take no lock.
        return compressImage(srcImagePath, descImagePath, null);
    }

    /**
     * <p>
     * Description: compress image data by image's path to new image
     * </p>
     *
     * @param srcImagePath 原图片路径
     * @param descImagePath 压缩后图片路径
     * @param smallIconPath 小图路径，仅用于日志
     * @return True if compress image data success, else false.
     */
    public static boolean compressImage(String srcImagePath, String descImagePath, String smallIconPath) {

        // Checks and normalizes both paths, creates the destination folder and reads the bounds
        // only. It then either copies the source unchanged or resamples it and writes JPEG at
        // quality 65. Returns true only when that copy or write succeeded, and every early return
        // still runs the finally block, which closes the stream and logs the end.
        FileOutputStream outputStream = null;
        String srcPath = srcImagePath;
        String descPath = descImagePath;
        boolean isCompressSuccess = false;
        try {
            Log.i(TAG, "========>Enter into compressImage(srcPath=" + srcImagePath + ", desPath=" + descImagePath +
                    ", smallIconPath=" + smallIconPath + ")... ");
            if (null == srcImagePath) {
                Log.e(TAG, "srcPath is null, so compressImage(srcPath=" + srcImagePath + ", desPath=" + descImagePath +
                        ") failed.");
                return false;
            }
            // Backslashes become forward slashes and surrounding spaces are trimmed before the
            // emptiness and existence checks, so " C:\img\a.jpg " is checked as "C:/img/a.jpg".
            srcPath = srcImagePath.replace("\\", "/");
            srcPath = srcPath.trim();
            if ("".equals(srcPath)) {
                Log.e(TAG, "srcPath is empty, so compressImage(srcPath=" + srcPath + ", desPath=" + descImagePath +
                        ") failed.");
                return false;
            }

            File srcImageFile = new File(srcPath);
            // A directory at the source path fails here, just like a missing file.
            if (!srcImageFile.exists() || !srcImageFile.isFile()) {
                Log.e(TAG, "image file not exist, so compressImage(srcPath=" + srcPath + ", desPath=" + descImagePath +
                        ") failed.");
                return false;
            }

            if (descImagePath == null) {
                Log.e(TAG, "desPath is null, so compressImage(srcPath=" + srcPath + ", desPath=" + descImagePath +
                        ") failed.");
                return false;
            }
            descPath = descImagePath.replace("\\", "/");
            descPath = descPath.trim();
            if ("".equals(descPath)) {
                Log.e(TAG, "desPath is empty, so compressImage(srcPath=" + srcPath + ", desPath=" + descPath +
                        ") failed.");
                return false;
            }

            // Parent folders are created only when the last slash is past index 0, so a bare
            // "out.jpg" or a root-level "/out.jpg" skips this step. If mkdirs fails, the method
            // returns false.
            int lastIndex = descPath.lastIndexOf("/");
            if (lastIndex > 0) {
                String desPathParent = descPath.substring(0, lastIndex);
                File desFileParent = new File(desPathParent);
                if (!(desFileParent.exists() && desFileParent.isDirectory())) {
                    if (!desFileParent.mkdirs()) {
                        Log.e(TAG, "make image file dir failed, so compressImage(srcPath=" + srcPath + ", descPath=" +
                                descPath + ") failed.");
                        return false;
                    }
                }
            }


            // 原文件占用字节数
            long fileLenBeforeCompress = srcImageFile.length();

            // Now get this image and resample it
            BitmapFactory.Options options = new BitmapFactory.Options();

            // 返回的bitmap为null， 只有Bitmap信息被存储进options中
            // 长宽会被存储到options.outHeight和options.outWidth
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call fills only outWidth and outHeight and
            // allocates no pixels. For an undecodable file both stay -1, and so does the long
            // side.
            BitmapFactory.decodeFile(srcPath, options);
            int originWidth = options.outWidth;
            int originHeight = options.outHeight;
            int longSide = originWidth;
            if (originWidth > originHeight) {
                // width最长边
                longSide = originWidth;
            } else {
                longSide = originHeight;
            }

            Log.d(TAG, "compressImage originWidth:" + originWidth + " originHeight:" + originHeight + " longSidePixal:"
                    + longSide);

            // Resampling is chosen only when neither side is more than twice the other and the
            // file is over 1 MiB or the long side is over 1280. A 4000x1000 panorama is therefore
            // copied, and so is a 1000x800 file of 500 KB.
            boolean isJNICompress = (originWidth * 2 < originHeight || originWidth > originHeight * 2) ?
                    false : true;
            isJNICompress = (isJNICompress && (fileLenBeforeCompress > 1024 * 1024 || longSide > 1280)) ?
                    true : false;
            if (isJNICompress) {
                int handPixel = (longSide < 1280 ? longSide : 1280);
                Log.i(TAG, "========>use ocx jni_bImageZoom compress before longSide:" + handPixel);
            }

            // 不需要压缩（或者是gif图片）时直接拷贝原图
            if (!isJNICompress || srcPath.toLowerCase().endsWith(".gif")) {
                // GIF sources are copied even when they pass the size test, since re-encoding
                // through BitmapFactory would keep only the first frame of an animated GIF.
                boolean isCopySuccess = FileUtil.copyFile(srcPath, descPath);
                Log.d(TAG, "copyFile(srcPath=" + srcPath + ", desPath=" + descPath + ") isCopySuccess=" +
                        isCopySuccess);
                return isCopySuccess;
            }

            Bitmap bitmap = null;
            // The second decode must clear inJustDecodeBounds, or it would again return null with
            // only the bounds filled in.
            options.inJustDecodeBounds = false;
            final int sampleStandard = 1280;
            if (longSide < 1280) {
                // Below 1280 there is no subsampling, and the scale step below enlarges the image
                // until its long side is 1280: a 1000x800 file of over 1 MiB is scaled by 1.28 to
                // 1280x1024.
                options.inSampleSize = 1;
            } else {
                // The divisor is the largest power of two not above longSide/1280, with that
                // quotient taken in integer division first. A 4000-pixel long side gives 4000/1280
                // = 3 and log2(3) = 1.58, so n = 1 and inSampleSize is 2.
                int numerator = (int) (Math.log(longSide / sampleStandard) / Math.log(2));// 调宽到固定值1280。
                double ceNum = longSide * 3 / Math.pow(2, numerator + 1);// 初次计算目标图片大小
                options.inSampleSize = (int) (Math.pow(2, numerator));
            }
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            Matrix matrix = new Matrix();
            float scale = 1.0F;
            // After the real decode, outWidth and outHeight hold the subsampled size, so the scale
            // maps that bitmap's long side to exactly 1280. For example, 4000x3000 decoded at 2 is
            // 2000x1500, and a scale of 0.64 gives 1280x960.
            if (options.outHeight >= options.outWidth) {
                scale = sampleStandard / (float) options.outHeight;
            } else {
                scale = sampleStandard / (float) options.outWidth;
            }
            matrix.postScale(scale, scale);
            Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix,
                    true);
            // FileOutputStream creates or truncates the destination; the stream is closed in
            // finally, not here.
            outputStream = new FileOutputStream(new File(descPath));
            // JPEG keeps no alpha channel. tempBitmap is recycled as soon as it is written, since
            // only the file is kept.
            isCompressSuccess = tempBitmap.compress(Bitmap.CompressFormat.JPEG, 65, outputStream);
            if (!tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }

            Log.d(TAG, "use android compress srcPath=" + srcPath + " to desPath=" + descPath +
                    " isCompressSuccess=" + isCompressSuccess);
            long fileLenAfterCompressByAndroid = (new File(descPath)).length();
            Log.i(TAG, "fileLenBeforeCompress=" + fileLenBeforeCompress +
                    ", fileLenAfterCompressByAndroid=" + fileLenAfterCompressByAndroid);
            // 压缩后反而变大时使用原图
            if (fileLenBeforeCompress < fileLenAfterCompressByAndroid) {
                // If the resampled JPEG is larger than the source file, the destination is
                // overwritten with a plain copy of the source. For example, a 1.2 MB source that
                // re-encodes to 1.5 MB ends up copied.
                boolean isCopySuccess = FileUtil.copyFile(srcPath, descPath);
                Log.d(TAG, "copyFile(srcPath=" + srcPath + ", desPath=" + descPath + ") isCopySuccess=" +
                        isCopySuccess);
                return isCopySuccess;
            }
        } catch (Exception e) {
            // Any Exception, including a failed write, ends as false; OutOfMemoryError is an Error
            // and is not caught here.
            isCompressSuccess = false;
            Log.d(TAG, "Method compressImage(srcPath=" + srcPath + ", desPath=" + descPath +
                    ") occurred Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "========>Method compressImage(srcPath=" + srcPath + ", desPath=" + descPath +
                    ") end.");
        }
        return isCompressSuccess;
    }

    /**
     * <p>
     * Description: compress image data by image's path to new image
     * </p>
     *
     * @param srcImagePath
     *            source image's path
     * @param descImagePath
     *            target image path
     * @return True if compress image data success, else false.
     */
    public static boolean compressImage(String srcImagePath, String descImagePath, String smallIconPath,
            boolean isCompress) {
        // Repeats the null, empty and existence checks of the three-argument form. It then either
        // delegates with the normalized paths or copies without any size or aspect test.
        String srcPath = "";
        String descPath = "";
        if (null == srcImagePath) {
            Log.e(TAG, "srcPath is null, so compressImage(srcPath=" + srcImagePath + ", desPath=" +
                    descImagePath + ") failed.");
            return false;
        }
        srcPath = srcImagePath.replace("\\", "/");
        srcPath = srcPath.trim();
        if ("".equals(srcPath)) {
            Log.e(TAG, "srcPath is empty, so compressImage(srcPath=" + srcPath + ", desPath=" + descImagePath +
                    ") failed.");
            return false;
        }

        File file = new File(srcPath);
        if (!file.exists() || !file.isFile()) {
            Log.e(TAG, "image file not exist, so compressImage(srcPath=" + srcPath + ", desPath=" + descImagePath +
                    ") failed.");
            return false;
        }

        if (null == descImagePath) {
            Log.e(TAG, "desPath is null, so compressImage(srcPath=" + srcPath + ", desPath=" + descImagePath +
                    ") failed.");
            return false;
        }
        descPath = descImagePath.replace("\\", "/");
        descPath = descPath.trim();
        if ("".equals(descPath)) {
            Log.e(TAG, "desPath is empty, so compressImage(srcPath=" + srcPath + ", desPath=" + descPath +
                    ") failed.");
            return false;
        }

        // With isCompress true, the delegate may still copy rather than resample, depending on its
        // own size and aspect test.
        if (isCompress) {
            return compressImage(srcPath, descPath, smallIconPath);
        } else {
            Log.i(TAG, "copy file! don't compress");
            return FileUtil.copyFile(srcPath, descPath);
        }
    }


    /**
     * <p>
     * Description: Convert the int array of rgb image data to a one-dimensional array of byte type
     * </p>
     *
     * @param color
     *            rgb image data int array
     * @return rgb image data one-dimensional array
     */
    public static byte[] convertColorToByte(int[] color) {
        // Packs each ARGB int into three bytes R, G, B and drops alpha, so 0xFF336699 becomes
        // 0x33, 0x66, 0x99. The output is three times the input length; null gives null and an
        // empty array gives an empty array.
        if (color == null) {
            return null;
        }

        byte[] data = new byte[color.length * 3];
        for (int i = 0; i < color.length; i++) {
            data[i * 3] = (byte) ((color[i] >> 16) & 0xff);
            data[i * 3 + 1] = (byte) ((color[i] >> 8) & 0xff);
            data[i * 3 + 2] = (byte) (color[i] & 0xff);
        }
        return data;
    }

    /**
     * <p>
     * Description: convert bitmap to string
     * </p>
     *
     * @param bitmap
     *            The bitmap to be converted
     * @return The string after bitmap is converted
     */
    public static String convertIconToString(Bitmap bitmap) {
        // PNG keeps the pixels lossless. Base64.DEFAULT wraps the text with line breaks, which the
        // decoder in convertStringToIcon accepts.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * <p>
     * Description: Convert string to bitmap
     * </p>
     *
     * @param string
     *            The string to be converted
     * @return Bitmap is returned after string is converted
     */
    public static Bitmap convertStringToIcon(String string) {
        // Any failure, such as text that is not Base64, becomes null; decodeByteArray also returns
        // null when the bytes are not an image.
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory
                    .decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * <p>
     * Description: rec image data format conversion, from YUV to RGB
     * </p>
     *
     * @param rgbData
     *            rgb image data
     * @param yuv420sp
     *            yuv image data
     * @param width
     *            The width of the image
     * @param height
     *            Image height
     */
    public static void decodeYUV420SP(byte[] rgbData, byte[] yuv420sp, int width, int height) {
        // Both buffers are checked against width*height before any write. rgbData needs 3 bytes
        // per pixel and yuv420sp needs 1.5, so 640x480 requires 921600 and 460800 bytes.
        final int frameSize = width * height;

        if (rgbData == null) {
            throw new NullPointerException("buffer 'rgbBuf' is null");
        }
        if (rgbData.length < frameSize * 3) {
            throw new IllegalArgumentException("buffer 'rgbBuf' size " + rgbData.length +
                    " < minimum " + frameSize * 3);
        }

        if (yuv420sp == null) {
            throw new NullPointerException("buffer 'yuv420sp' is null");
        }
        if (yuv420sp.length < frameSize * 3 / 2) {
            throw new IllegalArgumentException("buffer 'yuv420sp' size " + yuv420sp.length +
                    " < minimum " + frameSize * 3 / 2);
        }
        int y = 0; // The Y value of the current pixel
        int uv = frameSize; // The initial position of the UV value
        int u = 0;
        int v = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        int pixPtr = 0; // Index of the current pixel
        for (int j = 0; j < height; j++) {
            // Each chroma row is shared by two luma rows, so rows 2k and 2k+1 both start at
            // frameSize + k*width and read the same V,U pairs.
            uv = frameSize + (j >> 1) * width; // Start position of every two lines
            u = 0;
            v = 0;
            for (int i = 0; i < width; i++) {
                // Luma is offset by 16 and floored at 0, so luma bytes at or below 16 count as
                // zero brightness.
                y = (0xff & yuv420sp[pixPtr]) - 16;
                y = y < 0 ? 0 : y;
                // Chroma is read once per pair of pixels, V first and then U, and reused for the
                // odd pixel of the pair.
                if ((i & 0x1) == 0) {// Even pixels have UV value
                    v = (0xff & yuv420sp[uv++]) - 128;
                    u = (0xff & yuv420sp[uv++]) - 128;
                }

                // The arithmetic is fixed point scaled by 1024: each coefficient is a real weight
                // times 1024, and the shift by 10 below removes that scale.
                r = (1192 * y) + (1634 * v);
                g = (1192 * y) - (833 * v) - (400 * u);
                b = (1192 * y) + (2066 * u);

                // Clamping to 262143, which is 2^18-1, keeps the shifted value within 0..255. With
                // a Y byte of 235 and neutral chroma, y is 219, r is 1192*219 = 261048, and r >>
                // 10 is 254.
                r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
                g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
                b = b < 0 ? 0 : (b > 262143 ? 262143 : b);
                rgbData[pixPtr * 3] = (byte) (r >> 10);
                rgbData[pixPtr * 3 + 1] = (byte) (g >> 10);
                rgbData[pixPtr * 3 + 2] = (byte) (b >> 10);
                pixPtr++;
            }
        }
    }

    /**
     * <p>
     * Description: drawable transfer to bitmap
     * </p>
     *
     * @param drawable
     *            The drawable to be converted
     * @return Convert drawable to returned bitmap
     */
    public static Bitmap drawalbeToBitmap(Drawable drawable) {
        // Sizes the bitmap from the intrinsic dimensions. It uses ARGB_8888 unless the drawable
        // reports itself opaque, in which case RGB_565 halves the memory. A drawable with no
        // intrinsic size reports -1, which createBitmap rejects.
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is drawn at its minimum size, which may differ from the intrinsic size used
        // for the bitmap.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * <p>
     * Description: Bitmap data is converted to byte type
     * </p>
     *
     * @param rgba
     *            Bitmap data sources
     * @param width
     *            The width of data
     * @param height
     *            The height of data
     * @return Return the converted byte data
     */
    public static byte[] encodeYUV420SP(int[] rgba, int width, int height) {
        // Odd dimensions are cut down by one so that every chroma sample covers a full 2x2 block.
        // A 5x3 input yields 4x2 output of 12 bytes: 8 of luma and 4 of interleaved chroma.
        int width1 = width;
        int height1 = height;
        if (width1 % 2 == 1) {
            width1 -= 1;
        }

        if (height1 % 2 == 1) {
            height1 -= 1;
        }

        final int frameSize = width1 * height1;

        // The layout is semi-planar: the first width1*height1 bytes are luma, then one V,U pair
        // per 2x2 block, with V first.
        byte[] yuv420sp = new byte[width1 * height1 * 3 / 2];
        int Y, U, V;
        int index = 0;
        int yIndex = 0;
        int uvIndex = frameSize;
        int RGB;
        int R, G, B;
        LoggerNative.info(" yuv size = " + yuv420sp.length);
        LoggerNative.info(" frame size = " + frameSize);

        // Calculate Y and U and V
        index = 0;
        RGB = 0;
        for (int j = 0; j < height1; j++) {
            for (int i = 0; i < width1; i++) {
                RGB = rgba[index];
                // Preserve specific bits
                R = ((0x00ff0000 & rgba[index]) >> 16);
                G = ((0x0000ff00 & rgba[index]) >> 8);
                B = ((0x000000ff & rgba[index]) >> 0);
                // The colour conversion uses integer weights scaled by 256. The +128 rounds before
                // the shift by 8, then luma is offset by 16 and chroma is centred on 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // On even rows the parity of index matches i, so chroma comes from the top-left
                // pixel of each block; odd rows write only luma.
                if (j % 2 == 0 && index % 2 == 0) {
                    if (j == height1 - 1 || j == height1 - 2) {
                        LoggerNative.info("j = " + j + ", i = " + i + ", uvIndex= " + uvIndex);
                    }
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                // For an odd height the last source row is never read, because j stops at height1.
                index++;
                // skip the dropped last column of an odd width
                index += i + 1 == width1 && width % 2 == 1 ? 1 : 0;
            }
        }
        return yuv420sp;
    }

    public static void encodeYUV420SP2(byte[] yuv420sp, int[] rgb, int width, int height) {
        // Fills a caller-supplied buffer in the same V-then-U semi-planar order. For even width
        // and height, the buffer needs width*height*3/2 bytes and rgb needs at least width*height
        // pixels.
        final int frameSize = width * height;

        int[] U = new int[frameSize];
        int[] V = new int[frameSize];

        final int uvWidth = width / 2;
        int alpha = 0;
        int R, G, B;
        int Y, u, v;
        for (int j = 0; j < height; j++) {
            // index restarts on each row, so Y lands at the pixel's own position j*width + i.
            int index = j * width;
            for (int i = 0; i < width; i++) {
                // Get the alpha, red and green values
                alpha = ((0xFF000000 & rgb[index]) >> 24);
                R = ((0x00FF0000 & rgb[index]) >> 16);
                G = ((0x0000FF00 & rgb[index]) >> 8);
                B = (0x000000FF & rgb[index]);
                // Weights are applied to red, green and blue
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                Y = (Y < 0) ? 0 : ((Y > 255) ? 255 : Y);
                yuv420sp[index] = (byte) Y;
                U[index] = u;
                V[index] = v;
                // Only the top-left pixel of each 2x2 block writes chroma: V goes to column i of
                // chroma row j/2 and U goes to column i+1.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv420sp[frameSize + (j >> 1) * width + i] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv420sp[frameSize + (j >> 1) * width + i + 1] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
                index++;
            }
        }
    }

    public static void encodeYUV420SP3(byte[] yuv420sp, int[] argb, int width, int height) {
        // frameSize starts at the end of the luma plane and then serves as the chroma write
        // cursor, advancing two bytes per block.
        int frameSize = width * height;
        int Y, u, v;
        int index2 = 0;
        int hh = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = (argb[index2] & 0xff0000) >> 16;
                int G = (argb[index2] & 0xff00) >> 8;
                int B = (argb[index2] & 0x0ff) >> 0;

                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // hh keeps the current pixel index while index2 moves on to the next one.
                hh = index2++;

                Y = (Y < 0) ? 0 : ((Y > 255) ? 255 : Y);

                yuv420sp[hh] = (byte) Y;

                // The parity of the pixel index stands in for column parity, which matches when
                // width is even.
                if ((j % 2 == 0) && (hh % 2 == 0)) {
                    v = (v < 0) ? 0 : ((v > 255) ? 255 : v);
                    u = (u < 0) ? 0 : ((u > 255) ? 255 : u);
                    yuv420sp[frameSize++] = (byte) v; // v
                    yuv420sp[frameSize++] = (byte) u; // u
                }
            }
        }
    }

    /**
     * <p>
     * Description: Get a big plot of path
     * </p>
     *
     * @param path
     *            To get a small thumbnail path
     * @return Returns a big picture of a path
     */
    public static String getBigPicPath(String path) {
        // Removes every "_s." from the file-name part only, so "a\b\img_s.jpg" becomes
        // "a/b/img.jpg"; backslashes are converted across the whole returned path, and null gives
        // an empty string.
        if (path == null) {
            return "";
        }

        String srcPath = "";
        String sImageName = "";
        String normalizedPath = path.replace("\\", "/");
        int imageNameIndex = normalizedPath.lastIndexOf("/");
        // With no slash, the whole input is treated as the name and the folder prefix is empty.
        if (imageNameIndex >= 0) {
            srcPath = normalizedPath.substring(0, imageNameIndex + 1);
            if (normalizedPath.length() > imageNameIndex) {
                sImageName = normalizedPath.substring(imageNameIndex + 1);
            }
        } else {
            sImageName = normalizedPath;
            srcPath = "";
        }
        sImageName = sImageName.replace("_s.", ".");
        return (srcPath + sImageName);
    }

    /**
     * <p>
     * Description: get NV21 data
     * </p>
     *
     * @param width
     *            The width of the data
     * @param height
     *            The height of the data
     * @param bitmap
     *            Data sources
     * @return Returns the byte data
     */
    public static byte[] getNV21(int width, int height, Bitmap bitmap) {
        // Reads a width x height block from the top-left corner with a row stride of width, so the
        // bitmap must be at least that large.
        int[] pixels = new int[width * height];
        // Read the pixel data of the specified position (x, y) in bitmap into the int []
        // pixels property
        /**
         * x-The x coordinates of the first point
         * y-the y coordinates of the first point
         * stride-the number of points per line
         */
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // An odd size is cropped to even by encodeYUV420SP. The bitmap is recycled right after
        // conversion, so callers must not draw or read it afterwards.
        byte[] yuv = encodeYUV420SP(pixels, width, height);
        // After the end of use and then modify the value of the pixels array,
        // there is no impact on the bitmap object
        bitmap.recycle(); // Free up memory
        return yuv;
    }

    /**
     * <p>
     * Description: Get the original image
     * </p>
     */
    public static Bitmap getOriginalBitmap(String pathName) {
        // Decodes at full resolution with default options. A path that StringUtil.isEmpty rejects
        // returns null without touching the file, and an OutOfMemoryError is caught and also gives
        // null.
        if (StringUtil.isEmpty(pathName)) {
            LoggerNative.info(TAG + "  pathName is null");
            return null;
        }
        Bitmap trans = null;
        LoggerNative.info(TAG + " getTransBitmap start");
        try {
            trans = BitmapFactory.decodeFile(pathName);
            LoggerNative.info(TAG + " getTransBitmap cccccc");
        } catch (OutOfMemoryError outOfMemoryError) {
            LoggerNative.info(TAG + " getOriginalBitmap exception OutOfMemoryError:" + outOfMemoryError.getMessage());
        }

        LoggerNative.info(TAG + " getTransBitmap end");

        return trans;
    }

    /**
     * <p>
     * Description: bitmap转为rgb数据
     * </p>
     */
    public static byte[] getRGBByBitmap(Bitmap bitmap) {
        // Returns row-major RGB bytes, three per pixel, through convertColorToByte; a 2x2 bitmap
        // gives 12 bytes.
        if (null == bitmap) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgbValue = convertColorToByte(pixels);
        return rgbValue;
    }

    /**
     * <p>
     * Description: Obtain the image path of the thumbnail
     * </p>
     *
     * @param path
     *            To get a large image path
     * @return Return to a small image path
     */
    public static String getSmallPicPath(String path) {
        // Inserts "_s" before every dot in the file name, so "img.jpg" becomes "img_s.jpg" and
        // "img.v2.jpg" becomes "img_s.v2_s.jpg". getBigPicPath undoes this.
        if (path == null) {
            return "";
        }

        String srcPath = "";
        String sImageName = "";
        String normalizedPath = path.replace("\\", "/");
        int imageNameIndex = normalizedPath.lastIndexOf("/");
        if (imageNameIndex >= 0) {
            srcPath = normalizedPath.substring(0, imageNameIndex + 1);
            if (normalizedPath.length() > imageNameIndex) {
                sImageName = normalizedPath.substring(imageNameIndex + 1);
            }
        } else {
            sImageName = normalizedPath;
            srcPath = "";
        }
        sImageName = sImageName.replace(".", "_s.");
        return (srcPath + sImageName);
    }

    /**
     * <p>
     * Description: Decode an image sampled down to fit 1920x1080, in RGB_565
     * </p>
     *
     * @param pathName
     *            Image path
     */
    public static Bitmap getTransBitmap(String pathName) {
        if (StringUtil.isEmpty(pathName)) {
            LoggerNative.info(TAG + "  pathName is null");
            return null;
        }
        LoggerNative.info(TAG + " getTransBitmap start");
        // Config.ARGB_8888： 每个像素4字节.共32 bits
        // Config.RGB_565： 每个像素占2字节.共16 bits
        Bitmap trans = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode feeds calculateInSampleSize. If the file cannot be read, the bounds
        // stay -1 and the divisor stays 1.
        options.inJustDecodeBounds = true;

        int screenHeight = 1080;
        int screenWidth = 1920;
        BitmapFactory.decodeFile(pathName, options);
        String imgType = options.outMimeType;
        LoggerNative.info(TAG + " getTransBitmap imgType = " + imgType);

        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
        LoggerNative.info(TAG + " getTransBitmap aaaaaa");
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha. A 4000x3000 file sampled
        // by 2 becomes 2000x1500, about 6 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        LoggerNative.info(TAG + " getTransBitmap bbbbbb");
        try {
            options.inJustDecodeBounds = false;
            trans = BitmapFactory.decodeFile(pathName, options);
            LoggerNative.info(TAG + " getTransBitmap cccccc");
        } catch (OutOfMemoryError outOfMemoryError) {
            LoggerNative.info(TAG + " getTransBitmap exception OutOfMemoryError:" + outOfMemoryError.getMessage());
        }

        LoggerNative.info(TAG + " getTransBitmap end");

        return trans;
    }

    /**
     * <p>
     * Description: Get a scale of the picture
     * 按照宽和高的比较大的比例进行同比例缩小.
     * 如果宽度高度都不超过1920,1080,则不会拿来进行缩放处理.
     * 出现异常时返回 Null.
     * </p>
     *
     * @param pathName
     *            图片路径
     */
    public static Bitmap getTransMatrixBitmap(String pathName) {
        if (StringUtil.isEmpty(pathName)) {
            LoggerNative.info(TAG + "  getTransMatrixBitmap pathName 22 is null");
            return null;
        }
        LoggerNative.info(TAG + " getTransMatrixBitmap 22 start");
        Bitmap scaled = null;
        Bitmap trans;
        try {
            // Unlike getTransBitmap, this decodes at full size first and then scales with a
            // matrix. An OutOfMemoryError during the decode is not caught by the Exception
            // handler.
            trans = BitmapFactory.decodeFile(pathName);
            int screenHeight = 1080;
            int screenWidth = 1920;

            int originalW = trans.getWidth();
            int originalH = trans.getHeight();
            LoggerNative.info(TAG + " getTransMatrixBitmap 22 originalW = " + originalW + "  orginalH = " + originalH);

            // Inside this branch the divisor is always at least 2: a width of 1921 gives
            // (1921+1919)/1920 = 2, and a height of 1081 gives (1081+1079)/1080 = 2.
            if (originalW > screenWidth || originalH > screenHeight) {
                int ceNumWidth = (int) Math.floor((originalW + 1919) / screenWidth); // 原始图像的宽度除以目标图像的宽度
                int ceNumHeight = (int) Math.floor((originalH + 1079) / screenHeight); // 原始图像的高度除以目标图像的高度
                int inSampleSize = ceNumHeight < ceNumWidth ? ceNumWidth : ceNumHeight; // 取两个比例中较大的一个
                LoggerNative.info(TAG + " getTransMatrixBitmap 22 widthRatio = " + ceNumWidth +
                        "   heightRatio = " + ceNumHeight);
                LoggerNative.info(TAG + " getTransMatrixBitmap 22 inSampleSize = " + inSampleSize);

                //重新设置宽度和高度
                int targetW = (int) Math.rint(originalW / inSampleSize);
                // originalW / inSampleSize is integer division, so Math.rint has nothing left to
                // round: 4000x3000 with divisor 3 gives 1333x1000.
                int targetH = (int) Math.rint(originalH / inSampleSize);

                Matrix matrix = new Matrix();
                matrix.postScale((float) targetW / originalW, (float) targetH / originalH);
                scaled = Bitmap.createBitmap(trans, 0, 0, originalW, originalH, matrix, true);
                // scaled is a new bitmap here, since the divisor is at least 2, so recycling the
                // full-size decode frees it without touching the result.
                if (!trans.isRecycled()) {
                    trans.recycle();
                }
                trans = scaled;
            }
        } catch (Exception e) {
            LoggerNative.info(TAG + " getTransMatrixBitmap 22 exception :" + e.getMessage());
            // An exception before scaling, such as calling getWidth on a null decode, leaves
            // scaled null, so null is returned; an exception after scaling returns the scaled
            // copy.
            trans = scaled;
        }

        if (trans != null) {
            LoggerNative.info(TAG + " getTransMatrixBitmap 22 w = " + trans.getWidth() + "  h = " + trans.getHeight());
        }

        return trans;
    }

    /**
     * <p>
     * Description: Scale a bitmap down to fit 1920x1080, returns the bitmap itself if it already fits
     * </p>
     *
     * @param origBitmap
     *            图像源
     * @return Return bitmap, or null on failure
     */
    public static Bitmap getTransMatrixBitmap(Bitmap origBitmap) {
        if (origBitmap == null) {
            return null;
        }

        // Returns the input object itself when it already fits, and otherwise a new scaled bitmap.
        // The input is not recycled, so when the two differ the caller owns both.
        Bitmap trans = origBitmap;
        try {
            int originalW = origBitmap.getWidth();
            int originalH = origBitmap.getHeight();
            LoggerNative.info(TAG + " getTransMatrixBitmap 22 originalW = " + originalW + "  orginalH = " +
                    originalH);
            // Uses the same divisor as the path overload: 3840x2160 gives (3840+1919)/1920 = 2 and
            // (2160+1079)/1080 = 2, so the result is 1920x1080.
            if (originalW > 1920 || originalH > 1080) {
                int ceNumWidth = (int) Math.floor((originalW + 1919) / 1920); // 原始图像的宽度除以目标图像的宽度
                int ceNumHeight = (int) Math.floor((originalH + 1079) / 1080); // 原始图像的高度除以目标图像的高度
                int inSampleSize = ceNumHeight < ceNumWidth ? ceNumWidth : ceNumHeight; // 取两个比例中较大的一个
                LoggerNative.info(TAG + " getTransMatrixBitmap 22 widthRatio = " + ceNumWidth + "   heightRatio" +
                        " = " + ceNumHeight);
                LoggerNative.info(TAG + " getTransMatrixBitmap 22 inSampleSize = " + inSampleSize);
                int targetW = (int) Math.rint(originalW / inSampleSize);
                int targetH = (int) Math.rint(originalH / inSampleSize);

                Matrix matrix = new Matrix();
                matrix.postScale((float) targetW / originalW, (float) targetH / originalH);
                trans = Bitmap.createBitmap(origBitmap, 0, 0, originalW, originalH, matrix, true);
            }
        } catch (Exception e) {
            LoggerNative.info(TAG + " getTransMatrixBitmap 22 exception :" + e.getMessage());
            trans = null;
        }

        if (trans != null) {
            LoggerNative.info(TAG + " getTransMatrixBitmap 22 w = " + trans.getWidth() + "  h = " + trans.getHeight());
        }

        return trans;
    }

    /**
     * <p>
     * Description: 取得yuv数据
     * </p>
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        LoggerNative.info(TAG + "  getYUVByBitmap start!!!");
        if (bitmap == null) {
            return null;
        }
        // Converts through rgb2YCbCr420Two, so the output is width*height*3/2 bytes with
        // interleaved U-then-V chroma. An Exception while reading the pixels gives null, but an
        // OutOfMemoryError from the pixel array is not caught.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        LoggerNative.info(TAG + "  getYUVByBitmap aaaaaa");
        byte[] yuv = null;
        int[] pixels;
        try {
            pixels = new int[size];
            LoggerNative.info(TAG + "  getYUVByBitmap bbbbbb");
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            LoggerNative.info(TAG + "  getYUVByBitmap cccccc");
            yuv = rgb2YCbCr420Two(pixels, width, height);
        } catch (Exception e) {
            LoggerNative.info(TAG + " getYUVByBitmap exception:" + e.getMessage());
            yuv = null;
        }
        LoggerNative.info(TAG + "  getYUVByBitmap end!!!");
        return yuv;
    }

    /**
     * The output is fully planar: luma, then a U plane, then a V plane starting at v_offset. The
     * chroma planes are sized from rounded-up halves, so 4x2 pixels give 8 + 2 + 2 = 12 bytes.
     */
    public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
        int len = width * height;

        int h = (height + 1) / 2;
        int w = (width + 1) / 2;
        int v_offset = h * w;
        byte[] yuv = new byte[len + w * h * 2];
        Log.i("devlog", "width = " + width + " height = " + height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int rgb = pixels[i * width + j] & 0x00FFFFFF;

                int b = rgb & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int r = (rgb >> 16) & 0xFF;

                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                //range
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                // Luma is clamped to 16..255 here, while chroma, like the encoders above, is
                // clamped to 0..255.
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);

                //Y,U,V
                yuv[i * width + j] = (byte) y;
                // All four pixels of a block write the same chroma slot, so the last one written,
                // the bottom-right pixel, decides the value.
                yuv[len + (i >> 1) * width / 2 + (j >> 1)] = (byte) u;
                yuv[len + v_offset + (i >> 1) * width / 2 + (j >> 1)] = (byte) v;

            }
        }
        return yuv;
    }

    /**
     * Uses the same colour maths as rgb2YCbCr420, but chroma is a single interleaved plane with U
     * at even and V at odd offsets, the reverse of the V-first order in encodeYUV420SP.
     */
    public static byte[] rgb2YCbCr420Two(int[] pixels, int width, int height) {
        LoggerNative.info(TAG + "  rgb2YCbCr420Two aaaaaa");
        int len = width * height;
        //yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。

        byte[] yuv = new byte[len + (len >> 1)];
        // Any Exception, for example an index past either array, is logged, and the partly filled
        // array is returned rather than null.
        try {
            LoggerNative.info(TAG + "  rgb2YCbCr420Two bbbbbb");
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int rgb = pixels[i * width + j] & 0x00FFFFFF;

                    // channels are read in RGB order
                    int b = rgb & 0xFF;
                    int g = (rgb >> 8) & 0xFF;
                    int r = (rgb >> 16) & 0xFF;

                    int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    //range
                    y = y < 16 ? 16 : (y > 255 ? 255 : y);
                    u = u < 0 ? 0 : (u > 255 ? 255 : u);
                    v = v < 0 ? 0 : (v > 255 ? 255 : v);
                    //Y,U,V
                    yuv[i * width + j] = (byte) y;
                    // j & ~1 rounds the column down to even, so each 2x2 block shares one U,V pair
                    // in chroma row i/2. The bottom-right pixel of the block writes last.
                    yuv[len + (i >> 1) * width + (j & ~1) + 0] = (byte) u;
                    yuv[len + (i >> 1) * width + (j & ~1) + 1] = (byte) v;
                }
            }
        } catch (Exception e) {
            LoggerNative.info(TAG + "  rgb2YCbCr420Two Exception = " + e.toString());
        }
        LoggerNative.info(TAG + "  rgb2YCbCr420Two cccccc");
        return yuv;
    }

    /**
     * <p>
     * Description: picture saved to the gallery
     * </p>
     *
     * @param activity
     *            The Activity to which the image is stored
     * @param bitmap
     *            Bitmap to store data
     */
    public static void saveMyBitmap(Activity activity, Bitmap bitmap) {
        // Writes a full-quality JPEG into DCIM/Truemeet_wx on external storage, inserts the bitmap
        // into MediaStore as well, and then asks the media scanner to index the written file.
        // mkdir creates only the last folder. On success the bitmap is recycled, so callers must
        // not use it afterwards.
        String fileName;
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM,
                "Truemeet_wx");
        if (!path.exists()) {
            path.mkdir();
        }
        // The millisecond timestamp keeps file names distinct unless two saves fall in the same
        // millisecond.
        fileName = "Truemeet_wx" + System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // A FileNotFoundException skips both the write and the MediaStore insert; it is only
            // printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            // Also insert the image into the system gallery
            MediaStore.Images.Media.insertImage(activity.getApplicationContext().getContentResolver(),
                    bitmap, fileName, null);
            // Recycling waits until after insertImage, which still needs the pixels.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "copyfile error = " + e.getMessage());
                }
            }
        }

        // Insert the picture file first, and then refresh the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request is sent even when the file could not be opened.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.getApplicationContext().sendBroadcast(intent);
        if (!bitmap.isRecycled()) {
            // The bitmap is still live here only if writing stopped before the recycle above.
            System.gc();
        }
    }

    /**
     * <p>
     * Description: Scale a bitmap to the given size
     * </p>
     */
    public static Bitmap zoomImage(Bitmap src, double newWidth, double newHeight, double orignalWidth,
                                   double orignalHeight) {
        // Each scale factor is new size over original size on its axis, so the aspect ratio is
        // kept only when both ratios match; 200x100 to 100x50 gives 0.5 and 0.5. The source crop
        // uses the original size truncated to int, so src must be at least that large.
        LoggerNative.info(TAG + " zoomImage start");
        // Scale factors
        float scaleWidth = (float) (newWidth) / (float) (orignalWidth);
        float scaleHeight = (float) (newHeight) / (float) (orignalHeight);
        // Matrix for the scale
        Matrix matrix = new Matrix();

        // Set the parameters of the scale
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(src, 0, 0,
                (int) (orignalWidth), (int) (orignalHeight), matrix, true);
        LoggerNative.info(TAG + " zoomImage end");
        return resizeBitmap;
    }

    /**
     * Instance method that scales the decoded file to exactly width x height, ignoring the aspect
     * ratio and without filtering, and writes JPEG at the given quality. Only IOException is
     * caught, so a file that fails to decode gives a null bitmap and a NullPointerException that
     * reaches the caller.
     */
    public void transImage(String fromFile, String toFile, int width, int height, int quality) {
        FileOutputStream outputStream = null;
        try {
            Bitmap origBitmap = BitmapFactory.decodeFile(fromFile);
            int bitmapWidth = origBitmap.getWidth();
            int bitmapHeight = origBitmap.getHeight();
            // Matrix for the zoom parameters
            Matrix matrix = new Matrix();
            matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);
            // Start to zoom the picture.
            Bitmap bitmap = Bitmap.createBitmap(origBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            // createBitmap may hand back the source itself when no scaling is needed
            if (bitmap != origBitmap && !origBitmap.isRecycled()) {
                origBitmap.recycle();
            }
            // Save pictures
            File file = new File(toFile);
            outputStream = new FileOutputStream(file);
            // The flush and the recycle of the scaled bitmap happen only when compress reports
            // success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                outputStream.flush();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
