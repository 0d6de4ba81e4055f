/*
 * Holds one RTP packet's header fields, payload and padding and converts them to and from wire
 * bytes. The static encode lays out the 12-byte fixed header, CSRC list, optional extension,
 * payload and padding, and the instance encode feeds it this object's fields. decode runs the
 * reverse, checking version, CSRC count, extension and padding lengths and returning false on any
 * mismatch.
 */
package com.talletia.ucsp.framework.net.rtp;

import com.talletia.ucsp.framework.util.ByteUtil;

public class RtpPacket {
	public static byte RTP_VERSION       = 2; 
	public static byte RTP_PACKET_HEADER_LENGTH = 12; //RTP数据包的数据头长度
	
	public byte v;
	/**
	 * Padding flag; when 1, decode drops as many trailing bytes as the packet's last byte names.
	 */
	public byte p;
        //扩展标志，如果启用，则RTP固定头后跟随一个扩展头
	public byte x;
	/**
	 * CSRC count, 0 to 15, from the low four bits of byte 0.
	 */
	public byte cc;
        //标记，随着负载的变化而变化，视频负载和音频负载的表现意义大不相同
	public byte m;
	/**
	 * Seven-bit payload type; H264Packet decodes payloads only for its own value.
	 */
	public byte pt;
	/**
	 * Read through ByteUtil; encode casts seq to short and timestamp and ssrc to int, so only 16
	 * and 32 bits are written.
	 */
	public int  seq;
	public long timestamp;
	public long ssrc;
	public long[] csrc;
	
	/**
	 * extensionLength is in bytes, the header's word count times four, so a field of 2 gives 8.
	 */
	public int  extensionType;
	public int  extensionLength;
	public byte[] extensionBytes;
	
	/**
	 * Payload with CSRCs, extension and padding removed; encode requires it to be non-null.
	 */
	public byte[] payloadBytes;
	/**
	 * decode never fills this, so encode appends padding only when it was set by copy or direct
	 * assignment.
	 */
	public byte[] paddingBytes;
	
	public RtpPacket(){
	        clear();
	}
	
