/*
 * Builds the request for the latest version of an app. Its host, port and scheme come from
 * UpdateServerConfig when it is constructed, and the endpoint path and method are fixed. The
 * remaining fields hold request parameters with defaults that stay in place until their setters
 * are called, and the getters and setters expose them to BaseHttpRequest and its callers.
 */
package cn.com.talletia.android.appupdate.http;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;
import cn.com.talletia.android.appupdate.vo.AppVO;
import cn.com.talletia.android.http.model.BaseHttpRequest;

public class LatestVersionHttpRequest extends BaseHttpRequest {

	private static final long serialVersionUID = -7529110635029886082L;

	protected String AppId;

	protected AppVO app;

	/**
	 * The defaults for os, patch_able and platform are used unless a setter replaces them before
	 * the request is sent.
	 */
	protected Integer os = 2;

	protected Integer patch_able = 0;

	protected Integer platform = 4;

	/**
	 * Taken from the device API level when the object is created, not when the request is sent.
	 */
	protected String sdk_ver = String.valueOf(Build.VERSION.SDK_INT);

	public LatestVersionHttpRequest(String appId, Context context) {
		// Makes a new UpdateServerConfig, which also replaces the shared SSOAuthManager as a side
		// effect.
		this(appId, context, new UpdateServerConfig(context));
	}

    public LatestVersionHttpRequest(String appId, Context context, UpdateServerConfig config) {
        // The scheme, host and port are read once here from the stored test, HTTPS and domain
        // values. Those values must be saved before the request is built, because later changes do
        // not reach an existing request.
        super(UpdateServerConfig.getServerHttpsFlag(context), config.getIp(context), config.getPort(context));
        this.webServicePath = "emp/vendor-itp-emp-appmc";
        this.webServiceMethod = "app/client/app/user";
        this.AppId = appId;
    }

    public AppVO getApp() {
        return this.app;
    }

    public String getAppId() {
        return this.AppId;
    }

    public Integer getOs() {
        return this.os;
    }

    public Integer getPatch_able() {
        return this.patch_able;
    }

    public Integer getPlatform() {
        return this.platform;
    }

    public String getSdk_ver() {
        return this.sdk_ver;
    }

    public void setApp(AppVO app) {
        this.app = app;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public void setPatch_able(Integer patch_able) {
        this.patch_able = patch_able;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }
}
