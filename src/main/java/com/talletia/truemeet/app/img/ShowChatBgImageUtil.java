package com.talletia.truemeet.app.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Puts photos upright before they are compressed for sending.
 */
public class ShowChatBgImageUtil {

    private static final String TAG = "ShowChatBgImageUtil";

    /**
     * Saves the picture at srcPath, turned as its EXIF orientation says, to desPath as JPEG.
     * Returns false, and writes nothing, when the picture needs no turn or it cannot be read or
     * written; the caller then uses the source as it is.
     */
    public static boolean saveRotateBitmapToSd(String srcPath, String desPath) {
        int degree = readPictureDegree(srcPath);
        if (degree == 0) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (OutputStream out = new FileOutputStream(desPath)) {
            return rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveRotateBitmapToSd desPath=" + desPath + " failed: " + e);
            return false;
        } finally {
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }

    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.e(TAG, "readPictureDegree path=" + path + " failed: " + e);
            return 0;
        }
    }
}
