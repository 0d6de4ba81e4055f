/*
 * Wraps one Android MediaCodec H.264 decoder that receives SPS and PPS as codec-specific data and
 * passes decoded YUV frames to native code through sendDecodeData. The codec, its buffer arrays,
 * the frame size and the timestamp counter are static, so every HardH264Decoder instance drives
 * the same codec. createDecoder, destoryHardH264Decoder and getDecoder manage a single instance,
 * and createDecoder destroys any previous one first. createHardDecoder must run before
 * processHardDecoder or controlHardDecoder, the latter reconfigures the running codec with new SPS
 * and PPS, and deleteDecoder releases the codec.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HardH264Decoder {
    /**
     * Frame size set into the codec format; createHardDecoder sets it to 1280x720 and
     * controlHardDecoder reuses it.
     */
    static int m_width;
    static int m_height;
    private static final String TAG = "HardH264Decoder";
    private static HardH264Decoder decoder;
    private static MediaCodec mediaDecoder = null;
    /**
     * Presentation time for the next input buffer, in microseconds as MediaCodec expects.
     */
    private static long m_timestamp;
    private static ByteBuffer[] mInputBuffers;
    private static ByteBuffer[] mOutputBuffers;
    private static int startBit = 0;
    /**
     * Dequeue timeout in microseconds, i.e. a 10 ms wait for each input and output buffer.
     */
    private static long BUFFER_TIMEOUT = 10000l;

    public static synchronized void createDecoder() {
        if (decoder != null) {
            destoryHardH264Decoder();
        }
        decoder = new HardH264Decoder();
    }

    public static synchronized void destoryHardH264Decoder() {
        if (decoder != null) {
            decoder.deleteDecoder();
            decoder = null;
        }
    }

    public static synchronized HardH264Decoder getDecoder() {
        return decoder;
    }

    /**
     * 将解码后的YUV数据发送到JNI层
     */
    public static native void sendDecodeData(byte[] decodeData, int width,
                                      int height);

    /**
     * 从startBit位开始读取n位
     */
    public static short u(byte[] src, int n, int startBit) {
        // Bits are read most significant first; e.g. src[0] = 0xA0 (1010 0000) with n = 3 and
        // startBit = 0 gives 1, 0, 1, which is 5.
        short bit = 0;
        for (int i = 0; i < n; i++) {
            // With n up to 15 the result is non-negative; at 16 the first bit lands in the sign
            // bit, and beyond that leading bits are shifted out.
            bit <<= 1;

            // 位掩码，定位到某个字节的位
            if ((src[startBit / 8] & (0x80 >> (startBit % 8))) != 0) {
                ++bit;
            }
            // Advances only the parameter, which shadows the static field, so callers must add n
            // to their own offset.
            ++startBit;
        }
        return bit;
    }

    public int controlHardDecoder(byte[] sps, byte[] pps) {
        LoggerNative.info("HardH264Decoder" + "controlHardDecoder begin");
        try {
            // The codec is flushed and stopped so that configure() finds it uninitialized; any
            // failed step returns -1 and leaves the codec in whatever state that step reached.
            mediaDecoder.flush();
        } catch (Exception e) {
            LoggerNative.info("HardH264Decoder"
                    + "[controlHardDecoder] mediaDecoder.flush()  failed,reason:"
                    + e.toString());
            return -1;
        }
        try {
            mediaDecoder.stop();
        } catch (Exception e) {
            LoggerNative.info("HardH264Decoder"
                    + "[controlHardDecoder] mediaDecoder.stop()  failed,reason:"
                    + e.toString());
            return -1;
        }
        // The new SPS and PPS go in as csd-0 and csd-1, together with the stored size.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, m_width, m_height);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
        format.setInteger(MediaFormat.KEY_WIDTH, m_width);
        format.setInteger(MediaFormat.KEY_HEIGHT, m_height);

        try {
            mediaDecoder.configure(format, null, null, 0);
            mediaDecoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            LoggerNative.info("HardH264Decoder"
                    + "[controlHardDecoder] MediaCodec.createDecoderByType() failed,reason:"
                    + e.toString());
            return -1;
        }
        LoggerNative.info("HardH264Decoder" + "controlHardDecoder end");
        return 1;
    }

    public int createHardDecoder(byte[] sps, byte[] pps) {
        // Fixed size for the input format; processHardDecoder reads the decoded dimensions from
        // the output format instead.
        m_width = 1280;
        m_height = 720;
        LoggerNative.info("HardH264Decoder" + "createHardDecoder begin");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, m_width, m_height);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
        format.setInteger(MediaFormat.KEY_WIDTH, m_width);
        format.setInteger(MediaFormat.KEY_HEIGHT, m_height);
        try {
            // Only creation failure is caught here; errors from configure(), start() and flush()
            // reach the caller.
            mediaDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            mediaDecoder = null;
            e.printStackTrace();
            LoggerNative.info("HardH264Decoder"
                    + "[createHardDecoder] MediaCodec.createDecoderByType() failed,reason:"
                    + e.toString());
            return -1;
        }
        mediaDecoder.configure(format, null, null, 0);
        mediaDecoder.start();
        mediaDecoder.flush();

        LoggerNative.info("HardH264Decoder" + "createHardDecoder end");
        return 1;
    }

    public int deleteDecoder() {
        LoggerNative.info("HardH264Decoder" + "deleteDecoder begin");
        // Each teardown step has its own catch, so release() is still attempted after a failed
        // flush or stop, and the fields are nulled afterwards in every case.
        try {
            mediaDecoder.flush();
        } catch (Exception e) {
            LoggerNative.info("HardH264Decoder"
                    + "[deleteDecoder] mediaDecoder.flush()  failed,reason:"
                    + e.toString());
        }
        try {
            mediaDecoder.stop();
        } catch (Exception e) {
            LoggerNative.info("HardH264Decoder"
                    + "[deleteDecoder] mediaDecoder.stop()  failed,reason:"
                    + e.toString());
        }
        try {
            mediaDecoder.release();
        } catch (Exception e) {
            LoggerNative.info("HardH264Decoder"
                    + "[deleteDecoder] mediaDecoder.release()  failed,reason:"
                    + e.toString());
        }
        mediaDecoder = null;
        mInputBuffers = null;
        mOutputBuffers = null;
        LoggerNative.info("HardH264Decoder" + "deleteDecoder end");
        return 1;
    }

    public int processHardDecoder(byte[] data, int length, long pts) {
        // Only the first length bytes are copied and queued.
        byte[] inData = new byte[length];
        System.arraycopy(data, 0, inData, 0, length);
        int result = -1;
        if (mediaDecoder != null) {
            final int inputBufferIndex = mediaDecoder.dequeueInputBuffer(BUFFER_TIMEOUT);
            if (inputBufferIndex >= 0) {
                // The input buffer array is fetched again on each call and indexed by the dequeued
                // slot.
                mInputBuffers = mediaDecoder.getInputBuffers();
                ByteBuffer inputBuffer = mInputBuffers[inputBufferIndex];
                inputBuffer.clear();
                inputBuffer.put(inData, 0, inData.length);
                mediaDecoder.queueInputBuffer(inputBufferIndex, 0, inData.length, m_timestamp, 0);
                // Timestamps start at 0 and advance by 6000 microseconds for each queued buffer.
                m_timestamp += 100 * 60l;
            } else {
                LoggerNative.info("HardH264Decoder" + " processHardDecoder is failure");
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // There is one output dequeue per call, so a frame may come out on a later call than
            // its input; negative indexes such as try-again or a format change all end in the
            // failure log and -1.
            final int outputBufferIndex = mediaDecoder.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT);
            if (outputBufferIndex >= 0) {
                MediaFormat format = mediaDecoder.getOutputFormat();
                int nHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                int nWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                mOutputBuffers = mediaDecoder.getOutputBuffers();
                if (mOutputBuffers[outputBufferIndex] != null) {
                    ByteBuffer outPutByteBuffer = mOutputBuffers[outputBufferIndex];
                    byte[] buffer = new byte[bufferInfo.size];
                    outPutByteBuffer.position(bufferInfo.offset);
                    outPutByteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    outPutByteBuffer.get(buffer, 0, bufferInfo.size);
                    // Only a full frame is sent, e.g. exactly 1,382,400 bytes for 1280x720; any
                    // other size leaves the result at -1.
                    if (bufferInfo.size == (nWidth * nHeight * 3 / 2)) {
                        sendDecodeData(buffer, nWidth, nHeight);
                        result = 0;
                    }
                    // Compared with ==, so this logs only when the key-frame flag is the only flag
                    // set.
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        LoggerNative.info("HardH264Decoder" + " processHardDecoder get I frame");
                    }
                }
                // The buffer goes back to the codec whether or not it was sent; the result is 0
                // only when a frame reached sendDecodeData.
                mediaDecoder.releaseOutputBuffer(outputBufferIndex, true);
                return result;
            } else {
                LoggerNative.info("HardH264Decoder" + " processHardDecoder is failure");
            }
        } else {
            LoggerNative.info("HardH264Decoder" + "[HardH264Encoder] processHardEncoder mediaDecoder is null");
        }
        return result;
    }
}
