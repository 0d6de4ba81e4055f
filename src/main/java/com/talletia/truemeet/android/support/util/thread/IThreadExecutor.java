/*
 * Lifecycle contract for executors: graceful or immediate shutdown and state queries.
 */
package com.talletia.truemeet.android.support.util.thread;

import java.util.List;

public interface IThreadExecutor
{

    void shutdown();

    List<Runnable> shutdownNow();

    boolean isShutdown();

    boolean isTerminated();

}
