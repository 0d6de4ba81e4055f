package cn.com.talletia.android.logmanager;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Clears the log files that the log manager keeps on the SD card (LogConstants).
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public LogUtils(Context context) {
    }

    /**
     * @param onlySSOAuthLog true: delete the SSO authentication logs; false: every log file and zip
     */
    public void clearLogAndCrashFile(boolean onlySSOAuthLog) {
        if (onlySSOAuthLog) {
            delete(new File(LogConstants.SD_CECHE_DIR + LogConstants.SD_SSOAuth_LOG_FILE_DIR + "/.SSOAuthLOG/"));
            delete(new File(LogConstants.SD_CECHE_SSOAuth_ZIP_DIR));
        } else {
            delete(new File(LogConstants.SD_SYSTEM_LOG_DIR));
            delete(new File(LogConstants.SD_CECHE_ZIP_ROOT_DIR));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "can't delete " + file);
        }
    }
}
