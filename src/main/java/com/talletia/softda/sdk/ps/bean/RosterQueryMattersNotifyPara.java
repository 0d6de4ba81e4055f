/*
 * Holds a contact search notification: the search key, range, expected and actual maximum result
 * counts and the result list, on top of NotifyData's success, result, hadDeal and reqId. clone
 * gives the copy a new list filled with each RosterSearchResult's own clone.
 */
package com.talletia.softda.sdk.ps.bean;

import com.talletia.softda.sdk.bean.NotifyData;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;

public class RosterQueryMattersNotifyPara extends NotifyData implements Cloneable {
    public String searchKey;
    public int searchRange;
    public int maxResultExpectNum;
    public long maxResultNum;
    public ArrayList<RosterSearchResult> searchResultList;

    @Override
    public Object clone() throws CloneNotSupportedException {
        RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara = (RosterQueryMattersNotifyPara) super.clone();
        if (searchResultList != null) {
            rosterQueryMattersNotifyPara.searchResultList = new ArrayList<>();
            for (RosterSearchResult rosterSearchResult : searchResultList) {
                rosterQueryMattersNotifyPara.searchResultList.add((RosterSearchResult) rosterSearchResult.clone());
            }
        }
        return rosterQueryMattersNotifyPara;
    }

    @Override
    public String toString() {
        // searchKey goes through StringUtils.shieldWithStar rather than being printed raw; the
        // other fields print as held.
        return "RosterQueryMattersNotifyPara{" +
                "searchKey='" + StringUtils.shieldWithStar(searchKey) + '\'' +
                ", searchRange=" + searchRange +
                ", maxResultExpectNum=" + maxResultExpectNum +
                ", maxResultNum=" + maxResultNum +
                ", searchResultList=" + searchResultList +
                ", success=" + success +
                ", result=" + result +
                ", hadDeal=" + hadDeal +
                ", reqId='" + reqId + '\'' +
                '}';
    }
}
