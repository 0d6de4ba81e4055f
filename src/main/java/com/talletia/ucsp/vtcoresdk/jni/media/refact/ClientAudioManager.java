/*
 * Drives one shared player and one recorder for call audio, routing settings into them and
 * starting or stopping them as a pair. Whether each device uses the low-latency or the
 * AudioTrack/AudioRecord implementation is decided by OboeManager when that device is first built.
 * initScreenMode picks the stream type, audio mode and record source, and initSpeakerType picks
 * the output route; both are read again at every start. A combined start runs focus, audio mode,
 * player setup, routing and player start, then the recorder. In low-latency mode it also schedules
 * OboeManager every 3 seconds. mClientLock serialises the combined start, stop and release.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClientAudioManager {
    private final static String TAG = "ClientAudioManager, ";

    /**
     * Volatile so the double-checked null test in getInstance never sees a half-built object.
     */
    private volatile static ClientAudioManager instance;

    /**
     * Only the context of the first call reaches the constructor; the context passed to any later
     * call is ignored.
     */
    public static ClientAudioManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientAudioManager.class) {
                if (instance == null) {
                    instance = new ClientAudioManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Zero leaves the sample rate already held in the reused params object; initPlayer and
     * initRecord copy these values only when they are non-zero.
     */
    private volatile int playerSampleRate; //硬件采样率
    private volatile int recordSampleRate; //硬件采样率

    /**
     * Both values take effect only at the next startPlay or startRecord, through the target
     * getters and checkSpeakerType; streams that are already running keep their old stream type,
     * source and route.
     */
    private volatile int initSpeakerType = TYPE_SPEAKER; //默认扬声器输出
    private volatile boolean initScreenMode = false; //默认通话模式 false，非通话模式 true

    /**
     * Guards setScreenModeAndSpeakerType, the combined start and stop, and releaseAll. startPlay,
     * startRecord, stopPlay and stopRecord do not take it when called directly.
     */
    private final Object mClientLock = new Object();
    /**
     * Built in the constructor, replaced by each low-latency start, and set to null after
     * shutdownNow in stopRecordAndPlayer or releaseAll.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private ClientAudioManager(Context context) {
        mAudioFocusUtil = new AudioFocusUtil(context);
        OboeManager.getInstance().setmContext(context);
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
    }

    public void setPlayerSampleRate(int playerSampleRate) {
        this.playerSampleRate = playerSampleRate;
    }


    public void setRecordSampleRate(int recordSampleRate) {
        this.recordSampleRate = recordSampleRate;
    }

    /**
     * Both fields are set inside one locked block, so a combined start or stop running under the
     * same lock sees either both old values or both new ones.
     */
    public void setScreenModeAndSpeakerType(boolean isScreenMode, int speakerType) {
        synchronized (mClientLock) {
            initScreenMode = isScreenMode;
            initSpeakerType = speakerType;
            LoggerNative.info(TAG + "setScreenModeAndSpeakerType(), isScreenMode = " + isScreenMode + ", speakerType = " + speakerType + ", isPlaying = " + isPlaying() + ", isRecording = " + isRecording());
        }
    }

    /**
     * Screen mode maps to STREAM_SYSTEM, MODE_NORMAL and the MIC source; otherwise the mapping is
     * STREAM_VOICE_CALL, MODE_IN_COMMUNICATION and VOICE_COMMUNICATION.
     */
    private int getTargetPlayerStreamType() {
        if (initScreenMode) {
            return AudioManager.STREAM_SYSTEM; //播放使用
        }
        return AudioManager.STREAM_VOICE_CALL;
    }

    private int getTargetAudioMode() {
        if (initScreenMode) {
            return AudioManager.MODE_NORMAL;
        }
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    private int getTargetRecordAudioSource() {
        if (initScreenMode) {
            return MediaRecorder.AudioSource.MIC;
        }
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    /**
     * Switches the system audio mode only when it differs from the target. In low-latency mode,
     * running streams are stopped before setMode and started again afterwards. That restart passes
     * through startPlay and back into this method, where the mode now matches once setMode has
     * taken effect.
     */
    private void checkAudioMode() {
        final int targetMode = getTargetAudioMode();
        final AudioManager audioManager = mAudioFocusUtil.getAudioManager();
        LoggerNative.info(TAG + "checkAudioMode(), currentAudioMode = " + audioManager.getMode() + ", targetMode = " + targetMode);
        if (audioManager.getMode() != targetMode) {
            if (isLowLatency()) {
                stopRecordAndPlayer();
            }
            audioManager.setMode(targetMode);
            if (isLowLatency()) {
                startRecordAndPlayer();
            }
        }
        // Reads getMode again after the switch and logs only when the system has not adopted the
        // target mode.
        if (targetMode != audioManager.getMode()) {
            LoggerNative.info(TAG + "checkAudioMode(), currentAudioMode = " + audioManager.getMode() + ", targetMode = " + targetMode);
        }
    }

    //Player
    private PlayerParams mPlayerParams;
    private IClientAudioPlayer mPlayerImpl;

    /**
     * One params object is kept and updated in place across starts. A sample rate of zero keeps
     * the previous value, and stream type and source follow the current screen mode.
     */
    private void initPlayer() {
        LoggerNative.info(TAG + "initPlayer, sampleRate = " + playerSampleRate);
        if (mPlayerParams == null) {
            mPlayerParams = PlayerParams.obtain();
        }
        if (playerSampleRate != 0) {
            mPlayerParams.sampleRateInHz = playerSampleRate;
        }
        mPlayerParams.streamType = getTargetPlayerStreamType();
        mPlayerParams.audioSource = getTargetRecordAudioSource();

        // The implementation type is fixed at first creation; later starts only pass new params
        // through resetPlayerParams, even if the low-latency flag has since changed.
        if (mPlayerImpl == null) {
            mPlayerImpl = isLowLatency() ?
                    new ClientAudioLowLatencyPlayerImpl(mPlayerParams) :
                    new ClientAudioPlayerImpl(mPlayerParams);
        } else {
            mPlayerImpl.resetPlayerParams(mPlayerParams);
        }
    }

    /**
     * Returns the implementation's write result, or -1 when no player has been created yet, that
     * is, before the first startPlay.
     */
    public int playWithData(byte[] audioData, int size) {
        if (mPlayerImpl != null) {
            return mPlayerImpl.writeAudioData(audioData, size);
        }
        return -1;
    }

    public boolean isPlaying() {
        return mPlayerImpl != null && mPlayerImpl.isPlaying();
    }

    /**
     * Focus is requested for the target stream before the mode switch, and routing is applied
     * after initPlayer and before start. mPlayerImpl is non-null by the start call because
     * initPlayer creates it when missing.
     */
    public void startPlay() {
        LoggerNative.info(TAG + "startPlay()");
        mAudioFocusUtil.requestAudioFocus(getTargetPlayerStreamType(), AudioManager.AUDIOFOCUS_GAIN);
        checkAudioMode();
        initPlayer();
        checkSpeakerType();
        mPlayerImpl.start();
    }

    /**
     * The player starts before the recorder, and the Oboe scheduler is set up only after both.
     * Oboe work is therefore polled only while both devices have been started.
     */
    public void startRecordAndPlayer() {
        LoggerNative.info(TAG + "startMedia()");
        synchronized (mClientLock) {
            startPlay();
            startRecord();

            if (isLowLatency()) {
                // Any previous scheduler, including the one built in the constructor, is shut down
                // first, so at most one periodic OboeManager task runs.
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdownNow();
                    scheduledExecutorService = null;
                }
                OboeManager.getInstance().setThreadRun(true);
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                // The first run comes 3 seconds after start, then one run every 3 seconds on the
                // single pool thread.
                scheduledExecutorService.scheduleAtFixedRate(OboeManager.getInstance(), 3, 3, TimeUnit.SECONDS);

                LoggerNative.info(TAG + "startRecordAndPlayer() oboe thread begin!");
            }
        }
    }

    public void stopPlay() {
        LoggerNative.info(TAG + "stopPlay()");
        if (mPlayerImpl != null) {
            mPlayerImpl.stop();
        }
    }

    /**
     * Reverses the start order: the Oboe thread flag and scheduler go first, then the recorder,
     * then the player.
     */
    public void stopRecordAndPlayer() {
        LoggerNative.info(TAG + "stopMedia()");
        synchronized (mClientLock) {
            if (isLowLatency()) {
                OboeManager.getInstance().setThreadRun(false);

                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdownNow();
                    scheduledExecutorService = null;
                }

                LoggerNative.info(TAG + "startRecordAndPlayer() oboe thread end!");
            }

            stopRecord();
            stopPlay();
        }
    }

    /**
     * Frees only the device inside the implementation; mPlayerImpl stays set, so the next
     * startPlay resets that same object rather than building a new one.
     */
    public void releasePlay() {
        LoggerNative.info(TAG + "releasePlay()");
        if (mPlayerImpl != null) {
            mPlayerImpl.release();
        }
    }

    //Record
    private RecordParams mRecordParams;
    private IClientAudioRecord mRecordImpl;

    /**
     * Uses the same pattern as initPlayer: a reused params object, a non-zero sample rate
     * override, the source from screen mode, and an implementation type fixed at first creation.
     */
    private void initRecord() {
        LoggerNative.info(TAG + "initRecord, sampleRate = " + recordSampleRate);
        if (mRecordParams == null) {
            mRecordParams = RecordParams.obtain();
        }
        if (recordSampleRate != 0) {
            mRecordParams.sampleRateInHz = recordSampleRate;
        }
        mRecordParams.audioSource = getTargetRecordAudioSource();

        if (mRecordImpl == null) {
            mRecordImpl = isLowLatency() ?
                    new ClientAudioLowLatencyRecorderImpl(mRecordParams) :
                    new ClientAudioRecorderImpl(mRecordParams);
        } else {
            mRecordImpl.resetRecordParams(mRecordParams);
        }
    }

    public boolean isRecording() {
        return mRecordImpl != null && mRecordImpl.isRecording();
    }

    public boolean isRecordAvailable() {
        return mRecordImpl != null && mRecordImpl.isRecordAvailable();
    }

    /**
     * Always rebuilds or resets the recorder before starting it, so the current screen mode's
     * source applies. It does not request focus or set the audio mode; startPlay does that in the
     * combined path.
     */
    public void startRecord() {
        LoggerNative.info(TAG + "startRecord()");
        initRecord();
        mRecordImpl.start();
    }

    public void stopRecord() {
        LoggerNative.info(TAG + "stopRecord()");
        if (mRecordImpl != null) {
            mRecordImpl.stop();
        }
    }

    public void releaseRecord() {
        LoggerNative.info(TAG + "releaseRecord()");
        if (mRecordImpl != null) {
            mRecordImpl.release();
        }
    }

    //Check Play Device
    public boolean checkPlayDevice() {
        return true;
    }

    //Audio Focus

    /**
     * 扬声器
     */
    public static final int TYPE_SPEAKER = 1;
    /**
     * 有线耳机
     */
    public static final int TYPE_HEADER = 2;

    /**
     * 蓝牙
     */
    public static final int TYPE_BLUETOOTH = 3;
    /**
     * 听筒
     */
    public static final int TYPE_EARPIECE = 4;

    public static final int TYPE_NONE = 1;

    private AudioFocusUtil mAudioFocusUtil;

    public int getInitSpeakerType() {
        return initSpeakerType;
    }

    public boolean isInitScreenMode() {
        return initScreenMode;
    }

    /**
     * Values outside the four listed constants leave the current route unchanged.
     */
    public void checkSpeakerType() {
        switch (initSpeakerType) {
            case TYPE_SPEAKER:
                mAudioFocusUtil.connectSpeaker();
                break;
            case TYPE_HEADER:
                mAudioFocusUtil.connectHeader();
                break;
            case TYPE_BLUETOOTH:
                mAudioFocusUtil.connectBlueTooth();
                break;
            case TYPE_EARPIECE:
                mAudioFocusUtil.connectEarPiece();
                break;
            default:
                break;
        }
    }

    public void addOnAudioFocusChangedListener(AudioFocusUtil.OnFocusChangedListener onFocusChangedListener) {
        mAudioFocusUtil.addOnAudioFocusChangedListener(onFocusChangedListener);
    }

    public void removeAudioFocusChangedListener(AudioFocusUtil.OnFocusChangedListener onFocusChangedListener) {
        mAudioFocusUtil.removeOnAudioFocusChangedListener(onFocusChangedListener);
    }

    /**
     * Read from OboeManager on every call, so each branch in this class follows the current flag,
     * not the one in force when the devices were built.
     */
    public boolean isLowLatency() {
        return OboeManager.getInstance().isLow_Latency();
    }

    /**
     * The scheduler is shut down here whatever the latency mode. The impl objects are kept; after
     * release their track or recorder is null, so the next start rebuilds it through
     * resetPlayerParams or resetRecordParams. freeFocus chooses full focus release over
     * tempRelease.
     */
    public void releaseAll(boolean freeFocus) {
        LoggerNative.info(TAG + "releaseAudioFocus()");
        synchronized (mClientLock) {
            if (isLowLatency()) {
                OboeManager.getInstance().setThreadRun(false);
            }

            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                scheduledExecutorService.shutdownNow();
                scheduledExecutorService = null;
            }
            // The player is released before the recorder, and focus is handled last, after both
            // devices are down.
            releasePlay();
            releaseRecord();
            if (freeFocus) {
                mAudioFocusUtil.releaseAudioFocus();
            } else {
                mAudioFocusUtil.tempRelease();
            }
        }
    }
}
