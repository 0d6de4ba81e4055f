/*
 * Base activity for a paged list screen: it wraps a ListView in a SmartRefreshLayout, tracks which
 * page is shown, and turns server pages into adapter updates. launchFrame, launchRefresh and
 * onLoadMore each set mRefreshMode and the pending page mTempPageIndex, then call performRequest.
 * The no-argument getPageData and getRequest pass mTempPageIndex and mPageLimit to the
 * two-argument versions. invalidateContent fills the adapter and commits mTempPageIndex into
 * mPageIndex. The loading, empty, error and hide overrides read mRefreshMode to choose between the
 * full-page tips of the parent class and the refresh layout's header and footer indicators.
 */
package com.talletia.truemeet.android.exlibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
 * listView类的请求页面 </br> 主框版
 * 
 * 已废弃
 * 
 */
@Deprecated
public abstract class BaseHttpLvActivity<T>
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

    /** listView */
    private ListView mListView;
    /** 外层下拉框 **/
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Adds the header, the list and the footer in that order, and skips a null header or footer.
     * Pull-to-refresh and load-more both start disabled, so a subclass must enable them on
     * mRefreshLayout before the gestures do anything.
     */
    protected View wrapRefreshLayout() {
        mRefreshLayout = new SmartRefreshLayout(this);
        mRefreshLayout.setPrimaryColorsId(R.color.color_primary, android.R.color.white);
        mRefreshLayout.setEnableLoadMore(false);// 禁用更多
        mRefreshLayout.setEnableAutoLoadMore(false);// 禁用自动加载
        mRefreshLayout.setEnableRefresh(false);// 禁用下拉
        {
            SimpleComponent header = provideHeader();
            if (header != null) {
                mRefreshLayout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // mListView is assigned here as a side effect; getAdapter, setAdapter and getListView
        // dereference it, so they only work after onCreate has built this layout.
        mRefreshLayout.addView(mListView = provideListView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        {
            SimpleComponent footer = provideFooter();
            if (footer != null) {
                mRefreshLayout.addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Routes pull and load-more gestures to onRefresh and onLoadMore below.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return mRefreshLayout;
    }

    /**
     * 提供头部
     */
    protected SimpleComponent provideHeader() {
        // The header finishes its animation over 500 ms and hides the last-refresh time; override
        // and return null to leave the header out.
        ClassicsHeader header = new ClassicsHeader(this);
        header.setFinishDuration(500);
        header.setEnableLastTime(false);
        return header;
    }

    /**
     * 提供listView
     */
    protected ListView provideListView() {
        // Override to supply a different list; whatever is returned becomes mListView.
        return ViewUtil.getCleanListView(this, R.id.ex_listView);
    }

    /**
     * 提供尾部
     */
    protected SimpleComponent provideFooter() {
        // Override and return null to leave the footer out.
        return new ClassicsFooter(this);
    }

    /**
     * 获取页面数据
     */
    @Override
    protected T getPageData() {
        // Uses the pending index, not the committed one, so a load-more from page 2 asks for page
        // 3 before invalidateContent has accepted it.
        return getPageData(mTempPageIndex, mPageLimit);
    }

    /**
     * 获取页面数据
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
        // Null by default; subclasses that page over the network override this.
        return null;
    }

    protected List<?> getListInvalidateContent(T content) {
        // Plain cast, so unless this is overridden T must be a List or a ClassCastException
        // follows.
        return (List<?>) content;
    }

    /**
     * 刷新内容
     * 
     * @param data
     * @return true表示上有数据，false表示完成时无数据
     */
    @Override
    protected boolean invalidateContent(T data) {
        // Returns false when there is no adapter, or when page one came back empty, which tells
        // the caller to show the empty state; otherwise it returns true. Example: mPageIndex is 2
        // and a load-more sets mTempPageIndex to 3; an empty page sets mPageIndex to 3 and closes
        // the footer in its no-more-data state, while a non-empty page is appended.
        ExLvAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }

        List<?> list = getListInvalidateContent(data);
        if (CollectionUtil.size(list) == 0) {
            if (mTempPageIndex == PAGE_START_INDEX) {// 首页
                if (adapter.getCount() > 0) {
                    // Removes the stale rows left from an earlier first page so the empty tip is
                    // not drawn over old data.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }

                // The first page is committed even when it is empty, so the next load-more asks
                // for the page after it.
                mPageIndex = mTempPageIndex;// 同意索引

                return false;// 需要显示空数据
            }
            else {// 不是首页，无数据
                mPageIndex = mTempPageIndex;// 递增索引
                // 完成加载、不用Boolean类型判定无数据
                mRefreshLayout.finishLoadMore(0, true, true);

                return true;
            }
        }
        else {
            if (mTempPageIndex == PAGE_START_INDEX) {// 首页
                // The first page replaces the rows; later pages are appended below.
                adapter.setData(list);
            }
            else {
                adapter.addAll(list);
            }

            adapter.notifyDataSetChanged();

            // The index advances only on the final response. Until then mPageIndex keeps its old
            // value, and a load-more issued in the meantime computes the same page again.
            if(isFinalResponse()) {
                mPageIndex = mTempPageIndex;// 递增索引
            }

            return true;
        }
    }

    public ExLvAdapter getAdapter() {
        // Null until setAdapter is called.
        return (ExLvAdapter) mListView.getAdapter();
    }

    public void setAdapter(ExLvAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public ListView getListView() {
        return mListView;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Does not touch mTempPageIndex, which is set again by the next refresh or load-more.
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

    /**
     * Only stores the mode; the tip and loading overrides read it the next time they are called.
     */
    public void setRefreshMode(int refreshMode) {
        this.mRefreshMode = refreshMode;
    }

    @Override
    protected void onCreate(Bundle state) {
        // After the parent's onCreate, the content becomes the refresh wrapper, which is also
        // where mListView is created.
        super.onCreate(state);

        // 使用框架布局
        setContentView(wrapRefreshLayout());
    }

    /**
     * 帧加载
     */
    @Override
    protected void launchFrame() {
        // FRAME mode makes the loading, empty and error handlers use the parent's full-page views.
        setRefreshMode(RefreshMode.FRAME);// 框加载
        performRequest();// 网络请求
    }

    /**
     * 刷新加载
     */
    protected void launchRefresh() {
        // Both indexes go back to the start page, so the request asks for page 1 and
        // invalidateContent replaces the rows instead of appending.
        mPageIndex = PAGE_START_INDEX;
        mTempPageIndex = PAGE_START_INDEX;

        setRefreshMode(RefreshMode.REFRESH);// 刷新加载方式

        performRequest();// 网络请求
    }

    @Override
    public void showLoading() {
        // FRAME closes both indicators and shows the full-page loading. REFRESH and LOADMORE close
        // only the other indicator and hide the full-page loading, so the pull indicator alone
        // shows progress. Any other mode does nothing.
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
        // Each mode stops only its own indicator before the parent hides its loading view; an
        // unknown mode leaves everything as it is.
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
        // An empty tip appears only for a frame load or a refresh, and only when the list has no
        // rows, so an empty load-more never hides rows already shown.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH)) {// 空数据
            if (getAdapter() == null || getAdapter().getCount() == 0) {
                super.showEmptyTip();
            }
        }
    }

    @Override
    public void hideContent() {
        // Same guard as showEmptyTip, so content stays visible while rows exist or during a
        // load-more.
        if ((mRefreshMode == RefreshMode.FRAME || mRefreshMode == RefreshMode.REFRESH)) {// 空数据
            if (getAdapter() == null || getAdapter().getCount() == 0) {
                super.hideContent();
            }
        }
    }

    @Override
    public void showErrorTip() {
        // A frame load shows the full error page only when there is nothing to keep on screen. A
        // refresh or load-more error closes its indicator after 200 ms, marked as failed but not
        // as out of data, so the user can try again. Other modes are ignored.
        switch (mRefreshMode) {
            case RefreshMode.FRAME:// 出现错误了，显示错误提示
                if (getAdapter() == null || getAdapter().getCount() == 0) {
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
        // Only the pending index moves: from mPageIndex 1 the request asks for page 2, and
        // mPageIndex becomes 2 only in invalidateContent.
        mTempPageIndex = mPageIndex + 1;
        setRefreshMode(RefreshMode.LOADMORE);

        performRequest();// 网络请求
    }
}
