/*
 * Base bean holding the request ID that subclasses such as NotifyData inherit.
 */
package com.talletia.softda.sdk.bean;

public class BaseData
{

    /**
     * 请求ID
     */
    public String reqId;
}
