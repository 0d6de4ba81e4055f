/*
 * Frames and unframes messages laid out as head bytes, a big-endian length field, a body and tail
 * bytes. The constructor derives every offset from the head, tail and length sizes. encode builds
 * a frame around a body. decode checks a received buffer and, on success, keeps it and its body
 * length in public fields that isValid reports on until the next decode.
 */
package com.talletia.ucsp.framework.protocol;

import com.talletia.ucsp.framework.util.ByteUtil;

public class BaseProtocol
{
    /**
     * 帧头字节长度.
     */
    public int frameHeadSize = 0;

    /**
     * 帧头字节数组.
     */
    public byte[] frameHeadBytes;

    /**
     * 帧长度字节数.
     */
    public int frameLengthSize = 0;

    /**
     * 帧尾字节长度.
     */
    public int frameTailSize = 0;

    /**
     * 帧尾字节数组.
     */
    public byte[] frameTailBytes;

    /**
     * 帧头位置.
     */
    public int frameHeadOffset = 0;

    /**
     * 帧长度字段的起始位置.
     */
    public int frameLengthOffset = 0;

    /**
     * 帧体在帧字节数组中的起始位置.
     */
    public int frameBodyOffset = 0;

    /**
     * 帧头、帧尾、帧长度固定占位字节共有多长(即，除帧体以外的帧的全部字节数)，格式：帧头数据+帧长度数据+帧体数据+帧尾数据
     */
    public int frameFixedLength = 0;

    /**
     * 帧体的字节数.
     */
    public int frameBodyLength = 0;

    /**
     * 接收并且缓存的一帧协议数据.
     */
    public byte[] frameBytes;

    /**
     * 接收的一帧协议数据是否有效.
     */
    protected boolean _isValid = false;

    /**
     * With frameHeadOffset fixed at 0, a 2-byte head, a 4-byte length field and a 1-byte tail give
     * frameLengthOffset 2, frameBodyOffset 6 and frameFixedLength 7. Both arrays must be non-null,
     * since their lengths are read.
     */
    public BaseProtocol(byte[] headBytes, byte[] tailBytes, int lengthSize)
    {
        this.frameHeadBytes = headBytes;
        this.frameTailBytes = tailBytes;

        // -- 计算protocol相关参数 --
        // 帧长度字节数.
        this.frameLengthSize = lengthSize;
        // 帧头的字节数由帧头字节数组确定.
        this.frameHeadSize = this.frameHeadBytes.length;
        // 帧尾的字节数由帧尾字节数组确定.
        this.frameTailSize = this.frameTailBytes.length;
        // 帧头之后为帧长度的存储起始位置.
        this.frameLengthOffset = this.frameHeadOffset + this.frameHeadSize;
        // 帧头+长度数据之后为帧体的存储起始位置.
        this.frameBodyOffset = this.frameLengthOffset + this.frameLengthSize;
        // 定长字段共有多长.
        this.frameFixedLength = this.frameHeadSize + this.frameTailSize + this.frameLengthSize;
    }

    /**
     * 解析从服务端接收的一帧数据.
     * @param bytes 服务端发过来的一帧数据.
     * @return 数据是否有效.
     */
    public boolean decode(byte[] bytes)
    {
        // Resetting first means a failed decode leaves frameBytes null and isValid false, rather
        // than still describing the previous frame.
        this.frameBytes = null;
        this._isValid = false;

        // -- 判断该帧数据是否有效 --
        if (ByteUtil.equals(this.frameHeadBytes, bytes, this.frameHeadOffset)) // 判断帧头是否正确
        {
            // 判断帧的大小是否正确.
            int frameSize = ByteUtil.getInt(bytes, this.frameLengthOffset, this.frameLengthSize);
            // The length field holds the whole frame size, not the body size. With the sizes
            // above, a 5-byte body needs a field reading 12 and exactly 12 received bytes.
            if (bytes.length == frameSize)
            {
                // 判断帧尾是否正确.
                int tailOffset = frameSize - this.frameTailSize;
                if (ByteUtil.equals(this.frameTailBytes, bytes, tailOffset))
                {
                    // 数据有效.
                    this.frameBytes = bytes;
                    // Body length is the frame size minus the fixed part, 12 - 7 = 5 in that
                    // example. frameBytes holds the caller's array itself.
                    this.frameBodyLength = frameSize - this.frameFixedLength;
                    this._isValid = true;
                }
            }
        }

        return this._isValid;
    }

    /**
     * Writes the total frame size into the length field by copying the first frameLengthSize bytes
     * of its 4-byte big-endian form. The tail lands at frameSize - frameTailSize, directly after
     * the body.
     */
    public byte[] encode(byte[] body)
    {
        byte[] bytes;

        // 帧数据长度.
        int frameSize = this.frameFixedLength + body.length;

        bytes = new byte[frameSize];

        // 将帧长度转为字节数组
        byte[] frameSizeBytes = ByteUtil.bytesFromInt(frameSize);

        // 写入帧头
        ByteUtil.copy(this.frameHeadBytes, 0, bytes, this.frameHeadOffset, this.frameHeadSize);

        // 写入帧长度
        ByteUtil.copy(frameSizeBytes, 0, bytes, this.frameLengthOffset, this.frameLengthSize);

        // 写入帧体
        ByteUtil.copy(body, 0, bytes, this.frameBodyOffset, body.length);

        // 写入帧尾
        ByteUtil.copy(this.frameTailBytes, 0, bytes, frameSize - this.frameTailSize, this.frameTailSize);

        return bytes;
    }

    public boolean isValid()
    {
        return this._isValid;
    }
}
