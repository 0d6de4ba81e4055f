package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the APK's assets.
 */
public class AssetFileUtil {

    private static final String TAG = "AssetFileUtil";

    /**
     * Copies the asset file or folder assetPath (with its subfolders) to destPath.
     *
     * @param context
     * @param assetPath path inside the assets, e.g. "skins"
     * @param destPath  target folder (for a folder) or file (for a file)
     * @return true when everything was copied
     */
    public static boolean copyAssets(Context context, String assetPath, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetPath);
            if (names == null || names.length == 0) {
                // a file (or an empty folder, which list() can't tell apart)
                return copyAssetFile(assets, assetPath, new File(destPath));
            }
            File dir = new File(destPath);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "copyAssets can't create " + destPath);
                return false;
            }
            boolean ok = true;
            for (String name : names) {
                ok &= copyAssets(context, assetPath + "/" + name, new File(dir, name).getPath());
            }
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "copyAssets " + assetPath + " error", e);
            return false;
        }
    }

    private static boolean copyAssetFile(AssetManager assets, String assetPath, File dest) {
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy " + assetPath + " error", e);
            return false;
        }
    }
}
