/*
 * Carries the result of loading a user's cached chat state: the session list, mute and star lists,
 * the pin-sort map and the sessions that need upgrading, tagged with a request ID and notify type.
 * clone gives a copy whose sessionList is rebuilt from SessionInfo clones.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *设置缓存通知的结果
 */
public class ChatLoadCacheNotifyResult implements Cloneable {
    /**
     * 请求的唯一标志
     */
    public String reqId;

    /**
     * 通知类型
     */
    public int notifyType;

    /**
     * 用户URI
     */
    public String userUri;

    /**
     * 会话缓存列表
     */
    public ArrayList<SessionInfo> sessionList;

    /**
     * 免打扰列表
     */
    public ArrayList<String> muteList;

    /**
     * 星标列表
     */
    public ArrayList<String> starList;

    /**
     * 置顶排序列表 map key:'chatRoomUri' value: 'sortType'
     */
    public HashMap<String, String> setTopHashMap;


    /**
     * 需要升级的会话缓存列表
     */
    public ArrayList<SessionInfo> upgradeSesssionList;

    @Override
    public Object clone() throws CloneNotSupportedException {
        ChatLoadCacheNotifyResult res =(ChatLoadCacheNotifyResult)super.clone();
        // Only sessionList is rebuilt. muteList, starList, setTopHashMap and upgradeSesssionList
        // keep the references copied by super.clone, so changing those collections through the
        // copy also changes the original. A null sessionList stays null, and a null element throws
        // NullPointerException at the clone call.
        if(sessionList != null)
        {
            res.sessionList = new ArrayList<>();
            for (SessionInfo sessionInfo:sessionList)
            {
                res.sessionList.add((SessionInfo)sessionInfo.clone());
            }
        }

        return res;
    }

    @Override
    public String toString() {
        return "ChatLoadCacheNotifyResult{" +
                "reqId=" + reqId +
                "notifyType=" + notifyType +
                ", userUri='" + userUri + '\'' +
                ", sessionList=" + sessionList +
                ", muteList=" + muteList +
                ", starList=" + starList +
                ", setTopHashMap=" + setTopHashMap +
                ", upgradeSesssionList=" + upgradeSesssionList +
                '}';
    }
}
