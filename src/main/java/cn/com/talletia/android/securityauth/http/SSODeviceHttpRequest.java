/*
 * Builds the UploadDeviceInfo request on the SSO base request, adding ChAdd, CurVer, Tel and UId.
 * The no-argument constructor targets the server in SSOAuthConfig and the other a given one; in
 * both cases genRequestUrl prefers a configured full device URL over the one built from server,
 * path and method.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

/**
 * 上传设备信息
 *
 */
public class SSODeviceHttpRequest extends SSOHttpRequest {
	private static final long serialVersionUID = 689852894183295107L;
    private final static String TAG = SSODeviceHttpRequest.class.getSimpleName();
 
	private String ChAdd;
	private String CurVer;	// 当前版本号
	private String Tel;	// 手机号码
	private String UId;	// uid

	/**
	 * Both constructors set the same path, method and command; an endpoint change must be made in
	 * each.
	 */
	public SSODeviceHttpRequest()
	{
		super();
		this.webServicePath = "emm/device";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "UploadDeviceInfo";
	}
	
	public SSODeviceHttpRequest(boolean isHttpsFlag, String serverIp,String serverPort)
	{
		super(isHttpsFlag,serverIp,serverPort);
		this.webServicePath = "emm/device";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "UploadDeviceInfo";
	}

	@Override
	public String genRequestUrl() {
		// Uses the device URL from SSOAuthConfig, not the login URL read by the login requests; a
		// value accepted by StringUtil.isNotEmpty is returned as is.
		String apiServerFullURL = SSOAuthConfig.getApiServerFullURLDevice();
		
		if( StringUtil.isNotEmpty(apiServerFullURL) ){// 返回配置的完整URL进行访问
			Log.i(TAG,"Use Full Url");
			return apiServerFullURL;
		}
		
		Log.i(TAG,"Use genRequest Url");
		return super.genRequestUrl();
	}

	public String getChAdd() {
		return ChAdd;
	}

	public String getCurVer() {
		return CurVer;
	}

	public String getTel() {
		return Tel;
	}

	public String getUId() {
		return UId;
	}

	public void setChAdd(String chAdd) {
		ChAdd = chAdd;
	}

	public void setCurVer(String curVer) {
		CurVer = curVer;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public void setUId(String uId) {
		UId = uId;
	}

}
