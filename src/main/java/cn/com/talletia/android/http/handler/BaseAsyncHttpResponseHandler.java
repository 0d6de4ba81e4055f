/*
 * Generic response callback that shows an optional loading dialog for the life of a request and
 * turns successful JSON bodies into a BaseHttpResponse subtype. onStart opens the dialog and
 * onFinish or onCancel closes it, both through runInMainLooper. A success body passes through
 * decJsonAndPost, then onSuccess(String), then dataTypeChange, which picks onSuccessTrans or
 * onFailureTrans by the model's successful flag. Transport and business failures both reach
 * onPopUpErrorDialog, which only logs, so subclasses override it. Steps that read resources are
 * skipped when getNativeContext returns null.
 */
package cn.com.talletia.android.http.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.HttpCryptoManager;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.model.IBaseCryptoHttpRequest;
import cn.com.talletia.android.http.okhttp.AsyncHttpResponseHandler;
import cn.com.talletia.android.http.pack.IRequestProgress;
import cn.com.talletia.android.http.util.Exceptions;
import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.android.resource.util.ResourceUtil;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 通用的回调模型<br>
 * <p>
 */
public class BaseAsyncHttpResponseHandler<T extends BaseHttpResponse> extends AsyncHttpResponseHandler
        implements IRequestProgress {
    /**
     * Defaults for the shorter constructors: no loading dialog, and a dialog the user can cancel
     * when one is shown.
     */
    private static final boolean DEFAULT_DIALOG_SHOW = false;
    private static final boolean DEFAULT_DIALOG_CANCELABLE = true;
    /**
     * Dialog built by the final progressStart; progressStop dismisses it and resets this field to
     * null.
     */
    protected ProgressDialog progressDialog;
    protected boolean isShowDialogFlag;
    protected boolean isCancelable;
    protected String url;
    protected BaseRequestParams params;
    /**
     * Passed with the url and response headers to HttpCryptoManager.checkAndDecJson when a body is
     * decrypted.
     */
    protected IBaseCryptoHttpRequest baseHttpRequest;
    /**
     * Date format handed to JsonUtil only on the reflection path in dataTypeChange; the TypeToken
     * path does not use it.
     */
    protected String defaultDatePattern;

    public BaseAsyncHttpResponseHandler() {
        this(DEFAULT_DIALOG_SHOW);
    }

    public BaseAsyncHttpResponseHandler(boolean isShowDialogFlag) {
        this(null, isShowDialogFlag);
    }

    public BaseAsyncHttpResponseHandler(Looper looper) {
        this(looper, DEFAULT_DIALOG_SHOW);
    }

    public BaseAsyncHttpResponseHandler(Looper looper, boolean isShowDialogFlag) {
        this(looper, isShowDialogFlag, DEFAULT_DIALOG_CANCELABLE);
    }

    /**
     * Every shorter constructor ends here, and a null looper is passed to the parent unchanged.
     */
    public BaseAsyncHttpResponseHandler(Looper looper, boolean isShowDialogFlag, boolean isCancelable) {
        super(looper);
        this.progressDialog = null;
        this.isShowDialogFlag = true;
        this.isCancelable = true;
        this.params = null;
        this.isShowDialogFlag = isShowDialogFlag;
        this.isCancelable = isCancelable;
    }

    /**
     * Parses the decrypted body into the response model. An overriding getDataTypeToken wins.
     * Otherwise the model class is read from the first type argument of this object's generic
     * superclass, which works when the runtime class directly extends this one with a concrete
     * type, as in an anonymous subclass of BaseAsyncHttpResponseHandler<FooResponse>. Any
     * exception, such as a ClassCastException when that superclass is not parameterized, is logged
     * and routed to onFailureTrans with whatever model exists, possibly null.
     */
    private void dataTypeChange(String dataStr) {
        T responseModelVO = null;
        boolean successful = false;
        try {
            TypeToken<T> classModelType = getDataTypeToken();
            if (classModelType != null) {
                responseModelVO = JsonUtil.fromJson(dataStr, classModelType);
            } else {
                responseModelVO = (T) JsonUtil.fromJson(dataStr,
                        ((Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass())
                                .getActualTypeArguments()[0]), defaultDatePattern);
            }

            // A null model, or one whose successful flag is false, counts as a business failure
            // rather than a parse error.
            successful = responseModelVO != null && responseModelVO.getSuccessful();
        } catch (Exception exception) {
            LogTag.handleException(getRequestTag() + " dataTypeChange error" + dataStr, exception);
            onFailureTrans(responseModelVO);
            return;
        }

        if (successful) {
            onSuccessTrans(responseModelVO);
        } else {
            onFailureTrans(responseModelVO);
        }
    }

    /**
     * Substitutes "1" for a null code and the common server message for a null description, so an
     * unmapped failure still reaches the hook with those defaults.
     */
    private void popUpHttpErrorDialog(String httpStatusCode, String resultDesc) {

        Context context = getNativeContext();
        if (context == null) {
            Exceptions.illegalArgument("must call setNativeContext(Context)", "ResponseHandler");
            return;
        }

        ResourceUtil resourceUtil = new ResourceUtil(context.getApplicationContext());
        String title = resourceUtil.getResourceString("common_dialog_title_error");

        String strCode = httpStatusCode == null ? "1" : httpStatusCode;
        String defaultMsg = resourceUtil.getResourceString("error_server_common_msg");
        String strMsg = resultDesc == null ? defaultMsg : resultDesc;

        onPopUpHttpErrorDialogPre(title, strCode, strMsg);
    }

    /**
     * Applies the same defaults as the HTTP path to codes taken from a parsed response, but
     * forwards them to the trans hook so subclasses can tell the two kinds of error apart.
     */
    private void popUpTransErrorDialog(String resultCode, String resultDesc) {

        Context context = getNativeContext();
        if (context == null) {
            Exceptions.illegalArgument("must call setNativeContext(Context)", "ResponseHandler");
            return;
        }

        ResourceUtil resourceUtil = new ResourceUtil(context.getApplicationContext());
        String title = resourceUtil.getResourceString("common_dialog_title_error");

        String strCode = resultCode == null ? "1" : resultCode;
        String defaultMsg = resourceUtil.getResourceString("error_server_common_msg");
        String strMsg = resultDesc == null ? defaultMsg : resultDesc;

        onPopUpTransErrorDialogPre(title, strCode, strMsg);
    }

    /**
     * Builds an indeterminate dialog with the Transparent style and the dialog_loading_image
     * layout. Cancelling it calls cancelRequest, so a user cancel also aborts the request. create
     * runs first so the dialog's own content is installed before setContentView swaps in the
     * custom layout.
     */
    public ProgressDialog buildProgressDialog(Context context, String title, String message, boolean flag) {

        ResourceUtil resourceUtil = new ResourceUtil(context);
        int theme = resourceUtil.getResourceIdResNameAndResType("Transparent", "style");
        ProgressDialog loadingDialog = new ProgressDialog(context, theme);
        int layout = resourceUtil.getResourceIdResNameAndResType("dialog_loading_image", "layout");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(flag);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest();
            }
        });

        loadingDialog.create();
        loadingDialog.setContentView(layout);

        return loadingDialog;
    }

    /**
     * Hands the raw body, request, headers and url to HttpCryptoManager.checkAndDecJson and
     * returns its result, which becomes the content parsed by dataTypeChange.
     */
    public String decJsonAndPost(BaseHeader[] baseHeaders, String content) {
        return HttpCryptoManager.checkAndDecJson(getNativeContext(), getBaseHttpRequest(), baseHeaders, getUrl(),
                content);
    }

    public IBaseCryptoHttpRequest getBaseHttpRequest() {
        return baseHttpRequest;
    }

    /**
     * Hook for subclasses whose model type cannot be read by reflection. Returning null selects
     * the generic-superclass path.
     */
    public TypeToken<T> getDataTypeToken() {
        return null;
    }

    public String getDefaultDatePattern() {
        return defaultDatePattern;
    }

    public BaseRequestParams getParams() {
        return params;
    }

    /**
     * Uses float math: 512 of 2048 bytes gives 0.25 * 100 = 25. A totalSize of 0 gives Infinity,
     * which casts to Integer.MAX_VALUE, or NaN for 0 of 0, which casts to 0.
     */
    protected int getProgress(long bytesWritten, long totalSize) {
        return (int) (1.0F * bytesWritten / totalSize * 100F);
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowDialogFlag() {
        return isShowDialogFlag;
    }

    @Override
    public void onCancel() {
        super.onCancel();

        LogTag.d("ResponseHandler", getRequestTag() + " onCancel..  url= " + url);

        // Closes the loading dialog after the parent's cancel handling, in the same way onFinish
        // does.
        progressStop();
    }

    /**
     * Maps the transport cause to a display code and message. An HTTP status error keeps only its
     * status as the code, so the default message is used later. Connect, timeout, unknown-host and
     * encoding errors get fixed codes and resource strings, and IllegalStateException reuses the
     * timeout code with the connect message. A null or unmapped cause leaves both values null,
     * which ends as code "1".
     */
    @Override
    public void onFailure(Throwable cause, String result) {

        LogTag.d("ResponseHandler", getRequestTag() + " onFailure..  http url= " + url);
        LogTag.handleException(getRequestTag() + " error content =  " + result, cause);
        String strCode = null;
        String strMsg = null;

        if (cause != null) {
            Context context = getNativeContext();
            // Without a context no resource can be read, so both the parent's onFailure and the
            // dialog hook are skipped on this path.
            if (context == null) {
                Exceptions.illegalArgument("must call setNativeContext(Context)", "ResponseHandler");
                return;
            }

            if (context != null) {
                ResourceUtil resourceUtil = new ResourceUtil(context.getApplicationContext());

                if (cause instanceof org.apache.http.client.HttpResponseException) {
                    int httpStatusCode = ((org.apache.http.client.HttpResponseException) cause).getStatusCode();
                    LogTag.w("ResponseHandler", getRequestTag() + " http status code = " + httpStatusCode);
                    strCode = String.valueOf(httpStatusCode);
                } else if (cause instanceof ConnectException) {
                    strCode = "nerwork_0001c";
                    strMsg = resourceUtil.getResourceString("common_communication_connect_exception");
                } else if (cause instanceof SocketTimeoutException) {
                    strCode = "nerwork_0002c";
                    strMsg = resourceUtil.getResourceString("common_communication_timeout");
                } else if (cause instanceof UnknownHostException) {
                    strCode = "nerwork_0003c";
                    strMsg = resourceUtil.getResourceString("common_communication_fail");
                } else if (cause instanceof UnsupportedEncodingException) {
                    strCode = "nerwork_0004c";
                    strMsg = resourceUtil.getResourceString("common_communication_encoding_exception");
                } else if (cause instanceof IllegalStateException) {
                    strCode = "nerwork_0002c";
                    strMsg = resourceUtil.getResourceString("common_communication_connect_exception");
                }

            }

        }
        // Parent failure handling runs before the error-dialog hook.
        super.onFailure(cause, result);

        popUpHttpErrorDialog(strCode, strMsg);
    }

    /**
     * Public so callers can report a business failure directly. A null model yields code "1" and
     * the default message.
     */
    public void onFailureTrans(T responseModelVO) {

        LogTag.d("ResponseHandler", getRequestTag() + " onFailureTrans..  responseModelVO = " + responseModelVO);

        String strCode = null;
        String strMsg = null;

        if (responseModelVO != null) {
            strCode = responseModelVO.getResultCode();
            strMsg = responseModelVO.getResultDesc();
        }
        LogTag.d("ResponseHandler", getRequestTag() + " onFailureTrans..  strCode = " + strCode);
        LogTag.d("ResponseHandler", getRequestTag() + " onFailureTrans..  strMsg = " + strMsg);
        popUpTransErrorDialog(strCode, strMsg);

    }

    @Override
    public void onFinish() {
        super.onFinish();

        LogTag.d("ResponseHandler", getRequestTag() + " onFinish.. url= " + url);

        progressStop();
    }

    /**
     * Both error paths end here. The default only logs, so showing anything to the user needs an
     * override.
     */
    public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
        LogTag.i("ResponseHandler", getRequestTag() + " onPopUpErrorDialog: strCode: " + strCode + ",  strMsg: "
                + strMsg);
    }

    public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
        onPopUpErrorDialog(title, strCode, strMsg);
    }

    public void onPopUpTransErrorDialogPre(String title, String strCode, String strMsg) {
        onPopUpErrorDialog(title, strCode, strMsg);
    }

    @Override
    public void onStart() {
        super.onStart();

        LogTag.d("ResponseHandler", getRequestTag() + " onStart.. url= " + url);

        progressStart();
    }

    @Override
    public void onSuccess(int statusCode, BaseHeader[] baseHeaders, String content) {
        // Decrypts first, so every later success step sees plain JSON.
        content = decJsonAndPost(baseHeaders, content);
        onSuccess(statusCode, content);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        LogTag.d("ResponseHandler", getRequestTag() + " onSuccess..  url= " + url);
        dataTypeChange(content);
    }

    /**
     * Only moves the dialog forward: a value at or below the current progress is ignored, and any
     * error from the dialog is logged, not thrown.
     */
    protected void onSuccessProgress(int progress) {
        LogTag.d("ResponseHandler", " onSuccessProgress..   progress= " + progress);
        try {
            if (progressDialog != null && progress > progressDialog.getProgress()) {
                progressDialog.setProgress(progress);
            }
        } catch (Exception exception) {
            LogTag.handleException("onSuccessProgress setProgress error", exception);
        }
    }

    @Override
    public void onSuccessProgress(boolean done, long bytesWritten, long totalSize) {
        super.onSuccessProgress(done, bytesWritten, totalSize);
    }

    /**
     * Apart from logging this is an empty hook; subclasses override it to use a successful model.
     */
    public void onSuccessTrans(T responseModelVO) {
        LogTag.d("ResponseHandler", getRequestTag() + " onSuccessTrans..  ");

    }

    public void progressStart() {
        progressStart(isCancelable);
    }

    public void progressStart(String title, String message) {
        progressStart(title, message, isCancelable);
    }

    /**
     * progressStop is requested before the build so the field is cleared before a new dialog is
     * assigned. Otherwise an old dialog could be left showing with no reference to dismiss it.
     * Building and showing happen inside runInMainLooper.
     */
    @Override
    public final void progressStart(final String title, final String message, final boolean flag) {
        progressStop();
        runInMainLooper(new Runnable() {
            @Override
            public void run() {
                Context context = getNativeContext();

                if (context == null) {
                    Exceptions.illegalArgument("must call setNativeContext(Context)", "ResponseHandler");
                    return;
                }

                try {
                    progressDialog = buildProgressDialog(context, title, message, flag);
                    progressDialog.show();
                } catch (Exception exception) {
                    LogTag.handleException(getRequestTag() + " progressStart error", exception);
                }
            }
        });

    }

    /**
     * Does nothing unless isShowDialogFlag is set. The title and message come from the info-title
     * and connecting resource strings.
     */
    public void progressStart(boolean flag) {
        if (isShowDialogFlag) {
            String title = null;
            String message = null;
            LogTag.i("ResponseHandler", getRequestTag() + " progressStart()  isShowDialogFlag: " + isShowDialogFlag
                    + " ,isCancelable: " + flag);
            Context context = getNativeContext();

            if (context == null) {
                Exceptions.illegalArgument("must call setNativeContext(Context)", "ResponseHandler");
                return;
            }

            ResourceUtil resourceUtil = new ResourceUtil(context.getApplicationContext());
            title = resourceUtil.getResourceString("common_dialog_title_info");
            message = resourceUtil.getResourceString("common_connecting");

            progressStart(title, message, flag);
        }
    }

    /**
     * pramaFlag acts as a per-call gate in front of progressStart(flag).
     */
    public void progressStart(boolean pramaFlag, boolean flag) {
        if (pramaFlag) {
            progressStart(flag);
        }
    }

    /**
     * Returns early when no dialog is showing. The field is cleared in finally, so a failed
     * dismiss does not leave a stale dialog referenced.
     */
    @Override
    public final void progressStop() {
        runInMainLooper(new Runnable() {
            @Override
            public void run() {
                Context context = getNativeContext();

                if (context == null) {
                    Exceptions.illegalArgument("must call setNativeContext(Context)", "ResponseHandler");
                    return;
                }

                if (progressDialog == null || !progressDialog.isShowing()) {
                    return;
                }

                try {
                    progressDialog.dismiss();
                } catch (Exception exception) {
                    LogTag.handleException(" dismiss error", exception);
                } finally {
                    progressDialog = null;
                }

            }
        });

    }

    public void setBaseHttpRequest(IBaseCryptoHttpRequest httpRequest) {
        baseHttpRequest = httpRequest;
    }

    /**
     * Read by progressStart() when no flag is given. A dialog that is already built keeps its own
     * cancelable setting.
     */
    public void setCancelable(boolean flag) {
        isCancelable = flag;
    }

    public void setDefaultDatePattern(String datePattern) {
        defaultDatePattern = datePattern;
    }

    public void setParams(BaseRequestParams params) {
        this.params = params;
    }

    /**
     * Checked only when progressStart runs, so changing it after onStart does not affect a dialog
     * already shown.
     */
    public void setShowDialogFlag(boolean flag) {
        isShowDialogFlag = flag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
