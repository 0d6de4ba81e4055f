/*
 * Supplies ViewPager pages, one per MultiSubscribePageInfo, each holding an AutoFlowLayout grid of
 * WrapVideoItemView tiles for that page's stream list. setData swaps in the page list. Because
 * getItemPosition always answers POSITION_NONE, every notify rebuilds all pages through
 * instantiateItem, which inflates a fresh page with getItemView and adds it to the container.
 * Before a FlowAdapter maps each entry to a tile showing its user name, the page's stream list is
 * padded to four entries.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.AutoFlowLayout;
import com.talletia.truemeet.android.exlibrary.view.FlowAdapter;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.util.List;

public class MultiSubscribePagerAdapter_Test extends PagerAdapter{

    /**
     * Holds the caller's list by reference, so changes made to it elsewhere show up on the next
     * rebuild.
     */
    private List<MultiSubscribePageInfo> mData;
    private Context mContext;
    private static final String TAG = "MultiSubscribePagerAdapter_Test";

    public MultiSubscribePagerAdapter_Test(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, gives an empty pager rather than an exception.
        return mData == null ? 0 : mData.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 得到position位置的View
        View itemView = getItemView(position);
        // Each page fills the pager.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so it can be cast back and detached directly.
        container.removeView((View) object);
    }

    /**
     * Builds one page: it inflates the layout, tags the flow layout with the page info and binds
     * the streams. The binding step also modifies the page info's own list.
     */
    private View getItemView(int position) {
        // 加载整个item的布局
        View view = ViewUtil.inflateLayout(R.layout.aaa_item_subscribe_frag_page);
        AutoFlowLayout autoLayout = view.findViewById(R.id.autoLayout);
        // 给flowlayout设置多窗口页数据
        autoLayout.setTag(mData.get(position));

        List<ConferenceStreamInfo> data = mData.get(position).getList();

        // With an empty stream list no adapter is set, so the page stays blank.
        if (CollectionUtil.isEmpty(data)) {
            LogMgr.e(TAG, "get(position).getList() is null, position = " + position);
        } else {
            // 补充实体值
            int size = data.size();
            // Pads the list in place up to four entries; e.g. with one stream, three blank
            // ConferenceStreamInfo entries are appended. A list of four or more gets none, and a
            // second call on the same page adds nothing.
            for (int i=0;i<4-size;i++) {
                data.add(new ConferenceStreamInfo());
            }

            autoLayout.setAdapter(new FlowAdapter<ConferenceStreamInfo>(data) {
                @Override
                public View getView(int position) {
                    // Resolves to the outer two-argument getItemView, not the one-argument page
                    // builder, and takes the flow layout as the tile's host parent.
                    WrapVideoItemView holder = getItemView(position, autoLayout);

                    ConferenceStreamInfo item = getItem(position);
                    // A tile counts as a valid member only when its entry has a non-empty user
                    // name.
                    holder.setMemberValid(TextUtil.isNotEmpty(item.getUserName()));
                    holder.setConfMemberName(item.getUserName());
                    return holder;
                }
            });
        }

        return view;
    }

    // 初始化列表的每个图像视图
    private WrapVideoItemView getItemView(int position, ViewGroup hostParent) {
        // The position is passed both to the constructor and to setPosition below.
        WrapVideoItemView itemView = new WrapVideoItemView(mContext, position, false);
        itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        itemView.setHostParent(hostParent);
        itemView.setPosition(position);
        return itemView;
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces ViewPager to destroy and recreate every page on notifyDataSetChanged instead of
        // keeping old pages.
        return POSITION_NONE;
    }

    public void setData(List<MultiSubscribePageInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
