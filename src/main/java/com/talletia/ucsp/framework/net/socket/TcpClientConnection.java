/*
 * Wraps one SocketChannel and turns its I/O into listener callbacks carrying the reason codes
 * below instead of thrown exceptions. connect() makes a blocking connect with a timeout, recv()
 * reads one chunk per call, and send() loops until a whole array is written. Those methods and
 * disconnect() are synchronized on the instance. A read-write lock adds to this: recv and send
 * hold the read side while connect and _close take the write side, so closing waits for I/O in
 * progress. rebirth() replaces the channel so one object can reconnect.
 */
package com.talletia.ucsp.framework.net.socket;

import com.talletia.ucsp.framework.util.ByteUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Tcp客户端连接
 */
public class TcpClientConnection extends ChannelConnection<SocketChannel>
{
	/**
	 * Codes are grouped by tens: connect, send, receive, then close by the peer or locally.
	 */
	public static final int REASON_CONNECT_ERROR = 1;
	public static final int REASON_CONNECT_TIMEOUT = 2;
	public static final int REASON_SENT_ERROR = 11;
	public static final int REASON_SENT_TIMEOUT = 12;
	public static final int REASON_RECV_ERROR = 21;
	public static final int REASON_RECV_TIMEOUT = 22;
	public static final int REASON_CLOSED_PEER = 31;
	public static final int REASON_CLOSED_LOCAL = 32;
	
	/**
	 * Cached on the first successful lookup; null and 0 mean not yet resolved, and clear() resets
	 * them.
	 */
	private String __hostAddress = null;	// IP地址
	private int __port = 0;					// 端口
	/**
	 * Reused for every read, so each recv delivers at most 1500 bytes; larger arrivals come over
	 * several calls with no message boundaries.
	 */
	private ByteBuffer __recvByteBuffer = ByteBuffer.allocate(1500);	// 接收缓冲区
	private OnTcpClientConnectionListener __listener;
	private final ReadWriteLock __rwLock = new ReentrantReadWriteLock();
	
	/**
	 * 构造函数
	 * 
	 * @throws IOException
	 */
	public TcpClientConnection() throws IOException
	{
		this(SocketChannel.open());
	}
	
	/**
	 * 构造函数
	 * 
	 * @param socketChannel
	 */
	public TcpClientConnection(SocketChannel socketChannel)
	{
		super(null);
		rebirth(socketChannel);
	}
	
	/**
	 * 信息内容
	 * 
	 * @param hostAddress
	 * @param port
	 * @return
	 */
	public static String info(String hostAddress, int port)
	{
		return hostAddress + ":" + port;
	}
	
