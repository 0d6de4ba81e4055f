package cn.com.talletia.android.appupdate.http;

import cn.com.talletia.android.appupdate.http.base.BaseLatestVersionHttpResponse;

/**
 * Answer of the download report; only its result code is read.
 */
public class ReportDownloadHttpResponse extends BaseLatestVersionHttpResponse {

    private static final long serialVersionUID = 1L;
}
