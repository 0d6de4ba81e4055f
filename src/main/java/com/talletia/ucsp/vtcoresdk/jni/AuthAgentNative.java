/*
 * Declares static native entry points for account login (password or SSO), cancelling and
 * continuing a login, logout, password change, SIP and TR-069 registration, and server-information
 * queries. The class has no fields, so any session state is kept outside Java. The only method
 * with a Java body is the four-argument loginSSO, which forwards to its native overload.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.customClass.MessageServerInfo;
import com.talletia.ucsp.vtcoresdk.jni.customClass.ServerInfo;

import java.util.List;

public class AuthAgentNative {

	public static native void login(String username, String password, boolean ignoreCertificateError);

	/**
	 * Delegates to the five-argument native loginSSO with an empty string for ssosite, so callers
	 * with no site value can use this shorter form.
	 */
	public static void loginSSO(String ssoUrl, String ssoappcode, boolean ssoautologin, int ssologintype) {
		loginSSO(ssoUrl, ssoappcode, ssoautologin, ssologintype, "");
	}

	public static native void loginSSO(String ssoUrl, String ssoappcode,
	                                   boolean ssoautologin, int ssologintype, String ssosite);

	public static native void goOnLogin();

	public static native void cancelLogin();

	public static native void logout(boolean clearPasswordEnabled);

	public static native String getUsername();

	public static native String getServiceUrl();

	public static native int isLogined();

	public static native int ModifyUserPassword(String oldpwd, String newpwd, String cmd);

	public static native void sipRegister(String strSipUri, String password);

	public static native void TR069Register(String acsUrl, String acsUser, String acsPass,
	                                        String periodicInform, String connReqUser, String connReqPass,
	                                        String serialNumber, String manufacturer, String productClass,
	                                        String softwareVersion, String hardwareVersion);

	public static native int SipRegKeepAlive();

	public static native List<MessageServerInfo> getMessageServerInfo();

	public static native ServerInfo getServerInfo(boolean isClearDefaultServer);

	public static native void setSipDisplayName(String displayName);
}
