/*
 * Holds the configuration server's reply: a result code and message plus the four values IPIn,
 * IPOu, PPIn and PPOu that the response handler persists. getResultCode and getResultDesc expose
 * RC and RM to the base class, and getDefaultSucessCode names the code counted as success.
 */
package cn.com.talletia.android.emm.config.http;

import cn.com.talletia.android.http.constants.ResultCodeConstants;
import cn.com.talletia.android.http.model.BaseHttpResponse;

public class EMMConfigHttpResponse extends BaseHttpResponse {
    private static final long serialVersionUID = -1815385575372540558L;
    /**
     * Starts as the success code, so until setRC or parsing assigns another value, getResultCode
     * reports success.
     */
    private String RC = ResultCodeConstants.CODE_COMMON_SUCCESS;
    private String RM;
    private String IPIn;
    private String IPOu;
    private String PPIn;
    private String PPOu;

    @Override
    public String getDefaultSucessCode() {
        return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }

    public String getIPIn() {
        return IPIn;
    }

    public String getIPOu() {
        return IPOu;
    }

    public String getPPIn() {
        return PPIn;
    }

    public String getPPOu() {
        return PPOu;
    }

    public String getRC() {
        return RC;
    }

    public String getRM() {
        return RM;
    }

    @Override
    public String getResultCode() {
        return RC;
    }

    @Override
    public String getResultDesc() {
        return RM;
    }

    public void setIPIn(String iPIn) {
        this.IPIn = iPIn;
    }

    public void setIPOu(String iPOu) {
        this.IPOu = iPOu;
    }

    public void setPPIn(String pPIn) {
        this.PPIn = pPIn;
    }

    public void setPPOu(String pPOu) {
        this.PPOu = pPOu;
    }

    public void setRC(String rC) {
        this.RC = rC;
    }

    public void setRM(String rM) {
        this.RM = rM;
    }
}
