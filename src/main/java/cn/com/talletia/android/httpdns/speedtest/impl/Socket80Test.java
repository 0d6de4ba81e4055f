/*
 * Times a plain TCP connect to port 80 of the given IP address and reports it as a speed-test
 * result. This test has priority 10 and is always active.
 */
package cn.com.talletia.android.httpdns.speedtest.impl;

import cn.com.talletia.android.httpdns.speedtest.BaseSpeedTest;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Socket80Test extends BaseSpeedTest {

	private final static int TIME_OUT = 5000;  

	@Override
	public int getPriority() {
		return 10;
	}

	@Override
	public boolean isActivate() {
		return true;
	}

	@Override
	public int speedTest(String domain, String ip) {
		// The result is the wall-clock milliseconds from just before the address is built until
		// the connect returns. Any exception, including a connect that times out after 5000 ms,
		// gives -1. The socket is closed in every case.
		int time = -1;
		Socket sk = new Socket();
		try {
			long start = System.currentTimeMillis();
			SocketAddress addr = new InetSocketAddress(ip, 80);
			sk.connect(addr, TIME_OUT);
			long end = System.currentTimeMillis();
			time = (int)(end - start);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				sk.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}

}
