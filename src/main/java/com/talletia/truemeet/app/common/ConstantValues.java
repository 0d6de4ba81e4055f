/*
 * Holds integer codes: two server types, of which SERVER_MS90 is compared with the native server
 * type in ComponentManager, and three network-quality events numbered 1 to 3.
 */
package com.talletia.truemeet.app.common;

public class ConstantValues {
    /********************** 服务器类型 **********************/
    /**
     * MS90
     */
    public static final int SERVER_MS90 = 0;
    /**
     * CCS1000
     */
    public static final int SERVER_CCS1000 = 1;

    /********************** 网络质量事件 **********************/
    public static final int EVENT_NETQUALITY_POOR = 1;
    public static final int EVENT_NETQUALITY_BAD = 2;
    public static final int EVENT_NETQUALITY_RESTORE = 3;
}
