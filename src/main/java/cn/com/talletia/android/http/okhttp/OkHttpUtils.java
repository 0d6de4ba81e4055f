package cn.com.talletia.android.http.okhttp;

import android.content.Context;

import c.aa;
import c.ac;
import c.e;
import c.s;
import c.x;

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

/**
 * Holds one shared client; every cancel and log method locks on that client object, so they run
 * one at a time per instance.
 */
public class OkHttpUtils {

    private final String TAG = "HttpManager";
    private static volatile OkHttpUtils mInstance;

    private x mOkHttpClient;

    private final HashMap<String, WeakReference<List<String>>> contextTagPairRequest = new HashMap<>();

    /**
     * A null argument falls back to a default-built client, so mOkHttpClient is never null after
     * construction and is safe to lock on.
     */
    public OkHttpUtils(x okHttpClient) {

        if (okHttpClient == null) {
            mOkHttpClient = new x();
        } else {
            mOkHttpClient = okHttpClient;
        }

        printRequest();

    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    /**
     * A non-null client always replaces the singleton, dropping the old instance. A null argument
     * only creates a default instance when none exists yet, so getInstance() keeps whatever was
     * configured earlier.
     */
    public static synchronized OkHttpUtils initClient(x okHttpClient) {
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
     * Logs the contents of the two call lists from u(): f() is logged as running and e() as
     * queued.
     */
    public void printRequest() {
        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "printRequest()" + mOkHttpClient.u().b() + ",maxPort" + mOkHttpClient.u().c());
            StringBuilder reqString1 = new StringBuilder();
            int runningCallsCount = mOkHttpClient.u().h();
            for (e call : mOkHttpClient.u().f()) {
                reqString1.append("\n\t");
                reqString1.append(call.a().e() + " : " + call.a().b() + " : " + call.a().a());
            }
            LogTag.w(TAG, "runningCalls(" + runningCallsCount + ")" + reqString1.toString());

            StringBuilder reqString2 = new StringBuilder();
            int waitingCallsCount = mOkHttpClient.u().g();
            for (e call : mOkHttpClient.u().e()) {
                reqString2.append("\n\t");

                reqString2.append(call.a().e() + " : " + call.a().b() + " : " + call.a().a());
            }
            LogTag.w(TAG, "queuedCalls(" + waitingCallsCount + ")" + reqString2.toString());
        }
    }

    public void cancelAll() {
        LogTag.w(TAG, "cancelAll()");
        synchronized (mOkHttpClient) {
            mOkHttpClient.u().d();
        }
    }

    /**
     * Walks both call lists and cancels each call whose request the filter accepts; a null filter
     * does nothing.
     */
    public void cancelBy(RequesterFilter filter) {
        if (filter == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelBy()");
            for (e call : mOkHttpClient.u().e()) {
                if (filter.filte(call.a())) {
                    cancel(call);
                }
            }

            for (e call : mOkHttpClient.u().f()) {
                if (filter.filte(call.a())) {
                    cancel(call);
                }
            }
        }
    }

    /**
     * Uses the context's simple class name as a tag, or an empty string when context is null.
     */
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
     * Cancels every call in either list whose request tag equals the given tag. A null tag is
     * ignored.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelTag(" + tag + ")");
            for (e call : mOkHttpClient.u().e()) {
                if (tag.equals(call.a().e())) {
                    cancel(call);
                }
            }

