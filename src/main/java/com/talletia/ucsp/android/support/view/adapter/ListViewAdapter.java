/*
 * Backs an AbsListView with a list of items and fills cell views in two stages. getView reuses or
 * creates a cell and, while the list scrolls with useLazyLoader on, dims it to a marker alpha and
 * fills it cheaply via _lazyCellView; otherwise it fills it fully via _loadCellView. When
 * scrolling stops, onScrollStateChanged fully loads every visible cell still carrying the marker
 * alpha. The scrolling flag only changes if this adapter receives the list's scroll callbacks, and
 * reloadRow works only after getView has recorded the parent list.
 */
package com.talletia.ucsp.android.support.view.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ListViewAdapter<E> extends BaseAdapter implements OnScrollListener
{
    /**
     * Doubles as the lazy-load marker: a cell whose alpha equals this value exactly is taken as
     * not yet fully loaded.
     */
    private final float __scrollingAlpha = 0.698f;

    // Adapter listView
    private AbsListView __listView;
    /**
     * May be replaced or set to null through setDataSource; getCount then reports 0.
     */
    private List<E> __dataSource;

    public boolean useLazyLoader = true;
    private boolean __scrolling = false;

    public ListViewAdapter()
    {
        super();

        __dataSource = new LinkedList<E>();
    }

    /**
     * 新建cell视图。
     * 
     * @return
     */
    protected abstract View _newCellView();

    /**
     * 滚动中加载cell。
     * 
     * @param index
     * @param cellView
     */
    protected abstract void _lazyCellView(int index, View cellView);

    /**
     * 加载cell内容。
     * 
     * @param index
     * @param cellView
     */
    protected abstract void _loadCellView(int index, View cellView);

    /**
     * 插入数据。
     * 
     * @param index
     * @param newObj
     */
    public void addRow(int index, E newObj)
    {
        try
        {
            // A bad index throws, is caught below, and leaves the list unchanged with no refresh;
            // the same holds for the other row mutators.
            __dataSource.add(index, newObj);
            reloadData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据。
     * 
     * @param newObj
     */
    public void addRow(E newObj)
    {
        try
        {
            __dataSource.add(newObj);
            reloadData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 批量添加。
     * 
     * @param objs
     */
    public void addRows(List<E> objs)
    {
        try
        {
            __dataSource.addAll(objs);
            reloadData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount()
    {
    	Log.d("ListViewAdapter", "getCount()");
    	if (__dataSource != null)
        {
            return __dataSource.size();
        }

        return 0;
    }

    public List<E> getDataSource()
    {
        return __dataSource;
    }

    @Override
    public Object getItem(int position)
    {
    	Log.d("ListViewAdapter", "getItem()");
    	if (__dataSource != null)
        {
            return __dataSource.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
    	Log.d("ListViewAdapter", "getItemId()");
    	if (__dataSource != null)
        {
            // Ids are the positions themselves, so they shift when rows are inserted or removed.
            return position;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	 Log.d("ListViewAdapter", "getView() + position: " + position);
        // The first parent seen is kept for reloadRow, which needs the list to find visible
        // children.
        if (__listView == null)
        {
            __listView = (AbsListView) parent;
        }
        
        View result = convertView;
        
        if (result == null)
        {
            result = _newCellView();
        }

        try
        {
            // Example: during a fling with the lazy loader on, a recycled cell is dimmed to 0.698
            // and gets only the lazy fill.
            if (__scrolling && useLazyLoader)
            {
                result.setAlpha(__scrollingAlpha);
                _lazyCellView(position, result);
            }
            else
            {
                // A recycled cell may still carry the marker from an earlier scroll, so it is
                // restored to full opacity before the full load.
                if (__scrollingAlpha == result.getAlpha())
                {
                    result.setAlpha(1);
                }
                 _loadCellView(position, result);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return result;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        try
        {
            switch (scrollState)
            {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // 未滚动
                    __scrolling = false;

                    if (useLazyLoader)
                    {
                        // 当前显示的第一条并加载其cell信息
                        final int startIndex = view.getFirstVisiblePosition();
                        // 当前显示的最后一条的cell信息
                        final int lastVisibleCount = view.getChildCount();
                        View tmpView = null;

                        // Child i of the list shows adapter position startIndex + i; only marked
                        // children are reloaded, so cells already loaded fully are skipped.
                        for (int i = 0; i < lastVisibleCount; ++i)
                        {
                            tmpView = view.getChildAt(i);
                            // 由于此种滚动状态下alpha处于更改状态，故仅仅去判断alpha就可以
                            if (__scrollingAlpha == tmpView.getAlpha())
                            {
                                tmpView.setAlpha(1);
                                 _loadCellView(startIndex + i, tmpView);
                            }
                        }
                    }
                    break;

                // Both flinging and touch scrolling fall through to set the scrolling flag.
                case OnScrollListener.SCROLL_STATE_FLING:
                    // 翻滚
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // 正在滚动
                    __scrolling = true;
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 全部刷新
     */
    public void reloadData()
    {
        // Redraws every visible row through getView; the mutators call it after each change.
        notifyDataSetChanged();
    }

    /**
     * 刷新单条
     * 
     * @param index
     */
    public void reloadRow(int index)
    {
        if (__listView == null)
        {
            return;
        }

        try
        {
            // 加载屏幕最前端cell的位置索引
            final int startIndex = __listView.getFirstVisiblePosition();
            final int lastVisibleCount = __listView.getChildCount();

            // Example: first visible position 10 with 6 children, index 13 gives offset 3 and
            // child 3 is reloaded; index 9 or 16 lies off screen and is ignored.
            int offset = index - startIndex;
            // 索引出错或不合法就直接返回
            if (offset < 0 || offset >= lastVisibleCount)
            {
                return;
            }

            View tmpView = __listView.getChildAt(offset);

            // 判空
            if (null != tmpView)
            {
                 _loadCellView(index, tmpView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     * 
     * @param index
     */
    public void removeRow(int index)
    {
        try
        {
            __dataSource.remove(index);
            reloadData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据源
     * 
     * @param dataList
     */
    public void setDataSource(List<E> dataList)
    {
        // The caller's list is kept as is, so later changes to it show on the next reload.
        __dataSource = dataList;
        reloadData();
    }

    /**
     * 更新数据
     * 
     * @param index
     * @param newObj
     */
    public void updateRow(int index, E newObj)
    {
        try
        {
            // Replaces by remove then insert at the same index, then redraws only that row if
            // visible, without notifying the whole data set.
            __dataSource.remove(index);
            __dataSource.add(index, newObj);
            reloadRow(index);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
