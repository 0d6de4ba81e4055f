/*
 * Checks a remote version descriptor, tells the calling screen whether a newer build exists, and
 * on request downloads the new APK and launches its installation. checkAppUpdate submits two pool
 * tasks that fetch the descriptor from the two ApiClient addresses and post each result to a
 * Handler on the calling thread. That Handler compares versions through getVersionUpdateType and
 * compareVersionNum, reports to the caller's Handler and may open the notice dialog. Accepting the
 * notice opens a progress dialog and runs mDownloadRunnable on the pool; it streams the file to
 * external storage and reports through mHandler, which moves the progress bar and calls installApk
 * once the stream ends. The single shared instance keeps context, dialogs, flags and paths in
 * fields, so checkAppUpdate must run first to set mContext and the caller's Handler.
 */
package com.talletia.truemeet.framework.net.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.Update;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

	private final static String TAG = "UpdateManager";
	/* 下载中 */
	private static final int DOWN_UPDATE = 2;
	/* 下载结束 */
	private static final int DOWN_OVER = 3;
	// 无法确定下载路径时，弹框提示
	private static final int DOWN_NO_SDCARD = 1;
	// 其他线程消息通知. Not 0: a check that throws sends its Message with what unset (0), which must
	// not pass for a result.
	private static final int MSG_HTTP_CHECK_VERSION_UPDATE = 4;
	private LanguageUtil mLanguageUtil = null;
	private Context mContext;
	// 系统当前版本
	private String curVersionName = "";
	private int curVersionCode;
	private Handler mActivityHandler;
	private ProgressDialog mProDialog = null;
	/**
	 * Set false just before the notice dialog opens and back to true on every way it closes, so a
	 * second version result does not open another notice while one is showing.
	 */
	private boolean bdialogDismissed = true;// 更新提示框是否已关闭
	/**
	 * True once a newer version is found; cleared at the start of each check, on a result that is
	 * not newer, and when the installer is launched.
	 */
	public static boolean isVersionUpdate = false;
	/* 提示更新检测到新版本 */
	private Dialog noticeDialog = null;
	/* 提示已是最新版本 */
	private Dialog noticeDialog_newest = null;
	/* 提示无法获取版本信息 */
	private Dialog noticeDialog_noaccess = null;
	private int progress;// 下载进度
	/**
	 * Written by the Cancel button on the UI thread and read by the download loop on a pool
	 * thread; volatile so the loop sees the change.
	 */
	private volatile boolean interceptFlag = false;
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	private Update mUpdate;
	private String updateMsg = "";
	private String updateEnMsg = "";
	private String versionStr = "";
	private String apkUrl = "";
	private String savePath = "";
	private String apkFilePath = "";
	/**
	 * Download folder is the external storage root plus CommonConstant.APP_DIR plus
	 * "ApkPackages/".
	 */
	private String APK_DIR_PATH = Environment.getExternalStorageDirectory().getPath()
			+ CommonConstant.APP_DIR + "ApkPackages" + File.separator;
	/**
	 * Target and current version details copied from the latest result; getVersionUpdateType reads
	 * these static fields, so each arriving result overwrites the previous one's values.
	 */
	private static String appTargetVersionName = "";
	private static int appTargetVersionCode = 0;
	private static String appMyVersion = "";
	private static int appMyVersionCode = 0;

	private static UpdateManager updateManager;

	/**
	 * Picks the Chinese log only when the system language is "zh", and the English log for "en"
	 * and any other language. It must run after updateMsg and updateEnMsg are filled from the
	 * result.
	 */
	private void SetShowLanguage(){
		Log.i("xxs", "LanguageUtil.getSystemLanguage()=" + LanguageUtil.getSystemLanguage());
		if("en".equals(LanguageUtil.getSystemLanguage())){
			versionStr = formatUpdateMsg(updateEnMsg);
		}
		else if ("zh".equals(LanguageUtil.getSystemLanguage())) {
			versionStr = formatUpdateMsg(updateMsg);
		}
		else {
			versionStr = formatUpdateMsg(updateEnMsg);
		}
	};

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards, so
	 * its fields carry over between checks.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	};

	/**
	 * showNoticeDialog:(). <br/>
	 * 提示框里的内容.<br/>
	 */
	private void showNoticeDialog() {
		// Closes an earlier notice before building a new one so only one is on screen.
		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back only marks the dialog as closed; returning false leaves the key to the
				// dialog's own handling, which cancels it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					bdialogDismissed = true;
				}
				return false;
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				bdialogDismissed = true;
			}});
		noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		Window window = noticeDialog.getWindow();
		noticeDialog.show();
		// The content view is set after show() because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		window.setContentView(R.layout.dlg_update_version_notice);
		TextView show = (TextView) window.findViewById(R.id.tv_dlg_txt);
		show.setText(versionStr);
		final TextView submit = (TextView) window.findViewById(R.id.btn_update);
		final TextView cancle = (TextView) window.findViewById(R.id.btn_cancel);
		TextView fgx = (TextView)window.findViewById(R.id.middle_line);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				noticeDialog.dismiss();
				bdialogDismissed = true;
				// Accepting opens the download dialog, which starts the download at once.
				showDownloadDialog();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
				bdialogDismissed = true;
				// Declining sends code 152 to the caller's Handler instead of a version-result
				// message.
				Message message = new Message();
				message.what = 152;
				message.arg1 = 0;// 0为不检查，1为检查
				mActivityHandler.sendMessage(message);
			}
		});

	}

	/**
	 * showDownloadDialog: (). <br/>
	 * 弹出对话框，下载进度条，可以取消下载。<br/>
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.update_downloading));
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dlg_update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// The download thread reports whole percentages, hence a maximum of 100.
		mProgress.setMax(100);
		builder.setView(v);
		builder.setNegativeButton(mContext.getString(R.string.update_cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside touch closes this dialog, so Cancel is the only way to stop;
		// it sets interceptFlag, which the download loop checks after each written chunk.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		downloadApk();
	}

	private Runnable mDownloadRunnable = new Runnable() {
		@Override
		public void run() {
			LoggerNative.info(TAG + "  ----start download----aplurl: " + apkUrl);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// If storage is not mounted, apkFilePath keeps whatever an earlier run stored;
				// only while it is still empty does the task report DOWN_NO_SDCARD and stop.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					savePath = APK_DIR_PATH;
					File file = new File(savePath);
					Log.i(TAG, "dir:" + file + "file.exists() =" + file.exists());
					if (!file.exists()) {
						file.mkdirs();
					}
					apkFilePath = savePath + "truemeet" + ".apk";
					LoggerNative.info(TAG + "   apkFileName =" + apkFilePath + "apkurl =" + apkUrl);
				}
				if (apkFilePath == null || "".equals(apkFilePath)) {
					mHandler.sendEmptyMessage(DOWN_NO_SDCARD);
					return;
				}
				File ApkFileName = new File(apkFilePath);
				// createNewFile has no effect when the file already exists; the FileOutputStream
				// below truncates it either way, so an older download is overwritten.
				if (!ApkFileName.exists()) {
					try {
						ApkFileName.createNewFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (ApkFileName.isFile()) {
						try {
							ApkFileName.createNewFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				fos = new FileOutputStream(ApkFileName);
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int totalLength = conn.getContentLength();
				String s = String.valueOf(totalLength);
				LoggerNative.info("[mdownApkRunnable] length["+ s+"]");
				is = conn.getInputStream();
				// 每下载1%更新一次进度
				double num =totalLength/100.0;
				// numCheck counts 1% thresholds already reported. With totalLength 200000, num is
				// 2000: the first read passes 0 and reports 0%, and later reads report again as
				// the byte count passes 2000, 4000 and so on. At most one threshold is counted per
				// read.
				int numCheck = 0;
				byte buf[] = new byte[1024];
				int len;
				double readCount = 0.0;
				int readBuf =0;
				do {
					len = is.read(buf);
					readBuf = readBuf + len;
					readCount = readBuf;
					if(readCount>numCheck*num){
						numCheck++;
						if(0 != totalLength){
							progress = (int) (readCount / totalLength * 100.0);
						}
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					// A read of -1 marks the end of the stream: DOWN_OVER is sent and the loop
					// leaves before writing.
					if (len <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, len);
				} while (!interceptFlag);
				fos.close();
				is.close();

			} catch (Exception e) {
				LoggerNative.info("Download Exception = " + e.getMessage());
				// UI work is posted to mHandler because this code runs on a pool thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (downloadDialog != null) {
							downloadDialog.dismiss();
						}
						ToastUtil.show(R.string.update_error);
					}
				});
			} finally {
				// The normal path already closed both streams; closing them again here is harmless
				// and covers the exception path.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * downloadApk: (). <br/>
	 * 开启一个新线程下载apk文件.<br/>
	 */
	private void downloadApk() {
		// If the pool is unavailable the task never runs and the download dialog stays open until
		// Cancel is pressed.
		if (mDownloadRunnable != null && ThreadPoolFactory.getInstance() != null
				&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
			ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
					.execute(mDownloadRunnable);
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the UpdateManager; the download thread reaches the UI through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoggerNative.info(TAG + ".java handleMessage() msg.what" + msg.what + ", progress=" + progress + " %");
			switch (msg.what) {
				case DOWN_UPDATE:
					// Reads the progress field the download thread wrote before sending this
					// message.
					mProgress.setProgress(progress);
					break;
				case DOWN_OVER:
					if (downloadDialog != null) {
						downloadDialog.dismiss();
					}
					installApk();
					break;
				case DOWN_NO_SDCARD:
					downloadDialog.dismiss();
					ToastUtil.show(R.string.update_no_sdcard);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Each ';'-separated entry becomes its own line: "Fix A;Fix B" yields "Fix A" and "Fix B",
	 * each followed by CR LF. notes must not be null, since split is called on it.
	 */
	private String formatUpdateMsg(String notes) {

		String[] tmpLst = notes.split(";");
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < tmpLst.length; i++)
		{
			sb.append(tmpLst[i] + "\r\n");
		}

		return sb.toString();
	}

	/**
	 * installApk:安装下载的APK.<br/>
	 */
	private void installApk() {
		LoggerNative.info("----start install-----" + apkFilePath);
		File apkfile = new File(apkFilePath);
		if (!apkfile.exists()) {
			LoggerNative.info("[istallApk] there is no file to intall" + apkFilePath);
			return;
		}
		// Installation goes ahead only if the archive has this app's package name and the same
		// signature set as the installed copy.
		if (!isSignedLikeInstalledApp(apkfile)) {
			LoggerNative.info("[istallApk] package or signature does not match the installed app: " + apkFilePath);
			return;
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			uri = FileProvider.getUriForFile(mContext,"com.talletia.truemeet.app.provider",apkfile);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			uri = Uri.fromFile(apkfile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
		isVersionUpdate = false;
	}

	/**
	 * Returns false when the archive can't be read, has no signatures or names another package,
	 * when the installed app reports no signatures, or on any exception. Both signature arrays go
	 * into HashSets, so their order does not matter.
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo == null || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (Exception e) {
			LoggerNative.info("" + e.getMessage());
			return false;
		}
	}

	/**
	 * checkAppUpdate:(). <br/>
	 * 在线程中检查版本和检查更新.<br/>
	 *
	 * @param context
	 *            上下文
	 * @param activityHandler
	 *            接收检查结果的Handler
	 * @param isShowMsg
	 *            是否显示提示
	 */
	public void checkAppUpdate(Context context, final Handler activityHandler, final boolean isShowMsg) {
		Log.d(TAG, "Enter into UpdateManager.java checkAppUpdate() ... ");
		this.mContext = context;
		mActivityHandler = activityHandler;
		// Resets the per-check flags before any result can arrive; mContext must be set before
		// getCurrentVersion uses it.
		isVersionUpdate = false;
		interceptFlag = false;
		bdialogDismissed = true;
		getCurrentVersion();
		if (isShowMsg) {
			mProDialog = ProgressDialog.show(mContext, null,
					context.getString(R.string.activity_update_progress_dialog_txt), true, true);
		}
		// No-argument Handler, so results are handled on the thread that called checkAppUpdate,
		// which must therefore have a looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The first result to arrive closes the progress dialog; a later one finds it
				// already dismissed.
				if (isShowMsg && mProDialog != null) {
					mProDialog.dismiss();
				}
				if (msg.what == MSG_HTTP_CHECK_VERSION_UPDATE) {
					mUpdate = (Update) msg.obj;
					Log.i(TAG, "mUpdate: " + mUpdate);
					// A null descriptor ends handling without a dialog or a message to the caller.
					if (mUpdate == null) {
						return;
					}
					// Each result overwrites the download URL, logs and static version fields, so
					// when both tasks succeed the later result supplies the values used
					// afterwards.
					apkUrl = mUpdate.getDownloadUrl();
					updateMsg = mUpdate.getUpdateLog();
					updateEnMsg = mUpdate.getUpdateEnLog();
					SetShowLanguage();
					appTargetVersionName = mUpdate.getLatestVersion();
					appTargetVersionCode = mUpdate.getVersionCode();
					appMyVersion = curVersionName;
					appMyVersionCode = curVersionCode;
					// Only 1 counts as an update; -1 (missing version data) is reported the same
					// way as 0, as no update.
					if (1 == getVersionUpdateType()) {
						isVersionUpdate = true;
						if (bdialogDismissed) {
							bdialogDismissed = false;
							try {
								// 通知有新版本，并弹出更新提示框
								Message message = new Message();
								message.what = CommonConstant.MSG_VERSION_COMP_RESULT;
								message.arg1 = 0;// 0为不检查，1为检查
								message.obj = 1;// 1:需要更新，0：不需要更新
								activityHandler.sendMessage(message);

								showNoticeDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						isVersionUpdate = false;
						if (isShowMsg) {
							if (noticeDialog_newest != null) {
								noticeDialog_newest.dismiss();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							noticeDialog_newest = builder.create();
							noticeDialog_newest.setCanceledOnTouchOutside(true); 
							Window window = noticeDialog_newest.getWindow();
							noticeDialog_newest.show();
							window.setContentView(R.layout.dlg_update_newest);
						}
						//通知不需要更新
						Message message = new Message();
						message.what = CommonConstant.MSG_VERSION_COMP_RESULT;
						message.arg1 = 0;// 0为不检查，1为检查 
						message.obj = 0 ;// 1:需要更新，0：不需要更新
						activityHandler.sendMessage(message);
					}
				} else if (isShowMsg) {
					if (noticeDialog_noaccess != null) {
						noticeDialog_noaccess.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					noticeDialog_noaccess = builder.create();
					Window window = noticeDialog_noaccess.getWindow();
					noticeDialog_noaccess.show();
					window.setContentView(R.layout.dlg_update_noget_version);
					noticeDialog_noaccess.setCanceledOnTouchOutside(true);
					//通知不需要更新
					Message message = new Message();
					message.what = CommonConstant.MSG_VERSION_COMP_RESULT;
					message.arg1 = 0;// 0为不检查，1为检查
					activityHandler.sendMessage(message);
				}
			}

		};
		// The two tasks query the two addresses independently; they may finish in either order,
		// and both results go through handler.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Update update;
				Message msg = new Message();
				try {

					update = ApiClient.checkInnerVersion();
					// mUpdate is also written here on the pool thread, before the handler
					// reassigns it from msg.obj.
					mUpdate = update;
					LoggerNative.info("mUpdate: " + (mUpdate == null ? "null" : mUpdate.toString()));
					msg.what = MSG_HTTP_CHECK_VERSION_UPDATE;
					msg.obj = update;
				} catch (Exception e) {
					LoggerNative.info("" + e.getMessage());
				}
				// Sent in every case, so the handler always hears from this task, with what still
				// 0 if the fetch threw.
				handler.sendMessage(msg);
			}
		};
		LoggerNative.info("getVersionThread created Thread-");
		// If the pool is missing neither task runs, no result arrives, and any progress dialog
		// stays open until dismissDailog.
		if (ThreadPoolFactory.getInstance() != null
				&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
			ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(runnable);
		}
		Runnable runnable2 = new Runnable() {
			@Override
			public void run() {
				Update update;
				Message msg = new Message();
				try {
					update = ApiClient.checkOutterVersion();
					mUpdate = update;
					LoggerNative.info("mUpdate: " + mUpdate);
					msg.what = MSG_HTTP_CHECK_VERSION_UPDATE;
					msg.obj = update;
				} catch (Exception e) {
					LoggerNative.info("" + e.getMessage());
				}
				handler.sendMessage(msg);
			}
		};
		LoggerNative.info("getVersionThread created Thread-");
		if (ThreadPoolFactory.getInstance() != null
				&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
			ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(runnable2);
		}

	}

	// 关闭所有对话框
	public void dismissDailog() {
		// Each dialog field stays null until its dialog is first built, hence the checks.
		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
		if (noticeDialog_newest != null) {
			noticeDialog_newest.dismiss();
		}
		if (noticeDialog_noaccess != null) {
			noticeDialog_noaccess.dismiss();
		}
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
		if (mProDialog != null) {
			mProDialog.dismiss();
		}
	};

	/**
	 * getCurrentVersion: (). <br/>
	 * 读取当前版本信息。<br/>
	 */
	private void getCurrentVersion() {
		// On failure the version fields keep their earlier values, which start as "" and 0 and
		// make getVersionUpdateType return -1.
		try {
			PackageInfo packinfo = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			curVersionName = packinfo.versionName;
			curVersionCode = packinfo.versionCode;
			LoggerNative.info("curVersionName=" + curVersionName + ", curVersionCode=" + curVersionCode);
		} catch (Exception e) {
			LoggerNative.info("" + e.getMessage());
		}
	}

	/**
	 * getVersionUpdateType:(). <br/>
	 * 比较当前程序的版本和最新版本的情况.<br/>
	 *
	 * @return -1为不能获取最新版本；0为没有新版本；1为有新版本
	 */
	public int getVersionUpdateType() {
		LoggerNative.info(TAG + "  UpdateManager.appTargetVersionName = " + appTargetVersionName);
		// Version codes are only checked for zero here; the newer-or-not decision rests on the
		// version names.
		if (UpdateManager.appMyVersion == null || "".equals(UpdateManager.appMyVersion)
				|| UpdateManager.appTargetVersionName == null || "".equals(UpdateManager.appTargetVersionName)
				|| 0 == UpdateManager.appMyVersionCode || 0 == UpdateManager.appTargetVersionCode) {
			return -1;
		}

		// Identical names return 0 without parsing; the null and empty test repeats the guard
		// above.
		if (appTargetVersionName != null && !appTargetVersionName.equals("")
				&& !appTargetVersionName.equals(UpdateManager.appMyVersion)) {
			// Both names are reduced by the same StringUtil call before they are compared.
			String targetVersionNum = StringUtil.subAfterNumOfLabel(appTargetVersionName, 2, "V");
			String MyVersionNum = StringUtil.subAfterNumOfLabel(UpdateManager.appMyVersion, 2, "V");

			int result = compareVersionNum(targetVersionNum, MyVersionNum);

			LoggerNative.info("targetVersionNum=" + targetVersionNum + ", MyVersionNum=" + MyVersionNum + "  result="
					+ result);
			// Only a strictly newer target counts; an older target also returns 0.
			if (result > 0) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Compares dot-separated segments from left to right and returns the sign of the first
	 * difference. A missing segment counts as "0", so "2.1" equals "2.1.0". All-digit segments are
	 * compared as BigInteger, so "2.10" beats "2.9" (10 > 9) and long numbers cannot overflow; any
	 * other segment falls back to String.compareTo.
	 */
	private static int compareVersionNum(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
