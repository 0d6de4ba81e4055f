/*
 * Callbacks for SSO login: success, failure with the server's code and message, or a rejected
 * signature.
 */
package cn.com.talletia.android.securityauth.interfaces;

public interface SSOAuthLoginCallBack extends SSOAuthCallBack {

	public void onLoginSuccess();

	public void onLoginFail(String responseCode, String responseMsg);

	/**
	 * 签名被拒
	 */
	public void onSignReject();

}
