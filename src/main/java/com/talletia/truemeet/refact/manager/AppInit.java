/*
 * Runs the app's one-time start-up and loads its native libraries. init is guarded by the hasInit
 * flag and runs fixed steps in order: device info, app-context helpers and the crash handler, a
 * first-run wipe of the Truemeet directory, creation of the log directories, asset copies, and
 * native SDK start with its logger paths. It then sets a global RxJava error handler, creates the
 * manager and watcher singletons, and adds the process lifecycle observer. loadSo loads a fixed
 * list of native libraries through ReLinker and logs the total time taken.
 */
package com.talletia.truemeet.refact.manager;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.getkeepsafe.relinker.ReLinker;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.FileUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.ucsp.android.support.app.FrameworkCrashHandler;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.JniHelperNative;
import com.talletia.ucsp.vtcoresdk.jni.LiveAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.TR069InfoUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridge;
import com.talletia.ucsp.vtcoresdk.jni.terminalInsight.TerminalInsightImpl;

import java.io.File;

public class AppInit
{
    private static final String TAG = "AppInit";
    /**
     * Set to true only after every step of init has finished. If a step throws, the flag stays
     * false and a later call reruns the whole sequence.
     */
    private static boolean hasInit = false;
    /**
     * Has a separator at both ends so it can be appended straight to a root path, e.g.
     * "/storage/emulated/0" + "/Truemeet/".
     */
    public static final String APP_DIR = File.separator + "Truemeet" + File.separator;
    /**
     * Read once when the class loads. initLogFiles uses it as the log root when storage is
     * mounted, and always uses it as the target of the certificate copy.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static void init(Context context)
    {
        // Repeat calls return here, so the receivers, observers and native start-up below are
        // never registered or run twice.
        if (hasInit)
        {
            return;
        }

        // 从Tr-069获取设备信息
        TR069InfoUtil.init(context);

        // Gives the audio, camera and insight helpers and the crash handler the application
        // context before anything below touches native code.
        initAppConfiguration(context);

        // Runs before initLogFiles creates the Truemeet directories and copies assets into them.
        deleteTruemeetFile(context);
        initLogFiles(context);
        AppConfiguration.init(context);
        initRxjava();

        // Called only for its side effect of creating the conference manager singleton.
        ConferenceManager.getInstance();
        NetworkChangeProcess.getInstance().init();
        NetWorkWatcher.getInstance().registerReceiver(context);
        HeadSetDeviceWatcher.getInstance().init();

        //监听应用前后台切换状态
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleObserver.getInstance());
        hasInit = true;
    }

    /**
     * 删除truemeet目录所有文件
     */
    private static void deleteTruemeetFile(Context context)
    {
        // The stored APP_VERSION acts as a first-run marker kept in the XML config.
        ConfigXmlManager mXml = ConfigXmlManager.getInstance(context);
        String lastVersion = mXml.getValueByName("APP_VERSION", "");
        Log.i(TAG, " last version=" + lastVersion);
        // The directory is deleted only when no version is stored. Once a value is written, any
        // non-empty value, including an older version, skips the deletion on later launches.
        if (TextUtil.isEmpty(lastVersion))
        {
            FileUtil.deleteDirectory(FileUtil.TRUEMEET_PATH);
            // 记录保留最新版本号
            String curVersion = PackageInfoHelper.getInstance().getVersionName();
            Log.i(TAG, " current version=" + curVersion);
            // A null version name is stored as "default" so the marker is still non-empty and the
            // wipe is not repeated.
            if (null == curVersion)
            {
                mXml.setValueByName("APP_VERSION", "default");
            }
            else
            {
                mXml.setValueByName("APP_VERSION", curVersion);
            }
        }
    }

    private static void initAppConfiguration(Context context)
    {
        // The application context is used so the helpers hold no reference to a caller's Activity.
        Context appContext = context.getApplicationContext();
        // 初始化声音上下文
        ClientAudioBridge.initContext(appContext);
        // 初始化
        CameraGrabber.shareInstance(appContext);
        TerminalInsightImpl.shareInstance(appContext);

        FrameworkCrashHandler.getInstance().init(appContext);
        JniHelperNative.setClassLoader(appContext.getApplicationContext());
    }

