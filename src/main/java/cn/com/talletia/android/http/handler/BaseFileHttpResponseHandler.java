package cn.com.talletia.android.http.handler;

import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.util.LogTag;

/**
 * Handler of a download: the client writes the body to {@link #mFilePath} and reports the path of
 * the written file as the success content, which is neither decrypted nor parsed as JSON. Override
 * {@link #onSuccess(String)} to take the file.
 */
public class BaseFileHttpResponseHandler extends BaseAsyncHttpResponseHandler<BaseHttpResponse> {

    /** full path of the file to write (with its folder) */
    public String mFilePath;

    public BaseFileHttpResponseHandler(String filePath) {
        this.mFilePath = filePath;
    }

    @Override
    public void onSuccess(int statusCode, BaseHeader[] headers, String filePath) {
        onSuccess(statusCode, filePath);
    }

    @Override
    public void onSuccess(String filePath) {
        LogTag.d("ResponseHandler", getRequestTag() + " file downloaded: " + filePath);
    }
}
