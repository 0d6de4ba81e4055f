/*
 * Holds the items for a flow layout and has subclasses build one view per position; the array
 * constructor copies into a new list, while the list constructor keeps the caller's list.
 */
package com.talletia.truemeet.android.exlibrary.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FlowAdapter<T> {

	private List<T> mList;

	public FlowAdapter(T[] list) {
		mList = new ArrayList<T>(Arrays.asList(list));
	}

	public FlowAdapter(List<T> list) {
		mList = list;
	}

	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	public T getItem(int position) {
		return mList.get(position);
	}

	public abstract View getView(int position);

}
