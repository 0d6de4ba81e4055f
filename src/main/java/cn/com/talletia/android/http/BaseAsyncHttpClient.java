/*
 * Wraps the OkHttp-based parent client. The public constructor runs a redirect setup step and sets
 * a fixed user-agent string. Every get, post and postJson overload passes its arguments straight
 * to the parent with no extra work. Callers build the client from an HttpClientConfig, and the
 * request methods differ from the parent's only in how their argument lists are ordered.
 */
package cn.com.talletia.android.http;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.model.IAttachment;
import cn.com.talletia.android.http.okhttp.OkHttpHttpClient;
import cn.com.talletia.android.http.okhttp.OkHttpUtils;

import java.util.List;

public class BaseAsyncHttpClient extends OkHttpHttpClient {
	
	/**
	 * Hands the parent a null config. Because it is private, only this class can call it, so
	 * outside code must use the config constructor.
	 */
	private BaseAsyncHttpClient() {
		super(null);
	}
	
	public BaseAsyncHttpClient(HttpClientConfig clientConfig) {
		super(clientConfig);
		// setRedirection is overridable and runs here before the user agent is set, so a subclass
		// override executes before that subclass's own field initializers have run.
		setRedirection();
		setUserAgent("AndroidHttpClient|1.0");
	}
	@Override
	public void get(Context context, String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		super.get(context, url, params, responseHandler);
	}

	@Override
	public void get(Context context, String url, BaseHeader[] headers, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		super.get(context, url, headers, params, responseHandler);
	}
	
	@Override
	public void post(Context context, String url, BaseRequestParams params,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		super.post(context, url, params, responseHandler);
	}

	@Override
	public void post(Context context, String url, BaseRequestParams params,
			String contentType, BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		// The parent's overload takes contentType before params, so the two arguments are swapped
		// here to match it.
		super.post(context, url, contentType, params, responseHandler);
	}
	
	@Override
	public void post(Context context, String url, String contentType, BaseRequestParams params,
			List<IAttachment> attachments, BaseAsyncHttpResponseHandler<?> responseHandler) {
		super.post(context, url, contentType, params, attachments, responseHandler);
	}
	
	@Override
	public void post(Context context, String url, BaseHeader[] headers,
			BaseRequestParams params, String contentType,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		super.post(context, url, headers, params, contentType, responseHandler);
	}

	@Override
	public void postJson(Context context, String url, String data ,BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		super.postJson(context, url, data, responseHandler);
	}

	@Override
	public void postJson(Context context, String url, String data ,String requestCode, BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> responseHandler) {
		super.postJson(context, url, data, requestCode,responseHandler);
	}

	protected void setRedirection() {
		OkHttpUtils.getInstance().getOkHttpClient().newBuilder().followRedirects(true);
	}
}
