/*
 * Holds the public-account uri, message id, link URL, title and description of an opened link;
 * with no toString override, printing it gives Object's default form.
 */
package com.talletia.softda.sdk.monitor.bean;

public class OpenLinkInfo extends BaseInfo
{
    public String pubAccId = "";// 公众号Uri
    public String msgId;
    public String linkUrl;
    public String title;
    public String desc;
}
