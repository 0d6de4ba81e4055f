/*
 * Registers a device for a logged-in employee with the SSO service, reusing the token from a login
 * response, and reports the outcome through SSOAuthDeviceCallBack. On success the login response
 * is saved through the inherited saveSSOAuthResultData; on failure the same login response is
 * handed back to the callback together with the error code and message.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthDeviceCallBack;

/**
 * 
 * 类型：SSOAuthDeviceManager. <br/>
 * 功能：Auth认证何登陆设备注册管理类. <br/>
 */
public class SSOAuthDeviceManager extends SSOAuthManager {
	private static final String TAG = "SSOAuthDeviceManager";
	public static final String ADD_DEVICE_FLAG_NOT_SURE = "0";
	public static final String ADD_DEVICE_FLAG_SURE = "1";
	private SSOAuthDeviceCallBack authDeviceCallBack;

	public SSOAuthDeviceManager(Context context, String strAppId, SSOAuthDeviceCallBack ssoAuthDeviceCallBack) {
		// Delegates with the progress dialog shown by default.
		this(context, strAppId, ssoAuthDeviceCallBack, true);
	}

	public SSOAuthDeviceManager(Context context, String strAppId, SSOAuthDeviceCallBack ssoAuthDeviceCallBack,
			boolean isShowDialogFlag) {
		super(context, strAppId, isShowDialogFlag);
		this.authDeviceCallBack = ssoAuthDeviceCallBack;
	}

	/**
	 * lr must be non-null, since its token is read when the request is built.
	 */
	public void authDevice(final String employeeId, String deviceId, final SSOLoginHttpResponse lr) {
		SSOAppService ssoService = new SSOAppService(context);
        BaseAsyncHttpResponseHandler<SSODeviceHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSODeviceHttpResponse>(
        		isShowDialogFlag)
        {

            @Override
            public void onSuccessTrans(SSODeviceHttpResponse jSSODeviceHttpResponse)
            {
                super.onSuccessTrans(jSSODeviceHttpResponse);
                Log.i(TAG, "authDevice onDeviceRegSuccess...");
                // The callback fires before the login data is saved, and a null response still
                // triggers onDeviceRegSuccess but skips the save.
                authDeviceCallBack.onDeviceRegSuccess(employeeId);
                if (jSSODeviceHttpResponse != null) {
                	saveSSOAuthResultData(employeeId, lr);
                }
            }

            @Override
            public void onFailureTrans(SSODeviceHttpResponse jSSODeviceHttpResponse)
            {
                super.onFailureTrans(jSSODeviceHttpResponse);
                Log.w(TAG, "authDevice onFailureTrans...");
                if (jSSODeviceHttpResponse == null)
                {
                    Log.w(TAG, "SSODeviceHttpResponse is null");
                    // With no response to read, the generic error code and message come from
                    // string resources.
                    String rc = resourceUtil.getResourceString("error_sso_common_code");
                    String rm = resourceUtil.getResourceString("error_sso_common_msg");
                    authDeviceCallBack.onDeviceRegFail(employeeId, rc, rm, lr);

                }
                else
                {
                	authDeviceCallBack.onDeviceRegFail(employeeId, jSSODeviceHttpResponse.getRC(), jSSODeviceHttpResponse.getRM(),
                			lr);
                }
            }

			@Override
			public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
				Log.w(TAG, "authLogin onHttpError...");
				// Only strCode and strMsg are forwarded; the title is dropped.
				authDeviceCallBack.onHttpError(strCode, strMsg);
			}
        	
        };
		// The request carries the employee id, this manager's appId, the device id and the login
		// token.
		ssoService.device(employeeId, appId, deviceId, lr.getToken(), handler);
	}
}
