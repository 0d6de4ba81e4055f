/*
 * Sends SSO requests (device report, domain list, login, global-array login and token) through
 * HttpManager, delivering each response to the caller's handler. The login, global-array login and
 * token methods start from HTTPS on port 443 with a host picked by IS_TEST_ENVIRONMENT. They then
 * override these values from SSOAuthLoginManager's static flags, using SSOAuthConfig, the domain
 * saved in shared preferences, or the address kept by SecurityAuthUtils. Any exception while
 * resolving the address is logged, and the request is still posted with whatever values were set.
 * These three methods also replace an empty appId with the saved ssoAppID and attach the app
 * version and network state.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.DomainHttpResponse;
import cn.com.talletia.android.securityauth.http.DomainRequestHttpRequest;
import cn.com.talletia.android.securityauth.http.GlobalArraySSOLoginHttpRequest;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpRequest;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

/**
 * sso应用服务
 * 
 */
public class SSOAppService {

	private static final String TAG = "SSOAppService";
	

	/**
	 * Used for package info, preferences and network state. No other state is kept between calls.
	 */
	private Context context;

	/**
	 * 构造SSOAppService
	 * 
	 * @param context
	 */
	public SSOAppService(Context context) {
		this.context = context;
	}

	/**
	 * 向SSO上报设备信息
	 * 
	 * @param uId
	 * @param appId
	 * @param chAdd
	 * @param token
	 * @param bAsyncHttpResponseHandler
	 */
	public void device(String uId, String appId,
			String chAdd,String token,
			BaseAsyncHttpResponseHandler<SSODeviceHttpResponse> bAsyncHttpResponseHandler) {
		
		// Only NameNotFoundException from the version lookup is caught. In that case nothing is
		// posted and the handler is never called.
		try {
			
			
			// Device reports always use the config address for the current inner or outer network;
			// the login flags do not affect them.
			boolean ssoServerHttpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
			String ssoServerIp = SSOAuthConfig.getAuthServerIPPort()
					.getIp(SSOAuthConfig.isInnerNet());
			String ssoServerPort = SSOAuthConfig.getAuthServerIPPort()
					.getPort(SSOAuthConfig.isInnerNet());
		
			SSODeviceHttpRequest ssoDeviceHttpRequest = new SSODeviceHttpRequest(ssoServerHttpsFlag, ssoServerIp, ssoServerPort);

			// This package's versionName is sent as the current version. The lookup is the step
			// that can throw NameNotFoundException.
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			
			ssoDeviceHttpRequest.setUId(uId);
			
			ssoDeviceHttpRequest.setCurVer(versionName);
			
			ssoDeviceHttpRequest.setAppId(appId);
			
			// The phone number is always sent as null.
			ssoDeviceHttpRequest.setTel(null);
			
			ssoDeviceHttpRequest.setChAdd(chAdd);
			ssoDeviceHttpRequest.setToken(token);

			HttpManager.post(context, ssoDeviceHttpRequest,bAsyncHttpResponseHandler);
			
		} catch (PackageManager.NameNotFoundException e) {
			
			Log.e(TAG, "device http error", e);
		}
	}
	
	/**
	 * 向SSO获取域列表
	 * 
	 * @param serverIp
	 * @param lastUpdateTime
	 * @param bAsyncHttpResponseHandler
	 */
	public void getDomainList(String serverIp, String lastUpdateTime,
			BaseAsyncHttpResponseHandler<DomainHttpResponse> bAsyncHttpResponseHandler) {

		// Only the port is fixed here. serverIp and lastUpdateTime go straight to the request
		// constructor.
		String ssoServerPort = "443";
		// No HTTPS flag is passed to this constructor, only host, last update time and the fixed
		// port.
		DomainRequestHttpRequest domainRequestHttpRequest = new DomainRequestHttpRequest(serverIp, lastUpdateTime, ssoServerPort);

		Log.i(TAG, "getDomainList info : " + serverIp+" ; "+lastUpdateTime);
		HttpManager.post(context, domainRequestHttpRequest,bAsyncHttpResponseHandler);
	}
	
