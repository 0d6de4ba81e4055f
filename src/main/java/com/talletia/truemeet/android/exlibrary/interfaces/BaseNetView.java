/*
 * Contract for a network-backed screen that toggles loading, error, empty tip and content views
 * and reports connectivity.
 */
package com.talletia.truemeet.android.exlibrary.interfaces;

public interface BaseNetView {

    void initFrameTipView();

    void showLoading();

    void hideLoading();

    void showErrorTip();

    void hideTipView();

    void showEmptyTip();

    void showContent();

    void hideContent();

    boolean isNetworkEnable();
}
