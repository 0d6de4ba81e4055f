/*
 * Builds the GetSecurityCode login request on the SSO base request, adding LF, EToken and AppVer.
 * The no-argument constructor takes the server from SSOAuthConfig through SSOHttpRequest, while
 * the Context constructor uses the given server and also keeps a SharedPreferencesUtil instance.
 * genRequestUrl lets a configured full login URL replace the built one.
 */
package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

/**
 * 取随机密文
 *
 */
public class GlobalArraySSOLoginHttpRequest extends SSOHttpRequest {
	private static final long serialVersionUID = 689852894183295107L;
    private final static String TAG = GlobalArraySSOLoginHttpRequest.class.getSimpleName();
    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;
    
	private String LF; // 登录方式
	private String EToken;
	private String AppVer; // 应用版本

	/**
	 * Both constructors assign the same path, method and command, so an endpoint change must be
	 * made in each.
	 */
	public GlobalArraySSOLoginHttpRequest()
	{
		super();
		this.webServicePath = "emm/login";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "GetSecurityCode";
	}
	
	public GlobalArraySSOLoginHttpRequest(Context mContext,boolean isHttpsFlag, String serverIp,String serverPort)
	{
		super(isHttpsFlag,serverIp,serverPort);
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
		this.webServicePath = "emm/login";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "GetSecurityCode";
	}
	
	@Override
	public String genRequestUrl() {
		// When StringUtil.isNotEmpty accepts this value it is returned verbatim, and the server,
		// path and method held by this request play no part.
		String apiServerFullURL = SSOAuthConfig.getApiServerFullURLLogin();
		
		if( StringUtil.isNotEmpty(apiServerFullURL) ){// 返回配置的完整URL进行访问
			Log.i(TAG,"Use Full Url");
			return apiServerFullURL;
		}
		Log.i(TAG,"Use genRequestUrl");
		return super.genRequestUrl();
	}
    
	public String getAppVer() {
		return AppVer;
	}

	public String getEToken() {
		return EToken;
	}

	public String getLF() {
		return LF;
	}

	public void setAppVer(String appVer) {
		AppVer = appVer;
	}

	public void setEToken(String eToken) {
		EToken = eToken;
	}

	public void setLF(String lF) {
		LF = lF;
	}

}
