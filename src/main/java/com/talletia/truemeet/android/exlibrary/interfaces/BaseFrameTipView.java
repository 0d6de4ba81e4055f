/*
 * Contract for a frame overlay that switches among loading, error and empty tips, exposes its tip
 * and loading views, and lets callers set each tip's title, subtitle and drawable resource.
 */
package com.talletia.truemeet.android.exlibrary.interfaces;

import android.view.View;

/**
 * @desc BaseFrameTip需要实现的接口
 */
public interface BaseFrameTipView {

    void showLoading();

    void hideLoading();

    void showErrorTip();

    void hideTipView();

    void showEmptyTip();

    View getTipView();

    View getLoadingView();

    void setErrorTipTitle(String title);

    void setErrorTipSubTitle(String subTitle);

    void setErrorTipDrawable(int targetResId);

    void setEmptyTipTitle(String title);

    void setEmptyTipSubTitle(String subTitle);

    void setEmptyTipDrawable(int targetResId);
}
