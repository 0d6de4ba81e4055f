/*
 * Process-wide singleton holding an unbounded thread pool that runs each NetWorkCall off the main
 * thread, plus a Handler bound to the main Looper through which calls deliver their results back
 * to the UI thread.
 */
package com.talletia.truemeet.android.exlibrary.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetWork {

    private ExecutorService executorService;

    private Handler mainThreadHandler;

    /**
     * Holder class: the JVM creates the singleton on the first getInstance() call, and class
     * initialization makes that creation thread-safe.
     */
    private static class currentHandler {
        private static NetWork singleton = new NetWork();
    }

    private static NetWork instance;

    private NetWork() {
        // SynchronousQueue holds no tasks, so each execute() hands off to an idle thread or starts
        // a new one; idle threads end after 60 seconds.
        executorService =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                threadFactory("NetWork Executor", false));
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static NetWork getInstance() {
        return currentHandler.singleton;
    }

    private ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    public void execute(final NetWorkCall netWorkCall) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                netWorkCall.run();
            }
        });
    }

    public ExecutorService executorService() {
        return executorService;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

}
