/*
 * Holds integer codes for network kinds (none, Wi-Fi, mobile) and two mutable static fields that
 * start at the no-network code.
 */
package com.talletia.truemeet.framework.net;

public class NetWorkConstant {
    //无网络
    public static final int NETWORK_TYPE_NOT = 0X0;

    // WIFI网络
    public static final int NETWORK_TYPE_WIFI = 0X1;

    // GPRS网络
    public static final  int NETWORK_TYPE_MOBILE = 0X2;

    public static  int NETWORK_TYPE_OLD = 0X0;
    public static int NETWORK_TYPE = 0X0;
}
