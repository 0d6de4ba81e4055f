/*
 * Keeps the client's login state in a lazily created singleton and passes login, relogin, logout
 * and server-list requests to the native layer through JniNative. Native results come back through
 * loginCallback, which dispatches on notifyType to private handlers; each handler first records a
 * status code through updateStatus and then notifies the registered LoginObserver, logging an
 * error if none is set. isLoginDone is set by login and cleared only by the logout and kick-out
 * notifications, and relogin depends on it together with firstLoginTime. Whether the login
 * succeeded is not stored here; isLoginSuccess asks the native side on every call.
 */
package com.talletia.softda.sdk.login;

import android.content.Intent;
import android.util.Log;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.login.bean.LoginResult;
import com.talletia.softda.sdk.login.observer.LoginObserver;
import com.talletia.softda.sdk.util.Const;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;

public class LoginManager {

    private static final String TAG = "LoginManager";

    /**
     * Minimum gap in milliseconds between the first login attempt and a relogin; relogin returns
     * early inside this window.
     */
    private static final long TIME_OVER = 3000; //MS

	/**
	 * volatile is required by the double-checked locking in getInstance, so another thread never
	 * sees a partly constructed instance.
	 */
	private static volatile LoginManager instance;

	/**
	 * True once login has been attempted, set before the native call whatever its outcome, so it
	 * does not mean the login succeeded.
	 */
	private boolean isLoginDone = false;

    private long firstLoginTime = 0;

    /**
     * Holds the last Const.LOGIN_STATUS_NOTIFY_* value; volatile lets getStatus read it without a
     * lock, while writes go through the synchronized updateStatus.
     */
    private volatile int status = Const.LOGIN_STATUS_NOTIFY_UNLOGIN;

	private LoginObserver loginObserver;

    private String loginAccount = "";

    /**
     * Takes the account passed to login and keeps it through failed logins and logouts, unlike
     * loginAccount, which is set only from a successful login callback and emptied on a failed
     * one.
     */
    private String userUri = "";

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (LoginManager.instance == null) {
			synchronized (LoginManager.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (LoginManager.instance == null) {
					LoginManager.instance = new LoginManager();
				}
			}
		}

