/*
 * Three single-thread executors for login, roster and message work: tasks of one kind run one at a
 * time in submission order, while the three kinds run in parallel with each other.
 */
package com.talletia.softda.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    /**
     * The unbounded queue means execute never rejects for lack of capacity; the factory names the
     * worker and puts it in the thread group of whichever thread triggers its creation.
     */
    private static ExecutorService esLogin = new ThreadPoolExecutor(1, 1,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(),
        r -> new Thread(Thread.currentThread().getThreadGroup(), r,
            "esLogin",
            0L));

    private static ExecutorService esRoster = new ThreadPoolExecutor(1, 1,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(),
        r -> new Thread(Thread.currentThread().getThreadGroup(), r,
            "esRoster",
            0L));

    private static ExecutorService esMsg = new ThreadPoolExecutor(1, 1,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(),
        r -> new Thread(Thread.currentThread().getThreadGroup(), r,
            "esMsg",
            0L));

    private ThreadUtil(){}

    public static void runLogin(Runnable r) {
        esLogin.execute(r);
    }

    public static void runMsg(Runnable r) {
        esMsg.execute(r);
    }

    public static void runRoster(Runnable r) {
        esRoster.execute(r);
    }
}
