package com.talletia.truemeet.android.support.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File helpers of the app: the app folder on external storage, asset copies, deletion, sizes.
 */
public class FileUtil {

    private static final String TAG = "FileUtil, ";

    public static final String TRUEMEET_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Truemeet" + File.separator;

    /**
     * Copies an asset of the app to destDir/destFileName, creating the folder. An existing file is
     * overwritten.
     *
     * @return true on success
     */
    public static boolean copyAssetFileToFiles(String assetName, String destDir, String destFileName) {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            LoggerNative.error(TAG + "copyAssetFileToFiles, cannot create " + destDir);
            return false;
        }
        try (InputStream in = UCSClientApplication.getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, destFileName))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LoggerNative.error(TAG + "copyAssetFileToFiles " + assetName + " failed, " + e);
            return false;
        }
    }

    /**
     * Deletes a folder with everything in it.
     *
     * @return true if the folder is gone afterwards
     */
    public static boolean deleteDirectory(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return true;
        }
        deleteRecursively(dir);
        return !dir.exists();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * @return true if the file is gone afterwards
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * @return the size in B, KB, MB or GB with up to two decimals, such as "1.5MB"
     */
    public static String getFileSizeDisplay(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the folder dirPath, creating the folder.
     */
    public static void saveImgFile(Bitmap bitmap, String fileName, String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }
}
