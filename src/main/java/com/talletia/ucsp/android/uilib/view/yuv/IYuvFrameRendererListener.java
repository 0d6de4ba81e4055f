package com.talletia.ucsp.android.uilib.view.yuv;

/**
 * 渲染界面的监听
 */
public interface IYuvFrameRendererListener {

    /**
     * 状态变化
     *
     * @param state 状态码
     */
    void onReceiveState(int state);

    /**
     * 渲染开始
     */
    void onPlayStart();
}