            for (e call : mOkHttpClient.u().f()) {
                if (tag.equals(call.a().e())) {
                    cancel(call);
                }
            }
        }
    }

    /**
     * Calls for which d() already returns true are left alone and not logged, so repeated cancel
     * requests for the same call act once.
     */
    private void cancel(e call) {
        if (!call.d()) {
            aa request = call.a();
            LogTag.d(TAG, " cancel: " + request.e() + " , " + request.a());
            call.c();
        }

    }

    public void cancelTag(Object tag, String url) {
        if (tag == null || url == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelTag(" + tag + " , " + url + ")");
            for (e call : mOkHttpClient.u().e()) {
                if (tag.equals(call.a().e())) {
                    cancel(call);
                }
            }

            for (e call : mOkHttpClient.u().f()) {
                if (tag.equals(call.a().e())) {
                    cancel(call);
                }
            }
        }
    }

    public void cancelTagWithUrl(Object tag, String url) {
        if (tag == null || url == null) {
            return;
        }

        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelTag(" + tag + ")");
            for (e call : mOkHttpClient.u().e()) {
                if (tag.equals(call.a().e())) {
                    cancel(call);
                }
            }

            for (e call : mOkHttpClient.u().f()) {
                if (tag.equals(call.a().e())) {
                    cancel(call);
                }
            }
        }
    }


    /**
     * Cancels every call whose request tag differs from the given one. Calls with a null request
     * tag are cancelled too, because equals returns false for them.
     */
    public void cancelWithOutTag(Object tag) {
        if (tag == null) {
            return;
        }


        synchronized (mOkHttpClient) {
            LogTag.w(TAG, "cancelWithOutTag(" + tag + ")");

            for (e call : mOkHttpClient.u().f()) {
                if (!tag.equals(call.a().e())) {
                    cancel(call);
                }
            }

            for (e call : mOkHttpClient.u().e()) {
                if (!tag.equals(call.a().e())) {
                    cancel(call);
                }
            }

        }
    }

    /**
     * Runs the call on the current thread and reports the outcome through the callback. A null
     * callback is replaced by Callback.CALLBACK_DEFAULT, so the null checks in the send methods
     * never trip from here.
     */
    public void execute(final RequestCall requestCall, Callback<?> callback) {
        if (callback == null)
            callback = Callback.CALLBACK_DEFAULT;

        final Callback<?> finalCallback = callback;
        final int id = requestCall.getOkHttpRequest().getId();

        final e call = requestCall.getCall();

        ac response;
        try {
            response = requestCall.execute();

            try {
                // A call that d() flags after execute returns is reported as an IOException, not
                // parsed.
                if (call.d()) {
                    sendFailResultCallback(call, new IOException(
                            "Canceled!"), finalCallback, id);
                    return;
                }

                if (!finalCallback.validateReponse(response, id)) {
                    sendFailResultCallback(call, new IOException(
                                    "request failed , reponse's code is : "
                                            + response.c()), finalCallback,
                            id);
                    return;
                }

                Object o = finalCallback.parseNetworkResponse(response,
                        id);

                // Anything thrown here, including from onResponse or onAfter, lands in the catch
                // below, so onError can follow a success callback.
                sendSuccessResultCallback(o, response.g(),
                        (Callback<Object>) finalCallback, id);

            } catch (Exception e) {
                NetWorkErrorCode errorCode = NetWorkErrorCode.httpFailed();
                errorCode.exception(e);
                sendFailResultCallback(call, e, finalCallback, id);
            } finally {
                // Runs on every path after execute returned, including the early returns, so the
                // response body is always closed.
                if (response.h() != null) {
                    response.h().close();
                }
            }
        } catch (SocketTimeoutException e) {
            NetWorkErrorCode errorCode = NetWorkErrorCode.httpSockedTimeOutFailed();
            errorCode.exception(e);
            sendFailResultCallback(call, e, finalCallback, id);
            return;
        } catch (Exception e) {

            // Cancelled calls end silently: neither onError nor onAfter is called.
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
     * onError always runs before onAfter; a null callback skips both.
     */
    public void sendFailResultCallback(final e call,
                                       final Exception e, final Callback<?> callback, final int id) {
        if (callback == null)
            return;

        callback.onError(call, e, id);

        callback.onAfter(id);

    }

    public void sendSuccessResultCallback(final Object object, final s headers,
                                          final Callback<Object> callback, final int id) {
        if (callback == null)
            return;

        callback.onResponse(object, headers, id);

        callback.onAfter(id);

    }

    public x getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Return true from filte for requests that cancelBy should cancel.
     */
    public static interface RequesterFilter {
        boolean filte(aa request);
    }
}
