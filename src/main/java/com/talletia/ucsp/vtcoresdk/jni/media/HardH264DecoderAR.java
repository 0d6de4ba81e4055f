/*
 * Wraps an Android MediaCodec H.264 decoder that lives in static fields behind one shared
 * instance. The calls fit together as follows: createHardH264Decoder, then createHardDecoder with
 * the stream's SPS and PPS on the instance from getHardH264Decoder, then processHardDecoder once
 * per encoded frame. controlHardDecoder reconfigures the codec for new SPS and PPS, and
 * destoryHardH264Decoder tears it down. Each processHardDecoder call queues at most one input and
 * drains at most one output. A decoded frame reaches native code through sendDecodeData only when
 * its byte count is width * height * 3 / 2.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HardH264DecoderAR
{
    private static final String TAG = "HardH264DecoderAR";

    /**
     * Codec shared by every instance, so all instance methods act on the same decoder;
     * createHardDecoder sets it and deleteDecoder clears it.
     */
    private static MediaCodec mediaDecoder;

    /**
     * Wait in microseconds for both dequeueInputBuffer and dequeueOutputBuffer, which is 10 ms
     * here.
     */
    private static long BUFFER_TIMEOUT = 10000;

	/**
	 * Presentation time for the next queued input. It starts at 0, grows by 6000 per queued frame
	 * and is not reset by deleteDecoder or controlHardDecoder.
	 */
	private static long m_timestamp = 0;

    private static ByteBuffer[] mInputBuffers;
    private static ByteBuffer[] mOutputBuffers;

    private static HardH264DecoderAR decoder = null;
    private static int startBit;
	/**
	 * Frame size used for every format this class configures; createHardDecoder fixes it at 1280 x
	 * 720 and controlHardDecoder reuses it.
	 */
	static int m_width;
	static int m_height;

     /**
      * Releases the codec of any existing instance before replacing it, so at most one instance is
      * kept. It does not create a codec; createHardDecoder does that.
      */
     public static synchronized void createHardH264Decoder(){
         if(decoder != null){
             destoryHardH264Decoder();
         }
         decoder = new HardH264DecoderAR();
     }
	
     public static synchronized void destoryHardH264Decoder(){
         if(decoder != null){
             decoder.deleteDecoder();
             decoder = null;
         }
     }


	public static synchronized HardH264DecoderAR getHardH264Decoder()
	{
		return decoder;
	}

    /**
     * Reconfigures the running codec for new SPS and PPS by flush, stop, configure and start. It
     * returns 1 on success, and -1 as soon as any step throws, leaving the codec in whatever state
     * that step reached.
     */
    public int controlHardDecoder(byte[] sps, byte[] pps) {

        LoggerNative.info("HardH264DecoderARcontrolHardDecoder begin");

        try {
            mediaDecoder.flush();
        } catch(Exception e) {
            LoggerNative.info("HardH264DecoderAR[controlHardDecoder] mediaDecoder.flush()  failed,reason:" + e.toString());
            return -1;
        }

        try {
            mediaDecoder.stop();
        } catch(Exception e) {
            LoggerNative.info("HardH264DecoderAR[controlHardDecoder] mediaDecoder.stop()  failed,reason:" + e.toString());
            return -1;
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", m_width, m_height);
        mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, m_width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, m_height);

        try {
            mediaDecoder.configure(mediaFormat, null, null, 0);
            mediaDecoder.start();
        } catch(Exception e) {
            e.printStackTrace();
            LoggerNative.info("HardH264DecoderAR[controlHardDecoder] MediaCodec.createDecoderByType() failed,reason:" + e.toString());
            return -1;
        }
        LoggerNative.info("HardH264DecoderARcontrolHardDecoder end");
        
        return 1;

        
    }

	
	/**
	 * Creates, configures and starts the codec with sps as csd-0 and pps as csd-1, then returns 1.
	 * It returns -1 if no AVC decoder can be created. Only createDecoderByType is guarded, so
	 * exceptions from configure, start or flush reach the caller.
	 */
	public int createHardDecoder(byte[] sps, byte[] pps)
	{
        m_width = 1280;
		m_height = 720;
		
        LoggerNative.info("HardH264DecoderARcreateHardDecoder begin");
		

		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", m_width, m_height);
	    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
	    mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
	    mediaFormat.setInteger(MediaFormat.KEY_WIDTH, m_width);
    	mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, m_height);

		try
		{
			mediaDecoder = MediaCodec.createDecoderByType("video/avc");	
		}
		catch(IOException e)
		{
			mediaDecoder = null;
			e.printStackTrace();
			LoggerNative.info("HardH264DecoderAR[createHardDecoder] MediaCodec.createDecoderByType() failed,reason:" + e.toString());
			return -1;
		}

		mediaDecoder.configure(mediaFormat, null, null, 0);

  		mediaDecoder.start();
		mediaDecoder.flush();   

        LoggerNative.info("HardH264DecoderARcreateHardDecoder end");

		return 1;
	}

    /**
     * Tries flush, stop and release one at a time and only logs a failure, so the later steps
     * still run and the result is 1 whatever happens in them. The static buffer arrays are cleared
     * so nothing keeps referring to the released codec.
     */
    public int deleteDecoder() {
        LoggerNative.info("HardH264DecoderARdeleteDecoder begin");

        try {
            mediaDecoder.flush();
        } catch(Exception e) {
            LoggerNative.info("HardH264DecoderAR[deleteDecoder] mediaDecoder.flush()  failed,reason:" + e.toString());
        }

        try {
            mediaDecoder.stop();
        } catch(Exception e) {
            LoggerNative.info("HardH264DecoderAR[deleteDecoder] mediaDecoder.stop()  failed,reason:" + e.toString());
        }

        try {
            mediaDecoder.release();
        } catch(Exception e) {
            LoggerNative.info("HardH264DecoderAR[deleteDecoder] mediaDecoder.release()  failed,reason:" + e.toString());
        }

        mediaDecoder = null;
        mInputBuffers = null;
        mOutputBuffers = null;

        LoggerNative.info("HardH264DecoderARdeleteDecoder end");

        return 1;
    }
	

	// Reads bitsToRead bits, most significant first, starting at bit offset position.
	public static short u(byte[] buf, int bitsToRead, int position) {
	   // Bits are read most significant first, with mask 0x80 >> (position % 8). For buf = {0xA5}
	   // (1010 0101), u(buf, 4, 2) reads bits 2 to 5, which are 1001 = 9. position + bitsToRead
	   // must stay within buf.length * 8. Results wider than 16 bits are truncated by the short
	   // cast.
	   int r = 0;
	   for (int i = 0; i < bitsToRead; i++) {
	           r <<= 1;
	           if ((buf[position / 8] & (0x80) >> (position % 8)) != 0) {
	                   r++;
	           }
	           position++;
	   }
	   return (short) r;
	}


	

    /**
     * Implemented in native code; it receives each decoded frame with the width and height read
     * from the codec's output format.
     */
    public static native void sendDecodeData(byte[] data, int width, int height);
	
 	/**
 	 * Decodes one encoded frame: it copies and queues the first s32InLen bytes of in, then polls
 	 * one output buffer. It returns 0 when a decoded frame went to sendDecodeData, otherwise -1.
 	 * That includes a null codec, no output ready yet, or an output whose size does not match.
 	 */
 	public int processHardDecoder(byte[] in, int s32InLen, long time)
	{
		// Keeps only the first s32InLen bytes; if in is shorter than that, arraycopy throws.
		byte[] bytes = new byte[s32InLen];

		System.arraycopy(in, 0, bytes, 0, s32InLen);

		int s32Ret = -1;

		if(mediaDecoder != null)
        {
        	int indexin = mediaDecoder.dequeueInputBuffer(BUFFER_TIMEOUT);
           	if(indexin >= 0)
           	{
        	    // Fetches the buffer array again before indexing so it matches the codec's current
        	    // buffers.
        	    mInputBuffers = mediaDecoder.getInputBuffers();
                ByteBuffer inputBuffer = mInputBuffers[indexin];
                inputBuffer.clear();
                inputBuffer.put(bytes, 0 , bytes.length);
				mediaDecoder.queueInputBuffer(indexin, 0, bytes.length, m_timestamp, 0);
				// Example: the first queued frame gets 0, the second 6000 and the third 12000.
				m_timestamp = m_timestamp + 6000;
            }
      		else
           		LoggerNative.info("HardH264DecoderAR processHardDecoder is failure");
           
           	// Output is polled even when no input slot was free, so frames queued earlier can
           	// still drain; a frame that found no slot is dropped.
           	MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
           	int indexout = mediaDecoder.dequeueOutputBuffer(info,BUFFER_TIMEOUT );

           	if(indexout >= 0)
           	{
				final MediaFormat outputFormat = mediaDecoder.getOutputFormat();
				int outHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
				int outWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
				
				mOutputBuffers = mediaDecoder.getOutputBuffers();
              
				if(mOutputBuffers[indexout] != null)
				{

					final ByteBuffer byteBuffer = mOutputBuffers[indexout];

					byte[] byteTemp = new byte[info.size];
					
					// Position and limit narrow the buffer to the valid range, so get copies
					// exactly info.size bytes.
					byteBuffer.position(info.offset);

					byteBuffer.limit(info.offset + info.size);

					byteBuffer.get(byteTemp,0,info.size);
					
					// For 1280 x 720 output this expects 1382400 bytes. A buffer of any other size
					// is released without being sent.
					if(info.size == (outWidth * outHeight * 3/2))
					{
						sendDecodeData(byteTemp, outWidth, outHeight);
						s32Ret = 0;
					}

					// The flags are compared for equality with BUFFER_FLAG_KEY_FRAME, so a key
					// frame carrying other flags too is not logged.
					if(info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME)
					{
						LoggerNative.info("HardH264DecoderAR processHardDecoder get I frame");
					}								
				 }

				 // Returns the buffer to the codec whether or not the frame was sent; true asks
				 // for rendering, though no surface is configured here.
				 mediaDecoder.releaseOutputBuffer(indexout, true);
				 
				 return s32Ret;
           	}
		   else
		   { 
			   LoggerNative.info("HardH264DecoderAR processHardDecoder is failure" );
		   }
        
		}
		else
		{
           LoggerNative.info("HardH264DecoderAR[HardH264Encoder] processHardEncoder mediaDecoder is null");
		}

		return s32Ret; 


	}
}
