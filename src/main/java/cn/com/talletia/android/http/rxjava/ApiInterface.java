package cn.com.talletia.android.http.rxjava;

/**
 * Marks the API description that a request of RxJavaUtil belongs to.
 */
public interface ApiInterface {
}
