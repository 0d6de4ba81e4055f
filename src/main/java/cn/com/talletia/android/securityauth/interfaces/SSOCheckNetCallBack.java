package cn.com.talletia.android.securityauth.interfaces;

/**
 * This is a class with an empty method, so a caller may override onNetCheckFinish or leave it
 * doing nothing.
 */
public class SSOCheckNetCallBack {

	/**
	 * 网络检测结果回调
	 * 
	 * @param sso服务地址连接情况:true ㄧ服务连接OK， false ㄧ 服务不可连接
	 * @param 是否可以连接网络 true-是，false-否
	 */
	public void onNetCheckFinish(boolean isSSOServerReachable, boolean isNetWorkForReachable) {

	}

}
