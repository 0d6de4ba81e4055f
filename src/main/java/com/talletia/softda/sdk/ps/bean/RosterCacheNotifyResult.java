/*
 * Carries a roster-cache notification: notify type, request id and user uri, three uri lists, and
 * lists of rosters, groups and public accounts. clone rebuilds the three object lists with
 * per-element clones but keeps the uri lists shared; printInfo logs all six lists, while toString
 * shows only the ids and the two group lists.
 */
package com.talletia.softda.sdk.ps.bean;

import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.util.SdkLog;

import java.util.ArrayList;

public class RosterCacheNotifyResult implements Cloneable {
    private static final String TAG = "RosterCacheNotifyResult";
    public int notifyType;
    public String reqId;
    public String userUri;
    public ArrayList<String> rosterUriList;
    public ArrayList<String> pubAccountUriList;
    public ArrayList<String> validGroupUriList;
    public ArrayList<Roster> rosterList;
    public ArrayList<GroupInfo> groupList;
    public ArrayList<PubAccount> pubAccountList;

    @Override
    public Object clone() throws CloneNotSupportedException {
        RosterCacheNotifyResult result = (RosterCacheNotifyResult) super.clone();
        // groupList holds com.talletia.softda.sdk.group.bean.GroupInfo, not the monitor bean of
        // the same name; each clone result is cast back to that type.
        if (groupList != null) {
            result.groupList = new ArrayList<>();
            for (GroupInfo groupInfo : groupList) {
                result.groupList.add((GroupInfo) groupInfo.clone());
            }
        }
        if (rosterList != null) {
            result.rosterList = new ArrayList<>();
            for (Roster roster : rosterList) {
                // The element clone runs by runtime type, so a PubAccount stored in rosterList is
                // copied by PubAccount.clone together with its menu items.
                result.rosterList.add((Roster) roster.clone());
            }
        }
        if (pubAccountList != null) {
            result.pubAccountList = new ArrayList<>();
            for (PubAccount pubAccount : pubAccountList) {
                result.pubAccountList.add((PubAccount) pubAccount.clone());
            }
        }
        return result;
    }

    /**
     * Writes one info log line per list; a null list shows as [null] and a filled list prints
     * every element.
     */
    public void printInfo() {
        SdkLog.i(TAG, "validGroupUriList[" + validGroupUriList + "]");
        SdkLog.i(TAG, "groupList[" + groupList + "]");
        SdkLog.i(TAG, "rosterUriList[" + rosterUriList + "]");
        SdkLog.i(TAG, "rosterList[" + rosterList + "]");
        SdkLog.i(TAG, "pubAccountUriList[" + pubAccountUriList + "]");
        SdkLog.i(TAG, "PubAccountList[" + pubAccountList + "]");
    }

    @Override
    public String toString() {
        return "RosterCacheNotifyResult{" +
                "reqId='" + reqId + '\'' +
                ", notifyType=" + notifyType +
                ", userUri='" + userUri + '\'' +
                ", validGroupUriList=" + validGroupUriList +
                ", groupList=" + groupList +
                '}';
    }
}
