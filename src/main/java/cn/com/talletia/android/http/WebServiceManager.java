/*
 * Deprecated HttpCryptoManager subclass holding only a namespace string, a tag and an empty
 * method.
 */
package cn.com.talletia.android.http;

@Deprecated
public class WebServiceManager extends HttpCryptoManager {

    private final String NAMESPACE = "http://tempuri.org/";

    public static void allowAllSSL() {
    }

    private static final String TAG = "WebServiceManager";

}
