/*
 * Runs a TCP client from three parts: a TcpClientConnection that connects in blocking mode, a
 * NioEngine that reports read readiness, and a thread that drains a queue of outgoing buffers.
 * connect() opens a fresh channel and connects. The connection's established callback then makes
 * the channel non-blocking, registers it for OP_READ and starts the engine, whose selection-key
 * callback calls recv(). Connection events come back through the connection listener methods and
 * are forwarded to the OnTcpClientListener. disconnect() stops the engine, closes the channel and
 * wakes the send thread with an empty buffer.
 */
package com.talletia.ucsp.framework.net.socket;

import com.talletia.ucsp.framework.io.NioEngine;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Tcp客户端
 */
public class TcpClient implements NioEngine.OnNioEngineListener, TcpClientConnection.OnTcpClientConnectionListener
{

	/**
	 * Milliseconds passed to the blocking socket connect; zero would mean no timeout.
	 */
	public int connectTimeout = 10000;
	public int tag = 0;								// 外部标志
	/**
	 * Unbounded, so send() never blocks; an empty array is reserved as the wake-up marker for the
	 * send thread.
	 */
	private BlockingQueue<byte[]> __sendQueue = new LinkedBlockingDeque<byte[]>();	// 发送队列
	private Thread __sendThread; 					// 发送线程
	private SendRunnable __sendRunnable;			// 发送子线程对象
	protected TcpClientConnection _connection;		// Tcp连接对象
	protected NioEngine _engine;					// Nio引擎对象
	protected OnTcpClientListener _tcpClientListener;
	
