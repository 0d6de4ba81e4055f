package cn.com.talletia.android.securityauth.interfaces;

/**
 * Outcome of the login with the stored encrypted password when the token has expired
 * (SSOAuthCheckManager.localTokenExpiringLoginByCryptoPassword).
 */
public interface SSOAuthTokenExpiringLoginCallBack {

	void loginByCryptoPasswordSuccess(String token);

	void loginByCryptoPasswordSuccessButTokenIsNull(String token);

	void loginByCryptoPasswordOnLoginFail(String strCode, String strMsg);

	void loginByCryptoPasswordOnHttpError(String strCode, String strMsg);

	void loginByCryptoPasswordOnMOANotInstalled();
}
