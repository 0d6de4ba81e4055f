package cn.com.talletia.android.appupdate.vo;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;

import java.io.Serializable;

/**
 * Result part ("code") of an answer of the update server: result code and message.
 */
public class Code implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * @return true when the code is the server's success code "0000"
     */
    public boolean success() {
        return UpdateServerConfig.CODE_HTTP_SUCCESS.equals(code);
    }
}
