/*
 * Handles the response to the global domain request. The raw body from onSuccess is handed to
 * AppUpdateUtil.saveGlobalDomainToSP together with the stored Context. A typed response whose
 * successful flag is false is sent on to onFailureTrans, and both failure paths defer to the base
 * handler.
 */
package cn.com.talletia.android.appupdate.http;

import android.content.Context;

import cn.com.talletia.android.appupdate.util.AppUpdateUtil;
import cn.com.talletia.android.appupdate.util.Logger;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;

/**
 * 获取全局的域名的Response的Handler
 */
public class GlobalAccessHttpResponseHandler<T extends GlobalAccessHttpResponse> extends BaseAsyncHttpResponseHandler<T> {

    private static final String TAG = GlobalAccessHttpResponseHandler.class.getSimpleName();

    protected GlobalAccessHttpRequest globalAccessHttpRequest;

    /**
     * Set only by the Context constructor. The boolean constructor leaves it null, and onSuccess
     * still passes it to saveGlobalDomainToSP.
     */
    private Context context;

    public GlobalAccessHttpResponseHandler(Context context) {
        super();
        this.context = context;
    }

    public GlobalAccessHttpResponseHandler(boolean isShowDialogFlag) {
        super(isShowDialogFlag);
    }

    @Override
    public void onFailureTrans(T responseModelVO) {
        super.onFailureTrans(responseModelVO);
    }

    @Override
    public void onPopUpErrorDialog(String title, String strCode, final String strMsg) {
        super.onPopUpErrorDialog(title, strCode, strMsg);
    }

    @Override
    public void onSuccess(String responseContent) {
        Logger.i(TAG, " onSuccess..  url= " + url);
        Logger.d(TAG, "GlobalAccess ResponseContent = " + responseContent);
        AppUpdateUtil.saveGlobalDomainToSP(context, responseContent);
    }

    @Override
    public void onSuccessTrans(T responseModelVO) {
        super.onSuccessTrans(responseModelVO);
        Logger.d(TAG, " onSuccessTrans..  url= " + url);
        // The base class runs first. A transport-level success whose body reports failure is then
        // treated as a failure.
        if (!responseModelVO.getSuccessful()) {
            onFailureTrans(responseModelVO);
        }
    }
}
