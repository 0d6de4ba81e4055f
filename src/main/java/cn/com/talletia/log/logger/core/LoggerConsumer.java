/*
 * Runs queued log tasks on one background thread. start launches the ConsumerThread once; its loop
 * polls the shared queue, hands ordinary tasks to the executor while tracking them in inFlight,
 * and runs immediate tasks on its own thread only after in-flight work has finished or a wait
 * limit runs out.
 */
package cn.com.talletia.log.logger.core;

import android.util.Log;

import cn.com.talletia.log.logger.task.LogTask;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoggerConsumer  {

    private BlockingQueue<LogTask> queue;
    private ExecutorService executor;

    private ConsumerThread worker;
    private AtomicInteger spinsLeft;

    private AtomicBoolean started;
    private AtomicBoolean draining;
    private LinkedList<LogTask> inFlight; //用于保存所有正在执行的任务!


    /**
     * 启动消费线程!
     */
    public void start() {
        // getAndSet(false) launches the worker only on a call that finds started true, and flips
        // it to false, which is the value that keeps consumeLoop running; later calls do nothing.
        if (started.getAndSet(false)) {
            Log.d("LoggerConsumer", "LoggerConsumer! start()");
            worker.start();
        }
    }


    /**
     * 后台队列消费线程!
     */
    class ConsumerThread extends Thread {
        LoggerConsumer owner;

        void consumeLoop() {
            // Keeps consuming until started becomes true again.
            while (!owner.started.get()) {
                try {
                    // Waits up to 5 s for a task; on timeout it sleeps 100 ms and polls again.
                    final LogTask task = owner.queue.poll(5, TimeUnit.SECONDS);
                    if (task == null) {
                        Thread.sleep(100);
                        continue;
                    }

                    if (task.isImmediate()) {
                        owner.draining.compareAndSet(true, false);
                        // Waits for in-flight executor tasks, checking every 100 ms; the counter
                        // goes from 100 down to 0, giving at most 101 checks (about 10 s) before
                        // the immediate task runs anyway.
                        owner.spinsLeft = new AtomicInteger(100);

                        while (!this.isIdle() && owner.spinsLeft.getAndDecrement() >= 0) {
                            Thread.sleep(100);
                        }
                        task.run();
                    } else {
                        // Registered before submission so isIdle can't report idle while this task
                        // waits in the executor; the finally removes it even if run throws.
                        addInFlight(task);
                        owner.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    task.run();
                                } finally {
                                    removeInFlight(task);
                                }
                            }
                        });
                    }
                } catch (Exception t) {
                    // Errors are printed and the loop continues, so one failing task doesn't stop
                    // the consumer.
                    t.printStackTrace();
                } finally {
                    owner.draining.compareAndSet(true, false);
                }
            }

        }

        /**
         * Both mutators lock the ConsumerThread object, which guards inFlight between this thread
         * and the executor threads.
         */
        public synchronized void addInFlight(LogTask task) {
            owner.inFlight.add(task);
        }

        public synchronized void removeInFlight(LogTask task) {
            owner.inFlight.remove(task);
        }

        public boolean isIdle() {
            return owner.inFlight.isEmpty();
        }

        @Override
        public void run() {
            consumeLoop();
        }

    }

}
