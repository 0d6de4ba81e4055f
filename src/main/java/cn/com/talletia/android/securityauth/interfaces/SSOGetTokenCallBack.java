package cn.com.talletia.android.securityauth.interfaces;

/**
 * The stored SSO token (SSOAuthManager.getToken).
 */
public interface SSOGetTokenCallBack {

	/**
	 * @param tokenParameter the token, null when none is stored
	 * @param tokenIsExpired true when it has expired (or none is stored)
	 */
	void getTokenInfo(String tokenParameter, boolean tokenIsExpired);
}
