/*
 * Keeps the locally stored SSO token alive while the service runs. Each start cancels any earlier
 * Timer and schedules a TimerTask that first fires after 5 seconds and then every 30 minutes. The
 * task runs on the timer's background thread, so it only posts message 1 to a Handler, and the
 * Handler calls checkToken on the thread that created it. checkToken asks SSOAuthManager for the
 * stored token, and when that token is missing, empty or expired, reLoginByCryptoPassword starts a
 * login through SSOAuthCheckManager. Every outcome is only logged and written to disk, and
 * onDestroy cancels the timer and the task.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthTokenExpiringLoginCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOGetTokenCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * tokent保活
 * 
 */
public class AlarmCheckTokenService extends Service {

	private static final String TAG = AlarmCheckTokenService.class
			.getSimpleName();

	/**
	 * Period between token checks in milliseconds. The static block sets it to 30 * 60 * 1000 =
	 * 1,800,000, which is 30 minutes.
	 */
	private static long checkLocalTokenTimeInterval;

	/**
	 * Handler, timer and task are all recreated on every onStartCommand and form one cycle: the
	 * task posts to the handler, and the handler runs checkToken.
	 */
	private Handler handler;
	private Timer timer;
	private TimerTask task;

	/** 用户读取用户信息 */
	private SSOAuthDataFileManager ssoAuthDataFileManager;

	static {
		checkLocalTokenTimeInterval = 30 * 60 * 1000;
	}

	public AlarmCheckTokenService() {
	}

	/**
	 * Runs on the handler's thread and makes a new SSOAuthManager for each check. The callback
	 * then decides between re-login and only logging.
	 */
	private void checkToken() {
		SSOAuthManager manager = new SSOAuthManager(this);
		manager.getToken(new SSOGetTokenCallBack() {

			@Override
			public void getTokenInfo(String tokenParameter,
					boolean tokenIsExpired) {
				// The token itself never reaches the log or the disk file; only null or a mask is
				// printed.
				Log.i(TAG, "dbg AlarmCheckTokenService checkToken() tokenParameter = " + (tokenParameter == null ? null : "***") + " ,tokenIsExpired = " + tokenIsExpired);
				SecurityAuthUtils
						.writeFileToDisk("dbg AlarmCheckTokenService checkToken() tokenParameter = "
								+ (tokenParameter == null ? null : "***")
								+ " ,tokenIsExpired = "
								+ tokenIsExpired);
				// Null, the empty string and the expired flag are all handled alike. For example,
				// tokenParameter "abc" with tokenIsExpired true still leads to a re-login.
				if (tokenParameter == null || tokenParameter.equals("")
						|| tokenIsExpired) {
					reLoginByCryptoPassword();
				} else {
					SecurityAuthUtils
							.writeFileToDisk("dbg AlarmCheckTokenService checkToken = "
									+ "***");
					Log.i(TAG, "dbg AlarmCheckTokenService checkToken = "
								+ "***");
				}
			}
		});

	}

