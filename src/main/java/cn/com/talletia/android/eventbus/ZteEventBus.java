package cn.com.talletia.android.eventbus;

import cn.com.talletia.android.common.log.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Static access to the default EventBus. Objects without any @Subscribe method (such as a plain
 * CustomDialog) can be registered too: they are left out, as they have nothing to receive.
 */
public class ZteEventBus {

    private static final String TAG = "ZteEventBus";

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log.d(TAG, subscriber.getClass().getName() + " has no @Subscribe method, not registered");
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
