package com.talletia.ucsp.vtcoresdk.jni.media.refact;

/**
 * 音频播放接口
 */
public interface IClientAudioPlayer {
    /***
     * 是否在播放
     * @return true正在播放；false没在播放
     */
    boolean isPlaying();

    /***
     * 释放播放资源
     */
    void release();

    /***
     * 重新设置播放参数信息。
     * @param playerParams 需要重新配置的播放参数
     * @return true 参数设置成功；false：设置失败
     */
    boolean resetPlayerParams(PlayerParams playerParams);

    /***
     * 开启播放
     * @return true 代表播放器播放成功；false：播放失败
     */
    boolean start();

    /***
     * 停止播放
     */
    void stop();

    /***
     * 向播放器写入音频数据，播放器需处于播放状态
     * @param audioData 要写入的数组
     * @param size 要写入的数组大小
     * @return 写入的字节数，失败时返回负值
     */
    int writeAudioData(byte[] audioData, int size);
}
