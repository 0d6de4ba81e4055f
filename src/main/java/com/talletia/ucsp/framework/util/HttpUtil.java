/*
 * Builds a URL-encoded query string from a map of parameters.
 */
package com.talletia.ucsp.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP工具类。
 */
public class HttpUtil {

    /**
     * 将请求参数编码为"key1=value1&key2=value2"形式，键和值按指定编码做URL编码。
     * @param parameters 请求参数，可为null。
     * @param encoding 编码，如"UTF-8"。
     * @return 编码后的参数串，无参数时为空串。
     */
    public static String getParameters(Map<String, String> parameters, String encoding) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // A null map and an empty map both yield "".
        if (parameters == null) {
            return builder.toString();
        }
        // Pairs come out in the map's own iteration order, and URLEncoder turns spaces into "+",
        // so {"a b" -> "x&y"} gives "a+b=x%26y".
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), encoding))
                    .append('=')
                    .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), encoding));
        }
        return builder.toString();
    }
}
