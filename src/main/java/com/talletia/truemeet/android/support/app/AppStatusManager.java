package com.talletia.truemeet.android.support.app;

/**
 * Holds the state the app was started in (see AppStatusConstant). Screens restart the app when it
 * reads STATUS_FORCE_KILLED; a process starts in STATUS_FORCE_KILLED, and WelcomeActivity sets
 * STATUS_NORMAL.
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private int mAppStatus = AppStatusConstant.STATUS_FORCE_KILLED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }
}
