/*
 * Holds process-wide flags for relogin permission and launcher mode, plus the fixed codes the
 * launcher fields hold.
 */
package com.talletia.truemeet.app.constants;

public class SystemConstants {
	/***
	 * 是否允许重新登录
	 */
	public static boolean IS_ALLOW_RELOGIN = false;
	/***
	 * 主客观屏标识
	 */
	public static int LAUNCHER_TYPE = 0;
	
	/*主屏标识*/
	public static final int LAUNCHER_ALONE_TYPE = 0;
	/*副屏标识*/
	public static final int LAUNCHER_APP_BACKGROUND_TYPE = 2;
	/*apps上拉标识*/
	public static final int LAUNCHER_APPS_PULL_UP_TYPE = 1;
	
	
	
	/***
	 * 公安专用标识
	 */
	public static int PUBLIC_SECURITY_LAUNCHER_TYPE = 0;
	/**
	 * Not final and starts at 1, unlike PUBLIC_SECURITY_LAUNCHER_TYPE, which starts at 0, the same
	 * value as PUBLIC_SECURITY_ALONE_LAUNCHER_TYPE.
	 */
	public static int PUBLIC_SECURITY_CONF_LAUNCHER_TYPE = 1;
	
	/*单点登录*/
	public static final int PUBLIC_SECURITY_ALONE_LAUNCHER_TYPE = 0;
}
