package com.talletia.truemeet.android.exlibrary.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    /**
     * @param view the clicked view of the row
     */
    void onItemClick(int position, View view, T data);
}
