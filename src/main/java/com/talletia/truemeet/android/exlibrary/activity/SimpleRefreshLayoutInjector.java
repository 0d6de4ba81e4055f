/*
 * Builds a classic header, a classic footer and a SmartRefreshLayout from the stored context, each
 * call making a new instance. The layout comes with refresh and load-more turned off, so callers
 * must enable what they use.
 */
package com.talletia.truemeet.android.exlibrary.activity;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.talletia.truemeet.android.exlibrary.R;

public class SimpleRefreshLayoutInjector implements RefreshLayoutInjector {
    private Context mContext;

    /**
     * Private, so instances come only from injector().
     */
    private SimpleRefreshLayoutInjector(Context context) {
        mContext = context;
    }

    public static SimpleRefreshLayoutInjector injector(Context context) {
        return new SimpleRefreshLayoutInjector(context);
    }


    @Override
    public SimpleComponent provideFooter() {
        ClassicsFooter footer = new ClassicsFooter(mContext);
        return footer;
    }

    @Override
    public SimpleComponent provideHeader() {
        ClassicsHeader header = new ClassicsHeader(mContext);
        // The finish duration is 500 ms, and the last-update time line is hidden.
        header.setFinishDuration(500);
        header.setEnableLastTime(false);
        return header;
    }

    @Override
    public SmartRefreshLayout provideRefreshLayout() {
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(mContext);
        refreshLayout.setPrimaryColorsId(R.color.color_primary, android.R.color.white);//设置主题颜色
        // Load-more, auto load-more and pull-to-refresh all start disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        return refreshLayout;
    }
}
