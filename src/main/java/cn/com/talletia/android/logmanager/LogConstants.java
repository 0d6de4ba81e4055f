/*
 * Holds the fixed locations of log files and zip archives under external storage, plus the helper
 * that formats the date used in file names. The static fields are evaluated once, when the class
 * loads. As a result, getSystemDate runs at that moment, and every dated name keeps that day's
 * date for the life of the process. SD_LOG_DIR also embeds the process id, so each process gets
 * its own file.
 */
package cn.com.talletia.android.logmanager;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogConstants {
	/**
	 * This is a compile-time constant, so getSystemDate can use it while the static fields below
	 * are still being initialised.
	 */
	public static final String TIME_ZONE_SERVICE = "Asia/Shanghai";//服务器时间时区

	/**sd卡缓存根目录**/
	public final static String SD_CECHE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()+"/ZTE/";
	/** sd卡log文件路径 **/
	public final static String SD_LOG_DIR = SD_CECHE_DIR
			+ "/.LOG/"+"log_"+getSystemDate()+"_"+android.os.Process.myPid()+".txt";
	/**
	 * These paths are relative and begin with "/.LOG/", so a caller must prefix them with a root
	 * directory. Concatenation leaves doubled slashes such as "/.LOG//.SSOAuthLOG/".
	 */
	public final static String SD_SSOAuth_INFO_LOG_DIR = "/.LOG/"+"/.SSOAuthLOG/"+"/.info/"+"log_"+getSystemDate()+"_info"+".txt";
	public final static String SD_SSOAuth_ERROR_LOG_DIR = "/.LOG/"+"/.SSOAuthLOG/"+"/.error/"+"log_"+getSystemDate()+"_error"+".txt";
	public final static String SD_APPUPDATA_ERROR_LOG_DIR = "/.LOG/"+"/.APPUPDATA/"+"/.updata/"+"log_"+getSystemDate()+"_info"+".txt";
	public final static String SD_DEVICE_INFO = "/.LOG/"+"device_info"+".txt";
	public static final String SD_SSOAuth_LOG_FILE_DIR = "/.LOG/";
	/** sd卡日志压缩包目录 **/
	public static final String SD_CECHE_ZIP_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/ZTE"
			+ "/.ZIP/"
			+ "log.zip";
	/** sd卡SSOAuth压缩包目录 **/
	public static final String SD_CECHE_SSOAuth_ZIP_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/ZTE"
			+ "/.ZIP/"
			+ "ssoauth_log.zip";
	
	/** sd压缩包根目录 **/
	public static final String SD_CECHE_ZIP_ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/ZTE"
			+ "/.ZIP/";
	
	/** sd系统日志目录 **/
	public static final String SD_SYSTEM_LOG_DIR = SD_CECHE_DIR + "/.LOG/";
	/** sd_WARN日志目录 **/
	public static final String SD_WARN_LOG_DIR = SD_CECHE_DIR + "/.LOG/"
			+ "WARN/";
	/** sd_ERROR日志目录 **/
	public static final String SD_ERROR_LOG_DIR = SD_CECHE_DIR + "/.LOG/"
			+ "ERROR/";
	/** sd_DEBUG日志目录 **/
	public static final String SD_DEBUG_LOG_DIR = SD_CECHE_DIR + "/.LOG/"
			+ "DEBUG/";
	/** sd_INFO日志目录 **/
	public static final String SD_INFO_LOG_DIR = SD_CECHE_DIR + "/.LOG/"
			+ "INFO/";
	/**
	 * Produces yyyy-MM-dd; with pid 1234, SD_LOG_DIR ends in log_yyyy-MM-dd_1234.txt.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSystemDate() {
		// A new formatter is created on each call, so no formatter state is shared between
		// threads.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try {
			// The date is taken in the Asia/Shanghai zone regardless of the device's zone, so near
			// midnight it can differ from the local date.
			simpleDateFormat.setTimeZone(TimeZone
					.getTimeZone(LogConstants.TIME_ZONE_SERVICE));
			date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If formatting fails this returns "", which yields names such as "log__1234.txt".
		return date;
	}
}
