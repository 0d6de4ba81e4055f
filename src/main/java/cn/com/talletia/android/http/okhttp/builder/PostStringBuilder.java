/*
 * Sends content as the POST body with the chosen media type, keeping the base builder's URL, tag
 * and headers.
 */
package cn.com.talletia.android.http.okhttp.builder;

import cn.com.talletia.android.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is a string (JSON, for instance).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private MediaType mediaType = MEDIA_TYPE_PLAIN;
    /**
     * Empty by default, so build without content posts an empty body.
     */
    private String content = "";

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        // OkHttp encodes content in the media type's charset, UTF-8 with the default type.
        return newCall(newRequestBuilder(url).post(RequestBody.create(mediaType, content)).build());
    }
}
