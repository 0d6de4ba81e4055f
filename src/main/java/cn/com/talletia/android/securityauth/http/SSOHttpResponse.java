/*
 * Base for SSO responses: RC and RM are read both by their own getters and by BaseHttpResponse
 * through getResultCode and getResultDesc, and SSOLoginHttpResponse tests getRC against fixed
 * codes.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * SSO统一的响应基类
 * 各个响应类都在次基础上派生
 *
 */
public class SSOHttpResponse extends BaseHttpResponse {
	private static final long serialVersionUID = -3794491472098663644L;
	
	private String RC;
	private String RM;

	public String getRC() {
		return RC;
	}

	public String getRM() {
		return RM;
	}

	@Override
	public String getResultCode() {
		return RC;
	}

	@Override
	public String getResultDesc() {
		return RM;
	}

	public void setRC(String rC) {
		RC = rC;
	}

	public void setRM(String rM) {
		RM = rM;
	}
}
