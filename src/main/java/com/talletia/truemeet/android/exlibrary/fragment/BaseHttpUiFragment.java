/*
 * Skeleton for one page loaded over RxJava. performRequest takes the Observable from getRequest,
 * or wraps getPageData in a NetWorkCall when that returns null. It observes on the main thread
 * until the fragment is destroyed and drives the loading, tip and content views from the stream's
 * events. Each response goes to the subclass's invalidateContent, which decides between showing
 * content and, on the final response, the empty tip. Errors lead to the error tip, whose retry
 * calls doOnRetry and then launchFrame. The tip view comes from provideFrameTipView and is added
 * in wrapContentView.
 */
package com.talletia.truemeet.android.exlibrary.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talletia.truemeet.android.exlibrary.interfaces.BaseFrameTipView;
import com.talletia.truemeet.android.exlibrary.interfaces.BaseNetView;
import com.talletia.truemeet.android.exlibrary.interfaces.OnRetryClickListener;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkRequest;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.ExFrameTipView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Description:   对应于 Http(RxJava)链接的单页骨架
 */
public abstract class BaseHttpUiFragment<T> extends BaseUiFragment implements BaseNetView, OnRetryClickListener {

    /**
     * Set after the first response that invalidateContent accepts; from then on a new request no
     * longer hides content at subscribe time.
     */
    protected boolean isContentDisplayed;
    /**
     * Null until wrapContentView runs; each tip and loading method checks for null.
     */
    protected BaseFrameTipView mExFrameTipView;
    /**
     * Request from the latest performRequest call; isFinalResponse reads it, and it is null when
     * data comes from getPageData.
     */
    protected NetWorkRequest<T> mRequest;
    private Disposable requestDisposable;

    @Override
    public boolean isNetworkEnable() {
        return DeviceUtil.isNetworkEnable();
    }

    private ViewGroup.LayoutParams getLoadingViewLp() {
        // A new instance per call, since each added view needs its own layout params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    @Override
    public void doOnRetry() {
        // Retry from the tip view repeats the full-page load.
        launchFrame();
    }

    protected void launchFrame() {
        performRequest();
    }

    Disposable performRequest() {
        // getRequest is asked on each call, so a subclass can build a request for the current
        // page.
        mRequest = getRequest();
        Observable<NetWorkResponse<T>> requestSource;
        if (mRequest != null) {
            requestSource = mRequest.performRequest();
        } else {
            NetWorkCall<T> networkCall = new NetWorkCall<T>() {
                @Override
                protected T call() {
                    return BaseHttpUiFragment.this.getPageData();
                }
            };
            requestSource = networkCall.start();
        }
        LogMgr.e("NetWorkCall", "onSubscribe");
        // bindUntilEvent ends the subscription when the fragment reaches DESTROY.
        requestDisposable = requestSource.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Before any content was shown, the content view stays hidden while
                        // loading; after that it stays visible during reloads.
                        if (!isContentDisplayed) {
                            hideContent(); // 不显示内容 不需将其展示出来
                        }
                        hideTipView(); // 隐藏 默认隐藏界面 {load错误 fail重试} 控件
                        showLoading(); // 有业务需求 需要单独配置 覆写 {load}
                    }
                })
                .compose(this.<NetWorkResponse<T>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<NetWorkResponse<T>>() {
                    @Override
                    public void accept(NetWorkResponse<T> response) {
                        // A request may emit several responses; the loading view is hidden only
                        // when the last one arrives.
                        if (isFinalResponse()) {
                            hideLoading();
                        }
                        //forward and display
                        if (invalidateContent(response.get())) {
                            LogMgr.e("NetWorkCall", "invalidateContent");
                            showContent();
                            hideTipView(); // 请求到有效数据 隐藏错误提示
                            isContentDisplayed = true; // 不需控制内容的显示与隐藏
                        } else if (isFinalResponse()) {
                            hideContent(); // 需要相应的响应 控制界面展示 (refreshLv 无需处理)
                            showEmptyTip(); // 显示空提示 & 出错时本身不会调用
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors end in the error tip with retry. Subclass overrides decide
                        // from the mode and emptiness whether it actually appears.
                        hideLoading();
                        hideContent(); // hidden refreshLv or contentView
                        showErrorTip(); // refreshLv at least
                        LogMgr.e(simpleTag(), throwable.getMessage());
                    }
                });
        return requestDisposable;
    }

    @Override
    public void showErrorTip() {
        if (mExFrameTipView != null) {
            mExFrameTipView.showErrorTip();
        }
    }

    @Override
    public void showEmptyTip() {
        if (mExFrameTipView != null) {
            mExFrameTipView.showEmptyTip();
        }
    }

    @Override
    public void showLoading() {
        if (mExFrameTipView != null) {
            mExFrameTipView.showLoading();
        }
    }

    @Override
    public void hideTipView() {
        if (mExFrameTipView != null) {
            mExFrameTipView.hideTipView();
        }
    }

    @Override
    public void hideLoading() {
        if (mExFrameTipView != null) {
            mExFrameTipView.hideLoading();
        }
    }

    @Override
    public void showContent() {
        ViewUtil.showView(getContentView());
    }

    @Override
    public void hideContent() {
        ViewUtil.hideView(getContentView());
    }

    // | 自定义 ui |
    @Override
    public void wrapContentView(FrameLayout parentLayout, View contentView) {
        super.wrapContentView(parentLayout, contentView);
        initFrameTipView();
    }

    @Override
    public void initFrameTipView() {
        mExFrameTipView = provideFrameTipView();
        // Loading and tip views are added to the content parent, centered and filling it.
        getContentParent().addView(mExFrameTipView.getLoadingView(), getLoadingViewLp());
        getContentParent().addView(mExFrameTipView.getTipView(), getLoadingViewLp());
    }

    public BaseFrameTipView getFrameTipView() {
        return mExFrameTipView;
    }

    protected BaseFrameTipView provideFrameTipView() {
        // Override to use another tip view; the fragment is passed as the retry listener.
        return new ExFrameTipView(getContext(), this);
    }

    protected NetWorkRequest<T> getRequest() {
        return null;
    }

    protected abstract T getPageData();

    /**
     * 判断数据是否需要刷新<br/>
     * 内容不为空为基准 子类若有要配置 则进行相关控制 并返回结果
     */
    protected abstract boolean invalidateContent(T response);

    protected boolean filter(T data) {
        return data != null;
    }

    protected boolean isFinalResponse() {
        // Without a request object the data came from a single NetWorkCall and counts as final;
        // otherwise the request decides.
        return mRequest == null || mRequest.isFinalResponse();
    }
}
