package cn.com.talletia.android.logmanager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log output of the log manager: the Android log, and the SSO authentication log files on the SD
 * card (LogConstants).
 */
public class LogTools {

    private static final String TAG = "LogTools";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Appends one line "time [topic] trace" to today's SSO info log (isSuccess) or error log.
     */
    public static void printSSOAuthLogToSD(Context context, boolean isSuccess, String strTopic, String strTrace) {
        File file = new File(LogConstants.SD_CECHE_DIR
                + (isSuccess ? LogConstants.SD_SSOAuth_INFO_LOG_DIR : LogConstants.SD_SSOAuth_ERROR_LOG_DIR));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "can't create " + dir);
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " [" + strTopic + "] " + strTrace + "\n");
        } catch (IOException e) {
            Log.w(TAG, "printSSOAuthLogToSD error", e);
        }
    }
}