	/**
	 * 向SSO验证二级域用户信息
	 * 
	 * @param eToken
	 * @param appId
	 * @param mLf
	 * @param mon
	 * @param bAsyncHttpResponseHandler
	 */
	public void globalArrayLogin(String eToken, String appId,
			String mLf, String mon,
			BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> bAsyncHttpResponseHandler) {
		
		// Starts from HTTPS, port 443 and a host chosen by environment. Both branches below then
		// replace the host.
		String sloginServerIp = "";
		String sloginServerPort = "";
		boolean sloginServerHttpsFlag = true;
		
		//按测试环境和正式环境设置不同的默认域名
		if(SSOAuthLoginManager.IS_TEST_ENVIRONMENT) { //test environment
			sloginServerIp = "mdmtest.corp.example";
		} else {	//online environment
			sloginServerIp = "mdm.corp.example";
		}
		sloginServerPort = "443";
		
		Log.i(TAG, "globalArrayLogin environment is " + SSOAuthLoginManager.IS_TEST_ENVIRONMENT);		
		
		try {
			
			// Outside the test environment, the host is the domain saved in shared preferences,
			// and HTTPS and port 443 are kept. In the test environment, flag, host and port all
			// come from the config, so an HTTP config address turns the flag false.
			if(!SSOAuthLoginManager.IS_TEST_ENVIRONMENT) {

				Log.i(TAG, "globalArrayLogin globalarray_login address ...");
				sloginServerIp = SharedPreferencesUtil.getInstance(context).getString(
						"currentDomainSPSI", "currentDomainSI",
						"mdm.corp.example");
				sloginServerPort = "443";
			} else {
				
				Log.i(TAG, "globalArrayLogin configxml_login address ...");
				sloginServerHttpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
				sloginServerIp = SSOAuthConfig.getAuthServerIPPort().getIp(
						SSOAuthConfig.isInnerNet());
				sloginServerPort = SSOAuthConfig.getAuthServerIPPort().getPort(
						SSOAuthConfig.isInnerNet());
			}
			
		} catch (Exception e) {
			// If the config throws midway, earlier assignments stand. For example, the flag may
			// already come from the config while host and port keep their defaults.
			Log.e(TAG, "globalArrayLogin get ip error...");
		}
		
		Log.i(TAG, "globalArrayLogin info : " + sloginServerHttpsFlag
				+ " ; " + sloginServerIp + " ; " + sloginServerPort);
		
		GlobalArraySSOLoginHttpRequest globalArrayHttpRequest = new GlobalArraySSOLoginHttpRequest(context, sloginServerHttpsFlag,
				sloginServerIp, sloginServerPort);
		
		//appId为空时使用本地保存的ssoAppID
		globalArrayHttpRequest.setEToken(eToken);
		// A null or empty appId is replaced by the saved ssoAppID. If none is saved, the empty
		// string is sent.
		if (appId == null || "".equals(appId)) {
			appId = SharedPreferencesUtil.getInstance(context).getString(
					"ssoAppID", "ssoAppID", "");
		}
		globalArrayHttpRequest.setAppId(appId);
		Log.i(TAG, "SSOAppService appId = " + appId);
		
		globalArrayHttpRequest.setLF(mLf);
		globalArrayHttpRequest.setMON(mon);

		SecurityAuthUtils authUtils = new SecurityAuthUtils(context); 
		String appVer=authUtils.getAppVersion();
		// The network state string and the app version are added to the request before posting.
		String net = NetworkUtil.getNetStateStr(context);
		globalArrayHttpRequest.setAppVer(appVer);
		globalArrayHttpRequest.setNet(net );

		HttpManager.post(context, globalArrayHttpRequest,bAsyncHttpResponseHandler);
	}	
	
