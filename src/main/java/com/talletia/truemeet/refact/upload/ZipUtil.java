/*
 * Packs the direct children of a folder into one zip archive, either on an RxJava io thread or on
 * the caller's thread, and reports start, progress, result and cancel to an OnZipListener on the
 * Android main thread. startZipAsync and startZipSync clear the cancel flag and mark a run active.
 * zipFile then checks the folder and passes each child to zipMultiDirFile, which recurses through
 * compressDirectory and writes each file with compressFile into the shared mZipOutputStream.
 * Top-level children ending in .zip are skipped, and entry names are relative to the folder. A new
 * run can start only after onZipEnd or the cancel path clears isInZip.
 */
package com.talletia.truemeet.refact.upload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.framework.util.CoverityUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {


    /**
     * Every callback is posted to the Android main thread; onZipEnd gets one of the RESULT_ codes,
     * while a cancelled run gets onZipCanceled instead of onZipEnd.
     */
    public interface OnZipListener {
        void onZipStart();

        void onZipProgress(int progress);

        void onZipEnd(int result);

        void onZipCanceled();
    }

    /**
     * These codes go to onZipEnd and are returned by startZipSync.
     */
    public static final int RESULT_COMPRESS_SUCCESS = 0;
    public static final int RESULT_FILE_NOT_EXIST = 1;
    public static final int RESULT_COMPRESS_FAILED = 2;
    public static final int RESULT_COMPRESS_CANCELED = 3;


    /**
     * Unchecked marker thrown by zipFile's loop once cancel() has set the flag, and caught in the
     * same method to report the cancel.
     */
    class CanceledException extends RuntimeException {
        private static final long serialVersionUID = 5162710780089028728L;

        CanceledException(String s) {
            super(s);
        }
    }
    /**
     * Shared by zipFile and the recursive writers; it is set for each run and set to null in
     * zipFile's finally block.
     */
    private ZipOutputStream mZipOutputStream;
    /**
     * Allocated once at 1024 bytes by compressFile and reused for every file of every run.
     */
    private byte[] mBuffer;
    /**
     * True from a start call until onZipEnd or the cancel path clears it, and both start methods
     * refuse to run while it is set; it is volatile because the io thread clears it and other
     * threads read it.
     */
    private volatile boolean isInZip;
    /**
     * Set by cancel() from any thread but read only between top-level children, so a file or
     * folder already being written finishes before the run stops.
     */
    private volatile boolean isCanceled;
    private OnZipListener zipListener;
    private String TAG;

    public ZipUtil(String key, OnZipListener zipListener) {
        this.TAG = key + "--ZipUtil, ";
        this.zipListener = zipListener;
    }


    /**
     * Adds this folder's name and a separator to the prefix and recurses into each child, so a
     * top-level folder logs holding a.txt gives the entry logs/a.txt where the separator is /. A
     * folder that is empty or cannot be listed adds no entry at all.
     */
    private void compressDirectory( File file, ZipOutputStream zipOutputStream,
                                   String src) throws IOException {
        File[] files = file.listFiles();
        if (files != null) {
            StringBuilder path;
            for (File f : files) {
                path = new StringBuilder();
                path.append(src).append(file.getName()).append(File.separator);
                zipMultiDirFile(f, zipOutputStream, path.toString());
            }
        }
    }

    /**
     * Copies at most the length measured before opening. Bytes appended during the copy are
     * dropped, and a file that shrinks ends at EOF. An IOException goes up to zipFile, which
     * reports the run as failed.
     */
    private void compressFile(File file, ZipOutputStream zipOutputStream,
                                     String src) throws IOException {
        // Read chunk size, also used as the size of mBuffer when it is first created.
        int size = 1024;
        long totalSize = file.length();
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            ZipEntry entry = new ZipEntry(src + file.getName());
            zipOutputStream.putNextEntry(entry);
            int len;
            if (null == mBuffer) {
                mBuffer = new byte [size];
            }

            // Write no more than the file length measured before reading
            while ((len = in.read(mBuffer, 0, size)) != -1) {
                // For a measured length of 2500, the first two reads give 1024 each and leave 452;
                // the third read then writes just 452 bytes and stops, even if more bytes are
                // there. With a length of 0 the loop either ends at -1 or writes nothing.
                if (totalSize <= len) {
                    zipOutputStream.write(mBuffer, 0, (int) totalSize);
                    break;
                }

                totalSize -= len;
                zipOutputStream.write(mBuffer, 0, len);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Removes a partial archive after a failure or cancel; a null or absent file is ignored, and
     * the delete result is only logged.
     */
    private void deleteFile(File file) {
        if (file != null && file.exists()) {
            boolean retVal;
            retVal = file.delete();
            LoggerNative.info(TAG + "zip file delete result = " + retVal);
        }
    }

    /**
     * Sums regular file lengths recursively as a double, including .zip files that zipFile later
     * skips; a missing path prints a message and counts as 0, and so does a folder that cannot be
     * listed.
     */
    private double getDirSize(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                double size = 0;
                if (children != null) {
                    for (File f : children)
                        size += getDirSize(f);
                }
                return size;
            } else {
                return file.length();
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            return 0.0;
        }
    }


    /**
     * Posts to the main thread but leaves isInZip alone, so zipFile's cancel path clears it
     * itself.
     */
    private void onZipCanceled() {
        LoggerNative.info(TAG + "onZipCanceled()");
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (zipListener != null) {
                zipListener.onZipCanceled();
            }
        });
    }

    /**
     * isInZip is cleared on the calling thread right after posting, so a new start can begin
     * before the listener has run.
     */
    private void onZipEnd(final int result) {
        LoggerNative.info(TAG + "onZipEnd() result = " + result);
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (zipListener != null) {
                zipListener.onZipEnd(result);
            }
        });

        isInZip = false;
    }

    private void onZipProgress(final int progress){
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (zipListener != null) {
                    zipListener.onZipProgress(progress);
                }
            });
    }

    private void onZipStart() {
        LoggerNative.info(TAG + "onZipStart()");
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (zipListener != null) {
                zipListener.onZipStart();
            }
        });
    }

    /**
     * Runs one whole pack and returns the same code it hands to onZipEnd, or
     * RESULT_COMPRESS_CANCELED after onZipCanceled. It is synchronized, so two runs on one
     * instance never use mZipOutputStream at the same time.
     */
    private synchronized int zipFile(String targetFile, String zipFileName) {
        if (TextUtil.isEmpty(targetFile)) {
            onZipEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }
        String folderpath;
        File targetFileTemp;

        // A trailing separator is added when missing; File treats the path the same either way, so
        // the existence and listing checks act on the folder itself.
        if (targetFile.endsWith("/") || targetFile.endsWith("\\")) {
            folderpath = targetFile;
        } else {
            folderpath = targetFile + File.separator;
        }

        targetFileTemp = new File(folderpath);

        if (!targetFileTemp.exists()) {
            onZipEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }
        // A path that is a regular file, or a folder that cannot be read, lists as null and is
        // reported as not existing; onZipStart is not sent in that case.
        File[] files = targetFileTemp.listFiles();

        if (files == null) {
            onZipEnd(RESULT_FILE_NOT_EXIST);
            return RESULT_FILE_NOT_EXIST;
        }

        onZipStart();
        File zipFile = null;
        // The total used for progress is measured once, before anything is written.
        long totalSize = (long) getDirSize(targetFileTemp);
        long progressSize = 0;
        int result = RESULT_COMPRESS_SUCCESS;
        try {
            zipFile = new File(CoverityUtil.trans(zipFileName));
            mZipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

            for (File file : files) {
                if (isCanceled) {
                    throw new CanceledException("canceled by user!");
                }
                // The check applies only to top-level names, in any letter case; .zip files deeper
                // in subfolders are still packed.
                if (file.getName().toLowerCase().endsWith(".zip")) {
                    continue;
                }
                zipMultiDirFile(file,  mZipOutputStream,"");
                // Only top-level regular files add to progress, and a child folder moves it by
                // nothing. For example, with a total of 2000, a 500-byte first file reports 25.
                if (file.isFile()) {
                    progressSize = progressSize + file.length();
                }
                onZipProgress(totalSize > 0 ? (int) (progressSize * 100 / totalSize) : 0);
            }
            // Closing writes the last bytes and the central directory, so it must succeed before
            // the run is reported as packed.
            mZipOutputStream.close();
            onZipProgress(100);
            onZipEnd(RESULT_COMPRESS_SUCCESS);
        } catch (IOException e) {
            LoggerNative.info(TAG + "Exception e" + e.getMessage());
            result = RESULT_COMPRESS_FAILED;
            onZipEnd(RESULT_COMPRESS_FAILED);
            deleteFile(zipFile);
        } catch (CanceledException e) {
            LoggerNative.info(TAG + "Exception e" + e.getMessage());
            result = RESULT_COMPRESS_CANCELED;
            // onZipCanceled does not clear isInZip, so it is cleared here.
            isInZip = false;
            onZipCanceled();
            deleteFile(zipFile);
        } finally {
            // Closes the stream after a failure or cancel; after success it is already closed and
            // a second close has no effect. Errors here are only logged and do not change the
            // result.
            if (mZipOutputStream != null) {
                try {
                    mZipOutputStream.close();
                    mZipOutputStream = null;
                } catch (IOException e) {
                    LoggerNative.info(TAG + "  [zipLogMultiDir] IOException e" + e.getMessage());
                }
            }

        }

        return result;

    }

    private void zipMultiDirFile(File file, ZipOutputStream zipOutputStream,
                                        String src) throws IOException {
        if (file.isDirectory()) {
            compressDirectory(file, zipOutputStream, src);
        } else {
            compressFile(file, zipOutputStream, src);
        }
    }

    /**
     * Only sets the flag. The running job notices it before its next top-level child, and a call
     * made between runs is cleared by the next start.
     */
    public void cancel() {
        LoggerNative.info(TAG + "cancel()");
        isCanceled = true;
    }

    /**
     * Only RESULT_FILE_NOT_EXIST has its own text; every other code, success and cancel included,
     * maps to the compress-failure string.
     */
    public String getZipFailedMsg(int result) {
        String msg;
        if (result == ZipUtil.RESULT_FILE_NOT_EXIST) {
            msg = UCSClientApplication.getContext().getResources().getString(R.string.logfile_not_exist);
        } else if (result == ZipUtil.RESULT_COMPRESS_FAILED) {
            msg = UCSClientApplication.getContext().getResources().getString(R.string.logfile_compress_fail);
        } else {
            msg = UCSClientApplication.getContext().getResources().getString(R.string.logfile_compress_fail);
        }
        return msg;
    }

    /**
     * Returns at once, and the result arrives only through the listener; a call made while a run
     * is active is dropped with no callback.
     */
    public void startZipAsync(String targetFilePath, String zipFileName) {
        LoggerNative.info(TAG + "startZipTask(), targetFilePath = " + targetFilePath + ", zipFileName = " + zipFileName);
        if (isInZip) {
            return;
        }

        isCanceled = false;
        isInZip = true;
        Schedulers.io().scheduleDirect(() -> zipFile(targetFilePath, zipFileName));
    }

    /**
     * Runs on the caller's thread, but listener callbacks are still posted to the main thread. A
     * call made while busy returns RESULT_COMPRESS_CANCELED without touching the running job.
     */
    public int startZipSync(String targetFilePath, String zipFileName) {
        LoggerNative.info(TAG + "startZipTask(), srcFilePath = " + targetFilePath + ", zipFileName = " + zipFileName);
        if (isInZip) {
            return RESULT_COMPRESS_CANCELED;
        }

        isCanceled = false;
        isInZip = true;

        return zipFile(targetFilePath, zipFileName);
    }
}
