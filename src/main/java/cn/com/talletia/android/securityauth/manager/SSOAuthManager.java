/*
 * Keeps single sign-on state for a host app, along with the per-region access addresses it
 * connects to. A constructor must run first: it sets the context, the static appId, the auth-data
 * file manager and the preferences helper that most methods use. Auth data flows through
 * SSOAuthDataFileManager into getToken, getUserInfo and the logout methods. Address entries flow
 * from initLocalRegionalList and server responses into "domainAP", then into "currentDomainSPSI",
 * which getCurrentUrl/Port/Region read through another package's context. checkOuterInnerNet
 * probes that address and reports access parameters to a callback, and the push methods start or
 * stop a service matched by an intent action.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.AppInfoUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.logmanager.LogManagerUtil;
import cn.com.talletia.android.logmanager.LogTools;
import cn.com.talletia.android.logmanager.LogUtils;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.CheckNetAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.http.DomainHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOGetAccessCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOGetTokenCallBack;
import cn.com.talletia.android.securityauth.model.GlobalConfigEntity;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.model.UserInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * SSO使用流程
 * 1:创建对象 new SSOAuthManager(Context context, String appId)
 * 2:获取token和用户信息（userInfo）
 * SSO验证映射文件的配置
 * 3:配置appId
 *
 */
public class SSOAuthManager {
	private static final String TAG = SSOAuthManager.class.getSimpleName();
	/**
	 * 推送服务的隐式action
	 */
	public static String PUSH_ACTION = "cn.com.talletia.emm.push.service.action.PUSH_SERVICE";
	/** 
	 * 动态设置getToken的Callback
	 */
    private SSOGetTokenCallBack ssoGTCB;
    /**
     * 动态设置getAccessUrl的Callback
     */
    private SSOGetAccessCallBack ssoGetAccessCallBack;
	/**
	 * 初始化
	 * @param context
	 */
	public SSOAuthManager(Context context) {
		// Passes a null appId, so keys built from appId, such as the gesture-lock key, end in the
		// text "null".
		this(context, null);
	}
	public SSOAuthManager(Context context,String appId) {
		// Defaults to showing dialogs, which matches the field's initial value.
		this(context, appId, true);
	}

	/**
	 * Several methods call authDataFileManager and sharedUtil directly, so they rely on this
	 * constructor having set both.
	 */
	public SSOAuthManager(Context context, String appId, boolean isShowDialog) {
		this.context = context;
		// appId is static, so each new instance replaces it for every existing instance too;
		// config, ifUseGestureLock and setUseGestureLock use whichever value was set last.
		SSOAuthManager.appId = appId;
		authDataFileManager = new SSOAuthDataFileManager(context);
		try {
			// If getInstance throws, the failure is only logged and sharedUtil stays null; the
			// methods that read or write the address tables need it to be set.
			sharedUtil = SharedPreferencesUtil.getInstance(context);
		} catch (Exception e) {
			Log.i(TAG, "init sharedUtil Exception...");
		}
		resourceUtil = new ResourceUtil(context);
		this.isShowDialogFlag = isShowDialog;
		mLogManagerUtil = new LogManagerUtil(context);
		mLogUtils = new LogUtils(context);
		Log.w(TAG, "AppSSOLib Version is : " + getAppLibVersion());
	}

	/**
	 * 配置SSO参数
	 */
	public void config(int resourceObjId) {
		try {
			// Hands the static appId and this instance's resourceUtil to SSOAuthConfig; any
			// exception is logged and swallowed, so the caller gets no signal that configuration
			// failed.
			SSOAuthConfig.config(context, appId, resourceObjId, resourceUtil);
		} catch (Exception e) {
			Log.w(TAG, "config error", e);
		}
	}

	/**
	 * 配置内外网
	 * 
	 * @param isInnerNet
	 */
	public void configConnectionType(boolean isInnerNet) {
		SSOAuthConfig.setInnerNet(isInnerNet);
	}

	/**
	 * 配置成内网
	 */
	public void configToInnerNet() {
		SSOAuthConfig.setInnerNet(true);
	}

	/**
	 * 配置成外网
	 */
	public void configToOuterNet() {
		SSOAuthConfig.setInnerNet(false);
	}

	/**
	 * 设置获取接入参数的回调并检测内外网
	 * @param ssoGetAccessCallBack
	 */
	public void setAccessSSOGetAccessCallBack(SSOGetAccessCallBack ssoGetAccessCallBack) {
		// The callback is stored before the probe starts because every outcome of
		// checkOuterInnerNet, success or double failure, reports through ssoGetAccessCallBack.
		this.ssoGetAccessCallBack = ssoGetAccessCallBack;
		checkOuterInnerNet(context);
	}

	/**
	 * 先检测外网，失败后检测内网，并回调接入参数
	 * @param context
	 */
	public void checkOuterInnerNet(final Context context) {
		// Two-stage probe. The first handler is built with true, and if its request succeeds the
		// stored access parameters are returned. If it fails, a second handler built with false
		// sends another request; checkNet reads the same stored host and port both times. Only
		// when both requests fail does the callback get the fixed default host, port "80" and
		// region "深圳" instead of the stored values.
		CheckNetAsyncHttpResponseHandler netHandler = new CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse>(context,true){
			@Override
			public void onNetEnable(Context netContext, boolean isOuterNet) {
				Log.i(TAG  , "check access url outnet isEnable = " + isOuterNet) ;
				returnAccessParameters(); 
			}
			
			@Override
			public void onNetUnValible(Context netContext,boolean isOuterNet){
				Log.i(TAG, "checkNetOuter  fail , try to check innerNet");
				CheckNetAsyncHttpResponseHandler handlerInner =  new CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse>(context,false){
					@Override
					public void onNetEnable(Context innerContext, boolean isInnerNet) {
						Log.i(TAG  , "check access url InNet isEnable = " + isInnerNet) ;
						returnAccessParameters(); 
					}
					
					@Override
					public void onNetUnValible(Context innerContext,boolean isInnerNet){
						Log.i(TAG, "checkNetInner  fail");
						Log.i(TAG  , "check access url checkNetInner  fail") ;
						// This fallback is used only after both probes fail; the values do not
						// come from preferences, so a region chosen earlier is not reported here.
						String region = "深圳"; 
						ssoGetAccessCallBack.getAccessParameters("mdm.corp.example", "80", region);
					}
				};
				// The inner probe starts from inside the outer failure handler, so the two
				// requests run one after the other, never together.
				checkNetInner(context, handlerInner);
			}
		};
		checkNetOuter(context, netHandler);
	}
	

