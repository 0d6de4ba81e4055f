/*
 * Converts objects to and from JSON with Gson. Calls without a date pattern share one static Gson
 * instance. Calls with a non-empty pattern build a new Gson with that date format, used for that
 * call only.
 */
package cn.com.talletia.android.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * JSON conversion with Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * A null or empty pattern falls back to the shared instance. Any other pattern builds a fresh
     * GsonBuilder on every call.
     */
    private static Gson gson(String datePattern) {
        if (StringUtil.isEmpty(datePattern)) {
            return GSON;
        }
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * @param datePattern format of Date fields, e.g. "yyyy-MM-dd HH:mm:ss"; null for Gson's default
     */
    public static String toJson(Object obj, String datePattern) {
        return gson(datePattern).toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz, String datePattern) {
        return gson(datePattern).fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
