/*
 * Recorder that delegates start, stop and state to the OboeManager singleton. isRecordAvailable
 * checks the stored RecordParams against the platform by building and releasing a temporary
 * AudioRecord. resetRecordParams, like the constructor, replaces the stored params, re-initialises
 * OboeManager and always reports success.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioRecord;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class ClientAudioLowLatencyRecorderImpl implements IClientAudioRecord {
    private static final String TAG = "ClientAudioLowLatencyRecorderImpl, ";
    private RecordParams mRecordParams;

    public ClientAudioLowLatencyRecorderImpl(RecordParams recordParams) {
        initRecord(recordParams);
    }

    private boolean initRecord(RecordParams recordParams) {
        mRecordParams = RecordParams.obtain(recordParams);
        OboeManager.getInstance().initRecord(recordParams);
        return true;
    }

    @Override
    public boolean isRecordAvailable() {
        int bufferSize = AudioRecord.getMinBufferSize(mRecordParams.sampleRateInHz,
                mRecordParams.channelConfig,
                mRecordParams.audioFormat);
        // Either error code means the rate, channel and format combination is unsupported, so the
        // probe fails before any AudioRecord is built.
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
            LoggerNative.info(TAG + "initRecord, getMinBufferSize error bufferSize = " + bufferSize);
            LoggerNative.info(TAG + "initRecord, getMinBufferSize error recordParams = " + mRecordParams.toString());
            return false;
        }
        // 一次最多取过来 recordParams.recordIntervalTimeMills 为单位的数据，经过计算看里面有多少2字节
        int recordMinBufferSize = mRecordParams.sampleRateInHz * mRecordParams.recordIntervalTimeMills / 1000 * 2;
        // Raises the buffer to at least one interval of 2-byte samples; for 16000 Hz and 20 ms
        // that is 16000*20/1000*2 = 640 bytes.
        if (bufferSize < recordMinBufferSize) {
            bufferSize = recordMinBufferSize;
        }
        AudioRecord audioRecord = new AudioRecord(mRecordParams.audioSource,
                mRecordParams.sampleRateInHz,
                mRecordParams.channelConfig,
                mRecordParams.audioFormat,
                bufferSize);
        // The probe is released on both paths; it tests only construction and initialisation, not
        // capture.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return false;
        }
        audioRecord.release();
        return true;
    }

    @Override
    public boolean isRecording() {
        return OboeManager.getInstance().isRecording();
    }

    @Override
    public void release() {
        OboeManager.getInstance().stopRecord();
    }

    @Override
    public boolean resetRecordParams(RecordParams recordParams) {
        initRecord(recordParams);
        return true;
    }

    @Override
    public boolean start() {
        return OboeManager.getInstance().startRecord();
    }

    @Override
    public void stop() {
        OboeManager.getInstance().stopRecord();
    }
}
