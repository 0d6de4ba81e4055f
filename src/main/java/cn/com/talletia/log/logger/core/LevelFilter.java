/*
 * Drops an event whose level is below minLevel by returning null and passes any other unchanged,
 * so an event exactly at minLevel is kept.
 */
package cn.com.talletia.log.logger.core;

import cn.com.talletia.log.logger.event.LogEvent;

public class LevelFilter<T extends LogEvent>  {


    int minLevel;

    public T filter(T log) {
        if (log.getLevel() < minLevel) {
            return null;
        }
        return log;
    }
}
