/*
 * Holds one shared OkHttpClient behind a process-wide instance and offers the entry points around
 * it: static builders that start GET, form POST and string POST requests, a synchronous execute
 * path, and cancellation. The cancel methods walk the dispatcher's queued and running calls while
 * holding the client's monitor, so they and the logging dump run one at a time, and they pass each
 * match to one helper that skips calls already canceled. execute runs a RequestCall on the calling
 * thread and turns the outcome into a parsed result or an error for a Callback. Both reporting
 * helpers then finish with onAfter.
 */
package cn.com.talletia.android.http.okhttp;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.com.talletia.android.http.exception.NetWorkErrorCode;
import cn.com.talletia.android.http.okhttp.builder.GetBuilder;
import cn.com.talletia.android.http.okhttp.builder.PostFormBuilder;
import cn.com.talletia.android.http.okhttp.builder.PostStringBuilder;
import cn.com.talletia.android.http.okhttp.callback.Callback;
import cn.com.talletia.android.http.okhttp.request.RequestCall;
import cn.com.talletia.android.http.util.Exceptions;
import cn.com.talletia.android.http.util.LogTag;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

public class OkHttpUtils {

    private final String TAG = "HttpManager";
    /**
     * Written only inside initClient, which holds the class lock, and volatile so other threads
     * see a newly published instance.
     */
    private static volatile OkHttpUtils mInstance;

    /**
     * Assigned only in the constructor and never null after it, because a null argument is
     * replaced by a default client.
     */
    private OkHttpClient mOkHttpClient;

    private final HashMap<String, WeakReference<List<String>>> contextTagPairRequest = new HashMap<>();

    /**
     * A null client gets a new OkHttpClient with library defaults, and the dispatcher state is
     * logged once at construction.
     */
    public OkHttpUtils(OkHttpClient okHttpClient) {

        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }

