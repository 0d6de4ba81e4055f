/*
 * Answers questions about the device's network state through the Context's ConnectivityManager and
 * WifiManager system services, which are fetched again on every call. It also scans the Java
 * network interfaces for an IPv4 address. Each active-network check compares getActiveNetworkType
 * with a ConnectivityManager type constant. The Wi-Fi helpers read the current connection info or
 * switch the adapter on or off.
 */
package com.talletia.ucsp.android.support.hardware.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talletia.ucsp.framework.util.SocketUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceNetworkInfo {
	
	private Context __context;
	
	public DeviceNetworkInfo(Context context) {
		this.__context = context;
	}
	
	/**
	 * 关闭WIFI适配器
	 */
	public void disableWifi() {
		getWifiManager().setWifiEnabled(false);
	}

	/**
	 * 启用WIFI适配器
	 */
	public void enableWifi() {
		getWifiManager().setWifiEnabled(true);
	}
	
	/**
	 * 获取当前激活的网络
	 * 
	 * @return
	 */
	public NetworkInfo getActiveNetwork() {
		return getConnectivityManager().getActiveNetworkInfo();
	}
	
	/**
	 * 获取当前激活的网络类型
	 * @return
	 */
	public int getActiveNetworkType() {
		// -1 stands for no active network; it matches none of the type constants, so each of the
		// is...Actived checks returns false then.
		int type = -1;
		NetworkInfo info = getActiveNetwork();
		if (info != null) {
			type = info.getType();
		}
		return type;
	}
	
	/**
	 * 获取网络连接管理器
	 * 
	 * @return
	 */
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) __context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * 提取以太网IP地址
	 * @return
	 */
	public String getEthernetIpAddress() {
		try {
			// Every interface is searched, not only Ethernet ones. The first non-loopback address
			// in enumeration order whose text has no colon is returned, which leaves out IPv6
			// forms.
			for (Enumeration<NetworkInterface> netInfos = NetworkInterface
					.getNetworkInterfaces(); netInfos.hasMoreElements();) {
				NetworkInterface netInfo = netInfos.nextElement();
				for (Enumeration<InetAddress> ipAddresses = netInfo
						.getInetAddresses(); ipAddresses.hasMoreElements();) {
					InetAddress address = ipAddresses.nextElement();
					if (!address.isLoopbackAddress() // 不是LoopbackAddress的地址
							&& address.getHostAddress().indexOf(":") == -1) // 只是返回IPV4地址
					{						
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		// Returns null when no such address exists or the interfaces cannot be listed.
		return null;
	}

	/**
	 * 获取WIFI连接信息
	 * 
	 * @return
	 */
	public WifiInfo getWifiInfo() {
		WifiManager wifiManager = getWifiManager();
		return wifiManager.getConnectionInfo();
	}
	
	/**
	 * 获取WIFI IP地址
	 * 
	 * @return
	 */
	public String getWifiIpAddress() {
		// WifiInfo gives the Wi-Fi address as an int, and SocketUtil.ipString turns it into text.
		return SocketUtil.ipString(getWifiInfo().getIpAddress());
	}
	
	/**
	 * 获取WIFI MAC地址
	 * 
	 * @return
	 */
	public String getWifiMacAddress() {
		return getWifiInfo().getMacAddress();
	}

	/**
	 * 获取WIFI管理器
	 * 
	 * @return
	 */
	public WifiManager getWifiManager() {
		return (WifiManager) __context.getSystemService(Context.WIFI_SERVICE);
	}
	
	/**
	 * 蓝牙是否已经激活
	 * 
	 * @return
	 */
	@TargetApi(13)
	public boolean isBluetoothActived() {
		return ConnectivityManager.TYPE_BLUETOOTH == getActiveNetworkType();
	}
	
	/**
	 * 判断当前是否已经连接网络
	 * 
	 * @return
	 */
	public boolean isConnected() {
		NetworkInfo network = getActiveNetwork();
		// An active network may exist without being connected yet, so its own isConnected decides
		// the result.
		if (network != null)
			return network.isConnected();
		return false;
	}
	
	/**
	 * 以太网是否已经激活
	 * 
	 * @return
	 */
	@TargetApi(13)
	public boolean isEthernetActived() {
		return ConnectivityManager.TYPE_ETHERNET == getActiveNetworkType();
	}
	
	/**
	 * 手机网络是否已经激活
	 * 
	 * @return
	 */
	public boolean isMobileActived() {
		return ConnectivityManager.TYPE_MOBILE == getActiveNetworkType();
	}
	
	/**
	 * 无线网络是否已经激活
	 * 
	 * @return
	 */
	public boolean isWifiActived() {
		return ConnectivityManager.TYPE_WIFI == getActiveNetworkType();
	}
	
	/**
	 * 判断当前的WIFI适配器是否已经启用
	 * 
	 * @return
	 */
	public boolean isWifiEnabled() {
		WifiManager wifiManager = getWifiManager();
		return wifiManager.isWifiEnabled();
	}
}
