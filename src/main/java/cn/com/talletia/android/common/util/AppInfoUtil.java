package cn.com.talletia.android.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Application information helpers.
 */
public class AppInfoUtil {

    /**
     * @return the name of the process this code runs in, or "" when it can't be found
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return "";
    }
}
