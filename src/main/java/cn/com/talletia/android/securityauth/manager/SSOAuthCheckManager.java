/*
 * Decides whether the host app may run under single sign-on and, when it may not, hands the user
 * off to the MOA app to log in. check() first requires MOA to be installed, then either redirects
 * to MOA at once or reads the stored auth data on a background task. A fresh token is validated
 * against the server with the app id, while an expired or rejected token falls back to a
 * crypto-password auto-login and finally to the MOA login screen. Results of check() reach the
 * caller through the SSOAuthCheckCallBack given at construction, and each hand-off to MOA ends by
 * offering the host the chance to close itself through onAppClosePre. Shared preferences carry the
 * first-run flag, the time of the last MOA redirect, the cached app version and the login address,
 * while getTokenObject and localTokenExpiringLoginByCryptoPassword offer the token refresh to
 * callers that hold only a Context.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthTokenExpiringLoginCallBack;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

/**
 * 用于单点身份认证检查<br>
 * 
 */
public class SSOAuthCheckManager extends SSOAuthManager {

    private static final String TAG = "SSOAuthCheckManager";

    /**
     * Preference key for the first-run flag in the SSO shared file: 0, the default when absent,
     * means first run, and setAppHasRun writes 1 after a successful auth or an MOA redirect.
     */
    private static final String IS_APP_FIRST_RUN_KEY = "sso_app_first_run_flag";

    /**
     * Action of the broadcast used when MOA cannot be started as an activity, or when the host app
     * is MOA itself.
     */
    private static final String APP_TO_MOA_BROADCAST_ACTION = "cn.com.talletia.emm.sso.receivers.applogin";
    
    /**
     * Appended to the MOA package name to form the implicit action tried by startActByIntent.
     */
    private static final String APP_TO_MOA_INTENT_ACTION_SUFFIX = ".sso";
    
	/**
	 * Receives the results of check(). It stays null under the one-argument constructor, which
	 * finishApp and the not-installed handler in getTokenFromDisk allow for.
	 */
	private SSOAuthCheckCallBack authCheckCallBack;

    private SSOAuthLoginCallBack authAutoLoginCallBack;

    private SSOAuthLoginManager authAutoLoginManager;
    
    private SSOAuthTokenExpiringLoginCallBack ssoATELC;

    private String localToken = null;
    
    /**
     * Process-wide switch shared by all instances. When true, check() redirects to MOA unless it
     * already did so within the last minute, and an expired local token goes straight to MOA; when
     * false, an expired token first tries the crypto-password auto-login.
     */
    public static boolean isOpenSecurity=true;


	/**
	 * Leaves authCheckCallBack and authAutoLoginManager null; check() and its result paths call
	 * authCheckCallBack directly, so they need one of the other constructors.
	 */
	public SSOAuthCheckManager(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * @param context
	 */
	public SSOAuthCheckManager(Context context, String appId, SSOAuthCheckCallBack authCheckCallBack) {
		// Defaults isShowDialog to true.
		this(context, appId, authCheckCallBack, true);
		this.context = context;
	}

    /**
     * 构造方法
     * 
     * @param context
     */
    public SSOAuthCheckManager(Context context, String appId, SSOAuthCheckCallBack authCheckCallBack, boolean isShowDialog) {
        super(context, appId, isShowDialog);
        this.authCheckCallBack = authCheckCallBack;
        this.context = context;

        // Runs after the base constructor, so the auto-login manager sees the isShowDialogFlag
        // value in place by then.
        initAuthAutoLoginManager(context, appId);

        // Persists the app id in the "ssoAppID" preference file so it outlives this instance.
        sharedUtil.addOrModify("ssoAppID", "ssoAppID", appId);
    }

    /**
     * 初始化自动登录manager和CB
     * 
     * @param context
     * @param appId
     */
    private void initAuthAutoLoginManager(Context context, String appId) {

        // Default callback handed to authAutoLoginManager: success counts as auth success, a
        // rejected login sends the user to MOA, HTTP errors and a missing MOA pass straight to
        // authCheckCallBack, and a sign rejection is ignored. The fields are read when a callback
        // fires, not when it is built.
        authAutoLoginCallBack = new SSOAuthLoginCallBack() {

            @Override
            public void onMOANotInstalled() {
                Log.w(TAG, "authAutoLoginCallBack onMOANotInstalled to call authCheckCallBack");
                authCheckCallBack.onMOANotInstalled();
            }

            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "authAutoLoginCallBack onLoginSuccess to call authCheckCallBack onAuthSuccess");
                onAuthSuccess();
            }

            @Override
            public void onLoginFail(String strCode, String strMsg) {
                Log.w(TAG, "authAutoLoginCallBack onLoginFail to call needLoginByMOA");
                needLoginByMOA();
            }

            @Override
            public void onHttpError(String strCode, String strMsg) {
                Log.w(TAG, "authAutoLoginCallBack onHttpError to call authCheckCallBack");
                authCheckCallBack.onHttpError(strCode, strMsg);
            }

			@Override
			public void onSignReject() {
			}
        };

