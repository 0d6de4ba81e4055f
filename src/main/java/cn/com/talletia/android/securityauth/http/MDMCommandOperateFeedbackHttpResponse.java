/*
 * Holds the reply to command feedback, storing rC, rM and rMC and exposing them under upper-case
 * accessor names; rC and rM also answer getResultCode and getResultDesc for BaseHttpResponse.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

public class MDMCommandOperateFeedbackHttpResponse extends BaseHttpResponse {
	private static final long serialVersionUID = -3794491472098663644L;
	private String rC;
	private String rM;
	private String rMC;

	public String getRC() {
		return rC;
	}

	public String getRM() {
		return rM;
	}

	public String getRMC() {
		return rMC;
	}

	@Override
	public String getResultCode() {
		return rC;
	}

	@Override
	public String getResultDesc() {
		return rM;
	}

	public void setRC(String rC) {
		this.rC = rC;
	}

	public void setRM(String rM) {
		this.rM = rM;
	}

	public void setRMC(String rMC) {
		this.rMC = rMC;
	}

}
