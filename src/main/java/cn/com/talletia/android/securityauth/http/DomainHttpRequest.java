/*
 * Holds the fields shared by requests to the domain configuration service, on top of
 * BaseHttpRequest, whose constructor receives the HTTPS flag, server IP and port unchanged. Device
 * fields are read from android.os.Build, and LangId from LocaleUtil, when an instance is created,
 * and any of them can be replaced through its setter. The non-private fields are written directly
 * by subclass constructors, as DomainRequestHttpRequest does for CN and LUT.
 */
package cn.com.talletia.android.securityauth.http;

import android.os.Build;

import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 * SSO统一的请求类
 * 各个请求类都在次基础上派生
 *
 */
public class DomainHttpRequest extends BaseHttpRequest{
	private static final long serialVersionUID = 6454847009196970566L;
	private String Token;
	private String AppId;
	/**
	 * Public and also reached through getCommandName and setCommandName, so callers and subclasses
	 * may set it either way.
	 */
	public String CN;
	protected String Net;
	protected String LangId = LocaleUtil.getLocaleID();
	protected String LUT;
	
	/**
	 * DN and DM both start as the device model; changing one through its setter leaves the other
	 * as it was.
	 */
	protected String DN = Build.MODEL;
	protected String DT = "2";// 设备类型 2:Android
	protected String DM = Build.MODEL;// 设备型号
	protected String Br = Build.BRAND;// 品牌
	protected String OSVer = android.os.Build.VERSION.RELEASE;
	
	public DomainHttpRequest(boolean isHttpsFlag,String serverIp, String serverPort) {
		super(isHttpsFlag,serverIp, serverPort);
	}

	public String getAppId() {
		return AppId;
	}

	public String getBr() {
		return Br;
	}

	public String getCommandName() {
		return CN;
	}

	public String getDM() {
		return DM;
	}

	public String getDN() {
		return DN;
	}

	public String getDT() {
		return DT;
	}

	public String getLUT() {
		return LUT;
	}
	
	public String getLangId() {
		return LangId;
	}

	public String getNet() {
		return Net;
	}

	public String getOSVer() {
		return OSVer;

	}
	
	public String getToken() {
		return Token;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setBr(String br) {
		Br = br;
	}

	public void setCommandName(String commandName) {
		CN = commandName;
	}

	public void setDM(String dm) {
		DM = dm;
	}

	public void setDN(String dn) {
		DN = dn;
	}

	public void setDT(String dt) {
		DT = dt;
	}

	public void setLUT(String lastUpdateTime) {
		this.LUT = lastUpdateTime;
	}
	
	public void setLangId(String langId) {
		LangId = langId;
	}

	public void setNet(String net) {
		Net = net;
	}

	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}

	public void setToken(String token) {
		Token = token;
	}
}
