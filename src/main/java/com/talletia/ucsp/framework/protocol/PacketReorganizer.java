/*
 * Rebuilds whole packets from a byte stream whose chunks may split packets or join several
 * together. Each process call merges the bytes held in a 1024000-byte cache with the new chunk,
 * then scans the result. A packet starts with the head bytes, its size is the length field value
 * plus fixedLength, and a matching tail confirms it before a copy goes to the listener. Bytes that
 * cannot yet form a packet go back into the cache for the next call. A bad length or tail makes
 * the scan jump to the next occurrence of the head.
 */
package com.talletia.ucsp.framework.protocol;

import com.talletia.ucsp.framework.util.ByteUtil;

import java.nio.ByteBuffer;

public class PacketReorganizer
{

	/**
	 * 包头.
	 */
	private byte[] __headBytes;

	/**
	 * 包尾.
	 */
	private byte[] __tailBytes;

	/**
	 * 包头字节数.
	 */
	private final int __headSize;

	/**
	 * 包尾字节数.
	 */
	private final int __tailSize;

	/**
	 * 定长字节的长度.用于计算包的整体大小.
	 */
	public int fixedLength = 0;

	/**
	 * 包长字节在包数据中的位置.
	 */
	private final int __lengthOffset;

	/**
	 * 包长字节的长度.
	 */
	private final int __lengthSize;

	/**
	 * 缓存的数据容量.约1M字节.当缓存现存数据+新收到的数据达到该容量时，新数据不再放入缓存. 防止数据太多.
	 */
	private final int __cachedBufferCapacity = 1024000;

	/**
	 * 缓存的数据, 用于拼接数据包.
	 */
	private ByteBuffer __cachedBuffer;

	/**
	 * 包数据的监听器.
	 */
	private OnPacketFoundListener __packetFoundListener;

	/**
	 * @param headBytes 包头字节串.用于判断包是否合法以及定位包首.
	 * @param tailBytes 包尾字节串.用于判断包是否合法；设置为null时，代表无包尾字段.
	 * @param lengthOffset 包长字节在包数据中的位置.用于计算包的整体大小.
	 * @param lengthSize 包长字节长度.用于计算包的整体大小.
	 */
	public PacketReorganizer(byte[] headBytes, byte[] tailBytes, int lengthOffset, int lengthSize)
	{
		this.__headBytes = headBytes;
		this.__tailBytes = tailBytes;

		// A null tail gives size 0, so process passes an empty tail array that _equalTail accepts,
		// which means no tail check.
		this.__headSize = headBytes != null ? headBytes.length : 0;
		this.__tailSize = tailBytes != null ? tailBytes.length : 0;
		this.__lengthOffset = lengthOffset;
		this.__lengthSize = lengthSize;

		// The cache's position counts the bytes held over between process calls.
		this.__cachedBuffer = ByteBuffer.allocate(this.__cachedBufferCapacity);
	}

	/**
	 * If the cache already holds bytes, the packet is appended only when the total stays below the
	 * capacity, and is dropped otherwise. An empty cache takes the packet only if it starts with
	 * the head bytes.
	 */
	protected void _addToBuffer(byte[] packet)
	{
		int cachedSize = this.__cachedBuffer.position();
		if (cachedSize > 0)
		{
			if (cachedSize + packet.length < this.__cachedBufferCapacity)
			{
				// 缓存中若已存在数据，直接追加.
				this.__cachedBuffer.put(packet);
			}
		}
		else
		{
			// 缓存中若不存在数据，需要先判断包头; 以此可以判断是否应放入缓存.
			boolean isValid = _equalHead(packet);
			if (isValid)
			{
				// 包头正确,放入缓存.
				this.__cachedBuffer.put(packet);
			}
		}
	}

	/**
	 * 包头是否正确.
	 * @param pData
	 * @return
	 */
	protected boolean _equalHead(byte[] pData)
	{
		boolean isEqual = false;
		// Only the first headSize bytes of pData are compared, so a longer array passes when its
		// prefix matches. A null head array never matches.
		if (pData != null && pData.length >= this.__headSize)
		{
			byte[] headBytes = this.__headBytes;
			isEqual = ByteUtil.equals(headBytes, pData);
		}
		return isEqual;
	}

	/**
	 * 包尾是否正确.
	 * @param pData
	 * @return
	 */
	protected boolean _equalTail(byte[] pData)
	{
		boolean isEqual = true;
		// A null or empty pData counts as a matching tail, which is how a reorganizer without tail
		// bytes accepts every packet.
		if (pData != null && pData.length > 0)
		{
			if (pData.length >= this.__tailSize)
			{
				byte[] tailBytes = this.__tailBytes;
				isEqual = ByteUtil.equals(tailBytes, pData);
			}
			else
			{
				// pData的长度太短，说明没包尾.
				isEqual = false;
			}
		}
		return isEqual;
	}