	/**
	 * 检测外网是否可用
	 * 
	 * @param context
	 * @param callBack
	 * @return void
	 */
	private void checkNetOuter(Context context, CheckNetAsyncHttpResponseHandler callBack) {
		checkNet(context, callBack);
	}
	/**
	 * 检测内网是否可用
	 * @param context
	 * @param callBack
	 * @return void
	 */
	private void checkNetInner(Context context, CheckNetAsyncHttpResponseHandler callBack) {
		checkNet(context, callBack);
	}
	/**
	 * 检查网络是否有效
	 * @param context
	 * @param callBack
	 * @return void
	 */
	private void checkNet(Context context, CheckNetAsyncHttpResponseHandler callBack) {
		try {
			// Host and port are read fresh from the "currentDomainSPSI" preferences on each call,
			// falling back to "mdm.corp.example" and "80" when that file cannot be reached.
			String url = getCurrentUrl();
			String port = getCurrentPort();
			
			// The false first argument is the flag logged below as serverHttpsFlag.
			SSOTokenHttpRequest request = new SSOTokenHttpRequest(false, url, port);
			Log.i(TAG, "check net is enable url = " + url);
			Log.i(TAG, "check net is enable ip = " + port);
			Log.i(TAG, "check net is enable serverHttpsFlag = " + false);
			// The outcome goes to the handler. If building the request throws, the exception is
			// only logged and neither handler method runs, so a waiting access callback is not
			// called.
			HttpManager.post(context, request, callBack);
		} catch (Exception e) {
			Log.d(TAG, "checkNet error", e);
		}
	}

	/**
	 * 在域名列表中查找与接入码匹配的地址，地址为空时使用默认地址
	 * @param accessCode
	 * @param domains
	 * @return String
	 */
	private String currentDomion(String accessCode, List<GlobalConfigEntity> domains) {
		// Scans every entry without breaking, so when several entries share the access code, the
		// last one wins. An entry with an empty getSI() value yields "mdm.corp.example", and no
		// match yields "". Example: codes [a, b, a] with getSI() values [x, y, ""] give
		// "mdm.corp.example" for a.
		String domain = "";
		int size = domains.size();
		for (int i = 0; i < size; i++) {
			if (accessCode.equals(domains.get(i).getMC())) {
				domain = domains.get(i).getSI();
				if (domain.equals("")) {
					domain = "mdm.corp.example";
				}
			}
		}
		return domain;
	}

