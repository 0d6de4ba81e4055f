package cn.com.talletia.android.securityauth.interfaces;

/**
 * The access address found for this network (SSOAuthManager.setAccessSSOGetAccessCallBack).
 */
public interface SSOGetAccessCallBack {

	void getAccessParameters(String url, String port, String region);
}
