package cn.com.talletia.android.appupdate.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the system installer for a downloaded APK.
 */
public class ApkInstallUtil {

    /**
     * @param apkUri content:// uri of the APK (FileProvider) or, before Android 7, a file:// uri
     */
    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
