/*
 * Builds the MDM device registration request, sent to deviceRegister.do under the MDM platform
 * path, extending BaseHttpRequest directly. It carries user, app and device identifiers: dT, dN,
 * br and oSVer get a fixed value or a value from android.os.Build when the instance is created,
 * while the other fields stay null until their setters run. Both constructors set the same path
 * and method and leave commandName empty.
 */
package cn.com.talletia.android.securityauth.http;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.http.model.BaseHttpRequest;

public class MDMLoginHttpRequest extends BaseHttpRequest {

	/**
	 * The protected fields (tel, uId, dT, dN, br, oSVer) can be assigned directly by subclasses;
	 * the private ones only through setters.
	 */
	protected String tel; // 手机号码
	protected String uId;
	/**
	 * Public, so it can be written directly or with setcommandName.
	 */
	public String commandName;

	private String dAS;

	private String appId;

	private String dId;// 请求唯一码，由手机设备提供

	protected String dT = "2";// 设备类型 2:Android
	/**
	 * Read once at creation; a later setdN replaces it for this request only.
	 */
	protected String dN = Build.MODEL;// 手机型号
	private String dIM;// 手机IMEI
	protected String br = Build.BRAND;// 品牌
	protected String oSVer = android.os.Build.VERSION.RELEASE;
	private String appVer;// 应用版本
	private String dMc;// 手机MAC
	private String tK;// token
	
    /**
     * The endpoint values are repeated in both constructors; keep them in step.
     */
    public MDMLoginHttpRequest()
    {
        super();
        this.webServicePath="MDMPlatformServer/mdm/android";
        this.webServiceMethod="deviceRegister.do";
        this.commandName="";
    }
    
    public MDMLoginHttpRequest(Context mContext, boolean isHttpsFlag, String serverIp, String serverPort) {
        super(isHttpsFlag, serverIp, serverPort);
        this.webServicePath="MDMPlatformServer/mdm/android";
        this.webServiceMethod="deviceRegister.do";
        this.commandName="";
    }

	public String getappId() {
		return appId;
	}

	public String getappVer() {
		return appVer;
	}

	public String getbr() {
		return br;

	}

	public String getcommandName() {
		return commandName;

	}

	public String getdAS() {
		return dAS;

	}

	public String getdIM() {
		return dIM;
	}

	public String getdId() {
		return dId;
	}
	public String getdMc() {
		return dMc;
	}
	public String getdN() {
		return dN;
	}

	public String getdT() {
		return dT;

	}

	public String getoSVer() {
		return oSVer;

	}

	public String gettK() {
		return tK;
	}

	public String gettel() {
		return tel;
	}

	public String getuId() {
		return uId;
	}

	public void setBr(String br) {
		this.br = br;
	}

	public void setappId(String appId) {
		this.appId = appId;
	}

	public void setappVer(String appVer) {
		this.appVer = appVer;
	}

	public void setcommandName(String commandName) {
		this.commandName = commandName;
	}

	public void setdAS(String dAS) {
		this.dAS = dAS;
	}

	public void setdIM(String dIM) {
		this.dIM = dIM;
	}

	public void setdId(String dId) {
		this.dId = dId;
	}

	public void setdMc(String dMc) {
		this.dMc = dMc;
	}
	public void setdN(String dN) {
		this.dN = dN;
	}

	public void setdT(String dT) {
		this.dT = dT;
	}

	public void setoSVer(String oSVer) {
		this.oSVer = oSVer;
	}

	public void settK(String tK) {
		this.tK = tK;
	}

	public void settel(String tel) {
		this.tel = tel;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

}
