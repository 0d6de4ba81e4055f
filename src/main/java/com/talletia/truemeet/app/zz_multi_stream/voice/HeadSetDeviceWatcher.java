/*
 * Process-wide singleton that tracks wired-headset and Bluetooth-headset state and remembers the
 * connected Bluetooth device name. It turns that state into suggested audio routes using
 * ClientAudioManager type constants. init() reads the starting state and registers two receivers
 * on the application context: HeaderSetReceiver updates the flags and notifies every
 * HeaderSetChangedListener only when a flag flips, while BecomingNoisyReceiver notifies the
 * NoisyReceivedListeners. If a headset is already connected at init, a profile proxy is requested
 * so BluetoothServiceListener can fill in the device name later. release() unregisters everything
 * and lets init() run again.
 */
package com.talletia.truemeet.app.zz_multi_stream.voice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：HeadSetDeviceWatcher
 */
public class HeadSetDeviceWatcher {
    /**
     * volatile makes double-checked locking in getInstance() publish a fully constructed object to
     * other threads.
     */
    private static volatile HeadSetDeviceWatcher instance;
    private boolean isHeaderOn;
    private boolean isBluetoothOn;
    /**
     * Guards init() so the receivers are registered only once; release() clears it.
     */
    private boolean hasInit;
    private BluetoothProfile mBluetoothProxy;//蓝牙代理
    private                   BecomingNoisyReceiver mNoisyReceiver;
    private                   BluetoothServiceListener mBluetoothServiceListener;
    private                   BroadcastReceiver        mHeaderSetReceiver;
    private List<NoisyReceivedListener>     noisyReceivedListeners     = new ArrayList<>();
    private List<HeaderSetChangedListener>  headerSetChangedlisteners  = new ArrayList<>();
    /**
     * An empty string means no name is known. It is set from the connection broadcast's device
     * extra or from the proxy callback, and cleared on disconnect or when the adapter turns off.
     */
    private String                          mConnectedBluetoothName    = "";
    /**
     * Profile id passed to getProfileProxy and later to closeProfileProxy; it stays -1 until
     * isBTConnected finds a connected headset.
     */
    private int                             mBluetoothFlag             = -1;

    private HeadSetDeviceWatcher() {
    }

    //通知播放状态变化
    private void dispatchNoisyReceived() {
        if (CollectionUtil.isNotEmpty(noisyReceivedListeners)) {
            for (NoisyReceivedListener listener : noisyReceivedListeners) {
                listener.onNoisyReceived();
            }
        }
    }

    //通知蓝牙changed
    private void dispatchOnBluetoothChanged(boolean isOn) {
        if (CollectionUtil.isNotEmpty(headerSetChangedlisteners)) {
            for (HeaderSetChangedListener listener : headerSetChangedlisteners) {
                listener.onBluetoothChanged(isOn);
            }
        }
    }

