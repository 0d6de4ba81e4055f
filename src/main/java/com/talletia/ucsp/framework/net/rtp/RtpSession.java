/*
 * Sends and receives RTP packets over one UdpServer, which start() binds. Outgoing payloads get
 * this session's sequence number, timestamp and SSRC, are encoded once, and go to every
 * destination in the list. Incoming datagrams are decoded in the UDP receive callback and filtered
 * by receive mode and payload type. They are then sorted by sequence number into a lock-guarded
 * queue, which a worker thread drains every 50 ms, handing each packet to the listener through
 * packetProcess. stop() ends the worker and discards packets still queued.
 */
package com.talletia.ucsp.framework.net.rtp;

import com.talletia.ucsp.framework.net.socket.AddressInfo;
import com.talletia.ucsp.framework.net.socket.UdpPeer;
import com.talletia.ucsp.framework.net.socket.UdpServer;
import com.talletia.ucsp.framework.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * RTP会话
 */
public class RtpSession implements UdpPeer.OnUdpPeerListener
{
	/**
	 * 接收模式-通收
	 */
	public final static byte RECEIVE_MODE_ACCEPT_ALL = 0;
	/**
	 * 接收模式-选收
	 */
	public final static byte RECEIVE_MODE_ACCEPT_SOME = 1;
	
	/**
	 * Lowest sequence number the queue accepts while it holds packets; it is reset whenever a
	 * packet lands in an empty queue or a packet with seq 0 arrives.
	 */
	private int __qosSeqStart = 0;			// QOS队列的序列号起始值
	/**
	 * Read by the worker thread's loop condition, hence volatile; stop() clears it to end that
	 * loop.
	 */
	private volatile boolean __running = false;
	// 基础序列号
	private long __seqBase = 0;
	// 基础时间戳,每个会话随机数
	private long __timestampBase = RandomUtil.generate(8);
	// 同步源,每个会话随机数
	private long __ssrc = RandomUtil.generate(9);
	// 目的地列表
	private final List<AddressInfo> __destinationList = new ArrayList<AddressInfo>();
	// 接收类型列表 - 用于接收模式为RECEIVE_MODE_ACCEPT_SOME时,判断是否需要收包
	private final List<Integer> __acceptList = new ArrayList<Integer>();
	/**
	 * Defaults to 0, RECEIVE_MODE_ACCEPT_ALL; any value other than the two constants makes
	 * onUdpPeerRecv drop every packet.
	 */
	private byte __mode;					// 接收模式
	private byte __payloadType;			// 默认的数据载荷类型
	private boolean __mark;				// 默认的标识位
	private int __timestampIncrement;	// 默认的时间戳自增值
	private OnRtpSessionListener __rtpSessionListener;	// RTP会话监听
	/**
	 * Guarded by __qosLock and kept in ascending seq order without duplicates, except that a seq 0
	 * packet is appended at the tail.
	 */
	private List<RtpPacket> __qosPacketList = new ArrayList<RtpPacket>();	// QOS队列
	private Lock __qosLock = new ReentrantLock();
	/**
	 * The worker loop exits once this no longer refers to the worker thread itself, which happens
	 * when stop() sets it to null.
	 */
	private volatile Thread __qosThread;			// QOS处理线程
	protected UdpServer _udpServer = new UdpServer();
	
	/**
	 * 构造函数
	 */
	public RtpSession()
	{
		_udpServer.setUdpPeerListener(this);
	}
	
