/*
 * Holds one NIO selectable channel, possibly null, and forwards state queries and blocking-mode
 * changes to it; with no channel both queries return false and setBlocking does nothing.
 * Subclasses swap the channel through _setChannel.
 */
package com.talletia.ucsp.framework.net.socket;

import java.io.IOException;
import java.nio.channels.spi.AbstractSelectableChannel;

/**
 * 通道连接
 * @param <T>
 */
public class ChannelConnection<T extends AbstractSelectableChannel>
{
	private T __channel;		// 通道
	
	public ChannelConnection(T channel)
	{
		_setChannel(channel);
	}
	
	/**
	 * 设置Channel
	 * 
	 * @param channel
	 */
	protected void _setChannel(T channel)
	{
		__channel = channel;
	}
	
	/**
	 * 得到Channel
	 * 
	 * @return
	 */
	public T getChannel()
	{
		return __channel;
	}
	
	/**
	 * 是否为阻塞模式
	 * 
	 * @return
	 */
	public boolean isBlocking()
	{
		if (__channel != null)
		{
			return __channel.isBlocking();
		}
		return false;
	}
	
	/**
	 * 是否为打开状态
	 * 
	 * @return
	 */
	public boolean isOpen()
	{
		if (null != __channel)
		{
			return __channel.isOpen();
		}
		return false;
	}
	
	/**
	 * 设置是否为阻塞模式
	 * 
	 * @param block
	 */
	public void setBlocking(boolean block)
	{
		if (null == __channel)
		{
			return;
		}
		try
		{
			// An IOException, such as on a closed channel, is printed rather than thrown.
			__channel.configureBlocking(block);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
