package cn.com.talletia.android.appupdate.vo;

import java.io.Serializable;

/**
 * Extra part ("other") of an answer of the update server; the app reads none of its fields.
 */
public class Other implements Serializable {

    private static final long serialVersionUID = 1L;
}
