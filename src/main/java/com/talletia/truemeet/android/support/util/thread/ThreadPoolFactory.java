/*
 * Lazily creates and hands out two shared ThreadPool instances, chosen by a type flag: an
 * unbounded cached-style pool and a fixed pool of twenty threads. The factory itself is a
 * holder-class singleton, and both pool fields are guarded by the instance monitor, because
 * getInstanceThreadPool and shutdownNow are synchronized.
 */
package com.talletia.truemeet.android.support.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory
{

    private ThreadPoolAbstract mCacheThreadPool;

    private ThreadPoolAbstract mFixedThreadPool;

    private static ThreadPoolFactory mInstance;

    private static int CACHE_TYPE = 0;

    public static int FIXED_TYPE = 1;

    private ThreadPoolFactory()
    {
    }

    public static ThreadPoolFactory getInstance()
    {
        return single.instance;
    }

    private static class single
    {

        /**
         * Created when single is first used; the JVM initializes the class once and thread-safely.
         */
        private static ThreadPoolFactory instance = new ThreadPoolFactory();
    }

    public synchronized ThreadPoolAbstract getInstanceThreadPool(int nType)
    {
        // Only 0 selects the cached pool; FIXED_TYPE and every other value fall through to the
        // fixed pool.
        if (CACHE_TYPE == nType)
        {
            /**
             * corePoolSize 线程池中所保存的线程数 ， 包括空闲线程
             * maximumPoolSize 线程池中所允许的最大线程数
             * keepAliveTime 当前线程池数量超过corePoolSize时，多余的空闲（即超过corePoolSize）线程的存活时间，即超过corePoolSize的空闲线程，在多长时间内，会被销毁
             * unit 时间单位
             * workQueue 任务执行前保存任务的队列，仅保存由execute提交后的Runnable任务
             *
             **/
            if (mCacheThreadPool == null)
            {
                // No core threads and a SynchronousQueue hand-off: each task goes to an idle
                // thread or a new one, and idle threads exit after 60 seconds.
                mCacheThreadPool = new ThreadPool(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
            }
            return mCacheThreadPool;
        }
        else
        {
            if (mFixedThreadPool == null)
            {
                // Twenty threads are kept alive and the queue is unbounded, so a 21st concurrent
                // task waits in the queue instead of adding a thread.
                mFixedThreadPool = new ThreadPool(20, 20, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
            }
            return mFixedThreadPool;
        }
    }

    /**
     * The pool fields are cleared, so later getInstanceThreadPool calls create new pools.
     */
    public synchronized void shutdownNow()
    {
        if (mCacheThreadPool!=null)
        {
            mCacheThreadPool.shutdownNow();
            mCacheThreadPool = null;
        }
        if (mFixedThreadPool!=null)
        {
            mFixedThreadPool.shutdownNow();
            mFixedThreadPool = null;
        }
    }
}
