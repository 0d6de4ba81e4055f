/*
 * Base fragment that places a subclass-provided view inside a SmartRefreshLayout and loads paged
 * data through BaseHttpUiFragment's request pipeline. launchFrame, launchRefresh and onLoadMore
 * set mRefreshMode and the requested page in mTempPageIndex before calling performRequest.
 * getRequest or getPageData receive that page and mPageLimit, and subclasses copy the page into
 * mPageIndex when they accept a response. The loading, error, empty and content overrides use
 * mRefreshMode and isPageEmpty. Pulls only end their animation, and full-page tips cover the view
 * only when it is empty.
 */
package com.talletia.truemeet.android.exlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talletia.truemeet.android.exlibrary.R;
import com.talletia.truemeet.android.exlibrary.interfaces.RefreshMode;
import com.talletia.truemeet.android.exlibrary.network.NetWorkRequest;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;

/**
 * File name:     BaseHttpRefreshFragment <br/>
 * Description:   http(RxJava)下拉刷新页
 * <p>
 * 1、空 {@link #hideContent}、错误 {@link #showErrorTip} 及加载更多类型的空列表展示
 * 2、没有 {@link #getRequest} 子类使用 {@link #getPageData} 获取数据,使用自制请求
 * 3、使用 refresh 控件
 */
public abstract class BaseHttpRefreshFragment<T, V extends View> extends BaseHttpUiFragment<T> implements OnRefreshLoadMoreListener {

    protected static final int PAGE_UPPER_LIMIT = 10;
    /**
     * Instance field, not a constant; launchFrame and launchRefresh reset both indices to it.
     */
    protected int PAGE_START_INDEX = 1;

    protected int mPageLimit = PAGE_UPPER_LIMIT;

    /**
     * Last page committed by the subclass; load-more requests the next one.
     */
    protected int mPageIndex = PAGE_START_INDEX;
    /**
     * Page being requested; subclasses compare it with PAGE_START_INDEX to choose between
     * replacing and appending.
     */
    protected int mTempPageIndex = mPageIndex;

    /**
     * 刷新布局
     */
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Holds the view from provideRefreshContent; set in wrapRefreshLayout, null before
     * onCreateView.
     */
    private FrameLayout mRefreshContentContainer;

    /**
     * 刷新模式 1 普通加载、2 下拉刷新、3 加载更多
     */
    protected int mRefreshMode = RefreshMode.FRAME;

    /**
     * 页面内容是否为空, 由子类实现
     */
    protected abstract boolean isPageEmpty();

    /**
     * 子类使用此方法获取请求,处理rsp业务逻辑
     */
    @Override
    protected NetWorkRequest<T> getRequest() {
        // This passes the page index being requested and the limit. Returning null from the two-argument
        // version switches loading to getPageData.
        return this.getRequest(mTempPageIndex, mPageLimit);
    }

    /**
     * 子类使用此方法获取请求,处理rsp业务逻辑
     */
    protected NetWorkRequest<T> getRequest(int pageIndex, int pageLimit) {
        // Returning null makes performRequest call getPageData through a NetWorkCall instead.
        return null;
    }

    /**
     * 使用NetWorkCall, getRequest()不需要结果时使用此处理数据
     */
    @Override
    protected T getPageData() {
        // Passes the page in flight, not the last committed page.
        return getPageData(mTempPageIndex, mPageLimit);
    }

    /**
     * {@link #getRequest} {@link #getPageData} 只需实现其一<br/>
     * 使用NetWorkCall, getRequest()不需要结果时使用此处理数据
     */
    protected abstract T getPageData(int pageIndex, int pageLimit);

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 设置当前页索引
     */
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public int getPageLimit() {
        return mPageLimit;
    }

    public void setPageLimit(int pageLimit) {
        mPageLimit = pageLimit;
    }

    public FrameLayout getRefreshContentContainer() {
        return mRefreshContentContainer;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootNormalView = super.onCreateView(inflater, container, savedInstanceState);
        // The refresh layout is set as the content of the base view returned here.
        setContentView(wrapRefreshLayout(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootNormalView;
    }

    /**
     * 以下为进行网络请求的时机 其他处理请勿调用此方法
     */
    @Override
    protected void launchFrame() {
        LogMgr.w("xyz, launchFrame");
        // A full-page load, including a retry from the error tip, always starts again from the
        // first page.
        mPageIndex = PAGE_START_INDEX;
        mTempPageIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.FRAME);
        performRequest();

    }

    protected void launchRefresh() {
        LogMgr.w("xyz, launchRefresh");
        // Resetting both indices makes the first response replace the content.
        mPageIndex = PAGE_START_INDEX;
        mTempPageIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.REFRESH);
        performRequest();
    }

