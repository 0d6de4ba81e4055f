/*
 * A mutable record of one person's contact and directory details, held entirely in public fields.
 * It is filled either field by field after the no-arg constructor or all at once through the full
 * constructor, and it is printed with toString. It is not Parcelable, unlike Department, so it
 * can't travel through a Parcel as it stands.
 */
package com.talletia.ucsp.enterpriseaddrbooksdk.bean;

import java.util.ArrayList;

public class PeopleInfo {
    public int idKey;
    public String uri;
    public String IDNumber;
    public String fisrtName;
    public String lastName;
    public String fullName;
    public String nickName;
    public String pinYin;
    public String pinyinName;
    /**
     * The mobile and telephone lists start null when the no-arg constructor is used, so callers
     * must check them before iterating.
     */
    public ArrayList<String> mobilInfo;
    public ArrayList<String> telephones;
    public String signature;
    public String headPortrait;
    public String position;
    /**
     * The int fields (sequence, sex, groupId, type) default to 0 when unset, so an unset value
     * looks the same as a stored zero.
     */
    public int sequence;
    public String contactStartTime;
    public String contactLongTime;
    public String depart;
    public String company;
    public String companyUri;
    public String email;
    public String address;
    public String birthday;
    public String url;
    public int sex;
    public String remark;
    public int groupId;
    public int type;



    /**
     * Leaves every reference field null and every int 0.
     */
    public PeopleInfo() {
    }

    /**
     * The parameters match the field declarations in order. The two list arguments are stored as
     * given, not copied, so later changes to the caller's lists also appear here.
     */
    public PeopleInfo(int idKey, String uri, String IDNumber, String fisrtName, String lastName, String fullName, String nickName, String pinYin, String pinyinName, ArrayList<String> mobilInfo, ArrayList<String> telephones, String signature, String headPortrait, String position, int sequence, String contactStartTime, String contactLongTime, String depart, String company, String companyUri, String email, String address, String birthday, String url, int sex, String remark, int groupId, int type) {
        this.idKey = idKey;
        this.uri = uri;
        this.IDNumber = IDNumber;
        this.fisrtName = fisrtName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.nickName = nickName;
        this.pinYin = pinYin;
        this.pinyinName = pinyinName;
        this.mobilInfo = mobilInfo;
        this.telephones = telephones;
        this.signature = signature;
        this.headPortrait = headPortrait;
        this.position = position;
        this.sequence = sequence;
        this.contactStartTime = contactStartTime;
        this.contactLongTime = contactLongTime;
        this.depart = depart;
        this.company = company;
        this.companyUri = companyUri;
        this.email = email;
        this.address = address;
        this.birthday = birthday;
        this.url = url;
        this.sex = sex;
        this.remark = remark;
        this.groupId = groupId;
        this.type = type;
    }


    @Override
    public String toString() {
        // This prints every field. String fields are quoted, and a null string shows as 'null'
        // inside quotes. The lists use ArrayList formatting, for example [a, b], and print as bare
        // null when unset.
        return "PeopleInfo{" +
                "idKey=" + idKey +
                ", uri='" + uri + '\'' +
                ", IDNumber='" + IDNumber + '\'' +
                ", fisrtName='" + fisrtName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", pinyinName='" + pinyinName + '\'' +
                ", mobilInfo=" + mobilInfo +
                ", telephones=" + telephones +
                ", signature='" + signature + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", position='" + position + '\'' +
                ", sequence=" + sequence +
                ", contactStartTime='" + contactStartTime + '\'' +
                ", contactLongTime='" + contactLongTime + '\'' +
                ", depart='" + depart + '\'' +
                ", company='" + company + '\'' +
                ", companyUri='" + companyUri + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", birthday='" + birthday + '\'' +
                ", url='" + url + '\'' +
                ", sex=" + sex +
                ", remark='" + remark + '\'' +
                ", groupId=" + groupId +
                ", type=" + type +
                '}';
    }
}
