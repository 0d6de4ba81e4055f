/*
 * Holds a file with an id, plus the form field name and file name it reports through IAttachment;
 * it can be serialized.
 */
package cn.com.talletia.android.http.model;

import java.io.File;
import java.io.Serializable;

public class BaseAttachment implements IAttachment, Serializable{

    private static final long serialVersionUID = -8297692606018678482L;
    private String id;
    private File file;

    /**
     * No setter exists for this or formDataName; only the four-argument constructor sets them.
     */
    private String fileName;
    private String formDataName;

    public BaseAttachment(){}

    /**
     * Leaves formDataName and fileName null, so both IAttachment accessors return null for
     * attachments built this way.
     */
    public BaseAttachment(String id, File file) {
        this.id = id;
        this.file = file;
    }

    public BaseAttachment(String id, File file, String formDataName, String fileName){
        this.id = id;
        this.file = file;
        this.formDataName = formDataName;
        this.fileName =fileName;
    }

    @Override
    public File file() {
        return getFile();
    }

    @Override
    public String fileName() {
        return fileName;
    }

    @Override
    public String formDataName() {
        return formDataName;
    }

    public File getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

}
