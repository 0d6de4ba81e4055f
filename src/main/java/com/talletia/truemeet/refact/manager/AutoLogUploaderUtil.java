/*
 * Gathers a fixed set of log files, zips them and uploads the archive. uploadFiles copies each
 * listed file from the logs directory into a tempUpload staging directory. It then zips that
 * directory into a named archive inside it. The archive is uploaded only when the network is up
 * and the zip succeeded, and the staging directory is deleted at the end in every case. Both paths
 * are computed under external storage when the object is built, and a class-wide lock keeps
 * concurrent uploads from sharing the staging directory.
 */
package com.talletia.truemeet.refact.manager;

import android.os.Build;
import android.os.Environment;

import com.talletia.truemeet.android.support.util.FileUtil;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.upload.UploadUtil;
import com.talletia.truemeet.refact.upload.ZipUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AutoLogUploaderUtil
{
    /**
     * Ends with ", " so it can be prefixed directly to log messages and passed as the upload and
     * zip helpers' tag.
     */
    private final static String TAG = "AutoLogUploaderUtil, ";
    private UploadUtil mUploadUtil;
    private ZipUtil mZipUtil;
    private String zipDir;
    private String logDir;
    private List<String> mFixedFileList;// 固定有的文件

    public AutoLogUploaderUtil()
    {
        mUploadUtil = new UploadUtil(TAG, null);
        mZipUtil = new ZipUtil(TAG, null);
        // Staging directory. The zip file is also written here, so deleting it at the end removes
        // the archive too.
        zipDir = Environment.getExternalStorageDirectory().getAbsolutePath() + CommonConstant.APP_DIR + "tempUpload" + File.separator;
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + CommonConstant.APP_DIR + "logs" + File.separator;

        mFixedFileList = initFileList();
    }

    /**
     * A missing source returns silently, so absent logs are skipped. The destination is
     * overwritten, not appended to. The copy is character-based with the default charset, and
     * errors are only printed, so uploadFiles carries on after a failed copy.
     */
    private void copyFileToDestDir(String srcFilePath, String destDirPath)
    {
        File sourceFile = new File(srcFilePath);
        if (!sourceFile.exists())
        {
            return;
        }

        File destFile = new File(destDirPath);

        // 如果不存在的话，创建文件
        if (!destFile.exists())
        {
            try
            {
                destFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        FileReader fileReader = null;
        FileWriter fileWriter = null;
        int len = 0;
        try
        {
            fileReader = new FileReader(sourceFile);
            fileWriter = new FileWriter(destFile, false);
            char[] buf = new char[1024];// 缓冲区

            // Copies in 1024-character chunks until read returns -1 at end of file. len is how
            // many characters the last read filled.
            while ((len = fileReader.read(buf)) != -1)
            {
                fileWriter.write(buf, 0, len);
            }

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing the reader still lets the
            // writer close.
            if (fileReader != null)
            {
                try
                {
                    fileReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (fileWriter != null)
            {
                try
                {
                    fileWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<String> initFileList()
    {
        // Names only. They are resolved against logDir when copying, and listed files that do not
        // exist are skipped.
        List<String> list = new ArrayList<>();

        list.add("Truemeet.log");// 文件名字一致*.log
        list.add("SipAgent.log");
        list.add("Video.log");
        list.add("SalmonStatistics.log");
        list.add("SalmonMediaAgent.log");
        list.add("MediaAgent.log");
        list.add("BfcpAgent.log");
        list.add("CallCtrl.log");
        list.add("MS90.log");
        list.add("ZimeSdkProcess.log");
        list.add("Statistics.log");

        return list;
    }

    public void uploadFiles()
    {
        // Locks on the class rather than the instance, so separate instances cannot interleave
        // copying, zipping and deleting the shared staging directory.
        synchronized (AutoLogUploaderUtil.class)
        {
            LoggerNative.info(TAG + "uploadFiles start");
            // 1、复制日志到上传文件夹
            String sourceDirPath = logDir; // 日志原文件路径
            String destDirPath = zipDir; // 上传文件路径

            File dirFile = new File(destDirPath);
            // mkdir creates only the last level. If the parent directory is missing, it fails and
            // every copy below fails too.
            if (!dirFile.exists())
            {
                //如果文件夹不存在，创建文件夹
                dirFile.mkdir();
            }

            for (String filePathName : mFixedFileList)
            {
                copyFileToDestDir(sourceDirPath + filePathName, destDirPath + filePathName);
            }

            // 2、压缩
            String account = UserAccountManager.getCleanAccount();//USER_ACCOUNT
            String loginAccount = account + "_";
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());//时间
            String phoneType = android.os.Build.MODEL + "_";//手机具体型号
            String phoneOS = "Android" + android.os.Build.VERSION.RELEASE + "_";//操作系统
            String terminalAppVer = "V2.8.1.001_";//终端和版本号
            String buildVer = "2021070202" + ".zip";//编译版本号

            // Resulting shape: VT100A_Log_<account>_<yyyyMMddHHmmss>_<model>_Android<release>_<app
            // ver>_<build>.zip, with each part already carrying its trailing underscore.
            String zipFileName = "VT100A_Log_" + loginAccount + timeStamp + "_" + phoneType + phoneOS + terminalAppVer + buildVer;// 处理名字
            LoggerNative.info(TAG + "mZipFileName = " + zipFileName);
            int zipResult = mZipUtil.startZipSync(zipDir, zipDir + zipFileName);
            LoggerNative.info(TAG + "zipLogMultiDirFile end, zipResult = " + zipResult);

            // 3、上传
            String url = UploadUtil.getUploadLogUrl();
            int resultCode;
            String msg = TAG + "networkEnable = false";

            // The upload runs only when both the network is up and the zip succeeded. Otherwise
            // resultCode is never set, and the default message is logged.
            if (NetWorkWatcher.getInstance().networkEnable() && zipResult == ZipUtil.RESULT_COMPRESS_SUCCESS)
            {
                LoggerNative.info(TAG + "uploadFile start");
                resultCode = mUploadUtil.startUploadSync(zipDir + zipFileName, zipFileName, url, 10000);
                msg = TAG + "uploadFile end resultCode = " + resultCode;
            }

            LoggerNative.info(msg);

            // Runs whether the upload succeeded, failed or was skipped, so neither the copies nor
            // the archive are kept.
            FileUtil.deleteDirectory(zipDir);
        }
    }
}
