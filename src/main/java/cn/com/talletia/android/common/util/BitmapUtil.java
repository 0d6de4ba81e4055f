/*
 * Loads, scales, crops, rotates, converts and saves Android bitmaps as static helpers built on
 * BitmapFactory, Matrix and Bitmap.compress. Most loaders use two decode passes: a bounds-only
 * pass fills outWidth and outHeight, a sample size is derived from them, and a second pass decodes
 * the pixels at that size. Stream-based loaders wrap the input in a BufferedInputStream and mark
 * it so the second pass can re-read the same bytes. The soft-reference helpers share a
 * caller-owned map keyed by resource id, with files kept under the app's external Pictures
 * directory as backing storage. Failures are mostly printed or logged and turned into a null
 * result rather than thrown.
 */
package cn.com.talletia.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import cn.com.talletia.android.common.log.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;

public final class BitmapUtil {

    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Base64字符串转位图
     *
     * @param string
     * @return
     */
    public static Bitmap base64StringToBitmap(String string) {
        // Stays null when the text is not valid Base64 (the IllegalArgumentException is caught
        // below) or when the bytes do not decode as an image.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Bitmap转换为Drawable
     *
     * @param bitmap
     * @param context
     * @return
     */
    public static Drawable bitmapToDrawble(Bitmap bitmap, Context context) {
        // Wrapping with the context's resources lets the drawable take the screen density into
        // account.
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return drawable;
    }

    /**
     * 位图转base64字符串
     *
     * @param bitmap
     * @param quality 0～100
     * @return
     */
    public static String bitmaptoBase64String(Bitmap bitmap, int quality) {
        String string;
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        // The format is PNG, which is lossless, so the quality argument does not change the output
        // bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, ba);
        byte[] bitmapByte = ba.toByteArray();
        // Base64.DEFAULT breaks the output into lines, so the string contains newline characters.
        string = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
        return string;
    }

    /**
     * 创建缩略图
     * 先按2的倍数采样读取原图，再按比例缩放至指定宽度，以JPEG格式保存。
     *
     * @param srcPath  源文件
     * @param desPath  缩略图产生的文件路径
     * @param newWidth 压缩后的宽度
     * @param newHigh  压缩后的高度（未使用）
     */
    public static void createScaledImage(String srcPath, String desPath, int newWidth, int newHigh) {
        // newHigh is never read; only the width sets the scale, and the height follows the source
        // aspect ratio.
        FileOutputStream fos;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int be = 1;
        opts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, opts);
        //计算宽高
        int w = opts.outWidth;
        int h = opts.outHeight;
        // Capping at the source width means the image is never enlarged; the matrix scale below is
        // then at most 1.
        if (newWidth > w) {
            newWidth = w;
        }
        // 按2的倍数计算采样率，直到宽度的一半不大于目标宽度
        while (w / 2 > newWidth) {
            h /= 2;
            be *= 2;
            w /= 2;
        }
        //比例压缩
        float matrix_scale = (float) newWidth / w;
        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        opts.inSampleSize = be;
        // inScaled false keeps the decoder from applying density scaling, so only inSampleSize and
        // the matrix change the size.
        opts.inScaled = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Null when the source file cannot be decoded, in which case the getWidth call below
        // throws.
        Bitmap cur_bitmap = BitmapFactory.decodeFile(srcPath, opts);
        Bitmap new_bitmap;
        Matrix matrix = new Matrix();
        matrix.postScale(matrix_scale, matrix_scale);

        // The final true turns on bilinear filtering for the downscale.
        new_bitmap = Bitmap.createBitmap(cur_bitmap, 0, 0,
                cur_bitmap.getWidth(), cur_bitmap.getHeight(), matrix, true);
        try {
            fos = new FileOutputStream(desPath);
            // Output is always JPEG at quality 85, whatever extension desPath has.
            new_bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the centre square whose side is the shorter edge. Example: 400x300 gives x = 50 and a
     * 300x300 crop from (50, 0). A square bitmap, or null, is returned unchanged.
     */
    public static Bitmap cropToSquare(Bitmap cur_bitmap) {
        if (cur_bitmap != null) {
            if (cur_bitmap.getWidth() > cur_bitmap.getHeight()) {
                int x = (cur_bitmap.getWidth() - cur_bitmap.getHeight()) / 2;
                return Bitmap.createBitmap(cur_bitmap, x, 0, cur_bitmap.getHeight(), cur_bitmap.getHeight());
            } else if (cur_bitmap.getWidth() < cur_bitmap.getHeight()) {
                int y = (cur_bitmap.getHeight() - cur_bitmap.getWidth()) / 2;
                return Bitmap.createBitmap(cur_bitmap, 0, y, cur_bitmap.getWidth(), cur_bitmap.getWidth());
            }
        }
        return cur_bitmap;
    }

    /**
     * decodes image and scales it to reduce memory consumption
     * 底层会先压缩再加载
     *
     * @param f
     * @param loacalThumWidth    目标边长
     * @param isloadbiggerbitmap 是否裁剪为正方形
     * @return
     */
    public static Bitmap decodeFile(File f, int loacalThumWidth,
                                    boolean isloadbiggerbitmap) {
        Bitmap bitmap = null;
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            // Bounds-only pass; the stream is closed because the pixel decode below reopens the
            // file by path.
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;
            // With a target of zero or less nothing is decoded, and the method returns null.
            if (loacalThumWidth > 0) {
                int width_tmp = o.outWidth, height_tmp = o.outHeight;

                // The sample size grows by 1 per halving, not by a power of 2. Example: 4000x3000
                // with target 500 halves to 2000x1500 (scale 2) and 1000x750 (scale 3), then stops
                // because 375 < 500, so inSampleSize is 3. The loop stops as soon as either side
                // would fall below the target.
                while (true) {
                    if (width_tmp / 2 < loacalThumWidth || height_tmp / 2 < loacalThumWidth) {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale++;
                }
                // decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                o2.inScaled = true;
                if (isloadbiggerbitmap) {
                    // isloadbiggerbitmap selects the square centre crop of the decoded image.
                    bitmap = cropToSquare(BitmapFactory.decodeFile(f.getAbsolutePath(), o2));
                } else {
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * decodes image and scales it to reduce memory consumption
     *
     * @param filePath
     * @param loacalThumHeight 目标边长
     * @return
     */
    public static Bitmap decodeFile(String filePath, int loacalThumHeight,
                                    boolean isloadbiggerbitmap) {
        File f = new File(filePath);
        return decodeFile(f, loacalThumHeight, isloadbiggerbitmap);
    }

    /**
     * Drawable转换为Bitmap
     *
     * @param drawable 传入Drawable对象
     * @return 返回Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable hands back its own bitmap rather than drawing a new one.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are rendered at their intrinsic size, which must be positive or
            // createBitmap throws.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap getBitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    // 从InputStream中读入Bitmap
    public static Bitmap getBitmap(InputStream is, int scaledSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 1 or less decodes at full size.
        opts.inSampleSize = scaledSize;
        return BitmapFactory.decodeStream(is, null, opts);
    }

    // 从InputStream中读入Bitmap
    public static Bitmap getBitmap(InputStream is, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Rect paddingR = new Rect(0, 0, 0, 0);
        // The bounds pass reads the stream, so it is marked here and reset for the second pass.
        is = new BufferedInputStream(is);
        // The read limit of Integer.MAX_VALUE lets the buffer keep every byte the bounds pass
        // consumes.
        is.mark(Integer.MAX_VALUE);
        Bitmap mBitmap = BitmapFactory.decodeStream(is, paddingR, options);
        options.inJustDecodeBounds = false;
        // The larger of the two ratios wins, so both sides end up at or above the target after
        // integer division. Example: 1200x800 into 300x300 gives 4 and 2, so inSampleSize is 4. A
        // zero target size throws ArithmeticException; a target larger than the source gives 0,
        // which decodes at full size.
        int be_h = options.outWidth / dstWidth;
        int be_v = options.outHeight / dstHeight;
        options.inSampleSize = (be_h > be_v ? be_h : be_v);
        try {
            is.reset();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        mBitmap = BitmapFactory.decodeStream(is, null, options);
        return mBitmap;
    }

    public static Bitmap getBitmap(String imgPath) {

        return BitmapFactory.decodeFile(imgPath);
    }

    // 将图片读入Bitmap
    public static Bitmap getBitmap(String imgPath, int dstWidth, int dstHeight) {

        // Same two-pass sizing as the stream version, but each pass reopens the file by path, so
        // no mark or reset is needed.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 不去真的解析图片，只是获取图片的头部信息
        Bitmap mBitmap = BitmapFactory.decodeFile(imgPath, opts);
        opts.inJustDecodeBounds = false;
        int be_h = opts.outWidth / dstWidth;
        int be_v = opts.outHeight / dstHeight;
        opts.inSampleSize = (be_h > be_v ? be_h : be_v);
        mBitmap = BitmapFactory.decodeFile(imgPath, opts);
        return mBitmap;

    }

    // 将图片读入Bitmap
    public static Bitmap getBitmap(byte[] imgBytes, int dstWidth, int dstHeight) {
        // Decodes the same byte array twice; the array is read, not consumed, so no reset is
        // needed.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 不去真的解析图片，只是获取图片的头部信息
        Bitmap mBitmap = BitmapFactory.decodeByteArray(imgBytes, 0,
                imgBytes.length, opts);
        opts.inJustDecodeBounds = false;
        int be_h = opts.outWidth / dstWidth;
        int be_v = opts.outHeight / dstHeight;
        opts.inSampleSize = (be_h > be_v ? be_h : be_v);
        mBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length,
                opts);

        return mBitmap;
    }

    /**
     * Looks up resourceId in the caller's map first. A live soft reference returns at once, and a
     * cleared one is dropped. Otherwise the file named resourceId under the external Pictures
     * directory is decoded and stored in the map. The file must already have been written, for
     * example by putBitmapToSoft.
     */
    public static Bitmap getSoftReferenceMap(Context context,
                                             String resourceId, Map<String, SoftReference<Bitmap>> bitmaps) {
        if (bitmaps.containsKey(resourceId)) {
            Bitmap iconBitmap = bitmaps.get(resourceId).get();
            if (iconBitmap != null) {
                return iconBitmap;
            }
            bitmaps.remove(resourceId);
        }
        File baseDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File file = new File(baseDir, resourceId);

        Bitmap iconBitmap = getBitmap(file.getAbsolutePath());
        // An entry is stored even when decoding gives null; the next call then finds a cleared
        // reference and removes it.
        bitmaps.put(resourceId, new SoftReference<Bitmap>(iconBitmap));
        if (iconBitmap != null) {
            bitmaps.put(resourceId, new SoftReference<Bitmap>(iconBitmap));
            return iconBitmap;
        }
        return null;
    }

    /**
     * 检索缩略图的功能。具体做法为，通过query从数据库中得到我们要的查询到的结果，如果不为空，得到我们的查询的结果的第一个结果。
     * 然后利用方法MediaStore.Images.Thumbnails.
     * getThumbnail(cr, as,
     * MediaStore.Images.Thumbnails.MINI_KIND, null);来得到我们的‘缩略图’，并按图片的旋转角度旋转
     *
     * @param cr
     * @param origId
     * @return
     */
    public static Bitmap getThumbnail(ContentResolver cr, long origId) {
        Cursor cursor = null;
        Matrix matrix = null;
        int rotate = 0;
        // Looks up the file path stored for the media image with this id on external storage.
        cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media._ID + "=?",
                new String[]{String.valueOf(origId)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String path;
            path = cursor.getString(0);
            cursor.close();
            // 先获得图片旋转角度
            ExifInterface exif2 = null;
            try {
                exif2 = new ExifInterface(path);
                int tag = exif2.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                // Only the four plain rotation tags set an angle; mirrored, transposed and
                // undefined orientations leave it at 0.
                switch (tag) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotate = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            } catch (IOException e) { // IO异常处理
            }
            // 再获得缩略图并且旋转
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr,
                    origId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            if (rotate != 0) {
                matrix = new Matrix();
                // Rotating through createBitmap swaps width and height for 90 and 270 degrees.
                matrix.setRotate(rotate);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Writes to both stores used by getSoftReferenceMap: the in-memory map entry and the file
     * named resourceId under the external Pictures directory, creating the directory first. A save
     * failure is only logged, so the map entry still exists.
     */
    private static void putBitmapToSoft(Context context, String resourceId,
                                        Bitmap value, Map<String, SoftReference<Bitmap>> bitmaps) {
        bitmaps.put(resourceId, new SoftReference<Bitmap>(value));
        File baseDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        File file = new File(baseDir, resourceId);
        try {
            saveBitmap(file.getAbsolutePath(), value);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap error", e);
        }
    }

    public static Bitmap readBitMap(Context context, int resId, int dstWidth, int dstHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Buffered so the two decode passes over the raw resource can share one mark/reset.
        InputStream is = new BufferedInputStream(context.getResources().openRawResource(resId));
        opt.inJustDecodeBounds = true;
        // As in getBitmap(InputStream, int, int), the stream is reset after the bounds pass.
        is.mark(Integer.MAX_VALUE);
        Bitmap mBitmap = BitmapFactory.decodeStream(is, null, opt);
        opt.inJustDecodeBounds = false;
        int be_h = opt.outWidth / dstWidth;
        int be_v = opt.outHeight / dstHeight;
        opt.inSampleSize = (be_h > be_v ? be_h : be_v);
        try {
            is.reset();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        mBitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    // Save Bitmap to a file.保存到指定路径下
    public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
        // Quality 100 is the default; it only matters for JPEG output.
        saveBitmap(file, bitmap, 100);
    }

    /**
     * Save Bitmap to a file.保存到指定路径下
     *
     * @param file
     * @param bitmap
     * @param quality
     * @throws IOException
     */
    public static void saveBitmap(File file, Bitmap bitmap, int quality)
            throws IOException {
        // A null file or bitmap is silently ignored rather than reported.
        if (file == null || bitmap == null) {
            return;
        }
        if (!file.exists()) {
            // Parent directories are created so a new file can be written into a fresh folder
            // tree.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }

        FileOutputStream stream = new FileOutputStream(file);

        String name = file.getName();
        // With no dot, lastIndexOf gives -1 and the whole name is taken as the extension. Only an
        // exact lowercase "png" selects PNG; "PNG", "webp" or no extension all produce JPEG.
        String ex_name = name.substring(name.lastIndexOf('.') + 1);
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if ("png".equals(ex_name)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        bitmap.compress(compressFormat, quality, stream);

    }

    // Save Bitmap to a file.保存到指定路径下
    public static void saveBitmap(String fileName, Bitmap bitmap)
            throws IOException {
        // Uses the quality-100 overload.
        saveBitmap(new File(fileName), bitmap);
    }

    // Save Bitmap to a file.保存到指定路径下
    public static void saveBitmap(String fileName, Bitmap bitmap, int quality)
            throws IOException {
        // The path string is wrapped in a File and passed on unchanged.
        saveBitmap(new File(fileName), bitmap, quality);
    }
}
