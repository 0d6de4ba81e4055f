package com.talletia.ucsp.framework.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

public class ByteUtil {

	/**
	 * 将32位的整型值按大端字节顺序转变为byte数组.
	 * @param value 整型值.
	 * @return 字节数组.
	 */
	public static byte[] bytesFromInt(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) ((value >> 24) & 0xFF);
		bytes[1] = (byte) ((value >> 16) & 0xFF);
		bytes[2] = (byte) ((value >> 8) & 0xFF);
		bytes[3] = (byte) (value & 0xFF);

		return bytes;
	}

	/**
	 * 将32位的整型值按小端字节顺序转变为byte数组.
	 * @param value 整型值.
	 * @return 字节数组.
	 */
	public static byte[] bytesFromIntL(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) ((value & 0xFF00) >> 8);
		bytes[2] = (byte) ((value & 0xFF0000) >> 16);
		bytes[3] = (byte) ((value & 0xFF000000) >> 24);

		return bytes;
	}

	/**
	 * 将长整型值的低32位按大端字节顺序转变为byte数组.
	 * @param value 长整型值.
	 * @return 字节数组.
	 */
	public static byte[] bytesFromLong(long value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (((value) >> 24) & 0xFF);
		bytes[1] = (byte) (((value) >> 16) & 0xFF);
		bytes[2] = (byte) (((value) >> 8) & 0xFF);
		bytes[3] = (byte) (value & 0xFF);

		return bytes;
	}

	/**
	 * 将长整型值的低32位按小端字节顺序转变为byte数组.
	 * @param value 长整型值.
	 * @return 字节数组.
	 */
	public static byte[] bytesFromLongL(long value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) ((value & 0xFF00) >> 8);
		bytes[2] = (byte) ((value & 0xFF0000) >> 16);
		bytes[3] = (byte) ((value & 0xFF000000) >> 24);

		return bytes;
	}

	/**
	 * 将一个16位的短整型值按大端字节顺序转变为byte数组.
	 * @param value 短整型值.
	 * @return 字节数组.
	 */
	public static byte[] bytesFromShort(short value) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) ((value >> 8) & 0xFF);
		bytes[1] = (byte) (value & 0xFF);

		return bytes;
	}

	/**
	 * 将一个16位的短整型值按小端字节顺序转变为byte数组.
	 * @param value 短整型值.
	 * @return 字节数组.
	 */
	public static byte[] bytesFromShortL(short value) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) ((value & 0xFF00) >> 8);

		return bytes;
	}

	/**
	 * 字节数组转字串.
	 * @param data 字节数组.
	 * @return 字符串.
	 */
	public static String bytesString(byte[] data) {
		int len = data.length;
		String str = "[";
		for (int i = 0; i < len; ++i) {
			String valueStr = Integer.toHexString(data[i] & 0xFF);
			if (1 == valueStr.length()) {
				valueStr = "0" + valueStr;
			}

			str += valueStr;

			if ((i + 1) % 4 == 0) {
				str += " ";
			}
		}
		str += "]";
		return str;
	}
	

	/**
	 * 将多个数据内容从目标字节数组的起始处依次复制进去.
	 * @param target 目标字节数组.
	 * @param offset 未使用.
	 * @param bytesArray 变长源数据字节数组列表.
	 * @return 放入的字节数. 放不下时,返回实际已放的字节数.
	 */
	public static int copy(byte[] target, int offset, byte[]... bytesArray) {
		int targetSize = target.length;
		int numberOfBytes = 0;

		for (byte[] bytes : bytesArray) {
			int byteSize = bytes.length;
			int x = numberOfBytes + byteSize;
			if (x > targetSize) {
				break;
			} else {
				ByteUtil.copy(bytes, 0, target, numberOfBytes, byteSize);
				numberOfBytes = x;
			}
		}

		return numberOfBytes;
	}

	/**
	 * 将源字节数组中的字节复制到目标字节数组中.
	 * @param source 源字节数组.
	 * @param index 源字节数组的起始位置.
	 * @param target 目标字节数组.
	 * @param offset 目标字节数组偏移量.
	 * @param size 源数据复制多少个字节到目标字节数组里.
	 */
	public static void copy(byte[] source, int index, byte[] target,
			int offset, int size) {
		System.arraycopy(source, index, target, offset, size);
	}

	/**
	 * 判断两个字节数组是否相同.
	 * @param source1 原字节数组1.
	 * @param source2 原字节数组2.
	 * @return 两个原字节数组是否相同.
	 */
	public static boolean equals(byte[] source1, byte[] source2) {
		return ByteUtil.equals(source1, source2, 0);
	}

	/**
	 * 判断两个字节数组是否相同.
	 * @param source1 原字节数组1.
	 * @param source2 原字节数组2.
	 * @param index 对比时,字节数组2的起始位置.
	 * @return 两个原字节数组是否相同.
	 */
	public static boolean equals(byte[] source1, byte[] source2, int index) {
		boolean result = false;

		if (source1 != null && source2 != null) {
			int size = source1.length;
			if (size + index <= source2.length) {
				result = true;

				for (int i = 0; i < size; i++) {
					if (source1[i] != source2[index + i]) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获得缓冲区中有效的字节串缓冲区.有效区域的起始位置一定为0，可以直接取数据;若无有效区域，返回null.
	 * @param bybuff 字节串缓冲区.
	 * @return 有效的字节串缓冲区.一定从0位置开始.
	 */
	public static ByteBuffer getAvailableByteBuffer(ByteBuffer bybuff) {
		int oldLimit = bybuff.limit();
		int newLimit = bybuff.position();
		ByteBuffer newBuff = null;
		if (newLimit > 0) {
			bybuff.limit(newLimit);
			bybuff.position(0);

			newBuff = bybuff.slice();

			bybuff.limit(oldLimit);
			bybuff.position(newLimit);
		}
		return newBuff;
	}

	/**
	 * 获取ByteBuffer.
	 * @param bytes 字节数组.
	 * @return ByteBuffer.
	 */
	public static ByteBuffer getByteBuffer(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
		buffer.put(bytes);
		buffer.position(0);
		return buffer;
	}

	/**
	 * 获取字节数组, 从缓冲区.
	 * @param bybuff 字节缓冲区.
	 * @return 字节数组.
	 */
	public static byte[] getBytes(ByteBuffer bybuff) {
		byte[] bytes = null;
		int buffSize = bybuff.position();
		if (buffSize > 0) {
			bytes = new byte[buffSize];
			ByteBuffer availableBuff = ByteUtil.getAvailableByteBuffer(bybuff);
			availableBuff.get(bytes, 0, bytes.length);
		}
		return bytes;
	}

	/**
	 * 从字节数据里提取一个数字值(4个字节长)并以浮点数返回. 大端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @return 浮点数值.
	 */
	public static double getDouble(byte[] bytes, int offset) {
		return ByteUtil.getLong(bytes, offset, 4);
	}

	/**
	 * 从字节数据里提取一个数字值并以浮点数返回. 大端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @param length 数字字节长度.
	 * @return 浮点数值.
	 */
	public static double getDouble(byte[] bytes, int offset, int length) {
		return ByteUtil.getLong(bytes, offset, length);
	}

	/**
	 * DoubleBuffer.
	 * @param array 浮点数数组.
	 * @return DoubleBuffer.
	 */
	public static DoubleBuffer getDoubleBuffer(double[] array) {
		ByteBuffer bybuff = ByteBuffer.allocateDirect(array.length * 8);
		bybuff.order(ByteOrder.nativeOrder());
		DoubleBuffer dbuff = bybuff.asDoubleBuffer();
		dbuff.put(array);
		dbuff.position(0);
		return dbuff;
	}

	/**
	 * 从字节数据里提取一个数字值 (4个字节长)并以浮点数返回，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @return 浮点数值.
	 */
	public static double getDoubleL(byte[] bytes, int offset) {
		return ByteUtil.getLongL(bytes, offset, 4);
	}

	/**
	 * 从字节数据里提取一个数字值并以浮点数返回，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @param length 数字字节长度.
	 * @return 浮点数值.
	 */
	public static double getDoubleL(byte[] bytes, int offset, int length) {
		return ByteUtil.getLongL(bytes, offset, length);
	}

	/**
	 * 从字节数据里提取一个数字值(4个字节长). 大端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @return 浮点型值.
	 */
	public static float getFloat(byte[] bytes, int offset) {
		return ByteUtil.getLong(bytes, offset, 4);
	}

	/**
	 * 从字节数据里提取一个数字值. 大端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @param length 数字字节长度.
	 * @return 浮点型值.
	 */
	public static float getFloat(byte[] bytes, int offset, int length) {
		return ByteUtil.getLong(bytes, offset, length);
	}

	/**
	 * FloatBuffer.
	 * @param array 浮点数数组.
	 * @return FloatBuffer.
	 */
	public static FloatBuffer getFloatBuffer(float[] array) {
		ByteBuffer bybuff = ByteBuffer.allocateDirect(array.length * 4);
		bybuff.order(ByteOrder.nativeOrder());
		FloatBuffer dbuff = bybuff.asFloatBuffer();
		dbuff.put(array);
		dbuff.position(0);
		return dbuff;
	}

	/**
	 * 从字节数据里提取一个数字值 (4个字节长)，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @return 浮点型值.
	 */
	public static float getFloatL(byte[] bytes, int offset) {
		return ByteUtil.getLongL(bytes, offset, 4);
	}

	/**
	 * 从字节数据里提取一个数字值，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 数字字节在字节数组中的起始位置.
	 * @param length 数字字节长度.
	 * @return 浮点型值.
	 */
	public static float getFloatL(byte[] bytes, int offset, int length) {
		return ByteUtil.getLongL(bytes, offset, length);
	}

	/**
	 * 从字节数据里提取一个整型值(4个字节长).
	 * @param bytes 字节数据.
	 * @param offset 整型字节在字节数组中的起始位置.
	 * @return 整型值.
	 */
	public static int getInt(byte[] bytes, int offset) {
		return (int) getLong(bytes, offset, 4);
	}

	/**
	 * 从字节数据里提取一个整型值.
	 * @param bytes 字节数据.
	 * @param offset 整型字节在字节数组中的起始位置.
	 * @param length 整型字节长度.
	 * @return 整型值.
	 */
	public static int getInt(byte[] bytes, int offset, int length) {
		return (int) ByteUtil.getLong(bytes, offset, length);
	}

	/**
	 * IntBuffer.
	 * @param array 整数数组.
	 * @return IntBuffer.
	 */
	public static IntBuffer getIntBuffer(int[] array) {
		ByteBuffer bybuff = ByteBuffer.allocateDirect(array.length * 4);
		bybuff.order(ByteOrder.nativeOrder());
		IntBuffer dbuff = bybuff.asIntBuffer();
		dbuff.put(array);
		dbuff.position(0);
		return dbuff;
	}

	/**
	 * 从字节数据里提取一个整型值，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 整型字节在字节数组中的起始位置.
	 * @return 整型值.
	 */
	public static int getIntL(byte[] bytes, int offset) {
		return (int) getLongL(bytes, offset, 4);
	}

	/**
	 * 从字节数据里提取一个整型值，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 整型字节在字节数组中的起始位置.
	 * @param length 整型字节长度.
	 * @return 整型值.
	 */
	public static int getIntL(byte[] bytes, int offset, int length) {
		return (int) ByteUtil.getLongL(bytes, offset, length);
	}

	/**
	 * 从字节数据里提取一个长整型值(8个字节长).
	 * @param bytes 字节数据.
	 * @param offset 长整型字节在字节数组中的起始位置.
	 * @return 长整型值.
	 */
	public static long getLong(byte[] bytes, int offset) {
		return ByteUtil.getLong(bytes, offset, 8);
	}

	/**
	 * 从字节数据里提取一个长整型值.
	 * @param bytes 字节数据.
	 * @param offset 长整型字节在字节数组中的起始位置.
	 * @param length 长整型字节长度.
	 * @return 长整型值.
	 */
	public static long getLong(byte[] bytes, int offset, int length) {
		long result = 0;

		for (int i = 0; i < length; i++) {
			result = (result << 8) | (bytes[i + offset] & 0xff);
		}

		return result;
	}

	/**
	 * LongBuffer.
	 * @param array 长整数数组.
	 * @return LongBuffer.
	 */
	public static LongBuffer getLongBuffer(long[] array) {
		ByteBuffer bybuff = ByteBuffer.allocateDirect(array.length * 8);
		bybuff.order(ByteOrder.nativeOrder());
		LongBuffer dbuff = bybuff.asLongBuffer();
		dbuff.put(array);
		dbuff.position(0);
		return dbuff;
	}

	/**
	 * 从字节数据里提取一个长整型值(8个字节长)，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 长整型字节在字节数组中的起始位置.
	 * @return 长整型值.
	 */
	public static long getLongL(byte[] bytes, int offset) {
		return ByteUtil.getLongL(bytes, offset, 8);
	}

	/**
	 * 从字节数据里提取一个长整型值，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 长整型字节在字节数组中的起始位置.
	 * @param length 长整型字节长度.
	 * @return 长整型值.
	 */
	public static long getLongL(byte[] bytes, int offset, int length) {
		long result = 0;

		for (int i = 0; i < length; i++) {
			result |= (((long) bytes[i + offset] & 0xff) << (i * 8));
		}

		return result;
	}

	/**
	 * 从字节数据里提取一个短整型值(2个字节长).
	 * @param bytes 字节数据.
	 * @param offset 短整型字节在字节数组中的起始位置.
	 * @return 短整型值.
	 */
	public static short getShort(byte[] bytes, int offset) {
		return (short) getLong(bytes, offset, 2);
	}

	/**
	 * 从字节数据里提取一个短整型值.
	 * @param bytes 字节数据.
	 * @param offset 短整型字节在字节数组中的起始位置.
	 * @param length 短整型字节长度.
	 * @return 短整型值.
	 */
	public static short getShort(byte[] bytes, int offset, int length) {
		return (short) ByteUtil.getLong(bytes, offset, length);
	}

	/**
	 * ShortBuffer.
	 * @param array 整数数组.
	 * @return ShortBuffer.
	 */
	public static ShortBuffer getShortBuffer(short[] array) {
		ByteBuffer bybuff = ByteBuffer.allocateDirect(array.length * 2);
		bybuff.order(ByteOrder.nativeOrder());
		ShortBuffer dbuff = bybuff.asShortBuffer();
		dbuff.put(array);
		dbuff.position(0);
		return dbuff;
	}

	/**
	 * 从字节数据里提取一个短整型值，小端字节顺序(2个字节长).
	 * @param bytes 字节数据.
	 * @param offset 短整型字节在字节数组中的起始位置.
	 * @return 短整型值.
	 */
	public static short getShortL(byte[] bytes, int offset) {
		return (short) getLongL(bytes, offset, 2);
	}

	/**
	 * 从字节数据里提取一个短整型值，小端字节顺序.
	 * @param bytes 字节数据.
	 * @param offset 短整型字节在字节数组中的起始位置.
	 * @param length 短整型字节长度.
	 * @return 短整型值.
	 */
	public static short getShortL(byte[] bytes, int offset, int length) {
		return (short) ByteUtil.getLongL(bytes, offset, length);
	}

	/**
	 * 根据位置及长度获取字节数据中的一部分.
	 * @param bytes 源字节数据.
	 * @param start 字节数据中的开始位置.
	 * @param size 截取的长度.
	 * @return 截取而得的字节数据.
	 */
	public static byte[] getSubBytes(byte[] bytes, int start, int size) {
		byte[] newBytes = null;

		if (bytes != null && start + size <= bytes.length) {
			newBytes = new byte[size];
			for (int i = 0; i < size; i++) {
				newBytes[i] = bytes[start + i];
			}
		}
		return newBytes;
	}

	/**
	 * 在stdout中打印字节缓冲区内容.
	 * @param bybuff 字节缓冲区.
	 */
	public static void printByteBuffer(ByteBuffer bybuff) {
		byte[] bytes = ByteUtil.getBytes(bybuff);
		printBytes(bytes);
	}

	/**
	 * 打印字节数组内容.
	 * @param prefix 字节串前缀.
	 * @param data 字节数组.
	 */
	public static void printBytes(String prefix, byte[] data) {
		String value = ByteUtil.bytesString(data);

		if (prefix != null) {
			System.out.println(prefix + value);
		} else {
			System.out.println(value);
		}
	}

	/**
	 * 打印字节数组内容.
	 * @param data 字节数组.
	 */
	public static void printBytes(byte[] data) {
		ByteUtil.printBytes(null, data);
	}

	/**
	 * 字节串的逆序.
	 * @param bytes 字节串.
	 */
	public static void reverseBytes(byte[] bytes) {
		byte tmpByte;
		int length = bytes.length;
		int halfLen = length / 2;

		for (int i = 0; i < halfLen; i++) {
			tmpByte = bytes[i];
			bytes[i] = bytes[length - i - 1];
			bytes[length - i - 1] = tmpByte;
		}
	}

	/**
	 * 从字节串中的截取一段片段. 从offset开始一直到串的最后.
	 * @param original 字节串.
	 * @param offset 起始位置.
	 * @return 截取而得的字节串片段.
	 */
	public static byte[] subBytes(byte[] original, int offset) {
		int length = original.length - offset;
		return subBytes(original, offset, length);
	}

	/**
	 * 从字节串中的截取一段片段.
	 * @param original 字节串.
	 * @param offset 起始位置.
	 * @param length 截取长度.
	 * @return 截取而得的字节串片段.
	 */
	public static byte[] subBytes(byte[] original, int offset, int length) {
		byte[] result = null;
		int size = original.length;
		if (offset >= 0 && offset + length <= size) {
			result = new byte[length];
			ByteUtil.copy(original, offset, result, 0, length);
		}
		return result;
	}
}
