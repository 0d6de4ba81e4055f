/*
 * Static string settings for a license check: the pieces of a server address (prefix, host, port,
 * path) plus fixed client identifiers and a key. The non-final fields can be reassigned at
 * runtime, while the final ones are fixed compile-time constants.
 */
package com.talletia.truemeet.app.license;

public class LicenseConstants {
    /**
     * Declared without final, so other code may assign these at runtime. The final String fields
     * below are compile-time constants that the compiler copies into each class that reads them.
     */
    public static String LICENSE_IP_URL = "";
    public static String LICENSE_PORT = "8089";
    public static final String LICENSE_OS = "Android";
    public static final String LICENSE_ACTIVATION_CODE_TYPE = "2";
    public static final String LICENSE_ACTIVITE_LOGIN_TYPE = "5";
    public static final String LICENSE_TERMINALTYPE = "VT100A";
    public static String LICENSE_URL_POSTFIX = "/imslicense/UEVersionCheck";
    public static String LICENSE_URL_PREFIX = "http://";
    public static final String LICENSE_AES_KEY = "AES_KEY_16_CHARS";
    public static final String LICENSE_LADP_POSTFIX_STR = "zte_client";
    public static final String LICENSE_POSTFIX_STR = "syvcs";
}
