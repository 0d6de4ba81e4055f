package cn.com.talletia.android.http.okhttp.request;

import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.android.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Runs one request on the calling thread, with its own timeouts and retries, on the shared client
 * of OkHttpUtils.
 */
public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private int retryCount;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    /**
     * @param connTimeOut connect timeout in ms; 0 or less keeps the client's
     */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /**
     * @param readTimeOut read timeout in ms; 0 or less keeps the client's
     */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /**
     * @param writeTimeOut write timeout in ms; 0 or less keeps the client's
     */
    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    /**
     * @param retryCount how often a request that failed with an I/O error is sent again
     */
    public RequestCall retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    private Call buildCall(Callback<?> callback) {
        request = okHttpRequest.generateRequest(callback == null ? null : callback.cacheControl());
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        call = client.newCall(request);
        return call;
    }

    /**
     * Sends the request, again up to retryCount times while it fails with an I/O error and is not
     * cancelled.
     */
    public Response execute() throws IOException {
        if (call == null) {
            buildCall(null);
        }
        int tries = 0;
        while (true) {
            try {
                return call.execute();
            } catch (IOException e) {
                if (call.isCanceled() || tries >= retryCount) {
                    throw e;
                }
                tries++;
                call = call.clone();
            }
        }
    }

    /**
     * Sends the request on this thread and reports to the callback (see OkHttpUtils.execute).
     */
    public void execute(Callback<?> callback) {
        buildCall(callback);
        if (callback != null) {
            callback.onBefore(request, okHttpRequest.getId());
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public Call getCall() {
        return call;
    }
}
