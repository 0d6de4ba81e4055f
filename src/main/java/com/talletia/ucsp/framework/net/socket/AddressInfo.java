/*
 * Holds a host string and port and compares or converts them; the equals overloads take an
 * AddressInfo or a host and port, not Object, so collections still use Object.equals.
 */
package com.talletia.ucsp.framework.net.socket;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * 地址信息
 */
public class AddressInfo
{
	public String hostAddress = null;	// IP地址
	public int port = -1;				// 端口
	
	public AddressInfo()
	{
		this(null, -1);
	}
	
	public AddressInfo(String hostAddress, int port)
	{
		this.hostAddress = hostAddress;
		this.port = port;
	}
	
	/**
	 * 比较
	 * 
	 * @param addressInfo
	 * @return
	 */
	public boolean equals(AddressInfo addressInfo)
	{
		return equals(addressInfo.hostAddress, addressInfo.port);
	}
	
	/**
	 * 比较
	 * 
	 * @param hostAddress
	 * @param port
	 * @return
	 */
	public boolean equals(String hostAddress, int port)
	{
		// Calls equals on this object's host, so hostAddress must be non-null here.
		return this.hostAddress.equals(hostAddress) && (this.port == port);
	}
	
	/**
	 * 键值字符串
	 * 
	 * @return
	 */
	public String keyString()
	{
		return hostAddress + ":" + port;
	}
	
	/**
	 * 通过自身属性返回SocketAddress
	 * 
	 * @return
	 */
	public SocketAddress socketAddress()
	{
		// A null host or port -1, the values the no-arg constructor leaves, yields null instead of
		// an address.
		if (null == hostAddress)
		{
			return null;
		}
		if (-1 == port)
		{
			return null;
		}
		SocketAddress socketAddress = new InetSocketAddress(hostAddress, port);
		return socketAddress;
	}
	
	/**
	 * 通过参数返回SocketAddress
	 * 
	 * @return
	 */
	public SocketAddress socketAddress(String hostAddress, int port)
	{
		// Overwrites this object's fields before building the address from them.
		this.hostAddress = hostAddress;
		this.port = port;
		return socketAddress();
	}
}