	/**
	 * 向SSO验证用户信息
	 * 
	 * @param eToken
	 * @param appId
	 * @param mLf
	 * @param mon
	 * @param bAsyncHttpResponseHandler
	 */
	public void login(String eToken, String appId,
			String mLf,
			BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> bAsyncHttpResponseHandler,
			String mon) {

		// Starts from the same defaults as globalArrayLogin, but here IS_EXTERNAL_ADDRESS_LOGIN
		// decides the address and GLOBALARRAY_LOGIN is not consulted. Note that the handler comes
		// before mon in the parameter list.
		String sloginServerIp = "";
		String sloginServerPort = "";
		boolean sloginServerHttpsFlag = true;
		
		//按测试环境和正式环境设置不同的默认域名
		if(SSOAuthLoginManager.IS_TEST_ENVIRONMENT) { //test environment
			sloginServerIp = "mdmtest.corp.example";
		} else {	//online environment
			sloginServerIp = "mdm.corp.example";
		}
		sloginServerPort = "443";
		
		Log.i(TAG, "login environment is " + SSOAuthLoginManager.IS_TEST_ENVIRONMENT);		
		Log.i(TAG, "login type is " + mLf);		
		
		try {
			
			// An external-address login takes protocol, host and port from SecurityAuthUtils.
			// Otherwise they come from the config for the current inner or outer network.
			if (SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN) {

				Log.i(TAG, "login external_login address ...");
				SecurityAuthUtils utils = new SecurityAuthUtils(context);
				sloginServerIp = utils.getSSOAuthLoginIp();
				sloginServerPort = utils.getSSOAuthLoginPort();
				sloginServerHttpsFlag = utils.getSSOAuthLoginProtocolFlag();
				
			} else {
				
				Log.i(TAG, "login configxml_login address ...");
				sloginServerHttpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
				sloginServerIp = SSOAuthConfig.getAuthServerIPPort().getIp(
						SSOAuthConfig.isInnerNet());
				sloginServerPort = SSOAuthConfig.getAuthServerIPPort().getPort(
						SSOAuthConfig.isInnerNet());
				// Reads the config a second time, only for this log line.
				Log.i(TAG, "login configxml_login address ..." + sloginServerHttpsFlag
						+ " ; " + SSOAuthConfig.getAuthServerIPPort().getIp(
						SSOAuthConfig.isInnerNet()) + " ; " + SSOAuthConfig.getAuthServerIPPort().getPort(
						SSOAuthConfig.isInnerNet()));
			}
			
		} catch (Exception e) {
			// On failure the defaults or the partly assigned values are kept, and the login
			// request is still sent.
			Log.e(TAG, "SSO login ip error ...");
			e.printStackTrace();
		}
		
		Log.i(TAG, "login info : " + sloginServerHttpsFlag
				+ " ; " + sloginServerIp + " ; " + sloginServerPort);
		
		SSOLoginHttpRequest ssoLoginHttpRequest = new SSOLoginHttpRequest(context, sloginServerHttpsFlag,
				sloginServerIp, sloginServerPort);
		
		//appId为空时使用本地保存的ssoAppID
		ssoLoginHttpRequest.setEToken(eToken);
		// Same appId fallback as in globalArrayLogin: an empty value becomes the saved ssoAppID,
		// or the empty string if none is saved.
		if (appId == null || "".equals(appId)) {
			appId = SharedPreferencesUtil.getInstance(context).getString(
					"ssoAppID", "ssoAppID", "");
		}
		ssoLoginHttpRequest.setAppId(appId);
		Log.i(TAG, "SSOAppService appId = " + appId);
		
		ssoLoginHttpRequest.setLF(mLf);
		ssoLoginHttpRequest.setMON(mon);
		
		SecurityAuthUtils authUtils = new SecurityAuthUtils(context); 
		String appVer=authUtils.getAppVersion();
		String net = NetworkUtil.getNetStateStr(context);
		ssoLoginHttpRequest.setAppVer(appVer);
		ssoLoginHttpRequest.setNet(net );

		HttpManager.post(context, ssoLoginHttpRequest,bAsyncHttpResponseHandler);
	}
	