    //通知有线changed
    private void dispatchOnHeaderOnChanged(boolean isOn) {
        if (CollectionUtil.isNotEmpty(headerSetChangedlisteners)) {
            for (HeaderSetChangedListener listener : headerSetChangedlisteners) {
                listener.onHeaderOnChanged(isOn);
            }
        }
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the class
     * lock, stops two racing threads from both constructing one.
     */
    public static HeadSetDeviceWatcher getInstance() {
        if (instance == null) {
            synchronized (HeadSetDeviceWatcher.class) {
                if (instance == null) {
                    instance = new HeadSetDeviceWatcher();
                }
            }
        }
        return instance;
    }

    //监听蓝牙是否处于连接状态
    private boolean isBTConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter) {
            return false;
        }
        //getProfileConnectionState 才是准确的
        // 可操作蓝牙设备，如连接状态或者断开连接状态
        int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        if (headsetState == BluetoothProfile.STATE_CONNECTED) {
            if (null == mBluetoothServiceListener) {
                mBluetoothServiceListener = new BluetoothServiceListener();
            }
            mBluetoothFlag = BluetoothProfile.HEADSET;
            bluetoothAdapter.getProfileProxy(UCSClientApplication.getContext(), mBluetoothServiceListener, mBluetoothFlag);
            return true;
        }
        return false;
    }

    /**
     * 注册 监听 有线，蓝牙，播放
     */
    private void register() {
        mHeaderSetReceiver = new HeaderSetReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        iFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Lets HeaderSetReceiver clear the Bluetooth flag and name when the adapter reaches
        // STATE_OFF.
        iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        UCSClientApplication.getContext().registerReceiver(mHeaderSetReceiver, iFilter);   //注册有线，蓝牙的监听

        mNoisyReceiver = new BecomingNoisyReceiver();
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        UCSClientApplication.getContext().registerReceiver(mNoisyReceiver, filter);
    }

    /**
     * 反注册
     */
    private void unRegister() {
        UCSClientApplication.getContext().unregisterReceiver(mHeaderSetReceiver);
        UCSClientApplication.getContext().unregisterReceiver(mNoisyReceiver);
        // A proxy was requested only if the listener was created, and in that case mBluetoothFlag
        // holds HEADSET.
        if (null != mBluetoothServiceListener) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(mBluetoothFlag, mBluetoothProxy);
        }
    }

    public void addOnHeaderSetChangedListener(HeaderSetChangedListener listener) {
        headerSetChangedlisteners.add(listener);
    }

    public void addOnNoisyReceivedListener(NoisyReceivedListener listener) {
        noisyReceivedListeners.add(listener);
    }

    /**
     * Falls back to the localized phone_bluetooth string whenever no device name is known.
     */
    public String getBlueToothName(){
        return TextUtil.isEmpty(getConnectedBluetoothName())  ? UCSClientApplication.getContext().getResources().getString(R.string.phone_bluetooth) : getConnectedBluetoothName();
    }

    //获得当前链接蓝牙的设备名
    public String getConnectedBluetoothName() {
        return mConnectedBluetoothName;
    }

    //获取语音建议（2：耳机，3：蓝牙）
    public int getSuggestVoiceType(int voicetype) {
        int type = voicetype;
        switch (voicetype) {
            case ClientAudioManager.TYPE_BLUETOOTH:
                if (!isBluetoothOn()) {
                    if (isHeaderOn()) {
                        type = ClientAudioManager.TYPE_HEADER;
                    } else {
                        type = ClientAudioManager.TYPE_SPEAKER;
                    }
                }
                break;
            case ClientAudioManager.TYPE_HEADER:
                if (!isHeaderOn()) {
                    if (isBluetoothOn()) {
                        type = ClientAudioManager.TYPE_BLUETOOTH;
                    } else {
                        type = ClientAudioManager.TYPE_SPEAKER;
                    }
                }
                break;
        }
        return type;
    }

    //蓝牙变化后，获取语音建议
    public int getVoiceTypeOnBlueToothChanged(boolean isBlueToothOn) {
        if (isBlueToothOn) {
            return ClientAudioManager.TYPE_BLUETOOTH;
        } else {
            //当前是耳机的，要么走耳机
            if (isHeaderOn()) {
                return ClientAudioManager.TYPE_HEADER;
            } else { //要么走手机
                return ClientAudioManager.TYPE_EARPIECE;
            }
        }
    }

    //耳机变化
    public int getVoiceTypeOnHeaderChanged(boolean headerOn) {
        int voiceType;
        if (headerOn) {
            voiceType = ClientAudioManager.TYPE_HEADER;
        } else {
            if (isBluetoothOn()) {
                voiceType = ClientAudioManager.TYPE_BLUETOOTH;
            } else {
                voiceType = ClientAudioManager.TYPE_EARPIECE;
            }
        }
        return voiceType;
    }

    /**
     * Flags are read before register() so that later broadcasts, including the sticky plug
     * broadcast redelivered on registration, are compared against the current state and do not
     * fire spurious callbacks.
     */
    public void init() {
        if (hasInit) {
            return;
        }
        AudioManager audioManager = (AudioManager) UCSClientApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        isHeaderOn = audioManager.isWiredHeadsetOn();
        isBluetoothOn = isBTConnected();
        register();
        hasInit = true;
    }

    //初始化语音类型,同时存在，只走耳机， 只走蓝牙
    public int initVoiceType() {
        int voiceType;
        if (isBluetoothOn() && isHeaderOn()) {
            voiceType = ClientAudioManager.TYPE_HEADER;
        } else if (isHeaderOn()) {
            voiceType = ClientAudioManager.TYPE_HEADER;
        } else if (isBluetoothOn()) {
            voiceType = ClientAudioManager.TYPE_BLUETOOTH;
        } else {
            voiceType = ClientAudioManager.TYPE_SPEAKER;
        }
        return voiceType;
    }

    //获得当前是否处于蓝牙连接状态
    public boolean isBluetoothOn() {
        return isBluetoothOn;
    }

    //获得当前是否耳机是否插入
    public boolean isHeaderOn() {
        return isHeaderOn;
    }

    /**
     * 释放资源
     */
    public void release() {
        unRegister();
        hasInit = false;
    }

    public void removeOnHeaderSetChangedListener(HeaderSetChangedListener listener) {
        headerSetChangedlisteners.remove(listener);
    }

    public void removeOnNoisyReceivedListener(NoisyReceivedListener listener) {
        noisyReceivedListeners.remove(listener);
    }

    //有线耳机插入，拔出
    public interface HeaderSetChangedListener {
        void onHeaderOnChanged(boolean isOn);

        void onBluetoothChanged(boolean isOn);

    }

    public interface NoisyReceivedListener {
        void onNoisyReceived();
    }

    //接收有线和蓝牙的广播
    private class HeaderSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LoggerNative.info("HeadSetDeviceWatcher, action = " + action);
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                //************ 有线 ************
                // iState: 0表示拔出  1表示插入
                int iState = intent.getIntExtra("state", 2);
                LoggerNative.info("HeadSetDeviceWatcher, headset state = " + iState);
                if (iState == 0) {//拔出
                    if (isHeaderOn) { //之前告诉state为插入
                        isHeaderOn = false;
                        dispatchOnHeaderOnChanged(isHeaderOn);
                    }
                } else if (iState == 1) {//插入
                    if (!isHeaderOn) {//之前告诉为拔出
                        isHeaderOn = true;
                        dispatchOnHeaderOnChanged(isHeaderOn);
                    }
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) { //蓝牙
                int bluetoothConnectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                LoggerNative.info("HeadSetDeviceWatcher, bluetooth state = " + bluetoothConnectState);
                if (bluetoothConnectState == BluetoothProfile.STATE_CONNECTED) {
                    // The name is overwritten on every connected broadcast, even when the flag is
                    // already true, so a second headset connecting replaces the name without any
                    // listener callback.
                    BluetoothDevice bluetooth = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (null != bluetooth) {
                        mConnectedBluetoothName = bluetooth.getName();
                    }
                    if (!isBluetoothOn) {
                        isBluetoothOn = true;
                        dispatchOnBluetoothChanged(isBluetoothOn);
                    }
                } else if (bluetoothConnectState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The name is cleared on every disconnect broadcast, before the flag is
                    // checked.
                    mConnectedBluetoothName = "";
                    if (isBluetoothOn) {
                        isBluetoothOn = false;
                        dispatchOnBluetoothChanged(isBluetoothOn);
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                LoggerNative.info("HeadSetDeviceWatcher, BluetoothAdapter state = " + state);
                // Only STATE_OFF is acted on, and the name is cleared only when the flag was set.
                if (state == BluetoothAdapter.STATE_OFF) { // 关闭
                    if (isBluetoothOn) {
                        mConnectedBluetoothName = "";
                        isBluetoothOn = false;
                        dispatchOnBluetoothChanged(isBluetoothOn);
                    }
                }
            }
        }
    }

    //蓝牙代理监听
    private class BluetoothServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        // 已连接时获取蓝牙名称
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            mBluetoothProxy = proxy;
            if (null != mBluetoothProxy && null != mBluetoothProxy.getConnectedDevices()) {
                for (BluetoothDevice bluetoothDevice : mBluetoothProxy.getConnectedDevices()) {
                    if (TextUtil.isNotEmpty(bluetoothDevice.getName())) {
                        mConnectedBluetoothName = bluetoothDevice.getName();
                        Log.i("dwhh", "serviceConnected name " + mConnectedBluetoothName);
                        break;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
        }
    }

    /**
     * 监听播放器 由蓝牙 变成 手机
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                dispatchNoisyReceived();
            }
        }
    }

}
