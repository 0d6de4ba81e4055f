/*
 * Routes a raised exception either to its error code's handler or, when there is none, to the
 * listeners in the current snapshot array through a shared broadcaster. It returns the same
 * exception so callers can throw it.
 */
package cn.com.talletia.error;

import java.util.LinkedList;

public class ErrorDispatcher {
    public static interface Listener {
        public void onError(String type, int code, ErrorCode errorCode, BaseException e);
    }

    public static final <T extends BaseException> T dispatch(T e) {
        if (e == null) {
            return null;
        }

        // Stays -1 when the exception has no error code, and listeners then receive -1.
        int code = -1;
        ErrorCode errorCode = e.getErrorCode();
        if (errorCode != null) {
            code = errorCode.getCode();
            // A handler takes over entirely: no listener is notified for this exception.
            if (errorCode.handler() != null) {
                errorCode.handler().handle(errorCode);
                return e;
            }
        }

        // 广播
        broadcaster.onError(e.getType(), code, errorCode, e);

        return e;
    }

    private static final LinkedList<Listener> listeners = new LinkedList<Listener>();
    private static final Listener[] emptyListeners = new Listener[0];
    /**
     * Volatile so the broadcaster reads the latest published array; while it is empty,
     * broadcasting does nothing.
     */
    static volatile Listener[] listenerSnapshot = emptyListeners;

    private static final LinkedList<Listener> pendingListeners = new LinkedList<Listener>();

    private static boolean enabled = false;

    private static final Listener broadcaster = new Listener() {
        @Override
        public void onError(String type, int code, ErrorCode errorCode, BaseException e) {
            // Holds the list's lock while notifying, so broadcasts from different threads run one
            // at a time.
            synchronized (listeners) {
                Listener[] listeners = listenerSnapshot;

                for (Listener listener : listeners) {
                    listener.onError(type, code, errorCode, e);
                }
            }
        }
    };
}
