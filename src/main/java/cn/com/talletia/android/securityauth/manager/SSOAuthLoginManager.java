/*
 * Runs single sign-on login against a remote auth service and reports every outcome to a
 * caller-supplied SSOAuthLoginCallBack. Most public entry points set the shared static mode flags,
 * save user and organization data to shared preferences, encrypt the password with DesUtil and
 * then call login. login sends either the global-array request or the standard request, depending
 * on GLOBALARRAY_LOGIN. Each request's async handler does one of three things: it passes the
 * response to SSOAuthDeviceManager when the device must be registered, it saves the result and
 * reports success directly on a token-expiring relogin, or it calls onAuthLoginSucess, which may
 * relaunch the requesting app and then downloads EMM config. The static flags are shared by all
 * instances and read later inside async callbacks, so they keep whatever the last entry point set.
 */
package cn.com.talletia.android.securityauth.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.emm.config.EMMConfigManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthDeviceCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthTokenExpiringLoginCallBack;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;
import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.crypto.DesUtil;

import java.text.SimpleDateFormat;

/**
 * ClassName:SSOAuthLoginManager
 * Function: sso登录管理类：sso鉴权、sso登录、sso设备注册、sso回跳三方app、设置登录地址等
 */
public class SSOAuthLoginManager extends SSOAuthManager {
    /**
     * Starts true, so the first global-array login in the process rebuilds the regional domain
     * list even when preferences say that was already done. Both global access methods clear it
     * after use.
     */
    private static  boolean IS_UPDATE_SP = true;
    /**
     * Read by login to choose globalArrayAuthLogin over authLogin, and by downloadEMMConfig to
     * choose an address source. The global access methods set it to true; loginByUserAndPsw and
     * the multi-org user login set it to false.
     */
    public static  boolean GLOBALARRAY_LOGIN = false;
    /**
     * When true, both success handlers save the result and call onLoginSuccess directly, which
     * skips onAuthLoginSucess, so there is no return to the app and no EMM download. Only
     * localTokenExpiringLoginByCryptoPassword sets it to true; the other user-facing entry points
     * reset it.
     */
    private static  boolean APP_GET_TOKEN_EXPIRING_LOGIN = false;
    /**
     * When true, loginByCryptoPassword reloads the organization id from the "domainMonId"/"MON"
     * preference, which the multi-org entry points write.
     */
    public static  boolean IS_MULTE_ORGID = false;
    /**
     * Combined with the other two address flags in downloadEMMConfig to choose where the config
     * server address comes from.
     */
    public static  boolean IS_TEST_ENVIRONMENT = false;
    /**
     * Set by setSSOAuthLoginAddress; in downloadEMMConfig it selects the stored external address,
     * but only when the other two flags are false.
     */
    public static  boolean IS_EXTERNAL_ADDRESS_LOGIN = false;
    private static final String TAG = "SSOAuthLoginManager";
    /**
     * Receives every login outcome, including those forwarded from device registration.
     * localTokenExpiringLoginByCryptoPassword replaces it.
     */
    private SSOAuthLoginCallBack authLoginCallBack;
    /**
     * When non-null, a successful login may relaunch the app named as its source package instead
     * of reporting success directly.
     */
    private SSOAppToAppData appToAppData;
    /**
     * Takes over when a login response needs device registration, and reports back through
     * authDeviceCallBack.
     */
    private SSOAuthDeviceManager authDeviceManager;
    private SSOAuthDeviceCallBack authDeviceCallBack;

    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Baseline update time passed to domain matching and domain-list requests, and used as the
     * default when no "lastUpdateTime" preference is stored.
     */
    private final String initGetDominConfigTime = "2016-01-19 17:29:28";

    /**
     * 登录类型：用户名和密码登录
     */
    public static final String LOGIN_TYPE_USERNAME_PSW = "0";
    /**
     * 登录类型：利用本地缓存的加密密码进行无密登录（token过期后重新登录时使用）
     */
    public static final String LOGIN_TYPE_CRYPTO_PASSWORD = "1";
    /**
     * 设备注册失败码为2时，提示新增设备或解绑当前设备
     */
    public static final String DEVICE_REG_RESULT_CODE = "2";
    
