package cn.com.talletia.android.logmanager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields sent with an uploaded file (HttpUrlFileTask).
 */
public class FileParams {

    private final Map<String, Object> urlParams = new LinkedHashMap<String, Object>();

    /**
     * Adds a field; null values are left out.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public Map<String, Object> getUrlParams() {
        return urlParams;
    }
}
