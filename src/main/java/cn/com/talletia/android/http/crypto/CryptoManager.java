/*
 * Process-wide holder that forwards JSON encoding and decoding to whichever Icrypto was
 * configured. getInstance lazily creates the single instance and configCrypto installs the
 * delegate. Both encodeJson and decodeJson return null until a delegate is set.
 */
package cn.com.talletia.android.http.crypto;

/**
 * 冲入加解密实现<br>
 * <p>
 */
public class CryptoManager implements Icrypto {
    private static CryptoManager mInstance = null;
    private Icrypto iCrypto = null;

    public static synchronized CryptoManager getInstance() {
        if (mInstance == null) {
            synchronized (CryptoManager.class) {
                if (mInstance == null) {
                    mInstance = new CryptoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the delegate used by later encodeJson and decodeJson calls. Passing null makes both
     * return null again.
     */
    public void configCrypto(Icrypto iCrypto){
        this.iCrypto = iCrypto;
    }

    @Override
    public synchronized String decodeJson(String json, String encryptkey, String sign, boolean isNeedSign) {
        if(getCrypto() != null){
            return getCrypto().decodeJson(json,  encryptkey, sign, isNeedSign);
        }

        return null;
    }

    @Override
    public synchronized String encodeJson(String json, String encryptkey, String sign, boolean isNeedSign) {
        if(getCrypto() != null){
            return getCrypto().encodeJson(json,  encryptkey, sign, isNeedSign);
        }
        return null;
    }

    public synchronized Icrypto getCrypto() {
        return iCrypto;
    }
}
