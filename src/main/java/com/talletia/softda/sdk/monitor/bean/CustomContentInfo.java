/*
 * Wraps one free-form content string; the no-argument constructor leaves it empty, the other sets
 * it directly.
 */
package com.talletia.softda.sdk.monitor.bean;

/**
 * 自定义内容简要
 */
public class CustomContentInfo extends BaseInfo
{
    public String content = "";//自定义内容

    public CustomContentInfo()
    {
    }

    /**
     * Stores the argument as given, so passing null makes toString print content='null'.
     */
    public CustomContentInfo(String content) {
        this.content=content;
    }

    @Override
    public String toString() {
        return "CustomContentInfo{" +
                "content='" + content + '\'' +
                '}';
    }
}
