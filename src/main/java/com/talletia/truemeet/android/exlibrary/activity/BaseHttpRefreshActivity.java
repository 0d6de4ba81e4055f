/*
 * Generic base activity that puts any content view V inside an inflated SmartRefreshLayout frame,
 * keeps the page index, and maps the parent's loading, empty and error calls onto the refresh
 * indicators. Calls to setContentView(View, LayoutParams) are replaced by this wrapper, whose
 * content comes from provideRefreshContent. Subclasses decide emptiness through isPageEmpty.
 * launchFrame, launchRefresh and onLoadMore set mRefreshMode and mTempPageIndex, then call
 * performRequest, and the no-argument getPageData and getRequest forward that pending index.
 */
package com.talletia.truemeet.android.exlibrary.activity;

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

/**
 * http+refresh activity,提供一个smartrefreshLayout下拉refresh<br/>
 * 泛型T表示网络请求的结果，泛型V表示刷新的视图，比如ListView
 */
public abstract class BaseHttpRefreshActivity<T, V extends View>
        extends BaseHttpUiActivity<T>
        implements OnRefreshLoadMoreListener {
    /** 页面索引开始值 **/
    protected int PAGE_START_INDEX = 1;
    /** 页面容量上限 **/
    protected static final int PAGE_UPPER_LIMIT = 10;
    /** 页面索引 **/
    protected int mPageIndex = PAGE_START_INDEX;
    /** 页面容量 **/
    protected int mPageLimit = PAGE_UPPER_LIMIT;
    /** 临时页面索引 **/
    protected int mTempPageIndex = mPageIndex;
    /** 指定刷新方式：1框加载，2刷新，3加载更多 **/
    protected int mRefreshMode = RefreshMode.FRAME;
    /** 外层下拉框 **/
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Holds the content returned by provideRefreshContent; more views can be added to it through
     * getRefreshContentContainer.
     */
    private FrameLayout mRefreshContentContainer;

    /**
     * Pull-to-refresh and load-more start disabled; turn them on with setRefreshEnable and
     * setLoadMoreEnable. provideRefreshContent is called again on every call, so each one builds a
     * new content view.
     */
    protected View wrapRefreshLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.ex_view_frame_refresh, null);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshContentContainer = view.findViewById(R.id.refreshContentContainer);

        mRefreshLayout.setEnableLoadMore(false);// 禁用更多
        mRefreshLayout.setEnableRefresh(false);// 禁用下拉

        mRefreshLayout.setOnRefreshLoadMoreListener(this);//监听刷新

        // The content fills the container in both directions.
        mRefreshContentContainer.addView(provideRefreshContent(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * 创建内容
     */
    protected abstract V provideRefreshContent();

    /**
     * 获取页面数据
     */
    @Override
    protected T getPageData() {
        // Passes the pending index, so a load-more asks for the next page before it is committed.
        return getPageData(mTempPageIndex, mPageLimit);
    }

    /**
     * 请求页面数据
     */
    protected abstract T getPageData(int pageIndex, int pageLimit);

    /**
     * 获取后续页面请求
     */
    @Override
    protected NetWorkRequest<T> getRequest() {
        return getRequest(mTempPageIndex, mPageLimit);
    }

    /**
     * 获取后续页面请求
     */
    protected NetWorkRequest<T> getRequest(int pageIndex, int pageLimit) {
        // Null by default; paging subclasses override this.
        return null;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Changes only the committed index; the next onLoadMore asks for this value plus one.
     */
    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public int getPageLimit() {
        return mPageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.mPageLimit = pageLimit;
    }

    public void setRefreshMode(int refreshMode) {
        this.mRefreshMode = refreshMode;
    }

    /**
     * 刷新框布局
     */
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * 刷新内容的容器，可动态添加view的容器
     */
    public FrameLayout getRefreshContentContainer() {
        return mRefreshContentContainer;
    }

    /**
     * 页面是否是空的，一般表示adapter数据为空则是空，一般用于检测是否显示刷新布局和显示空布局，
     * 如果不是刷新mode,一般页面是空的，则不会重新请求,此方法用于显示刷新和显示空布局
     *
     * @return true为空
     */
    protected abstract boolean isPageEmpty();

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Both the given view and its params are discarded, and the refresh wrapper is installed
        // through the one-argument overload.
        setContentView(wrapRefreshLayout());
    }

    /**
     * 帧加载
     */
    @Override
    protected void launchFrame() {
        // FRAME sends loading, empty and error handling to the parent's full-page views.
        setRefreshMode(RefreshMode.FRAME);// 框加载
        performRequest();// 网络请求
    }

    /**
     * 刷新加载
     */
    protected void launchRefresh() {
        // Resetting both indexes makes the request ask for page 1, and the result replaces the old
        // content.
        mPageIndex = PAGE_START_INDEX;
        mTempPageIndex = PAGE_START_INDEX;

        setRefreshMode(RefreshMode.REFRESH);

        performRequest();// 网络请求
    }

    @Override
    public void showLoading() {
        // FRAME closes both indicators and shows the full-page loading. REFRESH and LOADMORE close
        // the other indicator and hide the full-page loading. An unknown mode does nothing.
        switch (mRefreshMode) {
            case RefreshMode.FRAME:
                mRefreshLayout.finishLoadMore(0);
                mRefreshLayout.finishRefresh(0);
                super.showLoading();
                return;
            case RefreshMode.REFRESH:
                mRefreshLayout.finishLoadMore(0);
                break;
            case RefreshMode.LOADMORE:
                mRefreshLayout.finishRefresh(0);
                break;
            default:
                return;
        }

        super.hideLoading();
    }

    @Override
    public void hideLoading() {
        // Stops only the indicator of the current mode, then hides the parent's loading; an
        // unknown mode returns early.
        switch (mRefreshMode) {
            case RefreshMode.FRAME:
                break;
            case RefreshMode.REFRESH:
                mRefreshLayout.finishRefresh(0);// 停止头部刷新
                break;
            case RefreshMode.LOADMORE:
                mRefreshLayout.finishLoadMore(0);// 停止底部
                break;
            default:
                return;
        }

        super.hideLoading();
    }

    @Override
    public void showEmptyTip() {
        // The empty tip is limited to a frame load or a refresh, and only while isPageEmpty holds,
        // so a load-more never blanks existing content.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH)) {// 空数据
            if (isPageEmpty()) {
                super.showEmptyTip();
            }
        }
    }

    @Override
    public void hideContent() {
        // Same guard as showEmptyTip.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH)) {// 空数据
            if (isPageEmpty()) {
                super.hideContent();
            }
        }
    }

    @Override
    public void showErrorTip() {
        // In a frame load the error page appears only when the page is empty. Refresh and
        // load-more errors close their indicator after 200 ms, failed but not out of data, so
        // another pull can try again.
        switch (mRefreshMode) {
            case RefreshMode.FRAME:// 出现错误了，显示错误提示
                if (isPageEmpty()) {
                    super.showErrorTip();
                }
                break;
            case RefreshMode.REFRESH:// 出现错误设置加载状态——刷新
                mRefreshLayout.finishRefresh(200, false, Boolean.valueOf(false));
                break;
            case RefreshMode.LOADMORE:// 出现错误设置加载状态——加载更多
                mRefreshLayout.finishLoadMore(200, false, false);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        launchRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with mPageIndex 3, page 4 is requested, and the subclass's invalidateContent
        // commits it.
        mTempPageIndex = mPageIndex + 1;
        setRefreshMode(RefreshMode.LOADMORE);

        performRequest();// 网络请求
    }

    /**
     * 设置是否开启加载功能
     */
    public void setLoadMoreEnable(boolean enable) {
        // Turns the load-more footer gesture on or off.
        mRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * 设置是否显示自动加载功能
     */
    public void setAutoLoadMoreEnable(boolean enable) {
        // Turns automatic load-more on or off; the library decides when it fires.
        mRefreshLayout.setEnableAutoLoadMore(enable);
    }

    /**
     * 设置是否开启刷新功能
     */
    public void setRefreshEnable(boolean enable) {
        // Turns pull-to-refresh on or off; onRefresh only fires while it is on.
        mRefreshLayout.setEnableRefresh(enable);
    }

}
