/*
 * ListView version of the refresh base activity. It supplies a ListView with higher scroll
 * friction as the refresh content and judges emptiness by its adapter. It turns each page result
 * into adapter updates using the shared mPageIndex and mTempPageIndex rules. Header and footer
 * helpers work on the same list.
 */
package com.talletia.truemeet.android.exlibrary.activity;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talletia.truemeet.android.exlibrary.R;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;

import java.util.List;

/**
 * listView带刷新的类型的网络请求页面 </br> 精简版
 */
public abstract class BaseHttpLvActivity2<T>
        extends BaseHttpRefreshActivity<T, ListView> {

    /** listView */
    protected ListView mListView;

    @Override
    protected boolean isPageEmpty() {
        // A page counts as empty when there is no adapter or the adapter has no items; the base
        // class uses this to decide on the empty tip and the error tip.
        return mListView.getAdapter() == null || mListView.getAdapter().isEmpty();
    }

    @Override
    protected ListView provideRefreshContent() {
        // Three times the platform scroll friction, so flings slow down and stop sooner.
        mListView = ViewUtil.getCleanListView(this, R.id.ex_listView);
        // 增大滑动摩擦
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 3);
        return mListView;
    }

    protected void setAdapter(ExLvAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public ExLvAdapter getAdapter() {
        // Once header or footer views are added, ListView hands back a HeaderViewListAdapter;
        // unwrapping it returns the ExLvAdapter that was set.
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (ExLvAdapter) adapter;
    }

    protected List<?> getListInvalidateContent(T content) {
        // Plain cast; override it when T wraps the list in another type.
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
        // Returns false when there is no adapter or when page one is empty, which makes the caller
        // show the empty state. An empty later page commits the index and closes the footer in its
        // no-more-data state. Example: pending page 4 arrives empty, mPageIndex becomes 4, and
        // load-more stops.
        ExLvAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }

        List<?> list = getListInvalidateContent(data);
        if (CollectionUtil.size(list) == 0) {
            if (mTempPageIndex == PAGE_START_INDEX) {//第一页
                if (adapter.getCount() > 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }

                mPageIndex = mTempPageIndex;//同意索引

                return false;// 结束
            }
            else {
                // The index is committed even though nothing was added, so the page is not asked
                // for again.
                mPageIndex = mTempPageIndex;//递增索引
                //完成加载,不用Boolean类型判定无数据
                getRefreshLayout().finishLoadMore(0, true, true);
                return true;// 结束
            }
        }
        else {
            if (mTempPageIndex == PAGE_START_INDEX) {//首页
                adapter.setData(list);
            }
            else {
                adapter.addAll(list);
            }

            adapter.notifyDataSetChanged();

            // Until the final response, mPageIndex stays put, so a load-more in between asks for
            // the same page again.
            if(isFinalResponse()) {
                mPageIndex = mTempPageIndex;//递增索引
            }

            return true;// 还有数据
        }
    }

    /**
     * Adding a header makes the list wrap its adapter, which getAdapter unwraps.
     */
    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    public void removeHeader(View header) {
        mListView.removeHeaderView(header);
    }

    public void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    public void removeFooter(View footer) {
        mListView.removeFooterView(footer);
    }
}
