/*
 * Holds the fields common to every SSO request and picks the server they go to. The no-argument
 * constructor reads the HTTPS flag, IP and port from SSOAuthConfig at the moment it runs; the
 * other constructor takes them as arguments. Device fields come from android.os.Build and LangId
 * from LocaleUtil when the instance is created. Subclasses set CommandName, webServicePath and
 * webServiceMethod in their own constructors.
 */
package cn.com.talletia.android.securityauth.http;

import android.os.Build;

import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

/**
 * SSO统一的请求类
 * 各个请求类都在次基础上派生
 *
 */
public class SSOHttpRequest extends BaseHttpRequest{
	private static final long serialVersionUID = 6454847009196970566L;
	/**
	 * Public and left null here; each subclass constructor assigns its own command.
	 */
	public String CommandName;
	private String Token;
	private String AppId;
	protected String Net;
	/**
	 * Evaluated per instance, so each request takes the locale ID current at its creation.
	 */
	protected String LangId = LocaleUtil.getLocaleID();
	protected String MON;//移动运营商名称
	
	/**
	 * DN and DM both start as the device model and can diverge through their setters.
	 */
	protected String DN = Build.MODEL;
	protected String DT = "2";// 设备类型 2:Android
	protected String DM = Build.MODEL;// 设备型号
	protected String Br = Build.BRAND;// 品牌
	protected String OSVer = android.os.Build.VERSION.RELEASE;
	
	public SSOHttpRequest() {
		super(SSOAuthConfig.getAuthServerHttpsFlag(), SSOAuthConfig.getIp(), SSOAuthConfig.getPort());
	}

	public SSOHttpRequest(boolean isHttpsFlag, String serverIp, String serverPort) {
		super(isHttpsFlag, serverIp, serverPort);
	}

	public String getAppId() {
		return AppId;
	}
	
	public String getBr() {
		return Br;
	}

	public String getCommandName() {
		return CommandName;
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

	public String getLangId() {
		return LangId;
	}

	public String getMON() {
		return MON;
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
		this.AppId = appId;
	}

	public void setBr(String br) {
		Br = br;
	}

	public void setCommandName(String commandName) {
		CommandName = commandName;
	}

	public void setDM(String dM) {
		DM = dM;
	}

	public void setDN(String dN) {
		DN = dN;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public void setLangId(String langId) {
		this.LangId = langId;

	}

	public void setMON(String mON) {
		MON = mON;
	}

	public void setNet(String net) {
		Net = net;
	}

	public void setOSVer(String oSVer) {
		OSVer = oSVer;

	}

	public void setToken(String token) {
		this.Token = token;

	}

}
