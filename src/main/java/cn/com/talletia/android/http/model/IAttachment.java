package cn.com.talletia.android.http.model;

import java.io.File;

/**
 * A file sent as a part of a multipart form.
 */
public interface IAttachment {

    File file();

    /**
     * @return the file name sent for the part
     */
    String fileName();

    /**
     * @return the form field name of the part
     */
    String formDataName();
}
