/*
 * Deprecated ListView page that loads paged data through BaseHttpUiFragment's request pipeline and
 * wraps the list in a SmartRefreshLayout for pull-to-refresh and load-more. onRefresh and
 * onLoadMore set mRefreshMode and the requested page in mTempPageIndex, then call performRequest.
 * The base class passes each response to invalidateContent, which fills or appends to the
 * ExLvAdapter and copies mTempPageIndex into mPageIndex. The loading, error, empty and content
 * overrides read mRefreshMode and the adapter count. A failed refresh or load-more therefore only
 * ends the layout's animation and does not cover rows that are already shown.
 */
package com.talletia.truemeet.android.exlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.talletia.truemeet.android.exlibrary.R;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.interfaces.RefreshMode;
import com.talletia.truemeet.android.exlibrary.network.NetWorkRequest;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;

import java.util.List;

/**
 * Description:   基础Http(RxJava)列表页
 * 处理
 * <p>
 * 1、空 {@link #hideContent}、错误 {@link #showErrorTip} 及加载更多类型的空列表展示
 * 2、没有 {@link #getRequest} 子类使用 {@link #getPageData} 获取数据,使用自制请求
 * 3、使用 refresh 控件
 */
@Deprecated
public abstract class BaseHttpLvFragment<T> extends BaseHttpUiFragment<T> implements OnRefreshLoadMoreListener {

    /**
     * Default page size; mPageLimit starts from it and is passed to getRequest and getPageData.
     */
    protected static final int PAGE_UPPER_LIMIT = 10;
    /**
     * Instance field rather than a constant; the first-page checks in invalidateContent and the
     * reset in launchRefresh read it.
     */
    protected int PAGE_START_INDEX = 1;

    protected int mPageLimit = PAGE_UPPER_LIMIT;

    /**
     * Last page whose data was committed to the adapter; load-more asks for this page plus one.
     */
    protected int mPageIndex = PAGE_START_INDEX;
    /**
     * Page of the request in flight. It is copied into mPageIndex only when a response is taken,
     * so a failed load-more leaves mPageIndex unchanged and the next pull asks for the same page
     * again.
     */
    protected int mTempPageIndex = mPageIndex;

    /**
     * 刷新布局
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 列表控件
     */
    private ListView mListView;

    /**
     * 刷新模式 1 普通加载、2 下拉刷新、3 加载更多
     */
    protected int mRefreshMode = RefreshMode.FRAME;

    public ExLvAdapter getAdapter() {
        // Returns null before setAdapter is called; invalidateContent and the tip overrides check
        // for that null.
        return (ExLvAdapter) mListView.getAdapter();
    }

