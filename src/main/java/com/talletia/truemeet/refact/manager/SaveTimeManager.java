/*
 * Records and reports times of network trouble. saveNetworkTime writes the current time into
 * Truemeet/saveTime/<clean account><name>.txt on external storage, overwriting earlier contents.
 * reportTime sends alarm reports through VTCoreSDKAgentNative. Node 1 also sends a crash report
 * with the current time, and node 4 one with the current network failure time. For any node, if
 * the file for typenet exists, its first line is reported as the failure time.
 */
package com.talletia.truemeet.refact.manager;

import android.os.Environment;

import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTimeManager {

    /**
     * 上报一次时间log
     */
    public static void reportTime(String typenet, int node) {
        // For node 1, this crash report goes out in addition to any saved-file report below.
        if (node == 1) {//crash同时也上报一次
            LoggerNative.info("SaveTimeManager，reportTime type = " + typenet + " reasonNode:" + node);
            VTCoreSDKAgentNative.onAlarmReport(node, "NativeCrashExceptionHandler", 0, "crashed time:" + TimeUtil.getCurrDateStr(),
                UserAccountManager.getCleanAccount());
        }

        // For node 4, the current time is reported right away, besides any saved file for the same
        // type.
        if (node == 4) {
            LoggerNative.info("SaveTimeManager，2G/3G，reportTime type = " + typenet + " reasonNode:" + node);
            VTCoreSDKAgentNative.onAlarmReport(node, "NetworkChangeProcess", 0, "Network failure time:" + TimeUtil.getCurrDateStr(), UserAccountManager.getCleanAccount());
        }

        // Same naming as saveNetworkTime: account "1001" with type "overtimeNet" gives
        // 1001overtimeNet.txt.
        String name = UserAccountManager.getCleanAccount() + typenet + ".txt";
        //上传一次NoNetworkTime或者overtimeNet
        if (new File(
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Truemeet" + File.separator +
                "saveTime" + File.separator + name).exists()) {
            // Only the first line is used. The file is left in place, so later calls report the
            // same time again until it is overwritten.
            String[] lines = GetConfListSaveNum.toArrayByFileReader(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Truemeet" + File.separator +
                    "saveTime" + File.separator + name);
            LoggerNative.info("SaveTimeManager，reportTime type = " + typenet + " reasonNode:" + node);
            VTCoreSDKAgentNative.onAlarmReport(node, "NetworkChangeProcess", 0, "Network failure time:" + lines[0].toString(),
                UserAccountManager.getCleanAccount());
        }
    }

    /**
     * 保存网络不稳定的时间
     */
    public static void saveNetworkTime(String name){
        // The time is taken when this is called, so each call records the latest event only.
        String currentTime = TimeUtil.getCurrDateStr();
        String filename = UserAccountManager.getCleanAccount() + name + ".txt";
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Truemeet" + File.separator + "saveTime" + File.separator + filename);
        File parent = file.getParentFile();
        FileOutputStream os = null;
        // Creates the Truemeet/saveTime directories on first use.
        if(!parent.exists()){
            parent.mkdirs();
        }

        if(!file.exists()){
            try {
                parent.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Append is false, so the file holds just this time. IO errors are printed and otherwise
        // ignored, and the stream is closed in finally.
        try {
            os = new FileOutputStream(file,false);
            os.write(currentTime.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
            if (os != null){
                os.close();
            }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