	/**
	 * 编码RTP数据包
	 */
       public static byte[] encode(
                byte[] payload, //负载数据
                byte pt, //负载类型
                boolean marker, //标记，视频负载一般视为帧尾。
                short seq, //序列号
                int timestamp, //时间戳
                int ssrc, //同步信源标识符
                int[] csrc, //贡献数据源标识符
                short extensionType, //扩展头类型
                byte[] extensionBytes, //扩展头, whole 32-bit words
                byte[] paddingBytes //填充字段
                ){
            
            // Size is 12, plus 4 per CSRC, the extension plus its 4-byte header, payload and
            // padding; a 100-byte payload alone gives 112.
            int packetSize = RTP_PACKET_HEADER_LENGTH;
            byte header = RTP_VERSION;  
            //版本号占最高2 bit
            header = (byte)(header<<6);
            int be = 0;
            byte cc = 0;
            // Only four bits of count fit the header, so a 17-element array gives cc 1 and only
            // its first entry is written.
            if (csrc != null) {  
                cc = (byte)(csrc.length & 0xf);  
            }  
            //CC占4 bit
            header    = (byte)(header+cc);
            packetSize += cc * 4;
            
            // Adding 16 sets the X bit, as adding 32 later sets the P bit; version 2 with two
            // CSRCs and an extension gives byte 0x80 + 2 + 0x10 = 0x92.
            if(null != extensionBytes) {
                //扩展模式
                header    = (byte) (header + 16);
                //扩展头长度
                be = extensionBytes.length; 
                //加上扩展头类型和扩展头长度共4字节
                be +=4;
                packetSize += be;
            }
            //marker占最高位，其后7位为负载类型
            byte bMarker = (byte)((marker ? (byte)128 : 0) + (pt&0x07F));
            // payload has no null check here, so callers must pass an array, possibly empty.
            packetSize += payload.length;
            
            byte ps = 0;
            if(null != paddingBytes) {
                //填充（填充字段被加到负载的末尾来补齐数据报的长度）
                header    = (byte)(header + 32);
                // paddingBytes is copied verbatim while decode takes the padding count from the
                // last byte, so its last element must hold its own length to round-trip.
                ps = (byte)paddingBytes.length;
                packetSize += ps;
            }

            //序列号长度占16位（short 16位）
            byte[] bSeq 	 = ByteUtil.bytesFromShort(seq);
            byte[] bTimestamp		 = ByteUtil.bytesFromInt(timestamp);
            byte[] bSsrc		     = ByteUtil.bytesFromInt(ssrc);
            //数据包崭新初始化
            byte[] rbytes = new byte[packetSize];
            //写入包头
            rbytes[0] = header;
            rbytes[1] = bMarker;
            int arrayIndex = 2;
            //写入16位（short 16位） 序列号
            System.arraycopy(bSeq,0, rbytes, arrayIndex, bSeq.length);  
            arrayIndex += bSeq.length;  

            //写入四字节的时间戳
            System.arraycopy(bTimestamp,0, rbytes, arrayIndex, bTimestamp.length);  
            arrayIndex += bTimestamp.length;  
            //写入同步信源标识符
            System.arraycopy(bSsrc,0, rbytes, arrayIndex, bSsrc.length);  
            arrayIndex += bSsrc.length;  
            if(cc > 0) {  
                //循环，写入每个贡献数据源标识符
                for (int i = 0; i < cc; i++) {  
                    byte[] bCsrc = ByteUtil.bytesFromInt( csrc[i] );  
                    System.arraycopy(bCsrc, 0, rbytes, arrayIndex, bCsrc.length);  
                    arrayIndex += bCsrc.length;  
                }
            }
             
            //写入用户定义的扩展（用于写入一些额外的信息）
            if(be > 0) {
               //2byte
               byte[] bExtensionType = ByteUtil.bytesFromShort(extensionType);
               System.arraycopy(bExtensionType, 0, rbytes, arrayIndex, bExtensionType.length); 
               arrayIndex += bExtensionType.length;
               //2byte, the length in 32-bit words
               byte[] bExtensionLength = ByteUtil.bytesFromShort((short)(extensionBytes.length / 4));
               // The length field counts 32-bit words, so 8 extension bytes are written as 2.
               System.arraycopy(bExtensionLength, 0, rbytes, arrayIndex, bExtensionLength.length); 
               arrayIndex += bExtensionLength.length;
               //write
               System.arraycopy(extensionBytes, 0, rbytes, arrayIndex, extensionBytes.length); 
               arrayIndex += extensionBytes.length; 
            }

           //写入负载数据
           if( payload.length > 0){
                System.arraycopy(payload, 0, rbytes, arrayIndex, payload.length); 
                arrayIndex += payload.length;
           }

           //写入填充数据
           if(ps > 0){
                System.arraycopy(paddingBytes, 0, rbytes, arrayIndex, paddingBytes.length); 
                arrayIndex += paddingBytes.length;
             }
            return rbytes;  
        }
	
	/**
	 * Runs from the constructor, where a subclass override such as H264Packet.clear already
	 * applies, and at the start of decode.
	 */
	public void clear() {
	        v             = 0;
                p             = 0;
                x             = 0;
                cc            = 0;
                m             = 0;
                pt            = 0;
                seq           = 0;
                timestamp     = 0;
                ssrc          = 0;
                csrc          = null;
                extensionType   = 0;
                extensionLength = 0;
                extensionBytes  = null;
                payloadBytes  = null;
                paddingBytes  = null;
	}
	
	/**
	 * Shallow copy: csrc, extensionBytes, payloadBytes and paddingBytes are shared with src, so
	 * changing an array through one packet shows in the other.
	 */
	public void copy(RtpPacket src) {
	        this.v             = src.v;
                this.p             = src.p;
                this.x             = src.x;
                this.cc            = src.cc;
                this.m             = src.m;
                this.pt            = src.pt;
                this.seq           = src.seq;
                this.timestamp     = src.timestamp;
                this.ssrc          = src.ssrc;
                this.csrc          = src.csrc;
                this.extensionType   = src.extensionType;
                this.extensionLength = src.extensionLength;
                this.extensionBytes  = src.extensionBytes;
                this.payloadBytes  = src.payloadBytes;
                this.paddingBytes  = src.paddingBytes;
	}
	 
