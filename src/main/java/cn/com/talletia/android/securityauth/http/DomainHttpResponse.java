/*
 * Carries the result of the domain configuration call: RC and RM are handed to BaseHttpResponse
 * through getResultCode and getResultDesc, and D holds the GlobalSvrConfigRespEntity payload.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.securityauth.model.GlobalSvrConfigRespEntity;

public class DomainHttpResponse extends BaseHttpResponse {
	private static final long serialVersionUID = -3794491472098663644L;
	private String RC;
	private String RM;
	private GlobalSvrConfigRespEntity D;

	public GlobalSvrConfigRespEntity getD() {
		return D;
	}

	public String getRC() {
		return RC;
	}

	public String getRM() {
		return RM;
	}

	/**
	 * Returns the same field as getRC, so base-class code and direct callers see one value.
	 */
	@Override
	public String getResultCode() {
		return RC;
	}

	@Override
	public String getResultDesc() {
		return RM;
	}

	public void setD(GlobalSvrConfigRespEntity d) {
		D = d;
	}

	public void setRC(String rC) {
		RC = rC;
	}

	public void setRM(String rM) {
		RM = rM;
	}

}
