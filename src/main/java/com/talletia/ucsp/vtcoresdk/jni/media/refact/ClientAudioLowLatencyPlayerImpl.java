/*
 * Player that delegates all control to the OboeManager singleton. Audio handed to writeAudioData
 * is not forwarded anywhere from this class.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

public class ClientAudioLowLatencyPlayerImpl implements IClientAudioPlayer {
    private static final String TAG = "ClientAudioLowLatencyPlayerImpl, ";
    private PlayerParams mPlayerParams;

    public ClientAudioLowLatencyPlayerImpl(PlayerParams playerParams) {
        initPlayer(playerParams);
    }

    private boolean initPlayer(final PlayerParams playerParams) {
        // The obtained params are stored, while OboeManager receives the caller's object itself.
        mPlayerParams = PlayerParams.obtain(playerParams);
        OboeManager.getInstance().initPlayer(playerParams);
        return true;
    }

    @Override
    public boolean isPlaying() {
        return OboeManager.getInstance().isPlaying();
    }

    /**
     * release and stop both only call stopPlay.
     */
    @Override
    public void release() {
        OboeManager.getInstance().stopPlay();
    }

    @Override
    public boolean resetPlayerParams(PlayerParams playerParams) {
        return initPlayer(playerParams);
    }

    @Override
    public boolean start() {
        return OboeManager.getInstance().startPlay();
    }

    @Override
    public void stop() {
        OboeManager.getInstance().stopPlay();
    }

    @Override
    public int writeAudioData(byte[] data, int length) {
        //不写入数据，直接返回长度
        return length;
    }
}
