/*
 * Pages through image URLs, loading each one into an inflated image view with Glide. Each page
 * view is its own key: instantiateItem adds and returns it, isViewFromObject compares identity and
 * destroyItem removes it. setData only replaces the list, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;

import java.util.List;

public class ShareImagePagerAdapter extends PagerAdapter {

    private List<String> mData;
    private Activity mActivity;

    public ShareImagePagerAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View)object);
    }

    @Override
    public int getCount(){
        return CollectionUtil.size(mData);
    }

    public List<String> getData() {
        return mData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        View view = ViewUtil.inflateLayout(R.layout.hor_gird_item_image,null);
        ImageView imageView = view.findViewById(R.id.hor_iv_header);
        String imgUrl = mData.get(position);
        // Each image is requested at 1280x720, with both source and transformed results cached on
        // disk.
        Glide.with(mActivity)
                .load(imgUrl)
                .override(1280,720)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        // Inserted at index 0 rather than appended; ViewPager lays out pages by its own position
        // records.
        container.addView(view,0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    public void setData(List<String> data) {
        mData = data;
    }
}
