/*
 * Holds the result of a mute setting for one chat uri: a callback type, a success flag and a
 * result code. resultCode starts at -1, so a result never filled in reads -1 rather than 0.
 */
package com.talletia.softda.sdk.ps.bean;

public class MuteSetResult {
    /**
     * 回调用户是单聊免打扰设置（0）还是群聊免打扰设置（1）
     */
    public int callbackType;
    public String chatUri;
    /**
     * 设置是否成功
     */
    public boolean success;
    public int resultCode = -1;

    @Override
    public String toString() {
        return "MuteSetResult{" +
                "callbackType=" + callbackType +
                ", chatUri='" + chatUri + '\'' +
                ", success=" + success +
                ", resultCode=" + resultCode +
                '}';
    }
}
