/*
 * Captures mono 16-bit PCM from the microphone through Android's AudioRecord and hands it to a
 * listener in 10 ms frames. The intended order is initRecord to build the recorder, startRecord to
 * begin capture, then repeated getFrame calls that each read one frame and pass it to
 * OnAudioTransferListener, and finally stopRecord and releaseRecord. State is shared across these
 * calls: the recorder, the frame buffer and its length, the recording flag and the sample rate
 * saved by initRecord. setScreenMode runs the whole stop, release, init and start cycle again at
 * the saved rate, switching between MIC and VOICE_COMMUNICATION as the source. Helper methods map
 * source names to ints and read a source setting from a text file.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AudioGrabber {
    private static String TAG = "AudioGrabber";
    /**
     * The single instance is created lazily by shareInstance. The constructor is public, so other
     * instances can still be made directly.
     */
    private static AudioGrabber _Instance = null; //静态单例

    /* 本地的 Context */
    private Context _context = null;

    /* AudioRecord 实例对象*/
    private AudioRecord _AudioRecord = null;
    /**
     * This is the byte count of one 10 ms frame, computed in initRecord. It sizes both the read
     * buffer and each read in getFrame.
     */
    private int _recordSampleLen = 0;

    /* 每次采集的录音数据缓冲区 */
    private byte[] _byteBufferRecord = null;

    /* 是否正在录音 */
    private boolean _isAudioRecording = false;
    private long _readDataLen = 0;

    // 上一次录音读取错误，再次调用读取聚音时打印调用时间戳
    private long startRecordTimeStamp = 0;

    /**
     * This holds the sample rate from the last initRecord call, so setScreenMode can rebuild at
     * the same rate. It is 0 until initRecord runs.
     */
    private int mRate;

    /**
     * This is volatile because it is written inside setScreenMode's lock and may be read from
     * another thread. It stays true for the whole rebuild.
     */
    private volatile boolean mStopCapture = false;

    public interface OnAudioTransferListener {
        public void outputData(byte[] samples, int len);
    }

    private OnAudioTransferListener _audioTransferListener;

    public static native void onAudioGrabberCapture(byte[] samples, int len);

    /* 构造函数 */
    public AudioGrabber(Context context) {
        _context = context;
    }

    /* 获取单例 */
    public static AudioGrabber shareInstance(Context context) {
        // The first call fixes the instance with the application context, and later calls ignore
        // their argument. The check is not synchronized.
        if (_Instance == null) {
            _Instance = new AudioGrabber(context.getApplicationContext());
        }
        return _Instance;
    }

    /* 将字符串转换为 int */
    public int audioSourceToInt(String audio_source) {
        // This starts at 6, so null or any name not listed below returns 6. Matching is exact and
        // case-sensitive, so "mic" also falls through to 6.
        int ret = 6;
        if (audio_source != null) {
            if (audio_source.equals("DEFAULT")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  AudioSource.DEFAULT.");
                ret = 0;
            } else if (audio_source.equals("MIC")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  AudioSource.MIC.");
                ret = 1;
            } else if (audio_source.equals("VOICE_UPLINK")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  VOICE_UPLINK.");
                ret = 2;
            } else if (audio_source.equals("VOICE_DOWNLINK")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  VOICE_DOWNLINK.");
                ret = 3;
            } else if (audio_source.equals("VOICE_CALL")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  VOICE_CALL.");
                ret = 4;
            } else if (audio_source.equals("CAMCORDER")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  CAMCORDER.");
                ret = 5;
            } else if (audio_source.equals("VOICE_RECOGNITION")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  VOICE_RECOGNITION.");
                ret = 6;
            } else if (audio_source.equals("VOICE_COMMUNICATION")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  VOICE_COMMUNICATION.");
                ret = 7;
            } else if (audio_source.equals("REMOTE_SUBMIX")) {
                LoggerNative.info("AudioGrabber: audioSourceToInt()  REMOTE_SUBMIX.");
                ret = 8;
            }
        }
        return ret;
    }

    /* 将 int 转换为字符串 */
    public String audioSourceToString(int audio_source) {
        // Only codes 0 to 8 have names. Any other value, including -1, produces "Wrong Source".
        String ret = "Wrong Source";
        if (audio_source == 0) {
            ret = "AudioSource.DEFAULT";
        } else if (audio_source == 1) {
            ret = "AudioSource.MIC";
        } else if (audio_source == 2) {
            ret = "AudioSource.VOICE_UPLINK";
        } else if (audio_source == 3) {
            ret = "AudioSource.VOICE_DOWNLINK";
        } else if (audio_source == 4) {
            ret = "AudioSource.VOICE_CALL";
        } else if (audio_source == 5) {
            ret = "AudioSource.CAMCORDER";
        } else if (audio_source == 6) {
            ret = "AudioSource.VOICE_RECOGNITION";
        } else if (audio_source == 7) {
            ret = "AudioSource.VOICE_COMMUNICATION";
        } else if (audio_source == 8) {
            ret = "AudioSource.REMOTE_SUBMIX";
        }
        return ret;
    }

    /* 采集并回调数据 */
    public int getFrame() {
        // The method returns 0 when initRecord has not produced a recorder and buffer, -1 when the
        // read throws IllegalStateException, and otherwise whatever AudioRecord.read returned.
        // That value can be short, 0 or a negative error code.
        int iReadLen = 0;

        if (_AudioRecord == null) {
            return iReadLen;
        }

        if (null == _byteBufferRecord) {
            return iReadLen;
        }

        try {
            // Only the first call after startRecord sets the timestamp, so the 2.5 s throttle
            // below is measured from the first read.
            if (0 == startRecordTimeStamp) {
                startRecordTimeStamp = System.currentTimeMillis();
            }

            /* 读取录音 */
            iReadLen = _AudioRecord.read(_byteBufferRecord, 0, _recordSampleLen);

            /* 录音读取错误打印日志 */
            if (iReadLen != _recordSampleLen) {
                // A read counts as failed whenever it returns fewer bytes than a full frame, and
                // such partial data is never passed to the listener. For example, at 16000 Hz a
                // read returning 200 instead of 320 is only logged.
                long tempTime = System.currentTimeMillis() - startRecordTimeStamp;

                /* 间隔2.5s打印错误log */
                if (tempTime > 2500) {
                    LoggerNative.info("AudioGrabber: getFrame() Failed!! iReadLen =" + iReadLen + ",_recordSampleLen=" + _recordSampleLen);
                    startRecordTimeStamp = System.currentTimeMillis();
                }
            } else {
                /* 录音读取成功, 将录音数据回调给上层 */
                _audioTransferListener.outputData(_byteBufferRecord, iReadLen);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
        return iReadLen;
    }

    /* 返回是否正在录音 */
    public boolean getIsRecordStarting() {
        return _isAudioRecording;
    }

    /**
     * 获取录音的源
     *
     * @param filePath 配置文件路径
     * @return 录音源
     */
    public int getRecordSource(String filePath) {
        // The default is 7, which is the VOICE_COMMUNICATION code in audioSourceToInt. It is
        // returned when the path is null, when the file cannot be read, or when no matching line
        // is found.
        int audio_source = 7;
        if (filePath != null) {
            BufferedReader bufReader = null;
            try {
                new File(filePath);
                new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8")).close();
                File file = new File(filePath);
                FileInputStream instream = new FileInputStream(file);
                InputStreamReader inputReader = new InputStreamReader(instream, "UTF-8");
                bufReader = new BufferedReader(inputReader);
                String line = "";
                //通过配置文件获得录音来源，以最后一个匹配项为准
                while ((line = bufReader.readLine()) != null) {
                    // Each line is split on "=", and any token that equals
                    // MediaRecorder.AudioSource after trimming takes the token after it as the
                    // value. For example, "MediaRecorder.AudioSource = MIC" yields 1. Every
                    // matching line overwrites the result, so the last one wins.
                    String[] sp = line.split("=");
                    int i = 0;
                    while (i < sp.length - 1) {
                        if (sp[i].trim().equals("MediaRecorder.AudioSource")) {
                            audio_source = audioSourceToInt(sp[i + 1].trim());
                            break;
                        }
                        i++;
                    }
                }
                bufReader.close();

            } catch (Exception e) {
                // An exception while opening or reading is logged and not rethrown, and the method
                // still returns whatever audio_source held at that point.
                LoggerNative.info("AudioGrabber:getRecordSource() read errors :" + e);
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (Exception e) {
                        LoggerNative.info("AudioGrabber:getRecordSource() close errors :" + e);
                    }
                }
            }
        }
        return audio_source;
    }

    /* 音频录音 初始化 */
    public void initRecord(int nSampleRate, boolean screenMode) {
        Log.d(TAG, "initRecord nSampleRate_=" + nSampleRate);
        LoggerNative.info("AudioGrabber: initRecord() nSampleRate_=" + nSampleRate);

        int min_Buffer_size = 0;
        try {
            // The rate is saved before the buffer-size query, so mRate is updated even if the
            // method returns early below.
            mRate = nSampleRate;
            min_Buffer_size = AudioRecord.getMinBufferSize(nSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        } catch (Exception de) {
            LoggerNative.info("AudioGrabber: getMinBufferSize() fail");
            return;
        }

        // One 10 ms frame in bytes is rate/100 samples times 2 bytes. The integer division happens
        // first: 16000 gives 160*2 = 320, 44100 gives 882, and 22050 gives 220*2 = 440, which
        // drops half a sample.
        _recordSampleLen = nSampleRate * 10 / 1000 * 2;  //计算出每次采集数据量的长度，16位格式为2个字节
        // getMinBufferSize returns a negative error code on bad parameters, so taking the max with
        // the frame length keeps the size positive.
        int iBufferSize = Math.max((int) ((float) min_Buffer_size), _recordSampleLen);

        LoggerNative.info("AudioGrabber: initRecord()  minBufferSize=" + min_Buffer_size + ",_recordSampleLen=" + _recordSampleLen + ",bufferSize=" + iBufferSize);

        // This raises the recorder's internal buffer to at least 200 frames, which is about 2
        // seconds of audio, for example 64000 bytes at 16000 Hz.
        if (iBufferSize < _recordSampleLen * 200)
            iBufferSize = _recordSampleLen * 200;

        //分配一次采集所需的内存
        _byteBufferRecord = new byte[_recordSampleLen];
        if (_byteBufferRecord == null)
            LoggerNative.info("AudioGrabber: initRecord() byteBufferRecord==null");

        int audio_source = getRecordSource("sdcard/Truemeet/VTCoreSDK/audioSource.txt");
        LoggerNative.info("AudioGrabber: initRecord() audio_source =" + audio_source + ":" + audioSourceToString(audio_source));
        try {
            //构造录音对象
            _AudioRecord = new AudioRecord((screenMode ? AudioSource.MIC : AudioSource.VOICE_COMMUNICATION), nSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, iBufferSize);
        } catch (Exception e) {
            if (_AudioRecord != null)
                _AudioRecord.release();
            _AudioRecord = null;
            LoggerNative.info("AudioGrabber: initRecord() error audio_source =" + audio_source + ":" + audioSourceToString(audio_source));
        }

        //判断对象的状态
        int state = _AudioRecord != null ? _AudioRecord.getState() : AudioRecord.STATE_UNINITIALIZED;
        LoggerNative.info("AudioGrabber: initRecord() iState=" + state + ",_AudioRecord=" + _AudioRecord);

        // The recorder is rebuilt with MIC when construction either threw or produced an
        // uninitialized object. The failed object is released first.
        if (_AudioRecord == null || state == AudioRecord.STATE_UNINITIALIZED) {
            //如果原因声音获取不到，则尝试使用 MIC 方式获取
            if (_AudioRecord != null) {
                _AudioRecord.release();
                _AudioRecord = null;
                LoggerNative.info("AudioGrabber: initRecord() force to set MIC _AudioRecord != null");
            }
            try {
                _AudioRecord = new AudioRecord(AudioSource.MIC, nSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, iBufferSize);
                LoggerNative.info("AudioGrabber: initRecord() force to set MIC");
            } catch (Exception e2) {
                if (_AudioRecord != null)
                    _AudioRecord.release();
                _AudioRecord = null;
                LoggerNative.info("AudioGrabber: initRecord() force to set MIC failed");
            }
        }
        if (null == _AudioRecord) {
            LoggerNative.info("AudioGrabber: initRecord() fail.");
        } else if (_AudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            LoggerNative.info("AudioGrabber: initRecord() AudioRecord.getState() fail");
            _AudioRecord.release();
            _AudioRecord = null;
            LoggerNative.info("AudioGrabber: initRecord() AudioRecord.getState() fail,_AudioRecord.release()");
        } else {
            LoggerNative.info("AudioGrabber: initRecord() succeed.");
        }
    }

    /* 音频录音 释放 */
    public void releaseRecord() {
        LoggerNative.info("AudioGrabber: releaseRecord() enter.");

        // When _AudioRecord is already null, nothing is released and the frame buffer is kept.
        // When it is set, both references are cleared, and getFrame then returns 0.
        if (_AudioRecord != null) {
            try {
                _AudioRecord.release();
                _AudioRecord = null;
                _byteBufferRecord = null;
                System.gc();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                if (_byteBufferRecord != null) {
                    _byteBufferRecord = null;
                    System.gc();
                }
            } catch (Exception e) {
                _byteBufferRecord = null;
            }
        }

        LoggerNative.info("AudioGrabber: releaseRecord()  succeed.");

    }

    /* 音频录音 重置 */
    public void reset() {
        Log.d(TAG, "resetRecord  _AudioRecord=" + _AudioRecord);
        if (_AudioRecord != null)
            _AudioRecord.release();
    }

    /**
     * 设置录音数据回调
     */
    public void setAudioTransferListener(OnAudioTransferListener audioTransferListener) {
        _audioTransferListener = audioTransferListener;
    }

    /**
     * 切换录音源
     *
     * @param screenMode true为共享屏幕，false为硬件采集
     */
    public void setScreenMode(boolean screenMode) {
        LoggerNative.info(TAG + ":setScreenMode(() start screenMode=" + screenMode);
        // The lock on AudioRecord.class serializes concurrent mode switches. Stop, release, init
        // and start must run in this order, because startRecord refuses while _isAudioRecording is
        // still true.
        synchronized (AudioRecord.class) {
            mStopCapture = true;
            //release
            if (_AudioRecord != null) {
                // stopRecord runs before releaseRecord so that _isAudioRecording is cleared.
                // Otherwise the startRecord call below would return early.
                stopRecord();
                releaseRecord();
            }
            //init
            initRecord(mRate, screenMode);
            //start
            startRecord();
            mStopCapture = false;
        }
        LoggerNative.info(TAG + ":setScreenMode(() end screenMode=" + screenMode);
    }

    /* 音频录音 启动 */
    public void startRecord() {

        LoggerNative.info("AudioGrabber: startRecord() begin!");

        // This checks for a missing recorder first, because initRecord leaves it null on failure.
        if (null == _AudioRecord) {
            LoggerNative.info("AudioGrabber: startRecord() mAudioRecod is null!");
            return;
        }
        if (_isAudioRecording) {
            LoggerNative.info("AudioGrabber: startRecord() mAudioRecod is Recording!");
            return;
        }

        LoggerNative.info("AudioGrabber: startRecord() before _AudioRecord.startRecording()!");

        //到了这里就可以录音了
        _AudioRecord.startRecording();
        // Clearing the timestamp makes the next getFrame call restart the 2.5 s short-read log
        // interval.
        startRecordTimeStamp = 0;
        _isAudioRecording = true;

        LoggerNative.info("AudioGrabber: startRecord() end!");
    }

    /* 音频录音 停止 */
    public void stopRecord() {
        LoggerNative.info("AudioGrabber: stopRecord() stopAudioRecord enter.");

        if (_AudioRecord != null) {
            try {
                // The flag is cleared only if stop succeeds. If stop throws IllegalStateException,
                // _isAudioRecording stays true and later startRecord calls return early.
                _AudioRecord.stop();
                _isAudioRecording = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        LoggerNative.info("AudioGrabber: stopRecord() stopAudioRecord succeed.");
    }

}
