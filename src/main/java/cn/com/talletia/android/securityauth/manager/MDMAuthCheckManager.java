/*
 * Runs MDM device checks and command feedback over MDMAppService, turning each asynchronous HTTP
 * reply into calls on the MDMAuthCheckCallBack given at construction. The device-check entry
 * points first ask the SSOAuthManager whether MOA is installed and report onMOANotInstalled if
 * not. Error replies go to onMdmCheckFail and HTTP errors to onHttpError. Feedback of command
 * results only logs its reply and never reaches the callback. A static flag marks whether the
 * process runs in a configuration environment.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.appservice.MDMAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.MDMCheckDeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMCommandOperateFeedbackHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.MDMAuthCheckCallBack;
import cn.com.talletia.android.securityauth.model.MDMAppCommandOperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 类型：MDMAuthCheckManager. <br/>
 * 功能：验证MDM服务是否有效. <br/>
 */
public class MDMAuthCheckManager {
	/**
	 * 日志标识
	 */
	private static final String TAG = "MDMAuthCheckManager";

	/**
	 * Static, so a value set through any instance's setter applies to every instance in the
	 * process.
	 */
	public static boolean IS_CONFIGURATION_ENVIRONMENT = false; // 是否为配置环境(默认为否)

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 验证结果回调
	 */
	private MDMAuthCheckCallBack mdmAuthCheckCallBack;
	/**
	 * 资源工具
	 */
	private ResourceUtil resourceUtil;
	private SharedPreferencesUtil sharedUtil;
	private SSOAuthManager ssoAuthManager;
	private String appId;
	private String accessCode;
	/**
	 * 是否显示进度条
	 */
	protected boolean isShowDialogFlag = true;

