package cn.com.talletia.android.http.okhttp.request;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * A request made by one of the builders: its id and the OkHttp request (without cache control,
 * which the callback gives when the request is run).
 */
public class OkHttpRequest {

    private final int id;
    private final Request request;

    public OkHttpRequest(int id, Request request) {
        this.id = id;
        this.request = request;
    }

    public int getId() {
        return id;
    }

    /**
     * @param cacheControl cache control to send, null for none
     */
    public Request generateRequest(CacheControl cacheControl) {
        if (cacheControl == null) {
            return request;
        }
        return request.newBuilder().cacheControl(cacheControl).build();
    }
}
