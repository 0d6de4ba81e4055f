/*
 * Value object for the fields read from the update XML. Each string setter except the AES256 one
 * passes its value through TextUtil.filterNull, and those fields start as "". forcedUpgrade is 1
 * for a forced update, which the handler reads to decide whether the update dialog can be closed.
 */
package com.talletia.truemeet.refact.update;

import android.text.TextUtils;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * 升级实体对象
 *
 */
public class Update {
    private int forcedUpgrade;//强制升级，1：表示强制升级；0：非强制升级
    private int version;//版本号
    private String versionNumber = "";//版本名，客户端界面显示使用
    private String applicationName = "";//应用名称
    private String url = "";//升级下载路径
    private String msg = "";//升级信息,中文
    private String msgEn = "";//英文描述新版本功能
    private String size = "";
    private String latestVersion = "";
    private String minimumVersion = "";
    private String support_system = "";
    private String emsurl = "";
    /**
     * BFCP传输方式
     * -1 服务器未返回时的默认值
     */
    private int BFCPTransferMode = -1;

    /**
     * 支持2M呼叫速率
     */
    private boolean supportCallRate2M;

    /**
     * 是否支持AES256加密，"1"表示支持
     */
    private String supportPasswordAES256;

    public String getApplicationName() {
        return applicationName;
    }

    public int getBFCPTransferMode() {
        return BFCPTransferMode;
    }

    public String getEmsurl() {
        return emsurl;
    }

    public int getForcedUpgrade() {
        return forcedUpgrade;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgEn() {
        return msgEn;
    }

    public String getSize() {
        return size;
    }

    /**
     * Always returns "1" or "0". Null or empty text logs and gives "0", "1" gives "1", and any
     * other text, such as "2" or "true", gives "0".
     */
    public String getSupportPasswordAES256() {
        if (TextUtils.isEmpty(supportPasswordAES256)) {
            LoggerNative.info("Update, supportPasswordAES256 isEmpty ");
            return "0";
        } else {
            if ("1".equals(supportPasswordAES256)) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    public String getSupport_system() {
        return support_system;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public boolean isSupportCallRate2M() {
        return supportCallRate2M;
    }

    /**
     * filterNull here guards against a null value. The same pattern is used by the other string
     * setters below, except the AES256 one.
     */
    public void setApplicationName(String value) {
        this.applicationName = TextUtil.filterNull(value);
    }

    public void setBFCPTransferMode(int BFCPTransferMode) {
        this.BFCPTransferMode = BFCPTransferMode;
    }

    public void setEmsurl(String value) {
        this.emsurl = TextUtil.filterNull(value);
    }

    public void setForcedUpgrade(int forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
    }

    public void setLatestVersion(String value) {
        this.latestVersion = TextUtil.filterNull(value);
    }

    public void setMinimumVersion(String value) {
        this.minimumVersion = TextUtil.filterNull(value);
    }

    public void setMsg(String value) {
        this.msg = TextUtil.filterNull(value);
    }

    public void setMsgEn(String value) {
        this.msgEn = TextUtil.filterNull(value);
    }

    public void setSize(String value) {
        this.size = TextUtil.filterNull(value);
    }

    public void setSupportCallRate2M(boolean supportCallRate2M) {
        this.supportCallRate2M = supportCallRate2M;
    }

    public void setSupportPasswordAES256(String supportPasswordAES256) {
        this.supportPasswordAES256 = supportPasswordAES256;
    }

    public void setSupport_system(String value) {
        this.support_system = TextUtil.filterNull(value);
    }

    public void setUrl(String value) {
        this.url = TextUtil.filterNull(value);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionNumber(String value) {
        this.versionNumber = TextUtil.filterNull(value);
    }
}
