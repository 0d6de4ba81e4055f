/*
 * Holds the token-check reply: the user info, plus two checks on the parent's return code, where
 * "1" means the token is still valid and "2" means the AppId was rejected; any other code, or a
 * null one, makes both checks false.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.securityauth.model.UserInfo;

public class SSOTokenHttpResponse extends SSOHttpResponse {
	private static final long serialVersionUID = 689852894183295107L;
	private UserInfo UIF;

	/**
	 * 获取用户信息
	 * @return
	 */
	public UserInfo getUIF() {
		return UIF;
	}

	/**
	 * 根据返回值判断AppId是否无效
	 * @return 如果无效返回true，否则返回false
	 */
	public boolean isInvalidAppId() {
		if ("2".equals(this.getRC()))
			return true;
		return false;
	}

	/**
	 * 根据返回值判断Token是否有效
	 * @return 如果有效返回true，否则返回false
	 */
	public boolean isTokenEffective() {
		if ("1".equals(this.getRC())) {
			return true;
		}
		return false;
	}

	/**
	 * 设置用户信息
	 * 
	 * @param userInfo
	 */
	public void setUIF(UserInfo userInfo) {
		this.UIF = userInfo;
	}

}
