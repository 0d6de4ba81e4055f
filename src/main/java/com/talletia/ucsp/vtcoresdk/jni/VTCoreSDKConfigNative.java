/*
 * Static native access to the SDK configuration file. Its path can be read or set, and loadConfig
 * and saveConfig report success as booleans. The profile-style read and write calls address a
 * value by a section name and a key name.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class VTCoreSDKConfigNative {
    public static native void sharedInstanceConfig();

    public static native String getSDKConfFilePath();

    public static native void setSDKConfFilePath(String strSdkPath);

    public static native boolean loadConfig();

    public static native boolean saveConfig();

    public static native boolean writePrivateProfileString(String lpAppName, String lpKeyName, String lpString);

    public static native boolean readPrivateProfileString(String lpAppName, String lpKeyName, String lpDefault, String lpReturnedString, int nSize);

    public static native boolean readPrivateProfileInt(String lpAppName, String lpKeyName, int nDefault, int iValue);

    public static native boolean writePrivateProfileInt(String lpAppName, String lpKeyName, int nValue);

    public static native boolean getServerInfo();
}
