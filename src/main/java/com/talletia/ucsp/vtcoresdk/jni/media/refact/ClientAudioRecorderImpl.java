/*
 * Wraps an AudioRecord behind IClientAudioRecord and pushes captured audio to
 * ClientAudioBridge.onClientProcessRecordData on a dedicated worker thread, with no queue between
 * them. start builds the recorder if needed, starts recording and submits one RecordRunnable to a
 * fresh single-thread executor. Every control method clears the volatile isRecording flag before
 * taking mAudioRecordLock. That flag, together with the interrupt from shutdownNow, is what ends
 * the worker loop. The worker holds the same lock only around each read.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioRecord;
import android.os.Process;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * AudioRecord封装。自动写入到native层，无缓存
 */
public class ClientAudioRecorderImpl implements IClientAudioRecord {
    private static final String TAG = "ClientAudioRecorderImpl, ";
    private final Object mAudioRecordLock = new Object();
    private final Object mAudioInitLock = new Object();
    private AudioRecord mAudioRecord;
    private byte[] mRecordBuffer;
    private volatile boolean isRecording;
    private RecordParams mRecordParams;
    private ExecutorService mExecutor;
    /**
     * The size of every read and of mRecordBuffer; only reads that return exactly this many bytes
     * are forwarded.
     */
    private int requestByteLength;

    public ClientAudioRecorderImpl(RecordParams recordParams) {
        mRecordParams = RecordParams.obtain(recordParams);
        initRecord(mRecordParams);
    }

    private boolean initRecord(RecordParams recordParams) {
        synchronized (mAudioInitLock) {
            LoggerNative.info(TAG + "initRecord start");
            int bufferSize = AudioRecord.getMinBufferSize(recordParams.sampleRateInHz, recordParams.channelConfig, recordParams.audioFormat);

            if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
                LoggerNative.info(TAG + "initRecord, getMinBufferSize error bufferSize = " + bufferSize);
                LoggerNative.info(TAG + "initRecord, getMinBufferSize error recordParams = " + recordParams.toString());
                return false;
            }

            // Integer arithmetic multiplies before dividing. For example, 44100 Hz and 10 ms give
            // 44100*10/1000*2 = 882 bytes per read. The AudioRecord buffer is then raised to this
            // size when the platform minimum is smaller.
            requestByteLength = recordParams.sampleRateInHz * recordParams.recordIntervalTimeMills / 1000 * 2;
            LoggerNative.info(TAG + "initRecord, requestByteLength = " + requestByteLength + ", minBufferSize = " + bufferSize);
            bufferSize = bufferSize < requestByteLength ? requestByteLength : bufferSize;

            mAudioRecord = new AudioRecord(recordParams.audioSource, recordParams.sampleRateInHz, recordParams.channelConfig, recordParams.audioFormat, bufferSize);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "initRecord, new AudioRecord error!");
                return false;
            }

            // Allocated only after the recorder has initialized, so a failed init keeps the
            // previous buffer.
            mRecordBuffer = new byte[requestByteLength];

            LoggerNative.info(TAG + "initRecord success");
            return true;
        }
    }

    /**
     * A new executor is built for each start, with one thread named AudioConsumerThread and
     * exactly one task, which loops until recording stops.
     */
    private void startRecordRunnable() {
        mExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "AudioConsumerThread");
                    }
                },
                new ThreadPoolExecutor.DiscardPolicy() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        super.rejectedExecution(r, e);
                        LoggerNative.info(TAG + ": rejectedExecution");
                    }
                });
        mExecutor.execute(new RecordRunnable());
    }

    private void stopRecordRunnable() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    private class RecordRunnable implements Runnable {
        /**
         * Set when the task is created, so failed reads in the first 2 seconds after a start are
         * never logged.
         */
        long recordLengthErrorTimeMills = System.currentTimeMillis();

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            LoggerNative.info(TAG + "RecordRunnable start");
            while (isRecording && !Thread.currentThread().isInterrupted()) {
                int readLength = 0;
                // Holding the lock during read means stop, release and reset wait for an
                // in-progress read to return before they touch the recorder. The recorder state is
                // checked again under the lock because release may have nulled it.
                synchronized (mAudioRecordLock) {
                    if (!Thread.currentThread().isInterrupted() && mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        readLength = mAudioRecord.read(mRecordBuffer, 0, requestByteLength);

                    }
                }
                if (readLength == requestByteLength) {
                    // The same array is passed on every call and is overwritten by the next read,
                    // so the receiver must consume or copy the data before returning.
                    ClientAudioBridge.onClientProcessRecordData(mRecordBuffer, readLength);
                } else if (System.currentTimeMillis() - recordLengthErrorTimeMills > 2000L) {
                    // log read failures at most once every 2 seconds
                    LoggerNative.info(TAG + "RecordRunnable Failed! readLength = " + readLength + ", requestByteLength = " + requestByteLength);
                    recordLengthErrorTimeMills = System.currentTimeMillis();
                }
            }
            LoggerNative.info(TAG + "RecordRunnable stop");
        }

    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isRecordAvailable() {
        return true;
    }

    @Override
    public void release() {
        // Clearing the flag before locking lets the worker leave its loop after its current read.
        // shutdownNow then interrupts it, and the recorder is released and nulled so that start
        // builds a new one.
        isRecording = false;
        synchronized (mAudioRecordLock) {
            LoggerNative.info(TAG + "release()");
            stopRecordRunnable();
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
    }

    @Override
    public boolean resetRecordParams(RecordParams recordParams) {
        // Both paths end the worker and leave isRecording false, so the caller must call start
        // afterwards to resume capture. The recorder object is kept only when the params are equal
        // and it is initialized.
        isRecording = false;
        synchronized (mAudioRecordLock) {
            if (mRecordParams.equals(recordParams) && mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "resetRecordParams(), do not need to resetRecordParams");
                stopRecordRunnable();
                return true;
            }

            LoggerNative.info(TAG + "resetRecordParams(), need to resetRecordParams");
            stopRecordRunnable();
            if (mAudioRecord != null) {
                mAudioRecord.release();
            }
            mRecordParams = RecordParams.obtain(recordParams);
            return initRecord(mRecordParams);
        }
    }

    @Override
    public boolean start() {
        synchronized (mAudioRecordLock) {
            LoggerNative.info(TAG + "start()");
            // Rebuilds from the stored params when the recorder was released or never initialized,
            // and returns false if that fails. When already recording it returns true without
            // starting a second worker.
            if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                boolean result = initRecord(mRecordParams);
                if (!result) return false;
            }

            if (!isRecording) {
                mAudioRecord.startRecording();
                isRecording = true;
                startRecordRunnable();
            }
            return true;
        }
    }

    @Override
    public void stop() {
        isRecording = false;
        synchronized (mAudioRecordLock) {
            LoggerNative.info(TAG + "stop()");
            stopRecordRunnable();
            if (mAudioRecord != null) {
                // A recorder that never initialized is released rather than stopped; the next
                // start rebuilds it because its state is not initialized.
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    mAudioRecord.release();
                } else {
                    mAudioRecord.stop();
                }
            }
        }
    }
}