        authAutoLoginManager = new SSOAuthLoginManager(context, null, appId, authAutoLoginCallBack, isShowDialogFlag);
    }

    /**
     * 认证检查、如果3asSDK环境中存在MOA App，则进入3As模式
     */
    public void check() {
        // Without MOA the app may not be used at all: onMOANotInstalled reports it and asks the
        // host to close.
        if (this.hasMOAInstalled()) {
            // loginMoaIsExpiring is true unless MOA was opened within the last 60 s, so with
            // security on each check sends the user to MOA, and only a check within that minute
            // reads the token instead. The timestamp is written before the redirect so that the
            // next check can see it. Example: a redirect at t and a check at t+30 s read the
            // stored token; a check at t+90 s redirects again.
            if(isOpenSecurity && loginMoaIsExpiring()){
            	sharedUtil.addOrModifyLong("loginMoaIsExpiring", "pullMoa", System.currentTimeMillis());
            	needLoginByMOA();
            }else{
            	checkAuthData();
            }
            
        } else {
            // 如果不存在MOA、则不允许使用当前app
            onMOANotInstalled();
        }
    }

    /**
     * Starts the token path of check(); it returns at once and the outcome arrives later through
     * authCheckCallBack.
     */
    protected void checkAuthData() {

        Log.i(TAG, "authToken start sso check()....");

        // The argument is ignored; the auth data is read off the main thread and the decision is
        // made in onPostExecute back on it.
        new AuthDataCheckTask().execute("");

    }

    /**
     * 认证检查异步任务
     * 
     */
    private class AuthDataCheckTask extends AsyncTask<String, Integer, SSOAuthResultData> {

        @Override
        protected SSOAuthResultData doInBackground(String... params) {
            // readAuthData comes from the base class; a null result means no token is recorded.
            return readAuthData();
        }

        @Override
        protected void onPostExecute(SSOAuthResultData result) {
            if (result != null) {
                if (!result.isExpiring()) { // token 不过期
                    Log.i(TAG, "authToken is not Expiring, onAuthSuccess ...");
                    // A token not yet expired locally is still checked with the server in
                    // authToken before the app is let in.
                    authToken(result);
                } else {// token 过期
                	// With security on, an expired token is never refreshed here; the user must
                	// log in at MOA again.
                	if(isOpenSecurity){
                		Log.i(TAG, "authToken is Expiring, needLoginByMOA ...");
                		needLoginByMOA();
                	
                	}else{
                	   //token过期，先用systemName和cryptoPassword登录MOA获取token
                		Log.d(TAG, "authToken token is Expiring, auto loginByCryptoPassword ...");
                		// This passes its own callback, so authAutoLoginCallBack is not used on
                		// this path; any failure other than a missing MOA ends at the MOA login
                		// screen.
                		authAutoLoginManager.localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack(){
        					@Override
        					public void onHttpError( String strCode, String strMsg){
        						Log.e(TAG, "authToken login by crypto onHttpError. strCode = "+strCode+" strMsg = "+strMsg);
        						needLoginByMOA();
        					}
        					@Override
        					public void onLoginFail( String strCode, String strMsg){
        						Log.e(TAG, "authToken login by crypto onLoginFail. strCode = "+strCode+"strMsg = "+strMsg);
        						needLoginByMOA();
        					}
        					@Override
        					public void onLoginSuccess(){
        						Log.i(TAG, "authToken login by crypto Success...");
        						onAuthSuccess();
        					}
        					@Override
        					public void onMOANotInstalled(){
        						Log.e(TAG, "authToken login by crypto MOA not installed...");
        						authCheckCallBack.onMOANotInstalled();
        					}
        					@Override
        					public void onSignReject() {
        					}
        				});
                	}
                }
            } else {// token 没记录
                Log.d(TAG, "needLoginByMOA...");
                needLoginByMOA();
            }
        }
    }
    
    /**
     * 使用access token 进行 单点登录 校验
     * 
     * @param resData
     */
    private void authToken(SSOAuthResultData resData) {
        // Sends the user id, token and this app's id to the server. The handler maps the reply:
        // success to onAuthSuccess, a transport failure to onFailure, an error reply before its
        // dialog to onHttpError, and a rejected token to onAuthFailureTrans followed by a
        // crypto-password retry.
        SSOAppService appService = new SSOAppService(context);
        BaseAsyncHttpResponseHandler<SSOTokenHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSOTokenHttpResponse>(
                isShowDialogFlag) {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.d(TAG, "authToken has http error...");
                authCheckCallBack.onFailure(content);
            }

            /**
             * 功能:接口操作成功，网络请求返回成功，查询返回数据
             */
            @Override
            public void onSuccessTrans(SSOTokenHttpResponse tokenHttpResponse) {
                super.onSuccessTrans(tokenHttpResponse);

                // 移动应用网关平台SSO 单点登录验证成功
                Log.i(TAG, "authToken onAuthSuccess...");
                onAuthSuccess();

            }

            @Override
            public void onPopUpHttpErrorDialogPre(String tip, String strCode, String strMsg) {
                // SSO 单点登录验证失败，或者出现其它异常
                Log.d(TAG, "authToken onHttpError ...");
                authCheckCallBack.onHttpError(strCode, strMsg);
            }

            /**
             * 功能:接口操作成功，网络请求失败，查询返回数据
             */
            @Override
            public void onFailureTrans(SSOTokenHttpResponse emmKeyHttpResponse) {
                super.onFailureTrans(emmKeyHttpResponse);

                // A null response is reported to authCheckCallBack as an auth failure.
                if (emmKeyHttpResponse == null) {
                    Log.w(TAG, "authToken SSOTokenHttpResponse is null");
                    authCheckCallBack.onAuthFailureTrans();
                    // Returning here skips the crypto-password retry below, so a null body leaves
                    // the caller with the failure report alone.
                    return;
                }

                // 移动应用网关平台SSO 单点登录验证失败
                authCheckCallBack.onAuthFailureTrans();
                
                //token失效，先用systemName和cryptoPassword登录MOA，如果登录MOA失败，再跳转到MOA登录界面
                Log.i(TAG, "authToken error, auto login By CryptoPassword ...");
                // Only onMOANotInstalled reaches authCheckCallBack directly; every other failure
                // of this retry ends at needLoginByMOA.
                authAutoLoginManager.localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack(){
					@Override
					public void onHttpError( String strCode, String strMsg){
						Log.e(TAG, "login by crypto onHttpError.strCode = "+strCode+" strMsg = "+strMsg);
						needLoginByMOA();
					}
					@Override
					public void onLoginFail( String strCode, String strMsg){
						Log.e(TAG, "login by crypto onLoginFail.strCode = "+strCode+"strMsg = "+strMsg);
						needLoginByMOA();
					}
					@Override
					public void onLoginSuccess(){
						Log.i(TAG, "login by crypto Success...");
						onAuthSuccess();
					}
					@Override
					public void onMOANotInstalled(){
						Log.e(TAG, "login by crypto MOA not installed...");
						authCheckCallBack.onMOANotInstalled();
					}
					@Override
					public void onSignReject() {
					}
				});
                
            }

        };

        appService.token(resData.getUserId(), resData.getToken(), appId, handler);
    }

    /**
     * 使用指定的应用ID校验 access token
     * @param resData
     * @param webAppId
     */
    public void authAppCenterWebAppToken(SSOAuthResultData resData, String webAppId) {
        // Validates the stored user's token against another app id. The handler only logs, so
        // neither authCheckCallBack nor onAuthSuccess learns the result and no first-run or
        // version state changes.
        SSOAppService appService = new SSOAppService(context);
        BaseAsyncHttpResponseHandler<SSOTokenHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSOTokenHttpResponse>(
                isShowDialogFlag) {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.d(TAG, "authAppCenterWebAppToken has http error...");
            }

            /**
             * 功能:接口操作成功，网络请求返回成功，查询返回数据
             */
            @Override
            public void onSuccessTrans(SSOTokenHttpResponse tokenHttpResponse) {
                super.onSuccessTrans(tokenHttpResponse);

                // 移动应用网关平台SSO 单点登录验证成功
                Log.i(TAG, "authAppCenterWebAppToken onAuthSuccess...");

            }

            @Override
            public void onPopUpHttpErrorDialogPre(String tip, String strCode, String strMsg) {
                // SSO 单点登录验证失败，或者出现其它异常
                Log.d(TAG, "authAppCenterWebAppToken onHttpError ...");

            }

            /**
             * 功能:接口操作成功，网络请求失败，查询返回数据
             */
            @Override
            public void onFailureTrans(SSOTokenHttpResponse emmKeyHttpResponse) {
                super.onFailureTrans(emmKeyHttpResponse);

                // 移动应用网关平台SSO 单点登录验证失败
                Log.i(TAG, "authAppCenterWebAppToken error onFailureTrans ...");

            }

        };

        appService.token(resData.getUserId(), resData.getToken(), webAppId, handler);
    }

    /**
     * 单点登录验证成功、调用Token检查及下一步动作
     */
    protected void onAuthSuccess() {

        // 第一次使用时
        setAppHasRun();
        // 验证成功后 设置是否开启手势密码
        ifUseGestureLock();
        
        // The first-run flag, cached version and gesture-lock step are all handled before the
        // caller is told, so its handler already sees them.
        authCheckCallBack.onAuthSuccess();

    }

    protected void onMOANotInstalled() {
        // Reports first, then asks the host to close through finishApp.
        authCheckCallBack.onMOANotInstalled();
        finishApp();
    }

    /**
     * 需要去登录MOA获取用于app登录的token
     */
    public void needLoginByMOA() {
    	
        // Every failure path reaches MOA through here; the hand-off itself runs on
        // AppToMOALoginTask.
        appToMOALogin();
        
    }

    /**
     * 跳转登录到MOA,去登录MOA获取用于app登录的token
     */
    public void appToMOALogin(){
    	try {
            // Exceptions from creating or starting the task are only printed, and the user then
            // stays in the app without being redirected.
            new AppToMOALoginTask().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * app跳转至moa异步类
     */
    private class AppToMOALoginTask extends AsyncTask<String, Integer, SSOAppToAppData> {

        @Override
        protected SSOAppToAppData doInBackground(String... params) {
            // onPostExecute runs only after this returns, so the host is asked to close only once
            // the launch or broadcast has been attempted.
            return startMOALoginActivity();
        }

        @Override
        protected void onPostExecute(SSOAppToAppData result) {
            // Marks the app as having run even though no login has happened yet.
            setAppHasRun();
            finishApp();
        }
    }

    
    /**
     * 跳转到MOA登陆页面
     * 
     */
	public SSOAppToAppData startMOALoginActivity() {
    	// Also stored as the target in the payload, which startActByIntentForPackage later
    	// compares with the source package.
    	String moaPackageName = SSOAuthConfig.getMoaPackageName();

        Intent intent = new Intent();

        SSOAppToAppData ssoAppToAppData = new SSOAppToAppData();
        ssoAppToAppData.setTargetPackageName(moaPackageName);
        ssoAppToAppData.setSrcPackageName(context.getPackageName());
        ssoAppToAppData.setAction("login");
        ssoAppToAppData.setAppId(appId);
        ssoAppToAppData.setMethodString("startMOALoginActivity");

        // This intent carries the payload only to the broadcast fallback; the activity launch
        // builds its own intent with the same extra.
        intent.putExtra("appToAppData", ssoAppToAppData);

        this.startActByIntentForPackage(intent, ssoAppToAppData);
        
        return ssoAppToAppData;
    }

    protected void startActByBroadcast(Intent intent, SSOAppToAppData ssoAppToAppData) {
    	intent.setAction(SSOAuthCheckManager.APP_TO_MOA_BROADCAST_ACTION);

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach MOA's receiver even when MOA is
        // in the stopped state, which Android skips by default.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        Log.i(TAG, "send SSO Broadcast:" + JsonUtil.toJson(ssoAppToAppData));

        try {
            // Failures are only printed; no callback learns that the hand-off did not happen.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void startActByIntent(Intent intent, SSOAppToAppData ssoAppToAppData){
    	try {
    		// Implicit action "<MOA package>.sso"; FLAG_ACTIVITY_NEW_TASK is required because
    		// context need not be an Activity.
    		intent.setAction(SSOAuthConfig.getMoaPackageName() + APP_TO_MOA_INTENT_ACTION_SUFFIX);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// If no activity answers that action, it falls through to the explicit launcher and,
			// if that fails too, to the broadcast.
			Log.w(TAG, "AppToMOALoginTask startActByIntent error",e);
			Log.w(TAG, "AppToMOALoginTask try to startActByIntentForPackage");
			startActByIntentForPackage(intent, ssoAppToAppData);
		}
    }
    
    protected void startActByIntentForPackage(Intent intent, SSOAppToAppData ssoAppToAppData){
    	context.getPackageManager();
    	String moaPackageName = SSOAuthConfig.getMoaPackageName();
    	String moaLauncherActvityName = SSOAuthConfig.getMoaLauncherActvityName();
    	String srcPkg = ssoAppToAppData.getSrcPackageName();
    	String targetPkg = ssoAppToAppData.getTargetPackageName();
    	
    	Log.i(TAG, "moaPackageName = "+moaPackageName+" moaLauncherActvityName = "+moaLauncherActvityName);
    	
    	// Equal packages mean the host app is MOA itself, so no activity is started and the login
    	// request goes out as a broadcast.
    	if (srcPkg.equals(targetPkg)) {
			// 发送广播登录
    		Log.w(TAG, "send broadcast to MOA innear login, srcPkg = "+srcPkg+", targetPkg = "+targetPkg);
    		startActByBroadcast(intent, ssoAppToAppData);
		} else {
			// 第三方App发起SSO
			try {
				// The launch uses a new explicit intent aimed at MOA's configured launcher
				// activity, with the payload and NEW_TASK; the caller's intent is kept only for
				// the broadcast fallback.
				Intent loginIntent;
				if(srcPkg.equals(targetPkg)){
					// SSO登录
					Log.i(TAG, "SSO cannot be found, AppCenter try to SSO...");
					loginIntent = new Intent();
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					loginIntent.setComponent(new ComponentName(moaPackageName, moaLauncherActvityName));
					loginIntent.putExtra("appToAppData", ssoAppToAppData);
					Log.i(TAG, "send SSO IntentForPackage:" + JsonUtil.toJson(ssoAppToAppData));
					context.startActivity(loginIntent);
				}else{
					Log.i(TAG, "SSO cannot be found, ThirdApp try to SSO...");
					loginIntent = new Intent();
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					loginIntent.setComponent(new ComponentName(moaPackageName, moaLauncherActvityName));
					loginIntent.putExtra("appToAppData", ssoAppToAppData);
					Log.i(TAG, "send SSO IntentForPackage:" + JsonUtil.toJson(ssoAppToAppData));
					context.startActivity(loginIntent);
				}
			} catch (Exception e) {
				// Any failure to launch, including a package or activity name that does not
				// resolve, falls back to the broadcast.
				e.printStackTrace();
				Log.w(TAG, "AppToMOALoginTask startActByIntentForPackage error",e);
				Log.w(TAG, "AppToMOALoginTask try to startActByBroadcast");
				startActByBroadcast(intent, ssoAppToAppData);
			}
		}
    }
    

    /**
     * 安全环境APP首次运行判断
     * 
     * @return
     */
    private boolean isAppFirstRun() {
        // Reads 0 when the key is absent, so a fresh install counts as first run.
        int isFirstFlag = SharedPreferencesUtil.getInstance(context).getInt(SSOAuthConfig.getSsoShareFileName(),
                IS_APP_FIRST_RUN_KEY, 0); // 0首次运行、1非首次

        return (isFirstFlag == 0);
    }
    
    private boolean loginMoaIsExpiring(){
    	boolean isExpiring = true;
    	try {
    		// An absent key reads 0, making the difference the whole epoch time, far over a
    		// minute, so the first check always redirects. Exactly 60,000 ms still counts as
    		// recent, and a clock set back gives a negative difference that also counts as recent.
    		long pullMoa=sharedUtil.getLong("loginMoaIsExpiring", "pullMoa", 0L);
    		long diffMilSecs=System.currentTimeMillis()-pullMoa;
    		Log.i(TAG, "loginMoaIsExpiring diffMilSecs: "+String.valueOf(diffMilSecs));
    		if(diffMilSecs<=60*1000){//如果上次跳转MOA距离现在不到1分钟，则不过期
    			isExpiring=false;
    		}
		} catch (Exception e) {
			// On any error the default of true stands, so the user is sent to MOA.
			Log.e(TAG, "parse  Date Exception", e);	
		}
    	return isExpiring;
    }

    private void setAppHasRun() {
        // Called after both a successful auth and the MOA hand-off; it also refreshes the cached
        // app version each time.
        SharedPreferencesUtil.getInstance(context).addOrModifyInt(SSOAuthConfig.getSsoShareFileName(),
                IS_APP_FIRST_RUN_KEY, 1);

        this.saveAppVersionToCache();
    }

    /**
     * 掉用人的app需要跳转到MOA登录界面获取token时，掉用此方法，判断调用人的app，是否可以结束自己
     */
    private void finishApp(){
    	// Null under the one-argument constructor; then nothing is asked to close.
    	if(this.authCheckCallBack != null){
    		this.authCheckCallBack.onAppClosePre();
    	}
    }
    
    /**
     * 从本地读取token，token过期时先试着用cryptoPassword自动登录
     * @param context
     * @return
     */
    public String getTokenObject(Context context){

    	// A one-element array lets the anonymous callback write back a result, since a captured
    	// local must be effectively final.
    	final Object[] objs = new Object[1];
    	// With an unexpired token, getTokenFromDisk calls loginByCryptoPasswordSuccess before
    	// returning, so that token is returned; with no stored data it redirects to MOA and null
    	// is returned.
    	getTokenFromDisk(context, new SSOAuthTokenExpiringLoginCallBack() {
			
			@Override
			public void loginByCryptoPasswordSuccessButTokenIsNull(String token) {
				Log.e(TAG, "lhy loginByCryptoPasswordSuccessButTokenIsNull");
			}
			
			@Override
			public void loginByCryptoPasswordSuccess(String token) {
				objs[0] = token;
				
			}
			
			@Override
			public void loginByCryptoPasswordOnMOANotInstalled() {
				Log.e(TAG, "lhy loginByCryptoPasswordOnMOANotInstalled");	
				
			}
			
			@Override
			public void loginByCryptoPasswordOnLoginFail(String strCode,
					String strMsg) {
				Log.e(TAG, "lhy loginByCryptoPasswordOnLoginFail.strCode = "+strCode+",strMsg = "+strMsg);
				
			}
			
			@Override
			public void loginByCryptoPasswordOnHttpError(String strCode,
					String strMsg) {
				Log.e(TAG, "lhy loginByCryptoPasswordOnHttpError.strCode = "+strCode+",strMsg = "+strMsg);	
				
			}
		});
    	
    	// objs[0] is set only if loginByCryptoPasswordSuccess runs before getTokenFromDisk
    	// returns. Otherwise the result is null.
    	return (String) objs[0];
    }
    
    /**
     * 用cryptoPassword自动登录，登录成功后回调本地token，失败则掉用needLoginByMOA方法，跳转到MOA去登录
     * 
     * @param mContext
     */
    public void localTokenExpiringLoginByCryptoPassword(Context mContext, SSOAuthTokenExpiringLoginCallBack ssoATELC){
    	// The callbacks below call the parameter, which shadows this field.
    	this.ssoATELC = ssoATELC;
		// A fresh login manager built from mContext alone, independent of authAutoLoginManager, so
		// this works under the one-argument constructor.
		SSOAuthLoginManager ssoAuthLoginManager = new SSOAuthLoginManager(mContext);
		// Each outcome is logged, written to disk through SecurityAuthUtils and passed to
		// ssoATELC. HTTP errors, rejected logins and a missing token after success also redirect
		// to MOA, while a missing MOA does not.
		ssoAuthLoginManager.localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack(){
			@Override
			public void onHttpError( String strCode, String strMsg){
				Log.e(TAG, "lhy getToken login by crypto onHttpError.strCode = "+strCode+" strMsg = "+strMsg);	
				SecurityAuthUtils.writeFileToDisk("lhy SSOAuthCheckManager getToken login by crypto onHttpError.strCode = "+strCode+" strMsg = "+strMsg);
				ssoATELC.loginByCryptoPasswordOnHttpError(strCode, strMsg);
				needLoginByMOA();
			}
			@Override
			public void onLoginFail( String strCode, String strMsg){
				Log.e(TAG, "lhy login by crypto onLoginFail.strCode = "+strCode+"strMsg = "+strMsg);	
				SecurityAuthUtils.writeFileToDisk("lhy SSOAuthCheckManager login by crypto onLoginFail.strCode = "+strCode+"strMsg = "+strMsg);
				ssoATELC.loginByCryptoPasswordOnLoginFail(strCode, strMsg);
				needLoginByMOA();
			}
			@Override
			public void onLoginSuccess(){
				Log.i(TAG, "lhy get token.token expiring relogin succ...");
				SecurityAuthUtils.writeFileToDisk("lhy SSOAuthCheckManager get token.token expiring relogin succ...");
				// The auth file is re-read after success, so the token handed on is whatever the
				// file holds once the auto-login finishes.
				SSOAuthResultData resData=new SSOAuthDataFileManager(mContext).readAuthDataFromFile();
				if(resData!=null){
					ssoATELC.loginByCryptoPasswordSuccess(resData.getToken());
				}else{					
					Log.e(TAG, "lhy get token.token expiring relogin succ, but token is null...");	
					SecurityAuthUtils.writeFileToDisk("lhy SSOAuthCheckManager get token.token expiring relogin succ, but token is null...");
					ssoATELC.loginByCryptoPasswordSuccessButTokenIsNull(null);
					
					needLoginByMOA();
				}
			}
			@Override
			public void onMOANotInstalled(){
				Log.e(TAG, "lhy login by crypto MOA not installed...");	
				SecurityAuthUtils.writeFileToDisk("lhy SSOAuthCheckManager login by crypto MOA not installed...");
				ssoATELC.loginByCryptoPasswordOnMOANotInstalled();
			}
			@Override
			public void onSignReject() {
			}
		});
    }
    
    private void getTokenFromDisk(Context context, SSOAuthTokenExpiringLoginCallBack ssoATELC){
    	this.ssoATELC = ssoATELC;
    	// Makes the same decision as AuthDataCheckTask, but on the caller's thread and reporting
    	// through ssoATELC: an unexpired token is returned at once, an expired one tries the
    	// crypto-password login, and no stored data redirects to MOA.
    	SSOAuthResultData resData=new SSOAuthDataFileManager(context).readAuthDataFromFile();
		if(resData!=null){
			if(!resData.isExpiring()){//token没过期,直接回调loginByCryptoPasswordSuccess方法
				Log.i(TAG, "token is not Expiring");
				ssoATELC.loginByCryptoPasswordSuccess(resData.getToken());
			}else{//token过期,试着用cryptoPassword自动登录，登录成功后回调本地token，失败则掉用needLoginByMOA方法
				Log.i(TAG, "token expiring...relogin...start");
				SSOAuthLoginManager ssoAuthLoginManager = new SSOAuthLoginManager(context);
				// Unlike localTokenExpiringLoginByCryptoPassword, HTTP errors, rejected logins and
				// a missing token after success only redirect to MOA here, without telling
				// ssoATELC.
				ssoAuthLoginManager.localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack(){
					@Override
					public void onHttpError( String strCode, String strMsg){
						Log.e(TAG, "getToken login by crypto onHttpError.strCode = "+strCode+" strMsg = "+strMsg);
						needLoginByMOA();
					}
					@Override
					public void onLoginFail( String strCode, String strMsg){
						Log.e(TAG, "login by crypto onLoginFail.strCode = "+strCode+"strMsg = "+strMsg);
						needLoginByMOA();
					}
					@Override
					public void onLoginSuccess(){
						Log.i(TAG, "get token.token expiring relogin succ...");
						SSOAuthResultData resData=new SSOAuthDataFileManager(context).readAuthDataFromFile();
						if(resData!=null){
							ssoATELC.loginByCryptoPasswordSuccess(resData.getToken());
						}else{					
							Log.e(TAG, "get token.token expiring relogin succ, but token is null...");	
							needLoginByMOA();
						}
					}
					@Override
					public void onMOANotInstalled(){
						Log.e(TAG, "login by crypto MOA not installed...");	
						ssoATELC.loginByCryptoPasswordOnMOANotInstalled();
						// authCheckCallBack is null under the one-argument constructor.
						if (authCheckCallBack != null) {
							authCheckCallBack.onMOANotInstalled();
						}
					}
					@Override
					public void onSignReject() {
					}
				});
			}
			
		}else{//token为null,掉用needLoginByMOA方法
			needLoginByMOA();
		}
    }

    /**
     * 每次对SSO模式登录成功后，存储上次使用APP的版本
     */
    public void saveAppVersionToCache() {
        // Stored under "oldAppVersion" for getAppVersionFromCache and compareAppVersion to compare
        // against the running version.
        String currentVer = new SecurityAuthUtils(context).getAppVersion();
        SharedPreferencesUtil.getInstance(this.context).addOrModify("oldAppVersion", currentVer);
    }

    /**
     * 检测APP是否有版本更新
     * 
     * @param cacheVer
     * @param currentVer
     * @return
     */
    public boolean compareAppVersion(String cacheVer, String currentVer) {
        Log.d(TAG, "cacheVer: " + cacheVer + ", currentVer: " + currentVer);

        boolean isCurrentVerNew = false;

        try {
            // Splits on literal dots; the regex needs the escape because a bare "." matches any
            // character.
            String[] cacheVers = cacheVer.split("\\.");
            String[] currentVers = currentVer.split("\\.");

            // Example: "1.2.3" gives 1,020,300 and "1.10.0" gives 1,100,000, so the latter is
            // newer.
            int iLocalVerNum = computeVersionNum(cacheVers);
            int iCurrentVerNum = computeVersionNum(currentVers);

            Log.d(TAG, "iLocalVerNum: " + iLocalVerNum + ", iCurrentVerNum: " + iCurrentVerNum);

            // Equal or lower numbers give false. Any exception also gives false, for example a
            // null argument, a non-numeric segment, or the empty string getAppVersionFromCache
            // returns when nothing is cached, since Integer.valueOf("") throws.
            if (iCurrentVerNum > iLocalVerNum) {
                isCurrentVerNew = true;
            } else {
                isCurrentVerNew = false;
            }

        } catch (NumberFormatException e) {
            Log.w(TAG, "check new version NumberFormatException", e);
            e.printStackTrace();
        } catch (Exception e) {

            Log.w(TAG, "check new version error", e);
            e.printStackTrace();
        }

        return isCurrentVerNew;
    }
    
    /**
     * 计算版本编号，只取前三段
     * @param versions 
     * @return 版本编号
     */
    protected int computeVersionNum(String[] versions) {
    	Integer versionNum = 0;
		for (int i = 0; i < versions.length; i++) {
			if (i < 3) {
				versionNum = versionNum + (int)(Integer.valueOf(versions[i]) * Math.pow(100, (3 - i)));
			}
		}
		return versionNum;
	}

    /**
     * 从cache中获取上次使用APP的版本信息 默认返回空
     * 
     * @return
     */
    public String getAppVersionFromCache() {
        // Returns "" when nothing is cached or the read throws.
        String result = "";
        try {
            String cachedVersion = SharedPreferencesUtil.getInstance(context).getString("oldAppVersion", "");
            if(!cachedVersion.equals("")){
            	result=cachedVersion;
            }
        } catch (Exception e) {
            Log.i(TAG, "getVersionFromCache error...");
        }
        return result;
    }

    public void setSSOAuthCheckAddress(String moaPN, String ip, String port, boolean isHttpsProtocol, boolean isExAddLogin){
    	// Static flag on SSOAuthLoginManager, so it affects every login manager in the process,
    	// not just this instance's.
    	SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN = isExAddLogin;
    	savaSSOAuthCheckAddressToSP(moaPN, ip, port, isHttpsProtocol);
    }

    private void savaSSOAuthCheckAddressToSP(String moaPN, String ip, String port, boolean isHttpsProtocol) {
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginMoaPN", moaPN);
		sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginIp", ip);
		sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginPort", port);
		// All four values are stored as strings, overwriting earlier ones; the protocol flag
		// becomes "true" or "false".
		sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoLoginisHttpsProtocol", String.valueOf(isHttpsProtocol));
	}
}
