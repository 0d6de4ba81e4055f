/*
 * A titled page of questions from an index directory: the category type, the current page and the
 * total page count. originKey identifies the follow-up query that produced it.
 */
package com.talletia.softda.sdk.ai.bean;

import java.io.Serializable;
import java.util.List;

// 索引目录
public class QuestionCard implements Cloneable, Serializable {
    public String title;
    public int type;
    public int page;
    public int totalPage;
    public List<String> questions;

    // 续问接口发起的查询指令的结果的唯一标识
    public String originKey;


    /**
     * A shallow copy, so the clone and the original share the same questions list object.
     */
    @Override
    public QuestionCard clone() throws CloneNotSupportedException {
        return (QuestionCard) super.clone();
    }


    @Override
    public String toString() {
        return "QuestionCard{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", page=" + page +
                ", totalPage=" + totalPage +
                ", questions.size()=" + (questions == null ? "null" : questions.size()) +
                ", originKey='" + originKey + '\'' +
                '}';
    }
}
