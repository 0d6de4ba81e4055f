package com.talletia.ucsp.vtcoresdk.jni.media.refact;

/**
 * 音频录制接口
 */
public interface IClientAudioRecord {
    /**
     * 是否准备就绪
     * @return true:准备就绪；false:未准备就绪
     */
    public boolean isRecordAvailable();
    /**
     * 是否正在录音
     * @return true:正在录音；false: 没有在录音
     */
    public boolean isRecording();

    /**
     * 释放录音的资源
     */
    public void release();

    /**
     * 重新设置录音参数
     * @param recordParams 需要重新配置的录音参数
     * @return true新参数生效，false新的录音参数设置失败
     */
    public boolean resetRecordParams(RecordParams recordParams);

    /**
     * 开始录音
     * @return true，设置资源成功，且录音成功。
     */
    public boolean start();

    /**
     * 停止录音。可调用resetRecordParams方法或者release。
     */
    public void stop();
}
