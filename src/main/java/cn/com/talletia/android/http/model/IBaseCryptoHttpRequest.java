package cn.com.talletia.android.http.model;

/**
 * A request whose JSON body may be encrypted (see HttpCryptoManager).
 */
public interface IBaseCryptoHttpRequest extends IRequestConfig {

    /**
     * @return id of the res/xml crypto map to use, 0 or less for the default map_http_crypto_config
     */
    int getCryptoConfigFileId();

    /**
     * @return true when the body must be encrypted whatever the crypto map says
     */
    boolean isCryptoFlag();

    /**
     * Adds a header sent with this request.
     */
    void addHeader(BaseHeader header);
}
