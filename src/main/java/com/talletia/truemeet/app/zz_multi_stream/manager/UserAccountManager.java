/*
 * Holds the login state and user data in one process-wide instance and wraps the native
 * authentication calls. getInstance creates the instance lazily, and its constructor registers it
 * with EventCenterNotifier, so native login and logout results reach it only after getInstance has
 * been called once. login() reads the stored credentials on the caller's thread and calls the
 * native login on an IO thread. onLoginResult and onLogOutResult turn result codes into text and
 * post them to the listeners on the main thread. Account, password and server type are read from
 * ConfigXmlManager on each call, not cached.
 */
package com.talletia.truemeet.app.zz_multi_stream.manager;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Login state of the current app. The account and password live in the "truemeet_acount" and
 * "truemeet_password" settings; login and logout go through AuthAgentNative, and their native
 * results are passed on to the listeners on the main thread.
 */
public class UserAccountManager implements EventCenterNotifier.ILoginResultListener,
        EventCenterNotifier.ILogOutResultListener {

    private static final String TAG = "UserAccountManager, ";
    /**
     * volatile for the double-checked locking in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile UserAccountManager instance;

    /**
     * Set to true only by a login result of 0, and set to false by any logout result; a failed
     * login leaves it unchanged.
     */
    private volatile boolean isLogin;
    private volatile UserInformation userInfo;
    private String iCenterNameZh = "";
    private String iCenterNameEn = "";
    /**
     * Copy-on-write lists, so listeners can unregister from inside a callback on the main thread
     * while other threads register.
     */
    private final List<OnLoginResultListener> loginResultListeners = new CopyOnWriteArrayList<>();
    private final List<OnLogoutResultListener> logoutResultListeners = new CopyOnWriteArrayList<>();

    public interface OnLoginResultListener {
        void onLoginResult(boolean success, int reason, String failedCause);
    }

    public interface OnLogoutResultListener {
        void onLogoutResult(boolean success, int reason, String failedCause);
    }

    private UserAccountManager() {
        EventCenterNotifier.addListener(EventCenterNotifier.ILoginResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILogOutResultListener.class, this);
    }

    public static UserAccountManager getInstance() {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    private static ConfigXmlManager config() {
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext());
    }

    /**
     * The stored account without "sip:" and "@domain".
     */
    public static String getCleanAccount() {
        return ConferenceManager.getCleanNumber(config().getValueByName("truemeet_acount", ""));
    }

    public static String getMsgUri(String uri) {
        return StringUtils.getMsgUri(uri);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public UserInformation getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInformation userInfo) {
        this.userInfo = userInfo;
    }

    public int getServerType() {
        return config().getValueByName("sip_server_type", 0);
    }

    public boolean isMs90Server() {
        return getServerType() == ServerConstant.MS90;
    }

    public boolean isMMCServer() {
        return getServerType() == ServerConstant.MMC;
    }

    public String getUserAccount() {
        return getCleanAccount();
    }

    /**
     * For a stored account that getCleanAccount turns into "1001", this gives "sip:1001@" followed
     * by the domain the native layer holds.
     */
    public String getSipAccount() {
        return "sip:" + getCleanAccount() + "@" + ServerInfoNative.getSipServerDomain();
    }

    public String getWord() {
        return config().getValueByName("truemeet_password", "");
    }

    public void setPassword(String password) {
        config().setValueByName("truemeet_password", password);
    }

    /**
     * Any system language whose tag contains "zh" picks the Chinese name. Both names are "" until
     * setICenterName is called.
     */
    public String getICenterName() {
        return LanguageUtil.getSystemLanguage().contains("zh") ? iCenterNameZh : iCenterNameEn;
    }

    public void setICenterName(String nameZh, String nameEn) {
        iCenterNameZh = nameZh;
        iCenterNameEn = nameEn;
    }

    /**
     * Logs in with the stored account and password on a worker thread. With a manual server the
     * stored SIP address, port and domain are applied again first; the license server is given to
     * the SDK as "address[:port]", with the stored license port when none is written.
     */
    public void login() {
        // The credentials and the auto-server flag are read here, before scheduling, so the worker
        // uses the values from the time of the call.
        final String account = getCleanAccount();
        final String password = getWord();
        final boolean autoGetServer = config().getValueByName("auto_access_server", true);
        LoggerNative.info(TAG + "login account = " + account + ", autoGetServer = " + autoGetServer);
        Schedulers.io().scheduleDirect(() -> {
            if (!autoGetServer) {
                ServerInfoNative.setSipServerAddress(ServerInfoNative.getSipServerAddress());
                ServerInfoNative.setSipServerPort(ServerInfoNative.getSipServerPort());
                ServerInfoNative.setSipServerDomain(ServerInfoNative.getSipServerDomain());
            }
            // Example: "abc:8080" gives address "abc" and port 8080, while "abc" gives address
            // "abc" and the stored license port. A port part that is not a number makes
            // Integer.valueOf throw before the native login is called.
            String[] license = ServerInfoNative.getLicenseServerAddress().split(":");
            VTCoreSDKAgentNative.setLicenseServerAddress(license[0]);
            VTCoreSDKAgentNative.setLicenseServerPort(license.length > 1 ? Integer.valueOf(license[1].trim())
                    : ServerInfoNative.getLicenseServerPort());
            AuthAgentNative.login(account, password, autoGetServer);
        });
    }

    public void logout() {
        LoggerNative.info(TAG + "logout");
        // isLogin is not changed here; it is cleared when onLogOutResult arrives.
        AuthAgentNative.logout(true);
    }

    public void addLoginResultListener(OnLoginResultListener listener) {
        if (!loginResultListeners.contains(listener)) {
            loginResultListeners.add(listener);
        }
    }

    public void removeLoginResultListener(OnLoginResultListener listener) {
        loginResultListeners.remove(listener);
    }

    public void addLogoutResultListener(OnLogoutResultListener listener) {
        if (!logoutResultListeners.contains(listener)) {
            logoutResultListeners.add(listener);
        }
    }

    public void removeLogoutResultListener(OnLogoutResultListener listener) {
        logoutResultListeners.remove(listener);
    }

    /**
     * 0 is success, 3 means the account is logged in elsewhere (AuthAgentNative.goOnLogin goes
     * on), 8 only reports that the server info was fetched and is not a result.
     */
    @Override
    public void onLoginResult(int result) {
        LoggerNative.info(TAG + "onLoginResult result = " + result);
        // Returning here means no listener is called and isLogin is untouched for this code.
        if (result == 8) {
            return;
        }
        final boolean success = result == 0;
        if (success) {
            isLogin = true;
        }
        // Example: result 1 gives success false and the R.string.passwork_error text. An unlisted
        // code such as 4 falls back to R.string.other_error, so a failed login always carries text
        // from a string resource.
        final String cause = success ? "" : getString(loginFailedText(result));
        // Listeners are called on the main thread, whatever thread delivered the native result.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (OnLoginResultListener listener : loginResultListeners) {
                listener.onLoginResult(success, result, cause);
            }
        });
    }

    @Override
    public void onLogOutResult(int result) {
        LoggerNative.info(TAG + "onLogOutResult result = " + result);
        // Cleared before the result is checked, so even a failed logout marks the user as logged
        // out.
        isLogin = false;
        final boolean success = result == 0;
        // Codes with no entry in logoutReasonText give 0, which getString turns into "" instead of
        // looking up resource 0.
        final String cause = success ? "" : getString(logoutReasonText(result));
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (OnLogoutResultListener listener : logoutResultListeners) {
                listener.onLogoutResult(success, result, cause);
            }
        });
    }

    private static String getString(int resId) {
        return resId == 0 ? "" : UCSClientApplication.getContext().getString(resId);
    }

    /**
     * Code 3 also maps to a text, and listeners still receive success false for it.
     */
    private static int loginFailedText(int result) {
        switch (result) {
            case 1:
                return R.string.passwork_error;
            case 2:
                return R.string.user_no_available;
            case 3:
                return R.string.login_continue_decision;
            case 5:
                return R.string.user_forbid;
            case 6:
                return R.string.auth_fail;
            case 7:
                return R.string.server_unkown_fail;
            case 9:
                return R.string.login_user_confing;
            case 408:
                return R.string.over_time;
            default:
                return R.string.other_error;
        }
    }

    private static int logoutReasonText(int result) {
        switch (result) {
            case 3:
                return R.string.account_register_in_other_places;
            case 408:
                return R.string.logout_code_408;
            case 400:
            case 444:
                return R.string.logout_code_400;
            case 402:
                return R.string.logout_code_402;
            case 404:
                return R.string.logout_code_404;
            default:
                return 0;
        }
    }
}
