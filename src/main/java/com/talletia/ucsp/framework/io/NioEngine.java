/*
 * Runs a select loop on a background thread over one Selector and passes each selected key to the
 * current listener. start spawns a thread for the inner runnable only when its finished flag is
 * set. stop sets that flag and closes the selector, which wakes the loop so it exits, then opens
 * an empty selector, so channels registered earlier must be registered again.
 */
package com.talletia.ucsp.framework.io;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.Iterator;
import java.util.Set;

public class NioEngine {

    private OnNioEngineListener __listener;
    private Selector __selector;
    /**
     * Holds the finished flag and select timeout that start, stop and the loop thread all read.
     */
    private final NioEngineRunnable __runnable;

    private Thread __thread;

    public NioEngine() throws IOException {
        __selector = Selector.open();
        __runnable = new NioEngineRunnable(this);
    }

    public void clear() {
        // Clear listener.
        __listener = null;
    }

    public OnNioEngineListener getListener() {
        return __listener;
    }

    public int getSelectTimeout() {
        return __runnable.getSelectTimeout();
    }

    public Selector getSelector() {
        return __selector;
    }

    /**
     * Copies the listener to a local so a concurrent clear cannot null it between the check and
     * the call.
     */
    public void performListener(SelectionKey key) {
        OnNioEngineListener listener = __listener;
        if (null != listener) {
            listener.onNioEngineSelectionKey(this, key);
        }
    }

    public SelectionKey register(AbstractSelectableChannel channel, int ops) {
        return register(channel, ops, null);
    }

    /**
     * Returns null for a null or closed channel; otherwise the key belongs to the current
     * selector, which stop replaces.
     */
    public SelectionKey register(AbstractSelectableChannel channel, int ops, Object att) {
        if (null == channel) {
            return null;
        }

        SelectionKey ret = null;
        try {
            ret = channel.register(__selector, ops, att);
        } catch (ClosedChannelException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setListener(OnNioEngineListener listener) {
        __listener = null;
        __listener = listener;
    }

    /**
     * Milliseconds given to Selector.select, bounding how long the loop waits before rechecking
     * the finished flag; 0 waits without limit.
     */
    public void setSelectTimeout(int selectTimeout) {
        __runnable.setSelectTimeout(selectTimeout);
    }

    public void start() {
        // 在执行异步线程过程中，不允许再次执行。
        if (!__runnable.isFinished()) {
            return;
        }

        System.out.println("NioEngine.start()");
        // Start nio engine runnable.
        __thread = new Thread(__runnable);
        __thread.start();
    }

    public void stop() {
        // Finish running.
        if (null != __runnable) {
            __runnable.setIsFinished(true);
        }
        // Close and open selector.
        if (null != __selector) {
            // Closing wakes a blocked select so the loop sees the finished flag, and cancels every
            // key on that selector.
            try {
                __selector.close();
                __selector = null;
                __selector = Selector.open();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        __thread = null;
    }

    /**
     * Clears only the given bits and keeps the key, e.g. interest OP_READ|OP_WRITE (5) with ops
     * OP_WRITE (4) gives 5 & ~4 = 1.
     */
    public void unregister(AbstractSelectableChannel channel, int ops) {
        if (null != channel) {
            SelectionKey key = channel.keyFor(__selector);
            int newOps = (key.interestOps() & (~ops));
            key.interestOps(newOps);
        }
    }

    public static final class NioEngineRunnable implements Runnable {

        public static final int DEFAULT_SELECT_TIMEOUT = 3000;

        /**
         * Volatile because stop writes it from another thread while the loop reads it each pass;
         * true means no loop runs.
         */
        private volatile boolean __isFinished;
        private NioEngine __engine;
        private int __selectTimeout;

        public NioEngineRunnable(NioEngine engine) {
            __isFinished = true;
            __selectTimeout = DEFAULT_SELECT_TIMEOUT;
            __engine = engine;
        }

        public NioEngine getEngine() {
            return __engine;
        }

        public int getSelectTimeout() {
            return __selectTimeout;
        }

        public boolean isFinished() {
            return __isFinished;
        }

        @Override
        public void run() {
            try {
                /*
                 * 在执行异步线程过程中，不允许再次执行。
                 */
                if (!__isFinished) { // 有其他任务正在执行。
                    System.out.println("NioEngine.NioEngineRunnable.run() return.");
                    return;
                }
                __isFinished = false;

                while (!__isFinished) {
                    if ((null == __engine) || (null == __engine.getSelector())) {
                        setIsFinished(true);
                        break;
                    }

                    Selector selector = __engine.getSelector();
                    if (selector.select(__selectTimeout) > 0) {
                        Set<SelectionKey> keys = selector.selectedKeys();
                        Iterator<SelectionKey> it = keys.iterator();

                        for (; it.hasNext(); ) {
                            SelectionKey key = it.next();
                            // The selector never clears selectedKeys itself, so a kept key would
                            // be dispatched again after the next select.
                            it.remove(); // remove selection key from selected keys.

                            __engine.performListener(key);
                        }
                    }
                }
                System.out.println("NioEngine.NioEngineRunnable.run() exit.");

            } catch (IOException e) {
                // Marks finished so a later start can launch a new loop after an I/O failure.
                e.printStackTrace();
                setIsFinished(true);
            }
        }

        private void setIsFinished(boolean isFinished) {
            __isFinished = isFinished;
        }

        public void setSelectTimeout(int selectTimeout) {
            __selectTimeout = selectTimeout;
        }
    }

    /**
     * Called on the loop thread for each ready key, so slow work here delays the next select.
     */
    public interface OnNioEngineListener {
        String onSelectionKeyString = "onSelectionKey";

        void onNioEngineSelectionKey(NioEngine engine, SelectionKey selectionKey);
    }
}
