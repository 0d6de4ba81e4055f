/*
 * Plain holder of an int msgType and three String fields, with no methods.
 */
package com.talletia.softda.sdk.message.bean;

public class PubAccMenuMsg
{
    public int msgType;
    
    public String menuId;
    
    public String pubAccId;
    
    public String content;
}
