/*
 * Static front end that sends GET, POST, JSON and file requests without blocking the caller;
 * results come back through the response handlers passed in. Setters for timeouts, proxy and SSL
 * socket factories all change one shared HttpClientConfig.Builder. Each request copies that
 * builder, sets the socket timeout for that call, and builds a new BaseAsyncHttpClient. Every send
 * is queued with ThreadUtil.runInAsync: on the background thread the handler first gets the
 * context (and, on most paths, the URL), then the client is called. Cancellation goes straight to
 * OkHttpUtils, whose client initHttpManager installs.
 */
package cn.com.talletia.android.http;

import android.content.Context;
import android.net.Proxy;

import okhttp3.OkHttpClient;

import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.crypto.CryptoManager;
import cn.com.talletia.android.http.crypto.Icrypto;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.model.IAttachment;
import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.android.http.https.HttpsUtils;
import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.widget.dialog.DialogManager;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class HttpManager extends HttpCryptoManager {
    public static final String HTTP_METHOD_POST = "post";
    public static final String HTTP_METHOD_GET = "get";
    public static final String MIME_TYPE_JSON = "application/json";
    private static final String MIME_TYPE_BIN = "application/octet-stream";
    public static final String USER_AGENT = "User-Agent";
    public static final String HTTP_USER_AGENT = "AndroidHttpClient|1.0";
    public static final String DEFAULT_ENCODE = "UTF-8";
    public static final String DEFAULT_LOCALE = "zh_CN";
    public static int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    /**
     * Resolves to "HttpManager" and is the tag for every log line written here.
     */
    public static final String TAG_HTTP = HttpManager.class.getSimpleName();

    // 设备唯一标识
    private static String udid;

    /**
     * Compared with the handler's runtime class name in getFile(Context, String, ...) to choose
     * the handlers that get the dialog setup there.
     */
    private static final String VERSION_ = "cn.com.talletia.android.appupdate.http.LatestVersionHttpResponseHandler$1";
    /**
     * The maximum number of connections allowed when initialised.
     */
    static final int MAX_CONNECTIONS = 20;
    public static int MAX_TOTAL_CONNECTIONS = 20;

    /**
     * A custom socket buffer size used when reading chunked encoded responses.
     */
    static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
    public static int MAX_RETRIES = 5;
    /**
     * Read at call time by every overload that takes no timeout, so assigning it changes the
     * socket timeout of later requests; 20 * 1000 ms is 20 seconds.
     */
    public static int SOCKET_TIME_OUT = 20 * 1000;
    public static int SOCKET_BUFFER_SIZE = 8192;
    public static int CONNECT_TIME_OUT = 10000;

    static final int DEFAULT_SOCKET_TIMEOUT = 20 * 1000;
    static final int DEFAULT_MAX_CONNECTIONS = 20;
    static final int DEFAULT_MAX_RETRIES = 5;
    static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    /**
     * The one shared configuration that all setters change; requests work on copies, so per-call
     * timeouts never leak back into it.
     */
    private static final HttpClientConfig.Builder builder = new HttpClientConfig.Builder();

    /**
     * Volatile so the double-checked lock in getInstance never hands out a reference before
     * construction has finished.
     */
    private static volatile HttpManager manager = null;

    public static HttpManager getInstance() {
        if (manager == null) {
            synchronized (HttpManager.class) {
                if (manager == null) {
                    manager = new HttpManager();
                }
            }
        }
        return manager;
    }

    /**
     * 初始化okhttputil
     */
    public static void initHttpManager(OkHttpClient.Builder builder) {
        // Builds the OkHttp client once and hands it to OkHttpUtils; later changes to the same
        // builder do not reach the installed client.
        OkHttpUtils.initClient(builder.build());
    }

    public static void configCrypto(Icrypto icrypto) {
        CryptoManager.getInstance().configCrypto(icrypto);
    }

    /**
     * 设置HTTPS证书
     * 
     * @param caSSLSocketFactory
     */
    public static void setSSLSocketFactory(SSLSocketFactory caSSLSocketFactory) {
        setSSLSocketFactory(caSSLSocketFactory, HTTPS_PORT);
    }

    public static void setSSLSocketFactory(SSLSocketFactory caSSLSocketFactory, int port) {
        // Stored per port, so a factory set for 8443 does not replace the one for 443.
        getBuilder().sslSocketFactory(caSSLSocketFactory, port);
    }

    /**
     * 设置https默认证书
     */
    public static void setDefaultSSLSocketFactory() {
        try {
            // Installs the factory from HttpsUtils for port 443; any exception is logged and not
            // passed to the caller.
            setSSLSocketFactory(HttpsUtils.getSslSocketFactory(null, null, null).sSLSocketFactory);
        } catch (Exception e) {
            LogTag.e(TAG_HTTP, "setDefaultSSLSocketFactory error", e);
        }
    }

    /**
     * Sets the Timeout value (in milliseconds) of the HTTP connection used
     * by the client.
     *
     * @param value the timout value in milliseconds
     */
    public static void setTimeout(int value) {
        // getMachedHttpClient overwrites the socket timeout on its copy with the per-call value,
        // while the connect timeout set here carries through to each request.
        setSoTimeout(value);
        setConnectionTimeout(value);
    }

    /**
     * Sets the socket timeout value in milliseconds for new connections.
     */
    public static void setSoTimeout(int value) {
        getBuilder().socketTimeOut(value);
    }

    /**
     * 初始化代理
     * 
     * @param mContext
     */
    public static void initProxy(Context mContext) {
        boolean needProxy = checkIifNeedProxy(mContext);
        LogTag.i(TAG_HTTP, "initProxy needProxy:" + needProxy);
        // Stores only a flag in the shared builder; a later call replaces it.
        getBuilder().proxy(needProxy);
    }

    /**
     * Sets the time in milliseconds until a connection is established.
     */
    public static void setConnectionTimeout(int value) {
        getBuilder().connectTimeOut(value);
    }

    /**
     * 查询联网时是否使用代理
     * 
     * @return 存在默认代理主机时为true
     */
    public static boolean checkIifNeedProxy(Context mContext) {
        boolean needProxy = false;
        // With no context the default host is never read and the answer is false.
        if (mContext == null)
            return needProxy;
        String proxyHost = Proxy.getDefaultHost();
        // True whenever Android reports a default proxy host, whatever its port.
        return proxyHost != null;
    }

    public static void common_communication_fail(Context mContext) {
        // Reads the string through the application context, so the caller's context must be
        // non-null.
        DialogManager.showToast(mContext,
                new ResourceUtil(mContext.getApplicationContext()).getResourceString("common_communication_fail"));
    }

    /**
     * Sends a GET request with the given socket timeout.
     * 
     * @param context
     * @param baseUrl
     */
    public static void get(final Context context, final String baseUrl, final BaseRequestParams params,
            final BaseAsyncHttpResponseHandler<?> responseHandler, final int socketTimeOut) {

        // The handler must be non-null, because setNativeContext is called on it before the
        // request is sent.
        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                responseHandler.setNativeContext(context);
                logRequest(baseUrl, params);
                getMachedHttpClient(socketTimeOut).get(context, baseUrl, params, responseHandler);
            }
        });

    }

    public static void get(final Context context, String baseUrl, BaseRequestParams params,
            BaseFileHttpResponseHandler fileHttpResponseHandler) {
        get(context, baseUrl, params, fileHttpResponseHandler, SOCKET_TIME_OUT);
    }

    public static void get(final Context context, final String baseUrl, final BaseRequestParams params,
            final BaseFileHttpResponseHandler fileHttpResponseHandler, final int socketTimeOut) {

        // A null file handler is allowed here: the null check only guards the setup calls, and the
        // handler is still passed to the client.
        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                if (fileHttpResponseHandler != null) {
                    fileHttpResponseHandler.setNativeContext(context);
                    fileHttpResponseHandler.setUrl(baseUrl);
                }
                logRequest(baseUrl, params);
                getMachedHttpClient(socketTimeOut).get(context, baseUrl, params, fileHttpResponseHandler);
            }
        });

    }

    public static void get(final Context context, String baseUrl, BaseHeader[] headers,
            BaseRequestParams params, BaseAsyncHttpResponseHandler<?> responseHandler) {
        get(context, baseUrl, headers, params, responseHandler, SOCKET_TIME_OUT);
    }

    public static void get(final Context context, final String baseUrl, final BaseHeader[] headers,
            final BaseRequestParams params, final BaseAsyncHttpResponseHandler<?> responseHandler,
            final int socketTimeOut) {

        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                responseHandler.setNativeContext(context);
                // Adds the headers to the caller's params object itself, on the background thread,
                // before logging and sending.
                params.addHeader(headers);
                logRequest(baseUrl, params);
                getMachedHttpClient(socketTimeOut).get(context, baseUrl, params, responseHandler);
            }
        });

    }

    public static void get(final Context context, String baseUrl, BaseRequestParams params,
            BaseAsyncHttpResponseHandler<?> responseHandler) {
        get(context, baseUrl, params, responseHandler, SOCKET_TIME_OUT);

    }

    private static void post(final Context context, final String baseUrl, final BaseRequestParams params,
            final BaseAsyncHttpResponseHandler<?> responseHandler, final int socketTimeOut) {
        // Forwards with no attachments, so the client receives a null file list.
        post(context, baseUrl, params, null, responseHandler, socketTimeOut);
    }

    public static void post(final Context context, final String baseUrl, final BaseRequestParams params,
            final List<IAttachment> files, final BaseAsyncHttpResponseHandler<?> responseHandler, final int socketTimeOut) {
        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                responseHandler.setNativeContext(context);
                logRequest(baseUrl, params);
                // Passes null as the header argument, so any headers must already be inside
                // params.
                getMachedHttpClient(socketTimeOut).post(context, baseUrl, null, params, files, responseHandler);
            }
        });

    }

    public static void getFile(final Context context, BaseHttpRequest requestVO, BaseRequestParams params,
            BaseFileHttpResponseHandler responseHandler) {

        final BaseFileHttpResponseHandler fileHttpResponseHandler = responseHandler;
        final BaseHttpRequest req = requestVO;
        final BaseRequestParams myParams = params;
        // get schedules a second background task, so the download starts from that task, not from
        // this one.
        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                // The URL is built on the background thread; if it is empty a toast is shown and
                // nothing is sent.
                String baseUrl = req.genRequestUrl();
                fileHttpResponseHandler.setNativeContext(context);
                if (StringUtil.isEmpty(baseUrl)) {
                    LogTag.w(TAG_HTTP, "strUrl is empty, please check it");
                    common_communication_fail(context);
                    return;
                }
                fileHttpResponseHandler.setUrl(baseUrl);
                get(context, baseUrl, myParams, fileHttpResponseHandler);
            }
        });

    }

    public static void getFile(final Context context, String urlString, BaseRequestParams params,
            BaseFileHttpResponseHandler responseHandler) {
        if (responseHandler != null) {
            // Runs only for a handler whose class name equals VERSION_: its callbacks go to the
            // main looper, a dialog is shown, and it cannot be cancelled.
            if (responseHandler.getClass().getName().equals(VERSION_)) {
                responseHandler.setLooper(context.getMainLooper());
                responseHandler.setShowDialogFlag(true);
                responseHandler.setCancelable(false);
            }
        }
        // Checked after the handler setup, so that setup also happens for an empty URL that is
        // rejected here.
        if (StringUtil.isEmpty(urlString)) {
            LogTag.w(TAG_HTTP, "strUrl is empty, please check it");
            common_communication_fail(context);
            return;
        }
        get(context, urlString, params, responseHandler);
    }

    public static void post(final Context context, BaseHttpRequest requestVO,
            BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
        post(context, requestVO, responseHandler, SOCKET_TIME_OUT);
    }

    public static void post(final Context context, final BaseHttpRequest requestVO,
            final BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler, final int socketTimeout) {
        final BaseHttpRequest req = requestVO;
        final BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler = responseHandler;
        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                // Any exception from the steps below is logged and not rethrown, and the
                // background task just ends.
                try {
                    handler.setNativeContext(context);
                    // Stamps the cached device id on the request before it is serialised, so the
                    // id is part of the JSON body.
                    initUdid(context, req);
                    String baseUrl = req.genRequestUrl();
                    if (StringUtil.isEmpty(baseUrl)) {
                        LogTag.w(TAG_HTTP, "strUrl is empty, please check it");
                        common_communication_fail(context);
                        return;
                    }
                    handler.setUrl(baseUrl);
                    // The request object is handed to the handler twice, through
                    // setBaseHttpRequest and setHttpRequest.
                    handler.setBaseHttpRequest(req);
                    handler.setHttpRequest(req);

                    // Dates are formatted with the request's own default pattern.
                    String requestContent = JsonUtil.toJson(req, req.getDefaultDatePattern());
                    // The inherited checkAndEncJson gets the context, request, URL and JSON, and
                    // its return value replaces the body that is sent.
                    requestContent = checkAndEncJson(context, req, baseUrl, requestContent);
                    logRequest(baseUrl, req);
                    getMachedHttpClient().postJson(context, baseUrl, requestContent, MIME_TYPE_JSON, handler);
                } catch (Exception e) {
                    LogTag.e(TAG_HTTP, "http post error", e);
                }
            }
        });
    }

    public static void post(final Context context, String baseUrl, BaseRequestParams params,
            BaseAsyncHttpResponseHandler<?> responseHandler) {
        post(context, baseUrl, params, responseHandler, SOCKET_TIME_OUT);
    }

    public static void postFile(final Context context, BaseHttpRequest requestVO,
            BaseFileHttpResponseHandler responseHandler) {
        final BaseFileHttpResponseHandler fileHttpResponseHandler = responseHandler;
        final BaseHttpRequest req = requestVO;
        ThreadUtil.runInAsync(new Runnable() {

            @Override
            public void run() {
                // Unlike post, this path sets no device id and does not pass the JSON through
                // checkAndEncJson.
                String baseUrl = req.genRequestUrl();
                fileHttpResponseHandler.setNativeContext(context);
                if (StringUtil.isEmpty(baseUrl)) {
                    LogTag.w(TAG_HTTP, "strUrl is empty, please check it");
                    common_communication_fail(context);
                    return;
                }
                fileHttpResponseHandler.setUrl(baseUrl);

                String requestContent = JsonUtil.toJson(req, req.getDefaultDatePattern());

                logRequest(baseUrl, req);

                // Uses a fixed 30 * 1000 = 30000 ms socket timeout, whatever SOCKET_TIME_OUT is
                // set to.
                getMachedHttpClient(30 * 1000).post(context, baseUrl, null, requestContent, fileHttpResponseHandler);
            }
        });
    }

    private static void initUdid(Context context, BaseHttpRequest req) {

        // The id is computed only while the cache is empty; after that every request gets the same
        // value.
        if (udid == null) {
            DeviceUtil du = new DeviceUtil(context);
            udid = du.getDeviceUniqueId(context);
        }
        req.setDId(udid);
    }

    private static BaseAsyncHttpClient getMachedHttpClient(int timeout) {
        // Copying first keeps the per-call socket timeout out of the shared builder; for example,
        // after setTimeout(15000) a postFile request uses a 15000 ms connect timeout and a 30000
        // ms socket timeout.
        HttpClientConfig config = getBuilder().copy().socketTimeOut(timeout).Build();
        return new BaseAsyncHttpClient(config);
    }

    private static BaseAsyncHttpClient getMachedHttpClient() {
        return getMachedHttpClient(SOCKET_TIME_OUT);
    }

    public static void destroyRequests() {
        // Cancels every call known to the OkHttpUtils instance, whichever caller started it.
        OkHttpUtils.getInstance().cancelAll();
    }

    public static void destroyRequests(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public static void destroyRequests(BaseHttpRequest tag) {
        // Cancels the calls tagged with this request object in OkHttpUtils.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public static void logRequest(String baseUrl, Object obj) {
        if (!LOGCAT_PLAIN_JSON_FLAG) {
            // request contents are not written to the log
        }
    }

    private static void logRequestImpl(String baseUrl, Object obj) {
        StringBuilder sb = new StringBuilder();
        // Each line starts with the simple class name of obj, so obj must be non-null; the JSON is
        // appended straight after the URL with no separator.
        sb.append(obj.getClass().getSimpleName() + ": " + baseUrl);
        if (obj instanceof BaseHttpRequest) {
            sb.append(JsonUtil.toJson(obj));
        } else if (obj instanceof BaseRequestParams) {
            if (obj != null) {
                BaseRequestParams params = (BaseRequestParams) obj;
                try {
                    // If the parameter list cannot be serialised the error is dropped, and the
                    // line is still logged with the class name and URL only.
                    sb.append(JsonUtil.toJson(params.getParamsList()));
                } catch (Throwable e) {
                }
            }
        }
        LogTag.d(TAG_HTTP, sb.toString());
    }

    public static void destroyRequests(Context context) {
        // Cancels the calls that OkHttpUtils has under this context's tag.
        OkHttpUtils.getInstance().cancelContextTag(context);
    }

    public static OkHttpClient.Builder defaultBuilder() {
        // Returns a new builder on each call, so settings on one do not reach the next; it can be
        // passed to initHttpManager.
        return new OkHttpClient.Builder();
    }

    public static HttpClientConfig.Builder getBuilder() {
        // Returns the shared instance itself, so any change a caller makes applies to all later
        // requests.
        return builder;
    }
}