	/**
	 * 在数组中查找数据串首次出现的位置.
	 * @param buff 数组.带查找的大数据.
	 * @param key 待查找的数据.
	 * @return 数组的起始位置; 没找到的话返回负数.
	 */
	protected int _linearSearch(byte[] buff, byte[] key)
	{
		final int N = buff.length;
		final int M = key.length;

		// Tries each start from 0 to N - M and returns the first full match. For example, buff
		// {7,1,2,1,2} with key {1,2} returns 1, and a buff shorter than key returns -1.
		for (int i = 0, n = N - M; i <= n; i++)
		{
			if (buff[i] == key[0])
			{
				int k = i + 1;
				final int x = i + M;
				for (; k < x; k++)
				{
					if (buff[k] != key[k - i])
						break;
				}
				// 如果k达到了x，说明前面的循环中每个字符都是相同的，也就是说找到了key， 那么返回此时的i.
				if (k == x)
					return i;
			}

		}
		return -1;
	}

	private int _searchHead(ByteBuffer workBuffer, int from)
	{
		byte[] rest = new byte[workBuffer.limit() - from];
		workBuffer.position(from);
		workBuffer.get(rest);
		int index = _linearSearch(rest, this.__headBytes);
		// Searches the bytes from position from to the limit and maps a hit back to workBuffer
		// indexes. Starting at 1 skips a head at 0, so any hit is at least 1.
		return index >= 0 ? index + from : index;
	}

	public void clear()
	{
		this.__cachedBuffer.clear();
	}

	/**
	 * 获取数据包的长度.
	 * @param bytes 要获取长度的数据包.
	 * @param lengthSize 包长字节长度.
	 * @return 数据包的长度.
	 */
	public int getLength(byte[] bytes, int lengthSize)
	{
		return ByteUtil.getInt(bytes, 0, lengthSize);
	}

	/**
	 * 获得数据包监听器.
	 * @return 数据包监听器.
	 */
	public OnPacketFoundListener getListener()
	{
		return this.__packetFoundListener;
	}

