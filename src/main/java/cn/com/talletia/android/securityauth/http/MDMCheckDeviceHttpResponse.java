/*
 * Holds the device-check reply: RC and RM feed BaseHttpResponse through getResultCode and
 * getResultDesc, while RMC is reachable only through its own getter.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

public class MDMCheckDeviceHttpResponse extends BaseHttpResponse {
	private static final long serialVersionUID = -3794491472098663644L;
	private String RC;
	private String RM;
	private String RMC;

	public String getRC() {
		return RC;
	}

	public String getRM() {
		return RM;
	}

	public String getRMC() {
		return RMC;
	}

	/**
	 * Returns RC unchanged; no mapping or default is applied.
	 */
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

	public void setRMC(String rMC) {
		RMC = rMC;
	}

}
