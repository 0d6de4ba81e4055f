/*
 * Handles the response to a download report. Raw content is only logged. A parsed response whose
 * getSuccessful() is false goes on to onFailureTrans after the base success handling. The failure
 * and error-dialog hooks just defer to the base class.
 */
package cn.com.talletia.android.appupdate.http;

import cn.com.talletia.android.appupdate.util.Logger;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;

public class ReportDownloadHttpResponseHandler<T extends ReportDownloadHttpResponse> extends BaseAsyncHttpResponseHandler<T> {
    private static final String TAG = ReportDownloadHttpResponseHandler.class.getSimpleName();
    protected ReportDownloadHttpRequest reportDownloadHttpRequest;

    public ReportDownloadHttpResponseHandler() {
        super();
    }

    public ReportDownloadHttpResponseHandler(boolean isShowDialogFlag) {
        super(isShowDialogFlag);
    }

    @Override public void onFailureTrans(T response) {
        super.onFailureTrans(response);

    }

    @Override public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
        super.onPopUpErrorDialog(title, strCode, strMsg);
    }

    /**
     * Does not call super; it logs the inherited url and the raw body and nothing more.
     */
    @Override public void onSuccess(String content) {
        Logger.d(TAG, " onSuccess..  url= " + url);
        Logger.d(TAG, "content = " + content);
    }

    @Override public void onSuccessTrans(T response) {
        super.onSuccessTrans(response);

        boolean successful = response.getSuccessful();

        // The base success handling has already run, so for a failed result the success and
        // failure paths both execute, in that order.
        if (!successful) {
            // on fail
            onFailureTrans(response);
        }
    }
}
