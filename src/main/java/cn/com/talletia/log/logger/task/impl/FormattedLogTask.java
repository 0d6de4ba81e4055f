/*
 * A log action that, when run, encodes one record with the config's encoder and passes the record
 * and its bytes to the config's writer.
 */
package cn.com.talletia.log.logger.task.impl;

import cn.com.talletia.log.logger.core.LoggerConfig;
import cn.com.talletia.log.logger.event.LogEvent;
import cn.com.talletia.log.logger.task.LogAction;

/**
 * Encodes a record with the config's Encoder and hands it to the config's LogWriter.
 */
public class FormattedLogTask<T extends LogEvent> implements LogAction<T> {

    private final LoggerConfig<T> config;
    private final T event;

    public FormattedLogTask(LoggerConfig<T> config, T event) {
        this.config = config;
        this.event = event;
    }

    @Override
    public void run() {
        // The record goes to the writer together with its encoded form, so a writer can use the
        // level as well as the bytes.
        byte[] data = config.getEncoder().encode(event);
        config.getWriter().write(event, data);
    }

    @Override
    public boolean isImmediate() {
        // Always false, so this task runs in the pool rather than as an immediate action on the
        // consumer thread.
        return false;
    }
}
