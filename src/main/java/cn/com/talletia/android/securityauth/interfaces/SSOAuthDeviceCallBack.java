package cn.com.talletia.android.securityauth.interfaces;

import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;

/**
 * Outcome of registering this device with the SSO server (SSOAuthDeviceManager).
 */
public interface SSOAuthDeviceCallBack extends SSOAuthCallBack {

	void onDeviceRegSuccess(String username);

	/**
	 * @param result result code of the server
	 * @param errmsg message of the server
	 * @param loginHttpResponse the login answer the registration was made for
	 */
	void onDeviceRegFail(String username, String result, String errmsg, SSOLoginHttpResponse loginHttpResponse);
}
