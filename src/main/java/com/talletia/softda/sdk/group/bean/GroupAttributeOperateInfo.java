package com.talletia.softda.sdk.group.bean;

/**
 * DES:群属性修改通知
 *
 */
public class GroupAttributeOperateInfo
{
    /**
     * 群组uri
     */
    public String groupUri;
    public int modifyType;
    public int newIntValue;
    public String newStrValue;
    public int bulleinType;
    public String operName;
    public String operNameEn;

    /**
     * 群公告信息
     */
    public String content;

    @Override
    public String toString()
    {
        // content itself is not printed, only its byte length from getBytes(), which uses the
        // platform default charset. A null content gives "null".
        return "GroupAttributeOperateInfo{" + "groupUri='" + this.groupUri + '\'' + ", modifyType=" +
                this.modifyType + ", newIntValue=" + this.newIntValue + ", newStrValue='" + this.newStrValue +
                '\'' + ", bulleinType=" + this.bulleinType + ", operName='" + this.operName + '\'' +
                ", operNameEn='" + this.operNameEn + '\'' + ", contentLength=" +
                (this.content == null ? "null" : this.content.getBytes().length) + '}';
    }
}