	/**
	 * Each long CSRC is cast to int, and m counts as a marker only when it equals 1.
	 */
	public byte[] encode(){
	        int[] intcsrc = null;
	        if(null != this.csrc){
	                intcsrc = new int[this.csrc.length];
	                for(int i =0;i<intcsrc.length;i++){
	                        intcsrc[i] = (int)csrc[i];
	                }
	        }
            byte[] rtpbytes = RtpPacket.encode( payloadBytes  , //负载数据
                        pt                                    , //负载类型
                        m == (byte)1 ? true : false           , //标记，视频负载一般视为帧尾。
                        (short)seq                            , //序列号
                        (int)timestamp                        , //时间戳
                        (int)ssrc                             , //同步信源标识符
                        intcsrc                               , //贡献数据源标识符
                        (short)extensionType                  , //扩展头类型
                        extensionBytes                        , //扩展头
                        paddingBytes                            //填充字段
                    );	
	        return rtpbytes;
	}
	
	/**
	 * Needs more than 12 bytes, so a header-only packet is rejected; returns true only when CSRCs,
	 * extension and padding all fit.
	 */
	public boolean decode(byte[] bytes) {
		int size    = bytes.length;
		int offset  = RTP_PACKET_HEADER_LENGTH;
		int payloadSize = size - RTP_PACKET_HEADER_LENGTH;
		clear();
		if ( size > RTP_PACKET_HEADER_LENGTH ) {
			byte tempb    = bytes[0];  
                        v             = (byte)((tempb >> 6) & 0x3); 
                        p             = (byte)((tempb >> 5) & 0x01);
                        x             = (byte)((tempb >> 4) & 0x01);
                        cc            = (byte)(tempb & 0x0f);
                        tempb         = bytes[1];
                        m             = (byte)((tempb >> 7) & 0x01);
                        pt            = (byte)(tempb & 0x7f);
                        seq           = ByteUtil.getShort(bytes, 2);
                        timestamp     = ByteUtil.getInt(bytes, 4);
                        ssrc          = ByteUtil.getInt(bytes, 8);
                        // Version is checked only after the fixed fields are stored, so a rejected
                        // packet still holds them.
                        if( v == RTP_VERSION ){
                            // pos is where the extension header would start, e.g. 20 for cc 2; it
                            // must lie inside the packet.
                            int pos = cc * 4 + RTP_PACKET_HEADER_LENGTH;
                            if( pos < size ){
                                    if(cc > 0) {
                                            csrc = new long[cc];
                                            for (int i = 0; i < cc; i++) {
                                                    csrc[i] = ByteUtil.getInt(bytes, RTP_PACKET_HEADER_LENGTH + 4 * i);
                               
                                            }
                                            offset += ( cc * 4 );
                                            payloadSize -= ( cc * 4 );
                                    } 
                                    if (1 == x) {
                                            //读取扩展头
                                            if( (pos + 4) < size ){
                                                    // Extension header: 2 bytes of type then 2 bytes of
                                                    // length in 32-bit words, read at pos.
                                                    extensionType   = ByteUtil.getShort(bytes, pos);
                                                    extensionLength = ByteUtil.getShort(bytes, pos + 2) * 4;
                                                    offset += 4;
                                                    payloadSize -= 4;
                                                    // The length field counts 32-bit words and extensionLength
                                                    // holds it in bytes. At least one byte must remain after
                                                    // the extension.
                                                    if(extensionLength >= 0 && extensionLength + pos + 4 < size){
                                                            // Example: cc 0 and a length field of 2 put
                                                            // extension data at bytes 16..23 and the payload
                                                            // offset at 24, so the packet must exceed 24 bytes.
                                                            extensionBytes = new byte[extensionLength];
                                                            System.arraycopy(bytes, pos + 4, extensionBytes, 0, extensionLength);
                                                            offset += extensionLength;
                                                            payloadSize -= extensionLength;
                                                    }else return false;//扩展头长度有误
                                            }else return false;//扩展头类型有误
                                    }
                                    if (1 == p) {
                                            // The count includes the count byte itself: 112 bytes
                                            // with no CSRCs or extension and a count of 4 shrink
                                            // payloadSize from 100 to 96, so the payload is bytes
                                            // 12..107.
                                            int paddingcount = bytes[size - 1] & 0xff;
                                            if (payloadSize >= paddingcount) {
                                                    payloadSize -= paddingcount;
                                            }else return false;//补齐字段长度有误
                                    }
                                    if(offset + payloadSize <= size){
                                            payloadBytes = new byte[payloadSize];
                                            System.arraycopy(bytes, offset, payloadBytes, 0, payloadSize);
                                            return true;
                                    }else return false;
                                
                            }else return false;//csrc出现数量不符
                        }else return false;
		}
		return false;
	}	
}
