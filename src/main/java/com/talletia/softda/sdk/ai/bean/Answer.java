/*
 * Plain holder for one robot answer: the matched question, the answer text, a link, recommended
 * questions and attachments. answerType decides which of these are filled.
 */
package com.talletia.softda.sdk.ai.bean;

import java.util.List;

public class Answer {

    public boolean isGetNull;
    public int answerType;  // 下面的几个字段什么时候改变取决于answerType的值
    public String stdQuestion;  //例：请确认一下本季度的界标是多少？
    public String answer;       //例：不好意思，当前版本尚未支持该季度的界标。
    public String url;

    public List<String> recommendQuestionList;

    public List<Attachment> attachmentList;


    /**
     * Prints every field except recommendQuestionList. Each label is joined to its value with no
     * separator.
     */
    @Override
    public String toString(){
        String ret = "Answer={isGetNull" + isGetNull + ",answerType"+ answerType +",stdQuestion"+stdQuestion +
                ",answer" + answer + ",url" + url + ",attachmentList" + attachmentList + "}";
        return ret;
    }
}
