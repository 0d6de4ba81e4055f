package cn.com.talletia.log.logger.event;

/**
 * One log record; subclasses (made by the logger's LogBuilder) carry its content.
 */
public class LogEvent {

    /** android.util.Log level (VERBOSE ... ERROR) */
    private final int level;

    public LogEvent(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
