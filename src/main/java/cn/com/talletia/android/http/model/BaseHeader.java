/*
 * Immutable name and value of one header; BaseHttpRequest collects these, and its getHeaders turns
 * them into a map where a later name wins.
 */
package cn.com.talletia.android.http.model;

import java.io.Serializable;

/**
 * One HTTP header: name and value.
 */
public class BaseHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public BaseHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Formatted like a header line, e.g. "Accept: text/plain"; a null part prints as "null".
        return name + ": " + value;
    }
}
