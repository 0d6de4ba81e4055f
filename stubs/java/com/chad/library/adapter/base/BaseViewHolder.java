// Stands in for BaseViewHolder of BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base), which
// the registry does not serve: only what the project calls.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private BaseQuickAdapter<?, ?> mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }

    /**
     * Makes the child clickable; no child-click listener exists in this stand-in.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        itemView.findViewById(viewId).setClickable(true);
        return this;
    }

    /**
     * A long press on the child goes to the adapter's item-child long-click listener.
     */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        itemView.findViewById(viewId).setOnLongClickListener(
                v -> mAdapter != null && mAdapter.onItemChildLongClick(v, getAdapterPosition()));
        return this;
    }
}
