/*
 * Callbacks for an SSO auth check, covering failure with a message, success, failed auth, imminent
 * app exit, a rejected signature and a missing MOA app.
 */
package cn.com.talletia.android.securityauth.interfaces;

public interface SSOAuthCheckCallBack extends SSOAuthCallBack {
	/**
	 * 操作失败回调
	 * @param 失败信息
	 */
	public void onFailure(String errorMsg);

	/**
	 * 验证成功
	 */
	public void onAuthSuccess();

	/**
	 * 验证失败
	 */
	public void onAuthFailureTrans();

	/**
	 * App即将退出
	 */
	public void onAppClosePre();

	/**
	 * 签名被拒
	 */
	public void onSignReject();

	/**
	 * MOA未安装
	 */
	@Override
	public void onMOANotInstalled();

}
