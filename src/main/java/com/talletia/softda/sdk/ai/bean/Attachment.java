/*
 * An attachment's id and name. A shallow clone is a full copy here because both fields are
 * immutable Strings.
 */
package com.talletia.softda.sdk.ai.bean;

import java.io.Serializable;

public class Attachment implements Cloneable, Serializable {
    public String attachmentId;
    public String attachmentName;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
