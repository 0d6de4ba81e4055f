package com.talletia.ucsp.framework.foundation;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听器管理类：按接口类分组保存监听器，并按方法名回调该接口的所有监听器。
 * Listeners may be added or removed from any thread while a dispatch runs on another one: each
 * dispatch works on the list as it was when the dispatch began.
 */
public class DLListenerManager {
    private static final String TAG = "DLListenerManager";

    private final Map<Class<?>, CopyOnWriteArrayList<Object>> __listenersMap = new ConcurrentHashMap<>();

    /**
     * Adds the listener under clazz. A listener already registered under clazz is not added twice.
     */
    public void addListener(Class<?> clazz, Object listener) {
        if (clazz == null || listener == null) {
            return;
        }
        CopyOnWriteArrayList<Object> listeners = __listenersMap.get(clazz);
        if (listeners == null) {
            synchronized (__listenersMap) {
                listeners = __listenersMap.get(clazz);
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<>();
                    __listenersMap.put(clazz, listeners);
                }
            }
        }
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Class<?> clazz, Object listener) {
        if (clazz == null) {
            return;
        }
        List<Object> listeners = __listenersMap.get(clazz);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * A copy of the listeners registered under clazz, or null when none was ever registered.
     */
    public ArrayList<Object> getListeners(Class<?> clazz) {
        List<Object> listeners = __listenersMap.get(clazz);
        return listeners == null ? null : new ArrayList<>(listeners);
    }

    /**
     * Calls the method of clazz named methodName, taking as many parameters as args holds, on each
     * listener registered under clazz, in the order they were added. Primitive parameters take the
     * boxed arguments. A listener that throws is logged and the others are still called.
     */
    public void performListener(Class<?> clazz, String methodName, Object... args) {
        List<Object> listeners = __listenersMap.get(clazz);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        Object[] params = args == null ? new Object[0] : args;
        Method method = null;
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == params.length) {
                method = m;
                break;
            }
        }
        if (method == null) {
            Log.e(TAG, "performListener: no method " + methodName + " with " + params.length + " parameters in " + clazz.getName());
            return;
        }
        for (Object listener : listeners) {
            try {
                method.invoke(listener, params);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "performListener: " + clazz.getName() + "." + methodName + " failed in " + listener, e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "performListener: cannot call " + clazz.getName() + "." + methodName + " on " + listener, e);
            }
        }
    }
}
