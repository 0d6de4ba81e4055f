/*
 * Defines the contract every exception handler implements (mark, clear, message, pending check)
 * and holds static helpers over the app's logs directory. The helpers list that directory's files,
 * append timestamped failure reasons to failureReason.txt and delete that file. Appends and
 * deletes lock on the shared path constant, so they run one at a time within the process.
 */
package com.talletia.truemeet.refact.exception;


import io.reactivex.schedulers.Schedulers;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description: APP异常处理器接口
 */
public interface IExceptionHandle {

    String FAILURE_REASON_FILE_PATH = AppInit.SDCARD_PATH + AppInit.APP_DIR + "logs" + File.separator + "failureReason.txt";

    /**
     * Returns absolute paths of regular files directly inside the logs directory and skips
     * subdirectories. A missing directory or a null listing yields an empty list. The reason file
     * lives in the same directory, so callers filter by suffix.
     */
    static List<String> getFilePaths() {
        List<String> filePaths = new ArrayList<>();
        File dumpDir = new File(AppInit.SDCARD_PATH + AppInit.APP_DIR + "logs" + File.separator);
        if (dumpDir.isDirectory()) {
            File[] files = dumpDir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isFile()) {
                        filePaths.add(f.getAbsolutePath());
                    }
                }
            }
        }
        return filePaths;
    }

    static void writeFailureReasonToTXT(String exceptionMsg) {
        if (TextUtil.isEmpty(exceptionMsg)) return;
        // The append runs on an RxJava io thread, so markException callers return before the line
        // reaches disk.
        Schedulers.io().scheduleDirect(() -> {
            synchronized (FAILURE_REASON_FILE_PATH) {
                LoggerNative.info("IExceptionHandle, writeFailureReasonToTXT, reason = " + exceptionMsg);
                File reasonFile = new File(FAILURE_REASON_FILE_PATH);
                StringBuffer failureReason = new StringBuffer();
                String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                try (RandomAccessFile raf = new RandomAccessFile(reasonFile,
                        "rw")) {
                    // Seeking to the end makes the rw-mode file act as an append. Opening in rw
                    // mode also creates a missing file, and each record is a yyyy-MM-dd HH:mm:ss
                    // timestamp, a colon, two spaces, the reason and CRLF.
                    raf.seek(raf.length());
                    raf.write(failureReason.append(start)
                            .append(":  ").append(exceptionMsg)
                            .append("\r\n").toString()
                            .getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除补发死因文件
     */
    static void deleteTXT() {
        LoggerNative.info("IExceptionHandle, deleteTXT");
        // Runs on the caller's thread, so an append still queued on the io scheduler can recreate
        // the file after this delete.
        synchronized (FAILURE_REASON_FILE_PATH) {
            File txt = new File(FAILURE_REASON_FILE_PATH);
            if (txt.exists()) {
                txt.delete();
            }
        }
    }

    /**
     * 标记异常
     *
     * @param exceptionMsg 异常信息
     */
    void markException(String exceptionMsg);

    /**
     * 清除异常标记
     */
    void clearException();

    /**
     * 获取异常信息
     *
     * @return 异常信息
     */
    String getExceptionMsg();

    /**
     * 是否应该处理异常
     *
     * @return true , 需要处理异常
     */
    boolean shouldHandleException();

}
