/*
 * Serves as the process's Application. It publishes itself and its application context through
 * static getters, then runs the module setup in onCreate: the ExApplication library, crash
 * capture, a ScreenListener, the database, toasts and the native libraries. AppInit.init runs here
 * only when both the external storage read and write permissions are already granted. The other
 * lifecycle overrides log, and onTrimMemory also passes the trim level to Glide.
 */
package com.talletia.truemeet.android.support.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.ExApplication;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.support.data.db.DatabaseService;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.framework.screen.ScreenListener;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.PermissionUtil;

/**
 * 类描述： 会议终端的自定义 Application 功能说明：负责继承 Application，实现功能
 */
public class UCSClientApplication extends Application {

    private String TAG = "UCSClientApplication";
    /**
     * Null until onCreate sets it, as is context below, so getApplication and getContext return
     * null if called earlier.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    private static Context context;

    public static Context getContext() {
        return context;
    }

    private ScreenListener screenListener;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }

    /**
     * 类描述： 实例化时调用 功能说明：保存全局上下文，初始化各模块
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "UCSClientApplication,onCreate");
        // The statics are set before any module init, so code started by the calls below can
        // already read them.
        application = this;
        context = getApplicationContext();
        // The older screens read the context from MainService, whose init (the older start) is never called.
        MainService.mContext = context;
        ExApplication.init(this, false);
        // The crash handler is installed only at this point, so an exception thrown by
        // ExApplication.init never reaches it.
        CrashHandler.getInstance().init(this);
        screenListener = new ScreenListener(this);
        screenListener.begin(null);
        DatabaseService.init(this); // 初始化数据库
        ToastUtil.init(this);

        // Native libraries load before the permission check, so they are present whether or not
        // AppInit.init runs.
        AppInit.loadSo();
        // getApplication returns the static set above, which is this object.
        this.getApplication().registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
        // If either storage permission is missing, AppInit.init is skipped in this method.
        if (PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogMgr.w(TAG, "AppInit.init in Application");
            AppInit.init(this);
        }
    }

    /**
     * 类描述： 低内存时调用 功能说明：记录日志
     */
    @Override
    public void onLowMemory() {
        Log.d(TAG, "[onLowMemory]");
        super.onLowMemory();
    }

    /**
     * 类描述： 配置改变时调用 功能说明：记录日志
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "[onConfigurationChanged]");
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "[onTerminate]");
        super.onTerminate();
    }

}
