package com.talletia.truemeet.android.exlibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over view holders: a row is created by onCreateViewHolder for its view type,
 * kept in the row's tag and refreshed through invalidateItemView. Views bound with
 * bindOnClickListener report clicks of their row to the item listeners.
 */
public abstract class ExLvAdapter<VH extends ExLvViewHolder<T>, T> extends BaseAdapter {

    private List<T> mData;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    protected View inflateLayout(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
    }

    /**
     * Appends the items; the list given to setData is left as it was.
     */
    public void addAll(List<? extends T> data) {
        List<T> merged = mData == null ? new ArrayList<T>() : new ArrayList<T>(mData);
        if (data != null) {
            merged.addAll(data);
        }
        mData = merged;
    }

    /**
     * Drops all items; the list given to setData is left as it was.
     */
    public void clear() {
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null || !(convertView.getTag() instanceof ExLvViewHolder)) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.position = position;
        holder.invalidateItemView(position, getItem(position));
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Tells the item click listener, if any, that the view of the row at the position was clicked.
     */
    protected void callbackOnItemClickListener(int position, View view) {
        if (mOnItemClickListener != null && position >= 0 && position < getCount()) {
            mOnItemClickListener.onItemClick(position, view, getItem(position));
        }
    }

    /**
     * Reports clicks on the holder's row view.
     */
    protected void bindOnClickListener(ExLvViewHolder<?> holder) {
        bindOnClickListener(holder, holder.itemView);
    }

    /**
     * Reports clicks and long clicks on the view with the position and item the holder shows when
     * the click happens.
     */
    protected void bindOnClickListener(final ExLvViewHolder<?> holder, View view) {
        if (holder == null || view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackOnItemClickListener(holder.position, v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.position;
                if (mOnItemLongClickListener != null && position >= 0 && position < getCount()) {
                    return mOnItemLongClickListener.onItemLongClick(position, v, getItem(position));
                }
                return false;
            }
        });
    }
}
