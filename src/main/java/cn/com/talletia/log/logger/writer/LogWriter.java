package cn.com.talletia.log.logger.writer;

import cn.com.talletia.log.logger.event.LogEvent;

/**
 * Writes encoded log records (to a file, the console, ...).
 */
public interface LogWriter<T extends LogEvent> {

    /**
     * @param log  the record
     * @param data the record as the config's Encoder encoded it
     */
    void write(T log, byte[] data);
}
