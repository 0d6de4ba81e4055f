// Stands in for OnItemChildLongClickListener of BaseRecyclerViewAdapterHelper 2.9
// (com.chad.library.adapter.base), which the registry does not serve: only what the project calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added to a RecyclerView as a touch listener: it hooks itself to the list's adapter, which then
 * reports long presses on the children registered with addOnLongClickListener.
 */
public abstract class OnItemChildLongClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && rv.getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?, ?>) rv.getAdapter()).setOnItemChildLongClickListener(this);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
