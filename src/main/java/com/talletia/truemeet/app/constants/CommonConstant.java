/*
 * Holds app-wide constants for the storage path, device model codes and version-update message
 * codes. It also keeps three mutable static flags: conference lock, mute-all and device model.
 * Each flag is read and written through a static getter and setter that logs every access through
 * LoggerNative. A value set anywhere is what the next getter call in the same process returns.
 */
package com.talletia.truemeet.app.constants;

import android.os.Environment;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;

public class CommonConstant
{
	private static final String TAG = "[CommonConstant]";
	/**
	 * Evaluated once when the class is first loaded, and not final, so other code can reassign it.
	 */
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Starts and ends with the separator, so it can be appended straight to SDCARD_PATH, giving
	 * for example a path ending in "/Truemeet/".
	 */
	public static final String APP_DIR = File.separator + "Truemeet" + File.separator;
	
	
	/**
	 * 此变量记录是锁会还是取消锁会，true：锁会 false：取消锁会
	 */
	private static boolean sConfLockedStatus = false;
	/**
	 * 此变量记录是禁言还是取消禁言，true：禁言 false：取消禁言
	 */
	private static boolean sConfAllMuteStatus = false;
	
	/**
	 * 设备型号，1:ET701;2:ET702
	 */
	public static final int MODLE_IS_ET701 = 1;
	public static final int MODLE_IS_ET702 = 2;
	/**
	 * -1 matches neither MODLE_IS_ET701 nor MODLE_IS_ET702, so getModleStatus reports "not set"
	 * until setModleStatus is called.
	 */
	private static int sModleStatus = -1;
	
	public static final int MESSAGE_NETWORK_UNAVAILABLE = 1;
	
	public static final int ACTIVE_TYPE = 7;
	

	/*******************************软电升级******************************/
	public static final int MSG_VERSION_COMP_BEGIN = 0x0096;
	/**
	 * The update message codes 0x0096 to 0x0098 are consecutive and do not collide with
	 * MESSAGE_NETWORK_UNAVAILABLE (1).
	 */
	public static final int MSG_VERSION_COMP_RESULT = 0x0097;
	public static final int MSG_UPDAATE_DLG_DISMISS = 0x0098;
	public static final String VERSION_DOWNLOAD_ADDR = "http://updates.example/download/vt100_release/download/download.html";
	
	/**
	 * @return 当前是锁会还是取消锁会状态
	 */
	public static boolean getConfLockedStatus()
	{
		// Every read is logged before returning, so the native log records each query of the flag.
		LoggerNative.info(TAG + "Get sConfLockedStatus=" + sConfLockedStatus);
		return sConfLockedStatus;
	}
	
	/**
	 * 设置锁会状态
	 */
	public static void setConfLockedStatus(boolean bConfLockedStatus)
	{
	    // Assigned before logging, so the log line shows the new value.
	    sConfLockedStatus = bConfLockedStatus;
	    LoggerNative.info(TAG + "Set sConfLockedStatus=" + sConfLockedStatus);
	}
	
	/**
	 * @return 当前是禁言还是取消禁言状态
	 */
	public static boolean getConfAllMuteStatus()
	{
		LoggerNative.info(TAG + "Get ConfAllMuteStatus=" + sConfAllMuteStatus);
		return sConfAllMuteStatus;
	}
	
	/**
	 * 设置禁言状态
	 */
	public static void setConfAllMuteStatus(boolean bConfAllMuteStatus)
	{
		sConfAllMuteStatus = bConfAllMuteStatus;
	    LoggerNative.info(TAG + "Set ConfAllMuteStatus=" + sConfAllMuteStatus);
	}
	
	/**
	 * 获取设备型号状态
	 * @return 设备型号状态
	 */
	public static int getModleStatus()
	{
	    LoggerNative.info(TAG + "Get ModleStatus=" + sModleStatus);
	    return sModleStatus;
	}
	
	/**
	 * 设置设备型号状态
	 */
	public static void setModleStatus(int iModleStatus)
	{
	    sModleStatus = iModleStatus;
	    LoggerNative.info(TAG + "Set ModleStatus=" + sModleStatus);
	}
	
}
