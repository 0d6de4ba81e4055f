/*
 * Plain record for one member to be invited, kept in CreateCallAPITrans.memberList. Its fields are
 * a subset of CallConfMemberInfo's, but the type-id field here is spelled numberTypeId rather than
 * numberTypeID, so field-by-name copying between the two must map it explicitly.
 */
package com.talletia.softda.sdk.ucsp.bean;

/**
 * 被叫成员信息
 */
public class CallONEMemberInfo {
    //成员名字
    public String memberName;
    //成员角色
    public int memberRole;
    //成员类型
    public int memberType;
    //成员的TypeId
    public int numberTypeId;
    //成员的TypeName
    public String numberTypeName;
    //成员的TypeName英文
    public String numberTypeNameEn;
    //输入的号码
    public String inputNumber;
    //成员的uri
    public String memberUri;
    
    @Override
    public String toString() {
        return "CallONEMemberInfo{" +
                "memberName='" + memberName + '\'' +
                ", memberRole=" + memberRole +
                ", memberType=" + memberType +
                ", numberTypeId=" + numberTypeId +
                ", numberTypeName='" + numberTypeName + '\'' +
                ", numberTypeNameEn='" + numberTypeNameEn + '\'' +
                ", inputNumber='" + inputNumber + '\'' +
                ", memberUri='" + memberUri + '\'' +
                '}';
    }
}
