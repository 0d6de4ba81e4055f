/*
 * Holds seven string settings with plain getters and setters, and nothing else. Nothing is
 * checked, converted or defaulted, so every field stays null until its setter is called.
 */
package cn.com.talletia.android.http.model;

public class CryptoClientConfig {

    /**
     * Kept exactly as given; no decoding or format check happens in this class.
     */
    private String http_crypto_app_pri_key;

    private String http_crypto_algo;

    private String http_crypto_server_pub_key;

    private String http_crypto_flag;

    private String http_crypto_channel_hash;

    private String http_crypto_app_pub_key;

    private String http_url;

    public String getHttp_crypto_algo() {
        return http_crypto_algo;
    }

    public String getHttp_crypto_app_pri_key() {
        return http_crypto_app_pri_key;
    }

    public String getHttp_crypto_app_pub_key() {
        return http_crypto_app_pub_key;
    }

    public String getHttp_crypto_channel_hash() {
        return http_crypto_channel_hash;
    }

    public String getHttp_crypto_flag() {
        return http_crypto_flag;
    }

    public String getHttp_crypto_server_pub_key() {
        return http_crypto_server_pub_key;
    }

    public String getHttp_url() {
        return http_url;
    }

    /**
     * Each setter overwrites without validation, so a null or empty value is stored as is and
     * returned unchanged by the matching getter.
     */
    public void setHttp_crypto_algo(String http_crypto_algo) {
        this.http_crypto_algo = http_crypto_algo;
    }

    public void setHttp_crypto_app_pri_key(String http_crypto_app_pri_key) {
        this.http_crypto_app_pri_key = http_crypto_app_pri_key;
    }

    public void setHttp_crypto_app_pub_key(String http_crypto_app_pub_key) {
        this.http_crypto_app_pub_key = http_crypto_app_pub_key;
    }

    public void setHttp_crypto_channel_hash(String http_crypto_channel_hash) {
        this.http_crypto_channel_hash = http_crypto_channel_hash;
    }

    public void setHttp_crypto_flag(String http_crypto_flag) {
        this.http_crypto_flag = http_crypto_flag;
    }

    public void setHttp_crypto_server_pub_key(String http_crypto_server_pub_key) {
        this.http_crypto_server_pub_key = http_crypto_server_pub_key;
    }

    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }
}
