/*
 * Describes the token-check request for the SSO service: both constructors fix the service path,
 * method and command name, and the request URL comes from a configured full URL when one is set,
 * otherwise from the parent. AppVer, UId and IGUI are plain request fields.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

/**
 * 
 * 类型：SSOTokenHttpRequest. <br/>
 * 功能：验证Token是否有效Http请求. <br/>
 */
public class SSOTokenHttpRequest extends SSOHttpRequest {
	private static final long serialVersionUID = -2057328379322236199L;
	private static final String TAG = "SSOTokenHttpRequest";
	/**
	 * 区分APP版本
	 */
	private String AppVer;
	/**
	 * 字段表示当前需要校验token用户
	 */
	private String UId;
	/**
	 * 鉴权时程序是否在后台（0:程序在前台,1:程序在后台,默认0）
	 */
	private String IGUI = "0";

	public SSOTokenHttpRequest() {
		this.webServicePath = "emm/token";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "CheckSSOToken";
	}

	/**
	 * Passes the dialog flag, server URL and appId to the parent, then sets the same path, method
	 * and command as the no-argument constructor.
	 */
	public SSOTokenHttpRequest(boolean isShowDialog, String ssoServerUrl, String appId) {
		super(isShowDialog, ssoServerUrl, appId);
		this.webServicePath = "emm/token";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "CheckSSOToken";
	}

	/**
	 * A non-empty full token URL from SSOAuthConfig is returned as is; only when it is empty is
	 * the URL left to the parent's genRequestUrl.
	 */
	@Override
	public String genRequestUrl() {
		String fullUrl = SSOAuthConfig.getApiServerFullURLToken();
		if (StringUtil.isNotEmpty(fullUrl)) {
			Log.i(TAG, "Use Full Url");
			return fullUrl;
		} else {
			Log.i(TAG, "Use genRequest Url");
			return super.genRequestUrl();
		}
	}

	public String getAppVer() {
		return AppVer;
	}

	public String getIGUI() {
		return IGUI;
	}

	public String getUId() {
		return UId;
	}

	public void setAppVer(String appVer) {
		AppVer = appVer;
	}

	public void setIGUI(String iGUI) {
		IGUI = iGUI;
	}

	public void setUId(String uId) {
		UId = uId;
	}

}