    /**
     * Access code from the latest global access login; the matching and domain-list calls in those
     * methods receive it directly.
     */
    private String accessCode;
    
    private SSOAuthTokenExpiringLoginCallBack ssoTELCack;

    /**
     * Leaves the login callback, return-to-app data and device manager unset.
     * localTokenExpiringLoginByCryptoPassword is the shown way to supply a callback afterwards.
     */
    public SSOAuthLoginManager(Context context) {
        super(context);
    }

    /**
     * construction方法
     * @param context 上下文
     * @param appToAppData  sso回跳需要的实体model，含必要的回跳信息
     * @param appID 应用id
     * @param authLoginCallBack 登录回调函数
     */
    public SSOAuthLoginManager(Context context, SSOAppToAppData appToAppData, String appID, SSOAuthLoginCallBack authLoginCallBack) {
        // Delegates with the dialog flag set to true.
        this(context, appToAppData, appID, authLoginCallBack, true);
    }

    public SSOAuthLoginManager(Context context, SSOAppToAppData appToAppData, String appID, SSOAuthLoginCallBack authLoginCallBack, boolean isShowDialog) {
        // The base constructor receives appID and the dialog flag; isShowDialogFlag is later
        // passed to request handlers and to the device manager.
        super(context, appID, isShowDialog);
        this.appToAppData = appToAppData;
        this.authLoginCallBack = authLoginCallBack;
        // Builds the device callback, which forwards results to authLoginCallBack; the field is
        // read when each result arrives, not when the callback is built.
        initAuthDeviceManager(context, appID);
        // 存储应用的id
        sharedUtil.addOrModify("ssoAppID", "ssoAppID", appID);
    }

    /**
     * after login failed, need add new device.
     * @param userName username
     * @param ssoLoginHttpResponse ssologin的reponse
     */
    private void addRegNewDevice(String userName, SSOLoginHttpResponse ssoLoginHttpResponse) {
        // Restarts device authentication with the crypto-password login type, reusing the failed
        // login response. It runs when the user picks "add new device" in the registration dialog.
        authDeviceManager.authDevice(userName, LOGIN_TYPE_CRYPTO_PASSWORD, ssoLoginHttpResponse);
    }

    // sso auth and then sso login
    private void authLogin(final String username, String pwd, String type, String monId) {
        // sso login
        SSOAppService ssoAppService = new SSOAppService(context);
        // A new handler is built for each request. Its methods read the static flags when the
        // response arrives, not when the request was sent.
        BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSOLoginHttpResponse>(isShowDialogFlag) {
            @Override
            public void onFailureTrans(SSOLoginHttpResponse errorBean) {
                super.onFailureTrans(errorBean);
                Log.w(TAG, "authLogin onFailureTrans...");
                // A null error body still produces onLoginFail, using the generic code and message
                // from resources, so the caller always gets both strings.
                if (errorBean == null) {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String defaultCode = resourceUtil.getResourceString("error_sso_common_code");
                    String defaultMsg = resourceUtil.getResourceString("error_sso_common_msg");
                    authLoginCallBack.onLoginFail(defaultCode, defaultMsg);
                    return;
                }
                authLoginCallBack.onLoginFail(errorBean.getRC(), errorBean.getRM());
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String errorDialogMsg, String errcode, String errMsg) {
                Log.w(TAG, "authLogin onHttpError...");
                authLoginCallBack.onHttpError(errcode, errMsg);
            }

            @Override
            public void onSuccessTrans(SSOLoginHttpResponse ssoLoginHttpResponse) {
                super.onSuccessTrans(ssoLoginHttpResponse);
                Log.i(TAG, "authLogin onSuccessTrans...");

                // The device must be registered before the login counts. The device manager then
                // sends success or failure through authDeviceCallBack, and this handler reports
                // nothing further.
                if (ssoLoginHttpResponse.needReg()) {
                   Log.i(TAG, "authLogin onSuccessTrans,  needReg");
                   authDeviceManager.authDevice(username, LOGIN_TYPE_USERNAME_PSW, ssoLoginHttpResponse);
                } else {
                	// crypto login when token expiring
                	if(!APP_GET_TOKEN_EXPIRING_LOGIN){
                		// Normal login: save the result, then either return to the requesting app
                		// or report success, then download EMM config.
                		onAuthLoginSucess(username, ssoLoginHttpResponse);
                	}else{                		
							// On a token-expiring relogin, a failed save is reported as a login
							// failure because no usable token was stored.
							boolean result = saveSSOAuthResultData(username,
									ssoLoginHttpResponse);
							if (result) {
								authLoginCallBack.onLoginSuccess();
							} else {
                                authLoginCallBack.onLoginFail("token expiring relogin,", " save token fail.");
						}
                	}
                  
                }
            }
        };
        // monId is empty unless a multi-org entry point passed an organization id.
        ssoAppService.login(pwd, appId, type, handler, monId);
    }

