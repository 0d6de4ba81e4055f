package com.talletia.truemeet.android.exlibrary.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 刷新的类型，{@link #FRAME} 全局刷新（包含错误和无数据场景，适用于第一次进入界面加载）
 * {@link #REFRESH} 手动刷新，适用于下拉刷新或空数据/错误界面点击刷新
 * {@link #LOADMORE} 加载更多，适用于加载多页时的网络请求
 */

public interface RefreshMode {

    int FRAME = 0x01;

    int REFRESH = 0x02;

    int LOADMORE = 0x03;

    /**
     * Source retention only: the annotation marks parameters that take FRAME, REFRESH or LOADMORE
     * and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RefreshModeValue {
    }

}
