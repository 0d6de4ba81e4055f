package cn.com.talletia.log.logger.task;

import cn.com.talletia.log.logger.event.LogEvent;

/**
 * Work done by the logger's consumer thread.
 */
public interface LogAction<T extends LogEvent> {

    void run();

    /**
     * @return true to run it on the consumer thread once the pending pool tasks are done (a flush,
     *         for instance), false to run it in the pool
     */
    boolean isImmediate();
}
