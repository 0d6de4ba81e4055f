/*
 * Result of an app update check: a code from the four constants below, plus the update details
 * when an update is needed.
 */
package com.talletia.truemeet.refact.update;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppCheckUpdateResult {
    /**
     * Defaults to 0, which is none of the CheckResult constants, until setResultCode runs.
     */
    @CheckResult
    private int resultCode;

    /**
     * The version check fills this only together with RESULT_UPDATE_NEED; otherwise it stays null.
     */
    private Update updateInfo;

    /**
     * 检查失败
     */
    public final static int RESULT_UPDATE_CHECK_FAILED = 1;
    /**
     * 网络失败
     */
    public final static int RESULT_UPDATE_NETWORK_FAILED = 2;
    /**
     * 不需要更新
     */
    public final static int RESULT_UPDATE_NO_NEED = 3;
    /**
     * 需要更新
     */
    public final static int RESULT_UPDATE_NEED = 4;

    /**
     * 定义检查结果
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {RESULT_UPDATE_CHECK_FAILED, RESULT_UPDATE_NETWORK_FAILED, RESULT_UPDATE_NO_NEED, RESULT_UPDATE_NEED})
    @interface CheckResult{
    }

    public int getResultCode() {
        return resultCode;
    }

    public Update getUpdateInfo() {
        return updateInfo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUpdateInfo(Update updateInfo) {
        this.updateInfo = updateInfo;
    }
}
