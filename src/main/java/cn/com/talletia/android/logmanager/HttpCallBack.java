package cn.com.talletia.android.logmanager;

/**
 * Result of an HttpUrlFileTask upload, on the main thread.
 */
public abstract class HttpCallBack {

    /**
     * @return true to get onLoading calls while the file is sent
     */
    public boolean isProgress() {
        return false;
    }

    /**
     * @param total bytes of the file
     * @param current bytes sent so far
     */
    public void onLoading(long total, long current) {
    }

    /**
     * @param result the server's answer (a CharSequence), or null when the status was not 200
     */
    public abstract void onSuccess(Object result);

    public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
