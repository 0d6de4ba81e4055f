/*
 * Base for a background request: subclasses supply call(), start() runs it on the NetWork pool,
 * and the returned PublishSubject receives the result on the main thread.
 */
package com.talletia.truemeet.android.exlibrary.network;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;

/**
 * @desc 网络请求监听回调
 */
public abstract class NetWorkCall<T> {

    protected abstract T call();

    private PublishSubject<NetWorkResponse<T>> publishSubject;

    /**
     * Every outcome is posted to the main Handler, whose FIFO queue keeps onNext or onError ahead
     * of onComplete; onComplete is posted even after a failure.
     */
    void run() {
        try {
            onSuccess(call());
        } catch (Exception e) {
            onFailed(new Throwable(e));
        } finally {
            onComplete();
        }
    }

    public NetWorkCall(){
        publishSubject = PublishSubject.create();
    }


    /**
     * PublishSubject does not replay, so subscribe in the same main-thread turn as start(); posted
     * events run only after that turn ends.
     */
    public Observable<NetWorkResponse<T>> start() {
        NetWork.getInstance().execute(this);
        return publishSubject;
    }

    private void onComplete() {
        NetWork.getInstance().getMainThreadHandler().post(() -> {
            LogMgr.e("NetWorkCall", "onComplete");
            publishSubject.onComplete();
        });
    }

    private void onFailed(final Throwable throwable) {
        NetWork.getInstance().getMainThreadHandler().post(() -> {
            LogMgr.e("NetWorkCall", "onFailed");
            publishSubject.onError(throwable);
        });

    }

    private void onSuccess(final T data) {

        NetWork.getInstance().getMainThreadHandler().post(() -> {
            LogMgr.e("NetWorkCall", "onSuccess");
            NetWorkResponse<T> response = new NetWorkResponse<T>(data);
            publishSubject.onNext(response);
        });

    }

}