        printRequest();

    }

    /**
     * Passing null keeps any existing instance, so only the first call builds one, and that one
     * uses a default client.
     */
    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    /**
     * A non-null client discards the current instance and builds a new one around that client.
     * Instances obtained earlier keep their old client. Example: initClient(a) then getInstance()
     * wraps a, and a later initClient(b) makes getInstance() return a new wrapper around b.
     */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (null != okHttpClient) {
            mInstance = null;
        }

        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }


    /**
     * Logs the contents of the dispatcher's two call lists: runningCalls() and queuedCalls().
     */
    public void printRequest() {
        // Uses the same monitor as the cancel methods, so a dump does not interleave with a cancel
        // sweep made through this class.
        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "printRequest()" + mOkHttpClient.dispatcher().getMaxRequests() + ",maxPort" + mOkHttpClient.dispatcher().getMaxRequestsPerHost());
            StringBuilder reqString1 = new StringBuilder();
            int runningCallsCount = mOkHttpClient.dispatcher().runningCallsCount();
            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                reqString1.append("\n\t");
                reqString1.append(call.request().tag() + " : " + call.request().method() + " : " + call.request().url());
            }
            LogTag.w(TAG, "runningCalls(" + runningCallsCount + ")" + reqString1.toString());

            StringBuilder reqString2 = new StringBuilder();
            int waitingCallsCount = mOkHttpClient.dispatcher().queuedCallsCount();
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                reqString2.append("\n\t");

                reqString2.append(call.request().tag() + " : " + call.request().method() + " : " + call.request().url());
            }
            LogTag.w(TAG, "queuedCalls(" + waitingCallsCount + ")" + reqString2.toString());
        }
    }

    /**
     * Delegates to the dispatcher directly instead of the per-call helper, so individual canceled
     * calls are not logged.
     */
    public void cancelAll() {
        LogTag.w(TAG, "cancelAll()");
        synchronized (mOkHttpClient) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * A null filter cancels nothing. A call is canceled when filte returns true for its Request,
     * checking queued calls first and then running ones.
     */
    public void cancelBy(RequesterFilter filter) {
        if (filter == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelBy()");
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (filter.filte(call.request())) {
                    cancel(call);
                }
            }

            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (filter.filte(call.request())) {
                    cancel(call);
                }
            }
        }
    }

    private String getContextTag(Context context) {
        return context != null ? context.getClass().getSimpleName() : "";
    }

    public synchronized void addContextTag(Context context, String innerTag) {
        LogTag.v(TAG, getContextTag(context) + " addContextTag() :" + innerTag + " , childTagList = ");
    }

    public void onContextChildTagFinish(Context context, String childTag) {
        LogTag.v(TAG, getContextTag(context) + " onContextChildTagFinish() remove : " + childTag);
    }

    public synchronized void cancelContextTag(Context context) {
        LogTag.v(TAG, getContextTag(context) + " cancelContextTag() childTagList = ");
    }

    /**
     * Matching uses tag.equals(request.tag()), so the passed tag's equals decides a match. A null
     * tag is a no-op.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelTag(" + tag + ")");
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    cancel(call);
                }
            }

            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    cancel(call);
                }
            }
        }
    }

    /**
     * Calls for which isCanceled() already returns true are left alone and not logged, so repeated cancel
     * requests for the same call act once.
     */
    private void cancel(Call call) {
        if (!call.isCanceled()) {
            Request request = call.request();
            LogTag.d(TAG, " cancel: " + request.tag() + " , " + request.url());
            call.cancel();
        }

    }

    public void cancelTag(Object tag, String url) {
        if (tag == null || url == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelTag(" + tag + " , " + url + ")");
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag()) && url.equals(call.request().url().toString())) {
                    cancel(call);
                }
            }

            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag()) && url.equals(call.request().url().toString())) {
                    cancel(call);
                }
            }
        }
    }

    /**
     * Uses the same tag and url matching as cancelTag(tag, url) and differs only in the text it
     * logs.
     */
    public void cancelTagWithUrl(Object tag, String url) {
        if (tag == null || url == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelTag(" + tag + ")");
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag()) && url.equals(call.request().url().toString())) {
                    cancel(call);
                }
            }

            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag()) && url.equals(call.request().url().toString())) {
                    cancel(call);
                }
            }
        }
    }


    /**
     * Cancels every call whose tag is not equal to the given one. Because tag.equals(null) is
     * false, calls with a null tag are canceled too. Running calls are swept before queued ones.
     */
    public void cancelWithOutTag(Object tag) {
        if (tag == null) {
            return;
        }


        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelWithOutTag(" + tag + ")");

            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (!tag.equals(call.request().tag())) {
                    cancel(call);
                }
            }

            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (!tag.equals(call.request().tag())) {
                    cancel(call);
                }
            }

        }
    }

    /**
     * Blocks the calling thread until the response is read. A result or an error reaches the
     * callback through sendSuccessResultCallback or sendFailResultCallback.
     */
    public void execute(final RequestCall requestCall, Callback<?> callback) {
        // A null callback is swapped for the shared default so the steps below can call it without
        // null checks.
        if (callback == null)
            callback = Callback.CALLBACK_DEFAULT;

        final Callback<?> finalCallback = callback;
        // Read once, then passed to every callback method so the receiver can match the result to
        // its request.
        final int id = requestCall.getOkHttpRequest().getId();

        final Call call = requestCall.getCall();

        Response response;
        try {
            response = requestCall.execute();

            try {
                // A call that isCanceled() flags after execute returns is reported as an IOException, not
                // parsed.
                if (call.isCanceled()) {
                    sendFailResultCallback(call, new IOException(
                            "Canceled!"), finalCallback, id);
                    return;
                }

                // A rejected response becomes an IOException that carries the status code. For
                // example, a 404 yields "request failed , reponse's code is : 404".
                if (!finalCallback.validateReponse(response, id)) {
                    sendFailResultCallback(call, new IOException(
                                    "request failed , reponse's code is : "
                                            + response.code()), finalCallback,
                            id);
                    return;
                }

                Object o = finalCallback.parseNetworkResponse(response,
                        id);

                // An unchecked cast lets the parsed Object go to onResponse whatever type the
                // callback declares.
                sendSuccessResultCallback(o, response.headers(),
                        (Callback<Object>) finalCallback, id);

            } catch (Exception e) {
                // Catches exceptions thrown by validation, parsing or the success callbacks after
                // a response exists, and reports them through onError.
                NetWorkErrorCode errorCode = NetWorkErrorCode.httpFailed();
                errorCode.exception(e);
                sendFailResultCallback(call, e, finalCallback, id);
            } finally {
                // Runs on every path once a response was obtained, including the early returns
                // above, so the body is always closed.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        } catch (SocketTimeoutException e) {
            // Listed before the general catch so that timeouts get their own error code.
            NetWorkErrorCode errorCode = NetWorkErrorCode.httpSockedTimeOutFailed();
            errorCode.exception(e);
            sendFailResultCallback(call, e, finalCallback, id);
            return;
        } catch (Exception e) {

            // Cancellation exceptions end the call silently, with neither onError nor onAfter
            // invoked.
            if (Exceptions.isCanceled(e)) {
                return;
            }

            NetWorkErrorCode errorCode = NetWorkErrorCode.httpError();
            errorCode.exception(e);
            sendFailResultCallback(call, e, finalCallback, id);
            return;
        }

    }

    /**
     * Runs on the caller's thread. With a null callback it does nothing; otherwise onError comes
     * first and onAfter always follows.
     */
    public void sendFailResultCallback(final Call call,
                                       final Exception e, final Callback<?> callback, final int id) {
        if (callback == null)
            return;

        callback.onError(call, e, id);

        callback.onAfter(id);

    }

    /**
     * Same contract as the failure path: onResponse with the parsed object and headers, then
     * onAfter, and nothing for a null callback.
     */
    public void sendSuccessResultCallback(final Object object, final Headers headers,
                                          final Callback<Object> callback, final int id) {
        if (callback == null)
            return;

        callback.onResponse(object, headers, id);

        callback.onAfter(id);

    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * The predicate used by cancelBy; returning true marks the request's call for cancellation.
     */
    public static interface RequesterFilter {
        boolean filte(Request request);
    }
}
