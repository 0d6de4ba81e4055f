/*
 * Fetches a configuration record from a configuration server and caches it per server in an
 * encrypted local file that expires after a set time. A download call first reads the cached
 * record for the server address and port. When there is none, when it is expiring, or when the
 * caller forces it, the call posts an EMMConfigHttpRequest with this manager attached to the
 * handler, and the handler's success path calls saveEMMConfigDataToFile. Reading and saving share
 * one file naming rule, a SHA-1 digest of address plus port, so the handler must carry the same
 * address and port the caller passed. The expiry span is static and shared by every instance.
 */
package cn.com.talletia.android.emm.config;

import android.content.Context;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpRequest;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.crypto.hash.HashHelper;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EMMConfigManager {
    /**
     * Subdirectory handed to FileStorageManager for both reading and writing config files.
     */
    private static final String CONFIG_DATA_FILE_DIR = ".cn.com.talletia.emm.config";
    private static final String TAG = EMMConfigManager.class.getSimpleName();
    private static final String CONFIG_DATA_FILE_NAME_SUFFIX = "emm.cfg";
    /**
     * Expiry span in milliseconds, by default 24*60*60*1000 = 86,400,000, which is one day. It is
     * static, so setExpTimeMils changes it for every manager, and it only affects records saved
     * afterwards.
     */
    private static long expTimeMils = 24 * 60 * 60 * 1000;
    /**
     * Passed to the handler only by the four-argument downloadConfig; handlers supplied by callers
     * keep their own setting.
     */
    protected boolean isShowDialogFlag = false;
    private Context context;
    private ResourceUtil resourceUtil;

    public EMMConfigManager(Context context) {
        super();
        this.context = context;
        resourceUtil = new ResourceUtil(context);
    }

    /**
     * Builds the request and posts it through HttpManager. The handler receives this manager first
     * because its success path calls saveEMMConfigDataToFile on it.
     */
    private void downloadConfigData(String token, boolean httpsFlag, String serverIp, String serverPort,
                                    EMMConfigHttpResponseHandler<?> responseHandler) {
        EMMConfigHttpRequest httpRequest = new EMMConfigHttpRequest(token, httpsFlag, serverIp, serverPort);
        responseHandler.setEmmConfigManager(this);
        HttpManager.post(context, httpRequest, responseHandler);

    }

    /**
     * Hashes the concatenation of address and port with SHA-1 and appends "_emm.cfg". When both
     * are empty, no digest is taken and the name is just "_emm.cfg". The same address and port
     * always give the same name, which lets readEMMConfigDataFromFile find what
     * saveEMMConfigDataToFile wrote.
     */
    private String getConfigFileName(String serverIP, String serverPort) {
        HashHelper digest = new HashHelper();
        digest.setAlgorithm("sha-1");
        String strKey = serverIP + serverPort;
        String digeWord = "";
        if (StringUtil.isNotEmpty(strKey)) {
            digeWord = digest.digest(strKey);
        }
        return digeWord + "_" + CONFIG_DATA_FILE_NAME_SUFFIX;
    }

    /**
     * @return the expTimeMils
     */
    public static long getExpTimeMils() {
        return expTimeMils;
    }

    /**
     * @param expTimeMils the expTimeMils to set
     */
    public static void setExpTimeMils(long expTimeMils) {
        EMMConfigManager.expTimeMils = expTimeMils;
    }

    /**
     * 从配置服务器获取配置信息
     */
    public void downloadConfig(String token, boolean httpsFlag, String serverIp, String serverPort) {
        // The anonymous handler calls super in both callbacks so the base behaviour, including
        // saving on success, still runs; it only adds log lines.
        EMMConfigHttpResponseHandler<EMMConfigHttpResponse> responseHandler = new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(
                isShowDialogFlag) {
            @Override
            public void onSuccessTrans(EMMConfigHttpResponse httpResponse) {
                super.onSuccessTrans(httpResponse);
                Log.i(TAG, "downloadConfig Success");

            }

            @Override
            public void onFailureTrans(EMMConfigHttpResponse httpResponse) {
                super.onFailureTrans(httpResponse);
                Log.w(TAG, "downloadConfig Failure");
            }

        };
        // The success path builds the saved record from these two values, so they must match
        // serverIp and serverPort. Otherwise the file is written under a name that later reads for
        // this server do not look up. Callers of the five-argument overload must set them
        // themselves.
        responseHandler.setConfigServerIp(serverIp);
        responseHandler.setConfigServerPort(serverPort);
        downloadConfig(token, httpsFlag, serverIp, serverPort, responseHandler);
    }

    /**
     * 从配置服务器获取配置信息
     */
    public void downloadConfig(String token, boolean httpsFlag, String serverIp,
                               String serverPort,
                               EMMConfigHttpResponseHandler<?> responseHandler) {
        // Delegates with forceDownload false, so the cache is consulted first.
        downloadConfig(token, httpsFlag, serverIp, serverPort, responseHandler, false);
    }

    /**
     * forceDownload bypasses the cache. Otherwise a download runs only when no readable file
     * exists for serverIp/serverPort or the cached data is expiring. Fresh data just calls
     * onFinish.
     */
    public void downloadConfig(String token, boolean httpsFlag, String serverIp,
                               String serverPort,
                               EMMConfigHttpResponseHandler<?> responseHandler, boolean forceDownload) {
        if (forceDownload) {
            Log.i(TAG, "EMMConfigData forceDownload = true, try to downloadConfig...");
            downloadConfigData(token, httpsFlag, serverIp, serverPort, responseHandler);
            return;
        }
        // A null here covers a missing file, a decryption error and a null parse result alike, and
        // each leads to a download.
        EMMConfigData emmConfigData = readEMMConfigDataFromFile(serverIp, serverPort);
        if (emmConfigData != null) {

            // The inner try keeps a failed JSON dump of the record from stopping the expiry check.
            // The outer one logs any Throwable from isExpiring, the download or onFinish without
            // rethrowing it.
            try {
                try {
                    Log.i(TAG, "checkEMMConfigData:" + new Gson().toJson(emmConfigData));
                } catch (Exception e) {

                    Log.i(TAG, "EMMConfigData log error");
                }
                if (emmConfigData.isExpiring()) {
                    Log.i(TAG, "EMMConfigData is Expiring, try to downloadConfig...");
                    downloadConfigData(token, httpsFlag, serverIp, serverPort, responseHandler);
                } else {
                    Log.i(TAG, "EMMConfigData is not Expiring, skip download");
                    // No request is made, so onFinish is called directly and the caller still gets
                    // a completion callback.
                    responseHandler.onFinish();
                }
            } catch (Throwable e) {
                Log.i(TAG, "checkEMMConfigData  error :" + e.getMessage());
            }
        } else {
            Log.i(TAG, "EMMConfigData is null, try to downloadConfig...");
            downloadConfigData(token, httpsFlag, serverIp, serverPort, responseHandler);
        }
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    /**
     * 获取专用的文件缓存目录
     * <p>
     * 目录以“.”开头作为隐藏文件
     * </p>
     */
    public File getAppStorage() {
        // Prefers a hidden directory named "." plus the package name under external storage. If
        // that path is not a directory and mkdir fails, the external root itself is returned; with
        // no external storage, the app's internal files directory is used. mkdirs then ensures
        // whichever directory was chosen exists.
        File sdStorage = Environment.getExternalStorageDirectory();
        if (sdStorage != null) {
            File storage = new File(sdStorage, "." + context.getPackageName());
            if (!storage.isDirectory() && !storage.mkdir()) {
            } else {
                sdStorage = storage;
            }
        } else {
            // 如果没有sd卡，则直接放在内部存储目录中。
            sdStorage = context.getFilesDir();
        }
        sdStorage.mkdirs();
        return sdStorage.getAbsoluteFile();
    }

    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 从string.xml中获取相应的字符串
     */
    public String getResourceString(int resId) {
        return resourceUtil.getResourceString(resId);
    }

    /**
     * @return the resourceUtil
     */
    public ResourceUtil getResourceUtil() {
        return resourceUtil;
    }

    /**
     * @return the isShowDialogFlag
     */
    public boolean isShowDialogFlag() {
        return isShowDialogFlag;
    }

    /**
     * 读取配置数据文件
     */
    public EMMConfigData readEMMConfigDataFromFile(String serverIp, String serverPort) {
        // 读取本地加密的配置数据文件
        String content = null;
        // Any exception from naming or decryption is logged and leaves content null, so the method
        // returns null instead of throwing.
        try {
            String configFileName = getConfigFileName(serverIp, serverPort);
            FileStorageManager fileStorageManager = new FileStorageManager(context);
            content = fileStorageManager.decryptStringFromFile(CONFIG_DATA_FILE_DIR, configFileName);
        } catch (Exception e) {
            Log.e(TAG, "readEMMConfigDataFromFile readAuthData error");
        }
        if (content == null) {
            return null;
        } else {
            // The parsed record is returned whatever its expiry; the expiry check happens in
            // downloadConfig.
            return JsonUtil.fromJson(content, EMMConfigData.class);
        }

    }

    /**
     * 持久化数据到文件
     */
    public boolean saveEMMConfigDataToFile(EMMConfigData emmConfigData) {
        boolean flag = false;
        if (emmConfigData == null) {
            return flag;
        }
        try {
            // Stores the expiry moment, not the save moment. Saving at time T with the default
            // span writes T plus 86,400,000 ms, formatted with EMMConfigData's date pattern, into
            // the record passed in, which is changed in place.
            long curTime = System.currentTimeMillis();
            Date date = new Date(curTime + expTimeMils);
            SimpleDateFormat sdf = new SimpleDateFormat(EMMConfigData.getConfDataDateFormart());
            String expTimestamp = sdf.format(date);
            emmConfigData.setTimestamp(expTimestamp);
            Log.d(TAG, "save emmConfigData:" + new Gson().toJson(emmConfigData));
        } catch (Throwable e) {
            Log.d(TAG, "save emmConfigData:" + emmConfigData);
        }
        try {
            // The file name comes from the record's own server address and port, which the
            // response handler copies from its configured values.
            String configFileName = getConfigFileName(emmConfigData.getConfigServerIp(), emmConfigData.getConfigServerPort());
            String content = JsonUtil.toJson(emmConfigData);
            FileStorageManager fileStorageManager = new FileStorageManager(context);
            // The result is whatever encryptStringToFile reports; an exception is logged and
            // leaves false.
            flag = fileStorageManager.encryptStringToFile(CONFIG_DATA_FILE_DIR, configFileName, content);
        } catch (Exception e) {
            Log.e(TAG, "saveEMMConfigDataToFile error", e);

        }
        return flag;
    }

    /**
     * Replacing the context does not rebuild resourceUtil.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @param resourceUtil the resourceUtil to set
     */
    public void setResourceUtil(ResourceUtil resourceUtil) {
        this.resourceUtil = resourceUtil;
    }

    public void setShowDialogFlag(boolean isShowDialogFlag) {
        this.isShowDialogFlag = isShowDialogFlag;
    }
}
