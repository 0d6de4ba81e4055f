/*
 * A robot reply. It extends BaseMessage with a session id, attachments, one or more question
 * cards, the request that produced it, English and Chinese type descriptions, and whether to show
 * the bug button. clone copies the nested objects, so a copy can be changed without touching the
 * original.
 */
package com.talletia.softda.sdk.ai.bean;

import java.util.ArrayList;
import java.util.List;

public class RobotMsg extends BaseMessage implements Cloneable {

    public String sessionId;

    public List<Attachment> attachmentList;
    public QuestionCard questionCard;   // 向用户具体展示的数据
    public List<QuestionCard> questionCardList;     // 向用户具体展示的数据
    public String typeDescEn;
    public String typeDescZh;

    public boolean isShowBugBtn = false;    // 该应答消息是否显示bug按钮：true（显示）/false（不显示）

    public ItRobotMessageContent robotMsgContent;

    /**
     * Makes new lists holding cloned Attachments and QuestionCards, and clones questionCard and
     * robotMsgContent. Each QuestionCard clone still shares its questions list with the original
     * card. A null list or object stays null, while a null element inside a list throws
     * NullPointerException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        RobotMsg msg = (RobotMsg) super.clone();
        if (null != this.attachmentList) {
            msg.attachmentList = new ArrayList<>();
            for (Attachment attachment : attachmentList) {
                msg.attachmentList.add((Attachment) attachment.clone());
            }
        }

        if (null != this.questionCardList) {
            msg.questionCardList = new ArrayList<>();
            for (QuestionCard questionCard1 : questionCardList) {
                msg.questionCardList.add(questionCard1.clone());
            }
        }

        if (null != this.questionCard) {
            msg.questionCard = this.questionCard.clone();
        }

        if (null != this.robotMsgContent) {
            msg.robotMsgContent = (ItRobotMessageContent) this.robotMsgContent.clone();
        }

        return msg;
    }


    @Override
    public String toString() {
        return "RobotMsg{" +
                "sessionId='" + sessionId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgStatus=" + msgStatus +
                ", mid=" + mid +
                ", direction=" + direction +
                ", msgMode=" + msgMode +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", url='" + linkUrl + '\'' +
                ", attachmentList=" + attachmentList +
                ", questionCard=" + (questionCard == null ? "null" : questionCard.toString()) +
                ", questionCardList=" + (questionCardList == null ? "null" : questionCardList.toString()) +
                ", robotMsgContent=" + (robotMsgContent == null ? "null" : robotMsgContent.toString()) +
                ", msgSubType=" + msgSubType +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", chatRoomType=" + chatRoomType +
                ", chatRoomSubType=" + chatRoomSubType +
                ", msgType=" + msgType +
                ", messageAttributeMode=" + messageAttributeMode +
                ", msgTime='" + msgTime + '\'' +
                ", isForward=" + isForward +
                ", senderName='" + senderName + '\'' +
                ", senderNameEn='" + senderNameEn + '\'' +
                ", senderUri='" + senderUri + '\'' +
                '}';
    }
}
