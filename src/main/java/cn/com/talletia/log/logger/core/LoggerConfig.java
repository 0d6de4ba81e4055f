/*
 * Read-only holder of the tag, level filter, byte encoder and writer that LoggerManager passes
 * along with each queued event.
 */
package cn.com.talletia.log.logger.core;

import cn.com.talletia.log.logger.event.LogEvent;
import cn.com.talletia.log.logger.writer.LogWriter;

public final class LoggerConfig<T extends LogEvent> {
    private String tag;
    private LevelFilter filter;
    private Encoder<T> encoder;
    private LogWriter<T> writer;

    public String getTag() {
        return tag;
    }

    /**
     * filter is held as a raw LevelFilter, so this return is an unchecked conversion to the
     * caller's event type.
     */
    public LevelFilter<T> getFilter() {
        return filter;
    }

    public Encoder<T> getEncoder() {
        return encoder;
    }

    public LogWriter<T> getWriter() {
        return writer;
    }


    /**
     * Turns one event into a byte array.
     */
    public interface Encoder<T> {
        byte[] encode(T log);
    }

}
