/*
 * Maps each supported video format to a fixed integer code, which value() returns for numeric use.
 * There is no lookup from a code back to a constant.
 */
package com.talletia.ucsp.vtcoresdk.jni.constant;

public enum VideoFormat {
	// format 编码参数 0-255
	// 0 <= _value <=  255
	// format
    VideoFormat_H264(109),/**H264BP */
    VideoFormat_H264HP(110),/**H264HP */
    VideoFormat_H265(126);/**H265 */

    private int _value;

    VideoFormat(int value){
        _value = value;
    }

    public int value() {
        return _value;
    }
}
