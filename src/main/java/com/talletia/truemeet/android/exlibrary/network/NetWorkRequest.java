package com.talletia.truemeet.android.exlibrary.network;

import a.a.Observable;

/**
 * @desc 网络请求接口
 */
public interface NetWorkRequest<T> {

    Observable<NetWorkResponse<T>> performRequest();

    boolean isFinalResponse();
}
