/*
 * Builds the request for the "GetSvrConfig" command, sent to the "emm/appExchange" path with
 * method "service.jssm". It carries the caller's token together with the device model, OS release,
 * locale id and a fixed device type. The constructor fills everything it can read from the device
 * and the current locale; the remaining fields and any overrides come from setters before the
 * request is posted.
 */
package cn.com.talletia.android.emm.config.http;

import android.os.Build;

import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;

public class EMMConfigHttpRequest extends BaseHttpRequest {
    private static final long serialVersionUID = -7529110635029886082L;
    /**
     * 应用标识
     */
    protected String AppId;
    /**
     * 版本号
     */
    protected String CurVer;

    /**
     * 设备型号
     */
    protected String DM;
    /**
     * 设备名称，默认取设备型号
     */
    protected String DN;

    /**
     * 设备类型，2表示ANDROID
     */
    protected String DT;

    /**
     * 操作系统版本
     */
    protected String OSVer;
    /**
     * 语言标识
     */
    protected String LangId;
    protected String Token;
    protected String packageName;
    /**
     * Fixed to "GetSvrConfig" by the constructor; this class offers no setter for it.
     */
    protected String CommandName;

    /**
     * token becomes Token, and httpsFlag, serverIp and serverPort go to BaseHttpRequest as given.
     * DN and DM both start as Build.MODEL, and DT is "2" for Android. AppId, CurVer and
     * packageName stay null until set.
     */
    public EMMConfigHttpRequest(String token, boolean httpsFlag, String serverIp, String serverPort) {
        super(httpsFlag, serverIp, serverPort);
        // Taken once at construction, so a later locale change is not reflected unless setLangId
        // is called.
        this.LangId = LocaleUtil.getLocaleID();
        this.DN = Build.MODEL;
        this.DT = "2";
        this.DM = Build.MODEL;
        this.OSVer = Build.VERSION.RELEASE;
        this.Token = token;
        // These inherited fields, set after super, name the endpoint on the server given by the
        // constructor's scheme flag, address and port.
        this.webServicePath = "emm/appExchange";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "GetSvrConfig";
    }

    public String getAppId() {
        return AppId;
    }

    public String getCurVer() {
        return CurVer;
    }

    public String getDM() {
        return DM;
    }

    public String getDN() {
        return DN;
    }

    public String getDT() {
        return DT;
    }

    public String getLangId() {
        return LangId;
    }

    public String getOSVer() {
        return OSVer;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return Token;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public void setCurVer(String curVer) {
        this.CurVer = curVer;
    }

    public void setDM(String dM) {
        this.DM = dM;
    }

    public void setDN(String dN) {
        this.DN = dN;
    }

    public void setDT(String dT) {
        this.DT = dT;
    }

    public void setLangId(String langId) {
        this.LangId = langId;
    }

    public void setOSVer(String oSVer) {
        this.OSVer = oSVer;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.Token = token;
    }
}
