/*
 * Wraps one streaming AudioTrack for mono 16-bit PCM, built by initTrack from a sample rate and a
 * screen mode: true uses STREAM_SYSTEM and false uses STREAM_VOICE_CALL. Callers push PCM with
 * writeFrame and control output with startPlay and stopPlay; _isAudioPlaying keeps startPlay from
 * calling play twice. writeFrame and setScreenMode both synchronize on the class, so the track is
 * never rebuilt during a write, and the rebuild reuses the stored rate. Helpers map stream-type
 * names to AudioManager constants and back, and read a stream type from a key=value file.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AudioPlayer { 
	private static String TAG = "AudioPlayer";
	/**
	 * Lazily created shared instance, returned by shareInstance.
	 */
	private static AudioPlayer _Instance = null;
	private Context _context = null;
	
	private AudioTrack _audioTrack = null;
	private boolean _isAudioPlaying = false;
	private int _playoutSampleLen = 0;
	private byte[] _byteBufferPlayout = null;	
	/**
	 * Last rate given to initTrack, reused when setScreenMode rebuilds the track.
	 */
	private int mRate = 0;
	/**
	 * While true, writeFrame returns -1; set and cleared by setScreenMode around the rebuild.
	 */
	private volatile boolean mStopPlay;

	public AudioPlayer(Context context)
	{
		_context = context;
	}
	
	public static AudioPlayer shareInstance(Context context)
	{
		if(_Instance == null)
		{
			_Instance = new AudioPlayer(context.getApplicationContext());
		}
		return _Instance;
	}	
	
    public void initTrack(int nSampleRate,boolean screenMode) {
        Log.i(TAG, "Audio initAudioTrack enter nSampleRate=" + nSampleRate);
        LoggerNative.info(TAG + ":initTrack(() nSampleRate_=" + nSampleRate);
    	int minBufferSize = 0;
		try {    		
			mRate = nSampleRate;
			// For bad parameters this returns a negative error code rather than throwing; Math.max
			// below then falls back to the frame size.
			minBufferSize = AudioTrack.getMinBufferSize(nSampleRate,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
		} catch (Exception e) {
			minBufferSize = 0;
			Log.i(TAG,
					"AudioTrack getMinBufferSize failed,reason:"
							+ e.toString());
			LoggerNative
					.info(TAG + ":initTrack(() getMinBufferSize failed,reason:"
							+ e.toString());	
		}
		
		// Bytes in 40 ms of mono 16-bit audio: at 16000 Hz, 16000*40/1000 = 640 samples, times 2 =
		// 1280 bytes; at 44100 Hz, 1764 samples give 3528 bytes.
		_playoutSampleLen = 2 * (nSampleRate * 40 / 1000);
		// Ten 40 ms frames, e.g. 12800 bytes at 16 kHz.
		_byteBufferPlayout = new byte[_playoutSampleLen * 10];
		if (_byteBufferPlayout == null) {
			Log.i(TAG, "ConsumerOpen():byteBufferPlayout==null");
			LoggerNative.info(TAG + ":initTrack(() byteBufferPlayout==null");
		}

		// The buffer is never smaller than one 40 ms frame: when getMinBufferSize gives 0 from the
		// catch or a negative code, the frame size is used, e.g. 1280 bytes at 16 kHz.
		int bufferSize = Math.max(minBufferSize, _playoutSampleLen);
		LoggerNative.info(TAG
				+ ":initTrack(() BufferSize:minBufferSize:_playoutSampleLen="
				+ bufferSize
				+ ":"
				+ minBufferSize
				+ ":"
				+ _playoutSampleLen);
		try {
			_audioTrack = new AudioTrack(
					screenMode ? AudioManager.STREAM_SYSTEM
							: AudioManager.STREAM_VOICE_CALL,
					nSampleRate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);

					LoggerNative.info(TAG
							+ ":initTrack(() track_type = "
							+ (screenMode ? "AudioManager.STREAM_SYSTEM"
									: "AudioManager.STREAM_VOICE_CALL"));
		} catch (Exception e) {
			// A failed constructor leaves the field null, so the retry below runs.
			_audioTrack = null;
			LoggerNative.info(TAG
					+ ":initTrack(() new AudioTrack()  failed,reason:"
					+ e.toString());
		}
		// A state of STATE_UNINITIALIZED or a failed constructor gets one retry with the same
		// parameters.
		if ((_audioTrack == null) || (_audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)) {
			if (_audioTrack != null) {
				_audioTrack.release();
				_audioTrack = null;
			}
			try {
				_audioTrack = new AudioTrack(
						screenMode ? AudioManager.STREAM_SYSTEM
								: AudioManager.STREAM_VOICE_CALL,
						nSampleRate,
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufferSize,
						AudioTrack.MODE_STREAM);
				LoggerNative.error(TAG
						+ ":initTrack(() force to set "
						+ (screenMode ? "AudioManager.STREAM_SYSTEM"
								: "AudioManager.STREAM_VOICE_CALL"));
			} catch (Exception e) {
				if (_audioTrack != null) {
					_audioTrack.release();
				}
				_audioTrack = null;
				LoggerNative.error(TAG
						+ ":initTrack(() force to set MIC failed");
			}
		}
		if (_audioTrack == null) {
			Log.i(TAG, "_audioTrack is null");
			LoggerNative.info(TAG + ":initTrack(() _audioTrack is null");

		}
		if (_audioTrack != null) {
			int state = _audioTrack.getState();
			// Any state other than STATE_INITIALIZED is only logged, and the track is kept.
			if (state != AudioTrack.STATE_INITIALIZED) {
				Log.i(TAG, "ConsumerOpen failed,state error:" + state);
				LoggerNative
						.info(TAG + ":initTrack(() state error:" + state);
			}
		}
		Log.i(TAG, "Audio ConsumerOpen end.");
		LoggerNative.info(TAG + ":initTrack(() end.");
    }
    
  
    //切换模式时暂停写入并按新模式重建播放器
    public void setScreenMode(boolean screenMode) {
         LoggerNative.info(TAG + ":setScreenMode(() start screenMode=" + screenMode);
         // writeFrame takes the same class lock, so no write reaches the track while it is
         // stopped, released and rebuilt.
         synchronized (AudioPlayer.class) {
             mStopPlay = true;
             if (_audioTrack != null) {
            	 stopPlay();
            	 releaseTrack();
             }
             // When a track existed, stopPlay has already cleared _isAudioPlaying, so the next
             // startPlay plays the new track, such as the call playWithdData makes after each
             // write.
             initTrack(mRate,screenMode);
             mStopPlay = false;
          }
          LoggerNative.info(TAG + ":setScreenMode(() end screenMode=" + screenMode);
     }
	
    /**
     * A failed release is logged and the reference is still dropped; writeFrame then returns -1
     * until initTrack runs again.
     */
    public void releaseTrack()
    {
    	Log.i(TAG,"Audio closeAudioTrack enter.");
    	LoggerNative.info(TAG + ":releaseTrack() begin.");
        if (_audioTrack != null )
        {
        	try
       	 	{
            	_audioTrack.release();
            	_audioTrack=null;
        	} 
        	catch(Exception ex)
        	{
         		LoggerNative.info(TAG+":releaseTrack() _audioTrack.release()  failed,reason:"+ex.toString());	
         		_audioTrack = null;
        	} 
        }
		if (_byteBufferPlayout != null) 
		{
			try 
			{
				 _byteBufferPlayout = null;
            	 System.gc();
        	} 
			catch (Exception ex)
			{
         		LoggerNative.info(TAG+":releaseTrack() System.gc();  failed,reason:"+ex.toString());	
         		_byteBufferPlayout = null;
			} 
		}
        Log.i(TAG, "Audio closeAudioTrack succeed.");	
    	LoggerNative.info(TAG + ":releaseTrack() end.");
    }
    
    /**
     * Calls play only while _isAudioPlaying is false. If play throws, the flag stays false, so the
     * next call tries again.
     */
    public void startPlay()
    {
    	if(_isAudioPlaying==false)
    	{
    		LoggerNative.info(TAG +":startPlay() begin.");
    	}  	
        if (_audioTrack != null)
        { 
        	if( _isAudioPlaying==false)
        	{
       		 	try
       		 	{
            		_audioTrack.play();		
       		 	}catch(Exception ex)
       	 		{
         			LoggerNative.info(TAG+":startPlay() _audioTrack.play()  failed,reason:"+ex.toString());	
         			return;
       	 		}
          	 
          		_isAudioPlaying  = true;  
          		LoggerNative.info(TAG +":startPlay() end.");
        	}
        }
        else 
        {
        	Log.i(TAG, "mAudioTrack is null!");
        	LoggerNative.info(TAG + ":startPlay() _audioTrack is nul."); 	
        }  
    }

    /**
     * If stop throws, the track is released and nulled. The playing flag is cleared in every case.
     */
    public void stopPlay()
    {
    	Log.i(TAG, "Audio stopAudioTrack enter.");
    	LoggerNative.info(TAG +":stopPlay() begin.");
        if (_audioTrack != null )
        {
        	try
       	 	{
            	_audioTrack.stop();
        	} 
        	catch (Exception ex)
        	{
        		LoggerNative.info(TAG + ":stopPlay() _audioTrack.stop()  failed,reason:"+ex.toString()); 
                _audioTrack.release();
                _audioTrack = null;
        	} 
        }
        _isAudioPlaying  = false;
        Log.i(TAG,"Audio stopAudioTrack succeed.");
        LoggerNative.info(TAG +":stopPlay() end.");
    }     
    
   /**
    * Matches exact, case-sensitive names without the "AudioManager." prefix, e.g. "STREAM_RING";
    * null or any unknown name gives STREAM_MUSIC.
    */
   public int audioTypeToInt(String source) {
		LoggerNative.info("AudioGrabber: audioSourceToInt()  streamtype="
				+ source);

		int result = AudioManager.STREAM_MUSIC;
		if (source != null) {
			if (source.equals("STREAM_SYSTEM") == true) {
				result = AudioManager.STREAM_SYSTEM;
				LoggerNative.info(TAG + "audioTypeToInt()  STREAM_SYSTEM.");
			} else if (source.equals("STREAM_VOICE_CALL") == true) {
				result = AudioManager.STREAM_VOICE_CALL;
				LoggerNative
						.info(TAG + "audioTypeToInt()  STREAM_VOICE_CALL.");
			} else if (source.equals("STREAM_MUSIC") == true) {
				result = AudioManager.STREAM_MUSIC;
				LoggerNative.info(TAG + "audioTypeToInt()  STREAM_MUSIC.");
			} else if (source.equals("STREAM_ALARM") == true) {
				result = AudioManager.STREAM_ALARM;
				LoggerNative.info(TAG + "audioTypeToInt()  STREAM_ALARM.");
			} else if (source.equals("STREAM_NOTIFICATION") == true) {
				result = AudioManager.STREAM_NOTIFICATION;
				LoggerNative
						.info(TAG + "audioTypeToInt()  STREAM_NOTIFICATION.");
			} else if (source.equals("STREAM_DTMF") == true) {
				result = AudioManager.STREAM_DTMF;
				LoggerNative.info(TAG + "audioTypeToInt()  STREAM_DTMF.");
			} else if (source.equals("STREAM_RING") == true) {
				result = AudioManager.STREAM_RING;
				LoggerNative.info(TAG + "audioTypeToInt()  STREAM_RING.");
			}
		}
		return result;
	}
   
   /**
    * Returns the name with the "AudioManager." prefix, so its output is not accepted as input by
    * audioTypeToInt; unmatched values give "Wrong Source".
    */
   public String audioTypeToString(int source) {
       String result = "Wrong Source";
       if (source == AudioManager.STREAM_SYSTEM) {
           result = "AudioManager.STREAM_SYSTEM";
       } else if (source == AudioManager.STREAM_VOICE_CALL) {
           result = "AudioManager.STREAM_VOICE_CALL";
       } else if (source == AudioManager.STREAM_MUSIC) {
           result = "AudioManager.STREAM_MUSIC";
       } else if (source == AudioManager.STREAM_ALARM) {
           result = "AudioManager.STREAM_ALARM";
       } else if (source == AudioManager.STREAM_NOTIFICATION) {
           result = "AudioManager.STREAM_NOTIFICATION";
       } else if (source == AudioManager.STREAM_DTMF) {
           result = "AudioManager.STREAM_DTMF";
       } else if (source == AudioManager.STREAM_RING) {
           result = "AudioManager.STREAM_RING";
       }
       return result;
   }
	
    /**
     * Returns -1 during a rebuild, with no track or with null data; otherwise it returns
     * AudioTrack.write's result, the byte count written or a negative error code.
     */
    public int writeFrame(byte[] audioFrame, int nLen)
    {
    	synchronized (AudioPlayer.class) {
    		if (mStopPlay || _audioTrack == null || audioFrame == null) {
    			Log.i(TAG, "mAudioTrack is null!");
    			return -1;
    		}
    		return _audioTrack.write(audioFrame, 0, nLen);
    	}
    }
    
    /**
     * Each line is split on '='. A part exactly equal to "AudioManager.StreamType" takes the
     * trimmed part after it, e.g. "AudioManager.StreamType=STREAM_VOICE_CALL" gives
     * STREAM_VOICE_CALL. A space before '=' stops the key from matching, and a later matching line
     * overrides an earlier one. On a read error the value found so far is returned.
     */
    public int getTrackType(String src) {    	
    	int result = AudioManager.STREAM_MUSIC;
    	if(src != null){
    		BufferedReader br = null;
    		BufferedReader reader = null;
    		try {
            	File config = new File(src);
            	   
                  br = new BufferedReader(new InputStreamReader(
                          new FileInputStream(new File(src)), "UTF-8"));
                  
              	File file = new File(src);
              	InputStream in = new FileInputStream(file);
                  reader = new BufferedReader(
                          new InputStreamReader(in, "UTF-8"));
                  String line = null;
                  while ((line = reader.readLine()) != null) {
                      String properStr[] = line.split("=");
                      for (int i = 0; i < properStr.length - 1; i++) {
                          if(properStr[i].equals("AudioManager.StreamType")){
                          	result = audioTypeToInt(properStr[i +1].trim());
                          	// Leaves only the loop over this line's parts; reading continues with
                          	// the next line.
                          	break;                  
                          }
                          
                      }
                      
                  }
                  reader.close();
    		 } catch (Exception e) {
    			 LoggerNative.error(TAG +"getTrackType() read errors :" + e);
             } finally {
                 closeQuietly(br);
                 closeQuietly(reader);
             }
    	}
    	
    	 return  result;
    }   
    
    /**
     * Close failures are logged and not rethrown, so closing one reader never stops the other from
     * closing.
     */
    private static void closeQuietly(Closeable c) {
    	if (c != null) {
    		try {
    			c.close();
    		} catch (Exception e) {
    			LoggerNative.error(TAG + "closeQuietly() close errors :" + e);
    		}
    	}
    }

    public boolean getIsPlayStarting() {
    	return _isAudioPlaying;
    }
    
	/**
	 * Releases the current track but keeps the reference; AudioMgr.initPlayer calls initTrack
	 * next, which replaces it.
	 */
	public void reset() {
		if (_audioTrack != null)
		{
			_audioTrack.release();
		}
	}

}