	/**
	 * 登录sso成功后，获取token
	 * @param uId
	 * @param eToken
	 * @param appId
	 * @param bAsyncHttpResponseHandler
	 */
	public void token(String uId, String eToken, String appId,
			BaseAsyncHttpResponseHandler<SSOTokenHttpResponse> bAsyncHttpResponseHandler) {
		
		// Uses the same defaults as the login methods: HTTPS, port 443 and a host chosen by
		// environment.
		boolean ssoServerHttpsFlag = true;
		String ssoServerIp = "";
		String ssoServerPort = "443";
		
		//按测试环境和正式环境设置不同的默认域名
		if(SSOAuthLoginManager.IS_TEST_ENVIRONMENT) { //test environment
			ssoServerIp = "mdmtest.corp.example";
		} else {	//online environment
			ssoServerIp = "mdm.corp.example";
		}
		Log.i(TAG, "authToken environment is " + SSOAuthLoginManager.IS_TEST_ENVIRONMENT);	
		
		try {
			
			
			// GLOBALARRAY_LOGIN is checked first, then the external address, then the config. For
			// example, with both the global-array and external-address flags true, the saved
			// domain with HTTPS and port 443 is used and the external address is ignored.
			if (SSOAuthLoginManager.GLOBALARRAY_LOGIN) {

				Log.i(TAG, "authToken globalarray_login address ...");
				ssoServerIp = SharedPreferencesUtil.getInstance(context).getString(
						"currentDomainSPSI", "currentDomainSI",
						"mdm.corp.example");
				ssoServerPort = "443";
				
			} else if (SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN) {

				Log.i(TAG, "authToken external_login address ...");
				SecurityAuthUtils utils = new SecurityAuthUtils(context);
				ssoServerIp = utils.getSSOAuthLoginIp();
				ssoServerPort = utils.getSSOAuthLoginPort();
				ssoServerHttpsFlag = utils.getSSOAuthLoginProtocolFlag();
				
			} else {
				
				Log.i(TAG, "authToken configxml_login address ...");
				ssoServerHttpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
				ssoServerIp = SSOAuthConfig.getAuthServerIPPort().getIp(
						SSOAuthConfig.isInnerNet());
				ssoServerPort = SSOAuthConfig.getAuthServerIPPort().getPort(
						SSOAuthConfig.isInnerNet());
			}
			
		} catch (Exception e) {
			// A failure leaves the defaults or the partly assigned values in place, and the token
			// request is still posted.
			Log.e(TAG, "authToken get ip error...");
		}
		
		Log.i(TAG, "authToken info : " + ssoServerHttpsFlag
				+ " ; " + ssoServerIp + " ; " + ssoServerPort);
		
		// 向sso认证授权接口get token
		SSOTokenHttpRequest ssoTokenHttpRequest = new SSOTokenHttpRequest(ssoServerHttpsFlag,
				ssoServerIp, ssoServerPort);
		ssoTokenHttpRequest.setUId(uId);
		// The eToken passed in is sent as the request's token, together with uId.
		ssoTokenHttpRequest.setToken(eToken);
		// An empty appId falls back to the saved ssoAppID, as in the login methods.
		if (appId == null || "".equals(appId)) {
			appId = SharedPreferencesUtil.getInstance(context).getString(
					"ssoAppID", "ssoAppID", "");
		}
		ssoTokenHttpRequest.setAppId(appId);
		Log.i(TAG, "SSOAppService token appId = " + appId);
		
		
		SecurityAuthUtils authUtils = new SecurityAuthUtils(context); 
		String appVer=authUtils.getAppVersion();
		String net = NetworkUtil.getNetStateStr(context);
		ssoTokenHttpRequest.setAppVer(appVer);
		ssoTokenHttpRequest.setNet(net);

		
		HttpManager.post(context, ssoTokenHttpRequest,bAsyncHttpResponseHandler);
	}
}
