package cn.com.talletia.android.http.okhttp.callback;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callbacks of one request run by OkHttpUtils.execute, in this order: onBefore, inProgress (while
 * the body is read, where the subclass reports it), then onResponse or onError, then onAfter.
 *
 * @param <T> type the response body is parsed into
 */
public abstract class Callback<T> {

    /**
     * Does nothing with any response.
     */
    public static final Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, Headers headers, int id) {
        }
    };

    /**
     * Before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * After onResponse or onError.
     */
    public void onAfter(int id) {
    }

    /**
     * @param done    true once the whole body is read
     * @param current bytes read so far
     * @param total   length of the body, -1 when unknown
     */
    public void inProgress(boolean done, long current, long total, int id) {
    }

    /**
     * @return false to treat the response as a failure (default: status code not 2xx)
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /**
     * @return cache control of the request, null for none
     */
    public CacheControl cacheControl() {
        return null;
    }

    /**
     * Reads the body (on the request's thread).
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, Headers headers, int id);
}
