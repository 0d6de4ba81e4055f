/*
 * Sends the global access list request as an HTTP GET through HttpManager, with the URL built by
 * the request object and no extra parameters, and the response delivered to the caller's handler.
 * The AppUpdateManager field is only held for callers through its getter and setter and plays no
 * part in the request.
 */
package cn.com.talletia.android.appupdate.service;

import android.content.Context;

import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.appupdate.http.GlobalAccessHttpRequest;
import cn.com.talletia.android.appupdate.http.GlobalAccessHttpResponse;
import cn.com.talletia.android.appupdate.http.GlobalAccessHttpResponseHandler;
import cn.com.talletia.android.http.HttpManager;

public class GlobalAccessService {
	private Context mContext;
	private AppUpdateManager manager;
	
	public GlobalAccessService(Context context) {
		this.mContext = context;
	}
	
	public void globalAccessList(GlobalAccessHttpRequest request,
			GlobalAccessHttpResponseHandler<GlobalAccessHttpResponse> handler) {
		HttpManager.get(mContext, request.genRequestUrl(), null, handler);
	}
	
	public AppUpdateManager getManager() {
		return manager;
	}

	public void setManager(AppUpdateManager manager) {
		this.manager = manager;
	}
}
