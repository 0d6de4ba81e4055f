/*
 * Static native calls for account actions such as registration, password reset, SMS code requests
 * and nickname changes; the int results come back unchanged from the native side.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class UserAgentNative {
    public static native void setUserAgent(String strUserAgent);

    public static native int userRegist(String strUserName, String strPassword, String strNickname, String strPhoneNum, String strVeriCode);

    public static native int resetPassword(String strUserName, String strPhoneNum, String strNewPassword, String strVeriCode);

    public static native int getSmsCode(String strPhoneNum, String strType);

    public static native void modifyNickname(String strUserName, String strNickname);

    /**
     * Takes the nickname as raw bytes instead of a String, so the caller chooses the character
     * encoding before the call.
     */
    public static native void modifyNicknameByte(String strUserName, byte[] nickname);

    public static native String getNickname(String strUserName);

    public static native void setAuthUserName(String authUserName);
}
