/*
 * Tracks whether a wired headset is plugged in and whether a Bluetooth headset-profile device is
 * connected, and reports changes and audio-becoming-noisy events to a single
 * HeaderChangedListener. The constructor reads the starting state from AudioManager and the
 * Bluetooth adapter. After register(), onReceive compares each plug or connection broadcast with
 * the cached flags and calls the listener only when a flag actually flips. A nested receiver
 * handles the noisy broadcast on its own, and register() and unRegister() add and remove both
 * receivers together on the same Activity.
 */
package com.talletia.truemeet.app.zz_multi_stream.voice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

/**
 * 监听（有线插拔，蓝牙连接，播放器状态变化）的广播，并且通知接口
 */

/**
 * 类名：HeadSetBroadcastReceiver
 * 操作：register，unRegister ，所有的变化 都会 通过 HeaderChangedListener listener 回调出来
 */
public class HeadSetBroadcastReceiver extends BroadcastReceiver {
    private HeaderChangedListener listener;
    /**
     * Cached state, seeded in the constructor and changed only in onReceive, so repeated
     * broadcasts of an unchanged state produce no callback.
     */
    private boolean isHeaderOn;
    private boolean isBluetoothConnected;

    private Activity mActivity;
    private BecomingNoisyReceiver mNoisyReceiver;


    /**
     * 有线和蓝牙监听 注册
     */
    public HeadSetBroadcastReceiver(Activity activity, HeaderChangedListener listener) {
        mActivity = activity;
        this.listener = listener;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        isHeaderOn = audioManager.isWiredHeadsetOn();
        // ACTION_HEADSET_PLUG is a sticky broadcast, so register() gets the current plug state
        // redelivered at once; because isHeaderOn already matches it, that first delivery fires no
        // callback.
        isBluetoothConnected = isBTConnected();
        Log.e("myLog","isHeaderOn = "+isHeaderOn+", isBluetoothConnected = "+isBluetoothConnected);

        mNoisyReceiver = new BecomingNoisyReceiver();
    }


    //监听蓝牙是否处于连接状态
    private boolean isBTConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        //getProfileConnectionState 才是准确的
        int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET); // 可操作蓝牙设备，如连接状态或者断开连接状态
        if (headsetState == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * 监听播放状态
     */
    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The same BecomingNoisyReceiver instance is reused, so register() and unRegister() must
        // alternate; unregistering a receiver that is not registered makes Android throw
        // IllegalArgumentException.
        mActivity.registerReceiver(mNoisyReceiver, filter);
    }

    private void unRegisterNoisyReceiver() {
        mActivity.unregisterReceiver(mNoisyReceiver);
    }

    //获得当前是否处于蓝牙连接状态
    public boolean isBluetoothConnected() {
        return isBluetoothConnected;
    }

    //获得当前是否耳机是否插入
    public boolean isHeaderOn() {
        return isHeaderOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String intentAction = intent.getAction();
        if (null == intentAction) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
            // iState: 0表示拔出  1表示插入
            int iState = intent.getIntExtra("state", 2);
            if (iState == 0) {//拔出
                if (isHeaderOn) { //之前告诉state为插入
                    isHeaderOn = false;
                    if (listener != null) {
                        listener.onHeaderOnChanged(isHeaderOn);
                    }
                }
            } else if (iState == 1) {//插入
                if (!isHeaderOn) {//之前告诉为拔出
                    isHeaderOn = true;
                    if (listener != null) {
                        listener.onHeaderOnChanged(isHeaderOn);
                    }
                }
            }

        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intentAction)) {
            // Given the -1 default, intermediate states such as STATE_CONNECTING or
            // STATE_DISCONNECTING fall through both branches and change nothing.
            int bluetoothConnectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (bluetoothConnectState == BluetoothProfile.STATE_CONNECTED) {
                if (!isBluetoothConnected) {//如果原本蓝牙是断开状态，而现在收到连接蓝牙的广播，则需要通知蓝牙连接了
                    isBluetoothConnected = true;
                    if (listener != null) {
                        listener.onBluetoothChanged(true);
                    }
                }
            } else if (bluetoothConnectState == BluetoothProfile.STATE_DISCONNECTED) {
                // 蓝牙断开
                if (isBluetoothConnected) {
                    isBluetoothConnected = false;
                    if (listener != null) {
                        listener.onBluetoothChanged(false);
                    }
                }
            }
        }
    }

    //有线耳机插入，拔出
    public interface HeaderChangedListener {
        void onHeaderOnChanged(boolean isOn);

        void onBluetoothChanged(boolean isOn);

        void onNoisyReceived();
    }

    /**
     * 注册，操作系统中
     */
    public void register() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // onReceive has no branch for this action; the noisy broadcast is reported only through
        // BecomingNoisyReceiver, which register() adds just below.
        iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        iFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mActivity.registerReceiver(this, iFilter);   //注册有线，蓝牙的监听

        registerNoisyReceiver();//注册播放器的监听
    }

    public void unRegister() {
        // Removes this receiver and then the nested one, mirroring the order in register();
        // calling it without a prior register() throws from unregisterReceiver.
        mActivity.unregisterReceiver(this);
        unRegisterNoisyReceiver();
    }

    /**
     * 监听播放器 由蓝牙 变成 手机
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                if (listener != null) {
                    listener.onNoisyReceived();
                }
            }
        }
    }

}
