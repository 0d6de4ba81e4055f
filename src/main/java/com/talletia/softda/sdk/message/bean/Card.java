/*
 * Describes a contact card carried in a message: roster names, roster URI, logo URL and the URI it
 * came from.
 */
package com.talletia.softda.sdk.message.bean;

import java.io.Serializable;

public class Card implements Serializable,Cloneable {

    /**
     * 中文名
     */
    public String cardRosterCnName;

    /**
     * 英文名称
     */
    public String cardRosterEnName;

    /**
     * cardRosterURI
     */
    public String cardRosterURI;
    /**
     * logo的URL
     */
    public String logoUrl;

    /**
     * 来自哪个URI
     */
    public String fromUri;

    /**
     * Every field is a String, so the field copy made by Object.clone leaves nothing shared that
     * can change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Card card = (Card)super.clone();
        return card;
    }

    /**
     * Prints only the roster URI, logo URL and source URI; both names are left out.
     */
    @Override
    public String toString() {
        return "Card{" +
                "cardRosterURI='" + cardRosterURI + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", fromUri='" + fromUri + '\'' +
                '}';
    }
}