	/**
	 * Sets only the context: callback, helpers and appId stay null, so loginMdm and the device
	 * checks need one of the other constructors, while feedbackCmdOperateToServer, which uses only
	 * the context, still works.
	 */
	public MDMAuthCheckManager(Context context) {
		this.context = context;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            App上下文
	 * @param appId
	 *            申请的APPID
	 * @param mdmAuthCheckCallBack
	 * 
	 */
	public MDMAuthCheckManager(Context context, String appId,
			MDMAuthCheckCallBack mdmAuthCheckCallBack) {
		// Delegates with the progress dialog turned off; the field's own default of true is kept
		// only by the context-only constructor.
		this(context, appId, mdmAuthCheckCallBack, false);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param strAppId
	 *            应用程序Id
	 * @param mdmAuthCheckCallBack
	 *            回调函数
	 * @param isShowDialogFlag
	 *            是否显示进度等待对话框
	 */
	public MDMAuthCheckManager(Context context, String strAppId,
			MDMAuthCheckCallBack mdmAuthCheckCallBack, boolean isShowDialogFlag) {
		this.context = context;
		this.mdmAuthCheckCallBack = mdmAuthCheckCallBack;
		this.isShowDialogFlag = isShowDialogFlag;
		this.ssoAuthManager = new SSOAuthManager(context);
		this.resourceUtil = new ResourceUtil(context);
		this.sharedUtil = SharedPreferencesUtil.getInstance(context);
		this.appId = strAppId;
	}

	/**
	 * 过时方法：通过设备Id向EMM验证设备状态
	 * 
	 * @param deviceId
	 *
	 */
	@Deprecated
	private void checkDeviceStatusFromEmm(String deviceId) {
		// Only the failure paths report to the callback; a successful EMM reply is logged and
		// nothing else, so the caller gets no success event from this route.
		MDMAppService mdmService = new MDMAppService(context);
        BaseAsyncHttpResponseHandler<MDMCheckDeviceHttpResponse> handler = new BaseAsyncHttpResponseHandler<MDMCheckDeviceHttpResponse>()
        {

            @Override
            public void onSuccessTrans(MDMCheckDeviceHttpResponse response)
            {
                super.onSuccessTrans(response);
                Log.i(TAG, "mdm check device onSuccessTrans...");
            }

            @Override
            public void onFailureTrans(MDMCheckDeviceHttpResponse response)
            {
                super.onFailureTrans(response);
                Log.w(TAG, "authLogin onFailureTrans...");
                if (response == null)
                {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    // A null failure response carries no code, so the generic SSO error code and
                    // message come from the app's string resources instead.
                    String rc = resourceUtil.getResourceString("error_sso_common_code");
                    String rm = resourceUtil.getResourceString("error_sso_common_msg");
                    mdmAuthCheckCallBack.onMdmCheckFail(rc, rm);

                }
                else
                {
                    mdmAuthCheckCallBack.onMdmCheckFail(response.getRC(), response.getRM());
                }
            }

			@Override
			public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
				Log.w(TAG, "authLogin onHttpError...");
				// Only strCode and strMsg are forwarded; the title is dropped.
				mdmAuthCheckCallBack.onHttpError(strCode, strMsg);
			}
			
        };
		
		mdmService.checkDeviceStatusLogin(deviceId, handler);
	}
	
	/**
	 * 使用体系Mdm,则提交验证后台结果
	 * 
	 */
	private void checkDeviceStatusFromMdm(String deviceId, String deviceToken) {
		// Sends appId, device id and token to the MDM login endpoint; the reply's device
		// registration state decides the business result passed to onMDMCheckSuccess.
		MDMAppService mdmService = new MDMAppService(context);
        BaseAsyncHttpResponseHandler<MDMLoginHttpResponse> handler = new BaseAsyncHttpResponseHandler<MDMLoginHttpResponse>()
        {
            @Override
            public void onSuccessTrans(MDMLoginHttpResponse response)
            {
                super.onSuccessTrans(response);
                
                String deviceRegisterType = response.getDeviceRegisterResultObj().getdSID();
                Log.i(TAG, "mdm check device onSuccessTrans...deviceState = " + deviceRegisterType);
                // Only the state "1" counts as passed; any other state, for example "0", still
                // reaches onMDMCheckSuccess but with false, alongside the raw state as the second
                // argument.
                boolean mBusinessCheckResult = (deviceRegisterType.equals("1")) ? true : false;
                mdmAuthCheckCallBack.onMDMCheckSuccess(mBusinessCheckResult, deviceRegisterType);
            }

            @Override
            public void onFailureTrans(MDMLoginHttpResponse response)
            {
                super.onFailureTrans(response);
                Log.w(TAG, "authLogin onFailureTrans...");
                if (response == null)
                {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String rc = resourceUtil.getResourceString("error_sso_common_code");
                    String rm = resourceUtil.getResourceString("error_sso_common_msg");
                    mdmAuthCheckCallBack.onMdmCheckFail(rc, rm);

                }
                else
                {
                    // For an error reply the code is taken from the device status object and no
                    // message is passed, so callers get null for rm on this path.
                    mdmAuthCheckCallBack.onMdmCheckFail(response.getDeviceStatObj().getCode(), null);
                }
            }

			@Override
			public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
				Log.w(TAG, "authLogin onHttpError...");
				// HTTP-level errors bypass onMdmCheckFail and go to onHttpError.
				mdmAuthCheckCallBack.onHttpError(strCode, strMsg);
			}
			
        };
        
		mdmService.checkDeviceStatusLoginToMDM(appId, deviceId, deviceToken, handler);
	}
	
	
	/**
	 * Builds a one-element result list: oR is "1" for success and "0" otherwise, and aPP is this
	 * app's package name for a reissued command or a fixed package string otherwise. For example,
	 * (true, false) yields one entry with oR "0" and aPP set to context.getPackageName().
	 */
	private List<MDMAppCommandOperateResult> getAppOpeResultList(boolean commandReissue, boolean operateSuccess) {
		List<MDMAppCommandOperateResult> cmdOppResultList = new ArrayList<MDMAppCommandOperateResult>();
		MDMAppCommandOperateResult cmdOppResult = new MDMAppCommandOperateResult();
		cmdOppResult.setoR(operateSuccess == true ? "1" : "0");
		cmdOppResult.setaPP(commandReissue == true ? context.getPackageName() : "cn.com.talletia.redenvelope");

		cmdOppResultList.add(cmdOppResult);
		return cmdOppResultList;
	}

	/**
	 * 过时方法：通过设备Id向EMM验证设备状态
	 * 
	 * @param deviceId
	 *
	 */
	@Deprecated
	public void checkDeviceStatusByDeviceId(final String deviceId) {
		// The EMM check only runs when MOA is installed; otherwise the callback hears
		// onMOANotInstalled and no request is made.
		if (ssoAuthManager.hasMOAInstalled()) {
			checkDeviceStatusFromEmm(deviceId);
		} else {
			mdmAuthCheckCallBack.onMOANotInstalled();
		}
	}

