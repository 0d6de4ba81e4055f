/*
 * Process-wide entry point that routes log events to a bounded queue for the consumer thread.
 * AbstractLogger.write calls log, which checks the configuration, applies the level filter and
 * wraps a surviving event in a FormattedLogTask for enqueue. setTag puts a tag in each registered
 * logger's thread-local slot and returns BROADCASTER, which repeats every call on each logger in
 * the volatile loggers array, so one chained call yields one event per logger.
 */
package cn.com.talletia.log.logger.core;

import cn.com.talletia.log.logger.event.LogEvent;
import cn.com.talletia.log.logger.task.LogAction;
import cn.com.talletia.log.logger.task.LogTask;
import cn.com.talletia.log.logger.task.impl.FormattedLogTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public final class LoggerManager {


    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    static volatile LoggerManager instance = new LoggerManager();

    private static final AbstractLogger[] emptyLoggers = new AbstractLogger[]{};
    private static final List<AbstractLogger> loggerList = new ArrayList<>();

    /**
     * Each loop below reads this volatile field once into a local, so it iterates one consistent
     * array even if the field is reassigned meanwhile.
     */
    static volatile AbstractLogger[] loggers =
            emptyLoggers;

    private BlockingQueue<LogTask> queue;
    private LoggerConfig config;
    private LoggerConsumer consumer;
    private int maxQueued;

    private LoggerManager() {
    }

    public static LoggerManager getInstance() {
        return instance;
    }


    /**
     * Has no builder of its own but overrides write and all five level methods, so its own
     * logInternal never runs; each call is forwarded to every logger, and each forwarded level
     * call consumes that logger's tag.
     */
    private static final AbstractLogger BROADCASTER = new AbstractLogger() {
        @Override
        public void write(LogEvent record) {
            AbstractLogger[] targets = LoggerManager.loggers;
            for (AbstractLogger l : targets) {
                l.write(record);
            }
        }

        @Override
        public void verbose(String fmt, Object... args) {
            AbstractLogger[] targets = LoggerManager.loggers;
            for (AbstractLogger l : targets) {
                l.verbose(fmt, args);
            }
        }

        @Override
        public void debug(String fmt, Object... args) {
            AbstractLogger[] targets = LoggerManager.loggers;
            for (AbstractLogger l : targets) {
                l.debug(fmt, args);
            }
        }

        @Override
        public void info(String fmt, Object... args) {
            AbstractLogger[] targets = LoggerManager.loggers;
            for (AbstractLogger l : targets) {
                l.info(fmt, args);
            }
        }

        @Override
        public void warn(String fmt, Object... args) {
            AbstractLogger[] targets = LoggerManager.loggers;
            for (AbstractLogger l : targets) {
                l.warn(fmt, args);
            }
        }

        @Override
        public void error(String fmt, Object... args) {
            AbstractLogger[] targets = LoggerManager.loggers;
            for (AbstractLogger l : targets) {
                l.error(fmt, args);
            }
        }
    };


    /**
     * The tag is stored only for the calling thread, so the following level call must run on that
     * thread: setTag("net").info("up") gives each logger the tag net for that one message.
     */
    public static AbstractLogger setTag(String tag) {
        AbstractLogger[] targets = LoggerManager.loggers;
        for (AbstractLogger l : targets) {
            l.tagHolder.set(tag);
        }
        return BROADCASTER;
    }


    private void checkConfigured() {
        // Throws when either is missing, rather than dropping events silently.
        if (config == null) {
            throw new RuntimeException("The Logger Config must inititial First!");
        }
        if (consumer == null) {
            throw new RuntimeException("The loggerConsumer must inititial First!");
        }
    }


    public <T extends LogEvent> void log(T record) {
        // getFilter throws when unconfigured; a null filter drops every event.
        LevelFilter<T> filter = getFilter();
        if (filter == null) {
            return;
        }
        T rst = filter.filter(record);
        if (rst == null) {
            return;
        }

        // The config travels with the filtered event in the task that the consumer thread runs
        // later.
        FormattedLogTask<T> task = new FormattedLogTask<>(config, rst);
        enqueue(task);
    }


    /**
     * Wraps a bare action in a LogTask so both overloads share one queueing path.
     */
    public <T extends LogEvent> void enqueue(LogAction<T> task) {
        enqueue(new LogTask<>(task));
    }

    /**
     * Needs queue and consumer to be set; unlike log, this path doesn't call checkConfigured.
     */
    public <T extends LogEvent> void enqueue(LogTask<T> task) {
        try {
            // When free space falls below maxQueued, up to maxQueued tasks are drained from the
            // head and discarded to make room: with 5 slots free and maxQueued 10, up to 10 queued
            // tasks are dropped.
            int space = queue.remainingCapacity();
            if (space < maxQueued) {
                queue.drainTo(new ArrayList<LogTask>(), maxQueued);
            }

            // Waits at most 3 s for space; offer's boolean result is not checked, so a task that
            // still doesn't fit is not queued. start runs on every call but launches the worker
            // only once.
            queue.offer(task, 3, TimeUnit.SECONDS);
            consumer.start();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, then discards up to maxQueued queued
            // tasks.
            Thread.currentThread().interrupt();
            e.printStackTrace();
            List<LogTask> discards = new ArrayList<>();
            queue.drainTo(discards, maxQueued);
        }

    }

    public <T extends LogEvent> LevelFilter<T> getFilter() {
        checkConfigured();
        return config.getFilter();
    }
}