		return LoginManager.instance;
	}

    private void onKickOutNotify(LoginResult loginResult) {
        SdkLog.i(TAG, "onKickOutNotify result[" + loginResult + "]");
        updateStatus(Const.LOGIN_STATUS_NOTIFY_KICK_OUT);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onKickOutNotify observer is null notify failed.");
            return;
        }
        loginObserver.kickOutNotify(loginResult);
    }

    private void onLinkLostNotify() {
        SdkLog.i(TAG, "onLinkLostNotify");
        updateStatus(Const.LOGIN_STATUS_NOTIFY_LINK_LOST);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onLinkLostNotify observer is null notify failed.");
            return;
        }
        loginObserver.linkLostNotify();
    }

    private void onLoginCallback(LoginResult loginResult) {
        SdkLog.i(TAG, "onLoginCallback result[" + loginResult + "]");
        Log.i(TAG, "onLoginCallBack result = " + loginResult);

        // Starts as success and switches to failed; loginAccount is updated before the observer
        // runs, so getLoginAccount already reflects the result inside loginResultNotify.
        int status = Const.LOGIN_STATUS_NOTIFY_LOGIN_SUCCESS;
        if(loginResult.isSuccess) {
            setLoginAccount(loginResult.account);
        } else {
            status = Const.LOGIN_STATUS_NOTIFY_LOGIN_FAILED;
            setLoginAccount("");
        }
        updateStatus(status);

        if (loginObserver == null) {
            SdkLog.e(TAG, "onLoginCallback observer is null callback failed.");
            return;
        }
        loginObserver.loginResultNotify(loginResult.isSuccess, loginResult.resultCode, loginResult.extendResultCode);
    }

    private void onLogoutCallback(LoginResult loginResult) {
        SdkLog.i(TAG, "onLogoutCallback result[" + loginResult + "]");
        updateStatus(Const.LOGIN_STATUS_NOTIFY_LOGOUT);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onLogoutCallback observer is null callback failed.");
            return;
        }
        loginObserver.logoutResultNotify(loginResult.isSuccess, loginResult.resultCode);
    }

    private void onRegisterSuccessNotify() {
        SdkLog.i(TAG, "onRegisterSuccessNotify");
        updateStatus(Const.LOGIN_STATUS_NOTIFY_REGISTER_SUCCESS);
        if (loginObserver == null) {
            SdkLog.e(TAG, "onRegisterSuccessNotify observer is null notify failed.");
            return;
        }
        loginObserver.registerSuccessNotify();
    }

    private void sendLoginEventBroadcast(int eventType, int eventResult) {
        SdkLog.i(TAG, "sendLoginEventBroadcast event[" + eventType + "] result[" + eventResult + "]");
        Intent intent = new Intent("action.com.zte.softda.sdk.login.event");
        intent.putExtra("EVENT_TYPE", eventType);
        intent.putExtra("EVENT_RESULT", eventResult);
        SdkManager.getInstance().getAppContext().sendBroadcast(intent);
    }

    private synchronized void updateStatus(int status) {
        SdkLog.i(TAG, "updateStatus status[" + status + "]");
        this.status = status;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * Maps state to 2 when no login has been attempted, 0 when native reports logged in, and 1
     * otherwise; the native query runs only once isLoginDone is true.
     */
    public int getLoginStatus() {
        int loginStatus;
        if (!isLoginDone()) {
            loginStatus = 2;
        } else if (isLoginSuccess()) {
            loginStatus = 0;
        } else {
            loginStatus = 1;
        }
        return loginStatus;
    }

    public int getStatus() {
        SdkLog.i(TAG, "getStatus status[" + status + "]");
        return status;
    }

    public String getUserUri() {
        if (StringUtils.isEmpty(userUri)) {
            SdkLog.w(TAG, "getUserUri userUri[" + userUri + "]");
        }
        return userUri;
    }

    public boolean isLoginDone() {
        SdkLog.i(TAG, "isLoginDone[" + isLoginDone + "]");
        return isLoginDone;
    }

    public boolean isLoginSuccess() {
        boolean ret = JniNative.jniIsLoginSuccess();
        SdkLog.i(TAG, "isLoginSuccess[" + ret + "]");
        return ret;
    }

    public boolean isNeedReloginForAD() {
        // Returns false without touching native code until the SDK has finished initialising.
        if (!SdkManager.getInstance().isSdkFinishInit()) {
            SdkLog.e(TAG, "sdk not init yet return false");
            return false;
        }
        boolean ret = JniNative.jniIsNeedReloginForAD();
        SdkLog.i(TAG, "isNeedReloginForAD[" + ret + "]");
        return ret;
    }

	public void login(LoginParam param) throws Exception {
		SdkLog.i(TAG, "login param[" + param + "] isLoginDone[" + isLoginDone + "]");
		if (null == param) {
			throw new Exception("login param is null");
		}

		if (StringUtils.isEmpty(param.account)) {
			throw new Exception("account is null");
		}

		if (StringUtils.isEmpty(param.password)) {
			throw new Exception("password is null");
		}

		if (StringUtils.isEmpty(param.appVersion)) {
			throw new Exception("app version is null");
		}

        if (StringUtils.isEmpty(param.serverID)) {
            throw new Exception("server id is null");
        }

        if (!param.checkMode()) {
            throw new Exception("login mode error, should AUTO or MANUAL");
        }

        // Only the first attempt after the flag was cleared stamps firstLoginTime, so repeated
        // login calls do not restart the relogin window.
        if (!isLoginDone) {
            isLoginDone = true;

            firstLoginTime = TimeUtil.getCurrentTime();
        }

        userUri = param.account;

        // The native return value is only logged, never returned or thrown; this method throws
        // only for the validation failures above.
        boolean loginResult = JniNative.jniLogin(param);

        if (loginResult) {
            LoggerNative.info("LoginManager loginResult =  true");
        } else {
            LoggerNative.info("LoginManager loginResult = false");
        }
	}

	public void loginCallback(LoginResult loginResult) {
		SdkLog.i(TAG, "loginCallback result[" + loginResult + "]");

        if (loginResult == null) {
            SdkLog.e(TAG, "loginCallback result is null return");
            return;
        }

		// 0:登录结果 1:登出结果 2:被踢 3:断链 4:注册成功
		switch (loginResult.notifyType) {
		case Const.LOGIN_CALLBACK:
			onLoginCallback(loginResult);
			break;
		case Const.LOGOUT_CALLBACK:
			// Logout and kick-out clear isLoginDone, so relogin refuses until login is called
			// again; link loss leaves it set, so relogin can still run afterwards.
			isLoginDone = false;

			onLogoutCallback(loginResult);
			break;
		case 2:
			isLoginDone = false;

			onKickOutNotify(loginResult);
			break;
		case Const.LINKLOST_CALLBACK:
			onLinkLostNotify();
			break;
		case Const.REREGISTER_CALLBACK:
            onRegisterSuccessNotify();
			break;
		default:
			// Unknown types are logged only; status and the observer are left untouched.
			SdkLog.e(TAG, "notify type unknown");
			break;
		}
	}

    public void logout() {
        SdkLog.i(TAG, "logout");
        JniNative.jniLogout();
    }

    public void relogin() {
        SdkLog.i(TAG, "reLogin");
        if(!isLoginDone()) {
            SdkLog.e(TAG, "has not login yet, need login first");
            return;
        }

        long currentTime = TimeUtil.getCurrentTime();
        // Example: first login at 10000 ms and relogin at 12500 ms gives 2500 < 3000, so it
        // returns without calling native; at 13000 ms the gap is 3000 and the relogin goes ahead.
        if(currentTime - firstLoginTime < TIME_OVER) {
            SdkLog.w(TAG, "network change after start app soon, so return");
            return;
        }

        JniNative.jniRelogin();
    }

    public void setAPServer(ArrayList<APInfo> serverList) throws Exception {
        SdkLog.i(TAG, "set ap server list[" + serverList + "]");
        // A null or empty list throws before any native call, so the native side never receives an
        // empty server list from here.
        if(null == serverList || serverList.isEmpty()) {
            throw new Exception("ap list is empty");
        }

        JniNative.jniSetServerInfo(serverList);
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

	public void setLoginObserver(LoginObserver observer) {
		SdkLog.i(TAG, "setLoginObserver observer[" + observer + "]");
		// Only one observer is held and a new one replaces the old; with null, handlers still
		// update status but skip the notification.
		loginObserver = observer;
	}
}