	/**
	 * 插入到QOS队列中
	 * 
	 * @param rtpPacket
	 */
	private void __addToQosList(RtpPacket rtpPacket)
	{
		// The scan starts at the tail because in-order arrivals then insert on the first step.
		// Example: queue [5, 7, 9], insert 8: 8 < 9 continues, 8 > 7 inserts at index 2, giving
		// [5, 7, 8, 9]; inserting 7 instead hits the equal branch and is dropped.
		try
		{
			__qosLock.lock();
			// 如果队列为空
			if (0 == __qosPacketList.size())
			{
				__qosSeqStart = rtpPacket.seq;
				__qosPacketList.add(rtpPacket);
				return;
			}
			// 如果插入包的序列号为0,则重置起始序列号并追加到队列
			if (0 == rtpPacket.seq)
			{
				// Seq 0 is appended at the tail rather than sorted to the front, and the bound
				// drops to 0 so the check below discards no later packet.
				__qosSeqStart = 0;
				__qosPacketList.add(rtpPacket);
				return;
			}
			// 如果小于队列初始序列号,则丢弃
			if (rtpPacket.seq < __qosSeqStart)
			{
				return;
			}
			// 从队尾向前查找插入位置,序列号重复的包丢弃
			for (int i = __qosPacketList.size() - 1; i >= 0; i--)
			{
				RtpPacket tempRtpPacket = __qosPacketList.get(i);
				if (rtpPacket.seq > tempRtpPacket.seq)
				{
					__qosPacketList.add(i + 1, rtpPacket);
					return;
				}
				else if (rtpPacket.seq < tempRtpPacket.seq)
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			__qosLock.unlock();
		}
	}
	
	/**
	 * 处理QOS队列
	 */
	private void __processQosList()
	{
		if (0 == __qosPacketList.size())
		{
			return;
		}
		// Tracks whether the lock is held, so the catch block releases it only when an exception
		// strikes before the early unlock.
		boolean locked = false;
		try
		{
			__qosLock.lock();
			locked = true;
			// The queue is snapshotted and cleared under the lock, which is released before
			// delivery so listener callbacks never keep the receive thread from inserting.
			List<RtpPacket> tempList = new ArrayList<RtpPacket>();
			tempList.addAll(__qosPacketList);
			__qosSeqStart = tempList.get(tempList.size() - 1).seq;
			__qosPacketList.clear();
			__qosLock.unlock();
			locked = false;
			for (RtpPacket rtpPacketItem : tempList)
			{
				packetProcess(rtpPacketItem);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (locked)
			{
				__qosLock.unlock();
			}
		}
	}
	
	/**
	 * 增加目的地
	 * 
	 * @param hostAddress
	 * @param port
	 */
	public void addDestination(String hostAddress, int port)
	{
		// Repeated host and port pairs are ignored, so each destination appears at most once and
		// gets one copy per send.
		Integer intIndex = getDestinationIndex(hostAddress, port);
		if (intIndex < 0)
		{
			AddressInfo adAddressInfo = new AddressInfo(hostAddress, port);
			__destinationList.add(adAddressInfo);
		}
	}
	
	/**
	 * 加入接收列表
	 * 
	 * @param pt
	 */
	public void addToAcceptList(Integer pt)
	{
		if (__acceptList.contains(pt))
		{
			return;
		}
		__acceptList.add(pt);
	}
	
	/**
	 * 清空接受列表
	 */
	public void clearAccpetList()
	{
		__acceptList.clear();
	}
	
	/**
	 * 清空目的地列表
	 */
	public void clearDestinations()
	{
		__destinationList.clear();
	}
	
	/**
	 * 删除目的地
	 * 
	 * @param hostAddress
	 * @param port
	 */
	public void deleteDestination(String hostAddress, int port)
	{
		int count = __destinationList.size();
		for (int i = 0; i < count; i++)
		{
			AddressInfo addressInfoTemp = __destinationList.get(i);
			if (addressInfoTemp.equals(hostAddress, port))
			{
				__destinationList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 从接收列表中删除
	 * 
	 * @param pt
	 */
	public void deleteFromAcceptList(Integer pt)
	{
		// The Integer parameter selects List.remove(Object), removing the matching value rather
		// than the element at that index.
		__acceptList.remove(pt);
	}
	
	/**
	 * 得到默认本地端口
	 * 
	 * @return
	 */
	public int getDefaultLocalPort()
	{
		return 12138;
	}
	
	/**
	 * 得到默认Mark位
	 * 
	 * @return
	 */
	public boolean getDefaultMark()
	{
		return __mark;
	}
	
	/**
	 * 得到默认PayloadType
	 * 
	 * @return
	 */
	public byte getDefaultPayloadType()
	{
		return __payloadType;
	}
	
	/**
	 * 得到默认的时间戳自增值
	 * 
	 * @return
	 */
	public long getDefaultTimestampIncrement()
	{
		return __timestampIncrement;
	}
	
	/**
	 * 得到目的地
	 * 
	 * @param hostAddress
	 * @param port
	 * @return
	 */
	public AddressInfo getDestination(String hostAddress, int port)
	{
		Integer intIndex = getDestinationIndex(hostAddress, port);
		if (intIndex < 0)
		{
			return null;
		}
		return __destinationList.get(intIndex);
	}
	
	/**
	 * 得到目的地索引
	 * 
	 * @param hostAddress
	 * @param port
	 * @return
	 */
	public Integer getDestinationIndex(String hostAddress, int port)
	{
		// Linear scan with AddressInfo.equals(String, int); it returns -1 when the pair is absent,
		// which callers test with < 0.
		int count = __destinationList.size();
		for (int i = 0; i < count; i++)
		{
			AddressInfo addressInfoTemp = __destinationList.get(i);
			if (addressInfoTemp.equals(hostAddress, port))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 得到监听
	 * 
	 * @return
	 */
	public OnRtpSessionListener getListener()
	{
		return __rtpSessionListener;
	}
	
	/**
	 * 是否正在Run
	 * 
	 * @return
	 */
	public boolean isRunning()
	{
		return __running;
	}
	
	/**
	 * 是否有效
	 * 
	 * @return
	 */
	public boolean isValid()
	{
		return _udpServer.isOpen();
	}

	/**
	 * These socket events are ignored, and being final they cannot be hooked by subclasses; only
	 * onUdpPeerRecv does work.
	 */
	@Override
	public final void onUdpPeerBinded(UdpPeer udpPeer, int port)
	{
	}

	@Override
	public final void onUdpPeerConnected(UdpPeer udpPeer, String hostAddress, int port)
	{
	}

	@Override
	public final void onUdpPeerDisconnected(UdpPeer udpPeer)
	{
	}

	@Override
	public final void onUdpPeerError(UdpPeer udpPeer, int point, String exception)
	{
	}

	@Override
	public final void onUdpPeerRecv(UdpPeer udpPeer, byte[] data, String remoteHostAddress, int remotePort)
	{
		// Undecodable datagrams are dropped. In ACCEPT_SOME mode the payload type is widened to
		// int and boxed so List.contains matches the Integer values stored by addToAcceptList.
		RtpPacket rtpPacket = new RtpPacket();
		if (!rtpPacket.decode(data))
		{
			return;
		}
		switch (__mode)
		{
		case RECEIVE_MODE_ACCEPT_ALL:
			break;
		case RECEIVE_MODE_ACCEPT_SOME:
		{
			Integer pt = (int)rtpPacket.pt;
			if (!__acceptList.contains(pt))
			{
				return;
			}
			break;
		}
		default:
			return;
		}
		__addToQosList(rtpPacket);
	}

	@Override
	public final void onUdpPeerSent(UdpPeer udpPeer, byte[] data, String remoteHostAddress, int remotePort)
	{
	}
	
	/**
	 * 包处理方法
	 * 
	 * @param rtpPacket
	 */
	public void packetProcess(RtpPacket rtpPacket)
	{
		if (null != __rtpSessionListener)
		{
			__rtpSessionListener.onRtpSessionReceivePacket(this, rtpPacket);
		}
	}
	
	/**
	 * 发送数据
	 * 
	 * @param data
	 */
	public void sendPacket(byte[] data)
	{
		sendPacket(data, __payloadType, __mark, __timestampIncrement);
	}
	
	/**
	 * 发送数据
	 * 
	 * @param data
	 * @param pt
	 * @param mark
	 * @param timestampIncrement
	 */
	public void sendPacket(byte[] data, byte pt, boolean mark, long timestampIncrement)
	{
		// With no destinations the call returns before advancing sequence or timestamp.
		if (__destinationList.size() == 0)
		{
			return;
		}
		// Both counters advance before encoding, so the first packet carries seq 1 and the base
		// timestamp plus the increment. Narrowing keeps the low 32 bits of timestamp and SSRC and
		// the low 16 bits of the sequence, so send 32768 goes out as short -32768 and send 65536
		// as 0.
		__timestampBase += timestampIncrement;
		__seqBase++;
		int intSeqBase = (int)__seqBase;
		int timestampBase = (int)__timestampBase;
		int ssrc = (int)__ssrc;
		short seqBase = (short)intSeqBase;
		byte[] rtpPacketData = RtpPacket.encode(data, pt, mark, seqBase, timestampBase, ssrc, null, (short)0, null, null);
		for (AddressInfo addressInfo : __destinationList)
		{
			_udpServer.send(rtpPacketData, addressInfo.hostAddress, addressInfo.port);
		}
	}
	
	/**
	 * 设置默认的Mark位
	 * 
	 * @param mark
	 */
	public void setDefaultMark(boolean mark)
	{
		__mark = mark;
	}
	
	/**
	 * 设置默认载荷类型
	 * 
	 * @param pt
	 */
	public void setDefaultPayloadType(byte pt)
	{
		__payloadType = pt;
	}
	
	/**
	 * 设置默认的时间戳自增值
	 * 
	 * @param time
	 */
	public void setDefaultTimestampIncrement(int time)
	{
		__timestampIncrement = time;
	}
	
	/**
	 * 设置监听对象
	 * 
	 * @param rtpSessionListener
	 */
	public void setListener(OnRtpSessionListener rtpSessionListener)
	{
		__rtpSessionListener = null;
		__rtpSessionListener = rtpSessionListener;
	}
	
	/**
	 * 设置接收模式
	 * 
	 * @param mode
	 */
	public void setReceiveMode(byte mode)
	{
		__mode = mode;
	}
	
	/**
	 * 启动会话
	 */
	public void start()
	{
		if (__running)
		{
			return;
		}
		__running = true;
		_udpServer.bind(getDefaultLocalPort());
		// An interrupt is printed and polling continues; only a false __running or a replaced
		// __qosThread ends the loop.
		__qosThread = new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				while (__running && Thread.currentThread() == __qosThread)
				{
					__processQosList();
					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		__qosThread.start();
	}
	
	/**
	 * 停止会话
	 */
	public void stop()
	{
		// Clearing under the lock discards packets not yet delivered to the listener.
		__running = false;
		_udpServer.disconnect();
		__qosThread = null;
		// 清空QosList
		__qosLock.lock();
		try
		{
			__qosPacketList.clear();
		}
		finally
		{
			__qosLock.unlock();
		}
	}
	
	/**
	 * Rtp会话监听接口
	 */
	public interface OnRtpSessionListener
	{
		/**
		 * 当接收到包
		 * 
		 * @param rtpSession
		 * @param rtpPacket
		 */
		public void onRtpSessionReceivePacket(RtpSession rtpSession, RtpPacket rtpPacket);
	}
}
