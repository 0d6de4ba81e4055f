package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * Tells whether a server can be reached: any answer of the server means reachable
 * ({@link #onNetEnable}), a failed request means not ({@link #onNetUnValible}).
 */
public abstract class CheckNetAsyncHttpResponseHandler<T extends BaseHttpResponse> extends BaseAsyncHttpResponseHandler<T> {

	private final Context context;
	/** true for the check of the outer (public) address, false for the inner one */
	private final boolean isOuterNet;

	public CheckNetAsyncHttpResponseHandler(Context context, boolean isOuterNet) {
		super();
		this.context = context;
		this.isOuterNet = isOuterNet;
	}

	@Override
	public void onSuccess(int statusCode, BaseHeader[] headers, String content) {
		onNetEnable(context, isOuterNet);
	}

	@Override
	public void onFailure(Throwable cause, String result) {
		onNetUnValible(context, isOuterNet);
	}

	public abstract void onNetEnable(Context context, boolean isOuterNet);

	public abstract void onNetUnValible(Context context, boolean isOuterNet);
}
