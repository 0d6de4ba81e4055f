/*
 * Rebuilds H264 frames from RTP packets and passes them to a listener with a short delay.
 * packetProcess queues single units as frames at once, and collects FU_A fragments from a start
 * fragment to an end fragment before joining them into one frame. Frames are handed over only
 * while more than three are queued, so the newest three are always held back. stop drops anything
 * still buffered.
 */
package com.talletia.ucsp.framework.net.rtp;

import java.util.concurrent.LinkedBlockingQueue;

public class H264Session extends RtpSession {
    public static interface H264SessionListener {
        //只会回调单个或完好的多个FU_A的h264裸流
        void onH264SessionGetFrame(H264Session h264Session, byte[] frame);
    }
    
    private final LinkedBlockingQueue<H264Packet> __fragmentsQueue;
    /**
     * Total rawStream length of the queued fragments, used to size the joined frame;
     * __addToFragmentsQueue keeps it in step.
     */
    private int __fragmentsLength = 0;
    private final int __cachedFrameSize = 3;
    private final LinkedBlockingQueue<byte[]> __frameQueue;
    private H264SessionListener __h264SessionListener;

    public H264Session(){
        super();
        __fragmentsQueue = new LinkedBlockingQueue<H264Packet>();
        __frameQueue = new LinkedBlockingQueue<byte[]>();
    }

    private void __addToFragmentsQueue(H264Packet fragment) {
        __fragmentsQueue.add(fragment);
        __fragmentsLength += fragment.payload.rawStream.length;
    }

    public H264SessionListener getH264SessionListener() {
        return __h264SessionListener;
    }

    @Override
    public void packetProcess(RtpPacket rtpPacket){
        try {
            H264Packet h264Packet = new H264Packet();
            // copy shares the received packet's arrays, and decodePayload succeeds only if its pt
            // is the H264 payload type.
            h264Packet.copy(rtpPacket);
            if(h264Packet.decodePayload()){
                if( h264Packet.payload.isSingle() ){
                    __frameQueue.add(h264Packet.payload.rawStream);
                }else if( h264Packet.payload.isFU_A() ){
                    H264Packet.FU_A_Playload fupayload = (H264Packet.FU_A_Playload)h264Packet.payload;
                    // A start fragment discards any unfinished unit whose end fragment never
                    // arrived.
                    if( 1 == fupayload.s ){
                        //new FU_A sequence
                        __fragmentsQueue.clear();
                        __fragmentsLength = 0;
                        __addToFragmentsQueue(h264Packet);
                    }else if( __fragmentsQueue.size() > 0 ){
                        //partition continue 
                        if( rtpPacket.seq == __fragmentsQueue.peek().seq){
                            // A continuation with the start fragment's sequence number is a repeat
                            // and is ignored.
                            return;
                        }
                        __addToFragmentsQueue(h264Packet);
                        if( 1 == fupayload.e ){
                            // Example: fragments of 105, 100 and 50 bytes join into a 255-byte
                            // frame.
                            byte[] frame = new byte[__fragmentsLength];
                            int loc = 0;
                            int len = 0;
                            for( H264Packet fragment : __fragmentsQueue ){
                                len = fragment.payload.rawStream.length;
                                System.arraycopy(fragment.payload.rawStream, 0, frame, loc, len);
                                loc += len;
                            }
                            __frameQueue.add(frame);
                            __fragmentsQueue.clear();
                            __fragmentsLength = 0;
                        }
                    }//else  partition discontinuity,drop packet
                    
                }else{
                    h264Packet.payload.isSTAP_A();
                    //不实现
                }
                byte[] frame = null;
                // Example: once a fourth frame is queued, one is polled and delivered, leaving
                // three; with no listener, polled frames are discarded.
                while(__cachedFrameSize < __frameQueue.size()){
                    //cached this count of frame data.
                    frame = __frameQueue.poll();
                    if(null != getH264SessionListener()){
                        getH264SessionListener().onH264SessionGetFrame(this,frame);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setH264SessionListener(H264SessionListener h264SessionListener) {
        __h264SessionListener = null;
        __h264SessionListener = h264SessionListener;
    }

   @Override
    public void stop() {
        super.stop();
        __fragmentsQueue.clear();
        __frameQueue.clear();
    }
}
