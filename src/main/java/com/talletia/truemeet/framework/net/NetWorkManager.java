/*
 * Receives connectivity broadcasts and turns them into disconnect or change callbacks for one
 * listener, delivered through a Handler. onReceive first refreshes the static
 * NetWorkConstant.NETWORK_TYPE, saving the previous value in NETWORK_TYPE_OLD while no timer is
 * pending. During a call with no timer running it defers handling by 15 seconds; otherwise it
 * handles the broadcast at once. notifyNetWorkStatus compares the current local address with the
 * cached availableLocalIp, so only an actual address change or the loss of an address reaches the
 * listener. The timer and notification methods synchronize on the instance, and the timer task
 * does the same when it clears its state.
 */
package com.talletia.truemeet.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.EnterpriseAddrBookManagerCenter;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 监控网络变化改变和连接状态的变化
 */
public class NetWorkManager extends BroadcastReceiver {
    private static NetWorkManager self = null;
    private static String TAG = "NetWorkManager";
    private NetWorkStatusNotify mNetWorkStatusNotify = null;
    /**
     * Last seen local address. Empty means no address. It is cleared on disconnect so the next
     * connection always counts as a change.
     */
    private static String availableLocalIp = "";
    
    private TimerTask netChangeTask;
    
    private Timer netChangeTimer;
    
    /**
     * Volatile because onReceive and getActiveNetworkType read it without the lock while the timer
     * thread clears it.
     */
    private volatile boolean isTimerStart;
    
    /**
     * Family of the address last returned by getLocalHostIp, 4 or 6; unchanged when none is found.
     */
    private static int isIPv4Or6 = 4;
    
    /**
     * 获取NetWorkManager实例
     * 
     * @return NetWorkManager
     */
    public static NetWorkManager getInstance() {
        if (self == null) {
            self = new NetWorkManager();
            // Cached on first creation so the first broadcast has a baseline to compare against.
            availableLocalIp = getLocalHostIp();
        }
        return self;
    }
    
    /**
     * 获取本地ip地址
     * 
     * @return String 本地ip地址
     */
    
