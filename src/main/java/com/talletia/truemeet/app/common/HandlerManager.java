/*
 * Routes Android Message objects to Handlers kept in a static map keyed by a class name. A message
 * goes either to one named target or, as a broadcast, to every registered Handler. init registers
 * the private AppHandler, which acts only on MSG_COMMON_TOAST by showing msg.obj as a toast.
 * Registering a class again replaces its Handler, and unregistering removes it.
 */
package com.talletia.truemeet.app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.truemeet.app.util.LogUtil;
import com.talletia.truemeet.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息过程控制
 */
public class HandlerManager {
    private static final String TAG = HandlerManager.class.getSimpleName();

    /**
     * key是目标对象对应的Class对象名，用于寻址
     */
    private static Map<String, Handler> handlerMap = new HashMap<String, Handler>();

    private static Context getContext()
    {
        return GlobalVarManager.getAppContext();
    }

    /**
     * Context get back then execute this method
     */
    public static void init() {
        // AppHandler's no-argument constructor binds to the calling thread's Looper, so
        // registering only on the main thread makes its toasts run on the UI thread; elsewhere
        // nothing is registered and messages for AppHandler are dropped.
        if (Looper.getMainLooper() == Looper.myLooper()) // UI线程才执行
        {
            HandlerManager.registerHandler(AppHandler.class, new AppHandler());
        } else {
            LogUtil.e(TAG, "Method init() not exec on main UI thread, AppHandler not register.");
        }
    }

    /**
     * 注册Handler
     *
     * @param targetClass 注册消息处理对象
     * @param handler Handler对象
     */
    public static void registerHandler(Class targetClass, Handler handler) {
        // A null class is ignored silently and a null handler is logged as an error; neither
        // changes the map.
        if (targetClass == null) {
            return;
        }

        String tag = targetClass.getName();
        LogUtil.d(TAG, "registerHandler tag=" + tag + ", handler=" + handler);
        if (null == handler) {
            LogUtil.e(TAG, "registerHandler failed for param handler is null.");
            return;
        }

        // The key is the fully qualified class name, so a second registration of the same class
        // replaces the first.
        handlerMap.put(tag, handler);
    }

    /**
     * 销毁HandlerManager的缓存
     */
    public static void unregisterHandler(Class targetClass) {
        if (targetClass == null) {
            return;
        }

        String tag = targetClass.getName();
        LogUtil.d(TAG, "unregisterHandler tag=" + tag);
        handlerMap.remove(tag);
    }

    /**
     * 通知消息到APP所有界面
     */
    public static int sendMessage(Message msg) {
        int sendResult = 0;
        for (Handler handler : handlerMap.values()) {
            if (handler == null) {
                continue;
            }
            // Each Handler gets its own copy because one Message can sit in only one queue; the
            // caller's msg is never sent here.
            Message copy = Message.obtain(msg);
            LogUtil.d(TAG, "sendMessage msg=" + copy + " by handler=" + handler);
            boolean sendSuccess = handler.sendMessage(copy);
            LogUtil.d(TAG, "sendMessage sendResult=" + sendSuccess);
            if (sendSuccess) {
                sendResult++;
            }
        }
        // Counts accepted sends, e.g. three registered Handlers with one whose Looper has quit
        // gives 2; no registrations gives 0.
        return sendResult;
    }

    /**
     * 通知消息到指定界面
     */
    public static boolean sendMessage(Class targetClass, Message msg) {
        if (targetClass == null) {
            return false;
        }
        String tag = targetClass.getName();
        Handler targetHandler = handlerMap.get(tag);
        boolean sendResult = false;
        if (targetHandler != null) {
            // Sends msg itself rather than a copy, so the caller must not reuse it after handing
            // it over.
            sendResult = targetHandler.sendMessage(msg);
        }
        LogUtil.d(TAG, "sendMessage tag=" + tag + ", msg=" + msg + ", handler=" + targetHandler
                + ", sendResult=" + sendResult);
        return sendResult;
    }

    /**
     * 发送消息到全局AppHandler去分发
     */
    public static boolean sendMessageToAppHandler(Message msg) {
        return sendMessage(AppHandler.class, msg);
    }

    /**
     * 全局消息Handler
     */
    private static class AppHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.d(TAG, "AppHandler handleMessage msg.what=" + msg.what + ", msg.arg1="
                    + msg.arg1 + ", msg.arg2=" + msg.arg2 + ", msg.obj=" + msg.obj);
            switch (msg.what) {

                case ConstMsgType.MSG_COMMON_TOAST:
                    // String concatenation turns a null obj into the text null.
                    ToastUtil.show("" + msg.obj);
                    break;
                default:
                    break;
            }
        }

    }
}
