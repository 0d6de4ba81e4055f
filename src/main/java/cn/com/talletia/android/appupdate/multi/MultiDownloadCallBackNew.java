/*
 * Callbacks through which the download manager reports closing, verification, errors, progress and
 * success.
 */
package cn.com.talletia.android.appupdate.multi;

public interface MultiDownloadCallBackNew {
    void onClose();

    void onFileVerify();

    void onParamsError();

    void onHttpError();

    void onProgress(int size);

    void onSuccessTrans();
}