    /**
     * 判断数据是否需要刷新<br/>
     * 现：当数据为空时 认为已经没有数据显示刷新
     */
    @Override
    protected boolean invalidateContent(T response) {
        ExLvAdapter adapter = getAdapter();
        // Without an adapter there is nowhere to put rows, so the response counts as not valid and
        // a final response leads to the empty-tip path.
        if (adapter == null) {
            return false;
        }
        List<?> content = getListInvalidateContent(response);
        int size = CollectionUtil.size(content);
        if (size == 0) {
            // Empty first page: clear rows left from an earlier load and return false, so a final
            // response goes on to hideContent and showEmptyTip.
            if (mTempPageIndex == PAGE_START_INDEX) { // 首页数据为0
                if (adapter.getCount() > 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                mPageIndex = mTempPageIndex;
                return false;
            } else { // 加载更多数据为0, 恢复刷新布局状态
                // Empty later page, e.g. mPageIndex 2, load-more asks for 3 and gets nothing:
                // mPageIndex becomes 3, and finishLoadMore's third argument marks no more data so
                // further pulls stop. Returning true keeps the existing rows shown.
                mPageIndex = mTempPageIndex;
                mRefreshLayout.finishLoadMore(0, true, true);
                return true;
            }
        } else {
            // The first page replaces the adapter data; later pages are appended.
            if (mTempPageIndex == PAGE_START_INDEX) {
                adapter.setData(content);
            } else {
                adapter.addAll(content);
            }
            adapter.notifyDataSetChanged();
            // A request may emit several responses; only the final one advances mPageIndex, and a
            // later first-page response replaces an earlier one through setData.
            if (isFinalResponse()) {
                mPageIndex = mTempPageIndex;
            }
        }
        return true;
    }

    /**
     * 从response获取要显示的列表 以判断是否要显示
     */
    protected List<?> getListInvalidateContent(T response) {
        // Assumes the response itself is the list; a subclass whose response wraps the list must
        // override this or the cast fails.
        return (List<?>) response;
    }

    /**
     * 子类使用此方法获取请求,处理rsp业务逻辑
     */
    @Override
    protected NetWorkRequest<T> getRequest() {
        // This passes mTempPageIndex, the page the response is applied to.
        return this.getRequest(mTempPageIndex, mPageLimit);
    }

    /**
     * 子类使用此方法获取请求,处理rsp业务逻辑
     */
    protected NetWorkRequest<T> getRequest(int pageIndex, int pageLimit) {
        // Returning null makes performRequest fall back to getPageData run through a NetWorkCall.
        return null;
    }

    /**
     * 使用NetWorkCall, getRequest()不需要结果时使用此处理数据
     */
    @Override
    protected T getPageData() {
        // Uses the in-flight page, so during the first load-more after page 1 it receives 2.
        return getPageData(mTempPageIndex, mPageLimit);
    }

    /**
     * {@link #getRequest} {@link #getPageData} 只需实现其一<br/>
     * 使用NetWorkCall, getRequest()不需要结果时使用此处理数据
     */
    protected abstract T getPageData(int pageIndex, int pageLimit);

    public ListView getListView() {
        return mListView;
    }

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootNormalView = super.onCreateView(inflater, container, savedInstanceState);
        // The refresh layout holding the list becomes the content of the base view returned here.
        setContentView(wrapRefreshLayout(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootNormalView;
    }

    /**
     * 以下为进行网络请求的时机 其他处理请勿调用此方法
     */
    @Override
    protected void launchFrame() {
        // Page indices are left as they are, so this request reuses the current mTempPageIndex;
        // the base class's retry reaches here.
        setRefreshMode(RefreshMode.FRAME);
        performRequest();
    }

    protected void launchRefresh() {
        // Both indices return to the first page so the response goes through setData and replaces
        // the list.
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
        // full-page loading view. REFRESH and LOADMORE hide that view because the pull header or
        // footer shows progress, and each ends the other kind of pull.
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
        // Ends the pull animation matching the current mode; FRAME only hides the page loading
        // view.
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
                // Only an empty list gets the full-page error tip; rows already shown stay
                // visible.
                if (getAdapter() == null || getAdapter().getCount() == 0) { // 此时 refreshLv为显示状态
                    super.showErrorTip();
                }
                break;
            case RefreshMode.REFRESH:
                // Ends the refresh as failed after 200 ms without marking no more data; the boxed
                // Boolean selects the overload that takes noMoreData.
                mRefreshLayout.finishRefresh(200, false, Boolean.valueOf(false) /*改变刷新状态 多次调用布局不会反复确认状态*/);
                break;
            case RefreshMode.LOADMORE:
                // Fails the load-more after 200 ms and leaves no-more-data off, so the user can
                // pull again for the same page.
                mRefreshLayout.finishLoadMore(200, false, false /*最后有新数据时再调用错误就要设置一下状态 (false, false 状态为允许多次拉取)*/);
                break;
        }
    }

    @Override
    public void hideContent() {
        // Content is hidden only in FRAME or REFRESH mode with an empty or missing adapter;
        // load-more never hides the list.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH) && (getAdapter() == null || getAdapter().getCount() == 0)) {
            super.hideContent();
        }
    }

    @Override
    public void showEmptyTip() {
        // Same guard as hideContent, so an empty load-more page puts no empty tip over existing
        // rows.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH) && (getAdapter() == null || getAdapter().getCount() == 0)) {
            super.showEmptyTip();
        }
    }

    protected View wrapRefreshLayout() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ex_view_frame_refresh, null);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh starts enabled and load-more disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.refreshContentContainer);
        mListView = provideListView();
        container.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Three times the default scroll friction makes flings stop sooner.
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 3);

        return rootView;
    }

    protected ListView provideListView() {
        // Called once from wrapRefreshLayout, and the result is stored in mListView; override it
        // to supply another ListView.
        return ViewUtil.getCleanListView(getContext(), R.id.ex_listView);
    }

    protected SimpleComponent provideHeader() {
        // Header with a 500 ms finish duration and no last-update time label.
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setFinishDuration(500);
        header.setEnableLastTime(false);
        return header;
    }

    protected SimpleComponent provideFooter() {
        return new ClassicsFooter(getContext());
    }



    /**
     * 以下为刷新,加载更多处理流程
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down restarts paging from the first page.
        launchRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last committed one, e.g. mPageIndex 2 gives mTempPageIndex
        // 3.
        mTempPageIndex = mPageIndex + 1;
        setRefreshMode(RefreshMode.LOADMORE);
        performRequest();
    }

    public void setAdapter(ExLvAdapter adapter) {
        // Works only after onCreateView, since mListView is created in wrapRefreshLayout.
        mListView.setAdapter(adapter);
    }
}