	/**
	 * 根据接入码从本地配置中取出地址信息，保存为当前域名信息
	 * @param resultsDomian
	 * @return 当前地址
	 */
	public String getLocalMatchCurrentRegionalAccessURL(String resultsDomian) {
		String localAccessCodes;
		String domainAddrs;
		try {
			// Values in "domainAP" are four comma-separated fields: host, port, region,
			// abbreviation. With the seeds from initLocalRegionalList, "hk.moaportal.corp.example"
			// maps to "hk.mdm.corp.example,80,香港,hk", so this returns "hk.mdm.corp.example". An
			// unknown code falls back to the Shenzhen default.
			localAccessCodes = sharedUtil.getString("domainAP", resultsDomian, "mdm.corp.example,80,深圳,sz");
		} catch (Exception e) {
			Log.e(TAG, "getLocalMatchCurrentReginalAccessURL error...");
			localAccessCodes = "mdm.corp.example,80,深圳,sz";
		}

		// A stored value with fewer than four fields makes the index accesses below throw
		// ArrayIndexOutOfBoundsException, which is not caught here.
		String[] accessCodeInfos = localAccessCodes.split(",");
		domainAddrs = accessCodeInfos[0];
		// All four keys go into "currentDomainSPSI", the same file name that
		// getOtherSharePreferences opens for getCurrentUrl, getCurrentPort and getCurrentRegion.
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainSI", accessCodeInfos[0]);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainPort",
				accessCodeInfos[1]);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainRegin",
				accessCodeInfos[2]);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainReginAbbreviation",
				accessCodeInfos[3]);
		return domainAddrs;
	}
	
	/**
	 * 根据接入码匹配本地配置的地址信息,保存为当前域名信息
	 * 本地没有配置时使用默认地址
	 * @param resultsDomian
	 * @param localStorage
	 * @return 当前地址
	 */
	public String matchCurrentRegionalAccessURL(String resultsDomian ,String localStorage){ 
		// Performs the same lookup and the same four writes as
		// getLocalMatchCurrentRegionalAccessURL, with the same four-field requirement on the
		// stored value.
		String localAccessCodes ;
		String domainAddrs;
		try {
			localAccessCodes = sharedUtil.getString("domainAP", resultsDomian, "mdm.corp.example,80,深圳,sz");
		} catch (Exception e) {
			Log.e(TAG, "getLocalMatchCurrentReginalAccessURL error...");
			// 返回默认配置
			localAccessCodes = "mdm.corp.example,80,深圳,sz";
		}
		
		String[] accessCodeInfos = localAccessCodes.split(",");
		domainAddrs = accessCodeInfos[0];
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainSI", accessCodeInfos[0]);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainPort",
				accessCodeInfos[1]);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainRegin",
				accessCodeInfos[2]);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainReginAbbreviation",
				accessCodeInfos[3]);
		return domainAddrs;
	}
	/**
	 * Reads the three current values separately; each read reopens the other package's preferences
	 * and falls back to its own default on failure.
	 */
	private void returnAccessParameters() {
		String url = getCurrentUrl();
		String port = getCurrentPort();
		String region = getCurrentRegion();
		ssoGetAccessCallBack.getAccessParameters(url, port, region);
	}
	/**
	 * 获取token
	 * @param
	 * @return
	 */
	public synchronized String getToken() {
		// Returns the cached token when it is non-empty. Otherwise a second SSOAuthCheckManager
		// triggers needLoginByMOA and null is returned, so callers must handle null. synchronized
		// only serialises calls on this one instance.
		SSOAuthCheckManager authCheckManager = new SSOAuthCheckManager(context);
		String token = authCheckManager.getTokenObject(context);
		if (token != null && !token.equals("")) {
			return token;
		} else {
			new SSOAuthCheckManager(context).needLoginByMOA();
			return null;
		}
	}
	
	/**
	 * 动态配置获取token
	 * @param ssoGTCB
	 */
	public void getToken(SSOGetTokenCallBack ssoGTCB){
		// Unlike getToken(), this reads the auth file directly and never triggers a login. With no
		// stored data, the callback gets a null token flagged as expiring.
		this.ssoGTCB = ssoGTCB ;
		if (authDataFileManager == null) {
			authDataFileManager = new SSOAuthDataFileManager(context);
		}
		SSOAuthResultData ssoAuthData = authDataFileManager.readAuthDataFromFile();
		if(ssoAuthData != null){
			ssoGTCB.getTokenInfo(ssoAuthData.getToken(), ssoAuthData.isExpiring());
		} else {
			ssoGTCB.getTokenInfo(null, true);
		}
	}
	

	/**
	 * 获取UserInfo
	 * @return UserInfo
	 */
	public UserInfo getUserInfo() {
		// User info is returned only when the stored userId matches the UID inside the stored user
		// info; every other path returns null.
		if (authDataFileManager != null) {
			SSOAuthResultData ssoAuthData = authDataFileManager.readAuthDataFromFile();
			if (ssoAuthData != null) {
				try {
					// On a mismatch, the details are written to external storage and the auth file
					// is deleted, so the next read returns null. Any exception here, such as a
					// NullPointerException from a null user info, also deletes the file.
					if (!ssoAuthData.getUserId().equals(ssoAuthData.getUserInfo().getUID())) {
						StringBuffer erroMesg = new StringBuffer().append(
								"Time = " + System.currentTimeMillis() + "\r\n").append(
								"MOA userId = " + ssoAuthData.getUserId() + "\r\n").append(
								"UserInfo Id = " + ssoAuthData.getUserInfo().getUID() + "\r\n");
						// 写到本地路径并删除SSO文件
						writeFileToDisk(erroMesg.toString(), ssoAuthData.getUserInfo().getUID());
						authDataFileManager.deleteAuthDataFile();
					} else {
						return ssoAuthData.getUserInfo();
					}

				} catch (Exception e) {
					authDataFileManager.deleteAuthDataFile();
				}

			}

		}
		return null;
	}
	
	/**
	 * 试图读取认证的信息
	 * @return ResultData
	 */
	public SSOAuthResultData readAuthData() {
		// Recreates the file manager if it is absent and turns any read exception into a null
		// result, the same as having no data.
		if (authDataFileManager == null) {
			authDataFileManager = new SSOAuthDataFileManager(context);
		}
		try {
			return authDataFileManager.readAuthDataFromFile();
		} catch (Exception e) {
			Log.i(TAG, "readAuthDataFromFile error...");
		}
		return null;
	}
	/**
	 * 保存登录信息
	 * @param authResultData
	 * @return boolean
	 */
	public boolean saveAuthData(SSOAuthResultData authResultData) {
		// Relies on authDataFileManager having been set by the constructor; returns whatever
		// saveAuthDataToFile reports.
		return authDataFileManager.saveAuthDataToFile(authResultData);
	}
	
	/**
	 * 保存认证成功后数据
	 * @param inAccount
	 * @param response
	 * @return boolean
	 */
	protected boolean saveSSOAuthResultData(String inAccount , SSOLoginHttpResponse response) {
		// Builds an SSOAuthResultData from a login response and saves it; returns true only if the
		// save itself reports success.
		boolean _saveResult =false;
		try{
			SSOAuthResultData ssoAuthData = new SSOAuthResultData();
			// getTS() is taken as seconds and added to the current time to give the stored
			// timestamp: TS "3600" gives now plus 3,600,000 ms, one hour ahead. A non-numeric TS
			// throws NumberFormatException before anything is saved, and false is returned.
			long timestamp = Long.valueOf(response.getTS())*1000;
			long timeMo = System.currentTimeMillis();
			Date date = new Date(timeMo+timestamp);
			// The pattern comes from SSOAuthConfig, so anything that reads the stored timestamp
			// must parse it with the same format.
			SimpleDateFormat format = new SimpleDateFormat(SSOAuthConfig.getAuthDataDateFormart());
			String _currentDate = format.format(date);
			
			ssoAuthData.setTimestamp(_currentDate);
			ssoAuthData.setCryptoPassword(response.getCryPass());
			ssoAuthData.setToken(response.getToken());
			ssoAuthData.setUserId(inAccount);
			ssoAuthData.setUserInfo(response.getUIF());
			_saveResult = saveAuthData(ssoAuthData);
			
			Log.i(TAG, "saveSSOAuthResultData sucess _saveResult = " + _saveResult);
			
		}
		catch (NumberFormatException e){
			Log.e(TAG, "saveSSOAuthResultData NumberFormatException" , e);
		}
		catch (Exception e) {
			Log.e(TAG, "saveSSOAuthResultData Exception" , e);
		}
		return _saveResult;
	}

	/**
	 * 是否以弹出对话框做提示
	 * @param
	 * @return boolean
	 */
	public boolean isShowDialogFlag() {
		return isShowDialogFlag;
	}

	/**
	 * 是否以弹出对话框做提示
	 *
	 * @param myDialogFlag
	 */
	public void setShowDialogFlag(boolean myDialogFlag) {
		this.isShowDialogFlag = myDialogFlag;
	}

	/**
	 * 是否以弹出对话框做提示
	 */
	protected boolean isShowDialogFlag = true;

	/**
	 * 针对ICENTER 在SDCard上删除老的Authdata文件
	 * @return boolean
	 */
	public boolean deleteOldICenterSSO() {
		return authDataFileManager.deleteICenterAuthDataFile();
	}

	/**
	 * 判断使用手势锁
	 * 
	 * @return
	 */
	public boolean ifUseGestureLock() {
		// Reads an int flag under "UseGestureLock_" plus appId. Any non-zero value counts as on,
		// and a key that was never written reads 0, meaning off.
		SharedPreferencesUtil sharedUtil = SharedPreferencesUtil.getInstance(context);
		int isUseLock = sharedUtil.getInt(SSOAuthConfig.getSsoShareFileName(), "UseGestureLock_"
				+ appId, 0);
		if (isUseLock != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更改手势锁使用状态
	 * 
	 * @param isUse
	 * @return void
	 */
	public void setUseGestureLock(boolean isUse) {
		// Writes 1 or 0 under the same key that ifUseGestureLock reads, so both depend on the
		// static appId being the same at write and read time.
		SharedPreferencesUtil sharedUtil = SharedPreferencesUtil.getInstance(context);
		String fileName = SSOAuthConfig.getSsoShareFileName();
		String manifest = "UseGestureLock_";
		if (isUse) {
			sharedUtil.addOrModifyInt(fileName, manifest + appId, 1);
		} else {
			sharedUtil.addOrModifyInt(fileName, manifest + appId, 0);
		}
	}
	
	/**
	 * 退出清理缓存等信息
	 * 
	 * @return boolean void
	 */
	public boolean logout() {
		// Push config data is deleted in every case. The auth files are removed only when the
		// current process name equals the configured MOA package name; any other app gets false
		// and keeps its auth data. The returned value reflects only the main auth file deletion.
		this.deletePushConfigData();
		// 只在MOA中删除本地存储的认证信息
		if (AppInfoUtil.getAppProcessName(context).equals(SSOAuthConfig.getMoaPackageName())) {
			// 删除旧IcenterSSO文件
			authDataFileManager.deleteICenterAuthDataFile();
			return authDataFileManager.deleteAuthDataFile();
		} else {
			return false;
		}
	}

	/**
	 * 退出清理缓存等信息
	 * 
	 * @return boolean void
	 */
	public boolean logoutAndStopPush() {
		// 只在MOA中删除本地存储的认证信息
		stopPushService();
		 // The push service is stopped before its config is deleted; unlike logout, this leaves
		 // the old ICenter auth file in place.
		 this.deletePushConfigData();
		if (AppInfoUtil.getAppProcessName(context).equals(SSOAuthConfig.getMoaPackageName())) {
			return authDataFileManager.deleteAuthDataFile();
		} else {
			return false;
		}
	}

	/**
	 * MOA中获取AppLib版本号
	 * 
	 * @return
	 */
	private String getAppLibVersion() {
		return APP_LIB_VERSION;
	}

	/**
	 * 初始化本地地址列表并向服务器请求地址列表
	 */
	public void initDomainListToSP() {
		// Local seeds are written first, so address lookups have entries even if the server
		// request fails or has not yet returned. The request then asks the fixed server for
		// changes since a fixed last-update time.
		initLocalRegionalList();
		requestDomainList("moaportal.corp.example", "mdm.corp.example", "2016-01-19 17:29:28");
	}

	/**
	 * 初始化本地各区域的接入地址到sp文件
	 */
	public void initLocalRegionalList() {
		// Keys are access codes and values are "host,port,region,abbreviation". Readers such as
		// getLocalMatchCurrentRegionalAccessURL split on commas and index up to field 3, so any
		// new entry must keep all four fields.
		sharedUtil.addOrModify("domainAP", "moaportal.corp.example", "mdm.corp.example,80,深圳,sz");
		sharedUtil.addOrModify("domainAP", "hk.moaportal.corp.example", "hk.mdm.corp.example,80,香港,hk");
		sharedUtil.addOrModify("domainAP", "de.moaportal.corp.example", "de.mdm.corp.example,80,德国,de");
		sharedUtil.addOrModify("domainAP", "us.moaportal.corp.example", "us.mdm.corp.example,80,美国,US");
		sharedUtil.addOrModify("domainAP", "br.moaportal.corp.example", "br.mdm.corp.example,80,巴西,BR");
		sharedUtil.addOrModify("domainAP", "sa.moaportal.corp.example", "za.mdm.corp.example,80,南非,ZA");
	}

	/**
	 * 更新和保存ALU的配置内容
	 */
	protected void saveDomainToLocal(String inAccount,
			DomainHttpResponse domainHttpResponse) {
		// 解析返回信息 更新或者添加对应信息
		List<GlobalConfigEntity> domains = domainHttpResponse.getD().getAUL();
		// 存进帐号列表
		sharedUtil.addOrModify("domainAP", "accessCode",
				"moaportal.corp.example,hk.moaportal.corp.example,de.moaportal.corp.example");

		// 存放新数据并记录值有差异的索引
		int length = domains.size();
		// Just before this loop, the "accessCode" list is reset to three defaults, and each
		// entry's code is appended in turn. Two entries A and B therefore give the defaults
		// followed by ",A,B"; a code already among the defaults appears twice.
		for (int i = 0; i < length; i++) {
			// The new value takes the same four-field form the seeds use, built from getSI(),
			// getPort(), getAn() and getAc() in that order.
			StringBuilder sbAccessAddrees = new StringBuilder();
			sbAccessAddrees.append(domains.get(i).getSI());
			sbAccessAddrees.append(",");
			sbAccessAddrees.append(domains.get(i).getPort());
			sbAccessAddrees.append(",");
			sbAccessAddrees.append(domains.get(i).getAn());
			sbAccessAddrees.append(",");
			sbAccessAddrees.append(domains.get(i).getAc());
			String domainUrl = sbAccessAddrees.toString();
			Log.i(TAG, "lhy url configs = " + "第 " + i + "个域名： MC:" + domains.get(i).getMC() + " ,布署地址：" + domainUrl);

			// 拿到帐号列表
			String MC = domains.get(i).getMC();
			String strAccessCodes = sharedUtil.getString("domainAP", "accessCode",
					"moaportal.corp.example,hk.moaportal.corp.example,de.moaportal.corp.example");
			strAccessCodes = strAccessCodes + "," + MC;
			sharedUtil.addOrModify("domainAP", "accessCode", strAccessCodes);
			// 获取已存在域名
			String tempSP = "";
			try {
				// An empty result means no entry exists yet for this code, which selects the
				// insert branch below.
				tempSP = sharedUtil.getString("domainAP", MC, "");
			} catch (Exception e) {
				Log.e(TAG, "update domain get exist url error tempSP = " + tempSP);
			}
			Log.i(TAG, "tempSP = " + tempSP);
			if (tempSP != null && !tempSP.equals("")) {
				// 如果已经存在数据 比较差异 如果有差异 更新该数据
				try {
					// Rebuilds the value field by field, taking the response's field where it
					// differs. Unchanged fields already equal the response, so the written value
					// matches the new one. A stored value with fewer than four fields throws here,
					// is caught, and that entry is left as it was.
					String[] values = tempSP.split(",");
					// 检测是否一致
					boolean isNeedModify = false;
					sbAccessAddrees = null;
					sbAccessAddrees = new StringBuilder();
					if (!domains.get(i).getSI().equals(values[0])) {
						isNeedModify = true;
						sbAccessAddrees.append(domains.get(i).getSI());
					} else {
						sbAccessAddrees.append(values[0]);
					}
					if (!domains.get(i).getPort().equals(values[1])) {
						isNeedModify = true;
						sbAccessAddrees.append(",");
						sbAccessAddrees.append(domains.get(i).getPort());
					} else {
						sbAccessAddrees.append(",");
						sbAccessAddrees.append(values[1]);
					}
					if (!domains.get(i).getAn().equals(values[2])) {
						isNeedModify = true;
						sbAccessAddrees.append(",");
						sbAccessAddrees.append(domains.get(i).getAn());
					} else {
						sbAccessAddrees.append(",");
						sbAccessAddrees.append(values[2]);
					}
					if (!domains.get(i).getAc().equals(values[3])) {
						isNeedModify = true;
						sbAccessAddrees.append(",");
						sbAccessAddrees.append(domains.get(i).getAc());
					} else {
						sbAccessAddrees.append(",");
						sbAccessAddrees.append(values[3]);
					}
					// 设置更新 sp
					if (isNeedModify) {
						// Written only when at least one field differed, so unchanged entries
						// cause no write.
						sharedUtil.addOrModify("domainAP", MC, sbAccessAddrees.toString());
					}
				} catch (Exception e) {
					Log.e(TAG, "update domain get exist domainUrl error...");
				}
			} else {
				Log.i(TAG, "MC = " + domains.get(i).getMC() + " , domainUrl = " + domainUrl);
				// No stored entry exists, so the new four-field value is written as is.
				boolean success = sharedUtil.addOrModify("domainAP", domains.get(i).getMC(),
						domainUrl);
				Log.i(TAG, "save not exit url flag = " + success);
			}
		}
		// 获取当前登录人员所在地域
		String currentAccessUrl = "";
		try {
			// Looks up the entry for inAccount, which requestDomainList passes as the access code
			// it was given. Its four fields are copied into "currentDomainSPSI" with plain
			// addOrModify, not the AllowOtherAppRead variant used by the lookup methods.
			currentAccessUrl = sharedUtil.getString("domainAP", inAccount,
					"mdm.corp.example,80,深圳,sz");
		} catch (Exception e) {
			Log.e(TAG, "update domain url . get currentAccessUrl error...");
		}

		if (currentAccessUrl != null && !currentAccessUrl.equals("")) {
			String[] currentUrl = currentAccessUrl.split(",");
			sharedUtil.addOrModify("currentDomainSPSI", "currentDomainSI", currentUrl[0]);
			sharedUtil.addOrModify("currentDomainSPSI", "currentDomainPort", currentUrl[1]);
			sharedUtil.addOrModify("currentDomainSPSI", "currentDomainRegin", currentUrl[2]);
			sharedUtil.addOrModify("currentDomainSPSI", "currentDomainReginAbbreviation", currentUrl[3]);
		}

		// The server's getLUT() value is stored as "lastUpdateTime" only after all entries have
		// been processed.
		Log.i(TAG, "get server lastUpdateTime = " + domainHttpResponse.getD().getLUT());
		// 更新时间戳
		sharedUtil.addOrModify("domainAP", "lastUpdateTime", domainHttpResponse.getD().getLUT());
	}

	/**
	 * 向服务器请求地址列表
	 */
	protected void requestDomainList(final String accessCode, String serverIp , String lastUpdateTime) {
		// 向服务器请求全部地址列表
		SSOAppService appService = new SSOAppService(this.context);
		// The response arrives in the handler. Failures and HTTP errors are only logged, so the
		// local table keeps its earlier contents.
		appService.getDomainList(serverIp, lastUpdateTime,
				new BaseAsyncHttpResponseHandler<DomainHttpResponse>(false) {

					@Override
					public void onSuccessTrans(DomainHttpResponse domainHttpResponse) {
						super.onSuccessTrans(domainHttpResponse);
						String message = "requestDomainList success...";
						Log.i(TAG, message);
						// Only a successful response with a non-null, non-empty list is saved.
						// Otherwise just the last-update time is refreshed, and only when getD()
						// is present.
						if (domainHttpResponse.getSuccessful()
								&& domainHttpResponse.getD() != null
								&& !StringUtil.isEmptyObj(domainHttpResponse.getD().getAUL())
								&& domainHttpResponse.getD().getAUL().size() != 0) {
							// 存到SP
							saveDomainToLocal(accessCode, domainHttpResponse);
							message = "save request domainList success...";
							Log.i(TAG, message);
						} else {
							// 更新时间戳
							message = "request domainlist over no update...";
							if (domainHttpResponse.getD() != null) {
								sharedUtil.addOrModify("domainAP", "lastUpdateTime", domainHttpResponse
										.getD().getLUT());
							}
							Log.i(TAG, message);
						}
					}

					@Override
					public void onFailureTrans(DomainHttpResponse domainHttpResponse) {
						super.onFailureTrans(domainHttpResponse);
						Log.i(TAG, "requestDomainList onFailureTrans...");
					}

					// Overridden so that an HTTP error is only logged here, with its code.
					@Override
					public void onPopUpHttpErrorDialogPre(String title, String strCode, String strErrMsg) {
						Log.w(TAG , "requestDomainList onHttpError...strCode = " + strCode);
					}
				});
	}
	
	/**
	 * 删除在SD上的配置文件
	 * 
	 * @param
	 * @return void
	 */
	private void deletePushConfigData() {
		// The target is a hidden entry at the external storage root; deletion is delegated to
		// authDataFileManager.deleteFile.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		path += "/.cn.com.talletia.emm.push.config";
		File file = new File(path);
		authDataFileManager.deleteFile(file);
	}


	/**
	 * 判断是否安装了MOA
	 * 
	 * @return boolean
	 */
	public boolean hasMOAInstalled() {
		// A missing package raises NameNotFoundException, which maps to false; the null check also
		// covers a null result from getPackageInfo.
		PackageInfo moaPKInfo = null;
		try {
			String moaPackageName  = SSOAuthConfig.getMoaPackageName();
			
			moaPKInfo = context.getPackageManager().getPackageInfo(moaPackageName, 0);
			if (moaPKInfo == null) {
				Log.d(TAG, "check hasMOAInstalled moaPKInfo is null ...");
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * 根据地址设置当前域名信息
	 * 
	 * @param currentAccessCode
	 */
	public void setCurrentDomain(String currentAccessCode) {
		// 根据地址获取相关信息
		String SISP = "";
		String port = "";
		String region = "";
		// Keyed by host address, not by access code. An unknown host leaves all three values
		// empty, and those empty strings are written. The abbreviation key is not touched, so it
		// keeps its previous value.
		if (currentAccessCode.equals("mdm.corp.example")) {
			SISP = "mdm.corp.example";
			port = "80";
			region = "深圳";
		} else if (currentAccessCode.equals("hk.mdm.corp.example")) {
			SISP = "hk.mdm.corp.example";
			port = "80";
			region = "香港";
		} else if (currentAccessCode.equals("de.mdm.corp.example")) {
			SISP = "de.mdm.corp.example";
			port = "80";
			region = "德国";
		} else if (currentAccessCode.equals("us.mdm.corp.example")) {
			SISP = "us.mdm.corp.example";
			port = "80";
			region = "美国";
		} else if (currentAccessCode.equals("br.mdm.corp.example")) {
			SISP = "br.mdm.corp.example";
			port = "80";
			region = "巴西";
		} else if (currentAccessCode.equals("za.mdm.corp.example")) {
			SISP = "za.mdm.corp.example";
			port = "80";
			region = "南非";
		}
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainSI", SISP);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainPort", port);
		sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainRegin", region);
	}

	private SharedPreferences getOtherSharePreferences() {
		SharedPreferences sharedP = null;
		try {
			// Opens preferences that belong to a fixed other package. Any failure, including that
			// package being absent, is logged and null is returned.
			Context MOAContext = context.createPackageContext("com.talletia.softda",
					Context.CONTEXT_IGNORE_SECURITY);
			sharedP = MOAContext.getSharedPreferences("currentDomainSPSI", Context.MODE_WORLD_READABLE);
		} catch (Exception e) {
			Log.i(TAG, "get remot MOA sharePreferences error...");
			e.printStackTrace();
		}
		return sharedP;
	}

	public String getCurrentUrl() {
		SharedPreferences sharedP = getOtherSharePreferences();
		String currentDomainSI = "mdm.corp.example";
		try {
			// A null sharedP throws NullPointerException here, and the catch turns that into the
			// default host.
			currentDomainSI = sharedP.getString("currentDomainSI", "mdm.corp.example");
		} catch (Exception e) {
			Log.i(TAG, "getCurrentUrl error...");
			e.printStackTrace();
		}
		return currentDomainSI;
	}

	public String getCurrentPort() {
		SharedPreferences sharedP = getOtherSharePreferences();
		String currentDomainPort = "80";
		try {
			// Same fallback as getCurrentUrl, with "80" as the default port.
			currentDomainPort = sharedP.getString("currentDomainPort", "80");
		} catch (Exception e) {
			Log.i(TAG, "getCurrentPort error...");
			e.printStackTrace();
		}
		return currentDomainPort;
	}

	public String getCurrentRegion() {
		SharedPreferences sharedP = getOtherSharePreferences();
		String currentDomainRegin = "深圳";
		try {
			// Same fallback, with "深圳" as the default region.
			currentDomainRegin = sharedP.getString("currentDomainRegin", "深圳");
		} catch (Exception e) {
			Log.i(TAG, "getCurrentRegion error...");
			e.printStackTrace();
		}
		return currentDomainRegin;
	}

	/**
	 * Static, so it is shared by all instances and overwritten by each constructor.
	 */
	protected static String appId;
	protected Context context;

	private final static String APP_LIB_VERSION = "v1.0.2";

	protected SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Created by the constructor; readAuthData and getToken(callback) recreate it if it is absent.
	 */
	private SSOAuthDataFileManager authDataFileManager;
	protected SharedPreferencesUtil sharedUtil;

	protected ResourceUtil resourceUtil;
	private LogManagerUtil mLogManagerUtil;
	private LogUtils mLogUtils;

	protected void writeSSOLog(Context context, boolean isSuccess, String strTopic, String strTrace) {
		 // Delegates to LogTools, passing the given context rather than the instance field.
		 LogTools.printSSOAuthLogToSD(context, isSuccess, strTopic, strTrace);
	}

	protected void upLoadSSOLog() {
		try {
			// getUserInfo returns null when no matching auth data exists; the resulting
			// NullPointerException is caught, and nothing is uploaded.
			String userId =  getUserInfo().getUID();
			mLogManagerUtil.uploadSSOAuthLogToServer(userId);
		} catch (Exception e) {
			Log.d(TAG, "upLoad sso log error...");
			e.printStackTrace();
		}
	}

	protected void deleteSSOLog() {
		try {
			// Passes true straight to clearLogAndCrashFile; failures are only logged.
			mLogUtils.clearLogAndCrashFile(true);
		} catch (Exception e) {
			Log.d(TAG, "delete sso log error...");
			e.printStackTrace();
		}
	}
	
	public String getAppCenterCurrentDomainUrl() {
		String appCenterDomain = "mdm.corp.example";
		try {
			// The default is a four-field string, while setAppCenterCurrentDomain stores only a
			// host. Splitting and taking field 0 gives the host either way; for example,
			// "hk.mdm.corp.example" stays unchanged.
			appCenterDomain = SharedPreferencesUtil.getInstance(context).getString("MOAAppCenterCurrentDomainSPSI", "appCenterDomainSI", "mdm.corp.example,80,深圳,sz");
			String[] tempDomain = appCenterDomain.split(",");
			appCenterDomain = tempDomain[0];
		} catch (Exception e) {
			Log.i(TAG, "moa get appcenter domaincurrent url error...");
			e.printStackTrace();
		}
		return appCenterDomain;
	}

	public String getAppCenterCurrentDomainPort() {
		String appCenterDomainPort = "80";
		try {
			// Reads the port that setAppCenterCurrentDomain wrote, defaulting to "80".
			appCenterDomainPort = SharedPreferencesUtil.getInstance(context).getString("MOAAppCenterCurrentDomainSPSI", "appCenterDomainPort", "80");
		} catch (Exception e) {
			Log.i(TAG, "moa get appcenter domaincurrent port error...");
			e.printStackTrace();
		}
		return appCenterDomainPort;
	}

	/**
	 * 根据接入码设置应用中心当前域名信息
	 * 
	 * @param currentAccessCode
	 */
	public void setAppCenterCurrentDomain(String currentAccessCode) {
		// 根据接入码获取地址相关信息
		String SISP = "";
		String port = "";
		String region = "";
		try {
			// If the stored value has too few fields, the index access throws. Fields read before
			// the failure keep their values, and the rest stay empty and are written that way.
			String currentAccessUrl = sharedUtil.getString("domainAP", currentAccessCode, "mdm.corp.example,80,深圳,sz");
			String[] currentUrl = currentAccessUrl.split(",");
			SISP = currentUrl[0];
			port = currentUrl[1];
			region = currentUrl[2];
		} catch (Exception e) {
			Log.e(TAG, "getLocalMatchCurrentReginalAccessURL error...");
		}
		
		// Values go to the app-center file, separate from "currentDomainSPSI", so this method and
		// setCurrentDomain do not overwrite each other.
		sharedUtil.addOrModify("MOAAppCenterCurrentDomainSPSI", "appCenterDomainSI", SISP);
		sharedUtil.addOrModify("MOAAppCenterCurrentDomainSPSI", "appCenterDomainPort", port);
		sharedUtil.addOrModify("MOAAppCenterCurrentDomainSPSI", "appCenterDomainRegin", region);
	}
	
	/**
	 * 启动推送服务
	 */
	public void startPushService() {
		Log.d(TAG, "startPushService");
		// Built from the push action, plus a category from push_env when one is configured. If
		// exactly one service matches, the intent is sent explicitly; otherwise the implicit
		// intent is used. A failure to start is logged, not thrown.
		Intent intent = new Intent(PUSH_ACTION);
		String env = getPushEnv();
		if(StringUtil.isNotEmpty(env)){
			intent.addCategory(env);
		}
		Intent explicitIntent = getExplicitIntent(context, intent);
		if (explicitIntent != null) {
			intent = explicitIntent;
		}
		try {
			context.startService(intent);
		} catch (Exception e) {
			Log.w(TAG, "startPushService fail...");
		}
	}

	/**
	 * 重启推送服务
	 */
	public void restartPushService() {
		Log.d(TAG, "restartPushService");
		// Stops before starting, and both calls build their intent the same way.
		stopPushService();
		startPushService();
	}

	/**
	 * 关闭推送服务
	 */
	public void stopPushService() {
		Log.d(TAG, "stopPushService");
		// Built exactly as in startPushService, so it matches the same service.
		Intent intent = new Intent(PUSH_ACTION);
		String env = getPushEnv();
		if (StringUtil.isNotEmpty(env)) {
			intent.addCategory(env);
		}
		Intent explicitIntent = getExplicitIntent(context, intent);
		if (explicitIntent != null) {
			intent = explicitIntent;
		}
		try {
			context.stopService(intent);
		} catch (Exception e) {
			Log.w(TAG, "stopPushService fail...");
		}
	}

	/**
	 * 设置moa的包名
	 * 
	 * @return void
	 */
	public static void setMoaPackageName(String packageName) {
		// Only forwards to SSOAuthConfig, where logout, logoutAndStopPush and hasMOAInstalled read
		// the name back.
		SSOAuthConfig.setMoaPackageName(packageName);
	}
	
	/**
	 * Reads "sso_moa_package_name" from the "map_sso_config" XML resource map. Returns null when
	 * the map or key is missing, and catches Throwable so resource errors also give null.
	 */
	public static String getMoaPackageNameFromSSOConfigXml(Context context){
		String strMoaPackageName = null;
		try {
			int mapResId = 0;
			ResourceUtil resourceUtil = new ResourceUtil(context);
			mapResId = resourceUtil.getResourceIdResNameAndResType("map_sso_config", "xml");
			Map<String, String> configMap = resourceUtil.getResourceHashMap(mapResId);
			if (StringUtil.isNotEmptyObj(configMap)) {
				strMoaPackageName = configMap.get("sso_moa_package_name");
				if (StringUtil.isNotEmpty(strMoaPackageName)) {
					Log.i(TAG, "getMoaPackageNamefrom map_sso_config.xml success");
				} else {
					Log.i(TAG, "getMoaPackageNamefrom map_sso_config.xml error : strMoaPackageName is null");
				}
			} else {
				Log.i(TAG, "getMoaPackageNamefrom map_sso_config.xml error : configMap is null");
			}
		} catch (Throwable e) {
			Log.w(TAG, "getMoaPackageNameFromSSOConfigXml error" ,e);
		}
		return strMoaPackageName;
	}

	/**
	 * 根据隐式intent生成显式intent，只有唯一一个service响应时才生成，否则返回null
	 * @param context
	 * @param implicitIntent
	 * @return Intent
	 */
	public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
		//获取PackageManager
		PackageManager pm = context.getPackageManager();
		//获取所有能响应隐式intent的service信息
		List<ResolveInfo> resolveinfolist = pm.queryIntentServices(
		  implicitIntent, 0);
		// Stays null unless exactly one service matches; with zero or several matches, the caller
		// keeps using the implicit intent. The copy keeps the action and categories and only adds
		// the component.
		Intent explicitIntent = null; //生成一个显示意图
		//判断是否只有一个响应本intent的service
		if (resolveinfolist != null && resolveinfolist.size() == 1) {
		    ResolveInfo serviceinfo = resolveinfolist.get(0);  
		    String packagename = serviceinfo.serviceInfo.packageName;
		    String classname = serviceinfo.serviceInfo.name;
			//生成精确的（显性的）ComponentName对象
	        ComponentName component = new ComponentName(packagename, classname);
	        //生成显性对象
	        explicitIntent = new Intent(implicitIntent);
	        //使用显性对象为intent设置Component组件
	        explicitIntent.setComponent(component);
		} 
		return explicitIntent;
	}

	/**
	 * 
	 * 将指定内容写到sd卡上，用于用户资料获取异常的场景
	 * 
	 * @param strMesg
	 * @param userName
	 *            void
	 */
	private void writeFileToDisk(String strMesg, String userName) {
		// Writes one message per call to a file under a fixed directory on external storage,
		// creating the directories as needed. The file name combines the current time in
		// milliseconds and userName, and append mode means a name collision adds to that file
		// rather than replacing it. Errors are logged and printed, never thrown.
		String logFilePath = null;
		File logFile = null;
		try {
			String logPath = Environment.getExternalStorageDirectory() + "/ZMAIL/.LOG/ERROR";
			File path = new File(logPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			logFilePath = "error_log_" + System.currentTimeMillis() + "_" + userName + ".txt";
			logFile = new File(path, logFilePath);
			FileWriter fileWriter = new FileWriter(logFile, true);
			try {
				fileWriter.write(strMesg + "\r\n");
			} finally {
				// Closed in finally, so the writer is released even when write throws.
				fileWriter.close();
			}
		} catch (Exception e) {
			Log.i(TAG, "writeFileError...");
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * 从map_push_server_config中读取push_env配置
	 * @return push_env, 未配置时返回null
	 */
	private String getPushEnv() {
		// Reads "push_env" from the "map_push_server_config" XML map. A missing map or any
		// exception gives null, and an empty value is returned unchanged; callers treat it like
		// null through isNotEmpty.
		String envValue = null ;
		try {
			Log.d(TAG, "getPushEnv start...");
			int mapResId = resourceUtil.getResourceIdResNameAndResType("map_push_server_config", "xml");
			Map configMap = resourceUtil.getResourceHashMap(mapResId);
            Log.d(TAG, "getPushEnv configMap:" + JsonUtil.toJson(configMap));
			if (StringUtil.isEmptyObj(configMap)) {
				Log.w(TAG, "getPushEnv Map is  null");
				return envValue;
			} else {
				envValue = (String) configMap.get("push_env");
				if (StringUtil.isEmpty(envValue)) {
					Log.w(TAG, "getPushEnv push_env is  null , please config it");
					return envValue;
				} else {
					Log.d(TAG, "getPushEnv pushEnv:" + envValue);
					return envValue;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "getPushEnv error", e);
		}
		return null;
	}
}
