package com.talletia.truemeet.android.exlibrary.activity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.b_2;

/**
 * Supplies a refresh layout along with the header and footer views for it.
 */
public interface RefreshLayoutInjector {
    b_2 provideFooter();
    b_2 provideHeader();
    SmartRefreshLayout provideRefreshLayout();
}
