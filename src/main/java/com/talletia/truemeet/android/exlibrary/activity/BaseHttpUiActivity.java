/*
 * Runs one page load per request and maps its responses onto loading, content, empty and error
 * views. performRequest uses the subclass's NetWorkRequest, or else wraps getPageData in a
 * NetWorkCall. It delivers responses on the main thread and drops any that filter rejects. Only a
 * response for which isFinalResponse is true hides loading or shows the empty tip. wrapContentView
 * creates the tip view and adds it to the decor view, and isContentDisplayed keeps filled content
 * visible during later reloads.
 */
package com.talletia.truemeet.android.exlibrary.activity;

import android.view.View;
import android.view.ViewGroup;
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
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public abstract class BaseHttpUiActivity<T> extends BaseUiActivity implements BaseNetView, OnRetryClickListener {

    /**
     * Stays null until initFrameTipView runs, so every tip method checks for null and does nothing
     * before wrapContentView.
     */
    protected BaseFrameTipView mExFrameTipView;
    /**
     * Subscription of the latest request; performRequest disposes a running one first, so only one
     * response stream updates the views.
     */
    private Disposable mRequestDisposable;
    /**
     * Reassigned from getRequest() on each performRequest; null selects the getPageData path and
     * makes isFinalResponse return true.
     */
    protected NetWorkRequest<T> mRequest;
    /**
     * Set once a response is accepted as content and never reset here, so doOnSubscribe stops
     * hiding content for later reloads.
     */
    protected boolean isContentDisplayed;

    public Disposable getRequestDisposable() {
        return mRequestDisposable;
    }

    /**
     * Builds a new full-size, centered params object per call, so the loading and tip views each
     * get their own params and overlay the page.
     */
    private ViewGroup.LayoutParams getLoadingViewLp() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    /**
     * Starts the first load; the returned disposable is dropped but stays reachable through
     * getRequestDisposable.
     */
    protected void launchFrame() {
        performRequest();
    }


    /**
     * Gets response.get(); false on a final response hides content and shows the empty tip, false
     * on an earlier one changes nothing.
     */
    protected abstract boolean invalidateContent(T response);

    protected abstract T getPageData();

    /**
     * Default null routes performRequest to getPageData.
     */
    protected NetWorkRequest<T> getRequest() {
        return null;
    }

    /**
     * Returning false drops the emission entirely, so no view changes for it; by default null
     * payloads are dropped.
     */
    protected boolean filter(T response) {
        return response != null;
    }

    @Override
    public void showLoading() {
        if (null != mExFrameTipView) {
            mExFrameTipView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (null != mExFrameTipView) {
            mExFrameTipView.hideLoading();
        }
    }

    @Override
    public void showEmptyTip() {
        if (null != mExFrameTipView) {
            mExFrameTipView.showEmptyTip();
        }
    }

    @Override
    public void showErrorTip() {
        if (null != mExFrameTipView) {
            mExFrameTipView.showErrorTip();
        }
    }

    @Override
    public void hideTipView() {
        if (null != mExFrameTipView) {
            mExFrameTipView.hideTipView();
        }
    }

    @Override
    public void hideContent() {
        ViewUtil.hideView(getContentView());
    }

    @Override
    public void showContent() {
        ViewUtil.showView(getContentView());
    }

    @Override
    public boolean isNetworkEnable() {
        return DeviceUtil.isNetworkEnable();
    }

    /**
     * The tip view is added after the loading view, so it is drawn above it.
     */
    @Override
    public void initFrameTipView() {
        mExFrameTipView = provideFrameTipView();
        getExDecorView().addView(mExFrameTipView.getLoadingView(), getLoadingViewLp());
        getExDecorView().addView(mExFrameTipView.getTipView(), getLoadingViewLp());
    }

    /**
     * The activity is passed in both argument positions; it is also the class's
     * OnRetryClickListener.
     */
    protected BaseFrameTipView provideFrameTipView() {
        return new ExFrameTipView(this, this);
    }

    @Override
    protected void wrapContentView(View view) {
        // super runs first so the content is in place before the tip views are added over it.
        super.wrapContentView(view);
        initFrameTipView();
    }

    Disposable performRequest() {
        // cancel the previous request if it is still running
        if (null != mRequestDisposable && !mRequestDisposable.isDisposed()) {
            mRequestDisposable.dispose();
        }
        mRequest = getRequest();
        mRequestDisposable = (mRequest != null ? mRequest.performRequest()
                : new NetWorkCall<T>() {
            @Override
            protected T call() {
                return getPageData();
            }
        }.start())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<NetWorkResponse<T>>() {
                    @Override
                    public boolean test(NetWorkResponse<T> response) {
                        return filter(response.getIncludeNull());
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // On a first load content is hidden behind the loader; on a reload the
                        // shown content stays while loading appears.
                        if (!isContentDisplayed) {
                            hideContent();
                        }
                        hideTipView();
                        showLoading();
                    }
                })
                .compose(this.<NetWorkResponse<T>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<NetWorkResponse<T>>() {
                    @Override
                    public void accept(NetWorkResponse<T> response) {
                        // Non-final responses leave the loading view up.
                        if (isFinalResponse()) {
                            hideLoading();
                        }
                        // Example: a non-final response with no usable content leaves the views as
                        // they are, while a final one hides content and shows the empty tip.
                        if (invalidateContent(response.get())) {
                            showContent();
                            hideTipView();
                            isContentDisplayed = true;
                        } else {
                            if (isFinalResponse()) {
                                hideContent();
                                showEmptyTip();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures show the error tip with retry; subclass overrides decide
                        // from the mode and emptiness whether it actually appears.
                        hideLoading();
                        // Content is hidden even if isContentDisplayed is true, and the flag stays
                        // true.
                        hideContent();
                        showErrorTip();
                        LogMgr.e(simpleTag(), throwable.getMessage());
                    }
                });
        return mRequestDisposable;
    }

    /**
     * With no request object, the getPageData result counts as final.
     */
    protected boolean isFinalResponse() {
        if (mRequest == null) {
            return true;
        } else {
            return mRequest.isFinalResponse();
        }
    }
}