	/**
	 * Reads the appID key from a properties file in assets. A missing key yields the default
	 * string given to getProperty, and any failure opening or parsing the file yields the empty
	 * string set above.
	 */
	private String getMOAAppID() {
		String appId = "";
		try {
			//从assets目录下的softda.properties文件中读取appID
			Properties pps = new Properties();
			pps.load(getApplicationContext().getAssets().open("softda.properties"));
			appId=pps.getProperty("appID", "MOA_APP_ID_PLACEHOLDER");
			Log.d(TAG, "get moa_appid succes... appID = " + appId );
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "get moa_appid failure...");
		}
		return appId;
	}

	/**
	 * 重新登录，获取用户密码后，再重新登录
	 */
	private void reLoginByCryptoPassword() {
		//使用固定的appid做登录激活
		SSOAuthCheckManager ssoAuthCheckManager = new SSOAuthCheckManager(this,
				"AUTH_APP_ID_PLACEHOLDER",null,true);
		// The outcome is reported only through the callback below. Each branch logs and writes its
		// result to disk and none schedules a retry, so the next attempt comes at the next timer
		// tick.
		ssoAuthCheckManager.localTokenExpiringLoginByCryptoPassword(
				AlarmCheckTokenService.this,
				new SSOAuthTokenExpiringLoginCallBack() {
					@Override
					public void loginByCryptoPasswordSuccess(String token) {
						Log.i(TAG,
								"dbg AlarmCheckTokenService reLoginByCryptoPassword success, token = "
										+ (token == null ? null : "***"));
						SecurityAuthUtils
								.writeFileToDisk("dbg AlarmCheckTokenService reLoginByCryptoPassword success, token = "
										+ (token == null ? null : "***"));
					}

					@Override
					public void loginByCryptoPasswordOnMOANotInstalled() {
						Log.e(TAG,
								"dbg AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnMOANotInstalled");
						SecurityAuthUtils
								.writeFileToDisk("dbg AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnMOANotInstalled");
					}

					@Override
					public void loginByCryptoPasswordOnLoginFail(
							String strCode, String strMsg) {
						Log.e(TAG,
								"dbg AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnLoginFail"
										+ ", strCode = " + strCode
										+ ", strMsg = " + strMsg);
						SecurityAuthUtils
								.writeFileToDisk("dbg AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnLoginFail"
										+ ", strCode = "
										+ strCode
										+ ", strMsg = " + strMsg);
					}

					@Override
					public void loginByCryptoPasswordSuccessButTokenIsNull(
							String channelCode) {
						Log.e(TAG,
								"dbg AlarmCheckTokenService reLoginByCryptoPassword success, loginByCryptoPasswordSuccessButTokenIsNull");
						SecurityAuthUtils
								.writeFileToDisk("dbg AlarmCheckTokenService reLoginByCryptoPassword success, loginByCryptoPasswordSuccessButTokenIsNull");
					}

					@Override
					public void loginByCryptoPasswordOnHttpError(
							String strCode, String errorMessage) {
						Log.e(TAG,
								"dbg AlarmCheckTokenService loginByCryptoPasswordOnHttpError"
										+ ",strCode = " + strCode
										+ " ,strMsg = " + errorMessage);
						SecurityAuthUtils
								.writeFileToDisk("dbg AlarmCheckTokenService loginByCryptoPasswordOnHttpError"
										+ ",strCode = "
										+ strCode
										+ " ,strMsg = " + errorMessage);
					}

				});
	}

	/**
	 * 获取【ssoAuthDataFileManager】中的“用户中心ID”
	 */
	public String getUserId_2() {

		// Creates the data file manager lazily on the first call and keeps it for later calls.
		// Returns null when no auth data can be read from the file.
		if (ssoAuthDataFileManager == null) {
			ssoAuthDataFileManager = new SSOAuthDataFileManager(
					getApplicationContext());
		}
		if (ssoAuthDataFileManager != null) {
			SSOAuthResultData authResultData = ssoAuthDataFileManager
					.readAuthDataFromFile();
			if (authResultData != null) {
				return authResultData.getUserId();
			}
		}
		return null;
	}

	/**
	 * Returning null means clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int position, int startId) {
		// Cancelling the earlier Timer drops its pending schedule, so repeated starts do not pile
		// up several check cycles.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		// A Handler made with no looper argument attaches to the looper of the thread running
		// onStartCommand, so checkToken runs there rather than on the Timer thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					checkToken();
				}
				super.handleMessage(msg);
			}
		};
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};

		SecurityAuthUtils
				.writeFileToDisk("AlarmCheckToken onStartCommand...");
		// The first run comes after 5000 ms. Timer.schedule then repeats with a fixed delay of
		// checkLocalTokenTimeInterval, measured from each run's actual start.
		timer.schedule(task, 5000, checkLocalTokenTimeInterval);
		return super.onStartCommand(intent, position, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer discards its scheduled tasks. The task is then cancelled too, and
		// both references are cleared.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
