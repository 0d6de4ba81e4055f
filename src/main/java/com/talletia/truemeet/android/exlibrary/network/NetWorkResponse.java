/*
 * Immutable wrapper around one request result that may be null; get() throws
 * NoSuchElementException for null, while getIncludeNull() and isEmpty() let callers handle null
 * without an exception.
 */
package com.talletia.truemeet.android.exlibrary.network;

import java.util.NoSuchElementException;

/**
 * @desc 网络请求回执
 */
public class NetWorkResponse<M> {

    private final M data;

    /**
     * 初始化响应数据
     * @param data  请求的实体数据
     */
    public NetWorkResponse(M data) {
        this.data = data;
    }

    /**
     * 获取返回响应的值，如果有空值，则抛出异常
     */
    public M get() {
        if (data == null) {
            throw new NoSuchElementException("No value present");
        } else {
            return data;
        }
    }

    /**
     * 获取返回原始值，可能为null
     */
    public M getIncludeNull(){
        return data;
    }

    /**
     * 是否为空值
     */
    public boolean isEmpty() {
        return data == null;
    }
}
