/*
 * Builds the VerifyDevice request for the MDM device check and carries dId. It extends
 * BaseHttpRequest directly rather than the SSO base, so it declares its own DT, Br, OSVer and
 * CommandName. Both constructors fix the same path, method and command; only the second passes an
 * explicit HTTPS flag, server IP and port to the base class.
 */
package cn.com.talletia.android.securityauth.http;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 * MDM验证设备接口
 *
 */
public class MDMCheckDeviceHttpRequest extends BaseHttpRequest {
	private String dId;
	
	/**
	 * Br and OSVer are read from android.os.Build when the instance is created; setters may
	 * replace all three of these defaults.
	 */
	protected String DT = "2";// 设备类型 2:Android
	protected String Br = Build.BRAND;// 品牌
	protected String OSVer = android.os.Build.VERSION.RELEASE;// 系统版本
	public String CommandName;
	public MDMCheckDeviceHttpRequest()
	{
		super();
		this.webServicePath = "emm/verifyDevice";
		this.webServiceMethod = "services.jssm";
		this.CommandName = "VerifyDevice";
	}
	
	public MDMCheckDeviceHttpRequest(Context mContext, boolean isHttpsFlag, String serverIp, String serverPort) {
		super(isHttpsFlag, serverIp, serverPort);
		this.webServicePath = "emm/verifyDevice";
		this.webServiceMethod = "services.jssm";
		this.CommandName = "VerifyDevice";
	}

	public String getBr() {
		return Br;
	}

	public String getCommandName() {
		return CommandName;
	}

	public String getDT() {
		return DT;
	}

	public String getOSVer() {
		return OSVer;
	}

	public String getdId() {
		return dId;
	}

	public void setBr(String br) {
		Br = br;
	}

	public void setCommandName(String commandName) {
		CommandName = commandName;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}

	public void setdId(String dId) {
		this.dId = dId;
	}

}
