package cn.com.talletia.log.logger.core;

public interface LogBuilder<T> {

    // close and open a Log tag!
    boolean isEnabled(String tag, int level);

    //build a format log!
    T build(int level, String tag, Throwable e, String msg);
}
