/*
 * Sends a request through HttpManager.post using a handler built on BaseAsyncHttpResponseHandler,
 * and passes only the start event on to the caller's own handler. The anonymous handler overrides
 * each base callback, from success, failure, progress and cancel messages through dialog, URL,
 * parameter and buffer settings. Every override calls the super version with the same arguments
 * and returns its result unchanged. Of these callbacks, onStart alone also reaches the caller: it
 * runs the base start step and then responseHandler.onStart(). RxJavaUtil holds no fields, so each
 * post call builds a fresh wrapper handler and shares nothing between calls.
 */
package cn.com.talletia.android.http.rxjava;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.model.IBaseCryptoHttpRequest;

import com.google.gson.reflect.TypeToken;

public class RxJavaUtil{
    /**
     * responseHandler must be final because the anonymous handler below reads it inside onStart.
     * Results of the request are delivered to that anonymous handler, not to responseHandler.
     */
    public <T extends ApiInterface> void post(Context context, BaseHttpRequest request,T t,  final BaseAsyncHttpResponseHandler<BaseHttpResponse> responseHandler) {

        // HttpManager receives the request together with the new wrapper. Whatever HttpManager
        // invokes on its handler lands in the overrides below, each of which behaves exactly as
        // the base class would.
        HttpManager.post(context,request,new BaseAsyncHttpResponseHandler<BaseHttpResponse>(){

            // Transaction success is handled by the base class alone. The response object is not
            // passed on to responseHandler.
            @Override
            public void onSuccessTrans(BaseHttpResponse response) {
                super.onSuccessTrans(response);

            }

            // Transaction failure likewise stays with the base handling and never reaches
            // responseHandler.
            @Override
            public void onFailureTrans(BaseHttpResponse response) {
                super.onFailureTrans(response);

            }

            // Both progress overloads, and getProgress below, keep the base calculation, so the
            // reported progress values are whatever BaseAsyncHttpResponseHandler computes from the
            // byte counts.
            @Override
            public void onSuccessProgress(boolean finish, long current, long total) {
                super.onSuccessProgress(finish, current, total);

            }

            @Override
            public void sendSuccessProgressMessage(boolean finish, long current, long total) {
                super.sendSuccessProgressMessage(finish, current, total);

            }

            // The base start step runs first, so by the time responseHandler.onStart() is called,
            // the wrapper has already completed its own start handling.
            @Override
            public void onStart() {
                super.onStart();
                responseHandler.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            protected void onSuccessProgress(int progress) {
                super.onSuccessProgress(progress);

            }

            // The handle*Message pair is where the base class turns raw results into callbacks.
            // Leaving them as pure super calls keeps that dispatch unchanged.
            @Override
            protected void handleFailureMessage(Throwable e, String responseBody) {
                super.handleFailureMessage(e, responseBody);

            }

            @Override
            protected void handleSuccessMessage(int statusCode, BaseHeader[] headers, String responseBody) {
                super.handleSuccessMessage(statusCode, headers, responseBody);

            }

            // The send*Message overrides only forward to the base versions, so message creation
            // and delivery keep the base handler's threading.
            @Override
            protected void sendFinishMessage() {
                super.sendFinishMessage();

            }

            @Override
            protected void sendStartMessage() {
                super.sendStartMessage();

            }

            @Override
            protected void sendFailureMessage(Throwable e, String errorResponse) {
                super.sendFailureMessage(e, errorResponse);

            }

            @Override
            protected void sendSuccessMessage(Integer statusCode, BaseHeader[] headers, String responseBody) {
                super.sendSuccessMessage(statusCode, headers, responseBody);

            }

            @Override
            protected void sendCancelMessage() {
                super.sendCancelMessage();

            }

            // Both sendMessage overrides keep the synchronized modifier, so calls on this wrapper
            // are serialized on the wrapper instance before they enter the base method.
            @Override
            protected synchronized void sendMessage(Message msg) {
                super.sendMessage(msg);

            }

            @Override
            protected synchronized void sendMessage(int responseMessageId, Object responseMessageData) {
                super.sendMessage(responseMessageId, responseMessageData);

            }

            @Override
            protected int getProgress(long bytesWritten, long bytesTotal) {
                return super.getProgress(bytesWritten, bytesTotal);
            }

            // Context, looper and message-handler accessors pass straight through. The wrapper
            // therefore posts on whatever looper the base class chooses or is given.
            @Override
            public void setNativeContext(Context context) {
                super.setNativeContext(context);

            }

            @Override
            public Context getNativeContext() {
                return super.getNativeContext();
            }

            @Override
            public void runInMainLooper(Runnable runnable) {
                super.runInMainLooper(runnable);

            }

            @Override
            protected Handler getSendMsgHandler() {
                return super.getSendMsgHandler();
            }

            @Override
            public void setLooper(Looper looper) {
                super.setLooper(looper);

            }

            // All three onSuccess overloads and both onFailure overloads defer to the base class.
            // None of them forwards the result text or the error to responseHandler.
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

            }

            @Override
            public void onSuccess(int responseCode, String result) {
                super.onSuccess(responseCode, result);

            }

            @Override
            public void onSuccess(int responseCode, BaseHeader[] headers, String result) {
                super.onSuccess(responseCode, headers, result);

            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            // The type token comes from the base class, so the response is parsed as the base
            // class decides for BaseHttpResponse.
            @Override
            public TypeToken<BaseHttpResponse> getDataTypeToken() {
                return super.getDataTypeToken();
            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);

            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                super.onFailure(error);

            }

            // Dialog flags, progress-dialog starts and error pop-ups all use the base behaviour.
            // This wrapper adds no UI of its own.
            @Override
            public void setShowDialogFlag(boolean isShowDialog) {
                super.setShowDialogFlag(isShowDialog);

            }

            @Override
            public boolean isShowDialogFlag() {
                return super.isShowDialogFlag();
            }

            @Override
            public void setCancelable(boolean cancelable) {
                super.setCancelable(cancelable);

            }

            @Override
            public void progressStart() {
                super.progressStart();

            }

            @Override
            public void progressStart(String title, String message) {
                super.progressStart(title, message);

            }

            @Override
            public void progressStart(boolean cancelable) {
                super.progressStart(cancelable);

            }

            @Override
            public void progressStart(boolean progress, boolean flag) {
                super.progressStart(progress, flag);

            }

            // Request, URL, parameter, buffer-size and date-pattern accessors read and write the
            // base handler's own state. Values set through the wrapper are the same values the
            // base class uses.
            @Override
            public BaseRequestParams getParams() {
                return super.getParams();
            }

            @Override
            public ProgressDialog buildProgressDialog(Context context, String title, String message, boolean cancelable) {
                return super.buildProgressDialog(context, title, message, cancelable);
            }

            @Override
            public void onPopUpTransErrorDialogPre(String title, String strCode, String strMsg) {
                super.onPopUpTransErrorDialogPre(title, strCode, strMsg);

            }

            @Override
            public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
                super.onPopUpHttpErrorDialogPre(title, strCode, strMsg);

            }

            @Override
            public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
                super.onPopUpErrorDialog(title, strCode, strMsg);

            }

            @Override
            public IBaseCryptoHttpRequest getBaseHttpRequest() {
                return super.getBaseHttpRequest();
            }

            @Override
            public void setBaseHttpRequest(IBaseCryptoHttpRequest baseHttpRequest) {
                super.setBaseHttpRequest(baseHttpRequest);

            }

            @Override
            public int getBufferSize() {
                return super.getBufferSize();
            }

            @Override
            public long defaultRequestByteSize() {
                return super.defaultRequestByteSize();
            }

            @Override
            public String getDefaultDatePattern() {
                return super.getDefaultDatePattern();
            }

            @Override
            public void setDefaultDatePattern(String defaultDatePattern) {
                super.setDefaultDatePattern(defaultDatePattern);

            }

            // The decoded content is returned exactly as the base class produces it.
            @Override
            public String decJsonAndPost(BaseHeader[] headers, String content) {
                return super.decJsonAndPost(headers, content);
            }

            @Override
            public void setHttpRequest(BaseHttpRequest request) {
                super.setHttpRequest(request);

            }

            @Override
            public BaseHttpRequest getHttpRequest() {
                return super.getHttpRequest();
            }

            @Override
            public void setUrl(String baseUrl) {
                super.setUrl(baseUrl);

            }

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            public void setParams(BaseRequestParams params) {
                super.setParams(params);

            }

            @Override
            public String getRequestTag() {
                return super.getRequestTag();
            }

            // Cancelling goes through the base implementation. Only the base onCancel runs, and
            // responseHandler is not notified.
            @Override
            public void cancelRequest() {
                super.cancelRequest();

            }
        });

    }
}
