/*
 * Wraps a LogAction in a Runnable so it can be queued; run and isImmediate both delegate to the
 * wrapped action.
 */
package cn.com.talletia.log.logger.task;

import cn.com.talletia.log.logger.event.LogEvent;

/**
 * A queued LogAction.
 */
public class LogTask<T extends LogEvent> implements Runnable {

    private final LogAction<T> action;

    public LogTask(LogAction<T> action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }

    public boolean isImmediate() {
        return action.isImmediate();
    }
}
