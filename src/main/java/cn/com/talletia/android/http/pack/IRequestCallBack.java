package cn.com.talletia.android.http.pack;

/**
 * Marks a receiver of the callbacks of an HTTP request (start, success, failure, cancel, finish).
 */
public interface IRequestCallBack {
}
