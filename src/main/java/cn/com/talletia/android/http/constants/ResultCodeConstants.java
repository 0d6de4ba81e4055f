package cn.com.talletia.android.http.constants;

/**
 * Result codes of the servers' JSON responses.
 */
public class ResultCodeConstants {

    /** result code (RC) of a successful request, as the SSO/EMM servers send it */
    public static final String CODE_COMMON_SUCCESS = "1";
}
