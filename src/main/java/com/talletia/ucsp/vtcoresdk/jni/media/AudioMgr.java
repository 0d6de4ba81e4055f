/*
 * Coordinates a shared AudioGrabber, a shared AudioPlayer and the system AudioManager's mode,
 * audio focus and output route through static methods. shareInstance must run first, since its
 * constructor fills the static _audioGrabber, _audioPlayer and _audioManager fields that nearly
 * every other method reads. Capture runs on a single-thread executor whose runnable keeps calling
 * getFrame while the volatile _isRecordStart stays true. The initScreenMode flag picks
 * communication mode with STREAM_VOICE_CALL (false) or normal mode with STREAM_SYSTEM (true).
 * changeScreenMode reapplies that choice and, on a real change, pauses the capture loop while
 * player and grabber are switched. Focus changes are forwarded to an optional static listener.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *音效设备管理
 * 	 音频的采集和播放
 */
 public class AudioMgr implements AudioManager.OnAudioFocusChangeListener,
													AudioGrabber.OnAudioTransferListener 
{
	/**
	 * Besides being the singleton, this instance is the focus listener passed to requestAudioFocus
	 * and abandonAudioFocus.
	 */
	private static AudioMgr _Instance = null;
	private Context _context = null;
	
	/**
	 * Route codes for changeSpeakerType: TYPE_HEADER turns the speakerphone off, TYPE_BLUETOOTH
	 * opens an SCO link, and TYPE_NONE or any other value turns the speakerphone on only while
	 * initScreenMode is false.
	 */
	public static final int TYPE_NONE = 1;
	public static final int TYPE_HEADER = 2;
	public static final int TYPE_BLUETOOTH = 3;
	
	private static boolean initScreenMode = false;//变量存储语音路由方式,为false的时候是通话模式
	/**
	 * initSpeakerType is the route applied by initRecord; lastSpeakerType is the route applied
	 * last, which tells later calls whether an SCO link must be closed.
	 */
	private static int initSpeakerType = TYPE_NONE;
	private static int lastSpeakerType = TYPE_NONE;
	/**
	 * The locks are independent: changeScreenMode holds changeModeLock and then takes
	 * initModeLock, while changeSpeakerType holds only changeTypeLock.
	 */
	private static final Object initModeLock = new Object();
	private static final Object changeModeLock = new Object();
	private static final Object changeTypeLock = new Object();
	private static String TAG = "AudioManeger";
	
	private static AudioPlayer _audioPlayer = null;
	private static AudioGrabber _audioGrabber = null;
	
	//系统音频设置对象
	private static AudioManager _audioManager = null;
	private static Thread _threadRecord = null;
	
	/**
	 * Volatile because callers write it while the AudioConsumerThread loop reads it as its exit
	 * condition.
	 */
	private static volatile boolean _isRecordStart = false;	
	private static boolean _isPlayStart = false;
	
	/**
	 * Replaced by a new executor on every startRecordRunnable; stopRecordRunnable shuts down
	 * whichever one is current.
	 */
	private static ExecutorService frameExecutor;
	
	/**
	 * Pulls frames until _isRecordStart is false. The loop never checks for interrupts, so
	 * shutdownNow alone does not stop it.
	 */
	private static Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
        	LoggerNative.info("AudioMgr: recordRunnable() begin");
            while (_isRecordStart) {
                _audioGrabber.getFrame();
            }
            LoggerNative.info("AudioMgr: recordRunnable() end");
        }
    };
	
	/**
	 * Registers this object as the grabber's transfer listener, so grabbed data comes back through
	 * outputData.
	 */
	private AudioMgr(Context context)
	{
		_context = context;
		_audioGrabber = AudioGrabber.shareInstance(_context);
		_audioGrabber.setAudioTransferListener(this);
		_audioPlayer = AudioPlayer.shareInstance(_context);	
		_audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
	}
	/**
	 * The first call's context is kept; later calls return the same instance whatever context they
	 * pass.
	 */
	public static AudioMgr shareInstance(Context context)
	{
		if(_Instance == null)
		{
			_Instance = new AudioMgr(context.getApplicationContext());
		}
		return _Instance;
	}
	
    /**
     *数据包方式语音输入 
     */
	public static int playWithdData(byte[] data,int length )
	{
		// Returns -1 for null data, a non-positive length or no player; otherwise the player's
		// write result. startPlay runs after each write, and the player ignores it once it is
		// already playing.
		int nRet = -1;
		if(null != data&&0< length && null != _audioPlayer)
		{
			nRet= _audioPlayer.writeFrame(data, length);
			_audioPlayer.startPlay();
			_isPlayStart = true;
		}
		return nRet;
	}
	/**
	 *释放播放器 
	 */
	public static void closePlay() 
	{ 
		LoggerNative.info("AudioMgr: closePlay() begin");
		Log.d(TAG, "closePlay");
		if (_audioPlayer != null)
		{
			// Releases the track and drops its buffer, so writes return -1 until initPlayer builds
			// a new track.
			_audioPlayer.releaseTrack();
		}
		LoggerNative.info("AudioMgr: closePlay() end");
	}
	
	/**
     * 初始化播放器的采样率
     * @param nTrackSampleRate_
     */
	public static void initPlayer(int nTrackSampleRate_) {
		LoggerNative.error("AudioMgr: initPlayer()  nTrackSampleRate_="+nTrackSampleRate_);
		if (_audioPlayer != null)
		{
			Log.d(TAG, "initPlayer");
			// The old track is released before a new one is built, and the current initScreenMode
			// picks its stream type.
			_audioPlayer.reset();
            _audioPlayer.initTrack(nTrackSampleRate_, initScreenMode);             
		}
		LoggerNative.error("AudioMgr: initPlayer() end");
	}
	
	/**
	 *开始音频播放 
	 */
	public static void startPlay() 
	{ 
		Log.d(TAG, "startPlay");
		LoggerNative.info("AudioMgr: startPlay() begin");
		if(null != _audioPlayer)
		{
			_audioPlayer.startPlay();		
			_isPlayStart = true;
		}
		LoggerNative.info("AudioMgr: startPlay() end");
	}
	
	/**
	 *停止播放 
	 */		
	public static void stopPlay()
	{
    	LoggerNative.info("AudioMgr: stopPlay() begin");
		Log.d(TAG, "stopPlay");
		if(null != _audioPlayer)
		{
			_audioPlayer.stopPlay();
			_isPlayStart = false;

		}
		LoggerNative.info("AudioMgr: stopPlay() end");
	}
	
	
    /**
     * 开始语音采集，获取声音等
     */
	public static void startCapture()
	{
		Log.d(TAG, "startCapture");
		LoggerNative.error("AudioMgr:startCapture() begin");
		
		if(null != _audioGrabber)
		{	
			// The grabber starts recording before the pull loop is relaunched below.
			_audioGrabber.startRecord();
		}
		
		// Cleared first so a loop that is already running leaves its while condition.
		_isRecordStart = false;
		LoggerNative.error("AudioMgr:startCapture() before new Thread");
		
		// Blocks until the old executor has ended, so no more than one loop pulls frames once the
		// new executor starts.
		stopRecordRunnable();
		// Set before the launch; otherwise the new loop would see false and exit at once.
		_isRecordStart = true;
		startRecordRunnable();
		
		LoggerNative.error("AudioMgr:startCapture() end");
	}	
	
	/**
	 *停止语音采集 
	 */
	public static void stopCapture()
	{
		LoggerNative.error("AudioMgr: stopCapture() begin");
		Log.d(TAG, "stopCapture");
		
		// Cleared before stopRecordRunnable because its unbounded wait returns only after the loop
		// sees false and exits.
		_isRecordStart = false;
		if(null != _audioGrabber)
		{
			_audioGrabber.stopRecord();
		}
		_threadRecord = null;
		stopRecordRunnable();
		
		LoggerNative.error("AudioMgr: stopCapture() end ");
	}
	
	/**
	 *关闭语音采集 
	 */
	public static void closeCapture() 
	{
		LoggerNative.info("AudioMgr: closeCapture() begin");

		Log.d(TAG, "closeCapture");
		
		if(null != _audioGrabber)
		{	
			_audioGrabber.releaseRecord();
		}
		
		// Restores normal mode, closes any SCO link and gives up focus once the recorder is
		// released.
		if(null != _audioManager)
		{
			releaseAudioMode();
		}
		LoggerNative.info("AudioMgr: closeCapture() end");	
	}
	
    /**
     * 初始化音频模式、语音路由和AudioGrabber的采样率
     */ 
	public static void initRecord(int nRecordSampleRate_)
	{
		LoggerNative.error("AudioMgr: initRecord()  nRecordSampleRate_="+nRecordSampleRate_);	
		
		// Mode and route come first, and the recorder is then rebuilt with the same
		// initScreenMode. initScreenMode(initScreenMode) requests focus and sets the mode again
		// even when nothing changed.
		if (_audioManager != null) {
			initScreenMode(initScreenMode);
			changeSpeakerType(initSpeakerType);
		}
		
		if (_audioGrabber != null)
		{
			Log.d(TAG,"initRecord111  nRecordSampleRate_="+nRecordSampleRate_);			
			_audioGrabber.reset();
			_audioGrabber.initRecord(nRecordSampleRate_,initScreenMode);
		}
		
		LoggerNative.error("AudioMgr: initRecord() end");
		
	}	
	
	/**
	 * Reports the grabber's own state, not _isRecordStart.
	 */
	public static boolean isRecordStart() {
		return _audioGrabber.getIsRecordStarting();
	}
	/**
	 * Reports the player's _isAudioPlaying flag.
	 */
	public static boolean isPlayStart() {
		return _audioPlayer.getIsPlayStarting();
	}
    /**
     * 释放音频设置
     */ 	
	public static void releaseAudioMode() {
      	LoggerNative.info("AudioMgr: releaseAudioMode() begin");	
			if (_audioManager != null) {
				try {
					// SCO is closed only when Bluetooth was the last route applied.
					if(lastSpeakerType == TYPE_BLUETOOTH){
						_audioManager.stopBluetoothSco();
						_audioManager.setBluetoothScoOn(false);
					}
					_audioManager.setMode(AudioManager.MODE_NORMAL);
					_audioManager.abandonAudioFocus(_Instance);	
					LoggerNative.info("AudioMgr: releaseAudioMode() setAudioMode() MODE_NORMAL");	
				} catch (RuntimeException ex) {
					ex.printStackTrace();
					LoggerNative
							.info("AudioMgr: releaseAudioMode()) _audioManeger.setMode()  failed,reason:"
									+ ex.toString());	
				}			
			}
			LoggerNative.info("AudioMgr: releaseAudioMode() end");	
	}
	
	private static void startRecordRunnable() {
    	// One thread and an unbounded queue, so executions are rejected only after shutdown;
    	// DiscardPolicy drops such a task and the override logs it.
    	frameExecutor = new ThreadPoolExecutor(
                1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable,
                                "AudioConsumerThread");
                    }
                }, new ThreadPoolExecutor.DiscardPolicy() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        super.rejectedExecution(r, e);
                        LoggerNative.info("AudioMgr: rejectedExecution");	
                    }
                });
    	frameExecutor.execute(recordRunnable);
    }

    private static void stopRecordRunnable() {
        if (null != frameExecutor) {
            frameExecutor.shutdownNow();
            try {
                // The loop ignores interrupts, so wait until it has left.
                frameExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; in that case the wait ends early and the old loop
                // may still be running.
                Thread.currentThread().interrupt();
            }
        }
    }
	
	/**
	 * Example: with initScreenMode false and newScreenMode true, the mode becomes MODE_NORMAL and
	 * player and grabber are switched. With both false but the system in MODE_NORMAL,
	 * isModeUnExpect makes needChange true, so only the system mode is reapplied and player and
	 * grabber are left as they are.
	 */
	public static void changeScreenMode(boolean newScreenMode) {
		synchronized(changeModeLock) {
			boolean isModeChange = initScreenMode != newScreenMode;
			boolean needChange = isModeChange || isModeUnExpect();
			LoggerNative.info("AudioMgr, changeModeLock, initScreenMode = " + initScreenMode + ", newScreenMode = " + newScreenMode+
					", needChange = " + needChange);
			if (needChange) {
				initScreenMode = newScreenMode;
				initScreenMode(initScreenMode);
				if(isModeChange)
				{
					//改变音频模式时要对正在运行的录音和播放进行操作
					setPlayerAndGrabberScreenMode(initScreenMode);
				}			
			}
		}
	}
	
	/**
	 * Only stores the flag; it takes effect on the next initRecord, initPlayer or
	 * changeSpeakerType.
	 */
	public static void setInitScreenMode(boolean screenMode) {
		initScreenMode = screenMode;
	}
	
	public static boolean getInitScreenMode() {
		return initScreenMode;
	}
	
	/**
	 * Only stores the route; initRecord applies it.
	 */
	public static void setInitSpeakerType(int type) {
		initSpeakerType = type;
	}
	
	/**
	 * false requests focus for STREAM_VOICE_CALL and sets MODE_IN_COMMUNICATION; true requests
	 * focus for STREAM_SYSTEM and sets MODE_NORMAL.
	 */
	private static void initScreenMode(boolean mode) {
		synchronized(initModeLock) {
			LoggerNative.info("AudioMgr, initScreenMode, screenMode = " + mode);		
			initScreenMode = mode;
			
			int result = _audioManager.requestAudioFocus(_Instance,
					mode ? AudioManager.STREAM_SYSTEM : AudioManager.STREAM_VOICE_CALL,
					AudioManager.AUDIOFOCUS_GAIN);
			LoggerNative.info("AudioMgr: setAudioMode() _audioManeger.requestAudioFocus result= "
					+ result);
			
			if (mode == false) 
			{
				_audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				LoggerNative.info("AudioMgr: setAudioMode() _audioMode= AudioManager.MODE_IN_COMMUNICATION");	

			}
			else {
				_audioManager.setMode(AudioManager.MODE_NORMAL);
				LoggerNative.info("AudioMgr: setAudioMode() _audioMode= AudioManager.MODE_NORMAL");	

			}			
		}
	}
	
	/**
	 * True when the system mode disagrees with initScreenMode, e.g. initScreenMode false while
	 * getMode returns MODE_NORMAL.
	 */
	private static boolean isModeUnExpect() {
		return (initScreenMode && _audioManager.getMode() != AudioManager.MODE_NORMAL)||
				(!initScreenMode &&_audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION);
	}
		
	//语音路由
	public static void changeSpeakerType(int type) {
		synchronized(changeTypeLock) {
			// Focus is requested and the mode corrected before routing, so the route is set in the
			// mode that initScreenMode expects.
			int result = _audioManager.requestAudioFocus(_Instance,
					initScreenMode ? AudioManager.STREAM_SYSTEM : AudioManager.STREAM_VOICE_CALL,
					AudioManager.AUDIOFOCUS_GAIN);
			
			LoggerNative.info("AudioMgr, changeSpeakerType, isModeUnExpect = " + isModeUnExpect());
			if(isModeUnExpect()){
				//音频模式与当前屏幕模式不符时重新设置
				_audioManager.setMode(initScreenMode? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
			}
			
			LoggerNative.info("AudioMgr, changeSpeakerType, type = " + type
					+ ", request result = " + result);
			
			// Leaving Bluetooth turns SCO routing off and stops the SCO link before the
			// speakerphone is switched off.
			if(type == TYPE_HEADER){
				//1、切换到耳机时，如果之前是蓝牙则断开蓝牙
				if(lastSpeakerType == TYPE_BLUETOOTH){
					_audioManager.setBluetoothScoOn(false);
					_audioManager.stopBluetoothSco();
				}
					//2、关闭免提
					_audioManager.setSpeakerphoneOn(false);
				
			}else if(type == TYPE_BLUETOOTH){
					//1、切换到蓝牙时，关闭免提
					_audioManager.setSpeakerphoneOn(false);
					//2、开始蓝牙通道
					_audioManager.startBluetoothSco();	
					//3、设为蓝牙
					_audioManager.setBluetoothScoOn(true);
				
			}else{
				//1、切换到免提时，如果之前是蓝牙则断开蓝牙
				if(lastSpeakerType == TYPE_BLUETOOTH){
					_audioManager.setBluetoothScoOn(false);
					_audioManager.stopBluetoothSco();
				}
				//2、免提
				_audioManager.setSpeakerphoneOn(!initScreenMode);				
			}
			// Stored after the switch, so the next route change and releaseAudioMode know whether
			// an SCO link is open.
			lastSpeakerType = type;
		}
	}
	
	/**
	 * Holds a single listener: a new call replaces the old one, and null stops forwarding.
	 */
	public static void setOnAudioFocusChangedListener(OnAudioFocusChangedListener listener) {
		focusChangedListener = listener;
	}
	
	static OnAudioFocusChangedListener focusChangedListener;
	
	public interface OnAudioFocusChangedListener{
		public void onAudioFocusChange(int focusChange);
	}
	
	/**
	 * Every change goes to the listener first; only the four listed codes are then logged, and any
	 * other code returns without logging.
	 */
	public void onAudioFocusChange(int focusChange) {
		if(null != focusChangedListener) {
			focusChangedListener.onAudioFocusChange(focusChange);
		}
		
		//AUDIOFOCUS_GAIN：获得焦点 
		//AUDIOFOCUS_LOSS：失去焦点 
		//AUDIOFOCUS_LOSS_TRANSIENT：暂时失去焦点 
		//AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK：暂时失去焦点，但是允许继续播放，只不过要减小音量 
		String text = "";
		switch (focusChange) {   
		case AudioManager.AUDIOFOCUS_GAIN:
		    text = "获取焦点";
		    break;
		case AudioManager.AUDIOFOCUS_LOSS:
		    text = "彻底失去焦点";
		    break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		    text = "暂时失去焦点";
		    break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		    text = "特殊清空下暂时失去焦点";
		    break;
		default:
		    return;
		}
		Log.e("AudioFocusUtil", text);
    }
	
	@Override
	public void outputData(byte[] data, int length) {
		_audioGrabber.onAudioGrabberCapture(data,length);
	}
	
	private static void setPlayerAndGrabberScreenMode(boolean screenMode) {
		//先停止录音线程
		 boolean wasRecording = _isRecordStart;
		 _isRecordStart = false;
		 stopRecordRunnable();
		 
		if (_audioPlayer != null) {
			_audioPlayer.setScreenMode(screenMode);
		}
		
		if (_audioGrabber != null) {
			_audioGrabber.setScreenMode(screenMode);
		} 
		
		//重新启动录音线程
       if (wasRecording) {
           // Set before the new executor starts so its loop does not exit at once.
           _isRecordStart = true;  
           startRecordRunnable();
       }
	}
}
