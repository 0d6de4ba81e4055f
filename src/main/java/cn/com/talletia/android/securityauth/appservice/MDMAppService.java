/*
 * Builds MDM HTTP requests and posts them with HttpManager, handing each response to the caller's
 * handler; the class keeps only the Context. The deprecated device-check method picks its server
 * from SSOAuthLoginManager's static login flags. The login and feedback methods take protocol,
 * host and port from MDMIPPortConfig instead. Device identity comes from DeviceUtil's unique
 * device id, the token from SSOAuthManager, and getNativePhoneNumber reads the line number through
 * TelephonyManager.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.config.MDMIPPortConfig;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.MDMCheckDeviceHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMCheckDeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMCommandOperateFeedbackHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMCommandOperateResultFeedbackHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMLoginHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMLoginHttpResponse;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.MDMAppCommandOperateResult;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import java.util.List;

/**
 * MDMAppService
 * 
 */
public class MDMAppService {
	private static final String TAG = "MDMAppService";

	/**
	 * Used to build requests, read preferences, get the device id and reach system services. It is
	 * held for the lifetime of this object.
	 */
	private Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public MDMAppService(Context context) {
		this.context = context;
	}

	/**
	 * @param dId
	 * @param bAsyncHttpResponseHandler
	 * @Description check device status login
	 */
	@Deprecated
	public void checkDeviceStatusLogin(String dId,
			BaseAsyncHttpResponseHandler<MDMCheckDeviceHttpResponse> bAsyncHttpResponseHandler) {
		// Server choice has three cases. In the test environment without global-array login, the
		// config address is used. In a non-test external-address login, the address stored by
		// SecurityAuthUtils is used. Every other case, for example GLOBALARRAY_LOGIN being true,
		// uses the domain and port saved in shared preferences with the HTTPS flag left false.
		boolean mdmServerHttpsFlag = false;
		String mdmServerIp = null, mdmServerPort = null;
		if (!SSOAuthLoginManager.GLOBALARRAY_LOGIN
				&& SSOAuthLoginManager.IS_TEST_ENVIRONMENT) {
			mdmServerHttpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
			mdmServerIp = SSOAuthConfig.getAuthServerIPPort().getIp(
					SSOAuthConfig.isInnerNet());
			mdmServerPort = SSOAuthConfig.getAuthServerIPPort().getPort(
					SSOAuthConfig.isInnerNet());
		} else if (!SSOAuthLoginManager.GLOBALARRAY_LOGIN
				&& !SSOAuthLoginManager.IS_TEST_ENVIRONMENT
				&& SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN) {
			SecurityAuthUtils utils = new SecurityAuthUtils(context);

			mdmServerIp = utils.getSSOAuthLoginIp();
			mdmServerPort = utils.getSSOAuthLoginPort();
			mdmServerHttpsFlag = utils.getSSOAuthLoginProtocolFlag();
		} else {
			// When nothing is saved under these preference keys, the default host and port "80"
			// are used.
			mdmServerIp = SharedPreferencesUtil.getInstance(context).getString(
					"currentDomainSPSI", "currentDomainSI",
					"mdm.corp.example");
			mdmServerPort = SharedPreferencesUtil.getInstance(context)
					.getString("currentDomainSPSI", "currentDomainPort", "80");
		}

		// The request carries only the device id, and the response reaches the caller's handler
		// asynchronously.
		MDMCheckDeviceHttpRequest dCheckDeviceHttpRequest = new MDMCheckDeviceHttpRequest(context, mdmServerHttpsFlag, mdmServerIp, mdmServerPort);

		dCheckDeviceHttpRequest.setdId(dId);

		HttpManager.post(context, dCheckDeviceHttpRequest,bAsyncHttpResponseHandler);

	}
	
	
	/**
	 * @Description login send device info to MDM
	 * @param dAS 
	 * @param aPPID
	 * @param tK
	 */
	public void checkDeviceStatusLoginToMDM(String aPPID,String  tK,String dAS,BaseAsyncHttpResponseHandler<MDMLoginHttpResponse> bAsyncHttpResponseHandler) {
		// The address comes only from MDMIPPortConfig, so the login flags used by
		// checkDeviceStatusLogin have no effect here.
		boolean mdmServerHttpsFlag = MDMIPPortConfig.getMdmServerIPPort().isMdmServerHttpsFlagBoolean();
		String mdmServerIp = MDMIPPortConfig.getMdmServerIPPort().getMdmServerIp();
		String mdmServerPort = MDMIPPortConfig.getMdmServerIPPort().getMdmServerPort();
		
		MDMLoginHttpRequest dLoginHttpRequest = new MDMLoginHttpRequest(context, mdmServerHttpsFlag, mdmServerIp, mdmServerPort);
		new SecurityAuthUtils(context);
		// The unique device id is sent as dId.
		String uid = new DeviceUtil(context).getDeviceUniqueId(context);
		SSOAuthManager manager = new SSOAuthManager(context);
		// The uId field is filled from the tK argument. The tK field is filled further down from
		// SSOAuthManager's stored token.
		dLoginHttpRequest.setuId(tK);
		dLoginHttpRequest.setappId(aPPID);
		// The app version is the fixed string "1.0.0", and tel, dIM and dMc are sent as empty
		// strings.
		dLoginHttpRequest.setappVer("1.0.0");
		dLoginHttpRequest.settel("");
		dLoginHttpRequest.setdId(uid);//唯一标识设备的UUID
		dLoginHttpRequest.setdIM("");
		dLoginHttpRequest.setdMc("");
		dLoginHttpRequest.setdAS(dAS);
		dLoginHttpRequest.settK(manager.getToken());

		HttpManager.post(context, dLoginHttpRequest,bAsyncHttpResponseHandler);

	}

	/**
	 * @Description the app client can feedback the operate result to server by this method
	 * @param cOR
	 * 
	 * @param cID
	 * @param bAsyncHttpResponseHandler
	 */
	public void feedbackOperateResult(String cID,
			List<MDMAppCommandOperateResult> cOR,
			BaseAsyncHttpResponseHandler<MDMCommandOperateFeedbackHttpResponse> bAsyncHttpResponseHandler) {
		boolean mdmServerHttpsFlag = MDMIPPortConfig.getMdmServerIPPort().isMdmServerHttpsFlagBoolean();
		String mdmServerIp = MDMIPPortConfig.getMdmServerIPPort().getMdmServerIp();
		String mdmServerPort = MDMIPPortConfig.getMdmServerIPPort().getMdmServerPort();
		
		MDMCommandOperateResultFeedbackHttpRequest dHttpRequest = new MDMCommandOperateResultFeedbackHttpRequest(context, mdmServerHttpsFlag, mdmServerIp, mdmServerPort);
				
		// Uses the same device id source as the login request.
		dHttpRequest.setdId(new DeviceUtil(context).getDeviceUniqueId(context));
		dHttpRequest.setcID(cID);
		dHttpRequest.setcOR(cOR);
		HttpManager.post(context, dHttpRequest,bAsyncHttpResponseHandler);
	}

	
	public String getNativePhoneNumber() {  
        TelephonyManager telephonyManager = (TelephonyManager) this.context  
                .getSystemService(Context.TELEPHONY_SERVICE);  
        // The platform returns null when the number is not available, and this method passes that
        // null on unchanged.
        String nativePhoneNumber=telephonyManager.getLine1Number();  
        return nativePhoneNumber;  
    }  
	
}
