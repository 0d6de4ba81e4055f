/*
 * Packs log files into a zip archive and sends a file to a server, either as a multipart HTTP POST
 * or over FTP, pushing progress to an Android ProgressBar as bytes are copied. zipLogFile packs
 * only the top-level entries of one directory. zipLogMultiDirFile walks subdirectories through
 * zipMultiDirFile, compressDirectory and compressFile, which share the instance fields totalSize,
 * currDealedSize and percent. The cancel flag set through setUserCanceled is polled between
 * 64-byte chunks by both zipping paths and by uploadFile, and no method here resets it, so a
 * caller must set it back to false before reusing the instance. Results come back as integer
 * codes, with 999 meaning success.
 */
package com.talletia.truemeet.framework.util;

import android.util.Log;
import android.widget.ProgressBar;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class UploadLogTool {

    private static final String TAG = "UploadLogTool";

    /**
     * Public and not final, so other code can replace the endpoint at runtime; uploadFile takes
     * its target only from its url parameter and does not read this field.
     */
    public static String UploadLogUrl = "http://upload.example:8080/ftpserver_vt100/upload";

    /**
     * Polled between chunks by every copy loop in the class; once true, the next check stops the
     * current zip or upload.
     */
    private boolean isUserCanceled = false;

    /**
     * Byte total and running count for zipLogMultiDirFile's progress; that method resets them at
     * the start of each call, and compressFile advances the count.
     */
    private long totalSize = 0;
    private long currDealedSize = 0;
    /**
     * Last percentage pushed to the bar, kept across files so compressFile calls setProgress only
     * when the whole-number value changes.
     */
    private int percent = 0;

    /**
     * Each child goes back through zipMultiDirFile with this directory's name and a separator
     * appended to basedir, so a top-level directory a holding b.txt gives the entry "a/b.txt"; an
     * empty directory adds no entry at all.
     */
    private void compressDirectory(File fdir, ZipOutputStream zout, String basedir, ProgressBar progressBar) {
        if (!fdir.exists()) {
            return;
        }
        File[] files = fdir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (isUserCanceled) {
                    return;
                }
                zipMultiDirFile(files[i], zout, basedir + fdir.getName() + File.separator, progressBar);
            }
        }
    }

    /**
     * Rethrows any exception unchecked, which zipLogMultiDirFile catches and turns into code 2;
     * the entry is left open, because the next putNextEntry call or the stream's close ends it.
     */
    private void compressFile(File file, ZipOutputStream zout, String basedir, ProgressBar progressBar) {
        if (!file.exists()) {
            return;
        }
        BufferedInputStream bis = null;
        try {
            // The length is taken before reading and caps what is written, so bytes appended to
            // the file while it is being zipped are left out.
            long entryLen = file.length();
            bis = new BufferedInputStream(new FileInputStream(file), 64);
            ZipEntry entry = new ZipEntry(basedir + file.getName());
            zout.putNextEntry(entry);
            int count = 0;
            // Shadows the field of the same name; the field keeps the last pushed value from one
            // file to the next.
            int percent = 0;
            byte data[] = new byte[64];
            while ((count = bis.read(data, 0, 64)) != -1) {
                if (isUserCanceled) {
                    bis.close();
                    return;
                }
                // While more than one chunk's worth remains, the whole chunk is written; otherwise
                // only the remaining bytes are written and the loop ends. A 100-byte file gives a
                // 64-byte chunk (36 left), then a 36-byte chunk that goes through the else branch.
                if (entryLen > count) {
                    entryLen -= count;
                    zout.write(data, 0, count);
                    currDealedSize += count;
                    // Guards the division. For example, with 512 of 2048 bytes done, percent is 25.
                    // Only changed values are pushed to the bar.
                    if (totalSize > 0) {
                        percent = (int) (currDealedSize * 100 / totalSize);
                        if (percent != this.percent) {
                            this.percent = percent;
                            progressBar.setProgress(this.percent);
                        }
                    }
                } else {
                    // The last chunk of a file is counted in currDealedSize but pushes no new
                    // percentage.
                    zout.write(data, 0, (int) entryLen);
                    currDealedSize += entryLen;
                    break;
                }
            }
            bis.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LoggerNative.info("UploadLogTool [compressFile] IOException e" + e.getMessage());
                }
            }
        }
    }

    /**
     * 测试指定文件或者文件夹的大小
     * 
     * @param file 文件或者文件夹
     */
    public static double getDirSize(File file) {
        // 判断文件是否存在
        if (file.exists()) {
            // 如果是目录则递归计算其内容的总大小
            if (file.isDirectory()) {
                // listFiles returns null on an I/O error, and such a directory then counts as zero
                // bytes.
                File[] children = file.listFiles();
                double size = 0;
                if (children != null) {
                    for (File f : children) {
                        size += getDirSize(f);
                    }
                }
                return size;
            } else {// 如果是文件则直接返回其大小,以字节为单位
                double size = (double) file.length();
                return size;
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            // A missing path yields zero, and a zero total turns off progress updates in
            // compressFile.
            return 0.0;
        }
    }

    /**
     * Dispatches on the file type; compressDirectory calls back into this method, which is how the
     * recursion reaches any depth.
     */
    private void zipMultiDirFile(File file, ZipOutputStream zout, String basedir, ProgressBar progressBar) {
        if (file.isDirectory()) {
            System.out.println("ZIP Directory ：" + basedir + file.getName());
            compressDirectory(file, zout, basedir, progressBar);
        } else {
            System.out.println("ZIP File ：" + basedir + file.getName());
            compressFile(file, zout, basedir, progressBar);
        }
    }

    public int ftpUpload(String url, String port, String username, String password, String remotePath,
            String fileNamePath, String fileName) {
        // Stays 2 when login or the store fails. It becomes 4 on ConnectException and 999 once
        // storeFile succeeds. Other IOExceptions and a NumberFormatException from parsing the port are
        // thrown, not returned.
        int iRes = 2;
        LoggerNative.info("UploadLogTool ftpUpload url=" + url + "  port=" + port + "  username=" + username);
        FTPClient ftpClient = new FTPClient();
        FileInputStream fileInputStream = null;
        try {
            ftpClient.connect(url, Integer.parseInt(port));
            boolean loginResult = ftpClient.login(username, password);
            // The last reply is the login reply, so both the login result and this code must be
            // positive before the upload goes on.
            int returnCode = ftpClient.getReplyCode();
            if (!loginResult || !FTPReply.isPositiveCompletion(returnCode)) {// 如果登录失败
                LoggerNative.info("UploadLogTool登陆FTP失败");
            } else {
                LoggerNative.info("UploadLogToolftpUpload remotePath=" + remotePath + "  fileNamePath="
                        + fileNamePath + "  fileName=" + fileName);
                // The results of makeDirectory and changeWorkingDirectory are not checked; only
                // storeFile's result decides the return code.
                ftpClient.makeDirectory(remotePath);
                ftpClient.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录
                ftpClient.setBufferSize(1024);
                // Binary type sends the bytes unchanged, and passive mode makes the client open
                // the data connection; both are set before storeFile opens it.
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                ftpClient.setControlEncoding("UTF-8");
                ftpClient.enterLocalPassiveMode();
                // The path is plain concatenation, so fileNamePath must end with a separator.
                fileInputStream = new FileInputStream(fileNamePath + fileName);
                if (ftpClient.storeFile(fileName, fileInputStream)) {
                    LoggerNative.info("UploadLogTool上传成功");
                    iRes = 999;
                }
                fileInputStream.close();
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            iRes = 4;
        } catch (IOException e) {
            e.printStackTrace();
            LoggerNative.info("UploadLogToolFTP客户端出错");
            throw new RuntimeException("FTP客户端出错!", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "copyfile error = " + e.getMessage());
                }
            }
            // The disconnect also runs after a failed login; an exception thrown here replaces
            // whatever code the method would have returned.
            try {
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LoggerNative.info("UploadLogTool关闭FTP连接发生异常");
                throw new RuntimeException("关闭FTP连接发生异常!", e);
            }
        }
        return iRes;
    }

    public boolean isUserCanceled() {
        return isUserCanceled;
    }

    public void setUserCanceled(boolean isUserCanceled) {
        this.isUserCanceled = isUserCanceled;
    }

    /**
     * 上传单个文件 Return 999:success 1:no ziped file or getting file error 2:http error 3:user
     * cancel
     */
    public int uploadFile(String logPath, String name, String url, ProgressBar progressBar) {
        // Returns 1 for a null or empty path or a missing file, 2 for any exception, a non-200
        // status or a body other than "0", and 3 on cancel.
        if (logPath == null || "".equals(logPath)) {
            return 1;
        }
        Log.i(TAG, "logPath = " + logPath);
        // Makes the directory and name join correctly: "logs" with "a.zip" becomes "logs/a.zip".
        if (!logPath.endsWith("/") && !logPath.endsWith("\\")) {
            logPath = logPath + "/";
        }
        File uploadFile = new File(logPath + name);
        if (uploadFile == null) {
            return 1;
        }
        if (!uploadFile.exists()) {
            return 1;
        }
        long totalProgress = uploadFile.length();
        long currentUploadProgress = 0;
        int percent = 0;

        // A random UUID as the multipart boundary makes it unlikely that the marker also occurs
        // inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString();

        InputStream input = null;
        InputStream is = null;
        try {
            URL urls = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
            conn.setReadTimeout(10 * 1000);// 读取超时
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false);// 不允许使用缓存
            conn.setRequestMethod("POST");// 请求方式
            conn.setRequestProperty("Charset", "utf-8");// 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary goes into the Content-Type header so the server can split the body into
            // parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);

            if (uploadFile != null) {
                // Getting the output stream opens the connection, so the timeouts, method and
                // headers above must be set before this call.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer fileHead = new StringBuffer();
                // The part header: an opening boundary line, the form field "img" with the file's
                // name, the content type, and then an empty line that separates the headers from
                // the file bytes.
                fileHead.append("--").append(BOUNDARY).append("\r\n");
                fileHead.append(
                        "Content-Disposition: form-data; " + "name=\"" + "img" + "\"; " + "filename=\""
                                + uploadFile.getName() + "\"").append("\r\n");
                fileHead.append("Content-Type: " + "application/octet-stream" + "; " + "charset=" + "utf-8").append(
                        "\r\n");
                fileHead.append("\r\n");

                // getBytes without arguments uses the platform's default charset, which also
                // applies to the file name in the header.
                dos.write(fileHead.toString().getBytes());
                is = new FileInputStream(uploadFile);
                int count = 0;
                byte[] bufferOut = new byte[64];
                while ((count = is.read(bufferOut)) != -1) {
                    // A cancel drops the connection before the closing boundary is sent, so the
                    // server never receives a complete request.
                    if (isUserCanceled) {
                        Log.i(TAG, "uploadFile isUserCanceled ");
                        is.close();
                        conn.disconnect();
                        return 3;
                    }
                    dos.write(bufferOut, 0, count);
                    currentUploadProgress += count;
                    if (totalProgress > 0) {
                        int nowPercent = (int) (currentUploadProgress * 100 / totalProgress);
                        // 100 is never pushed from this loop, and after success the last stored
                        // value is pushed again. A 1000-byte file reaches 960 bytes (96) after 15
                        // chunks, its final 40-byte chunk gives 100, which is skipped, so the bar
                        // ends at 96.
                        if (nowPercent != percent && nowPercent != 100) {
                            percent = nowPercent;
                            if (progressBar != null) {
                                progressBar.setProgress(nowPercent);
                            }
                        }
                    }
                }
                // CRLF ends the file part, and the boundary followed by "--" ends the whole
                // multipart body.
                dos.write("\r\n".getBytes());
                String endStr = "--" + BOUNDARY + "--" + "\r\n";
                dos.write(endStr.getBytes());
                dos.flush();
                // Reading the status sends the request and waits for the reply, so the 10-second
                // read timeout applies here.
                int res = conn.getResponseCode();// 响应状态码
                LoggerNative.info("UploadLogTool  uploadFile res  " + res);
                if (res == 200) {
                    // 获取响应数据
                    LoggerNative.info("UploadLogTool  uploadFile response 200 ");
                    input = conn.getInputStream();
                    StringBuffer sb1 = new StringBuffer();
                    int ss;
                    // Each byte is appended as one char, which is enough to compare the body with
                    // "0".
                    while ((ss = input.read()) != -1) {
                        sb1.append((char) ss);
                    }
                    String result = sb1.toString();
                    LoggerNative.info("UploadLogTool  uploadFile result= " + result);
                    // 获取服务器返回的结果
                    if (!"0".equals(result)) {
                        return 2;
                    }
                    sb1.setLength(0);
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerNative.error("UploadLogTool  uploadFile Exception e" + e.getMessage());
            return 2;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LoggerNative.error("UploadLogTool  IOException e input" + e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LoggerNative.error("UploadLogTool IOException e is" + e.getMessage());
                }
            }
        }

        // Runs only after the server has accepted the upload; every other outcome has already
        // returned.
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
        return 999;
    }

    /**
     * 压缩日志文件 Return 999:success 1:no file 2:zip error 3:user cancel
     */
    public int zipLogFile(String logPath, String zippedName, ProgressBar progressBar) {
        if (logPath == null || "".equals(logPath)) {
            return 1;
        }
        LoggerNative.info("UploadLogTool   logPath = " + logPath);
        // Adds the platform separator so the directory and entry names join correctly.
        if (!logPath.endsWith("/") && !logPath.endsWith("\\")) {
            logPath = logPath + File.separator;
        }
        int zipRes = 999;

        long allfilelen = 0;
        long allzippedfilelen = 0;
        int percent = 0;

        ZipOutputStream zipOut = null;
        // Lists names only, not paths; a path that is not a directory, or an I/O error, gives null
        // and so code 1.
        String[] files = new File(logPath).list();

        if (files != null && files.length > 0) {

            List<LogInfo> loglist = new ArrayList<LogInfo>();
            for (int i = 0; i < files.length; i++) {
                // Names ending in .zip, in any letter case, are skipped, so earlier archives are
                // not packed again; the list is taken before the output file is created.
                if (!files[i].toLowerCase().endsWith(".zip")) {
                    File file = new File(logPath + files[i]);
                    long len = file.length();
                    // The sum of the listed lengths is the total for the percentage; a
                    // subdirectory in the list makes the FileInputStream below throw, giving code
                    // 2.
                    allfilelen += len;
                    LogInfo logInfo = new LogInfo();
                    logInfo.setName(files[i]);
                    logInfo.setLen(len);
                    loglist.add(logInfo);
                }
            }

            LoggerNative.info("  tatalSize = " + allfilelen);
            File outfile = new File(logPath + zippedName);
            BufferedInputStream bis = null;
            try {
                zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outfile)));
                int count = 0;
                byte[] bufferOut = new byte[64];
                for (int i = 0; i < loglist.size(); i++) {
                    FileInputStream fis = new FileInputStream(new File(logPath + loglist.get(i).getName()));
                    bis = new BufferedInputStream(fis, 64);
                    // Entry names carry no directory part, so this method produces a flat archive.
                    ZipEntry entry = new ZipEntry(loglist.get(i).getName());
                    zipOut.putNextEntry(entry);
                    // The length recorded when listing caps this entry, so bytes added to the file
                    // since then are left out.
                    long entryLen = loglist.get(i).getLen();
                    LoggerNative.info("UploadLogTool   start upload... ");
                    while ((count = bis.read(bufferOut, 0, 64)) != -1) {
                        if (isUserCanceled) {
                            bis.close();
                            // The finally block below still closes zipOut, so a cancel leaves a
                            // partial archive at the output path.
                            return 3;
                        }
                        if (entryLen > count) {
                            entryLen -= count;
                            zipOut.write(bufferOut, 0, count);
                            allzippedfilelen += count;
                            if (allfilelen > 0) {
                                int nowPercent = (int) (allzippedfilelen * 100 / allfilelen);
                                if (nowPercent != percent) {
                                    percent = nowPercent;
                                    // The bar is used without a null check here; a null bar throws
                                    // inside the try, and the method then returns code 2.
                                    progressBar.setProgress(percent);
                                }
                            }
                        } else {
                            zipOut.write(bufferOut, 0, (int) entryLen);
                            allzippedfilelen += entryLen;
                            bis.close();
                            break;
                        }
                    }
                    // Closes the entry before the next putNextEntry so each file's data ends up in
                    // its own entry.
                    zipOut.closeEntry();
                    bis.close();
                }
                progressBar.setProgress(100);

            } catch (Exception e) {
                zipRes = 2;
                LoggerNative.info("UploadLogTool  Exception e" + e.getMessage());
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        LoggerNative.info("UploadLogTool  IOException e" + e.getMessage());
                    }
                }
                if (zipOut != null) {
                    try {
                        zipOut.close();
                    } catch (IOException e) {
                        LoggerNative.info("UploadLogTool  IOException e" + e.getMessage());
                    }
                }
            }
        } else {
            zipRes = 1;
        }
        return zipRes;
    }

    /**
     * 压缩日志文件 Return 999:success 1:no file 2:zip error 3:user cancel
     */
    public int zipLogMultiDirFile(String logPath, String zippedName, ProgressBar progressBar) {
        if (logPath == null || "".equals(logPath)) {
            return 1;
        }
        LoggerNative.info("UploadLogTool   logPath = " + logPath);
        if (!logPath.endsWith("/") && !logPath.endsWith("\\")) {
            logPath = logPath + File.separator;
        }

        // Clears the counters shared with compressFile so a second call starts again from zero.
        totalSize = 0;
        currDealedSize = 0;
        percent = 0;

        int zipRes = 999;

        ZipOutputStream zout = null;

        File infile = new File(logPath);
        File[] files = infile.listFiles();

        if (files != null && files.length > 0) {
            // totalSize also counts the .zip files that the loop skips, so the percentage can stay
            // below 100 until the final setProgress(100).
            totalSize = (long) getDirSize(infile);
            LoggerNative.info("  tatalSize = " + totalSize);
            try {
                File outfile = new File(logPath + zippedName);
                zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outfile)));
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().toLowerCase().endsWith(".zip")) {
                        // Checked before each top-level entry; cancels inside nested calls are
                        // caught by the check after the finally block.
                        if (isUserCanceled) {
                            return 3;
                        }
                        // An empty basedir makes each top-level name the root of its entry path.
                        zipMultiDirFile(files[i], zout, "", progressBar);
                    }
                }
                // Only reached without an exception; compressFile's own updates never push 100
                // themselves.
                progressBar.setProgress(100);
            } catch (Exception e) {
                zipRes = 2;
                LoggerNative.info("UploadLogTool  [zipLogMultiDir] Exception e" + e.getMessage());
            } finally {

                if (zout != null) {
                    try {
                        zout.close();
                    } catch (IOException e) {
                        LoggerNative.info("UploadLogTool  [zipLogMultiDir] IOException e" + e.getMessage());
                    }
                }
            }

            // a cancel inside a nested directory ends the zipping without an error
            if (zipRes == 999 && isUserCanceled) {
                return 3;
            }
        } else {
            zipRes = 1;
        }

        return zipRes;
    }

    /**
     * Holds each file's name and its length from the listing pass, so the zipping pass can cap
     * each entry at that length.
     */
    private class LogInfo {

        private long len;
        private String name;

        public long getLen() {
            return len;
        }

        public String getName() {
            return name;
        }

        public void setLen(long len) {
            this.len = len;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
