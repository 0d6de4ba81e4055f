/*
 * Result record for contact requests. It holds a request id, notify type and result code, plus
 * whichever payload applies: a uri, a name, one Roster, or lists of uris, Rosters or IsMOA
 * entries. clone deep-copies only the Roster objects.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.ArrayList;

/**
 *
 * 部分接口返回结果类
 */

public class SingleContactNotifyResult implements Cloneable {

    public String reqId;

    public int notifyType;

    /**
     * Starts as an empty string rather than null, so an unset value prints as nothing instead of
     * "null" in toString.
     */
    public String userUri = "";

    public int resultCode;

    /*接口查询结果为单个联系人uri*/
    public String rosterUri;

    /*接口查询结果为名称*/
    public String rosterName;

    public Roster roster;

    public ArrayList<String> rosterUriList;

    public ArrayList<Roster> rosterList;

    /*是否是MOA用户的结果*/
    public ArrayList<IsMOA> isMOAList;

    public String httpresultBody;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SingleContactNotifyResult object = (SingleContactNotifyResult) super.clone();
        // roster and each element of rosterList get their own Roster.clone copy, while
        // rosterUriList and isMOAList keep pointing at the original lists, since super.clone
        // copies references only.
        if (roster != null) {
            object.roster = (Roster) roster.clone();
        }
        if (rosterList != null) {
            object.rosterList = new ArrayList<>();
            // A null element in rosterList makes roster.clone() throw NullPointerException, so the
            // list must hold no nulls when cloned.
            for(Roster roster : rosterList) {
                object.rosterList.add((Roster) roster.clone());
            }
        }
        return object;
    }

    @Override
    public String toString() {
        return "SingleContactNotifyResult{" +
                "reqId=" + reqId + "notifyType=" + notifyType +
                ", userUri=" + userUri +
                ", resultCode=" + resultCode +
                ", rosterUri=" + rosterUri +
                ", rosterName=" + rosterName +
                ", roster=" + roster +
                ", rosterUriList=" + rosterUriList +
                ", rosterList=" + rosterList +
                ", isMOAList=" + isMOAList +
                '}';
    }
}
