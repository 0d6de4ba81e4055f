/*
 * Builds one ViewPager page for each MultiSubscribePageInfo. Each page is a two-row
 * HomeAutoChangeLineViewGroup holding four WrapVideoItemView tiles and is tagged with its page
 * info, so a caller can find it with findViewWithTag. setData replaces the list and triggers a
 * rebuild of every page.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.view.HomeAutoChangeLineViewGroup;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.util.List;

public class MultiSubscribePagerAdapter2 extends PagerAdapter {

    private Context mContext;

    private List<MultiSubscribePageInfo> mData;

    public MultiSubscribePagerAdapter2(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard every existing page, so tiles are
        // rebuilt from the new data even when the page count stays the same.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private HomeAutoChangeLineViewGroup getItemView(int position) {
        HomeAutoChangeLineViewGroup auto = new HomeAutoChangeLineViewGroup(mContext);
        auto.setBackgroundColor(Color.WHITE);
        auto.rows = 2;
        auto.horizontalSpacing = DensityUtil.dip2px(2f);
        auto.verticalSpacing = DensityUtil.dip2px(2f);
        // Pages are requested only for positions below getCount, which is 0 while mData is null,
        // so this index is within the list.
        MultiSubscribePageInfo pageInfo = mData.get(position);
        auto.setTag(pageInfo);
        // Always four tiles whatever the list size; slots past the list end are marked invalid
        // with an empty name, so a page with one stream gets one valid tile and three empty ones.
        for (int i = 0; i < 4; i++) {
            WrapVideoItemView itemView = getItemView(i, auto);
            ConferenceStreamInfo streamInfo = null;
            try {
                streamInfo = pageInfo.getList().get(i);
            } catch (IndexOutOfBoundsException e) {
                //ignore
            }
            itemView.setMemberValid(streamInfo != null);
            itemView.setConfMemberName(streamInfo != null ? streamInfo.getUserName() : "");
            LogMgr.w("MultiSubscribeFragment", "MultiSubscribePagerAdapter2, getItemView " +
                    "in position " + position + ", name = " + itemView.getMemberName());
            auto.addView(itemView);
        }
        return auto;
    }

    private WrapVideoItemView getItemView(int position, HomeAutoChangeLineViewGroup parent) {
        // The tile's position is its slot index on the page, which callers use to index the page's
        // stream list and the player positions.
        WrapVideoItemView itemView = new WrapVideoItemView(mContext, position, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        // The host parent lets a tile reach its page group.
        itemView.setHostParent(parent);
        itemView.setPosition(position);
        return itemView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        HomeAutoChangeLineViewGroup itemView = getItemView(position);
        // Each page fills the pager; the tile layout inside it comes from the group's rows and
        // spacing.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(itemView);
        return itemView;
    }

    public void setData(List<MultiSubscribePageInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
