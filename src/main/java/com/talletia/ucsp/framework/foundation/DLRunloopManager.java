package com.talletia.ucsp.framework.foundation;

import com.talletia.ucsp.framework.util.RandomUtil;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步线程处理工具类，提供唤起/等待功能。
 *
 */
public class DLRunloopManager {

    private final int __timeout;

    /**
     * 线程唤起、等待集合，Key为任务ID，Value为任务发起时时间戳，用于判断线程是否过期。
     */
    private Map<Integer, Date> __runloopMap = new ConcurrentHashMap<>();

    /**
     * 单例。
     */
    private static DLRunloopManager __sharedInstance;

    /**
     * 获取单例。
     * @return 单例。
     */
    synchronized public static DLRunloopManager sharedInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (null == __sharedInstance) {
            __sharedInstance = new DLRunloopManager();
        }
        return __sharedInstance;
    }

    /**
     * 默认超时时间：5000 ms。
     */
    public DLRunloopManager() {
        __timeout = 5000;
    }

    /**
     * 设置超时时间。
     * @param timeout 超时时间。
     */
    public DLRunloopManager(int timeout) {
        __timeout = timeout;
    }

    /**
     * 获取合法随机数。
     * @return 合法随机数。
     */
    protected int _getRandomNumber() {
        int randomNumber;
        do {
            // Redraws until the number is not a tag that is currently waiting in the map.
            randomNumber = RandomUtil.generate(10);
        } while (__runloopMap.containsKey(randomNumber)); // 确保随机数合法。

        return randomNumber;
    }

    /**
     * 生成线程标识。
     * @return 线程标识。
     */
    public int createTag() {
        return _getRandomNumber();
    }

    /**
     * 根据偏移量生成线程标识。
     * @param offset 偏移量。
     * @return 线程标识。
     */
    public int createTag(int offset) {
        // The offset shifts the tag, e.g. random 7 with offset 100 gives 107.
        int tag;
        do {
            tag = RandomUtil.generate(10) + offset; // 随机数与偏移量相加，得到线程标识。
        } while (__runloopMap.containsKey(tag));
        return tag;
    }

    /**
     * 唤起线程。
     * @param tag 需要唤起的线程标识。
     */
    public void signalLoop(int tag) {
        try {
            // Removing the tag makes the matching waitLoop leave its poll on the next check,
            // within about 500 ms.
            __runloopMap.remove(tag);
        } catch (Exception ignored) {
        }
    }

    /**
     * 等待线程。
     * @param tag 需要等待的线程标识。
     * @return 0，已存在；1，等待线程成功；-1，等待线程失败。
     */
    public int waitLoop(int tag) {
        try {
            Date curTime = new Date();
            // 线程已存在。
            if (__runloopMap.putIfAbsent(tag, curTime) != null) {
                // A second waiter on a tag that is already waiting returns at once and does not
                // block.
                return 0;
            }

            // 线程等待。
            while (__runloopMap.containsKey(tag)) {
                /* —————判断线程是否过期************ */
                Date laterTime = new Date();
                // With the default 5000 ms and 500 ms sleeps, a waiter gives up after about 11
                // polls. A timeout also returns 1, the same as a signal.
                if (laterTime.getTime() - curTime.getTime() > __timeout) {
                    // 超时，需要主动唤醒。
                    signalLoop(tag);
                    break;
                }
                /* —————判断线程是否过期************ */
                Thread.sleep(500);
            }

            return 1;

        } catch (Exception e) {
            // If the sleep is interrupted, the tag is removed and the interrupt status is kept.
            __runloopMap.remove(tag);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return -1;
        }
    }
}