    /**
     * Ends with "/" because callers pass it as a directory to which a file name is appended.
     */
    static private String getAudioPath(Context context)
    {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    static private void initLogFiles(Context context)
    {
        String appDir = APP_DIR;
        String rootDir;

        //获得用户手机中的SD卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Picks the log root from the storage state. When mounted, appDir becomes SDCARD_PATH +
        // "/Truemeet/". Otherwise it becomes the app's files dir + "/Truemeet/".
        if (sdCardExist)
        {
            //获得用户的SD卡
            rootDir = SDCARD_PATH;
        }
        else
        {
            //获得用户内部存储的files路径
            rootDir = context.getFilesDir().getAbsolutePath();
        }
        appDir = rootDir + appDir;

        File file = new File(appDir);
        // mkdirs also creates any missing parents. Its result is not checked, so a failure shows
        // up only later when files are written.
        if (!file.exists())
        {
            file.mkdirs(); // Truemeet
        }

        String logDir = appDir + "logs" + File.separator;
        file = new File(logDir);
        if (!file.exists())
        {
            file.mkdirs(); // Truemeet/logs
        }

        // copy pcm文件
        FileUtil.copyAssetFileToFiles("JoinConference-16k-16bit.pcm", getAudioPath(context), "JoinConference-16k-16bit.pcm");
        // copy ca.crt证书
        FileUtil.copyAssetFileToFiles("ca.crt", SDCARD_PATH + APP_DIR, "ca.crt");

        // The native SDK is given the Truemeet directory (with trailing separator) and started.
        // The loggers below are given the logs subdirectory.
        VTCoreSDKAgentNative.init(appDir);
        VTCoreSDKAgentNative.start("");

        ConferenceStatusInfo conferenceStatusInfo = new ConferenceStatusInfo();
        // Passes a freshly built ConferenceStatusInfo into native code through testClassLoader.
        ConferenceAgentNative.testClassLoader(conferenceStatusInfo);
        EnterpriseABAgentNative.initSharedInstance(logDir);
        EnterpriseABAgentNative.setABLoggerPath(logDir, 1);
        LiveAgentNative.initLogger(logDir, "LiveManager", false);
        // Points the call tone at the files directory that the PCM asset was copied into above.
        MediaControlAgentNative.setOnCallTone(getAudioPath(context));
    }

    /**
     * Installs a process-wide handler. Without one, RxJava rethrows undeliverable errors, such as
     * those raised after a dispose, and these crash the app.
     */
    static private void initRxjava()
    {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable)
            {
                // getCause() may be null. The full stack trace is printed on the next line.
                LoggerNative.info("AppInit initRxjava dispose exception, " + throwable.getCause());
                throwable.printStackTrace();
            }
        });
    }

    public static boolean isHasInit()
    {
        return hasInit;
    }

    @SuppressLint("CheckResult")
    public static void loadSo()
    {
        // Wall-clock start time, used to log how long the whole load sequence took.
        long loadSoTime = System.currentTimeMillis();
        MyLogger logger = new MyLogger();
        // Each call builds a new ReLinker instance with the same logger. The libraries are loaded
        // one after another in the listed order.
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "DLFramework");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "TinyXPath");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "zteh264");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "yuv");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "UCSCore");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "VTCoreSDK");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "ConfControlCommon");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "ConfControlSDK");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "MMCSDK");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "MS90SDK");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "VTCoreSDK_JNI");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "AddressBookSDK");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "EnterpriseAddrBook_JNI");
        ReLinker.log(logger).loadLibrary(UCSClientApplication.getContext(), "CrashHunter");
        LogMgr.w(TAG, "load so, totalTime = " + (System.currentTimeMillis() - loadSoTime));
    }

    /**
     * Forwards ReLinker's progress messages to LogMgr, always at error level, under this class's
     * tag.
     */
    static class MyLogger implements ReLinker.Logger
    {
        @Override
        public void log(String msg)
        {
            LogMgr.e(TAG, msg);
        }
    }
}
