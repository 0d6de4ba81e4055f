/*
 * Parameters are sent ahead of any file parts; headers, tag and id set on the builder carry over
 * through newRequestBuilder and newCall.
 */
package cn.com.talletia.android.http.okhttp.builder;

import cn.com.talletia.android.http.model.IAttachment;
import cn.com.talletia.android.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A POST of a form: url-encoded, or multipart when files are attached.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    /**
     * Each file part is sent as generic binary, whatever the file's real type.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private final List<IAttachment> files = new ArrayList<IAttachment>();

    /**
     * @param attachments files to send (null: none)
     */
    public PostFormBuilder files(List<IAttachment> attachments) {
        if (attachments != null) {
            // Calls add up: files from earlier calls are kept.
            files.addAll(attachments);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // An empty file list, including when files was never called, picks the url-encoded form.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (IAttachment file : files) {
                // A null fileName falls back to the file's own name, e.g. /sdcard/a/report.pdf
                // gives report.pdf.
                String fileName = file.fileName() != null ? file.fileName() : file.file().getName();
                // RequestBody.create with a File reads the file when the body is written, not now,
                // so the file must still exist when the call runs.
                multipart.addFormDataPart(file.formDataName(), fileName,
                        RequestBody.create(MEDIA_TYPE_STREAM, file.file()));
            }
            body = multipart.build();
        }
        return newCall(newRequestBuilder(url).post(body).build());
    }
}
