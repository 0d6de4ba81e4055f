/*
 * Holds the latest-version response: a Code with result code and message, and an Other with
 * upgrade settings. The base result code and description are mapped onto that Code. Success needs
 * both the base flag and the code "0000".
 */
package cn.com.talletia.android.appupdate.http.base;

import cn.com.talletia.android.appupdate.vo.Code;
import cn.com.talletia.android.appupdate.vo.Other;
import cn.com.talletia.android.http.model.BaseHttpResponse;

public class BaseLatestVersionHttpResponse extends BaseHttpResponse {
    private static final long serialVersionUID = -2254433144449881901L;
    /** 返回码及描述信息 */
    private Code code;

    /** 软件升级配置信息 */
    private Other other;

    public Code getCode() {
        return code;
    }

    public Other getOther() {
        return other;
    }

    /**
     * Both result getters dereference code, so a response without a code object throws
     * NullPointerException here.
     */
    @Override public String getResultCode() {
        return code.getCode();
    }

    @Override public String getResultDesc() {
        return code.getMsg();
    }

    @Override public boolean getSuccessful() {
        if (!mSuccessful) {
            return mSuccessful;
        } else {
            // With mSuccessful true, code "0000" yields true and "0001" yields false.
            return "0000".equals(getResultCode());
        }
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public void setOther(Other other) {
        this.other = other;
    }
}
