/*
 * Adds a result code, a success flag and a handled flag to the inherited request ID.
 */
package com.talletia.softda.sdk.bean;

public class NotifyData extends BaseData
{
    /**
     * 结果码
     */
    public int result;
    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 是否已处理
     */
    public boolean hadDeal;
}
