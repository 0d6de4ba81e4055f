/*
 * ListView version of BaseHttpRefreshFragment. provideRefreshContent builds the list that the
 * parent places in its refresh layout. invalidateContent writes each page of the response into the
 * list's ExLvAdapter, comparing the parent's mTempPageIndex with PAGE_START_INDEX to choose
 * between replacing and appending. isPageEmpty tells the parent's tip and content overrides
 * whether the list has rows.
 */
package com.talletia.truemeet.android.exlibrary.fragment;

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

public abstract class BaseHttpLvFragment2<T> extends BaseHttpRefreshFragment<T, ListView> {

    protected ListView mListView;

    public void addFooterView(View footerView) {
        mListView.addFooterView(footerView);
    }

    public void removeHeader(View headerView) {
        mListView.removeHeaderView(headerView);
    }

    public void removeFooter(View footerView) {
        mListView.removeFooterView(footerView);
    }

    public ExLvAdapter getAdapter() {
        ListAdapter adapter = mListView.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once header or footer views are
        // added, so the ExLvAdapter is unwrapped before the cast.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (ExLvAdapter) adapter;
    }

    /**
     * 判断数据是否需要刷新<br/>
     * 现：当数据为空时 认为已经没有数据显示刷新
     */
    @Override
    protected boolean invalidateContent(T response) {
        ExLvAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        List<?> content = getListInvalidateContent(response);
        int size = CollectionUtil.size(content);
        if (size == 0) {
            // Empty first page clears old rows and returns false so a final response shows the
            // empty tip.
            if (mTempPageIndex == PAGE_START_INDEX) { // 首页数据为0
                if (adapter.getCount() > 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                mPageIndex = mTempPageIndex;
                return false;
            } else { // 加载更多数据为0, 恢复刷新布局状态
                // Empty load-more page commits mTempPageIndex and marks no more data through
                // finishLoadMore's third argument; returning true keeps existing rows.
                mPageIndex = mTempPageIndex;
                getRefreshLayout().finishLoadMore(0, true, true);
                return true;
            }
        } else {
            if (mTempPageIndex == PAGE_START_INDEX) {
                adapter.setData(content);
            } else {
                adapter.addAll(content);
            }
            adapter.notifyDataSetChanged();
            // Only the final response of a request advances mPageIndex.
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
        return (List<?>) response;
    }

    @Override
    protected boolean isPageEmpty() {
        // HeaderViewListAdapter reports emptiness from the adapter it wraps, so added header or
        // footer views do not make the page count as non-empty.
        return mListView.getAdapter() == null || mListView.getAdapter().isEmpty();
    }

    @Override
    protected ListView provideRefreshContent() {
        // Called from the parent's wrapRefreshLayout during onCreateView, which is when mListView
        // gets its value.
        mListView = ViewUtil.getCleanListView(getContext(), R.id.ex_listView);
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 3);
        return mListView;
    }

    protected void setAdapter(ExLvAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
