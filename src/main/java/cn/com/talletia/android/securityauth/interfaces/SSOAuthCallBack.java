package cn.com.talletia.android.securityauth.interfaces;

/**
 * Outcomes shared by the SSO/MDM callbacks.
 */
public interface SSOAuthCallBack {

	/**
	 * The server could not be reached or answered with an HTTP error.
	 */
	void onHttpError(String strCode, String strMsg);

	/**
	 * The MOA app that SSO needs is not installed.
	 */
	void onMOANotInstalled();
}
