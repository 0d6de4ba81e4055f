/*
 * Pairs a user uri with a boolean flag; it is Serializable and its toString prints the uri
 * unquoted.
 */
package com.talletia.softda.sdk.ps.bean;

import java.io.Serializable;

public class IsMOA implements Serializable {
    public String uri;
    public boolean ismoa;

    @Override
    public String toString() {
        return "IsMOA{" +
                "uri=" + uri +
                ",ismoa=" + ismoa +
                '}';
    }
}
