/*
 * Detects a native crash from .dmp files left in the logs directory rather than from marks, and
 * supplies the crash message. Each pending check rescans the directory and writes a crash reason
 * when the flag goes from false to true. Hiding renames dumps to .dmp.bak so they stop counting,
 * while clearing deletes both kinds. Both run later on an io thread and reset the flag when done.
 */
package com.talletia.truemeet.refact.exception;


import io.reactivex.schedulers.Schedulers;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.SaveTimeManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.util.List;

/**
 * @description: Native Crash异常处理器
 */
public class NativeCrashExceptionHandler implements IExceptionHandle {

    private static final String TAG = "NativeCrashExceptionHandler, ";

    private static final String DUMP_FILE = ".dmp";
    private static final String DUMP_FILE_BACKUP = DUMP_FILE + ".bak";

    private static final String APP_CRASH = UCSClientApplication.getContext().getApplicationContext().getString(R.string.app_crash);

    private boolean shouldHandleException;

    /**
     * Returns true on the first path ending in .dmp. Files ending in .dmp.bak do not match, so
     * hidden dumps are ignored. Each scan that finds a dump calls SaveTimeManager.reportTime once.
     */
    private synchronized boolean checkDump() {
        boolean dmp = false;

        List<String> filePaths = IExceptionHandle.getFilePaths();
        if (CollectionUtil.isNotEmpty(filePaths)) {
            //工具类：集合CollectionUtil-判空和不为空
            for (String file : filePaths) {
                if (file.endsWith(DUMP_FILE)) {
                    dmp = true;
                    SaveTimeManager.reportTime("crashed", 1);
                    break;
                }
            }
        }

        return dmp;
    }

    /**
     * When forceFinish is true, .dmp and .dmp.bak files are deleted; when false, each .dmp is
     * renamed to .dmp.bak. Failures are only logged, but the flag is reset anyway, so a dump that
     * survives is found by the next check and its reason is written again.
     */
    private synchronized void dealWithDumpFile(boolean forceFinish) {
        List<String> filePaths = IExceptionHandle.getFilePaths();
        if (CollectionUtil.isNotEmpty(filePaths)) {
            //工具类：集合CollectionUtil-判空和不为空
            for (String file : filePaths) {
                if (forceFinish && (file.endsWith(DUMP_FILE) || file.endsWith(DUMP_FILE_BACKUP))) {
                    File dumpFile = new File(file);
                    boolean delete = dumpFile.delete();
                    LoggerNative.info(TAG + "dumpFile : " + file + ", deleteResult = " + delete);
                } else if (!forceFinish && file.endsWith(DUMP_FILE)) {
                    File dumpFile = new File(file);
                    boolean renameTo = dumpFile.renameTo(new File(dumpFile.getAbsolutePath() + ".bak"));
                    LoggerNative.info(TAG + "dumpFile : " + file + ", renameResult = " + renameTo);
                }
            }
        }
        shouldHandleException = false;
    }

    @Override
    public void clearException() {
        //异步+统一调用 == 一个方法  --> lambda 表达式
        Schedulers.io().scheduleDirect(() -> dealWithDumpFile(true));
    }

    @Override
    public String getExceptionMsg() {
        return APP_CRASH;
    }

    @Override
    public void markException(String failureMsg) {
        //no op
    }

    @Override
    public synchronized boolean shouldHandleException() {
        boolean result = checkDump();
        if (result && !shouldHandleException) {
            IExceptionHandle.writeFailureReasonToTXT("APP闪退");
        }
        shouldHandleException = result;
        return shouldHandleException;
    }

    /**
     * 隐藏异常 并未删除
     */
    public void hideException() {
        //异步+统一调用 == 一个方法  --> lambda 表达式
        Schedulers.io().scheduleDirect(() -> dealWithDumpFile(false));
    }
}
