/*
 * Runs an app update check off the main thread and reports the outcome to a listener. startCheck
 * fetches server update info through AppUpdateXmlUtil, compares its version against a fixed
 * current version, and wraps the outcome in an AppCheckUpdateResult. The listener gets
 * onCheckStart when the task is subscribed and onCheckEnd on the main thread; an error becomes
 * RESULT_UPDATE_CHECK_FAILED. startCheck disposes the previous task first, so only the latest
 * check delivers a result.
 */
package com.talletia.truemeet.refact.update;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class AppCheckVersionManager {


    interface OnCheckResultListener {
        void onCheckStart();
        void onCheckEnd(AppCheckUpdateResult result);
    }


    private OnCheckResultListener checkResultListener;
    private Disposable mCheckTask;

    /**
     * Returns true only when the server version is strictly newer. A missing or empty server
     * version, equal versions or any exception all give false, so a parse failure reads as no
     * update. Both strings go through the same subAfterNumOfLabel call before they are compared.
     */
    private boolean checkIsNeedUpdate(Update updateInfo) {
        try {
            String currVersion = StringUtil.subAfterNumOfLabel("V2.8.1.001_2021070202", 3, "V");
            String serverVersion = null;
            if (updateInfo != null && !StringUtil.isEmpty(updateInfo.getLatestVersion())) {
                serverVersion = StringUtil.subAfterNumOfLabel(updateInfo.getLatestVersion(), 3, "V");
            }
            boolean bNeedUpdate = false;

            if (serverVersion != null) {
                if (compareVersion(serverVersion, currVersion) > 0) {
                    bNeedUpdate = true;
                }
            }

            return bNeedUpdate;
        } catch (Exception e) {
            LoggerNative.info("AppCheckVersionManager, checkIsNeedUpdate failed, exception = " +  e.getMessage());
            return false;
        }
    }

    /**
     * Compares the numbers of two versions one by one, so "2.10.0" is above "2.8.1".
     */
    private static int compareVersion(String version1, String version2) {
        // Splitting on runs of non-digits gives a leading empty string when the version starts
        // with a letter, e.g. "V2.8" gives ["", "2", "8"]. Empty and missing parts count as 0, so
        // "2.8" equals "2.8.0".
        String[] numbers1 = version1.split("\\D+");
        String[] numbers2 = version2.split("\\D+");
        for (int i = 0; i < Math.max(numbers1.length, numbers2.length); i++) {
            long n1 = i < numbers1.length && !numbers1[i].isEmpty() ? Long.parseLong(numbers1[i]) : 0;
            long n2 = i < numbers2.length && !numbers2[i].isEmpty() ? Long.parseLong(numbers2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    void cancelCheck() {
        if (mCheckTask != null && !mCheckTask.isDisposed()) {
            mCheckTask.dispose();
        }
    }

    public void setCheckResultListener(OnCheckResultListener checkResultListener) {
        this.checkResultListener = checkResultListener;
    }

    void startCheck() {
        cancelCheck();
        // A null result from checkVersion is reported as a failed check, not as no update needed.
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
        }.start().doOnSubscribe(disposable -> {
                    if (checkResultListener != null) {
                        checkResultListener.onCheckStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkResult -> {
                            if (checkResultListener != null) {
                                checkResultListener.onCheckEnd(checkResult.get());
                            }
                        }, e -> {
                            AppCheckUpdateResult checkResult = new AppCheckUpdateResult();
                            checkResult.setResultCode(AppCheckUpdateResult.RESULT_UPDATE_CHECK_FAILED);
                            if (checkResultListener != null) {
                                checkResultListener.onCheckEnd(checkResult);
                            }
                        }
                );
    }
}