	/**
	 * 解析数据，并检查是否包含新的数据包.若包含，并且监听器不为空，同时通知监听器切割出了新数据包.
	 * @param bytes
	 */
	public void process(byte[] bytes)
	{
		if (bytes == null)
			return;
		
		ByteBuffer workBuffer = null;
		byte[] headBytes = null;
		byte[] tailBytes = null;
		byte[] lengthBytes = null;
		int offset = 0;
		int packetSize = 0;
		// binaryLength counts the unscanned bytes from offset onward, and offset + binaryLength
		// stays equal to the merged length. With a 2-byte head, a 2-byte length field at offset 2
		// and a 1-byte tail, minPacketSize is max(2, 4) + 1 = 5.
		int binaryLength = bytes.length;
		// 一个包至少包含包头、包长字段及包尾.
		final int minPacketSize = Math.max(Math.max(this.__headSize, this.__lengthOffset + this.__lengthSize) + this.__tailSize, 1);

		// 收到新数据后，先将之前缓存中的数据与新数据合并.
		boolean hasCachedBytes = false;
		int cachedSize = this.__cachedBuffer.position();
		if (cachedSize > 0)
		{
			binaryLength += cachedSize;
			hasCachedBytes = true;
		}
		ByteBuffer binaryBuffer = ByteBuffer.allocate(binaryLength);
		if (hasCachedBytes)
		{
			// Setting the limit to the old position and the position to 0 frames exactly the
			// cached bytes for slice. clear then empties the cache, so anything cached after this
			// call comes from the loop below.
			this.__cachedBuffer.limit(this.__cachedBuffer.position());
			this.__cachedBuffer.position(0);
			binaryBuffer.put(this.__cachedBuffer.slice());
			this.__cachedBuffer.clear();
		}
		binaryBuffer.put(bytes);

		headBytes = new byte[this.__headSize];
		tailBytes = new byte[this.__tailSize];
		lengthBytes = new byte[this.__lengthSize];
		
		try
		{		

		// 验证数据的合法性. 根据包头包尾.
		while (binaryLength > 0)
		{
			// 检查包头字段数据是否正确.
			binaryBuffer.position(offset);
			workBuffer = binaryBuffer.slice();
			// There are too few bytes to read the head and the length field, so they are cached as
			// they are, bypassing _addToBuffer's checks.
			if (binaryLength < Math.max(this.__headSize, this.__lengthOffset + this.__lengthSize))
			{
				// 剩余字节不足包头或包长字段,直接存储等待后续数据.
				byte[] newByteArr = new byte[binaryLength];
				workBuffer.get(newByteArr, 0, binaryLength);
				this.__cachedBuffer.put(newByteArr);
				break;
			}
			workBuffer.get(headBytes, 0, this.__headSize);

			if (_equalHead(headBytes))
			{
				// -- 获得包长字段对应的字节 --
				workBuffer.position(this.__lengthOffset);
				workBuffer.get(lengthBytes, 0, this.__lengthSize);

				// -- 中间部分没有验证，因为包中无其他协议相关信息.须外部自行检查 --

				// -- 获得包长，并验证包长是否正确 --
				// 验证包长的正确性是通过包头、包长字段、包尾是否都正确；或者从包头处至后面的包长处正好有一个完整的包.
				// 以（包长字段对应的字节的数据）+定长字节数.若超过剩余字节，或出现负数，说明一定不对或丢包.
				packetSize = getLength(lengthBytes, this.__lengthSize) + this.fixedLength;

				// If the length field reads 10 and fixedLength is 5, packetSize is 15. Fewer than
				// 15 remaining bytes means the rest of the packet has not arrived yet. The bytes
				// from this head on are then cached through _addToBuffer, which accepts them
				// because they start with the head.
				if ((packetSize < 0) || (packetSize > binaryLength))
				{
					// 若超过剩余字节，说明剩下的自己不够组成一个数据包.
					byte[] newByteArr = new byte[binaryLength];
					workBuffer.position(0);
					workBuffer.get(newByteArr, 0, binaryLength);

					
					_addToBuffer(newByteArr);
					// 剩余字节不够一个包时,就没必要再检查了,剩余数据直接存储
					break;

				}

				// -- 取出包尾字段数据并验证包尾是否正确 --
				boolean isLengthValid = packetSize >= minPacketSize;
				// A size below minPacketSize would put the tail read before the length field or at
				// a negative index, so the tail is not read and the head is treated as false.
				if (isLengthValid)
				{
					workBuffer.position(packetSize - this.__tailSize);
					workBuffer.get(tailBytes, 0, this.__tailSize);
				}

				if (isLengthValid && _equalTail(tailBytes))
				{
					// 包尾正确，说明这帧数据是一个完整的数据包.

					if (this.__packetFoundListener != null)
					{
						byte[] newByteArr = new byte[packetSize];
						workBuffer.position(0);
						workBuffer.get(newByteArr, 0, packetSize);

						// The listener gets its own copy of the packet. With no listener, the
						// packet is still consumed and skipped.
						this.__packetFoundListener.onPacketFound(newByteArr);
					}

					// 将偏移量指向下一个包.
					offset += packetSize;
					binaryLength -= packetSize;
				}
				else
				{
					// 包长或尾巴不合法, 查找尾巴合法的包头位置.

					int headOffset = _searchHead(workBuffer, 1);
					// Searching from 1 skips the current head. If no later head exists, the
					// remaining bytes are dropped, not cached.
					if (headOffset > 0)
					{
						offset += headOffset;
						
						// 更新剩余数据包大小
						binaryLength = binaryLength - headOffset;
					}
					else
					{
						// 剩余数据未找到包头

						break;
					}
				}
			}
			else
			{
				// 包头不合法. 查找合法的包头位置.

				// 剩余字节数量小于包头字段长度,剩余字节不可能在构成一个包
				if (this.__headSize >= binaryLength)
				{
					// Shorter remainders were cached above, so binaryLength equals headSize here,
					// and these bytes are dropped.
					break;
				}

				// The head does not match at 0, so any hit is at 1 or later. With no hit, the
				// remaining bytes are dropped.
				int headOffset = _searchHead(workBuffer, 0);
				if (headOffset > 0)
				{
					// 新的数据包起始位置.
					offset += headOffset;

					// 更新剩余数据包大小
					binaryLength = binaryLength - headOffset;
				}
				else
				{
					// 剩余数据未找到包头
			  
					break;
				} 
			}

		}
		
		}
		catch (Exception e)
		{
			// Merged bytes not yet handled when the exception occurs are neither delivered nor
			// cached again here. Only the new chunk and the work buffer's position and limit are
			// printed.
			e.printStackTrace();
			 System.out.println("");
			ByteUtil.printBytes("PacketReorganizer.process() error!", bytes);
			if (workBuffer != null) {
				System.out.println("PacketReorganizer.process() tempBuffer position: " + workBuffer.position() + "limit:"+workBuffer.limit());
			}
		}
	}

	/**
	 * 设置包数据的监听器.
	 * @param listener 包数据监听器.
	 */
	public void setListener(OnPacketFoundListener listener)
	{
		this.__packetFoundListener = null;
		// Changing or nulling the listener does not change parsing, because process still consumes
		// packets when it is null.
		this.__packetFoundListener = listener;
	}

	/**
	 * 包监听器.当发现新的帧数据时通知.
	 */
	public interface OnPacketFoundListener
	{
		/**
		 * 当发现新的帧时被调用.
		 * @param bytes 新找到的帧数据字节数组.一帧的数据.
		 */
		public void onPacketFound(byte[] bytes);
	}

}
