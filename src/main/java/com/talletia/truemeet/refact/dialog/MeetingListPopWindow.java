/*
 * Shows a small popup list of text items, each with its own color and a separator line between
 * rows. The constructor builds a ListView backed by an inner adapter and sets an initial size.
 * setData later resizes the popup to fit the items and refreshes the list. Click and long-click
 * listeners are passed straight to the adapter, and each view holder binds itself to the adapter's
 * click handling.
 */
package com.talletia.truemeet.refact.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvAdapter;
import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemLongClickListener;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

import java.util.List;

public class MeetingListPopWindow extends PopupWindow {

    private ListView mListView;
    private PopAdapter mAdapter;
    private List<ListPopWindowItem> mData;

    /**
     * The popup starts at 140dp by 85dp, and setData later replaces the height. Making it
     * focusable and outside-touchable with a background set means a touch outside the list closes
     * it.
     */
    public MeetingListPopWindow(Context context) {
        setContentView(getLayoutView(context));
        setWidth(DensityUtil.dip2px(140));
        setHeight(DensityUtil.dip2px(85));
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    private View getLayoutView(Context context) {
        mListView = ViewUtil.getCleanListView(context, R.id.ex_listView);
        mListView.setBackgroundResource(R.drawable.shape_bg_radius_4_black_60);
        mAdapter = new PopAdapter();
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    /**
     * The list must not be null. The height is 43dp per row, so three items give 129dp and an
     * empty list gives a height of 0.
     */
    public void setData(List<ListPopWindowItem> data) {
        mData = data;
        setHeight(data.size() * DensityUtil.dip2px(43));
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ListPopWindowItem> onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<ListPopWindowItem> onItemLongClickListener) {
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
    }

    public static class ListPopWindowItem {
        private String text;
        /**
         * This holds a color resource id, not a color value; it is resolved to a color only when
         * the row is drawn.
         */
        private int textColor = R.color.color_setting_hitbefore;

        public String getText() {
            return text;
        }

        public ListPopWindowItem setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The string resource is resolved right away, so the item keeps only the text and not the
         * id.
         */
        public ListPopWindowItem setText(int resId) {
            this.text = UCSClientApplication.getContext().getResources().getText(resId).toString();
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public ListPopWindowItem setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }

    class PopAdapter extends ExLvAdapter<PopAdapter.PopViewHolder, ListPopWindowItem> {

        @Override
        public PopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PopViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_list_pop, parent, false));
        }

        /**
         * The constructor registers the holder with the adapter, which is how row taps reach the
         * listeners set on the popup.
         */
        class PopViewHolder extends ExLvViewHolder<ListPopWindowItem> {
            private TextView mTvText;
            private View mViewSplit;

            public PopViewHolder(View itemView) {
                super(itemView);
                mTvText = (TextView) itemView.findViewById(R.id.tvText);
                mViewSplit = itemView.findViewById(R.id.viewSplit);
                PopAdapter.this.bindOnClickListener(this);
            }

            @Override
            public void invalidateItemView(int position, ListPopWindowItem data) {
                // A null item hides the whole row instead of showing empty text.
                if (null == data) {
                    ViewUtil.goneView(itemView);
                    return;
                }
                ViewUtil.showView(itemView);
                mTvText.setText(data.text);
                mTvText.setTextColor(UCSClientApplication.getContext().getResources().getColor(data.textColor));
                // The separator is hidden only under the last row. With 3 items, row 2 equals
                // getCount() - 1, so only rows 0 and 1 show it.
                if (position == PopAdapter.this.getCount() - 1) {
                    ViewUtil.goneView(mViewSplit);
                } else {
                    ViewUtil.showView(mViewSplit);
                }
            }
        }
    }

}
