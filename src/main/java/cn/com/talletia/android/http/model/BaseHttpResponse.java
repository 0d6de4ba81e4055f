/*
 * Base for parsed server responses. Subclasses supply the result code and description. Success
 * needs the local flag to still be true and the result code to equal a success code that
 * subclasses may override.
 */
package cn.com.talletia.android.http.model;

import cn.com.talletia.android.http.constants.ResultCodeConstants;

import java.io.Serializable;

public abstract class BaseHttpResponse implements Serializable {

    private static final long serialVersionUID = -361685764012593446L;

    /**
     * Starts true, so until setSuccessful(false) is called, success depends only on the result
     * code.
     */
    protected boolean mSuccessful = true;// 表示请求执行后返回的成功/失败,这个字段可以用于后期处理

    /**
     * 如果成功的resultcode 使用默认值，那么使用默认的类型就行，不需要覆盖了
     */
    public String getDefaultSucessCode() {
        return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }

    /**
     * 获取服务器返回的错误代码
     */
    public abstract String getResultCode();

    /**
     * 获取服务器返回中的错误描述或者错误信息
     */
    public abstract String getResultDesc();

    /**
     * 已标记失败时返回false，否则比较返回码与默认成功码
     */
    public boolean getSuccessful() {
        if (!mSuccessful) {
            return mSuccessful;
        } else {
            // The equals call is made on the success code, so a null result code gives false
            // instead of throwing.
            return getDefaultSucessCode().equals(getResultCode());
        }

    }

    public void setSuccessful(boolean mSuccessful) {
        this.mSuccessful = mSuccessful;
    }

}
