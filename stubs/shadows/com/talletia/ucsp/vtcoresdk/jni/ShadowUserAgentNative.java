// Stands in for the native SDK's user agent (the UserAgentNative natives of libVTCoreSDK_JNI):
// the user-agent string and the registration of new accounts on the stand-in's sign-in server.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserAgentNative.class)
public class ShadowUserAgentNative {

    @Implementation
    protected static void setUserAgent(String strUserAgent) {
        StandInEngine.put("userAgent", strUserAgent);
    }

    /** 100 sent (the code is written to the log, as to the phone), 101 not an 11-digit number. */
    @Implementation
    protected static int getSmsCode(String strPhoneNum, String strType) {
        return StandInEngine.sendSmsCode(strPhoneNum);
    }

    /** Called as (phone, nickname, password, code, url): 200, 403 wrong code, 202 exists. */
    @Implementation
    protected static int userRegist(String phone, String nickname, String password, String code, String url) {
        return StandInEngine.register(phone, password, nickname, code);
    }
}
