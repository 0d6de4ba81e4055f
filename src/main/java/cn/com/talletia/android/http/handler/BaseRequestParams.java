/*
 * Extends RequestParams with a map of header names to values that a request carries alongside the
 * inherited parameters. Every addHeader overload ends up writing into that one map, so a later
 * header with the same name replaces an earlier one.
 */
package cn.com.talletia.android.http.handler;

import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.NameValuePair;
import cn.com.talletia.android.http.model.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新接口自定义请求参数实现
 */

public class BaseRequestParams extends RequestParams {

    private final Map<String, String> headers = new HashMap<String, String>();

    public BaseRequestParams() {
    }

    public BaseRequestParams(Map<String, String> headers) {
        addHeader(headers);
    }

    public void addHeader(BaseHeader header) {
        if (header != null) {
            headers.put(header.getName(), header.getValue());
        }
    }

    /**
     * The list must not be null, because its size is read first. Each element goes through
     * addHeader(BaseHeader), so null elements are skipped.
     */
    public void addHeader(List<BaseHeader> headers) {
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            addHeader(headers.get(i));
        }
        // The parameter shadows the field, so this empties the caller's list, not the stored
        // header map.
        headers.clear();
    }

    public void addHeader(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void addHeader(BaseHeader... headers) {
        if (headers != null) {
            // 使用可修改的列表，因为 addHeader(List) 会清空传入的列表
            addHeader(new ArrayList<BaseHeader>(Arrays.asList(headers)));
        }
    }

    /**
     * Returns the live map itself, so changes made through it alter this object's headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public List<NameValuePair> getParamsList() {
        return super.getParamsList();
    }

}
