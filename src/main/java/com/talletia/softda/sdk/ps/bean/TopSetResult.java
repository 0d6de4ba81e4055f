/*
 * Result for the top set and top cancel callbacks: one chat uri, a success flag, a resultCode
 * starting at -1 and a string-to-string chatUriMap.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.Map;

public class TopSetResult {
    public int callbackType;

    public String chatUri;

    public boolean success;

    public int resultCode = -1;

    public Map<String, String> chatUriMap;

    @Override
    public String toString() {
        return "MuteSetResult{" +
                "callbackType=" + callbackType +
                ", chatUri='" + chatUri + '\'' +
                ", success=" + success +
                ", resultCode=" + resultCode +
                ", chatUriMap=" + chatUriMap +
                '}';
    }
}
