package cn.com.talletia.android.http.pack;

/**
 * Shows and hides the progress of an HTTP request.
 */
public interface IRequestProgress {

    void progressStart(String title, String message, boolean cancelable);

    void progressStop();
}