    public void setRefreshMode(int refreshMode) {
        mRefreshMode = refreshMode;
    }

    /**
     * 以上为进行网络请求的时机
     */

    @Override
    public void showLoading() {
        // Runs at subscribe time for each request. FRAME ends both pull animations and shows the
        // page loading view. REFRESH and LOADMORE hide that view because the pull header or footer
        // shows progress, and each ends the other pull.
        switch (mRefreshMode) {
            case RefreshMode.FRAME:
                mRefreshLayout.finishLoadMore(0);
                mRefreshLayout.finishRefresh(0);
                super.showLoading();
                break;
            case RefreshMode.REFRESH:
                mRefreshLayout.finishLoadMore(0);
                super.hideLoading();
                break;
            case RefreshMode.LOADMORE:
                mRefreshLayout.finishRefresh(0);
                super.hideLoading();
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Ends the pull animation of the current mode, then hides the page loading view.
        switch (mRefreshMode) {
            case RefreshMode.FRAME:
                super.hideLoading();
                break;
            case RefreshMode.REFRESH:
                mRefreshLayout.finishRefresh(0);
                super.hideLoading();
                break;
            case RefreshMode.LOADMORE:
                mRefreshLayout.finishLoadMore(0);
                super.hideLoading();
                break;
        }
    }

    // 刷新及加载更多需要加回调
    @Override
    public void showErrorTip() {
        switch (mRefreshMode) {
            case RefreshMode.FRAME:
                // 此时 refreshLv为显示状态
                if (isPageEmpty()) {
                    super.showErrorTip();
                }
                break;
            case RefreshMode.REFRESH:
                // Ends the refresh as failed after 200 ms without marking no more data; the boxed
                // Boolean picks the overload that takes noMoreData.
                mRefreshLayout.finishRefresh(200, false, Boolean.valueOf(false) /*改变刷新状态 多次调用布局不会反复确认状态*/);
                break;
            case RefreshMode.LOADMORE:
                // Fails the load-more after 200 ms with no-more-data off; since mPageIndex did not
                // advance, the next pull retries the same page.
                mRefreshLayout.finishLoadMore(200, false, false /*最后有新数据时再调用错误就要设置一下状态 (false, false 状态为允许多次拉取)*/);
                break;
        }
    }

    @Override
    public void hideContent() {
        // Only a full-page or pull-refresh load of an empty page hides content; load-more leaves
        // existing content visible.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH) && isPageEmpty()) {
            super.hideContent();
        }
    }

    @Override
    public void showEmptyTip() {
        // Same guard as hideContent, so an empty load-more page shows no empty tip.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH) && isPageEmpty()) {
            super.showEmptyTip();
        }
    }

    protected View wrapRefreshLayout() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ex_view_frame_refresh, null);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRefreshContentContainer = (FrameLayout) rootView.findViewById(R.id.refreshContentContainer);
        // Both pull gestures start disabled; setRefreshEnable and setLoadMoreEnable turn them on.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // provideRefreshContent is called here, once per onCreateView, so fields it sets in a
        // subclass are ready only after this point.
        mRefreshContentContainer.addView(provideRefreshContent(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    protected abstract V provideRefreshContent();


    /**
     * 以下为刷新,加载更多处理流程
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        launchRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        LogMgr.w("xyz, onLoadMore");
        // E.g. mPageIndex 2 gives request page 3; mPageIndex changes only when the subclass
        // accepts the response.
        mTempPageIndex = mPageIndex + 1;
        setRefreshMode(RefreshMode.LOADMORE);
        performRequest();
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        mRefreshLayout.setEnableLoadMore(enable);
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        // Forwards to SmartRefreshLayout's automatic load-more switch, which starts load-more when
        // the content is scrolled to its end.
        mRefreshLayout.setEnableAutoLoadMore(enable);
    }
}
