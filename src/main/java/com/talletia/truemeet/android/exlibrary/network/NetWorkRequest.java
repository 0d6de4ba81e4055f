/*
 * Request returning an observable response and reporting whether this response is final.
 */
package com.talletia.truemeet.android.exlibrary.network;

import io.reactivex.Observable;

/**
 * @desc 网络请求接口
 */
public interface NetWorkRequest<T> {

    Observable<NetWorkResponse<T>> performRequest();

    boolean isFinalResponse();
}
