/*
 * Declares the four requests an HTTP client makes: a GET, a GET of a file, a POST of text content
 * with form parameters and attachments, and a POST of JSON text. Each request reports its outcome
 * to a handler of type H.
 */
package cn.com.talletia.android.http.pack;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.IAttachment;

import java.util.List;

/**
 * An HTTP client that reports to response handlers of type H.
 */
public interface IHttpClient<H> {

    void get(Context context, String url, BaseRequestParams params, H handler);

    void getFile(Context context, String url, BaseRequestParams params, H handler);

    void post(Context context, String url, String content, BaseRequestParams params, List<IAttachment> attachments,
            H handler);

    void postJson(Context context, String url, String content, H handler);
}
