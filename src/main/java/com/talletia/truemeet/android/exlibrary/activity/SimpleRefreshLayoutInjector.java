package com.talletia.truemeet.android.exlibrary.activity;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.talletia.truemeet.android.exlibrary.R;

public class SimpleRefreshLayoutInjector implements RefreshLayoutInjector {
    /**
     * The injector holds this context for as long as the injector lives.
     */
    private Context mContext;

    /**
     * Instances are obtained only through injector(context).
     */
    private SimpleRefreshLayoutInjector(Context context) {
        mContext = context;
    }

    public static SimpleRefreshLayoutInjector injector(Context context) {
        return new SimpleRefreshLayoutInjector(context);
    }


    @Override
    public b_2 provideFooter() {
        // Each provide call builds a new view, so a result belongs to one layout only.
        ClassicsFooter footer = new ClassicsFooter(mContext);
        return footer;
    }

    @Override
    public b_2 provideHeader() {
        ClassicsHeader header = new ClassicsHeader(mContext);
        header.d(500);
        header.b(false);
        return header;
    }

    @Override
    public SmartRefreshLayout provideRefreshLayout() {
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(mContext);
        refreshLayout.b(R.color.color_primary, android.R.color.white);//设置主题颜色
        refreshLayout.b(false);
        refreshLayout.d(false);
        refreshLayout.c(false);
        return refreshLayout;
    }
}
