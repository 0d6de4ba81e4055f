/*
 * Carries one notification about mute, star or top settings: notify type and request id, success
 * and result code, one result type per setting, a map from chat uri to a type code, plus a body
 * string and config type. notifyType and the three result types start at -1, so untouched ones
 * differ from a real 0.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.HashMap;

public class MuteStarTopResult implements Cloneable {
    /**
     * 通知消息类型
     */
    public int notifyType = -1;
    /**
     * 后台自定义请求id
     */
    public String reqId;
    /**
     * 返回结果码
     */
    public int resultCode;
    /**
     * 具体成功或失败
     */
    public boolean success;
    /**
     * 减报消息--设置会话免打扰结果通知
     */
    public int muteResultType = -1;
    /**
     * 点亮结果通知
     */
    public int concernGroupResultType = -1;
    /**
     * 设置置顶结果通知
     */
    public int setTopResultType = -1;
    /**
     * 返回的聊天uri
     */
    public String chatUri;
    /**
     * 聊天uri对应的聊天type 点亮：UN_STAR=2,STAR=3;设置免打扰：UN_MUTE=4,MUTE=5; 设置置顶：NOT_TOP=6,TOP=7
     */
    public HashMap<String, String> chatUriMap;

    public String sBody;
    public int personalConfigType;

    /**
     * Shallow copy: the clone shares the same chatUriMap instance, so a put through either object
     * shows in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // sBody and personalConfigType are not printed.
        return "MuteStarTopResult{" +
                "notifyType=" + notifyType +
                ", reqId='" + reqId + '\'' +
                ", resultCode=" + resultCode +
                ", success=" + success +
                ", muteResultType=" + muteResultType +
                ", concernGroupResultType=" + concernGroupResultType +
                ", setTopResultType=" + setTopResultType +
                ", chatUri='" + chatUri + '\'' +
                ", chatUriMap='" + chatUriMap + '\'' +
                '}';
    }
}
