/*
 * Uploads the SSO authentication logs. It reads the upload address from the SSO config and stops
 * with a warning when none is set. Otherwise it zips the log directory, subfolders included, into
 * a single file. It then sends that zip with device, app and user fields through a file task,
 * whose callback only logs the outcome.
 */
package cn.com.talletia.android.logmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Uploads the SSO authentication logs: zips them (LogConstants.SD_CECHE_SSOAuth_ZIP_DIR) and sends
 * the zip with HttpUrlFileTask to the address configured as "sso_log_upload_url" in map_sso_config.
 */
public class LogManagerUtil {

    private static final String TAG = "LogManagerUtil";
    /** key of the upload address in map_sso_config */
    public static final String CONFIG_KEY_LOG_UPLOAD_URL = "sso_log_upload_url";

    private final Context context;

    public LogManagerUtil(Context context) {
        this.context = context;
    }

    public void uploadSSOAuthLogToServer(String userId) {
        String url = SSOAuthConfig.getConfig(CONFIG_KEY_LOG_UPLOAD_URL);
        // An empty or missing address returns before any zip is written, so no file is touched.
        if (StringUtil.isEmpty(url)) {
            Log.w(TAG, "no " + CONFIG_KEY_LOG_UPLOAD_URL + " configured, SSO log not uploaded");
            return;
        }
        File logDir = new File(LogConstants.SD_CECHE_DIR + LogConstants.SD_SSOAuth_LOG_FILE_DIR + "/.SSOAuthLOG/");
        // FileOutputStream truncates this file, so each upload replaces the previous zip rather
        // than adding to it.
        File zip = new File(LogConstants.SD_CECHE_SSOAuth_ZIP_DIR);
        try {
            // On a zip failure the upload is skipped, so a half-written zip is never sent.
            zip(logDir, zip);
        } catch (IOException e) {
            Log.w(TAG, "zip SSO log error", e);
            return;
        }
        LogEntity entity = LogEntity.getNormalLogEntity();
        // FileParams drops null values, so a null userId or device field is simply left out of the
        // form, not sent as empty.
        FileParams params = new FileParams();
        params.put("Brand", entity.getBrand());
        params.put("Description", entity.getDescription());
        params.put("Device", entity.getDevice());
        params.put("System_Version", entity.getSystem_Version());
        // When the package can't be found this is "", which is not null and so is still sent as an
        // empty field.
        params.put("App_Version", getAppVersion());
        params.put("UserID", userId);
        // The length is read after zipping, so it is the finished size. The callback keeps
        // isProgress false, so no onLoading calls are asked for.
        new HttpUrlFileTask(params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "SSO log uploaded: " + result);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.w(TAG, "SSO log upload failed: " + errorNo + " " + strMsg, t);
            }
        }, zip.length(), zip).execute(url);
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static void zip(File dir, File zip) throws IOException {
        File parent = zip.getParentFile();
        // The zip's folder is created on demand; failing to create it becomes an IOException,
        // which the caller treats like a zip error.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        // Closing the stream writes the zip's central directory; without the close the archive
        // would not be readable.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addToZip(out, dir, "");
        }
    }

    /**
     * Entry names are paths relative to the root, joined with "/". For example, root/a/b.log
     * becomes "a/b.log". listFiles is null for a missing or non-directory file, so a missing log
     * folder yields an empty zip, which is still uploaded.
     */
    private static void addToZip(ZipOutputStream out, File file, String prefix) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(out, child, prefix + child.getName() + "/");
                continue;
            }
            // Only files get entries, so empty folders do not appear in the archive.
            out.putNextEntry(new ZipEntry(prefix + child.getName()));
            try (InputStream in = new FileInputStream(child)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // Each entry is closed before the next putNextEntry starts another.
            out.closeEntry();
        }
    }
}
