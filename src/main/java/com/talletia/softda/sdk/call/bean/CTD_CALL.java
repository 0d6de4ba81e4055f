package com.talletia.softda.sdk.call.bean;

/**
 * Call block of a bind notification (CallBindNotify.ctdCallInfo), filled by native code.
 */
public class CTD_CALL implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
