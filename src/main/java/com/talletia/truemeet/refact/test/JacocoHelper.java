package com.talletia.truemeet.refact.test;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Coverage hook: when the app runs with the JaCoCo agent, dumps its execution data to
 * coverage.ec under the directory given to init. Without the agent nothing is written.
 */
public class JacocoHelper {
    private static final String TAG = "JacocoHelper";
    private static final String EC_FILE_NAME = "coverage.ec";

    private static String sCoverageDir;
    private static boolean sEnabled;

    public static void init(String coverageDir, boolean enabled) {
        sCoverageDir = coverageDir;
        sEnabled = enabled;
    }

    /**
     * @param isNew true starts a new file, false appends to the data already dumped
     */
    public static void generateEcFile(boolean isNew) {
        if (!sEnabled || sCoverageDir == null) {
            return;
        }
        byte[] data;
        try {
            Object agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent").invoke(null);
            data = (byte[]) agent.getClass().getMethod("getExecutionData", boolean.class).invoke(agent, false);
        } catch (Exception e) {
            Log.i(TAG, "no coverage agent: " + e);
            return;
        }
        File dir = new File(sCoverageDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + sCoverageDir);
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, EC_FILE_NAME), !isNew)) {
            out.write(data);
        } catch (Exception e) {
            Log.w(TAG, "generateEcFile failed: " + e);
        }
    }
}
