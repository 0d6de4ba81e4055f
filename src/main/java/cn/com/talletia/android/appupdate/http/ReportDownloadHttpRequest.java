/*
 * Holds the body of a download report sent to the update server. The report carries the app, the
 * version and version ID, the previous ones, and the device identifiers. OS, SDK level, brand and
 * model default to values read from the running device. Both constructors resolve scheme, host and
 * port through UpdateServerConfig and fix the service path and method. Callers fill the remaining
 * fields through the setters before sending the request.
 */
package cn.com.talletia.android.appupdate.http;

import android.content.Context;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;
import cn.com.talletia.android.http.model.BaseHttpRequest;

public class ReportDownloadHttpRequest extends BaseHttpRequest {
    private static final long serialVersionUID = 6401093478296803463L;

    /**
     * Defaults to 2 unless setOs replaces it; boxed, so setOs(null) is accepted.
     */
    protected Integer os = 2;
    /**
     * Captured once per instance as a decimal string, so API level 30 becomes "30".
     */
    private String sdk_ver = String.valueOf(android.os.Build.VERSION.SDK_INT);

    private String app_id;// App ID
    private long version_code;// 版本号，上报用。如： 20
    private String id ;//软件版本ID
    private String device_uuid;//终端ID
    private String device_brand = android.os.Build.BRAND;
    private String device_mode = android.os.Build.MODEL;
    private String pre_id;// 上次下载的版本ID
    private long pre_version_code;// 前一个版本号，上报用。如： 19

    public ReportDownloadHttpRequest(Context context) {
        // Builds a fresh UpdateServerConfig from the same context; use the two-argument
        // constructor to reuse an existing config.
        this(context, new UpdateServerConfig(context));
    }

    public ReportDownloadHttpRequest(Context context, UpdateServerConfig serverConfig) {
        // The HTTPS flag comes from a static lookup on the context, while host and port come from
        // the given config instance.
        super(UpdateServerConfig.getServerHttpsFlag(context), serverConfig.getIp(context), serverConfig.getPort(context));
        // Assigned only after super(...) has run; together with webServiceMethod it names the
        // download-report endpoint on that server.
        webServicePath = "emp/zte-itp-emp-appmc";
        webServiceMethod = "app/usage/download";
    }

    public String getApp_id() {
        return app_id;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_mode() {
        return device_mode;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public String getId() {
        return id;
    }

    public Integer getOs() {
        return os;
    }

    public String getPre_id() {
        return pre_id;
    }

    public long getPre_version_code() {
        return pre_version_code;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public long getVersion_code() {
        return version_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_mode(String device_mode) {
        this.device_mode = device_mode;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public void setPre_version_code(long pre_version_code) {
        this.pre_version_code = pre_version_code;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public void setVersion_code(long version_code) {
        this.version_code = version_code;
    }
}
