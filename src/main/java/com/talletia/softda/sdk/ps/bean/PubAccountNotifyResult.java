/*
 * Result of a public-account request or notification: type, success flag, result code, request id
 * and search type, plus a single account, a uri list and account lists for results and searches.
 * clone rebuilds the account-bearing fields so edits to accounts in one object do not reach the
 * other.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.ArrayList;

/**
 * 公众号通知结果数据类
 */
public class PubAccountNotifyResult implements Cloneable
{
    /** 通知类型 */
    public int notifyType;
    /** 是否成功 */
    public boolean success;
    /** 返回结果码 */
    public int resultCode;
    /** 公众号ID */
    public String rosterUri;
    /** 公众号信息 */
    public PubAccount pubAccount;
    public ArrayList<String> pubAccountUriList;
    /** 公众号信息列表 */
    public ArrayList<PubAccount> pubAccountList;
    /** 公众号搜索结果列表 */
    public ArrayList<PubAccount> pubAccSearchResultList;
    /** 请求标识 */
    public String reqId;
    public int searchType = 0;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Starts from a field-by-field copy; pubAccountUriList stays shared with the original,
        // while the account fields below are rebuilt.
        PubAccountNotifyResult pubAccountNotifyResult = (PubAccountNotifyResult)super.clone();
        if(pubAccount!=null)
            pubAccountNotifyResult.pubAccount=(PubAccount)pubAccount.clone();
        if(pubAccountList!=null)
        {
            pubAccountNotifyResult.pubAccountList = new ArrayList<PubAccount>();
            for(PubAccount pubAccount :pubAccountList)
            {
                // Each PubAccount.clone also rebuilds its menu item list, so the copy holds new
                // account and menu objects.
                pubAccountNotifyResult.pubAccountList.add((PubAccount) pubAccount.clone());
            }
        }

        if(pubAccSearchResultList!=null)
        {
            pubAccountNotifyResult.pubAccSearchResultList = new ArrayList<PubAccount>();
            for(PubAccount pubAccount : pubAccSearchResultList)
            {
                pubAccountNotifyResult.pubAccSearchResultList.add((PubAccount) pubAccount.clone());
            }
        }

        return pubAccountNotifyResult;
    }

    @Override
    public String toString()
    {
        // Prints rosterUri under the label pubAccountId; reqId and searchType are not printed.
        return "PubAccountNotifyResult{" + "success="+success +"resultCode=" + resultCode + ",notifyType="+notifyType+", pubAccountId='"
                + rosterUri + ", pubAccount=" + pubAccount + ", pubAccountUriList=" + pubAccountUriList
                + ", pubAccountList="+pubAccountList+", pubAccSearchResultList"+pubAccSearchResultList+"}";
    }
}
