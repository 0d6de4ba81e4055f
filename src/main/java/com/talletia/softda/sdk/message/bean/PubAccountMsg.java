/*
 * Models a public-account message as public fields and turns its display fields into a
 * <msgcontent> XML fragment. formatForXml and formatForXmlWithOutContent write the same child
 * elements in one fixed order and escape text through replaceXmlSpecialCharacter. They differ only
 * in whether Content is escaped. compareTo orders messages by ascending showTime, and clone gives
 * a field-by-field copy.
 */
package com.talletia.softda.sdk.message.bean;

import java.io.Serializable;

/**
 * 公众号消息
 */
public class PubAccountMsg implements Serializable, Cloneable,
        Comparable<PubAccountMsg>
{
    public static final String TAG = "PubAccountMsg";
    
    /**
     * Values for forbiddenForward, which both XML methods write into the Forward element.
     */
    public static final int NOT_ALLOW_FORWARD = 1;
    
    public static final int ALLOW_FORWARD = 0;

    public String pubAccId;
    
    public int msgStatus;
    
    public String msgId;
    
    public String subMsgId;
    
    public String title;
    
    public String summary;
    
    public String img;
    
    public String filePath;
    
    public String link;
    
    public int appType;
    
    public String activeEntry;
    
    public String content;
    
    public String appName;
    
    /**
     * Sort key used by compareTo; msgTime is a separate string and takes no part in ordering.
     */
    public long showTime;
    
    public String msgTime;
    
    public String mediaDuration;
    
    public int playState;
    
    /**
     * 是否禁止转发0表示可以转，1表示不能转发
     */
    public int forbiddenForward;
    
    public int isPublic;

    public Integer fileSize;
    
    public String reserve1;
    
    public String reserve2;
    
    public String reserve3;

    public String srcShareName;

    public int sourceType;
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy is enough here, since every field is a primitive, a String or an Integer,
        // none of which can be changed in place.
        return super.clone();
    }
    
    @Override
    public int compareTo(PubAccountMsg another)
    {
        // The method compares rather than subtracts, because (int)(showTime - another.showTime)
        // could overflow or lose the sign. For showTime 5 against 9 the result is -1, and for 9
        // against 5 it is 1, so a sort puts the smaller showTime first. Equal times return 0.
        if (showTime == another.showTime)
        {
            return 0;
        }
        return showTime > another.showTime ? 1 : -1;
    }

    private String replaceXmlSpecialCharacter(String strIn)
    {
        // A null input yields "" rather than "null", so an unset field produces an empty element
        // such as <Title></Title>.
        String strOut = "";
        if(strIn != null)
        {
            try {
                // "&" must be replaced first, or the "&" of each entity added later would be
                // escaped again. For example, "a<b" becomes "a&lt;b". If "&" went last, it would
                // become "a&amp;lt;b".
                strOut = strIn.replace("&","&amp;")
                        .replace("<","&lt;")
                        .replace(">","&gt;")
                        .replace("'","&apos;")
                        .replace("\"","&quot;");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return strOut;
    }

    public String formatForXml()
    {
        // Text fields go through replaceXmlSpecialCharacter. appType, forbiddenForward and
        // isPublic are numbers, and pubAccId, msgId and subMsgId are concatenated directly. A null
        // id therefore appears as the text null, as in <MsgId>null</MsgId>.
        return "<msgcontent>"
                // 标题
                + "<Title>"
                + replaceXmlSpecialCharacter(title)
                + "</Title>"
                // 图片链接地址
                + "<ImgUrl>"
                + replaceXmlSpecialCharacter(img)
                + "</ImgUrl>"
                + "<AppType>"
                + appType
                + "</AppType>"
                // 图文链接打开跳转地址
                + "<LinkUrl>"
                + replaceXmlSpecialCharacter(link)
                + "</LinkUrl>"
                + "<ActiveEntry>"
                + replaceXmlSpecialCharacter(activeEntry)
                + "</ActiveEntry>"
                // html内容
                + "<Content>"
                + replaceXmlSpecialCharacter(content)
                + "</Content>"
                // 消息内容摘要
                + "<Summary>"
                + replaceXmlSpecialCharacter(summary)
                + "</Summary>"
                // 应用名称
                + "<AppName>"
                + replaceXmlSpecialCharacter(appName)
                +"</AppName>"
                // 是否禁止转发
                + "<Forward>"
                + forbiddenForward
                +"</Forward>"
                + "<Reserve1>"
                + replaceXmlSpecialCharacter(reserve1)
                +"</Reserve1>"
                + "<Reserve2>"
                + replaceXmlSpecialCharacter(reserve2)
                +"</Reserve2>"
                + "<Reserve3>"
                + replaceXmlSpecialCharacter(reserve3)
                +"</Reserve3>"
                + "<PubAccId>"
                + pubAccId
                + "</PubAccId>"
                + "<MsgId>"
                + msgId
                + "</MsgId>"
                + "<SubMsgId>"
                + subMsgId
                + "</SubMsgId>"
                + "<IsPublic>"
                + isPublic
                + "</IsPublic>"
                + "</msgcontent>";
    }

    /**
     * Builds the same elements in the same order as formatForXml, except that content is inserted
     * unescaped, so any markup in it becomes part of the XML. For content "<p>hi</p>" this gives
     * <Content><p>hi</p></Content>, while formatForXml gives
     * <Content>&lt;p&gt;hi&lt;/p&gt;</Content>. A null content is written as null here, not as an
     * empty element.
     */
    public String formatForXmlWithOutContent()
    {
        return "<msgcontent>"
                // 标题
                + "<Title>"
                + replaceXmlSpecialCharacter(title)
                + "</Title>"
                // 图片链接地址
                + "<ImgUrl>"
                + replaceXmlSpecialCharacter(img)
                + "</ImgUrl>"
                + "<AppType>"
                + appType
                + "</AppType>"
                // 图文链接打开跳转地址
                + "<LinkUrl>"
                + replaceXmlSpecialCharacter(link)
                + "</LinkUrl>"
                + "<ActiveEntry>"
                + replaceXmlSpecialCharacter(activeEntry)
                + "</ActiveEntry>"
                // html内容，不做转义
                + "<Content>"
                + content
                + "</Content>"
                // 消息内容摘要
                + "<Summary>"
                + replaceXmlSpecialCharacter(summary)
                + "</Summary>"
                // 应用名称
                + "<AppName>"
                + replaceXmlSpecialCharacter(appName)
                +"</AppName>"
                // 是否禁止转发
                + "<Forward>"
                + forbiddenForward
                +"</Forward>"
                + "<Reserve1>"
                + replaceXmlSpecialCharacter(reserve1)
                +"</Reserve1>"
                + "<Reserve2>"
                + replaceXmlSpecialCharacter(reserve2)
                +"</Reserve2>"
                + "<Reserve3>"
                + replaceXmlSpecialCharacter(reserve3)
                +"</Reserve3>"
                + "<PubAccId>"
                + pubAccId
                + "</PubAccId>"
                + "<MsgId>"
                + msgId
                + "</MsgId>"
                + "<SubMsgId>"
                + subMsgId
                + "</SubMsgId>"
                + "<IsPublic>"
                + isPublic
                + "</IsPublic>"
                + "</msgcontent>";
    }

    @Override
    public String toString()
    {
        // Logs only a subset of fields. content, activeEntry, appName, showTime, msgTime,
        // playState, fileSize, srcShareName and sourceType are left out.
        return "PubAccountMsg{" + "pubAccId=[" + pubAccId + "]," +
                "msgStatus=[" + msgStatus + "]," +
                "msgId=[" + msgId + "],"+
                "subMsgId=[" + subMsgId + "],"+
                "title=[" + title + "]," +
                "summary=[" + summary + "]," +
                "img=[" + img + "]," +
                "filePath=[" + filePath + "]," +
                "link=[" + link + "]," +
                "appType=[" + appType + "]" +
                "forbiddenForward=[" + forbiddenForward + "]," +
                "mediaDuration=[" + mediaDuration + "]" +
                "isPublic=[" + isPublic + "]," +
                "reserve1=[" + reserve1 + "]," +
                "reserve2=[" + reserve2 + "]," +
                "reserve3=[" + reserve3 + "]," +
                "}";
    }

}
