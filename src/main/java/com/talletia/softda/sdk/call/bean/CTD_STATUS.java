package com.talletia.softda.sdk.call.bean;

/**
 * Status block of a bind notification (CallBindNotify.ctdStatusInfo), filled by native code.
 */
public class CTD_STATUS implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