	/**
	 * 构造函数
	 */
	public TcpClient()
	{
		try
		{
			_connection = new TcpClientConnection();
			_engine = new NioEngine();
			_engine.setListener(this);
			_connection.setListener(this);
			__sendRunnable = new SendRunnable();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void clear()
	{
		disconnect();
	}
	
	/**
	 * 连接服务器
	 * 
	 * @param hostAddress
	 * @param port
	 */
	public synchronized void connect(String hostAddress, int port)
	{
		// The attempt runs synchronously on the caller's thread, so the established or error
		// callback has already fired when the connection's connect returns.
		if (_connection.isConnected())
		{
			return;
		}
		// 为连接对象重建通道
		_connection.rebirth();
		// 设置连接对象为阻塞模式，方便连接
		_connection.setBlocking(true);
		// 发起连接
		_connection.connect(hostAddress, port, connectTimeout);
		// A send thread starts only when none exists, whether or not the attempt above succeeded;
		// disconnect() nulls the reference so the next connect starts a new one.
		if (__sendThread == null)
		{
			__sendRunnable = new SendRunnable();
			// 设置发送线程Run标志位
			__sendRunnable.isRun = true;
			// 创建发送线程对象
			__sendThread = new Thread(__sendRunnable);
			// 启动发送线程
			__sendThread.start();
		}
	}
	
	/**
	 * 断开与服务器的连接
	 */
	public synchronized void disconnect()
	{
		// 停止Nio引擎
		_engine.stop();
		// 断开连接
		_connection.disconnect();
		// 设置发送线程Run标志位
		__sendRunnable.isRun = false;
		// 发送一个空字节数组提醒发送线程退出
		byte[] emptyBuffer = new byte[]{};
		// The worker skips zero-length buffers and send() never queues one, so this marker only
		// unblocks take() and lets the loop see isRun false.
		__sendQueue.offer(emptyBuffer);
		// 释放各个对象
		__sendThread = null;
	}
	
	/**
	 * 得到监听对象
	 * 
	 * @return
	 */
	public OnTcpClientListener getTcpClientListener()
	{
		return _tcpClientListener;
	}
	
	/**
	 * 是否已连接到服务器
	 * 
	 * @return
	 */
	public boolean isConnected()
	{
		return _connection.isConnected();
	}

	@Override
	public void onNioEngineSelectionKey(NioEngine nioEngine, SelectionKey selectionKey)
	{
		if (!selectionKey.isValid())
		{
			return;
		}
		// Only OP_READ is registered, and connecting finishes in blocking mode before
		// registration, so connectable keys need no handling.
		if (selectionKey.isConnectable())
		{
			// 连接事件不做处理
		}
		else if (selectionKey.isReadable())
		{
			// 有数据可读
			// 通知通道去处理读操作
			try
			{
				_connection.recv();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Unexpected read failures are reported with REASON_RECV_ERROR, the same code the
				// connection uses for its own read I/O errors.
				this.onTcpClientConnectionError(_connection, 
						TcpClientConnection.REASON_RECV_ERROR, 
						e.getMessage());
			}
		}
	}

	@Override
	public void onTcpClientConnectionClosed(TcpClientConnection connection, int reason)
	{
		System.out.println("\nTcpClient.onTcpClientConnectionClosed()");
		connection.printInfo();
		System.out.println("Reason: " + reason);
		// Engine, connection and send thread are torn down before the listener is told, so a
		// listener that reconnects starts from a fresh state.
		clear();
		if (_tcpClientListener != null)
		{
			_tcpClientListener.onTcpClientDisconnected(this, reason);
		}
	}

	@Override
	public void onTcpClientConnectionError(TcpClientConnection connection, int reason, String message)
	{
		System.out.println("\nTcpClient.onTcpClientConnectionFailed()");
		connection.printInfo();
		System.out.println("Reason: " + reason);
		if (_tcpClientListener != null)
		{
			_tcpClientListener.onTcpClientError(this, reason, message);
		}
	}

	@Override
	public void onTcpClientConnectionEstablished(TcpClientConnection connection)
	{
		System.out.println("\nTcpClient.onTcpClientConnectionEstablished()");
		connection.printInfo();
		// 设置通道处于非阻塞状态
		connection.setBlocking(false);
		// 将通道注册到Nio引擎中-读
		_engine.register(connection.getChannel(), SelectionKey.OP_READ);
		// 启动引擎
		_engine.start();
		if (_tcpClientListener != null)
		{
			_tcpClientListener.onTcpClientConnected(
					this, 
					connection.getRemoteHostAddress(), 
					connection.getRemotePort());
		}
	}

	@Override
	public void onTcpClientConnectionRecv(TcpClientConnection connection, byte[] data)
	{
		if (_tcpClientListener != null)
		{
			_tcpClientListener.onTcpClientRecv(this, data);
		}
	}

	@Override
	public void onTcpClientConnectionSent(TcpClientConnection connection, byte[] data)
	{
		if (_tcpClientListener != null)
		{
			_tcpClientListener.onTcpClientSent(this, data);
		}
	}
	
	/**
	 * 发送数据
	 * 
	 * @param buffer
	 */
	public void send(byte[] buffer)
	{
		// Empty buffers are ignored so they cannot be taken for the shutdown marker; a null buffer
		// throws.
		if (buffer.length > 0)
		{
			__sendQueue.offer(buffer);
		}
	}
	
	/**
	 * 设置监听对象
	 * 
	 * @param listener
	 */
	public void setTcpClientListener(OnTcpClientListener listener)
	{
		_tcpClientListener = null;
		_tcpClientListener = listener;
	}
	
	/**
	 * Tcp客户端监听
	 */
	public interface OnTcpClientListener
	{
		/**
		 * 当与服务器连接
		 * 
		 * @param tcpClient
		 * @param hostAddress
		 * @param port
		 */
		public void onTcpClientConnected(TcpClient tcpClient, String hostAddress, int port);
		
		/**
		 * 与服务器断开连接时调用
		 * 
		 * @param tcpClient
		 * @param reason
		 */
		public void onTcpClientDisconnected(TcpClient tcpClient, int reason);
		
		/**
		 * 连接错误
		 * 
		 * @param tcpClient
		 * @param reason
		 * @param message
		 */
		public void onTcpClientError(TcpClient tcpClient, int reason, String message);
		
		/**
		 * 收到服务器数据
		 * 
		 * @param tcpClient
		 * @param data
		 */
		public void onTcpClientRecv(TcpClient tcpClient, byte[] data);
		
		/**
		 * 发送数据到服务器
		 * 
		 * @param tcpClient
		 * @param data
		 */
		public void onTcpClientSent(TcpClient tcpClient, byte[] data);
	}
	
	
	/**
	 * 内部类 - 发送线程任务
	 */
	private class SendRunnable implements Runnable
	{
		/**
		 * Volatile because disconnect() writes it on another thread; the loop rereads it only
		 * after take() returns.
		 */
		public volatile boolean isRun = true;
		
		@Override
		public void run()
		{
			while (isRun)
			{
				try
				{
					// Blocks until a buffer is queued; an interrupt is printed and the loop
					// retries while isRun stays true.
					byte[] buffer = __sendQueue.take();
					if (buffer.length > 0)
					{
						_connection.send(buffer);
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			System.out.println("TcpClient.SendRunnable.run() exit.");
		}
	}
}
