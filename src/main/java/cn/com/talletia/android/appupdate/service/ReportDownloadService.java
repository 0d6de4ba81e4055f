/*
 * Posts a download report through HttpManager.post, passing the stored context, the request object
 * and the caller's handler along unchanged, so the outcome arrives in that handler. The
 * constructor takes the context and a report id, and the AppUpdateManager field is only held for
 * callers through its getter and setter.
 */
package cn.com.talletia.android.appupdate.service;

import android.content.Context;

import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.appupdate.http.ReportDownloadHttpRequest;
import cn.com.talletia.android.appupdate.http.ReportDownloadHttpResponse;
import cn.com.talletia.android.appupdate.http.ReportDownloadHttpResponseHandler;
import cn.com.talletia.android.http.HttpManager;

public class ReportDownloadService {
	private Context mContext;
	private String reportId;
	private AppUpdateManager manager;
	
	public ReportDownloadService(Context context, String reportId) {
		this.mContext = context;
		this.reportId = reportId;
	}
	
	public void reportDownload(ReportDownloadHttpRequest request, ReportDownloadHttpResponseHandler<ReportDownloadHttpResponse> handler) {
		HttpManager.post(mContext, request, handler);
	}
	
	public AppUpdateManager getManager() {
		return manager;
	}

	public void setManager(AppUpdateManager manager) {
		this.manager = manager;
	}
}