    public static String getLocalHostIp() {
        // Walks the interfaces in enumeration order and skips those that are down. It returns the
        // first non-loopback address of either family, so an interface listing IPv6 before IPv4
        // yields the IPv6 one. Returns "" when nothing matches or a SocketException occurs.
        String ip = "";
        Log.e(TAG, "getLocalHostIp");
        try {
            Enumeration<NetworkInterface> allInterface = NetworkInterface.getNetworkInterfaces();
            for (Enumeration<NetworkInterface> enumIpAddr = allInterface; enumIpAddr.hasMoreElements();) {
                NetworkInterface netWorkInterface = enumIpAddr.nextElement();
                if (!netWorkInterface.isUp()) {
                	Log.e(TAG, "getLocalHostIp Interface " + netWorkInterface.getDisplayName() + " is not Up!");
                } else {
                	Enumeration<InetAddress> inetAddresses = netWorkInterface.getInetAddresses();
                	while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        //ipv4
                        if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        	isIPv4Or6 = 4;
                        	Log.e(TAG, "getLocalHostIp HostAddress = "+inetAddress.getHostAddress());
                        	return inetAddress.getHostAddress();
                        }
                        //ipv6
                        if ((!inetAddress.isLoopbackAddress()) && (InetAddressUtils.isIPv6Address(inetAddress.getHostAddress()))) {
                        	isIPv4Or6 = 6;
                        	Log.e(TAG, "getLocalHostIp HostAddress = "+inetAddress.getHostAddress());
                        	return inetAddress.getHostAddress();
                        }
                	}
                }
            }
        } catch (SocketException ex) {
        	Log.e(TAG, "getLocalHostIp 获取本地ip地址失败");
        	ex.printStackTrace();
        }
        return ip;
    }
    
    public interface NetWorkStatusNotify {
        public void newWorkDisconnect();
        
        public void newWorkChange();
    }
    
    /**
     * Built in the field initializer, so it binds to the Looper of the constructing thread.
     * Listener callbacks therefore run there even when notifyNetWorkStatus runs on the Timer
     * thread.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			LoggerNative.info(TAG + "[mHandler]msg.what = " + msg.what);
			Log.d(TAG, "[mHandler]msg.what = " + msg.what);
			switch (msg.what) {
            case NetWorkConstant.NETWORK_TYPE_NOT:
            	PullToRefreshBase.setIsOnline(false);
                mNetWorkStatusNotify.newWorkDisconnect();
                break;
            case NetWorkConstant.NETWORK_TYPE_WIFI:
            case NetWorkConstant.NETWORK_TYPE_MOBILE:            	
            	PullToRefreshBase.setIsOnline(true);
            	mNetWorkStatusNotify.newWorkChange();
                break;
            default:
            	break;
           }
			// Returning false lets the Handler's own handleMessage run afterwards as well.
			return false;
		}
	});
    
	/**
     * 网络连接状态变化处理事件
     */
    private synchronized void notifyNetWorkStatus() {
    	if (NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_NOT) {
    		Message msg = null;
    		LoggerNative.info(TAG + "  [onReceive] Network NETWORK_TYPE_NOT" + " availableLocalIp=" + availableLocalIp);
    		// A disconnect is reported only if an address was known. Because the address is then
    		// cleared, repeated disconnect broadcasts give a single callback.
    		if (mNetWorkStatusNotify != null && !availableLocalIp.equals("")) {
    			msg = new Message();
    			msg.what = NetWorkConstant.NETWORK_TYPE_NOT;
    			myHandler.sendMessage(msg);
    		}
    		availableLocalIp = "";
    	} else {
    		String currentIPAddress = getLocalHostIp();
    		Message msg;
    		// Nothing is sent if the address is unchanged. For example, a type change that keeps
    		// the same address stays silent.
    		if (!currentIPAddress.equals(availableLocalIp)) {
    			LoggerNative.info(TAG + "  [onReceive] Network Changed" + " availableLocalIp=" + availableLocalIp + " currentIPAddress=" + currentIPAddress);
	    		EnterpriseAddrBookManagerCenter.getInstance().setAddrRequestingValue(false);
	    		availableLocalIp = currentIPAddress;
	    		LoggerNative.info(TAG + "  [notifyNetWorkStatus mNetWorkStatusNotify]=" + mNetWorkStatusNotify);
	    		LoggerNative.info(TAG + "  [notifyNetWorkStatus isTimerStart]=" + isTimerStart);
	    		LoggerNative.info(TAG + "  [notifyNetWorkStatus NetWorkConstant.NETWORK_TYPE_OLD]=" + NetWorkConstant.NETWORK_TYPE_OLD);
	    		//网络切换检测定时器未启动，或者定时器启动且原网络状态断开
	    		if (mNetWorkStatusNotify != null && (!isTimerStart || (isTimerStart && (NetWorkConstant.NETWORK_TYPE_OLD == NetWorkConstant.NETWORK_TYPE_NOT)))) {
	    			msg = new Message();
	    			// The current type is the what code; the handler treats WIFI and MOBILE as a
	    			// change and ignores other values.
	    			msg.what = NetWorkConstant.NETWORK_TYPE;
	    			myHandler.sendMessage(msg);
	    		} else {
	    			LoggerNative.info(TAG + "  not send Message");
	    		}
    		}
    	}
    }
    
    
    /**
     * 启动网络切换检测定时器，15秒后处理一次网络状态
     */
    private synchronized void startTimer(Context context) {
    	Log.d(TAG, "  NetCheck Timer start");
    	stopTimer();
        if (netChangeTimer == null)
        	netChangeTimer = new Timer();
       
        if (netChangeTask == null) {
        	netChangeTask = new TimerTask() {
                @Override
                public void run() {
        			try {
        				notifyNetWorkStatus();
        			} catch (Exception ex) {
						ex.printStackTrace();	
						LoggerNative.error(TAG + ", execute task fail! ");
					} finally {
						// Clears the timer and flag under the same lock as startTimer, so a new
						// schedule cannot interleave with this cleanup.
						synchronized (NetWorkManager.this) {
							stopTimer();
							isTimerStart = false;
						}
					}
                }
            };
        }
        
        if (netChangeTimer != null && netChangeTask != null)
        	netChangeTimer.schedule(netChangeTask, 1000 * 15);  
        
        isTimerStart = true;
    }
    
    /**
     * Takes no lock itself; its callers hold the instance lock. It nulls both fields so the next
     * start builds fresh objects.
     */
    private void stopTimer() {
    	Log.d(TAG, "  NetCheck Timer stop");
        if (netChangeTimer != null) {
            netChangeTimer.cancel();
            netChangeTimer = null;
        }

        if (netChangeTask != null) {
        	netChangeTask.cancel();
        	netChangeTask = null;
        }
    }
    
    /**
     * 获取当前网络状态
     */
    public int getActiveNetworkType() {
    	// Mobile variants map to MOBILE; wifi, bluetooth, dummy, ethernet and wimax map to WIFI;
    	// no active network or any other type maps to NOT.
    	ConnectivityManager connectMgr = (ConnectivityManager) UCSClientApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        
        // While a deferred check is pending, OLD keeps the type from before the window began. For
        // example, wifi lost during a call leaves OLD as WIFI through the later broadcasts.
        if (!isTimerStart) {
        	//在定时器未启动的情况下保存当前网络类型
        	NetWorkConstant.NETWORK_TYPE_OLD = NetWorkConstant.NETWORK_TYPE;
	    }
        
        if (mNetworkInfo == null) {
        	Log.e(TAG, "[getActiveNetworkType] one NETWORK_TYPE_NOT");
			NetWorkConstant.NETWORK_TYPE = NetWorkConstant.NETWORK_TYPE_NOT;
        } else {
        	int nType = mNetworkInfo.getType();
        	LoggerNative.info(TAG+" nType = " + nType);
        	switch(nType) {
        	case ConnectivityManager.TYPE_MOBILE:
        	case ConnectivityManager.TYPE_MOBILE_DUN:
        	case ConnectivityManager.TYPE_MOBILE_HIPRI:
        	case ConnectivityManager.TYPE_MOBILE_MMS:
        	case ConnectivityManager.TYPE_MOBILE_SUPL:
            		LoggerNative.info(TAG + " [getActiveNetworkType] NETWORK_TYPE_MOBILE");
            		NetWorkConstant.NETWORK_TYPE = NetWorkConstant.NETWORK_TYPE_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_BLUETOOTH:
            case ConnectivityManager.TYPE_DUMMY:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIMAX:
            	    LoggerNative.info(TAG + " [getActiveNetworkType] NETWORK_TYPE_WIFI");
            	    NetWorkConstant.NETWORK_TYPE = NetWorkConstant.NETWORK_TYPE_WIFI;
                break;
            default:
            	    LoggerNative.info(TAG + " [getActiveNetworkType] default NETWORK_TYPE_NOT");
            	    NetWorkConstant.NETWORK_TYPE = NetWorkConstant.NETWORK_TYPE_NOT;
            	    break;
        	}
        }
        return NetWorkConstant.NETWORK_TYPE;
    }
    
    /**
     * 网络状态变化广播接收处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerNative.info(TAG + "  [onReceive] networkType" + " intent.getAction()=" + intent.getAction());
        LoggerNative.info(TAG + "  [onReceive] networkType" + " = " + NetWorkConstant.NETWORK_TYPE);
        
        getActiveNetworkType();
        // Needs a running MainService. Broadcasts that arrive while a timer is pending take the
        // immediate path.
        if (MainService.getServiceInstance().getCallingState() && !isTimerStart) {
        	startTimer(context);
        } else {
        	notifyNetWorkStatus();
        }
    }
    
    /**
     * 设置网络状态监听
     * 
     * @param netWorkStatusNotify
     *            外部监听类
     */
    public void setNewWorkListener(NetWorkStatusNotify netWorkStatusNotify) {
        // The listener is replaced, not added to; the handler reads this field when each message
        // is handled.
        mNetWorkStatusNotify = netWorkStatusNotify;
    }
}