    /**
     * Builds a fresh SSOAppToAppData with action "checkVersion" and method "backToApp", from this
     * package to the requester's source package, and starts that package's launch intent. When the
     * package has no launch intent, success is reported here instead. After a successful launch no
     * login callback runs; the new app is the result.
     */
    private void backToApp() {
        if (appToAppData != null) {
            SSOAppToAppData checkVersionData = new SSOAppToAppData();
            checkVersionData.setAction("checkVersion");
            checkVersionData.setSrcPackageName(context.getPackageName());
            checkVersionData.setTargetPackageName(appToAppData.getSrcPackageName());
            checkVersionData.setMethodString("backToApp");
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(checkVersionData.getTargetPackageName());
            if (intent == null) {
                Log.w(TAG, "backToApp launch intent is null, call authLoginCallBack onLoginSuccess");
                authLoginCallBack.onLoginSuccess();
                return;
            }
            intent.putExtra("appToAppData", checkVersionData);
            context.startActivity(intent);

            // 跳转到第三方应用后结束本activity
            if (context instanceof Activity) {
                // Only an Activity context is finished; with any other context the current screen
                // stays open behind the launched app.
                Activity oringActivity = (Activity) context;
                oringActivity.finish();
            }
        }
    }
    /**
     * Same response handling as authLogin, but it sends the global-array request with orgId
     * instead of monId.
     */
    private void globalArrayAuthLogin(final String username, String pwd, String type, String orgId) {
        // sso login
        SSOAppService ssoAppService = new SSOAppService(context);
        BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSOLoginHttpResponse>(isShowDialogFlag) {
            @Override
            public void onFailureTrans(SSOLoginHttpResponse errorBean) {
                super.onFailureTrans(errorBean);
                Log.w(TAG, "globalArrayAuthLogin onFailureTrans...");
                if (errorBean == null) {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String defaultCode = resourceUtil.getResourceString("error_sso_common_code");
                    String defaultMsg = resourceUtil.getResourceString("error_sso_common_msg");
                    authLoginCallBack.onLoginFail(defaultCode, defaultMsg);
                    return;
                }
                authLoginCallBack.onLoginFail(errorBean.getRC(), errorBean.getRM());
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String errorDialogMsg, String errcode, String errMsg) {
                Log.w(TAG, "globalArrayAuthLogin onHttpError...");
                authLoginCallBack.onHttpError(errcode, errMsg);
            }

            @Override
            public void onSuccessTrans(SSOLoginHttpResponse ssoLoginHttpResponse) {
                super.onSuccessTrans(ssoLoginHttpResponse);
                Log.i(TAG, "globalArrayAuthLogin onSuccessTrans...");
                if (ssoLoginHttpResponse.needReg()) {
                    Log.i(TAG, "globalArrayAuthLogin onSuccessTrans,  needReg");
                    authDeviceManager.authDevice(username, LOGIN_TYPE_USERNAME_PSW, ssoLoginHttpResponse);
                } else {
                	// Same branch as in authLogin: the token-expiring relogin bypasses
                	// onAuthLoginSucess.
                	if(!APP_GET_TOKEN_EXPIRING_LOGIN){                		
                		onAuthLoginSucess(username, ssoLoginHttpResponse);
                	}else{
                		Log.i(TAG, "globalArrayAuthLogin onSuccessTrans,");
						boolean result = saveSSOAuthResultData(username,
								ssoLoginHttpResponse);
						Log.i(TAG, "token expiring relogin succ save token result = "
								+ result);
						if (result) {
							authLoginCallBack.onLoginSuccess();
						} else {
                            authLoginCallBack.onLoginFail("token expiring relogin,", " save token fail.");
						}
                	}
                }
            }
        };
        // The result comes back through the handler above.
        ssoAppService.globalArrayLogin(pwd, appId, type, orgId, handler);
    }
    /**
     * Callers have already set GLOBALARRAY_LOGIN to true, so login routes this to
     * globalArrayAuthLogin with orgId as the organization argument.
     */
    private void globalArrayLoginByUserAndPsw(String username, String pwd, String orgId) {
        Log.i(TAG, "globalArrayLoginByUserAndPsw...");
    	// The plain password is encrypted together with the username before it is sent.
    	String encryptPwd = DesUtil.interleaveAndEncrypt(username, pwd);
        login(username, encryptPwd, LOGIN_TYPE_USERNAME_PSW, orgId);
    }
    /**
     * Adapts device registration results to the login callback, so callers see one callback for
     * both steps.
     */
    private void initAuthDeviceManager(final Context context, String appID) {
        authDeviceCallBack = new SSOAuthDeviceCallBack() {
            @Override
            public void onMOANotInstalled() {
                Log.w(TAG, "authDeviceCallBack onMOANotInstalled, call authLoginCallBack");
                authLoginCallBack.onMOANotInstalled();
            }

            @Override
            public void onHttpError(String errcode, String errmsg) {
                Log.w(TAG, "authDeviceCallBack onHttpError, call authLoginCallBack");
                String defaultCode = errcode;
                String defaultMsg = errmsg;
                // Each of the code and message is replaced with the generic resource string on its
                // own when null; for example, a null code with message "x" is reported as the
                // generic code with "x".
                if (errcode == null) {
                    defaultCode = resourceUtil.getResourceString("error_sso_common_code");
                }
                if (errmsg == null) {
                    defaultMsg = resourceUtil.getResourceString("error_sso_common_msg");
                }
                authLoginCallBack.onHttpError(defaultCode, defaultMsg);
            }

            @Override
            public void onDeviceRegFail(final String username, String result, String errmsg, final SSOLoginHttpResponse loginHttpResponse) {
                Log.w(TAG, "authDeviceCallBack onDeviceRegFail ...");
                // Result code "2" offers a choice: confirm adds this device as new, cancel opens
                // the unbind page. Without an Activity to host the dialog, the failure is reported
                // as is.
                if(DEVICE_REG_RESULT_CODE.equals(result)){
                    String message = resourceUtil.getResourceString("warn_sso_auth_hint_add_device_or_unreg_device");
                    String text = resourceUtil.getResourceString("common_dialog_title_info");
                    String left = resourceUtil.getResourceString("login_add_new_device_text");
                    String right = resourceUtil.getResourceString("login_unreg_current_device_text");
                    if(context instanceof Activity){
                        DialogManager.showConfirmCancelDialog((Activity) context, text, null, message, left, right, CustomDialog.TAG_CONFIRM, CustomDialog.TAG_CANCLE, new DialogManager.CommonOnClickListener(){
                            @Override
                            protected void onConfirm(View view) {
                                addRegNewDevice(username,loginHttpResponse);
                            }
                            @Override
                            protected void onCancel(View view) {
                                // This path calls no login callback; openBrowser finishes the
                                // activity after the browser opens.
                                openBrowser(SSOAuthConfig.getDeviceUnregUrl());
                            }
                        });
                    }else{
                        authLoginCallBack.onLoginFail(result, errmsg);
                    }
                }else{
                    Log.w(TAG, "authDeviceCallBack onDeviceRegFail, call authLoginCallBack onLoginFail");
                    authLoginCallBack.onLoginFail(result, errmsg);
                }
            }

            @Override
            public void onDeviceRegSuccess(String username) {
                Log.i(TAG, "authDeviceCallBack onDeviceRegSuccess, call authLoginCallBack  onLoginSuccess");
                // The username is not passed on; success carries no data.
                authLoginCallBack.onLoginSuccess();
            }

        };
        // The device manager shares this instance's appID and dialog flag.
        authDeviceManager = new SSOAuthDeviceManager(context, appID, authDeviceCallBack, isShowDialogFlag);
    }

