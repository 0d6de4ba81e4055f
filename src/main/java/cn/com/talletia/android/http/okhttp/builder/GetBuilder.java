/*
 * Builds a GET call by appending each collected parameter to the URL's query in insertion order,
 * keeping the builder's headers, tag and id.
 */
package cn.com.talletia.android.http.okhttp.builder;

import cn.com.talletia.android.http.okhttp.request.RequestCall;

import okhttp3.HttpUrl;

import java.util.Map;

/**
 * A GET request; the parameters go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException when url is not a valid http or https URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return newCall(newRequestBuilder(urlBuilder.build().toString()).get().build());
    }
}
