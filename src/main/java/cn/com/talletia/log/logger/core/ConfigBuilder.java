/*
 * Collects logging options in package-visible fields with chainable setters; the constructor's
 * defaults are maxLength 10, console and thread output on, file output and verbose off.
 */
package cn.com.talletia.log.logger.core;

import java.util.LinkedList;

public class ConfigBuilder {
    LinkedList<String> includeTags;
    LinkedList<String> excludeTags;

    int maxLength;

    boolean enableFile;
    boolean enableConsole;
    boolean enableThread;
    boolean verbose;

    public ConfigBuilder() {
        this.includeTags = new LinkedList<>();
        this.excludeTags = new LinkedList<>();
        this.maxLength = 10;
        this.enableFile = false;
        this.enableConsole = true;
        this.enableThread = true;
        this.verbose = false;
    }


    /**
     * Negative values are ignored and the previous setting stays; zero is accepted.
     */
    public ConfigBuilder setMaxLength(int maxLength) {
        if (maxLength >= 0) {
            this.maxLength = maxLength;
        }
        return this;
    }


    public ConfigBuilder addIncludeTags(String[] newTags) {
        if (newTags == null) {
            return this;
        }
        // Locks the list while checking and adding, so concurrent calls can't insert the same tag
        // twice; tags already present, including repeats within newTags, are skipped.
        synchronized (includeTags) {
            for (String str : newTags) {
                if (!includeTags.contains(str)) {
                    includeTags.add(str);
                }
            }
        }
        return this;
    }


    public ConfigBuilder addExcludeTags(String[] newTags) {
        if (newTags == null) {
            return this;
        }

        // Same rules as addIncludeTags, guarded by the exclude list's own lock.
        synchronized (excludeTags) {
            for (String str : newTags) {
                if (!excludeTags.contains(str)) {
                    excludeTags.add(str);
                }
            }
        }
        return this;
    }

}