	/**
	 * 过时方法：该方法已不再使用过
	 * desc:添加全局地址到SharePrefences中下次使用
	 * <br> 通过设备Id验证设备状态
	 * @param 设备Id
	 * @param 机构码
	 *
	 */
	@Deprecated
	public void checkDeviceStatusGlobalAddressByDeviceId(final String deviceId, String accessCode) {
		this.accessCode = accessCode;
		// The current time, formatted as yyyy-MM-dd HH:mm:ss, serves as the update time for a
		// first-time regional match and as the fallback when no stored time exists.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastUpdateTime = format.format(new java.util.Date());

		String returnAccessRegionalDomain = null;
		Log.i(TAG, "accessCode = " + accessCode);
		String isFirstLogin = "0";
		// A failed preferences read keeps the default "0", so the call is then treated as a first
		// login.
		try {
			isFirstLogin = this.sharedUtil.getString("domainAP", "isFirstLogin", "0");
		} catch (Exception e) {
			Log.i(TAG, "read domainAp Error,,");
			e.printStackTrace();
		}
		// On first login the flag is set to "1" before the regional list is built, so later calls
		// take the local-match branch even if the work below throws.
		if (isFirstLogin.equals("0")) {// 第一次登录
			this.sharedUtil.addOrModify("domainAP", "isFirstLogin", "1");
			ssoAuthManager.initLocalRegionalList();
			returnAccessRegionalDomain = ssoAuthManager.matchCurrentRegionalAccessURL(accessCode, lastUpdateTime);
		} else {
			returnAccessRegionalDomain = ssoAuthManager.getLocalMatchCurrentRegionalAccessURL(accessCode);
		}
		try {
			// Replaces the current time with the stored last update time when one exists; on a
			// read error the current time is kept.
			lastUpdateTime = this.sharedUtil.getString("domainAP", "lastUpdateTime", lastUpdateTime);
		} catch (Exception e) {
			Log.i(TAG, "read domainAp lastUpdateTime Error,,");
		}
		// The EMM device check is started before the domain list request, which receives the
		// access code, the regional domain matched above and the update time.
		checkDeviceStatusFromEmm(deviceId);
		ssoAuthManager.requestDomainList(accessCode, returnAccessRegionalDomain, lastUpdateTime);
	}

	/**
	 * 向MDM服务中反馈操作结果
	 * 
	 * @param cmdID
	 *            命令ID
	 * @param cmdOperateResultList
	 *            命令操作结果
	 */
	public void commandOperateFeedback(String cmdID, List<MDMAppCommandOperateResult> cmdOperateResultList) {
		// Reports command results to MDM; every outcome, including a null failure response and
		// HTTP errors, is only logged, so this path needs no callback.
		MDMAppService mdmService = new MDMAppService(context);
        BaseAsyncHttpResponseHandler<MDMCommandOperateFeedbackHttpResponse> handler = new BaseAsyncHttpResponseHandler<MDMCommandOperateFeedbackHttpResponse>()
        {

            @Override
            public void onSuccessTrans(MDMCommandOperateFeedbackHttpResponse response)
            {
                super.onSuccessTrans(response);
                Log.i(TAG, "mdm operate feedback onSuccessTrans..." + response.getRM());
            }

            @Override
            public void onFailureTrans(MDMCommandOperateFeedbackHttpResponse response)
            {
                super.onFailureTrans(response);
                if (response == null)
                {
                    Log.w(TAG, "MdmOperateHttpResponse is null");

                }
                else
                {
                    Log.i(TAG, "mdm operate feedback onFailureTrans..." + response.getRM());
                }
            }

			@Override
			public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
				Log.w(TAG, "mdm operate feedback onHttpError...");
			}
			
        };
		
		mdmService.feedbackOperateResult(cmdID, cmdOperateResultList, handler);
	}

	/**
	 * MDM登陆配置
	 */
	public void config(int resourceObjId) {
		try {
			// Any exception from SSOAuthConfig.config is logged and swallowed, so a failed
			// configuration is not visible to the caller.
			SSOAuthConfig.config(context, this.appId, resourceObjId, this.resourceUtil);
		} catch (Exception e) {
			Log.w(TAG, "config error", e);
		}
	}

	/**
	 * 操作反馈到服务器
	 * 
	 * @param isCommandReissue
	 *            是否重会补发命令
	 * @param isCommandOperateSuccess
	 *            是否命令操作执行成功
	 * @param commandReqNo
	 *            命令上报接口返回的命令Id
	 */
	public void feedbackCmdOperateToServer(boolean isCommandReissue, boolean isCommandOperateSuccess, String commandReqNo) {
		// Wraps the two flags into the single-entry list from getAppOpeResultList and sends it
		// under the given command id.
		commandOperateFeedback(commandReqNo, getAppOpeResultList(isCommandReissue, isCommandOperateSuccess));
	}
	
	
	/**
	 * 对当前应用所使用的不同MDM设备进行登陆
	 * 
	 * @param strDeviceId
	 *            设备Id
	 * @param strToken
	 *            令牌
	 * 
	 */
	public void loginMdm(String strDeviceId, String strToken) {
		// Same MOA gate as the deprecated check: without MOA no MDM request is sent.
		if (ssoAuthManager.hasMOAInstalled()) {
			checkDeviceStatusFromMdm(strDeviceId, strToken);
		} else {
			mdmAuthCheckCallBack.onMOANotInstalled();
		}
	}

	/**
	 * 设置是否为配置环境
	 * 
	 * @param 是或否
	 */
	public void setMdmAuthIsConfigurationEnvironment(boolean mdmAuthIsConfigurationEnvironment) {
		IS_CONFIGURATION_ENVIRONMENT = mdmAuthIsConfigurationEnvironment;
	}

}
