/*
 * Wraps one java.util.concurrent.ThreadPoolExecutor built from the constructor arguments and
 * forwards task submission and lifecycle calls to it. execute hands the task to the executor first
 * and then logs a snapshot of its counters through LoggerNative, so each submission writes seven
 * debug lines. init does nothing, so a pool can be used as soon as it is constructed.
 */
package com.talletia.truemeet.android.support.util.thread;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool extends ThreadPoolAbstract
{

    private String TAG = "ThreadPool";

    private ThreadPoolExecutor mThreadPoolExecutor = null;

    private ExecutorService eExecutorService = null;

    /**
     *
     *  corePoolSize 池中所保存的线程数  ,包括空闲线程
     *  maximumPoolSize 池中允许的最大线程数
     *  keepAliveTime 当前线程池数量超过corePoolSize时，多余的空闲（即超过corePoolSize）线程的存活时间，即超过corePoolSize的空闲线程，在多长时间内，会被销毁
     *  unit 时间单位
     *  workQueue 任务执行前保存任务的队列，仅保存由execute提交后的Runnable任务
     *
     **/
    public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
        BlockingQueue<Runnable> workQueue)
    {
        mThreadPoolExecutor =
            new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public void execute(Runnable command)
    {
        // The counters logged below are read one by one after submission, so they may already
        // include this task and need not agree with each other.
        mThreadPoolExecutor.execute(command);
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getActiveCount="+mThreadPoolExecutor.getActiveCount());
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getCorePoolSize="+mThreadPoolExecutor.getCorePoolSize());
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getPoolSize="+mThreadPoolExecutor.getPoolSize());
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getTaskCount="+mThreadPoolExecutor.getTaskCount());
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getLargestPoolSize="+mThreadPoolExecutor.getLargestPoolSize());
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getMaximumPoolSize="+mThreadPoolExecutor.getMaximumPoolSize());
        // Logs the number of waiting tasks, not the queue contents.
        LoggerNative.debug(TAG+"," + "mThreadPoolExecutor getQueue="+mThreadPoolExecutor.getQueue().size());
    }

    @Override
    public void init()
    {

    }

    @Override
    public boolean isShutdown()
    {
        return mThreadPoolExecutor.isShutdown();
    }

    @Override
    public boolean isTerminated()
    {
        return mThreadPoolExecutor.isTerminated();
    }

    @Override
    public void shutdown()
    {
        // Tasks already queued still run; later execute calls are rejected, which the default
        // ThreadPoolExecutor handler reports by throwing RejectedExecutionException.
        mThreadPoolExecutor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow()
    {
        // Running tasks are interrupted; the returned list holds only tasks that were queued and
        // never started.
        return mThreadPoolExecutor.shutdownNow();
    }

}
