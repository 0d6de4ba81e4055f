/*
 * Builds the server configuration request, always over HTTPS, with every routing value fixed in
 * the constructor.
 */
package cn.com.talletia.android.securityauth.http;

import android.os.Build;

/**
 * SSO获取动态认证域名请求
 *
 */
public class DomainRequestHttpRequest extends DomainHttpRequest {
	private static final long serialVersionUID = 6454847009196970566L;
	
    /**
     * Hides the inherited OSVer; the overridden accessors below read and write only this copy.
     */
    protected String OSVer = Build.VERSION.RELEASE; // Android版本
    
	/**
	 * lastUpdateTime comes between serverIp and serverPort here, unlike the parent constructor's
	 * argument order.
	 */
	public DomainRequestHttpRequest(String serverIp, String lastUpdateTime, String serverPort ) {
		super(true,serverIp, serverPort);
		this.CN = "GetGlobalSvrConfig";
        this.LUT = lastUpdateTime;
        this.webServicePath = "emm/globalServConfig";
		this.webServiceMethod = "service.jssm";
	}

	@Override
	public String getOSVer() {
		return OSVer;
	}

	@Override
	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}	
}
