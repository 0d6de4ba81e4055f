package com.talletia.truemeet.android.exlibrary.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Holds the views of one list row. The adapter tells it the row's position and item each time the
 * row is shown.
 */
public abstract class ExLvViewHolder<T> {

    public final View itemView;

    /**
     * Position of the row the holder shows now; set by the adapter before invalidateItemView.
     */
    int position = -1;

    public ExLvViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * @return the position of the row the holder shows now, -1 before it is shown
     */
    public int getPosition() {
        return position;
    }

    protected String getString(int resId) {
        return itemView.getContext().getString(resId);
    }

    protected int getColor(int resId) {
        return ContextCompat.getColor(itemView.getContext(), resId);
    }

    public abstract void invalidateItemView(int position, T data);
}
