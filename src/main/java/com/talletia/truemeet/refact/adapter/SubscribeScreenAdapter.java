/*
 * Supplies one row of a fixed layout for each integer in the data list, without binding any
 * content. It keeps a map from adapter position to the view currently bound there, which callers
 * read through getBindViews. The map is updated on bind, trimmed on recycle and cleared when
 * setData replaces the list.
 */
package com.talletia.truemeet.refact.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.R;

import java.util.List;

public class SubscribeScreenAdapter extends RecyclerView.Adapter<SubscribeScreenAdapter.MyViewHolder>{
    private List<Integer> mData;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_subscribe_screen,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       // A view is mapped only to the position it currently shows; entries are dropped when the
       // view is recycled or the data is replaced.
       int oldIndex = bindViews.indexOfValue(holder.itemView);
       if (oldIndex >= 0) {
           bindViews.removeAt(oldIndex);
       }
       // put replaces any view already mapped at this position, so each position keeps at most one
       // view.
       bindViews.put(position,holder.itemView);
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        // Removes the entry so a recycled view is not returned for a position it no longer shows.
        int index = bindViews.indexOfValue(holder.itemView);
        if (index >= 0) {
            bindViews.removeAt(index);
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
           super(itemView);
        }
    }
     /**
      * Keys are adapter positions. getBindViews returns this same instance, so callers see live
      * updates.
      */
     private SparseArray<View> bindViews=new SparseArray<>();
    public SparseArray<View> getBindViews(){
        return bindViews;
    }

    public  List<Integer> getData(){
        return mData;
    }

    public void setData(List<Integer> data){
        LogMgr.w("SubscribeScreenFragment","setData!");
        mData=data;
        // Cleared before notifying so that no entries for old positions remain while the rows are
        // rebound.
        bindViews.clear();
       notifyDataSetChanged();
   }
    @Override
    public int getItemCount() {
        return CollectionUtil.size(mData);
    }

}
