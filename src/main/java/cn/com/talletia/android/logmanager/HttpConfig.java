/*
 * Holds the connection settings of the file upload. The class has no setters, so the getters
 * always return 30 000 ms for reading, 15 000 ms for connecting, and UTF-8.
 */
package cn.com.talletia.android.logmanager;

/**
 * Connection settings of HttpUrlFileTask.
 */
public class HttpConfig {

    private int readTimeout = 30 * 1000;
    private int connectTimeOut = 15 * 1000;
    private String charSet = "UTF-8";

    /** in ms */
    public int getReadTimeout() {
        return readTimeout;
    }

    /** in ms */
    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public String getCharSet() {
        return charSet;
    }
}
