package com.talletia.truemeet.refact.update;

import a.a.a.b.a_2;
import a.a.b.b_2;
import a.a.d.f;

import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class AppCheckVersionManager {


    interface OnCheckResultListener {
        void onCheckStart();
        void onCheckEnd(AppCheckUpdateResult result);
    }


    private OnCheckResultListener checkResultListener;
    private b_2 mCheckTask;

    private boolean checkIsNeedUpdate(Update updateInfo) {
        try {
            String currVersion = StringUtil.subAfterNumOfLabel("V2.8.1.001_2021070202", 3, "V");
            String serverVersion = null;
            if (updateInfo != null && !StringUtil.isEmpty(updateInfo.getLatestVersion())) {
                serverVersion = StringUtil.subAfterNumOfLabel(updateInfo.getLatestVersion(), 3, "V");
            }
            boolean bNeedUpdate = false;

            if (serverVersion != null) {
                if (serverVersion.compareTo(currVersion) > 0) {
                    bNeedUpdate = true;
                }
            }

            return bNeedUpdate;
        } catch (Exception e) {
            LoggerNative.info("AppCheckVersionManager, checkIsNeedUpdate failed, exception = " +  e.getMessage());
            return false;
        }
    }

    void cancelCheck() {
        if (mCheckTask != null && !mCheckTask.b()) {
            mCheckTask.a();
        }
    }

    public void setCheckResultListener(OnCheckResultListener checkResultListener) {
        this.checkResultListener = checkResultListener;
    }

    void startCheck() {
        cancelCheck();
        mCheckTask = new NetWorkCall<AppCheckUpdateResult>() {
            @Override
            protected AppCheckUpdateResult call() {
                Update updateInfo = AppUpdateXmlUtil.checkVersion();
                AppCheckUpdateResult checkResult = new AppCheckUpdateResult();
                if (updateInfo == null) {
                    // 检测失败
                    checkResult.setResultCode(AppCheckUpdateResult.RESULT_UPDATE_CHECK_FAILED);
                } else {
                    if (checkIsNeedUpdate(updateInfo)) {
                        checkResult.setResultCode(AppCheckUpdateResult.RESULT_UPDATE_NEED);
                        checkResult.setUpdateInfo(updateInfo);
                    } else {
                        checkResult.setResultCode(AppCheckUpdateResult.RESULT_UPDATE_NO_NEED);
                    }
                }
                return checkResult;
            }
        }.start().a((f<b_2>) disposable -> {
                    if (checkResultListener != null) {
                        checkResultListener.onCheckStart();
                    }
                })
                .a(a_2.a())
                .a((f<NetWorkResponse<AppCheckUpdateResult>>) checkResult -> {
                            if (checkResultListener != null) {
                                checkResultListener.onCheckEnd(checkResult.get());
                            }
                        }, (f<Throwable>) e -> {
                            AppCheckUpdateResult checkResult = new AppCheckUpdateResult();
                            checkResult.setResultCode(AppCheckUpdateResult.RESULT_UPDATE_CHECK_FAILED);
                            if (checkResultListener != null) {
                                checkResultListener.onCheckEnd(checkResult);
                            }
                        }
                );
    }
}
