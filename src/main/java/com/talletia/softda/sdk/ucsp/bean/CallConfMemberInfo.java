/*
 * Public-field record for one conference member: identity and number-type labels, role, status,
 * mute state, end reasons and several boolean attributes. CallModel.memberInfo maps string keys to
 * these objects, and CallModel.toString prints each of them through this class's toString. Nothing
 * here is validated or derived, so every int defaults to 0, every boolean to false and every
 * String to null until a caller sets it. toString is the only method.
 */
package com.talletia.softda.sdk.ucsp.bean;

/**
 * 会议成员信息
 */
public class CallConfMemberInfo {
    //成员名字
    public String memberName;
    //成员角色
    public int memberRole;
    //成员类型
    public int memberType;
    //成员的TypeId
    public int numberTypeID;
    //成员的TypeName
    public String numberTypeName;
    //成员的TypeName英文
    public String numberTypeNameEn;
    //输入的号码
    public String inputNumber;
    //成员的uri
    public String memberUri;
    //成员id
    public int memberID;
    //VT100 uri
    public String vt100Uri;
    //是否被静音
    public boolean isMuted;
    //成员状态
    public int memberStatus;
    //成员结束原因
    public int endReason;
    //扩展的结束原因
    public int extendEndReason;
    //成员是否由自己挂断
    public boolean endBySelf;
    //是否是创建者
    public boolean isCreater;
    //是否需要隐藏该成员
    public boolean isNeedHidden;
    //显示的成员ID
    public String displayMemberID;
    //成员属性
    public int memberAttribute;
    //是否是APP
    public boolean isAPP;
    //是否是手机号码
    public boolean isPhoneNumber;
    //成员是否是从服务器获取的
    public boolean isGetFromServer;
    //是否是GK终端
    public boolean isGKTerminal;
    public boolean hasSSNumberAttribute;

    @Override
    public String toString() {
        // Every field is printed in declaration order. String fields are quoted, except
        // displayMemberID, which is printed bare, so an empty value and a null value are easy to
        // tell apart only by the text "null".
        return "CallConfMemberInfo{" + "memberName='" + memberName + '\''
                + ", memberRole=" + memberRole + ", memberType=" + memberType
                + ", numberTypeID=" + numberTypeID + ", numberTypeName='"
                + numberTypeName + '\'' + ", numberTypeNameEn='"
                + numberTypeNameEn + '\'' + ", inputNumber='" + inputNumber
                + '\'' + ", memberUri='" + memberUri + '\'' + ", memberID="
                + memberID + ", vt100Uri='" + vt100Uri + '\'' + ", isMuted="
                + isMuted + ", memberStatus=" + memberStatus + ", endReason="
                + endReason + ", extendEndReason=" + extendEndReason + ", endBySelf="
                + endBySelf + ", isCreater=" + isCreater + ", isNeedHidden="
                + isNeedHidden + ", displayMemberID=" + displayMemberID
                + ", memberAttribute=" + memberAttribute + ", isAPP=" + isAPP
                + ", isPhoneNumber=" + isPhoneNumber + ", isGetFromServer="
                + isGetFromServer + ", isGKTerminal=" + isGKTerminal
                + ", hasSSNumberAttribute=" + hasSSNumberAttribute + '}';
    }
}
