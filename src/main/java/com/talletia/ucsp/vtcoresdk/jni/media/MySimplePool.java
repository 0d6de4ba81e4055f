/*
 * Fixed-capacity object pool that works as a stack: acquire hands back the most recently released
 * object, or null when empty. Both acquire and release run under a private lock.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import androidx.core.util.Pools;

public class MySimplePool<T> implements Pools.Pool<T> {
    private final Object[] mPool;//简单池的维护数据，这里使用new Object[]

    private int mPoolSize;//简单池的当前size

    /**
     * Capacity is fixed here; 0 or below throws.
     */
    public MySimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        mPool = new Object[maxPoolSize];
    }


    @Override
    public T acquire() {
        synchronized (mLock) {//池化对象是线程安全的，这里使用了同步锁
            if (mPoolSize > 0) {//如果池化对象还有对象
                final int lastPooledIndex = mPoolSize - 1;
                T instance = (T) mPool[lastPooledIndex];//就移除最后一个池化对象
                mPool[lastPooledIndex] = null;//最后一个池化对象置null
                mPoolSize--;//池化对象的个数减一，同步执行的，
                return instance;
            }

        }
        return null;

    }


    /**
     * Compares by identity over the filled slots only, and is called with mLock held.
     */
    private boolean isInPool(T instance) {
        for (int i = 0; i < mPoolSize; i++) {
            if (mPool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false without storing when the same object, compared with ==, is already pooled or
     * every slot is full.
     */
    @Override
    public boolean release(T instance) {
        synchronized (mLock) {
            if (isInPool(instance)) {//已经存在池子中
                return false;
            }

            if (mPoolSize < mPool.length) {//当前size小于总size
                mPool[mPoolSize] = instance;//池化对象增加这第一个来的对象
                mPoolSize++;//size加一
                return true;
            }
            return false;
        }
    }

    /**
     * Read without taking mLock.
     */
    public int getPoolSize() {
        return mPoolSize;
    }
    /**
     * Declared last, but set during construction, before any acquire or release can run.
     */
    private final Object mLock = new Object();//同步锁
}