    private void openBrowser(String deviceUnregUrlAddress) {
        // A null unbind URL ends the flow with only a log entry and no callback.
        if(deviceUnregUrlAddress==null){
            Log.w(TAG, "url is null !");
            return;
        }
        Uri uri = Uri.parse(deviceUnregUrlAddress);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
        // 打开解绑设备页面后结束本activity
        if(context instanceof  Activity){
            ((Activity)context).finish();
        }

    }

    /**
     * Stores all four address values under "ssoAuthLoginAddressSP"; the protocol flag is written
     * as the string "true" or "false".
     */
    private void savaSSOAuthLoginAddressToSP(String moa_ip_port, String ip, String port,boolean protocolFlag) {
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginMoaPN", moa_ip_port);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginIp", ip);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginPort", port);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoLoginisHttpsProtocol", String.valueOf(protocolFlag));
    }
    
    /**
     * 保存用户信息至SP
     * @param username 登录用户名
     */
    private void saveUserInfoToSP(String username) {
        // The username is the key and the value is empty, so "userInfoSP" ends up holding the set
        // of usernames that have started a login.
        sharedUtil.addOrModify("userInfoSP", username, "");
    }


    /**
     * Chooses the EMM config server address from the static flags and downloads config using the
     * token saved by the login. Any exception is logged and swallowed, so a config failure never
     * changes the login result, which has already been reported.
     */
    protected void downloadEMMConfig() {
        try{
            boolean httpsProtocol ;
            String ip;
            String port;
            // External address: not global, not test, external flag set.
            if(!GLOBALARRAY_LOGIN && !IS_TEST_ENVIRONMENT && IS_EXTERNAL_ADDRESS_LOGIN){
                Log.i(TAG, "downloadEMMConfig external_login address ...");
            	SecurityAuthUtils utils = new SecurityAuthUtils(context);
            	ip = utils.getSSOAuthLoginIp();
            	port =utils.getSSOAuthLoginPort();
            	httpsProtocol = utils.getSSOAuthLoginProtocolFlag();

            }else if(!GLOBALARRAY_LOGIN && IS_TEST_ENVIRONMENT && !IS_EXTERNAL_ADDRESS_LOGIN){
                Log.i(TAG, "downloadEMMConfig configxml_login address ...");
            	httpsProtocol = SSOAuthConfig.getAuthServerHttpsFlag();
                ip = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
                port = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());
            }else{
                Log.i(TAG, "downloadEMMConfig globalarray_login address ...");
            	httpsProtocol = false;
                //获取当前域名的ip和端口
                ip = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainSI", "mdm.example");
                port = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainPort", "80");
            }
            // Runs after saveSSOAuthResultData in onAuthLoginSucess, so getToken can return the
            // token this login just saved.
            new EMMConfigManager(context).downloadConfig(getToken(), httpsProtocol, ip, port);
        }catch (Exception e){
            Log.w(TAG, "downloadEMMConfig error", e);
    	}
    }

    /**
     * global 之通过账户/密码/信任客户码登录
     * @param context 上下文
     * @param username 账号
     * @param loginPassword 密码
     * @param accessCode 信任客户码 
     */
	public void globalAccessLoginByUserAndPsw(Context context, String username, String loginPassword, String accessCode) {
        // Replaces the stored context, so dialogs and activity finishing later act on the caller's
        // screen.
        Log.i(TAG, "globalAccessLoginByUserAndPsw...");
		this.context = context;
		this.accessCode = accessCode;
    	// Resets the mode flags first because async handlers from earlier logins and
    	// loginByCryptoPassword read them later.
    	APP_GET_TOKEN_EXPIRING_LOGIN = false;
        GLOBALARRAY_LOGIN = true;
        IS_MULTE_ORGID = false;
        saveUserInfoToSP(username);
        Log.i(TAG, "accessCode received");
        String mDomainIp_port_domain;//匹配到的域名地址
		// Stays "0" when reading the preference throws, which forces the domain list to be
		// rebuilt.
		String isFirstLogin = "0";//判断是否为第一次登录,如果为第一次登录，需要初始化全局表
		//获取是否为第一次登录的标识
		try{
			isFirstLogin = sharedUtil.getString("domainAP", "isFirstLogin", "0");
		}catch(Exception e){
			Log.i(TAG, "read domainAp Error...");
			e.printStackTrace();
		}
		Log.i(TAG, "isFirstLogin = " + isFirstLogin +" ; IS_UPDATE_SP = " + IS_UPDATE_SP);
		//如果是第一次登录或者更新SP的标识为真
		if(isFirstLogin.equals("0") || IS_UPDATE_SP){
			IS_UPDATE_SP = false;//重置更新SP的标识为假
			sharedUtil.addOrModify("domainAP", "isFirstLogin", "1");//第一次登录的标识设置	：已经做了	
			initLocalRegionalList();//更新已有全球阵列域名列表
			//获取匹配到的域名信息
			mDomainIp_port_domain = matchCurrentRegionalAccessURL(accessCode, initGetDominConfigTime);
		}else{
			//获取本地匹配到的域名信息
			mDomainIp_port_domain = getLocalMatchCurrentRegionalAccessURL(accessCode);
		}
        // Empty organization id, because this variant is single-organization.
        globalArrayLoginByUserAndPsw(username, loginPassword, "");
        // Always passes the baseline time here, while the multi-org variant passes the stored last
        // update time.
        requestDomainList(accessCode, mDomainIp_port_domain, initGetDominConfigTime);
    	}
	
	/**
     * global 之多组织账户/密码登录
     * @param context 上下文
     * @param username 账号
     * @param loginPassword 密码
     * @param accessCode 信任客户码
     * @param multleOrgId 多组织版本的组织ID
     */
	public void globalAccessLoginByUserAndPswAultipleOrgId(Context context, String username, String loginPassword, String accessCode, String multleOrgId) {
        // Same flow as globalAccessLoginByUserAndPsw, with multi-org mode on and the organization
        // id stored.
        Log.i(TAG, "globalAccessLoginByUserAndPswAultipleOrgId...");
		this.context = context;
		this.accessCode = accessCode;
    	APP_GET_TOKEN_EXPIRING_LOGIN = false;
        GLOBALARRAY_LOGIN = true;
        Log.i(TAG, "accessCode received");
        IS_MULTE_ORGID = true;

        saveUserInfoToSP(username);

        // Stored so a later loginByCryptoPassword can resend the same organization id.
        sharedUtil.addOrModify("domainMonId", "MON", multleOrgId);

        String mDomainIp_port_domain;//匹配到的域名地址
		String isFirstLogin = "0";//判断是否为第一次登录,如果为第一次登录，需要初始化全局表
		//获取是否为第一次登录的标识
		try{
			isFirstLogin = sharedUtil.getString("domainAP", "isFirstLogin", "0");
		}catch(Exception e){
			Log.i(TAG, "read domainAp Error,,");
			e.printStackTrace();
		}
		// Same first-login and once-per-process refresh rule as the single-organization variant.
		if(isFirstLogin.equals("0") || IS_UPDATE_SP){
			IS_UPDATE_SP = false;//重置更新SP的标识为假
			sharedUtil.addOrModify("domainAP", "isFirstLogin", "1");//第一次登录的标识设置	：已经做了	
			initLocalRegionalList();//更新已有全球阵列域名列表
			//获取匹配到的域名信息
			mDomainIp_port_domain = matchCurrentRegionalAccessURL(accessCode, initGetDominConfigTime);
		}else{
			//获取本地匹配到的域名信息
			mDomainIp_port_domain = getLocalMatchCurrentRegionalAccessURL(accessCode);
		}
        // Falls back to the baseline time when no update time has been stored yet.
        String lastUpdateTimeSP = sharedUtil.getString("domainAP", "lastUpdateTime", initGetDominConfigTime);
        globalArrayLoginByUserAndPsw(username, loginPassword, multleOrgId);
        requestDomainList(accessCode, mDomainIp_port_domain, lastUpdateTimeSP);
    }

    /**
     * 二次登陆,利用本地缓存的SSOAuthResultData,调用骨架sso登陆
     * @param callback 登陆结果回调
     */
    public void localTokenExpiringLoginByCryptoPassword(SSOAuthLoginCallBack callback) {
    	// Makes the success handlers save the token and report directly, skipping the return to
    	// the app and the EMM download. The flag stays true until another entry point clears it.
    	APP_GET_TOKEN_EXPIRING_LOGIN = true;
    	this.authLoginCallBack = callback;
    	loginByCryptoPassword();
    }

    /**
     * sso login
     * @param username username
     * @param pwd encrypted password
     * @param crypto login type
     * @param monId organization id
     */
    public void login(String username, String pwd, String crypto, String monId) {
        // Nothing is sent when MOA is missing; the caller gets onMOANotInstalled instead.
        boolean isInstalledMOA = hasMOAInstalled();
        if (isInstalledMOA) {
           Log.i(TAG, "login SSOAuthLoginManager.GLOBALARRAY_LOGIN is " + GLOBALARRAY_LOGIN);
           // An exception thrown while building or sending the request is printed and swallowed,
           // and no callback runs for it.
           try {
        	   // base global login
               if(GLOBALARRAY_LOGIN){
               	globalArrayAuthLogin(username,pwd,crypto,monId);
               }else{
            	   // login
	               authLogin(username, pwd, crypto, monId);
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
        } else {
            Log.w(TAG, "login onMOANotInstalled...");
            authLoginCallBack.onMOANotInstalled();
        }
    }

    /**
     * 利用本地缓存的SSOAuthResultData,调用骨架sso登陆
     */
    public void loginByCryptoPassword() {
        // Without cached login data no request is sent. The check manager's needLoginByMOA handles
        // it, and authLoginCallBack is not called.
        SSOAuthResultData ssoAuthResultData = readAuthData();
        if (ssoAuthResultData == null) {
            Log.w(TAG, "local SSOAuthResultData is null need loginByMOA...");
            SSOAuthCheckManager ssoAuthCheckManager = new SSOAuthCheckManager(context);
            ssoAuthCheckManager.needLoginByMOA();
        } else {
            Log.i(TAG, "authToken loginByCryptoPassword...");
            // The cached crypto password is encrypted with the cached user id, the same way
            // user-entered passwords are.
            String pwd = DesUtil.interleaveAndEncrypt(ssoAuthResultData.getUserId(), ssoAuthResultData.getCryptoPassword());
            String monId = "";
            // monId stays empty unless the last user-facing login was multi-org; a failed
            // preference read also leaves it empty.
            if(IS_MULTE_ORGID){
            	 try{//动态获取MON 
                     monId = sharedUtil.getString("domainMonId", "MON", "");
                 }catch(Exception e){
                     Log.i(TAG, "loginByCryptoPwd error...");
                 }
            }
            // Uses the crypto-password type, with GLOBALARRAY_LOGIN as left by the last entry
            // point, so the relogin goes to the same service as the original login.
            login(ssoAuthResultData.getUserId(), pwd, LOGIN_TYPE_CRYPTO_PASSWORD, monId);
        }
    }
    /**
     * Does not replace the stored context, unlike the other user-facing entry points.
     */
    public void loginByUserAndPsw(String username, String pwd) {
        Log.i(TAG, "loginByUserAndPsw...");
        String encryptPwd = DesUtil.interleaveAndEncrypt(username, pwd);
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
        // Clears all three mode flags so the standard single-organization path and address rules
        // apply.
        GLOBALARRAY_LOGIN = false;
        IS_MULTE_ORGID = false;
        saveUserInfoToSP(username);
        login(username, encryptPwd, LOGIN_TYPE_USERNAME_PSW, "");
    }

    /**
     * 多组织用户/密码登录
     * @param username 用户名
     * @param pwd 登录密码
     * @param monId 组织信息
     */
    public void loginByUserAndPswAndMultleOrgId(Context context,String username, String pwd, String monId){
        Log.i(TAG, "loginByUserAndPswAndMultleOrgId...");
        this.context = context;
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
        GLOBALARRAY_LOGIN = false;
        IS_MULTE_ORGID = true;
        Log.i("MON", "The MOA storing in domainMonId is " + monId);
        saveUserInfoToSP(username);
        // Persisted so loginByCryptoPassword can send the same organization on relogin.
        sharedUtil.addOrModify("domainMonId", "MON", monId);
        String encryptPwd=DesUtil.interleaveAndEncrypt(username, pwd);
        login(username, encryptPwd, LOGIN_TYPE_USERNAME_PSW, monId);
    }

    /**
     * Saves the result first so downloadEMMConfig below can read its token. Success or the app
     * return happens before the config download starts.
     */
    protected void onAuthLoginSucess(String username,SSOLoginHttpResponse ssoLoginHttpResponse) {
        saveSSOAuthResultData(username, ssoLoginHttpResponse);
        // do sso callback
        if (appToAppData != null) {
            Log.i(TAG, "authLogin onSuccessTrans,  backToApp");
            //当前MOA符合单点登录的条件 MOA 的包名且回调包名也是MOA

            String moaPackageName = SSOAuthConfig.getMoaPackageName();
            // When this app is MOA itself and the requester names the same package as source and
            // target, it reports success directly. In any other case, such as a third-party
            // requester, backToApp launches the requester.
            if(context.getPackageName().equals(moaPackageName)&&appToAppData.getSrcPackageName().equals(appToAppData.getTargetPackageName())){
               Log.i(TAG,"authLogin onSuccessTrans,  back to moaself...");
                authLoginCallBack.onLoginSuccess();
            }else{
               Log.i(TAG,"authLogin onSuccessTrans,  back to thirdparty app...");
                backToApp();
            }
        }else{
           Log.i(TAG, "the forward appToAppData is null, authLogin onSuccessTrans,  call authLoginCallBack onLoginSuccess");
            authLoginCallBack.onLoginSuccess();
        }
        //进行EMM配置信息下载
        downloadEMMConfig();
    }

    /**
     * 设置moa的服务器地址和端口
     * @param ip moa的ip地址
     * @param ip_port_circle ip地址或者moa的包名
     * @param port  moa的端口
     * @param isHttps 是否启用Https
     * @param isExternal 是否使用外部设置的登录地址
     */
	public void setSSOAuthLoginAddress(String ip, String ip_port_circle, String port,boolean isHttps ,boolean isExternal){
    	// The address is saved whatever isExternal is; the flag only decides whether
    	// downloadEMMConfig uses it.
    	SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN = isExternal;
    	//存SP
    	savaSSOAuthLoginAddressToSP(ip_port_circle, ip, port,isHttps);
    }
	
	/**
	 * @param isTestEnv 设置测试环境标记
	 */
	public void setSSOAuthLoginTestEnvironment(boolean isTestEnv){
		// Affects only how downloadEMMConfig chooses an address, and only together with the other
		// two flags.
		SSOAuthLoginManager.IS_TEST_ENVIRONMENT = isTestEnv;
	}
}
