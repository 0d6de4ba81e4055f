/*
 * Public-field record of one roster search hit, with a shallow clone and a toString listing all
 * six fields.
 */
package com.talletia.softda.sdk.ps.bean;

public class RosterSearchResult implements Cloneable{
    public String uri;
    public String name;
    public String nameEn;
    public boolean isGroupMemberHit;
    public String memberUri;
    public String memberName;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field values, so the copy shares the same String objects; this is
        // harmless because Strings are immutable.
        RosterSearchResult object = (RosterSearchResult) super.clone();
        return object;
    }

    @Override
    public String toString() {
        return "RosterSearchResult{" +
                "uri='" + uri + '\'' +
                ", name='" + name + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", isGroupMemberHit=" + isGroupMemberHit +
                ", memberUri='" + memberUri + '\'' +
                ", memberName='" + memberName + '\'' +
                '}';
    }
}
