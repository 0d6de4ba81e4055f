/*
 * Encodes raw frames to H.264 with one static Android MediaCodec and hands each encoded unit to
 * native code through sendOutStream. createHardEncoder builds and starts the codec and records
 * size, frame rate and bit rate, and ctrlHardEncoder restarts the codec when any of these change.
 * processHardEncoder encodes one frame per call, makeKeyFrame asks for a sync frame, and
 * deleteHardEncoder stops and releases the codec. processHardEncoder lays out each frame from the
 * recorded size and stamps it from the frame rate, so createHardEncoder must run first. Codec
 * configuration output is split at its second start code and sent as two chunks.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Environment;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class HardH264Encoder
{
	private static String TAG = "HardH264Encoder";

	private static MediaCodec mediaEncoder;
	/**
	 * Wait in microseconds for encoded output, which is 50 ms.
	 */
	private static int TIMEOUT_USEC = 50000;

	static int m_width = 0;
	static int m_height = 0;

	static int m_framerate = 0;
	static int m_bitrate = 0;

	/**
	 * Stream that createfile opens over path.
	 */
	private static BufferedOutputStream outputStream;
	byte[] m_info = null;
	public static byte[] configbyte;
	private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test1.h264";

	/**
	 * Copies the width * height luma bytes, then interleaves the two quarter-size blocks after
	 * them: byte j of the first block goes to slot j*2 and byte j of the second to slot j*2+1.
	 * Example for 4 x 2: frameSize 8 and uvSize 2, so nv12[8]=nv21[8], nv12[10]=nv21[9],
	 * nv12[9]=nv21[10] and nv12[11]=nv21[11]. If either array is null, it returns without change;
	 * both arrays must hold width * height * 3 / 2 bytes.
	 */
	private static void NV21ToNV12(byte[] nv21,byte[] nv12,int width,int height){  
		if(nv21 == null || nv12 == null) return;

		int frameSize = width * height; 
		int j = 0; 
		int uvSize = frameSize / 4; 
		int offset = frameSize;
		System.arraycopy(nv21, 0, nv12, 0, frameSize); 
		for(j = 0; j < uvSize; j++){  
			nv12[j*2+frameSize] = nv21[j+offset]; 
		}
		for(j = 0; j < uvSize; j++){  
			nv12[j*2+frameSize+1] = nv21[j+offset+uvSize]; 
		}
	} 

	/**
	 * Count of frames queued to the encoder. It drives presentation times and is never reset in
	 * this class.
	 */
	static long generateIndex = 0;
    /**
     * Gives the time in microseconds for frame frameIndex: at 30 fps, frame 3 gets 132 + 3000000 /
     * 30 = 100132. An m_framerate of 0 throws ArithmeticException, which processHardEncoder
     * catches.
     */
    private static long computePresentationTime(long frameIndex) {
        return 132 + frameIndex * 1000000 / m_framerate;
    }

	/**
	 * Records the settings and builds an AVC format with semiplanar YUV input, a key frame every 2
	 * seconds and the High profile. It then releases any previous codec and starts a new one. If
	 * creation fails, it logs and returns; configure and start are unguarded, so their exceptions
	 * reach the caller.
	 */
	@SuppressLint("NewApi")
	public static void createHardEncoder(int width, int height, int framerate, int bitrate) 
	{
		LoggerNative.info(TAG + "createHardEncoder begin");

		m_width = width;
		m_height = height;
		m_framerate = framerate;
		m_bitrate = bitrate;        
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
		mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

		mediaFormat.setInteger(MediaFormat.KEY_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
		mediaFormat.setInteger(MediaFormat.KEY_LEVEL, 65536);
	
		if(mediaEncoder != null)
		{
			try
			{
				// stop sits in a try with release in the finally, so the old codec is released
				// even if stop throws.
				try
				{
					mediaEncoder.stop();
				}
				finally
				{
					mediaEncoder.release();
				}
			} 
			catch (Throwable t) 
			{
				t.printStackTrace();
				LoggerNative.error(TAG + "[HardH264Encoder]createHardEncoder release mediaCodec error,reason:" + t.toString());
			}
		}

		try 
		{			
			mediaEncoder = MediaCodec.createEncoderByType("video/avc");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			LoggerNative.error(TAG + "[HardH264Encoder]createHardEncoder error,reason:" + e.toString());
			return;
		}

		mediaEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

		mediaEncoder.start();

		LoggerNative.info(TAG + "createHardEncoder end");
	}

	/**
	 * Deletes any existing file at path, then opens a fresh buffered stream over it. If opening
	 * fails, the error is printed and outputStream keeps its previous value.
	 */
	public static void createfile()
	{
		File file = new File(path);    
		if (file.exists())
		{    
			file.delete();     
		}    

		try{    
			outputStream = new BufferedOutputStream(new FileOutputStream(file));     
		} catch (Exception e) {     
			e.printStackTrace();    
		}
	}


	/**
	 * Returns -1 without touching the codec when all four settings match the recorded ones.
	 * Otherwise it records them and restarts the codec with a new format, returning 0 even if the
	 * restart threw and was only logged. Unlike createHardEncoder, this format sets no profile or
	 * level.
	 */
	public static int ctrlHardEncoder(int width, int height, int framerate, int bitrate) 
	{
		LoggerNative.info(TAG + "ctrlHardEncoder begin");

		if ((m_width == width) && (m_height == height) && (m_framerate == framerate) && (m_bitrate == bitrate) )
		{
			LoggerNative.info(TAG + "ctrlHardEncoder prms is not changed");
			return -1;
		}

		m_width = width;
		m_height = height;
		m_framerate = framerate;
		m_bitrate = bitrate;       
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
		mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

		try
		{
			mediaEncoder.stop();			
			mediaEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaEncoder.start();
		} 
		catch (Throwable t)
		{
			LoggerNative.error(TAG + "[HardH264Encoder]ctrlHardEncoder error,reason:" + t.toString());
			t.printStackTrace();
		}
		LoggerNative.info(TAG + "ctrlHardEncoder end");
		return 0;
	}


	/**
	 * Implemented in native code; frameType is 0 for the configuration chunks, 1 for key frames
	 * and 2 for all other output.
	 */
	public static native void sendOutStream(byte[] outBuf, int outLength, int frameType);

	/**
	 * release runs even if stop throws, and any failure is only logged.
	 */
	@SuppressLint("NewApi")
	public static void deleteHardEncoder()
	{
		if (mediaEncoder != null)
		{
			try
			{
				try
				{
					mediaEncoder.stop();
				}
				finally
				{
					mediaEncoder.release();
				}
			} 
			catch (Exception e) 
			{
				LoggerNative.error(TAG + "[HardH264Encoder]deleteHardEncoder error,reason:" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Encodes one frame per call and forwards at most one output buffer. It returns -1 for null
	 * input or codec, for no output within TIMEOUT_USEC, or for a config buffer without a second
	 * start code. It returns 0 after sending a split config buffer, 1 for a key frame and 2 for
	 * other output. On an exception it returns s32Ret, which stays -1 until the output type is
	 * known.
	 */
	public static int processHardEncoder(byte[] inBuf)
	{	

		int s32Ret = -1;

		if (inBuf == null || mediaEncoder == null) 
		{
			if(inBuf == null)
				LoggerNative.info(TAG + "[HardH264Encoder] processHardEncoder inBuf is null");

			if(mediaEncoder == null)
				LoggerNative.info(TAG + "[HardH264Encoder] processHardEncoder mediaEncoder is null");

			return s32Ret;
		}

		// Value returned after a normal pass; it stays 2 for ordinary frames and is overwritten
		// for config and key-frame output.
		int result = 2;
		int outputBufferIndex;
		try
		{
			// Sized from the recorded dimensions, for example 460800 bytes for 640 x 480. An inBuf
			// shorter than that makes the conversion throw, and the exception is caught below.
			byte[] yuv420sp = new byte[m_width * m_height * 3 / 2];
			NV21ToNV12(inBuf, yuv420sp, m_width, m_height);			

	        long startMs = System.currentTimeMillis();

			ByteBuffer[] inputBuffers = mediaEncoder
				.getInputBuffers();
			ByteBuffer[] outputBuffers = mediaEncoder
				.getOutputBuffers();

			// A timeout of -1 waits until an input buffer is free, so this call can block.
			int inputBufferIndex = mediaEncoder.dequeueInputBuffer(-1);
			if (inputBufferIndex >= 0) 
			{
				long presentationTimeUs = computePresentationTime(generateIndex);
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				inputBuffer.clear();
				inputBuffer.put(yuv420sp);
				mediaEncoder.queueInputBuffer(inputBufferIndex, 0, yuv420sp.length, presentationTimeUs, 0);
				generateIndex += 1;
			}

	        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
	        outputBufferIndex = mediaEncoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);

			if (outputBufferIndex < 0) 
			{
			   LoggerNative.info(TAG + "processHardEncoder is failure");
			   return s32Ret;
			}

			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			byte[] outData = new byte[bufferInfo.size];
			
			// Reads bufferInfo.size bytes from the buffer's current position; bufferInfo.offset is
			// not applied.
			outputBuffer.get(outData);

			// Flags are compared for equality, so a buffer carrying another flag as well falls to
			// the last branch as an ordinary frame.
			if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
			{
				// Look for the start code that separates SPS from PPS
				int j = 4;
				for(j = 4; j < bufferInfo.size - 4; j++)
				{
					if ((outData[j] == 0x00) && (outData[j+1] == 0x00) && (outData[j+2] == 0x00) && (outData[j+3] == 0x01))
					{
						break;
					}
				}

				// When no start code is found, the loop ends with j equal to size - 4, so this
				// test fails. Example: for size 30 with the second start code at 18, bytes 0 to 17
				// go first and the 12 bytes from 18 on go as a separate chunk.
				if(j < bufferInfo.size - 4)
				{
					byte[] s_pps = new byte[bufferInfo.size - j];

					System.arraycopy(outData, j, s_pps, 0, s_pps.length);

					s32Ret = 0;

					// Passes the whole array with length j, the part before the second start code.
					sendOutStream(outData, j, 0);

					Thread.sleep(20);
					
					sendOutStream(s_pps, s_pps.length, 0);
					
					result = 0;
				}
				else
				{
					result = -1;
				}
			} 
			else if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME)
			{ 
				s32Ret = 1;
				sendOutStream(outData, bufferInfo.size, 1);
				result = 1;
			}
			else
			{
				s32Ret = 2;
				sendOutStream(outData, bufferInfo.size, 2);
			}
		} 
		catch (Throwable t) 
		{
			LoggerNative.error(TAG + "[HardH264Encoder]processHardEncoder error,reason:" + t.toString());
			t.printStackTrace();
			return s32Ret;
		}

		try
		{
			// Runs for every output that got through the try, including config buffers without a
			// second start code; a release failure is logged and does not change the result.
			mediaEncoder.releaseOutputBuffer(outputBufferIndex, false);
		}
		catch (Throwable t) 
		{
			LoggerNative.error(TAG + "[HardH264Encoder]processHardEncoder error,reason:" + t.toString());
			t.printStackTrace();
		}

		return result;
	}

	/**
	 * Asks the running codec to emit a sync frame soon; a null codec or a rejected request is
	 * caught and logged.
	 */
	public static void makeKeyFrame() 
	{
		LoggerNative.info(TAG + "makeKeyFrame begin");
		try 
		{
			// generateIndex is not reset here, so timestamps keep increasing after the request.
			Bundle params = new Bundle();
			params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
			mediaEncoder.setParameters(params);
		} 
		catch (Throwable t) 
		{
			LoggerNative.error(TAG + "failure,reason:" + t.toString());
			t.printStackTrace();
		}
		LoggerNative.info(TAG + "makeKeyFrame end");
	}
}
