package cn.com.talletia.android.http.crypto;

/**
 * A custom encryption of request and response bodies (set through HttpManager.configCrypto).
 * Returning null means: not handled, use the crypto map.
 */
public interface Icrypto {

    String decodeJson(String json, String encryptkey, String sign, boolean isNeedSign);

    String encodeJson(String json, String encryptkey, String sign, boolean isNeedSign);
}
