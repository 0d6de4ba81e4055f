/*
 * Supplies the refresh layout, header and footer, so callers can swap how each is built.
 */
package com.talletia.truemeet.android.exlibrary.activity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public interface RefreshLayoutInjector {
    SimpleComponent provideFooter();
    SimpleComponent provideHeader();
    SmartRefreshLayout provideRefreshLayout();
}
