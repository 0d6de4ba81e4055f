/*
 * Implements IHttpClient by turning get, getFile, post and postJson calls into OkHttpUtils
 * builders and running them. Each OkHttp callback is relayed to a BaseAsyncHttpResponseHandler as
 * a start, progress, success, failure or cancel message, followed by finish. Every request carries
 * the client-wide header map. When the handler holds a BaseHttpRequest, that request adds its own
 * headers, timeouts, retry count and cache control, and its class simple name becomes the tag and
 * the source of the numeric id. sendRequest handles string responses, while sendFileRequest
 * downloads into the file path of a file handler. Callbacks reach the handler only through a
 * WeakReference, so a collected handler receives nothing.
 */
package cn.com.talletia.android.http.okhttp;

import android.annotation.SuppressLint;
import android.content.Context;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;

import cn.com.talletia.android.http.HttpClientConfig;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.model.IAttachment;
import cn.com.talletia.android.http.model.IRequestConfig;
import cn.com.talletia.android.http.okhttp.builder.GetBuilder;
import cn.com.talletia.android.http.okhttp.builder.OkHttpRequestBuilder;
import cn.com.talletia.android.http.okhttp.callback.FileCallBack;
import cn.com.talletia.android.http.okhttp.callback.StringCallback;
import cn.com.talletia.android.http.okhttp.request.RequestCall;
import cn.com.talletia.android.http.pack.IHttpClient;
import cn.com.talletia.android.http.util.ConvertUtils;
import cn.com.talletia.android.http.util.Exceptions;
import cn.com.talletia.android.http.util.LogTag;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OkHttpHttpClient implements
		IHttpClient<BaseAsyncHttpResponseHandler<?>> {
	/**
	 * 此类的日志TAG
	 */
	public static final String TAG = "HttpManager";

	/**
	 * 基础的版本号
	 */
	protected static final String VERSION = "3.3.1";

	/**
	 * 这个client中所有的请求要带的请求头
	 */
	private final Map<String, String> clientBaseHeaderMap = new HashMap<String, String>();

	/**
	 * http请求的基础配置信息
	 */
	protected HttpClientConfig config;

	/**
	 * 各种参数默认值的构造
	 * @param config http请求的基础配置信息
	 */
	public OkHttpHttpClient(HttpClientConfig config) {
		// A null config is replaced by the default one built from HttpManager's builder, so config
		// is never null afterwards.
		this.config = (config == null) ? HttpManager.getBuilder().Build()
				: config;
	}

	/**
	 * 添加公共的Http的Header
	 * 
	 * @param name Header的name
	 * @param value Header的value
	 */
	public void addHeader(String name, String value) {
		// The same map backs setParameter and setUserAgent. It is applied to every request, and a
		// repeated name replaces the earlier value.
		clientBaseHeaderMap.put(name, value);
	}

	/**
	 * 可以定义缓存方式
	 * @return 缓存策略
	 */
	public CacheControl cacheControl() {
		return null;
	}

	/**
	 * 取消所有的请求
	 * 
	 * @param context 指定上下文
	 * @param mayInterruptIfRunning 是否在取消的时候中断当前请求
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// Both parameters are ignored; every request known to OkHttpUtils is cancelled.
		OkHttpUtils.getInstance().cancelAll();
	}

	/**
	 * get的无参数的get方法
	 * 
	 * @param url 请求的全URL
	 * @param handler 本次get请求的跟踪handler
	 */
	protected void get(Context context, String url,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		get(context, url, null, handler);
	}

	@Override
	public void get(Context context, String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<?> handler) {
		// A file handler is routed to getFile even when the plain get is called, so a download is
		// never read as a string.
		if (handler instanceof BaseFileHttpResponseHandler) {
			getFile(context, url, params, handler);
		} else {
			sendRequest(OkHttpUtils.get().url(url).params(params), handler,
					context);
		}
	}

	/**
	 * 指定头信息,内部封装get的参数请求
	 * 
	 * @param url 请求的全URL
	 * @param headers 请求头
	 * @param params 请求的参数
	 * @param handler 本次get请求的跟踪handler
	 */
	protected void get(Context context, String url, BaseHeader[] headers,
			BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		// params must be non-null here; the headers travel inside params rather than going
		// straight to the builder.
		params.addHeader(headers);

		get(context, url, params, handler);
	}

	/**
	 * get无参数的get方法
	 * 
	 * @param url 请求的全URL
	 * @param handler 本次get请求的跟踪handler
	 */
	protected void get(String url,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		get(null, url, null, handler);
	}

	/**
	 * 内部封装get的param请求
	 * 
	 * @param url 请求的全URL
	 * @param params 请求的参数
	 * @param handler 本次get请求的跟踪handler
	 */
	protected void get(String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		get(null, url, params, handler);
	}

	@Override
	public void getFile(Context context, String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<?> handler) {

		// With a null handler nothing is built or sent.
		if (handler != null) {

			// 首选OkHttp自己的Get请求方式
			GetBuilder builder = OkHttpUtils.get().url(url).params(params);

			// 确保使用的是文件请求的,当前的BaseFileHttpResponseHandler
			if (handler instanceof BaseFileHttpResponseHandler) {
				sendFileRequest(builder, (BaseFileHttpResponseHandler) handler,
						context);
			} else {
				// A non-file handler gets a failure and then a finish message, so it still sees
				// the end of the request even though no request ran.
				handler.sendFailureMessage(new IllegalArgumentException(String
						.format("must use the ResponseHandler which extends BaseFileHttpResponseHandler",
								params)),
						"must use the ResponseHandler which extends BaseFileHttpResponseHandler");
				handler.sendFinishMessage();
			}
		}
	}

	/**
	 * 内部封装post的param请求
	 * 
	 * @param url 请求的全URL
	 * @param params 请求的参数
	 * @param handler 本次post请求的跟踪handler
	 */
	protected void post(Context context, String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		post(context, url, params, null, handler);
	}

	/**
	 * 内部封装post的param,内容请求
	 * 
	 * @param url 请求的全URL
	 * @param params 请求的参数
	 * @param content request的body内容
	 * @param handler 本次post请求的跟踪handler
	 */
	protected void post(Context context, String url, BaseRequestParams params,
			String content,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		post(context, url, content, params, handler);
	}

	/**
	 * post指定content信息,内部封装post的参数请求
	 * 
	 * @param url 请求的全URL
	 * @param content 请求的内容
	 * @param params 请求的参数
	 * @param handler 本次post请求的跟踪handler
	 */
	public void post(Context context, String url, String content,
			BaseRequestParams params, BaseAsyncHttpResponseHandler<?> handler) {
		post(context, url, content, params, null, handler);
	}

	@Override
	public void post(Context context, String url, String content,
			BaseRequestParams params, List<IAttachment> attachments,
			BaseAsyncHttpResponseHandler<?> handler) {
		// Non-empty content becomes a postString body, and attachments are not used in that case.
		// Null or "" content instead sends a form post carrying params and the attachments.
		if (content != null && content.length() > 0) {
			sendRequest(OkHttpUtils.postString().url(url).params(params)
					.content(content), handler, context);
		} else {
			sendRequest(OkHttpUtils.post().url(url).params(params)
					.files(attachments), handler, context);
		}
	}

	/**
	 * 指定头信息,内部封装post的参数请求
	 * 
	 * @param url 请求的全URL
	 * @param content 请求的内容
	 * @param headers 请求头
	 * @param params 请求的参数
	 * @param handler 本次post请求的跟踪handler
	 */
	protected void post(Context context, String url, BaseHeader[] headers,
			BaseRequestParams params, String content,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {

		// Unlike the get overload, the headers are passed as a List.
		params.addHeader(Arrays.asList(headers));
		post(context, url, content, params, handler);
	}

	/**
	 * post无参数的post方法
	 * 
	 * @param url 请求的全URL
	 * @param handler 本次post请求的跟踪handler
	 */
	protected void post(String url,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		// The empty content selects the form-post branch, with null params and no attachments.
		post(null, url, "", null, handler);
	}

	/**
	 * 内部封装post的param请求
	 * 
	 * @param url 请求的全URL
	 * @param params 请求的参数
	 * @param handler 本次post请求的跟踪handler
	 */
	protected void post(String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> handler) {
		post(null, url, params, handler);
	}

	@Override
	public void postJson(Context context, String url, String content,
			BaseAsyncHttpResponseHandler<?> handler) {
		// application/json is used as the media type when the caller gives none.
		postJson(context, url, content, "application/json", handler);
	}

	public void postJson(Context context, String url, String json,
			String mediaType, BaseAsyncHttpResponseHandler<?> handler) {
		// No params are attached here. Only the client headers and the request's own headers are
		// added, inside sendRequest.
		sendRequest(OkHttpUtils.postString().url(url)
				.mediaType(MediaType.parse(mediaType)).content(json), handler, context);
	}

	/**
	 * 返回当前请求默认的最大重试次数
	 * 
	 * @return int 重试次数
	 */
	public int retryCount() {
		return HttpManager.MAX_RETRIES;
	}

	/**
	 * 发送请求方法,内部使用
	 * 
	 * @param builder 请求构建器
	 * @param handler 请求接收消息处理器
	 * @param context 当前请求的上下文
	 */
	protected void sendFileRequest(OkHttpRequestBuilder<?> builder,
			final BaseFileHttpResponseHandler handler, Context context) {
		// Only this weak reference is captured by the callback, so a pending download does not
		// keep the handler reachable.
		final WeakReference<BaseAsyncHttpResponseHandler<?>> wrHandler = new WeakReference<BaseAsyncHttpResponseHandler<?>>(
				handler);

		BaseHttpRequest request = handler.getHttpRequest();

		// The client-wide headers are applied before the request's own headers.
		builder.headers(clientBaseHeaderMap);

		// 设置此次请求的TAG
		String requestTag = TAG;

		// 如果请求不为空,复制请求配置参数
		if (request != null) {
			// Unlike sendRequest, the context tag is registered only when a request is present.
			// The native context is set here too, and the request's own headers are added.
			requestTag = request.getClass().getSimpleName();

			builder.headers(request.getHeaders());

			// The native context is set only when a request exists. Otherwise onAfter later reads
			// whatever context the handler already held.
			handler.setNativeContext(context);

			// 在okHttp管理中创建此请求
			OkHttpUtils.getInstance().addContextTag(context, requestTag);
		}

		// 设置此请求的TAG
		builder.tag(requestTag);
		// The id is derived from the tag, so two calls with the same request class get the same
		// id.
		builder.id(requestTag.hashCode());

		// 构建请求
		RequestCall requestCall = builder.build();

		// 一般默认的配置就直接从本来初始化Http客户端的时候,从config中获取
		int retryCount = HttpManager.MAX_RETRIES;

		// Left null, the callback falls back to FileCallBack's own cacheControl.
		CacheControl cacheControl = null;

		// 如果当前请求的配置信息不为空,请求缓存
		if (request != null) {
			// Timeouts and the retry count come from the request; without one, only the retry
			// count is set, to HttpManager.MAX_RETRIES.
			requestCall.connTimeOut(request.getConnectTime());
			requestCall.writeTimeOut(request.getWriteTime());
			requestCall.readTimeOut(request.getReadTime());

			retryCount = request.getRetryCount();

			cacheControl = request.getCacheControl();
		}

		// 因为下载文件时需要指定文件名,所以提前设置此下载请求
		File file = new File(handler.mFilePath);
		// The target path is split for FileCallBack. Example: mFilePath "/data/dl/x.bin" gives
		// fileName "x.bin" and destDir "/data/dl".
		String fileName = file.getName();
		String destDir = file.getParentFile().getPath();

		LogTag.d(TAG, "sendRequest Http Request : " + requestTag
				+ ",FilePath = " + destDir + " ," + "FileName=" + fileName);

		int bufferSize = config.socketBufferSize;
		// A positive handler buffer size takes precedence over config.socketBufferSize.
		if (handler.getBufferSize() > 0) {
			bufferSize = handler.getBufferSize();
		}

		// 获取此次请求的开始时间
		final long reqTime = System.currentTimeMillis();
		requestCall.retryCount(retryCount);

		// 定义返回处理逻辑 fileName是请求回来的文件名,将被用来创建下载文件
		final CacheControl finalICacheCtrl = cacheControl;
		final String finalRequestTag = requestTag;
		requestCall.execute(new FileCallBack(destDir, fileName, bufferSize) {


			@Override
			public CacheControl cacheControl() {
				// The request's cache control wins when set; otherwise the base callback decides.
				if (finalICacheCtrl != null) {
					return finalICacheCtrl;
				} else {
					return super.cacheControl();
				}

			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);

				if (wrHandler != null) {
					BaseAsyncHttpResponseHandler<?> wrResp = wrHandler.get();
					if (wrResp != null) {

						// 请求结束,通知OkHttp处理,请求及其所属的Context结束
						OkHttpUtils.getInstance().onContextChildTagFinish(
								wrResp.getNativeContext(), finalRequestTag);

						// The context tag is released in OkHttpUtils before the finish message is
						// queued.
						wrResp.sendFinishMessage();
					}
				}
			}

			/**
			 * 从请求开始到结束,此次请求的消耗时长
			 * 
			 * @return
			 */
			@SuppressLint("DefaultLocale")
			private String delayTime() {
				// Example: 1534 ms elapsed gives 1.534f and formats as "1.534 s".
				float consumingTime = (System.currentTimeMillis() - reqTime) / 1000f;
				return String.format("%.03f s", consumingTime);
			}

			@Override
			public void inProgress(boolean done, long current, long total,
					int id) {
				super.inProgress(done, current, total, id);

				LogTag.d(TAG, finalRequestTag + " inProgress : " + current
						+ " / " + total + " consumed time : " + delayTime());

				// 总的请求数据大小
				if (wrHandler != null) {
					AsyncHttpResponseHandler handler = wrHandler
							.get();
					if (handler != null) {
						long	t = total;
						// The expected size is only used when OkHttp reports no usable total.
						// Example: total -1 and defaultRequestByteSize 2048 give t = 2048, while a
						// known total of 500 is kept.
						if(t <= 0 && handler.defaultRequestByteSize() > 0){
							t = handler.defaultRequestByteSize();
						}
						
						handler.sendSuccessProgressMessage(done, current, t);
					}
				}
			}

			@Override
			public void onBefore(Request request, int id) {
				if (wrHandler != null) {
					BaseAsyncHttpResponseHandler<?> wrResp = wrHandler.get();
					if (wrResp != null) {
						// Here the start message is sent before super.onBefore; sendRequest calls
						// super first.
						wrResp.sendStartMessage();
					}
				}

				LogTag.d(TAG, finalRequestTag + " onStart : ");

				super.onBefore(request, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// A cancellation is reported through onCancel rather than onFailure, and the
				// exception's message is passed as the failure body.
				boolean isCancel = Exceptions.isCanceled(e);
				LogTag.w(TAG, finalRequestTag + (isCancel ? " onCancel()" : " onError()")	+ " consumed time : " + delayTime());

				if (wrHandler != null) {
					BaseAsyncHttpResponseHandler<?> wrResp = wrHandler.get();
					if (wrResp != null) {
						if (isCancel) {
							wrResp.sendCancelMessage();
						} else {
							wrResp.sendFailureMessage(e, e.getMessage());
						}
					}
				}
			}

			@Override
			public void onResponse(File file, Headers headers, int id) {
				LogTag.d(TAG, finalRequestTag + " onResponse : " + file
						+ " consumed time : " + delayTime());

				if (wrHandler != null) {
					BaseAsyncHttpResponseHandler<?> wrResp = wrHandler.get();
					if (wrResp != null) {
						// Status 200 is passed for every response. The body string is the saved
						// file's path, and the headers are flattened from OkHttp's multimap.
						wrResp.sendSuccessMessage(200, ConvertUtils
								.parseHeaderMapArray2Array(headers.toMultimap()),
								file.getPath());
					}
				}

			}

		});
	}

	/**
	 * 发送请求方法,内部使用
	 * 
	 * @param builder 请求构建器
	 * @param handler 请求接收消息处理器
	 * @param context 当前请求的上下文
	 */
	protected <T extends BaseHttpResponse> void sendRequest(
			OkHttpRequestBuilder<?> builder,
			final BaseAsyncHttpResponseHandler<T> handler, Context context) {

		// 消息发送的句柄的传导,从要请求的Activity传递接消息过来
		handler.setNativeContext(context);

		final WeakReference<BaseAsyncHttpResponseHandler<T>> wrHandler = new WeakReference<BaseAsyncHttpResponseHandler<T>>(
				handler);

		// Unlike sendFileRequest, the native context is set on every call, and addContextTag runs
		// even without a request, using the default TAG.
		BaseHttpRequest httpRequest = handler.getHttpRequest();

		builder.headers(clientBaseHeaderMap);

		// 设置此次请求的TAG
		String requestTag = TAG;

		// 如果请求句柄不为空,复制请求配置参数
		if (httpRequest != null) {
			requestTag = httpRequest.getClass().getSimpleName();

			// The request's headers follow the client-wide ones added just above.
			builder.headers(httpRequest.getHeaders());
		}

		// 在okHttp管理中创建此请求,将Context和请求关联
		OkHttpUtils.getInstance().addContextTag(context, requestTag);

		// 设置此请求的TAG
		builder.tag(requestTag);
		// Same tag-derived id as in sendFileRequest.
		builder.id(requestTag.hashCode());

		// 构建请求
		RequestCall requestCall = builder.build();

		// 一般默认的配置就直接从本来初始化Http客户端的时候,从config中获取
		int retryCount = HttpManager.MAX_RETRIES;

		CacheControl cacheControl = null;

		// 如果当前请求的配置信息不为空,请求缓存
		if (httpRequest != null) {
			// Timeouts are applied only when a request exists. Otherwise only the retry count is
			// set, to HttpManager.MAX_RETRIES.
			requestCall.connTimeOut(httpRequest.getConnectTime());
			requestCall.writeTimeOut(httpRequest.getWriteTime());
			requestCall.readTimeOut(httpRequest.getReadTime());

			retryCount = httpRequest.getRetryCount();

			cacheControl = httpRequest.getCacheControl();
		}
		requestCall.retryCount(retryCount);

		// 获取此次请求的开始时间
		final long reqTime = System.currentTimeMillis();

		// 定义okHttp接收消息回调的处理,把消息用handler再次封装传递
		final String finalRequestTag = requestTag;
		final CacheControl finalICacheCtrl = cacheControl;
		// The anonymous StringCallback keeps setTotal as its own state. It starts at -1 and is
		// filled once in onBefore from the handler's expected body size.
		requestCall.execute(new StringCallback() {

			/**
			 * 指定的总数据长度,大于0时替代回调中的总长度
			 */
			private long setTotal = -1;

			/**
			 * 此请求使用的缓存策略
			 */
			@Override
			public CacheControl cacheControl() {
				if (finalICacheCtrl != null) {
					return finalICacheCtrl;
				} else {
					return super.cacheControl();
				}

			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);

				if (wrHandler != null) {

					BaseAsyncHttpResponseHandler<T> wrResp = wrHandler.get();
					if (wrResp != null) {

						// 请求结束,通知OkHttp处理,请求及其所属的Context结束
						OkHttpUtils.getInstance().onContextChildTagFinish(
								wrResp.getNativeContext(), finalRequestTag);

						wrResp.sendFinishMessage();
					}
				}

			}

			/**
			 * 从请求开始到结束,此次请求的消耗时长
			 * 
			 * @return
			 */
			@SuppressLint("DefaultLocale")
			private String delayTime() {
				float consumingTime = (System.currentTimeMillis() - reqTime) / 1000f;
				return String.format("%.03f s", consumingTime);
			}

			@Override
			public void inProgress(boolean done, long current, long total,
					int id) {
				super.inProgress(done, current, total, id);
				LogTag.d(TAG, finalRequestTag + " inProgress( " + current
						+ " / " + total + " ) consumed time : " + delayTime());

				// A positive setTotal replaces any reported total, even a known one. Example:
				// OkHttp reports 300 and setTotal is 4096, so 4096 is sent.
				if (setTotal > 0) {
					total = setTotal;
				}
				if (wrHandler != null) {
					AsyncHttpResponseHandler handler = wrHandler
							.get();
					if (handler != null) {
						handler.sendSuccessProgressMessage(done, current, total);
					}
				}
			}

			@Override
			public void onBefore(Request request, int id) {
				// setTotal is captured once at start, so later changes to defaultRequestByteSize
				// are not seen during this request.
				super.onBefore(request, id);

				if (wrHandler != null) {
					AsyncHttpResponseHandler handler = wrHandler
							.get();
					if (handler != null) {
						handler.sendStartMessage();
						if(handler.defaultRequestByteSize() > 0){
							setTotal = handler.defaultRequestByteSize();
						}
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// As in the file path, a cancellation becomes onCancel and any other error becomes
				// onFailure with the exception message as the body.
				boolean isCancel = Exceptions.isCanceled(e);
				LogTag.w(TAG, finalRequestTag
						+ (isCancel ? " onCancel()" : " onError()")
						+ " consumed time : " + delayTime());
				if (wrHandler != null) {
					AsyncHttpResponseHandler handler = wrHandler
							.get();
					if (handler != null) {
						if (isCancel) {
							handler.sendCancelMessage();
						} else {
							handler.sendFailureMessage(e, e.getMessage());
						}
					}
				}
			}

			@Override
			public void onResponse(String response, Headers headers,
					int id) {

				LogTag.d(TAG, finalRequestTag + " onResponse() consumed time : "
						+ delayTime());

				if (wrHandler != null) {
					AsyncHttpResponseHandler handler = wrHandler
							.get();
					if (handler != null) {
						// Status 200 is passed for every response, with the headers flattened from
						// OkHttp's multimap.
						handler.sendSuccessMessage(200, ConvertUtils
								.parseHeaderMapArray2Array(headers.toMultimap()),
								response);
					}
				}
			}
		});
	}

	/**
	 * 加入当前的客户端的公共请求头
	 * 
	 * @param key param的key
	 * @param value param的value
	 */
	protected void setParameter(String key, String value) {
		// Writes into the same client-wide header map as addHeader, so the pair goes out as a
		// request header on every call.
		clientBaseHeaderMap.put(key, value);
	}

	public void setUserAgent(String userAgent) {
		// Replaces any User-Agent previously set through addHeader or setParameter.
		clientBaseHeaderMap.put("User-Agent", userAgent);
	}

}
