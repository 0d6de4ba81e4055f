/*
 * Holds the registration reply: rC and rM back getResultCode and getResultDesc for
 * BaseHttpResponse, rMC has only its own accessors, and two payload objects,
 * DeviceRegisterResultObj and DeviceStatObj, are kept in separate fields.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.securityauth.model.DeviceRegisterResultObj;
import cn.com.talletia.android.securityauth.model.DeviceStatObj;

/**
 * 注册接口（MDM）
 *
 */
public class MDMLoginHttpResponse extends BaseHttpResponse {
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

	/**
	 * Stays null until setDeviceRegisterResultObj is called; nothing in this class fills it from
	 * the other fields.
	 */
	private DeviceRegisterResultObj deviceRegisterResultObj;

	public DeviceRegisterResultObj getDeviceRegisterResultObj() {
		return deviceRegisterResultObj;
	}

	public void setDeviceRegisterResultObj(
			DeviceRegisterResultObj deviceRegisterResultObj) {
		this.deviceRegisterResultObj = deviceRegisterResultObj;
	}
     
	/**
	 * Independent of deviceRegisterResultObj; either, both or neither may be set.
	 */
	private DeviceStatObj deviceStatObj;
	public DeviceStatObj getDeviceStatObj() {
		return deviceStatObj;
	}

	public void setDeviceStatObj(DeviceStatObj deviceStatObj) {
		this.deviceStatObj = deviceStatObj;
	}

}