	/**
	 * Takes the write lock, so it blocks until any recv or send holding the read lock lets go; the
	 * lock cannot be upgraded, so callers must drop a read lock before calling this.
	 */
	protected void _close()
	{
		// 加写锁
		__rwLock.writeLock().lock();
		try
		{
			if (getChannel() != null)
			{
				if (getChannel().isOpen())
				{
					getChannel().close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// 释放写锁
			__rwLock.writeLock().unlock();
		}
	}
	
	protected void _configureSocketChannel()
	{
		if (getChannel() != null)
		{
			try
			{
				// Disables Nagle's algorithm so small writes go out without waiting to be batched.
				getChannel().socket().setTcpNoDelay(true);
			}
			catch (SocketException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 触发关闭监听
	 * 
	 * @param reason
	 */
	protected void _performClosedListener(int reason)
	{
		if (__listener != null)
		{
			__listener.onTcpClientConnectionClosed(this, reason);
		}
	}
	
	/**
	 * 触发监听
	 */
	protected void _performEstablishedListener()
	{
		if (__listener != null)
		{
			__listener.onTcpClientConnectionEstablished(this);
		}
	}
	
	/**
	 * 触发失败监听
	 * 
	 * @param reason
	 * @param message
	 */
	protected void _performFailedListener(int reason, String message)
	{
		if (__listener != null)
		{
			__listener.onTcpClientConnectionError(this, reason, message);
		}
	}
	
	/**
	 * 触发收包监听
	 * 
	 * @param recvBuffer
	 */
	protected void _performRecvListener(byte[] recvBuffer)
	{
		if (__listener != null)
		{
			__listener.onTcpClientConnectionRecv(this, recvBuffer);
		}
	}
	
	/**
	 * 触发发包监听
	 * 
	 * @param sentBuffer
	 */
	protected void _performSentListener(byte[] sentBuffer)
	{
		if (__listener != null)
		{
			__listener.onTcpClientConnectionSent(this, sentBuffer);
		}
	}
	
	/**
	 * 清理为初始状态
	 */
	public void clear()
	{
		// Closes first, then drops the channel and the cached address so the getters resolve
		// afresh after the next connect.
		_close();
		_setChannel(null);
		__hostAddress = null;
		__port = 0;
	}
	
	/**
	 * 连接服务器
	 * 
	 * @param hostAddress
	 * @param port
	 * @param timeout
	 */
	public synchronized void connect(String hostAddress, Integer port, int timeout)
	{
		if (isConnected())
		{
			return;
		}
		if (getChannel().isConnectionPending())
		{
			return;
		}
		// 加写锁
		__rwLock.writeLock().lock();
		InetSocketAddress socketAddressRemote = new InetSocketAddress(hostAddress, port);
		try
		{
			// Goes through the socket adapter, which requires the channel to be in blocking mode,
			// as TcpClient sets before calling. The callbacks run with the monitor and write lock
			// held, so recv and send from other threads wait until they return.
			getChannel().socket().connect(socketAddressRemote, timeout);
			_performEstablishedListener();
		}
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
			_performFailedListener(REASON_CONNECT_TIMEOUT, e.getMessage());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			_performFailedListener(REASON_CONNECT_ERROR, e.getMessage());
		}
		finally
		{
			// 释放写锁
			__rwLock.writeLock().unlock();
		}
	}
	
	/**
	 * 断开连接
	 */
	public synchronized void disconnect()
	{
		// Only a connected channel is closed and reported as REASON_CLOSED_LOCAL.
		if (isConnected())
		{
			_close();
			_performClosedListener(REASON_CLOSED_LOCAL);
		}
	}
	
	/**
	 * 得到对方套接字地址-IP:Port
	 * 
	 * @return
	 */
	public String getIpAndPort()
	{
		return info(this.getRemoteHostAddress(), this.getRemotePort());
	}
	
	/**
	 * 得到连接监听对象
	 * 
	 * @return
	 */
	public OnTcpClientConnectionListener getListener()
	{
		return __listener;
	}
	
	/**
	 * 得到对方ip地址
	 * 
	 * @return
	 */
	public String getRemoteHostAddress()
	{
		if (null == __hostAddress)
		{
			if (isConnected())
			{
				__hostAddress = getRemoteSocketAddress().getAddress().getHostAddress();
			}
		}
		return __hostAddress;
	}
	
	/**
	 * 得到对方端口
	 * 
	 * @return
	 */
	public int getRemotePort()
	{
		if (0 == __port)
		{
			if (isConnected())
			{
				__port = getRemoteSocketAddress().getPort();
			}
		}
		return __port;
	}
	
	/**
	 * 得到对方地址
	 * 
	 * @return
	 */
	public InetSocketAddress getRemoteSocketAddress()
	{
		if (getChannel() == null)
		{
			return null;
		}
		InetSocketAddress result = (InetSocketAddress)getChannel().socket().getRemoteSocketAddress();
		return result;
	}
	
	/**
	 * 是否已连接
	 * 
	 * @return
	 */
	public boolean isConnected()
	{
		return getChannel() != null && getChannel().isConnected();
	}
	
	/**
	 * 打印内部信息
	 */
	public void printInfo()
	{
		System.out.println(
				"Host: " + this.getRemoteHostAddress() + "\n" + 
				"Port: " + this.getRemotePort()
				);
	}
	
	/**
	 * 重生
	 */
	public void rebirth()
	{
		try
		{
			rebirth(SocketChannel.open());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 重生
	 * 
	 * @param socketChannel
	 */
	public void rebirth(SocketChannel socketChannel)
	{
		// The old channel is closed and the cached address reset before the new channel is
		// installed and configured.
		clear();
		_setChannel(socketChannel);
		_configureSocketChannel();
	}
	
	/**
	 * 处理接收数据事件
	 */
	public synchronized void recv()
	{
		if (!isConnected())
		{
			return;
		}
		try
		{
			// 加读锁
			__rwLock.readLock().lock();
			// 清空缓冲
			__recvByteBuffer.clear();
			// 向接收Buffer中接收数据
			int recvSize = getChannel().read(__recvByteBuffer);
			// The data is copied out because the buffer is refilled on the next call. The read
			// lock is released before notifying, since a listener that closes the connection needs
			// the write lock.
			if (recvSize > 0)
			{
				byte[] recvData = new byte[recvSize];
				__recvByteBuffer.position(0);
				__recvByteBuffer.get(recvData, 0, recvSize);
				// 释放读锁
				__rwLock.readLock().unlock();
				_performRecvListener(recvData);
			}
			else
			{
				// A read of -1 (peer ended the stream) or 0 (nothing available on a non-blocking
				// read) closes the channel and reports REASON_CLOSED_PEER.
				System.out.println("TcpClientConnection.recv() dataSize = 0!");
				// 释放读锁
				__rwLock.readLock().unlock();
				_close();
				_performClosedListener(REASON_CLOSED_PEER);
			}
		}
		catch (NotYetConnectedException e)
		{
			e.printStackTrace();
			// 释放读锁
			__rwLock.readLock().unlock();
		}
		catch (ClosedChannelException e)
		{
			// The channel is already closed, so only the close is reported.
			e.printStackTrace();
			// 释放读锁
			__rwLock.readLock().unlock();
			_performClosedListener(REASON_CLOSED_PEER);
		}
		catch (IOException e)
		{
			// Other read errors are reported without closing the channel.
			e.printStackTrace();
			// 释放读锁
			__rwLock.readLock().unlock();
			_performFailedListener(REASON_RECV_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 发送数据
	 * 
	 * @param data
	 */
	public synchronized void send(byte[] data)
	{
		if (!isConnected())
		{
			return;
		}
		// 得到字节数组长度
		int dataSize = data.length;
		if (dataSize > 0)
		{
			try
			{
				__rwLock.readLock().lock();
				// Non-blocking writes may be partial. Example: for 3000 bytes, a first write of
				// 1200 leaves remaining 1800 and sets position 1200, so the next write starts at
				// the unsent tail.
				int remaining = data.length;
				ByteBuffer byteBuffer = ByteUtil.getByteBuffer(data);
				while (remaining > 0)
				{
					// 调用Channel发送数据 byteBuffer position limit 可以保证将byteBuffer中的所有数据发送
					int sentSize = getChannel().write(byteBuffer);
					// A zero-byte write retries at once, with the read lock still held.
					if (sentSize == 0)
					{
						System.out.println("TcpClientConnection.send() - sentSize == 0");
						continue;
					}
					// 得到未发送数据大小
					remaining -= sentSize;
					// 按照未发送数据大小，更新ByteBuffer的position
					byteBuffer.position(dataSize-remaining);
				}
				// 释放读锁
				__rwLock.readLock().unlock();
				// 触发监听
				_performSentListener(data);
			}
			catch (IOException e)
			{
				// The read lock is dropped before _close takes the write lock, and the failure is
				// reported as REASON_SENT_ERROR after closing.
				e.printStackTrace();
				ByteUtil.printBytes(data);
				// 释放读锁
				__rwLock.readLock().unlock();
				_close();
				_performFailedListener(REASON_SENT_ERROR, e.getMessage());
			}
		}
	}
	
	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setListener(OnTcpClientConnectionListener listener)
	{
		__listener = null;
		__listener = listener;
	}
	
	/**
	 * Tcp客户端连接监听
	 */
	public interface OnTcpClientConnectionListener
	{
		/**
		 * 当连接已关闭
		 * 
		 * @param tcpClientConnection
		 * @param reason
		 */
		public void onTcpClientConnectionClosed(TcpClientConnection tcpClientConnection, int reason);
		
		/**
		 * 当连接错误
		 * 
		 * @param tcpClientConnection
		 * @param reason
		 * @param message
		 */
		public void onTcpClientConnectionError(TcpClientConnection tcpClientConnection, int reason, String message);
		
		/**
		 * 当发起连接，并且与服务器建立了连接(已连接)
		 * 
		 * @param tcpClientConnection
		 */
		public void onTcpClientConnectionEstablished(TcpClientConnection tcpClientConnection);
		
		/**
		 * 当接收到数据事件
		 * 
		 * @param tcpClientConnection
		 * @param data
		 */
		public void onTcpClientConnectionRecv(TcpClientConnection tcpClientConnection, byte[] data);
		
		/**
		 * 当发送完成事件
		 * 
		 * @param tcpClientConnection
		 * @param data
		 */
		public void onTcpClientConnectionSent(TcpClientConnection tcpClientConnection, byte[] data);
	}
}
