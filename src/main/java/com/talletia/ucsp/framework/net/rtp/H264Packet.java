/*
 * Turns the payload of an H264 RTP packet into start-code-prefixed NAL unit bytes. decodePayload
 * picks a payload class from the low five bits of the first payload byte. Single units and STAP_A
 * aggregates yield complete framed units, while FU_A fragments yield pieces the caller must join
 * in order. Each class first runs H264Payload.decode to check the top bit and split NRI and type,
 * then fills rawStream.
 */
package com.talletia.ucsp.framework.net.rtp;

import com.talletia.ucsp.framework.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class H264Packet extends RtpPacket {
    public static class H264Payload { 
        public static byte NALU_TYPE_NONE        = 0;                //Payload type none.
        public static byte NALU_TYPE_SINGLE_NON_I_FRAME = 1;         //Payload type 1-29 unit data slice layer non-IDR.
        public static byte NALU_TYPE_SINGLE_A_SLICE     = 2;         //Payload type 1-29 data partition A slice layer
        public static byte NALU_TYPE_SINGLE_B_SLICE     = 3;         //Payload type 1-29 data partition B slice layer
        public static byte NALU_TYPE_SINGLE_C_SLICE     = 4;         //Payload type 1-29 data partition C slice layer
        public static byte NALU_TYPE_SINGLE_I_FRAME     = 5;         //Payload type is just like 1 except that it belongs to an IDR picture.
        public static byte NALU_TYPE_SINGLE_SEI         = 6;         //Payload type 1-29 supplemental enhancement information (SEI) 
        public static byte NALU_TYPE_SINGLE_SPS         = 7;         //Payload type 1-29 sequence parameterset.
        public static byte NALU_TYPE_SINGLE_PPS         = 8;         //Payload type 1-29 picture parameter set 
        public static byte NALU_TYPE_SINGLE_DELIMITER   = 9;         //Payload type 1-29 access unit delimiter.
        public static byte NALU_TYPE_SINGLE_END_SEQ     = 10;        //Payload type 1-29 end of sequence.
        public static byte NALU_TYPE_SINGLE_END_STREAM  = 11;        //Payload type 1-29 end of stream.
        public static byte NALU_TYPE_SINGLE_PADDING     = 12;        //Payload type 1-29 filler data 
        public static byte NALU_TYPE_SINGLE_RESERVED    = 13;        //Payload type 1-29 sequence parameterset extension 
        public static byte NALU_TYPE_STAP_A             = 24;        //Original: STAPA. Single-time aggregation packet
        public static byte NALU_TYPE_STAP_B             = 25;        //STAPB
        public static byte NALU_TYPE_MTAP_16            = 26;        //MTAPA
        public static byte NALU_TYPE_MTAP_24            = 27;        //MTAPB
        public static byte NALU_TYPE_FU_A               = 28;        //Original: FUA. Fragmentation unit
        public static byte NALU_TYPE_FU_B               = 29;        //FUB. Fragmentation unit

        public byte nri;
        public byte type;
        /**
         * Type of the carried NAL unit: equal to type for single units and STAP_A, but taken from
         * the FU header for FU_A, so an FU_A fragment of type-5 data has type 28 and nalu_type 5.
         */
        public byte nalu_type;
        public byte[] rawStream = null;
        
        /**
         * True for types 1 to 23 only; 0 and 24 or above are excluded.
         */
        public boolean isSingle(){
            return H264Packet.H264Payload.NALU_TYPE_NONE < type && H264Packet.H264Payload.NALU_TYPE_STAP_A > type;
        }
        
        public boolean isSTAP_A(){
            return NALU_TYPE_STAP_A == type ;
        }
        
        public boolean isSTAP_B(){
            return NALU_TYPE_STAP_B == type ;
        }

        public boolean isMTAP_16(){
            return NALU_TYPE_MTAP_16 == type ;
        }
        
        public boolean isMTAP_24(){
            return NALU_TYPE_MTAP_24 == type ;
        }
        
        public boolean isFU_A(){
            return NALU_TYPE_FU_A == type ;
        }
        
        public boolean isFU_B(){
            return NALU_TYPE_FU_B == type ;
        }
        
        public void clear(){
            this.nri = 0;
            this.type = 0;
            this.rawStream = null;
            this.nalu_type = 0;
        }
        
        public boolean decode(byte[] data){
            clear();
            byte firstByte = data[0];
            //the "forbidden_zero_bit" in nal unit header must be zero.
            if( 0 == firstByte>>7 ) { 
                // The byte is sign-extended, so a set top bit makes the shift above give -1 and
                // fail the check; for 0x65, shifting by five gives nri 3 and masking gives type 5.
                this.nri = (byte)(firstByte>>5);
                this.type = (byte)(firstByte&0x1f);
            }else{
                return false;
            }
            return true;
        }
    }
    
    /**
     * Frames one whole NAL unit by prefixing the four-byte start code 00 00 00 01, keeping the NAL
     * header byte right after it.
     */
    public static class Single_Playload extends H264Payload{
        public boolean decode(byte[] data){
            if(super.decode(data) && isSingle()){
                this.nalu_type = type;
                // Example: a 10-byte payload gives a 14-byte rawStream, copied from index 4.
                this.rawStream = new byte[data.length + 4];
                //框起一个nal单元
                this.rawStream[0] = 0;
                this.rawStream[1] = 0;
                this.rawStream[2] = 0;
                this.rawStream[3] = 1;
                System.arraycopy(data, 0, this.rawStream, 4, data.length);
                return true;
            }
            return false;
        }
    }
    
    public static class STAP_B_Playload extends H264Payload{
        public boolean decode(byte[] data){
            if(super.decode(data) && isSTAP_B()){
                this.nalu_type = type;
                //STAP_B包含多个NAL单元 以naluSize表示
            }
            return false;
        }
    }
    
    /**
     * Splits an aggregation payload laid out as one header byte followed by repeated two-byte size
     * and unit pairs, then rejoins the units with three-byte start codes 00 00 01.
     */
    public static class STAP_A_Playload extends H264Payload{
        public boolean decode(byte[] data){
            if(super.decode(data) && isSTAP_A()){
                this.nalu_type = type;
                
                //STAP_A可以包含多个NAL单元 以naluSize表示
                
                //下一句是将nal单元映射出来。
                int size = data.length -1;
                int bytesIndex = 1;
                short naluSize = 0;
                int totalLength = 0;
                List<byte[]> nalus = new ArrayList<byte[]>();
                while( size > 0 ){
                    // Fewer than two bytes left cannot hold a size field, so trailing bytes reject
                    // the whole payload.
                    if(size < 2){
                        return false;
                    }
                    naluSize = ByteUtil.getShort(data, bytesIndex);
                    // A negative size or one running past the remaining bytes rejects the payload
                    // before any copy.
                    if(naluSize < 0 || naluSize > size - 2){
                        return false;
                    }
                    bytesIndex += 2;
                    byte[] nal = new byte[naluSize];
                    System.arraycopy(data, bytesIndex, nal, 0, naluSize);
                    bytesIndex += naluSize;
                    // Example: 12 bytes holding units of 3 and 4 bytes start with size 11; 6
                    // remain after the first unit and 0 after the second, ending the loop.
                    size -= (2 + naluSize);
                    totalLength += naluSize;
                    nalus.add(nal);
                }
                
                //把多个nal单元依次写入rawStream，每个前面加上分隔符 00 00 01
                this.rawStream = new byte[totalLength + nalus.size() * 3];
                // For that example rawStream holds 7 + 2 * 3 = 13 bytes; a zero-size unit still
                // adds its start code, and a header-only payload gives an empty rawStream and
                // true.
                int streamIndex = 0;
                for(byte[] nal : nalus){
                    this.rawStream[streamIndex++] = 0;
                    this.rawStream[streamIndex++] = 0;
                    this.rawStream[streamIndex++] = 1;
                    System.arraycopy(nal, 0, this.rawStream, streamIndex, nal.length);
                    streamIndex += nal.length;
                }
                return true;
            }
           return false;
        }
    }
    
    public static class MTAP_16_Playload extends H264Payload{
        public boolean decode(byte[] data){
            if(super.decode(data) && isMTAP_16()){
                this.nalu_type = type;
                //不实现
            }
            return false;
        }

    }
    
    public static class MTAP_24_Playload extends H264Payload{
        public boolean decode(byte[] data){
            if(super.decode(data) && isMTAP_24()){
                this.nalu_type = type;
                //不实现
            }
            return false;
        }

    }
    
    /**
     * Handles one piece of a NAL unit split over several packets: indicator byte, FU header byte,
     * then body. Only the start fragment gets a start code and a rebuilt NAL header, so joining
     * rawStream of a start fragment and each later fragment in order yields one framed unit.
     */
    public static class FU_A_Playload extends H264Payload{
        public byte s;
        public byte e;
        public byte r;
        
        public void clear(){
            super.clear();
            this.s = 0;
            this.e = 0;
            this.r = 0;
        }
        
        public boolean decode(byte[] data){
            if(super.decode(data) && isFU_A()){
                // A one-byte payload throws here, since the FU header is the second byte.
                byte fuHeader = data[1];
                // Masking before shifting keeps each flag at 0 or 1 even though the byte is
                // sign-extended.
                this.s    = (byte)((0X80 & fuHeader)>>7);       // nal单元开始的fu-a的标志位，如果为1，表示nal单元的第一个fu-a,否则为后面部分的fu-a
                this.e      = (byte)(((byte)( 0X40 & fuHeader))>>6); // nal单元结束的fu-a的标志位，如果为1，表示nal单元最后的fu-a片
                this.r = (byte)(((byte)( 0X20 & fuHeader))>>5);
                
                //ftype的高三位必须和fi_indicator的高三位相同，低5位就是NAL单元的slice layer类型，详见rfc3984
                this.nalu_type = (byte)(fuHeader & 0X1F);
                
                //SINGLR->  [  header(1)  ][     body    ]
                //             ---------     --------
                //FU_A  [indicator(1)] [header(1)] [ body ]
                int bytesIndex = data.length - 2;
                //只有第一个FU_A需要框定nal单元。
                //原stream数据，记得给 rawStream 添加nal单元分隔符
                if(1 == s){
                    //FU_A第一个单元，需要框定起来。
                    this.rawStream = new byte[bytesIndex + 3 + 1 + 1];
                    //frame head,给nal单元定位,只有第一个FU_A需要框定
                    this.rawStream[0] = 0;
                    this.rawStream[1] = 0;
                    this.rawStream[2] = 0;
                    this.rawStream[3] = 1;
                    //写入NAL首字节,根据RFC3984的说明
                    //F（1）必须为0；NRI（2）的值等于indicator的NRI；type（5）的值等于FU type
                    this.rawStream[4] = (byte)((data[0] & 0x60) | (data[1] & 0x1f));
                    // The body starts at index 5, after four start-code bytes and the rebuilt
                    // header, so a 102-byte fragment gives 4 + 1 + 100 = 105 bytes.
                    System.arraycopy(data, 2, this.rawStream, 5, data.length - 2); 
                }else{
                    //nal单元的中间部分或结束部分
                    if(1 != e) bytesIndex = data.length - 2;
                    // Middle and end fragments keep only their body, data.length - 2 bytes with no
                    // start code, so they append directly to earlier output.
                    this.rawStream = new byte[bytesIndex];
                    //写入nal单元
                    System.arraycopy(data, 2, this.rawStream, 0, bytesIndex);
                }
                return true;
            }
            return false;
        }

    }
    
    public static class FU_B_Playload extends H264Payload{
        public boolean decode(byte[] data){
            if(super.decode(data) && isFU_B()){
                //FU_B[indicator] [header]   [nal单元]
                //1byte              1byte
                //不实现
            }
            return false;
        }

    }
    
    public static byte RTP_PAYLOAD_TYPE_H264 = 109;
    /**
     * Result of the last payload decode, or null when it failed or the type is not handled.
     */
    public H264Payload payload;
    
    public H264Packet(){
        super();
    }
    
    /**
     * Clears only the RtpPacket fields and leaves payload alone, so decode and decodePayload set
     * payload themselves; the RtpPacket constructor also calls it.
     */
    public void clear(){
        super.clear();
    }
    
    public boolean decode(byte[] data){
        if(super.decode(data)){
            return decodePayload();
        }else{ 
            this.payload = null;
        }
        return false;
    }
    
    /**
     * Only STAP_A (24), FU_A (28) and single types 1 to 23 get a payload object; any other type, a
     * set top bit, a null payload or a different pt leaves payload null and returns false. An
     * empty payloadBytes throws at the first read. The chosen class repeats the header check
     * inside its own decode.
     */
    public boolean decodePayload(){
        if(null != payloadBytes && RTP_PAYLOAD_TYPE_H264 == this.pt){
            byte activeType = payloadBytes[0];
            if( 0 == activeType>>7){
                activeType = (byte)(activeType&0x1f);
                this.payload = null;
                if(H264Payload.NALU_TYPE_STAP_A == activeType) this.payload = new STAP_A_Playload();
                else if( H264Payload.NALU_TYPE_FU_A == activeType ) this.payload = new FU_A_Playload();
                else if( H264Payload.NALU_TYPE_NONE < activeType && H264Payload.NALU_TYPE_STAP_A > activeType ) this.payload = new Single_Playload();
                if(null != this.payload){
                    return this.payload.decode(this.payloadBytes);
                }
            }
        }
        this.payload = null;
        return false;
    }
}
