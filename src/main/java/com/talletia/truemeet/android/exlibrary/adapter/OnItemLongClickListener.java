package com.talletia.truemeet.android.exlibrary.adapter;

import android.view.View;

public interface OnItemLongClickListener<T> {
    /**
     * @return true if the long click was consumed
     */
    boolean onItemLongClick(int position, View view, T data);
}
