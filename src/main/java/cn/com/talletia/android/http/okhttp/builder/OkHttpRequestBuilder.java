package cn.com.talletia.android.http.okhttp.builder;

import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.NameValuePair;
import cn.com.talletia.android.http.okhttp.request.OkHttpRequest;
import cn.com.talletia.android.http.okhttp.request.RequestCall;

import okhttp3.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects URL, tag, id, headers and parameters of a request; {@link #build()} makes the call.
 *
 * @param <T> the concrete builder, returned by the setters for chaining
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected int id;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    /**
     * Adds the headers; a later value for a name replaces the earlier one.
     */
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    /**
     * Adds the parameters and the headers that params holds (null: none).
     */
    public T params(BaseRequestParams params) {
        if (params != null) {
            headers(params.getHeaders());
            for (NameValuePair pair : params.getParamsList()) {
                this.params.put(pair.getName(), pair.getValue());
            }
        }
        return self();
    }

    /**
     * @return an OkHttp request builder with URL, tag and headers set
     */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    protected RequestCall newCall(Request request) {
        return new RequestCall(new OkHttpRequest(id, request));
    }

    public abstract RequestCall build();
}
