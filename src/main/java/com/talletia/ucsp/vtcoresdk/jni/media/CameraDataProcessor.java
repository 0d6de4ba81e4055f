/*
 * Hands camera frames from the capture thread to one worker thread, which forwards them to
 * CameraGrabber.onCameraGrabberCapture. put() takes a pooled CameraData holder and rotates the
 * frame first when rotation is neither 0 nor 180. It then offers the holder to a 10-slot queue,
 * and the worker takes, forwards, clears and returns each holder to the pool. start() must run
 * before put() accepts frames, and stop() interrupts the worker, drains the queue back into the
 * pool and drops the rotation buffers.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Camera数据异步处理类
 * 负责缓存要处理的采集到的数据放入队列,异步回调到CameraGrabber
 * Camera采集线程 -> 生产者
 * CameraDataProcessor线程 -> 消费者
 */
public class CameraDataProcessor {

    private static final String TAG = "CameraDataProcessor, ";

    /**
     * Read by the worker loop and by put(); volatile so that a stop() on another thread is seen by
     * the loop at its next check.
     */
    private volatile boolean isRunning;            //是否在运行标志
    /**
     * Holds at most 10 frames, the same number of holders the constructor places in the pool.
     */
    private ArrayBlockingQueue<CameraData> queue = new ArrayBlockingQueue<>(10); //队列,放待处理的对象
    private ExecutorService mExecutor;            //CameraDataProcessor 线程池
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // take() blocks while the queue is empty, so ending the loop relies on shutdownNow()
            // interrupting this thread and not on the flag alone.
            while (isRunning && !Thread.currentThread().isInterrupted()) {
                CameraData data = null;
                try {
                    data = queue.take();
                    CameraGrabber.onCameraGrabberCapture(data.data, data.length, data.outputFormat, data.width, data.height, data.rotation);
                } catch (InterruptedException e) {
                    emptyQueue();
                    e.printStackTrace();
                    break;
                } finally {
                    // data is still null when take() threw, so only a holder that was actually
                    // taken gets cleared and returned.
                    if (data != null) {
                        data.clear();
                        objectPool.release(data);
                    }
                }
            }
        }
    };
    private CameraYuvUtil mYuvUtil = new CameraYuvUtil();
    private MySimplePool<CameraData> objectPool = new MySimplePool<>(10);

    CameraDataProcessor() {
        // Fills the pool with 10 holders up front; put() drops a frame whenever acquire() returns
        // null.
        for (int i = 0; i < 10; i++) {
            objectPool.release(new CameraData());
        }
    }

    //清空队列
    private void emptyQueue() {
        while (!queue.isEmpty()) {
            CameraData data = queue.poll();
            if (data != null) {
                data.clear();
                objectPool.release(data);
            }
        }
    }

    //开启线程
    private void startRecordRunnable() {
        // A new single-thread executor is built on every start() and receives only mRunnable; the
        // discard policy just logs a rejection, which can occur after the executor is shut down.
        mExecutor = new ThreadPoolExecutor(
                1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "CameraDataProcessorThread");
                    }
                },
                new ThreadPoolExecutor.DiscardPolicy() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        super.rejectedExecution(r, e);
                        LoggerNative.info(TAG + ": rejectedExecution");
                    }
                });
        mExecutor.execute(mRunnable);
    }

    /**
     * 将采集的摄像头数据放入到阻塞队列中
     *
     * @param data         采集数据
     * @param facing       镜头朝向, 为1时逆时针旋转270度, 否则旋转90度
     * @param outputFormat 数据格式
     * @param width        宽
     * @param height       高
     * @param rotation     旋转角度
     */
    public synchronized void put(byte[] data, int facing, int outputFormat, int width, int height, int rotation) {
        // Frames arriving before start() or after stop() are ignored.
        if (!isRunning) {
            return;
        }

        CameraData cameraData = objectPool.acquire();
        if (cameraData == null) {
            Log.e("CameraDataProcessor", "put(), objectPool.acquire() failed!");
            return;
        }

        // Frames at 0 or 180 degrees are queued with the caller's own array, and their rotation is
        // passed on for the consumer.
        if (rotation == 180 || rotation == 0) {
            cameraData.setValue(data, data.length, outputFormat, width, height, rotation);
        } else {
            if (1 == facing) {
                // Both rotate methods return the util's own buffer, which is reused on later
                // calls, so a copy is queued.
                data = mYuvUtil.rotateYUVDegree270(data, width, height).clone(); //逆时针转270度
            } else {
                data = mYuvUtil.rotateYUVDegree90(data, width, height).clone();
            }
            // Width and height are swapped and rotation is reset to 0 because the pixels are
            // already turned, e.g. a 640x480 frame is queued as 480x640.
            cameraData.setValue(data, data.length, outputFormat, height, width, 0);
        }

        if (!queue.offer(cameraData)) {
            Log.e("CameraDataProcessor", "put(), queue.offer() failed!");
        }
    }

    public synchronized void start() {
        LoggerNative.info(TAG + "start()");
        // Repeated calls while running do nothing, so only one worker runs at a time.
        if (isRunning) {
            return;
        }
        isRunning = true;
        startRecordRunnable();
    }

    public synchronized void stop() {
        LoggerNative.info(TAG + "stop()");
        isRunning = false;
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
        emptyQueue();
        // Dropping the rotation buffers makes the next rotated frame allocate fresh ones.
        mYuvUtil.clear();
    }

    /**
     * Camera采集数据结构类
     */
    class CameraData {
        public byte[] data;
        public int length;
        public int outputFormat;
        public int width;
        public int height;
        public int rotation;

        /**
         * Drops the frame array reference so that an idle pooled holder does not keep a frame
         * alive.
         */
        public void clear() {
            this.data = null;
            this.length = 0;
            this.outputFormat = 0;
            this.width = 0;
            this.height = 0;
            this.rotation = 0;
        }

        public void setValue(byte[] data, int length, int outputFormat, int width, int height, int rotation) {
            this.data = data;
            this.length = length;
            this.outputFormat = outputFormat;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }

}
