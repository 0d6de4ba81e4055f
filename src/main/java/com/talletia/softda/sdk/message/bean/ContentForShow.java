/*
 * Holds what a message shows on screen: a format version, a title, a summary with a summary list,
 * the voice duration, the image resolution and a language code.
 */
package com.talletia.softda.sdk.message.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息展示内容
 */
public class ContentForShow implements Serializable,Cloneable {

    /**
     * 兼容升级，消息格式版本
     * 0-1.0格式，1-2.0格式
     */
    public int formatVersion ;

    /**
     * 消息展示内容标题
     */
    public String title;
    /**
     * 2.0消息消息首选摘要
     */
    public String summary;
    /**
     * 2.0消息消息摘要列表
     */
    public ArrayList<String> summaryList;

    /**
     * 语音消息时长
     */
    public String audioInterval;

    /**
     * 图片分辨率
     */
    public String imageResuolution;

    public int language ;

    /**
     * super.clone copies the fields. summaryList is the only mutable field, and it is shared with
     * the original rather than copied.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ContentForShow contentForShow = (ContentForShow)super.clone();
        return contentForShow;
    }

    /**
     * language is not printed.
     */
    @Override
    public String toString() {
        return "ContentForShow{" +
                "formatVersion=" + formatVersion +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", summaryList=" + summaryList +
                ", audioInterval='" + audioInterval + '\'' +
                ", imageResuolution='" + imageResuolution + '\'' +
                '}';
    }
}
