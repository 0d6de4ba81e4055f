/*
 * Base for loggers that turn a level and a format string into an event through a LogBuilder and
 * hand it to the LoggerManager singleton. The five level methods all go through logInternal, which
 * takes the per-thread tag, asks the builder whether that tag and level are enabled, fills in a
 * placeholder exception when none is given, formats the message and passes the built event to
 * write.
 */
package cn.com.talletia.log.logger.core;

import android.util.Log;

import cn.com.talletia.log.logger.event.LogEvent;

import java.util.IllegalFormatException;

public abstract class AbstractLogger<T extends LogEvent> {

    private LogBuilder<T> builder;

    /**
     * Holds one tag per thread; LoggerManager.setTag fills it for every registered logger just
     * before a level call.
     */
    final ThreadLocal<String> tagHolder = new ThreadLocal<>();

    // 这里使用Thread Local 实现记录Tag，TAG默认保存在当前线程的Local中，取出后将会remove！
    protected String takeTag() {
        String tag = tagHolder.get();
        if (tag != null) {
            tagHolder.remove();
        }
        return tag;
    }


    /**
     * 基础的log实现!
     *
     * @param logEvent 日志事件
     */
    public void write(T logEvent) {
        // A null event is dropped here, including a null returned by builder.build.
        if (logEvent == null) {
            return;
        }
        LoggerManager.getInstance().log(logEvent);
    }


    private void logInternal(int level, Throwable e, String msg, Object... args) {
        // The tag is taken before the enabled check, so it is cleared even when the message is
        // dropped and can't carry over into the next call on this thread.
        String tag = takeTag();
        if (!isLoggable(tag, level)) {
            return;
        }

        // builder.build always receives a non-null Throwable; LogException stands in when none was
        // given.
        e = e == null ? new LogException() : e;
        T log = builder.build(level, tag, e, format(msg, args));
        write(log);
    }


    protected boolean isLoggable(String tag, int level) {
        // Throws instead of returning false, so logging before a builder is set fails loudly.
        if (builder == null) {
            throw new RuntimeException("LogBuilder must be Set First By init() method!");
        }
        if (!builder.isEnabled(tag, level)) {
            return false;
        }
        return true;
    }


    protected String format(String fmt, final Object[] args) {
        // With null or empty args the format is returned untouched and never reaches
        // String.format, so a literal % in it causes no error.
        if (args == null || args.length <= 0) {
            return fmt;
        }
        try {
            // Any IllegalFormatException falls back to the raw format string.
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            // Don't want to crash the program because of a format exception.
            Log.w("Logger", "IllegalFormatException: " + fmt + " , " + args);
            return fmt;
        }
    }


    public void verbose(String fmt, Object... args) {
        logInternal(Log.VERBOSE, null, fmt, args);
    }


    public void debug(String fmt, Object... args) {
        logInternal(Log.DEBUG, null, fmt, args);
    }


    public void info(String fmt, Object... args) {
        logInternal(Log.INFO, null, fmt, args);
    }


    public void warn(String fmt, Object... args) {
        logInternal(Log.WARN, null, fmt, args);
    }


    public void error(String fmt, Object... args) {
        logInternal(Log.ERROR, null, fmt, args);
    }

}
