/*
 * Callback a host implements to rerun its work when retry is requested.
 */
package com.talletia.truemeet.android.exlibrary.interfaces;

/**
 * @desc 重新尝试
 */
public interface OnRetryClickListener {

    void doOnRetry();
}
