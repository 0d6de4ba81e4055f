/*
 * Copies Java arrays into direct buffers rewound to position zero, ready to hand to native code;
 * float and int buffers use the platform's native byte order.
 */
package com.talletia.truemeet.android.uilib.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GLUtil {

	public static ByteBuffer getByteBuffer(byte array[]) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(array.length);
		buffer.put(array);
		// Rewinding after put lets the reader start at the first element; otherwise the position
		// would sit at the end and nothing would remain to read.
		buffer.position(0);
		return buffer;
	}

	public static FloatBuffer getFloatBuffer(float array[]) {
		// Four bytes per value: an array of 3 floats gets a 12-byte buffer.
		ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		FloatBuffer fb = buffer.asFloatBuffer();
		fb.put(array);
		fb.position(0);
		return fb;
	}

	public static IntBuffer getIntBuffer(int array[]) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		IntBuffer fb = buffer.asIntBuffer();
		fb.put(array);
		fb.position(0);
		return fb;
	}

}
