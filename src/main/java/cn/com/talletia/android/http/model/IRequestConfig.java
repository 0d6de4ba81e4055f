package cn.com.talletia.android.http.model;

import okhttp3.CacheControl;

/**
 * Per-request settings supplied by the caller: a tag for managing the request, whether form
 * parameters are encrypted, three timeouts, a retry count and an OkHttp cache policy.
 */
public interface IRequestConfig {
    /**
     * 控件HTTP请求Tag,如果能有效传入该标识 方便对网络请求进行维护管理
     * */
    String getRequestTag();

    /**
     * 设置参数表单是否需要进行加密
     * */
    boolean isNeedCrypto();

    /**
     * 设置请求超时参数
     * */
    int getConnectTime();
    /**
     * 设置读取超时参数
     * */
    int getReadTime();

    /**
     * 设置写入超时参数
     * */
    int getWriteTime();
    /**
     * 设置重试次数
     * */
    int getRetryCount();

    /**
     * 设置客户端缓存策略
     * */
    CacheControl getCacheControl();

}
