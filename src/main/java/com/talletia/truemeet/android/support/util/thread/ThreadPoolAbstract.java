/*
 * Base type for pools, joining Executor submission with the lifecycle contract and an init hook.
 */
package com.talletia.truemeet.android.support.util.thread;

import java.util.concurrent.Executor;

public abstract class ThreadPoolAbstract implements IThreadExecutor, Executor
{

    public abstract void init();

}
